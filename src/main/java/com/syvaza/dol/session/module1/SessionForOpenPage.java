/*
 * Saves or returns a page name in the session, chosen by the "setData" parameter. Any value other
 * than "Y" or "N" changes nothing and returns null, and the "Y" branch also returns null.
 */
package com.syvaza.dol.session.module1;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionForOpenPage implements ManualInterface{
	HttpServletRequest request ;
	private static final transient Logger logger = Logger.getLogger(SessionForOpenPage.class);
	
	@Override
	public String processManual() {
		HttpSession session = request.getSession();
		//setData = Y mean Set data
		//setData = N mean Get data
		if(request.getParameter("setData").equals("Y")){
			String namePage = request.getParameter("namePage");
			session.setAttribute("namePage", namePage);
			logger.debug("namePage = "+namePage);
		}else if(request.getParameter("setData").equals("N")){
			return (String)session.getAttribute("namePage");
		}
		return null;
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
