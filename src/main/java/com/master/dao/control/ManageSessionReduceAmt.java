/*
 * Passes an amount from one request to a later one through the session key NET_TOTAL_WITHDRAW_AMT,
 * as chosen by the parameter displayTotalNetRemainAMT. With "n" it saves the REMAIN_AMOUNT
 * parameter and returns null. With "y" it returns the saved amount, or "0" when nothing is saved.
 * The check is case-sensitive, so any other value, or no parameter, returns null.
 */
package com.master.dao.control;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionReduceAmt implements ManualInterface{
	
	private  static final transient Logger logger = Logger.getLogger(ManageSessionReduceAmt.class);
	

	HttpServletRequest request;
	
	
	public String processManual(){
		logger.debug("====  processManual() === ");		
		
		HttpSession session = request.getSession();
				
		if( request.getParameter("displayTotalNetRemainAMT") != null)
		{
			String displayTotalNetRemainAMT = request.getParameter("displayTotalNetRemainAMT");
		
			if(displayTotalNetRemainAMT.equals("n"))
				{
					String NET_TOTAL_WITHDRAW_AMT = request.getParameter("REMAIN_AMOUNT");
					session.setAttribute("NET_TOTAL_WITHDRAW_AMT", NET_TOTAL_WITHDRAW_AMT);
					logger.debug("NET_TOTAL_WITHDRAW_AMT => "+NET_TOTAL_WITHDRAW_AMT);
					return null;
				}
			else if(displayTotalNetRemainAMT.equals("y"))
				{		
					// the stored amount is returned once and then cleared
					if(session.getAttribute("NET_TOTAL_WITHDRAW_AMT") != null && !session.getAttribute("NET_TOTAL_WITHDRAW_AMT").equals("")) {
							
							String NET_TOTAL_WITHDRAW_AMT = (String)session.getAttribute("NET_TOTAL_WITHDRAW_AMT");
							session.setAttribute("NET_TOTAL_WITHDRAW_AMT",null);
							return NET_TOTAL_WITHDRAW_AMT;							
							
					}
					else {			
						// Null and an empty stored value both end up here, so the "y" case never
						// returns null or an empty string.
						return "0";}
					
				}
		}
	
		return null;
		
	}
	
	public void setRequest(HttpServletRequest req)
	{
		logger.debug("==== setRequest=== ");
		request=req;
	}
	
}
