/*
 * Manual action that builds one disbursement record from request parameters and the session's
 * userName. It passes the record to BudgetService.insertEstimateReserveDisBure with the fixed code
 * DIS001. setRequest must be called before processManual, which runs doAction, prints any
 * ServletException or IOException and returns null. Runtime errors from parsing are not caught
 * there.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CallSaveDisburseService implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(CallSaveDisburseService.class);
	private MasterFormHandler MasterForm;
	HttpServletRequest request;
	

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

	public void setRequest(HttpServletRequest arg0) {
		this.request=arg0;
	}
	
	protected void doAction() throws ServletException, IOException {
		logger.debug( " ==== doAction === "	);
		HttpSession session = request.getSession();
		String userName =(String)session.getAttribute("userName");
		logger.debug("userName ==> " + userName);
		

		// Both timestamps are formatted from the same Date, so CREATE_DATE and UPDATE_DATE are
		// equal strings in yyyy-MM-dd HH:mm:ss form. userName fills both the creator and updater
		// arguments.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String CREATE_DATE = dateFormat.format(date);
		String UPDATE_DATE = dateFormat.format(date);
		
		String EST_RSV_ITEM_ID = request.getParameter("EST_RSV_ITEM_ID");
		// Parsing checks that the id is numeric and drops leading zeros, so "0007" becomes "7". A
		// missing or non-numeric EST_RSV_ITEM_ID throws NumberFormatException out of
		// processManual.
		int EST_RSV_ITEM_ID_INT =  Integer.parseInt(EST_RSV_ITEM_ID);
		EST_RSV_ITEM_ID = new Integer(EST_RSV_ITEM_ID_INT).toString();
		
		String ORGANIZE_ID = request.getParameter("ORGANIZE_ID");
		
		String DISBURSE_MONTH = request.getParameter("DISBURSE_MONTH");
		String DISBURSE_AMOUNT = request.getParameter("DISBURSE_AMOUNT");
		String DOC_NO = request.getParameter("DOC_NO");
		String DOC_DATE = request.getParameter("DOC_DATE");
		// convert dd/MM/yyyy to yyyy-MM-dd
		String[] arrStr = DOC_DATE.split("/" );
		// The three slash-separated parts are reversed and joined with dashes. A DOC_DATE with
		// fewer than two slashes makes arrStr[2] throw ArrayIndexOutOfBoundsException, and a
		// missing one throws NullPointerException at split.
		DOC_DATE = arrStr[2] + "-" +arrStr[1] + "-" +arrStr[0];
		String DISBURSE_REMARK = request.getParameter("DISBURSE_REMARK");
		
		BudgetService objBudget = new BudgetService();
		objBudget.insertEstimateReserveDisBure(EST_RSV_ITEM_ID, DISBURSE_AMOUNT, DISBURSE_MONTH, DISBURSE_REMARK, ORGANIZE_ID, userName, CREATE_DATE, userName, UPDATE_DATE, DOC_NO, DOC_DATE, "DIS001");
	}
}
