/*
 * Looks up asset data for the AssetNO request parameter through InsureGetAssetDAO and returns the
 * text of the DAO result's toString. A ServletException, IOException or PCMSException is printed
 * and turns the result into an empty string.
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

public class InsureGetAsset  implements ManualInterface {
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	
	private MasterFormHandler MasterForm;
	/**
	 * Set by setRequest, which the caller must invoke before processManual because doAction reads
	 * its parameter from this field.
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
		// The parameter is passed on unchecked, so when it is absent getCont_asset receives null.
		String AssetNo = request.getParameter("AssetNO");
		InsureGetAssetDAO insureGetAssetDAO = PCMSDaoFactory.getInsureGetAssetDAOImpl();
		String result = "";
		try {
			result = insureGetAssetDAO.getCont_asset(AssetNo).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}
		return result;
	}
}
