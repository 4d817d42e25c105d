package com.syvaza.util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a result map into JSON text for an AJAX reply. Nested maps and collections become JSON
 * objects and arrays; entries with a null value are left out.
 */
public class JSONUtil {

	/**
	 * toString() with no indent gives compact JSON on one line. Key order follows the JSONObject,
	 * not the map.
	 */
	public static String convert2JSON(HashMap map) {
		return new JSONObject(map).toString();
	}
}
