/*
 * Manual action that reads BUDGET_FROM_ID and BG_TO_ITEM_ID from the request and passes them to
 * BudgetService.updateTransferforAllocateBudget. setRequest must be called before processManual,
 * which runs doAction, prints any ServletException or IOException and always returns null.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CallBackedOverYearBudgetTransfer implements ManualInterface {
	
	private MasterFormHandler MasterForm;
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(CallBackedOverYearBudgetTransfer.class);
	
	@Override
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
	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request=arg0;
	}
 
	protected void doAction() throws ServletException, IOException {
		// Both parameters go on as raw strings. An absent one arrives as null and is not checked
		// here.
		String BUDGET_FROM_ID = request.getParameter("BUDGET_FROM_ID");
		String BG_TO_ITEM_ID = request.getParameter("BG_TO_ITEM_ID");
		logger.debug("BG_TO_ITEM_ID => " + BG_TO_ITEM_ID + "|| BUDGET_FROM_ID  => " + BUDGET_FROM_ID);
		BudgetService objBudgetService = new BudgetService();
		objBudgetService.updateTransferforAllocateBudget(BUDGET_FROM_ID, BG_TO_ITEM_ID);
	}
}
