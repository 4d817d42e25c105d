/*
 * Returns only the working-day value, built by Process_MD113177204.WORKING_DAY with this request,
 * so the reply has a single "WORKING_DAY" key.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class REQUEST_DATE implements ManualInterface {
	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(REQUEST_DATE.class);
	
	public String processManual() {
		
		JSON json = new JSON();
		Process_MD113177204 p = new Process_MD113177204();
		// The request must be set before WORKING_DAY reads its REQUEST_DATE parameter.
		p.setRequest(request);
		p.WORKING_DAY(json);
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
