/*
 * Collects id/value pairs as objects in a JSON array and returns the array as text.
 */
package com.syvaza.util;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSON{
	
	Logger logger = Logger.getLogger(JSON.class);
	
	private JSONArray json = new JSONArray();
	
	public JSON(){
		this.json = new JSONArray();
	}
	
	public void create(String id, String value){
		JSONObject object = new JSONObject();
		try{
			object.put("id",Util.replace(id));
			object.put("value",Util.replace(value));
		}catch(Exception e){
			// If put fails, the error is logged and the object is still appended, possibly missing
			// fields.
			logger.fatal("ERROR",e);
		}
		this.json.put(object);
	}
	
	public String returnJSON(){
		logger.debug("JSON: "+json.toString());
		return json.toString();
	}
	
	public int length(){
		return this.json.length();
	}
	
	public boolean isEmpty(){
		if(this.json.length() == 0){
			return true;
		}else{
			return false;
		}
	}

}
