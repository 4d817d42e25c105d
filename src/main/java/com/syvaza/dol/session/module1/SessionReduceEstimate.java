/*
 * Copies the "ESTIMATE_YEAR" and "ESTIMATE_MONTH" request parameters into session attributes of
 * the same names and returns null; setRequest must be called first.
 */
package com.syvaza.dol.session.module1;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionReduceEstimate implements ManualInterface{
	HttpServletRequest request ;
    private static final transient Logger logger = Logger.getLogger(SessionReduceEstimate.class);

	
	@Override
	public String processManual() {
		HttpSession session = request.getSession();		

		String OFFICER_ID = request.getParameter("OFFICER_ID");
		String ESTIMATE_YEAR = request.getParameter("ESTIMATE_YEAR");
		String ESTIMATE_MONTH = request.getParameter("ESTIMATE_MONTH");
		
		  // Both keys are set on every call. A parameter absent from the request therefore removes
		  // the earlier session value, since setAttribute with null removes the attribute.
		  session.setAttribute("ESTIMATE_YEAR", ESTIMATE_YEAR);
		  session.setAttribute("ESTIMATE_MONTH", ESTIMATE_MONTH);
		
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		logger.debug(" SessionForClickAddManageBudget || setRequest ");
		this.request = request ;
	}

}
