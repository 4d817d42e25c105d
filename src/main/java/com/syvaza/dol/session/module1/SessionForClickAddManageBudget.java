/*
 * Sets the session flag "clickCreateEstimater" to "Y" when the request parameter of that name is
 * "Y", and otherwise leaves the session as it is; processManual returns null.
 */
package com.syvaza.dol.session.module1;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionForClickAddManageBudget implements ManualInterface{
	HttpServletRequest request ;
    private static final transient Logger logger = Logger.getLogger(SessionForClickAddManageBudget.class);

	
	@Override
	public String processManual() {
		logger.debug(" SessionForClickAddManageBudget ||  processManual ");
		HttpSession session = request.getSession();		

		// The parameter must be present: equals is called on it, so a missing one throws
		// NullPointerException.
		if(request.getParameter("clickCreateEstimater").equals("Y")){
			session.setAttribute("clickCreateEstimater", "Y");
		}
		
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		logger.debug(" SessionForClickAddManageBudget || setRequest ");
		this.request = request ;
	}

}
