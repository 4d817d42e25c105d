/*
 * Loads application records for the AppID request parameter through InsureGetApplicationDAO. It
 * stores the resulting vector in the session under InsureVectorOldValue. processManual returns
 * null, so the only output is that session attribute.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.application.dao.InsureGetApplicationDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureGetApplicationByAppId implements ManualInterface {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(InsureGetApplicationByAppId.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;
	HttpServletRequest request;
	
	@Override
	public String processManual(){
		
		Vector result = new Vector();
		
		try {
			result = doAction();
			// When the DAO throws, doAction returns an empty vector, which is still stored and
			// replaces any earlier value.
			request.getSession().setAttribute("InsureVectorOldValue", result);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
	
	/**
	 * Returns the vector from getApp_AppId, or an empty vector when a PCMSException is printed.
	 */
	protected Vector doAction() throws ServletException, IOException {
		
		String AppId = request.getParameter("AppID");
		
		InsureGetApplicationDAO insureGetApplicationDAO = PCMSDaoFactory.getInsureGetApplicationDAOImpl();
		
		Vector result = new Vector();
		
		try {
			result = insureGetApplicationDAO.getApp_AppId(AppId);
		} catch (PCMSException e) {
			e.printStackTrace();
		}	
		
		return result;
		
	}

}
