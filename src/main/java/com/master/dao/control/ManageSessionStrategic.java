/*
 * Copies a fixed set of strategic, action-plan and project request parameters into the HTTP
 * session. A caller passes the request to setRequest and then calls processManual, which runs
 * doAction and returns null on every path. Failures are logged or printed and never passed back to
 * the caller.
 */
package com.master.dao.control;

import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionStrategic implements ManualInterface {

	/**
	 * Set by setRequest and read by doAction, so setRequest must be called before processManual.
	 */
	HttpServletRequest request;

	private static final transient Logger logger=Logger.getLogger(ManageSessionStrategic.class);
	
	public String processManual() {
		logger.debug("====  processManual() === ");
		
		try {
			doAction();
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setRequest(HttpServletRequest httpRequest) {
		logger.debug("==== setRequest=== ");
		this.request = httpRequest;
	}

	/* Copies the known request parameters into the session */
	protected void doAction() throws ServletException, IOException {

		try {
			
			logger.debug("==== doAction()==== ");
			
			// getSession() creates a session if the request has none. If setRequest was never
			// called, request is null here, and the NullPointerException is caught below and only
			// logged.
			HttpSession session = request.getSession();
			
			// A parameter is copied only when present. A missing one leaves any earlier session
			// value in place, while an empty string is stored as is. The six blocks that follow
			// repeat this pattern.
			if ( request.getParameter("STRATEGIC_CODE") != null) {
				String STRATEGIC_CODE = request.getParameter("STRATEGIC_CODE");
				session.setAttribute("STRATEGIC_CODE", STRATEGIC_CODE);
				logger.debug("STRATEGIC_CODE => " + STRATEGIC_CODE );
			};
			
			if ( request.getParameter("STRATEGIC_NAME") != null) {
				String STRATEGIC_NAME = request.getParameter("STRATEGIC_NAME");
				session.setAttribute("STRATEGIC_NAME", STRATEGIC_NAME);
				logger.debug("STRATEGIC_NAME => " + STRATEGIC_NAME );
			};
			
			if ( request.getParameter("DESCRIPTION") != null) {
				String DESCRIPTION = request.getParameter("DESCRIPTION");
				session.setAttribute("DESCRIPTION", DESCRIPTION);
				logger.debug("DESCRIPTION => " + DESCRIPTION );
			};
			
			if ( request.getParameter("ACTION_PLAN_CODE") != null) {
				String ACTION_PLAN_CODE = request.getParameter("ACTION_PLAN_CODE");
				session.setAttribute("ACTION_PLAN_CODE", ACTION_PLAN_CODE);
				logger.debug("ACTION_PLAN_CODE => " + ACTION_PLAN_CODE );
			};
			
			if ( request.getParameter("ACTION_PLAN_NAME") != null) {
				String ACTION_PLAN_NAME = request.getParameter("ACTION_PLAN_NAME");
				session.setAttribute("ACTION_PLAN_NAME", ACTION_PLAN_NAME);
				logger.debug("ACTION_PLAN_NAME => " + ACTION_PLAN_NAME );
			};
			
			if ( request.getParameter("PROJECT_CODE") != null) {
				String PROJECT_CODE = request.getParameter("PROJECT_CODE");
				session.setAttribute("PROJECT_CODE", PROJECT_CODE);
				logger.debug("PROJECT_CODE => " + PROJECT_CODE );
			};
			
			if ( request.getParameter("PROJECT_NAME") != null) {
				String PROJECT_NAME = request.getParameter("PROJECT_NAME");
				session.setAttribute("PROJECT_NAME", PROJECT_NAME);
				logger.debug("PROJECT_NAME => " + PROJECT_NAME );
			};
			
		}catch(Exception e) {
			// A failure stops the copying at that point, and parameters already stored stay in the
			// session.
			logger.debug("failed!",e);
			e.printStackTrace();
		}
		
	}
	
}
