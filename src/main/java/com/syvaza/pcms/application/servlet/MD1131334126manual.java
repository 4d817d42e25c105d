/*
 * Builds a JSON reply by running the MD20131149906 loader with the stored request and then the
 * MD20132118729 assignment loader into the same JSON object, so setRequest must be called before
 * processManual.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MD1131334126manual implements ManualInterface {

	static Logger logger = Logger.getLogger(MD1131334126manual.class);
	
	private HttpServletRequest request ;
	
	@Override
	public String processManual() {
		logger.debug("MD1131334126manual()..");
		JSON json = new JSON();
		Load_MD20131149906 MD20131149906 = new Load_MD20131149906();
		MD20131149906.setRequest(request);
		MD20131149906.create(json);
		
		Load_MD20132118729.create(request, json);
		
		return json.returnJSON();
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
