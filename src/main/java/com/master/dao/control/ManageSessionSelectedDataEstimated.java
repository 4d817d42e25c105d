/*
 * Copies fourteen request parameters, from DEPARTMENT_NAME to RESERVE_BUDGET_ID, into HTTP session
 * attributes of the same names so later requests in that session can read them. There is no switch
 * parameter: every call overwrites all fourteen keys. Several keys, among them DEPARTMENT_NAME,
 * PROJECT_NAME, ACTIVITY_CODE and BUDGET_NAME, are also written by the reserve-budget handler. The
 * two therefore share session state, and the later call wins. processManual runs doAction and
 * returns null.
 */
package com.master.dao.control;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionSelectedDataEstimated implements ManualInterface{
	
	private  static final transient Logger logger = Logger.getLogger(ManageSessionSelectedDataEstimated.class);
	
	private MasterFormHandler MasterForm;
	
	HttpServletRequest request;
	
	
	public String processManual(){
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
	
	
	public void setRequest(HttpServletRequest req)
	{
		logger.debug("==== setRequest=== ");
		request=req;
	}
	
	protected void doAction() throws ServletException, IOException{
		// Any exception, including a NullPointerException when setRequest was not called first, is
		// logged and printed below. Keys already written stay in the session.
		try {
			logger.debug("==== doAction()==== ");
			HttpSession session = request.getSession();
			
			logger.debug("DEPARTMENT_NAME =>  "+request.getParameter("DEPARTMENT_NAME"));
					
			
			// A parameter missing from the request yields null, and setting a null attribute
			// removes that key from the session. A partial request therefore clears earlier values
			// rather than keeping them.
			String DEPARTMENT_NAME = request.getParameter("DEPARTMENT_NAME");
			session.setAttribute("DEPARTMENT_NAME", DEPARTMENT_NAME);
			logger.debug("DEPARTMENT_NAME => "+DEPARTMENT_NAME);
			
			String MONTH = request.getParameter("MONTH");
			session.setAttribute("MONTH", MONTH);
			logger.debug("MONTH => "+MONTH);
			
			String ACTION_PLAN = request.getParameter("ACTION_PLAN");
			session.setAttribute("ACTION_PLAN", ACTION_PLAN);
			logger.debug("ACTION_PLAN) => "+ACTION_PLAN);
			
			String PROJECT_NAME = request.getParameter("PROJECT_NAME");
			session.setAttribute("PROJECT_NAME", PROJECT_NAME);
			logger.debug("PROJECT_NAME => "+PROJECT_NAME);
			
			String ACTIVITY_CODE = request.getParameter("ACTIVITY_CODE");
			session.setAttribute("ACTIVITY_CODE", ACTIVITY_CODE);
			logger.debug("ACTIVITY_CODE => "+ACTIVITY_CODE);
			
			String SUB_ACTIVITY_NAME = request.getParameter("SUB_ACTIVITY_NAME");
			session.setAttribute("SUB_ACTIVITY_NAME", SUB_ACTIVITY_NAME);
			logger.debug("SUB_ACTIVITY_NAME => "+SUB_ACTIVITY_NAME);
			
			String BUDGET_NAME = request.getParameter("BUDGET_NAME");
			session.setAttribute("BUDGET_NAME", BUDGET_NAME);
			logger.debug("BUDGET_NAME => "+BUDGET_NAME);
			
			String GRP_EXPENSE_NAME = request.getParameter("GRP_EXPENSE_NAME");
			session.setAttribute("GRP_EXPENSE_NAME", GRP_EXPENSE_NAME);
			logger.debug("GRP_EXPENSE_NAME=> "+GRP_EXPENSE_NAME);
			
			String SPENDING_NAME = request.getParameter("SPENDING_NAME");
			session.setAttribute("SPENDING_NAME", SPENDING_NAME);
			logger.debug("SPENDING_NAME => "+SPENDING_NAME);
			
			String SP_CODE = request.getParameter("SP_CODE");
			session.setAttribute("SP_CODE", SP_CODE);
			logger.debug("SP_CODE => "+SP_CODE);
		
			String SP_FUND = request.getParameter("SP_FUND");
			session.setAttribute("SP_FUND", SP_FUND);
			logger.debug("SP_FUND => "+SP_FUND);
			
			// Amounts are stored as the raw parameter strings with no parsing, so readers must
			// convert them and handle a null or malformed value themselves.
			String ITEM_AMT = request.getParameter("ITEM_AMT");
			session.setAttribute("ITEM_AMT", ITEM_AMT);
			logger.debug("ITEM_AMT => "+ITEM_AMT);
			
			String RESERVE_ITEM_AMT = request.getParameter("RESERVE_ITEM_AMT");
			session.setAttribute("RESERVE_ITEM_AMT", RESERVE_ITEM_AMT);
			logger.debug("RESERVE_ITEM_AMT => "+RESERVE_ITEM_AMT);
			
			String RESERVE_BUDGET_ID = request.getParameter("RESERVE_BUDGET_ID");
			// Unlike the thirteen keys before it, RESERVE_BUDGET_ID is stored without a log line,
			// so the debug log does not show it.
			session.setAttribute("RESERVE_BUDGET_ID", RESERVE_BUDGET_ID);
			
		}
		catch(Exception e)
		{
			logger.debug("failed!",e);
			e.printStackTrace();
		}
		

	}
}
