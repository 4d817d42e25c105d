/*
 * Stores and reads per-module text values in the HTTP session attribute CHECKBOX_SESSION_UTIL, a
 * map from module id to a map holding "mode", "value" and "TempText". addTextByKey writes a value
 * under a key in TempText, and geValueByKey returns it as a string.
 */
package com.syvaza.asset.master.manual;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SearchCheckBoxUtil {


	/**
	 * Missing layers are created on demand: a new module map starts with mode Normal and an empty
	 * value Vector, and the outer map is written back to the session so that newly created maps
	 * persist.
	 */
	public static void addTextByKey(String moduleId, String key, Object tempText, HttpServletRequest request) {
		HashMap checkBoxAllHashMap = (HashMap)request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
		HashMap checkBoxHashMap = null;
		Vector value = null;
		
		if(checkBoxAllHashMap==null){
			checkBoxAllHashMap = new HashMap();
		}
		
		checkBoxHashMap = (HashMap) checkBoxAllHashMap.get(moduleId);
		if (checkBoxHashMap == null) {
			checkBoxHashMap = new HashMap();
			checkBoxHashMap.put("mode", "Normal"); 
		}
		value = (Vector) checkBoxHashMap.get("value");
		if (value == null) {
			value = new Vector();
			checkBoxHashMap.put("value", value);
		} 
		HashMap hTempText = (HashMap) checkBoxHashMap.get("TempText");
		if (hTempText == null) {
			hTempText = new HashMap();
		}	
		hTempText.put(key, tempText);
		checkBoxHashMap.put("TempText", hTempText);
		checkBoxAllHashMap.put(moduleId, checkBoxHashMap);
		request.getSession().setAttribute("CHECKBOX_SESSION_UTIL", checkBoxAllHashMap);
	}
	
	/**
	 * Returns null when the session attribute, the module or the key is missing. It returns ""
	 * when the module has no TempText, and a stored null value throws NullPointerException at
	 * toString.
	 */
	public static String geValueByKey(String moduleId, String key, HttpServletRequest request) {
		String result = "";
		if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL")!=null) {
			HashMap checkBoxAllHashMap = (HashMap)request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
			System.out.println("HashMap Value For CheckBoxSession = "+checkBoxAllHashMap);
			System.out.println("GET VALUE OF "+key);
			if(checkBoxAllHashMap.containsKey(moduleId)){
				HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
				if(checkBoxHashMap.get("TempText")!=null) {
					HashMap tempText = (HashMap) checkBoxHashMap.get("TempText");
					if(tempText.containsKey(key)) {
						Object resultz = tempText.get(key);
						result = resultz.toString();
					} else {
						result = null;
					}
				}			
			}else {
				result = null;
			}
			
		} else {
			result = null;
		}		
		return result;
	}
	
}
