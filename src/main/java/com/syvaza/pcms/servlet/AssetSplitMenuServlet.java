/*
 * Returns the session attribute permChkStr1, read as text, which is null when it is absent;
 * setRequest has to be called before processManual.
 */
package com.syvaza.pcms.servlet;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetSplitMenuServlet implements ManualInterface {
	
	Logger logger = Logger.getLogger(this.getClass());
	
	HttpServletRequest request;

	public String processManual() {
		logger.debug("********************* AssetSplitMenuServlet *******************");
		
		String menuId = (String) request.getSession().getAttribute("permChkStr1");
		logger.debug("tester menuId >>>> " + menuId);
		return menuId;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
