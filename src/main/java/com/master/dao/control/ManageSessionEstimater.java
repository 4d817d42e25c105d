/*
 * Stores or reads officer details in the HTTP session, as chosen by the DISPLAY parameter. "N"
 * saves OFFICER_ID and OFFICER_ID_DESC from the request and returns null, and "Y" returns the
 * saved OFFICER_ID_DESC. A "Y" call yields a value only after an "N" call in the same session. Any
 * other or missing DISPLAY returns null.
 */
package com.master.dao.control;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageSessionEstimater implements ManualInterface{
	
	private  static final transient Logger logger = Logger.getLogger(ManageSessionEstimater.class);
	
	HttpServletRequest request;
	
	
	public String processManual(){
	
		HttpSession session = request.getSession();
		if( request.getParameter("DISPLAY") != null)
		{
			String disply = request.getParameter("DISPLAY");
			if(disply.equals("N"))
				{
					String OFFICER_ID_DESC = request.getParameter("OFFICER_ID_DESC");
					String OFFICER_ID = request.getParameter("OFFICER_ID");
					session.setAttribute("OFFICER_ID_DESC", OFFICER_ID_DESC);
					session.setAttribute("OFFICER_ID", OFFICER_ID);
					logger.debug("OFFICER_ID_DESC => "+OFFICER_ID_DESC);
					return null;
				}
			else if(disply.equals("Y"))
				{
					String OFFICER_ID_DESC = (String)session.getAttribute("OFFICER_ID_DESC");
					return OFFICER_ID_DESC;
				}
		}
		return null;
	}
	
	public void setRequest(HttpServletRequest req)
	{
		request=req;
	}
}
