/*
 * Parses the AppID request parameter as an Integer, fetches the matching asset data through
 * getCont_assetByAppId, and returns the text of its toString. A PCMSException yields an empty
 * string.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.application.dao.InsureGetAssetDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureGetAssetByAppId implements ManualInterface{
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	
	private MasterFormHandler MasterForm;
	/**
	 * Holds the request from setRequest, which must run before processManual.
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
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric AppID such as
		// "12a". Neither doAction nor processManual catches it, so it reaches the caller instead
		// of producing an empty string.
		Integer AppID = Integer.parseInt(request.getParameter("AppID"));
		InsureGetAssetDAO insureGetAssetDAO = PCMSDaoFactory.getInsureGetAssetDAOImpl();
		String result = "";
		try {
			result = insureGetAssetDAO.getCont_assetByAppId(AppID).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}
		return result;
	}
}
