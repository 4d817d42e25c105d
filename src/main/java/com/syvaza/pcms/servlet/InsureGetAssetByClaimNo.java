/*
 * Fetches data for the CL_NO request parameter through InsureGetApplicationDAO.getApp_ClaimNo
 * rather than the asset DAO, and returns the text of its toString. It returns an empty string when
 * a PCMSException, ServletException or IOException is raised.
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

public class InsureGetAssetByClaimNo implements ManualInterface{
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	
	private MasterFormHandler MasterForm;
	/**
	 * Holds the request from setRequest; the caller must set it before processManual, since
	 * doAction reads CL_NO from it.
	 */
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
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	protected String doAction() throws ServletException, IOException {
		// CL_NO is passed on unchecked, so the DAO receives null when the parameter is absent.
		String CL_NO = request.getParameter("CL_NO");
		InsureGetApplicationDAO insureGetApplicationDAO = PCMSDaoFactory.getInsureGetApplicationDAOImpl();
		String result = "";
		try {
			result = insureGetApplicationDAO.getApp_ClaimNo(CL_NO).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
