/*
 * Looks up data for the asset code in the AssetCode request parameter through the installment DAO
 * and returns it as a string from processManual. setRequest must be called first.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceInstallmentDAO;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceInstallment implements ManualInterface {

	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;

	HttpServletRequest request;

	public String processManual() {
		String result = "";
		try {
			// ServletException and IOException from doAction are only printed, and the empty
			// string is returned.
			result = doAction();
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setRequest(HttpServletRequest req) {
		this.request = req;
	}

	protected String doAction() throws ServletException, IOException {
		String AssetCode = request.getParameter("AssetCode");

		ServiceInstallmentDAO serviceInstallment = PCMSDaoFactory.getServiceInstallDAOImpl();

		String result = "";
		try {
			// A PCMSException leaves result as the empty string. AssetCode is passed to the DAO as
			// read, even when null.
			result = serviceInstallment.getCont_asset(AssetCode).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}

		return result;
	}

}
