/*
 * Stores the request's "condition" parameter in the session as SEARCH_ADDITIONAL as soon as
 * setRequest is called; processManual does nothing and returns null.
 */
package com.syvaza.pcms.servlet;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetModifySearchServlet implements ManualInterface {
	Logger logger = Logger.getLogger(this.getClass());

	public String processManual() {
		return null;
	}

	public void setRequest(HttpServletRequest request) {
		String condition = request.getParameter("condition");
		request.getSession().setAttribute("SEARCH_ADDITIONAL", condition);
	}

}
