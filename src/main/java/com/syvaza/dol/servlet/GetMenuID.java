/*
 * Returns the session attribute "permChkStr1" as a string after logging it under the ImportManual
 * logger. setRequest must run first, and a missing attribute makes toString throw
 * NullPointerException.
 */
package com.syvaza.dol.servlet;

import com.veldenia.ImportManual;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetMenuID implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(ImportManual.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		String menuID = request.getSession().getAttribute("permChkStr1").toString();
		logger.debug("[GetMenuIDSessionServlet] get MenuID="+menuID);
		return menuID ;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request  = request ;
	}
	
}
