/*
 * Returns the text of the DAO's getApp_AppNo result for the APP_NO request parameter. Checked
 * exceptions from the lookup are printed and leave the empty string. The MasterForm and json
 * fields are not read by the methods in this class.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.application.dao.InsureGetApplicationDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureGetApplicationByAppNo implements ManualInterface {
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;
	HttpServletRequest request;

	@Override
	public String processManual() {
		String result = "";
		
		try {
			result = doAction();
		
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		return result;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
	
	protected String doAction() throws ServletException, IOException {
		
		String AppNo = request.getParameter("APP_NO");
		
		InsureGetApplicationDAO insureGetApplicationDAO = PCMSDaoFactory.getInsureGetApplicationDAOImpl();
		
		String result = "";
		try {
			// The result is the toString of whatever the DAO returns; a PCMSException leaves the
			// empty string.
			result = insureGetApplicationDAO.getApp_AppNo(AppNo).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}	
		
		return result;	
	}

}
