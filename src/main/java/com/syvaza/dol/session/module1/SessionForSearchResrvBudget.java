/*
 * Copies the "menuName" and "RESERVE_TYPE" request parameters into session attributes of the same
 * names and returns null; setRequest must be called first.
 */
package com.syvaza.dol.session.module1;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionForSearchResrvBudget implements ManualInterface {

	HttpServletRequest request ;
    /**
     * Logs under the SessionForClickAddManageBudget category.
     */
    private static final transient Logger logger = Logger.getLogger(SessionForClickAddManageBudget.class);

	@Override
	public String processManual() {
		
		logger.debug("==== processManual ====");
		
		HttpSession session = request.getSession();
		
		String menuName = request.getParameter("menuName");
		String RESERVE_TYPE = request.getParameter("RESERVE_TYPE");

		// A missing parameter gives null, and setAttribute with null removes the attribute,
		// clearing any earlier value.
		session.setAttribute("menuName", menuName);
		session.setAttribute("RESERVE_TYPE", RESERVE_TYPE);
		
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		
		logger.debug("==== setReques ====");
		
		this.request = request ;
	}
}
