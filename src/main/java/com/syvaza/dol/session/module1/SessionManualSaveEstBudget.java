/*
 * Copies the "manualSaveEstBudget" request parameter into the session attribute of the same name,
 * logging it, and returns null; setRequest must be called first.
 */
package com.syvaza.dol.session.module1;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionManualSaveEstBudget implements ManualInterface{
	HttpServletRequest request ;
    private static final transient Logger logger = Logger.getLogger(SessionManualSaveEstBudget.class);

	@Override
	public String processManual() {
		
		logger.debug("==== processManual ====");
		
		HttpSession session = request.getSession();
		
		String manualSaveEstBudget = request.getParameter("manualSaveEstBudget");
		logger.debug("manualSaveEstBudget => "+manualSaveEstBudget);
		// A missing parameter is null here, and setting null removes any earlier session value.
		session.setAttribute("manualSaveEstBudget", manualSaveEstBudget);
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		logger.debug("==== setReques ====");
		this.request = request ;
	}

}
