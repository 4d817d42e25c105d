/*
 * Answers a manual call with the text of a newly built JSON object and reads nothing from the
 * request or session. setRequest only stores the request.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD1131149960 implements ManualInterface { 

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(Load_MD1131149960.class);
	@Override
	public String processManual() {		
		JSON json = new JSON();
		return json.returnJSON();
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}
	 
		
		
}
