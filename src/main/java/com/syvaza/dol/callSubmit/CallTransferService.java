/*
 * Reads the BUDGET_FROM_ID request parameter and passes it to BudgetService.updateBudgetTransfer
 * as a normalised numeric string. The framework calls setRequest first and then processManual,
 * which runs doAction. The request field is the only state shared between these calls.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CallTransferService implements ManualInterface{
	
	private static final transient Logger logger = Logger.getLogger(CallTransferService.class);
	private MasterFormHandler MasterForm;
	/**
	 * Set only through setRequest; if it is still null when processManual runs, doAction throws a
	 * NullPointerException at its first request.getParameter call.
	 */
	HttpServletRequest request;
	
	/**
	 * Checked exceptions from doAction are printed and swallowed, and null is returned whether or
	 * not the update ran. Unchecked ones such as NumberFormatException still propagate to the
	 * caller.
	 */
	public String processManual() {
	  try {
		doAction();
	} catch (ServletException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	 return null;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	protected void doAction()throws ServletException, IOException
	{
	
		logger.debug("request.getParameter(\"BUDGET_FROM_ID\") >> "+request.getParameter("BUDGET_FROM_ID"));
		// parseInt throws NumberFormatException when the parameter is absent, blank or not an
		// integer, so no budget update happens for such input.
		int budgetFromId = Integer.parseInt(request.getParameter("BUDGET_FROM_ID"));
		// The parse and toString round trip normalises the text, so "007" becomes "7" and "+12"
		// becomes "12" before it reaches the service.
		String str_budgetFromId = new Integer(budgetFromId).toString();
		
	// A new BudgetService is built for every call, so nothing carries over between requests.
	BudgetService objService = new BudgetService();
	objService.updateBudgetTransfer(str_budgetFromId);

	}
	
}
