/*
 * Copies the request parameter sessionId into the session attribute sessBorrowEstimated, so later
 * requests in the same session can read it. processManual always returns null and only prints any
 * ServletException or IOException from doAction.
 */
package com.master.dao.control;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionBorrowEstimated implements ManualInterface{
	
	private  static final transient Logger logger = Logger.getLogger(ManageSessionBorrowEstimated.class);
	
	private MasterFormHandler MasterForm;
	
	HttpServletRequest request;
	
	
	public String processManual(){
		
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
		request=req;
	}
	
	protected void doAction() throws ServletException, IOException{
			
		HttpSession session = request.getSession();
		
		String sessBorrowEstimated = request.getParameter("sessionId");
		// If the sessionId parameter is absent, the value is null. Under the Servlet API, setting
		// a null attribute removes any earlier sessBorrowEstimated.
		session.setAttribute("sessBorrowEstimated", sessBorrowEstimated);
		
		session.getAttribute("sessBorrowEstimated");
		logger.debug("session User ==> "+session.getAttribute("sessBorrowEstimated"));

	}
}
