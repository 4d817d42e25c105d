/*
 * Runs five Create steps in fixed order against one JSON object: Process_MD1131149960,
 * Process_MD1131325120, Process_MD11314564, Process_MD113149696 and Process_MD1131658492. Each
 * step updates its own session form and adds its process mode under its module code. The first
 * exception stops the remaining steps. It is logged, and the partly filled JSON is returned.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD1131717687 implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD1131717687.class);
	private HttpServletRequest request;
	@Override
	public String processManual() {		
		logger.debug("Process_MD1131717687..");	
		JSON json = new JSON();
		try {	
			
     		Process_MD1131149960.Create(request, json);
     		Process_MD1131325120.Create(request, json);
     		Process_MD11314564.Create(request, json);
     		Process_MD113149696.Create(request, json);
     		Process_MD1131658492.Create(request, json);
     		
		}catch (Exception e) {
			logger.fatal("ERROR", e);
		}
		return json.returnJSON();
	}	
	public void setRequest(HttpServletRequest req) {
		request = req;
	}	
		
}
