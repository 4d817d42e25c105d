/*
 * Records a reserve-budget selection in the HTTP session so later requests can read it. doAction
 * always stores the reqBudgetReserve parameter. Only when displayData is "y" does it also copy
 * twenty-one further request parameters into session attributes of the same names. processManual
 * runs doAction and returns null. Failures inside doAction are logged and printed, not passed on,
 * so processManual returns null either way.
 */
package com.master.dao.control;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionReserveBudget implements ManualInterface{
	
	private  static final transient Logger logger = Logger.getLogger(ManageSessionReserveBudget.class);
	
	private MasterFormHandler MasterForm;
	
	/**
	 * Set by setRequest and read by doAction. If it is still null when processManual runs, the
	 * resulting NullPointerException is caught and logged in doAction, and nothing is stored.
	 */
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
		// The try covers every session write, so an exception part-way leaves the attributes set
		// before it in place and skips the rest.
		try {
			logger.debug("==== doAction()==== ");
			HttpSession session = request.getSession();
			
			logger.debug("reqBudgetReserve =>  "+request.getParameter("reqBudgetReserve"));
					
			
			String reqBudgetReserve = request.getParameter("reqBudgetReserve");
			// This runs whatever displayData holds. A missing reqBudgetReserve parameter gives
			// null, which under the Servlet API removes the attribute.
			session.setAttribute("reqBudgetReserve", reqBudgetReserve);
			
			// Starting from the empty string lets the equals check below run without a null test
			// when displayData is absent. Only the exact lowercase "y" turns on the copy.
			String displayData ="";
			if(request.getParameter("displayData") != null)
			{
				displayData = request.getParameter("displayData");
			}
			logger.debug("displayData => "+displayData);
			
			if(displayData.equals("y")) 
			{
				// Each parameter is stored under its own name, so readers of these attributes see
				// the values of the most recent "y" request. A parameter missing from that request
				// removes the earlier session value instead of keeping it.
				String DEPARTMENT_NAME = request.getParameter("DEPARTMENT_NAME");
			logger.debug("DEPARTMENT_NAME => "+DEPARTMENT_NAME);
			session.setAttribute("DEPARTMENT_NAME", DEPARTMENT_NAME); 
				String ACTION_PLAN_NAME = request.getParameter("ACTION_PLAN_NAME");
			logger.debug("ACTION_PLAN_NAME => "+ACTION_PLAN_NAME);
			session.setAttribute("ACTION_PLAN_NAME", ACTION_PLAN_NAME);
				String PROJECT_NAME = request.getParameter("PROJECT_NAME");
			logger.debug("PROJECT_NAME => "+PROJECT_NAME);
			session.setAttribute("PROJECT_NAME", PROJECT_NAME);
				String ACTIVITY_NAME = request.getParameter("ACTIVITY_NAME");
			logger.debug("ACTIVITY_NAME => "+ACTIVITY_NAME);
			session.setAttribute("ACTIVITY_NAME", ACTIVITY_NAME);
				String SUB_ACTIVITY_NAME = request.getParameter("SUB_ACTIVITY_NAME");
			logger.debug("SUB_ACTIVITY_NAME => "+SUB_ACTIVITY_NAME);
			session.setAttribute("SUB_ACTIVITY_NAME", SUB_ACTIVITY_NAME);
			// Reads the value back through request.getSession(), which returns the session
			// obtained above, so the log shows what was actually stored.
			logger.debug("Session SUB_ACTIVITY_NAME => "+request.getSession().getAttribute("SUB_ACTIVITY_NAME"));
			
				String DEPT_ACTIVITY_ID = request.getParameter("DEPT_ACTIVITY_ID");
			logger.debug("DEPT_ACTIVITY_ID => "+DEPT_ACTIVITY_ID);
			session.setAttribute("DEPT_ACTIVITY_ID", DEPT_ACTIVITY_ID); 
			
				String BUDGET_NAME = request.getParameter("BUDGET_NAME");
			logger.debug("BUDGET_NAME => "+BUDGET_NAME);
			session.setAttribute("BUDGET_NAME", BUDGET_NAME); 				
				String GRP_EXPENSE_NAME = request.getParameter("GRP_EXPENSE_NAME");
			logger.debug("GRP_EXPENSE_NAME => "+GRP_EXPENSE_NAME);
			session.setAttribute("GRP_EXPENSE_NAME", GRP_EXPENSE_NAME);
				String SPENDING_NAME = request.getParameter("SPENDING_NAME");
			logger.debug("SPENDING_NAME => "+SPENDING_NAME);
			session.setAttribute("SPENDING_NAME", SPENDING_NAME);
				String ORDER_NUM = request.getParameter("ORDER_NUM");
			logger.debug("ORDER_NUM => "+ORDER_NUM);
			session.setAttribute("ORDER_NUM", ORDER_NUM);
				String ORDER_UNIT = request.getParameter("ORDER_UNIT");
			logger.debug("ORDER_UNIT => "+ORDER_UNIT);
			session.setAttribute("ORDER_UNIT", ORDER_UNIT);
			
				String SPENDING_PLAN_CODE = request.getParameter("SPENDING_PLAN_CODE");
			logger.debug("SPENDING_PLAN_CODE => "+SPENDING_PLAN_CODE);
			session.setAttribute("SPENDING_PLAN_CODE", SPENDING_PLAN_CODE);
				String SOURCE_FUND = request.getParameter("SOURCE_FUND");
			logger.debug("SOURCE_FUND => "+SOURCE_FUND);
			session.setAttribute("SOURCE_FUND", SOURCE_FUND);
				String APPLICATION_NO = request.getParameter("APPLICATION_NO");
			logger.debug("APPLICATION_NO => "+APPLICATION_NO);
			session.setAttribute("APPLICATION_NO", APPLICATION_NO);
				String RESERVE_AMOUNT = request.getParameter("RESERVE_AMOUNT");
			logger.debug("RESERVE_AMOUNT => "+RESERVE_AMOUNT);
			session.setAttribute("RESERVE_AMOUNT", RESERVE_AMOUNT);
				String RESERVE_BUDGET_CODE = request.getParameter("RESERVE_BUDGET_CODE");
			logger.debug("RESERVE_BUDGET_CODE => "+RESERVE_BUDGET_CODE);
			session.setAttribute("RESERVE_BUDGET_CODE", RESERVE_BUDGET_CODE);
				String RESERVE_PERCENT = request.getParameter("RESERVE_PERCENT");
			logger.debug("RESERVE_PERCENT => "+RESERVE_PERCENT);
			session.setAttribute("RESERVE_PERCENT", RESERVE_PERCENT);
				String REDUCE_TOTAL_AMOUNT = request.getParameter("REDUCE_TOTAL_AMOUNT");
			logger.debug("REDUCE_TOTAL_AMOUNT => "+REDUCE_TOTAL_AMOUNT);
			session.setAttribute("REDUCE_TOTAL_AMOUNT", REDUCE_TOTAL_AMOUNT);
				String REMAIN_RESERVE_AMOUNT = request.getParameter("REMAIN_RESERVE_AMOUNT");
			logger.debug("REMAIN_RESERVE_AMOUNT => "+REMAIN_RESERVE_AMOUNT);
			session.setAttribute("REMAIN_RESERVE_AMOUNT", REMAIN_RESERVE_AMOUNT);
				
				// ACTIVITY_CODE, like DEPARTMENT_NAME and PROJECT_NAME, is also written by the
				// selected-data estimate handler. Whichever of the two runs later in a session
				// sets the value that readers see.
				String ACTIVITY_CODE = request.getParameter("ACTIVITY_CODE");
			session.setAttribute("ACTIVITY_CODE", ACTIVITY_CODE);
			logger.debug("ACTIVITY_CODE =>"+ACTIVITY_CODE);
				
			
			
				String RESERVE_ITEM_ID = request.getParameter("RESERVE_ITEM_ID");
			session.setAttribute("RESERVE_ITEM_ID", RESERVE_ITEM_ID);
			logger.debug("RESERVE_ITEM_ID => "+RESERVE_ITEM_ID);				
			
			}
			
		}
		catch(Exception e)
		{
			// Logged at debug level with the stack trace and printed to standard error. The
			// exception does not reach processManual.
			logger.debug("failed!",e);
			e.printStackTrace();
		}
		

	}
}
