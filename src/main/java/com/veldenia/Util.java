/*
 * Turns nested Vector, ArrayList and HashMap values into a JSON-like string that quotes keys and
 * values with single quotes. convert2JSON recurses into nested lists and maps and writes any other
 * non-null value with toString, escaped by escapeValue.
 */
package com.veldenia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Util {

	/**
	 * Convert Object to JsonString
	 * 
	 * @param obj
	 * @return string
	 */
	public String convert2JSON(Object obj) {

		StringBuffer jsonStr = new StringBuffer();

		// A null argument yields null; any other type than the three handled falls through every
		// branch and yields an empty string.
		if (obj == null) {
			return null;

		}else if (obj instanceof Vector || obj instanceof ArrayList) {
			List vObj = (List) obj;

			boolean isEmpty = true;
			jsonStr.append("[");
			for (Iterator iterator = vObj.iterator(); iterator.hasNext();) {
				
				Object oValue = iterator.next();
		
				// Only Vector, ArrayList and HashMap are recursed into; any other List or Map,
				// such as a TreeMap, is written as a quoted toString.
				if(oValue instanceof Vector || oValue instanceof ArrayList){
					
					jsonStr.append(convert2JSON(oValue));
					
				}else if (oValue instanceof HashMap){
					
					jsonStr.append(convert2JSON(oValue));
					
				}else {
					if(oValue==null) {
						
						jsonStr.append("'"+oValue+"':'"+null+"'");
						
					}else {
					
					// Values are written with toString, with backslashes and single quotes escaped.
					jsonStr.append("'"+escapeValue(oValue.toString())+"'");
					
					}
				}
				// A comma follows each element and the last one is removed afterwards, so a list
				// of a and b becomes ['a','b'] and an empty list stays [].
				jsonStr.append(",");
				isEmpty = false;
			}
			
			if (!isEmpty)
				jsonStr.deleteCharAt(jsonStr.length() - 1);
			jsonStr.append("]");

		} else if (obj instanceof HashMap) {

			HashMap vObj = (HashMap) obj;

			boolean isEmpty = true;
			jsonStr.append("{");
			for (Iterator iterator = vObj.keySet().iterator(); iterator.hasNext();) {

				Object oValue = iterator.next();
		
				if(vObj.get(oValue) instanceof Vector || vObj.get(oValue) instanceof ArrayList){
					
					jsonStr.append("'"+oValue+"':"+convert2JSON(vObj.get(oValue)));
					
				}else if (vObj.get(oValue) instanceof HashMap){
					
					jsonStr.append("'"+oValue+"':"+convert2JSON(vObj.get(oValue)));
					
				}else {
					
					if(vObj.get(oValue)==null) {
						
						jsonStr.append("'"+oValue+"':'"+null+"'");
						
					}else {
					
					jsonStr.append("'"+oValue+"':'"+escapeValue(vObj.get(oValue).toString())+"'");
					
					}
				}
				jsonStr.append(",");
				isEmpty = false;

			}
			
			if (!isEmpty)
				jsonStr.deleteCharAt(jsonStr.length() - 1);
			jsonStr.append("}");

		}
		
		return jsonStr.toString();
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
	 * doubled again: O'Brien becomes O\'Brien.
	 */
	private static String escapeValue(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
