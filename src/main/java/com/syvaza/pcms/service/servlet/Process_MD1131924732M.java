/*
 * Runs the shared create step of Process_MD113205425M for this request and returns its JSON. An
 * exception is logged, and the JSON holds whatever was added before the failure.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD1131924732M implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD1131924732M.class);
	private HttpServletRequest request;

	public String processManual() {
		JSON json = new JSON();
		logger.debug("Process_MD1131924732M..");
		try{
			// setRequest must have been called, or the create step gets a null request.
			Process_MD113205425M.Create(request, json);
		}catch(Exception e){
			logger.fatal("ERROR", e);
		}
		
		return json.returnJSON();
	}


	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
