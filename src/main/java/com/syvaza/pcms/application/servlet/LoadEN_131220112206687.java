/*
 * Answers an AJAX call with the output of a fresh, empty JSON object. The request given to
 * setRequest is stored but never read.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoadEN_131220112206687 implements ManualInterface{

	static Logger logger = Logger.getLogger(LoadEN_131220112206687.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		JSON json = new JSON();
		return json.returnJSON();
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
