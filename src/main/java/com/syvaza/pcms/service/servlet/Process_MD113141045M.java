/*
 * Runs the Create steps of Process_MD1131424335M and then Process_MD1131513669M against one JSON
 * object and returns it. An exception in the first step skips the second. The exception is logged,
 * and the JSON built up to that point is returned.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD113141045M implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD113141045M.class);
	private HttpServletRequest request;
	@Override
	public String processManual() {	
		JSON json = new JSON();
		
		logger.debug("Process_MD113141045M..");	
		try {	
		   Process_MD1131424335M.Create(request, json);
		   Process_MD1131513669M.Create(request, json);
		}catch (Exception e) {
			logger.fatal("ERROR", e);
		}
		return json.returnJSON();
	}	
	public void setRequest(HttpServletRequest req) {
		request = req;
	}
}
