/*
 * Copies the YEAR request parameter into the session under the key YEAR, replacing any earlier
 * value. setRequest must be called before processManual, which returns null.
 */
package com.syvaza.asset.SaveManual;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class KeepYearInSessionServlet implements ManualInterface {
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());
	public String processManual() {
		String year = request.getParameter("YEAR");
		request.getSession().setAttribute("YEAR",year);
		return null;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
