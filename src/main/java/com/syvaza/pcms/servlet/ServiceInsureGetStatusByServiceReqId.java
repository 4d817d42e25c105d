/*
 * Fetches the service insure record for the serviceReqId request parameter through the service
 * insure DAO and returns its string form from processManual. Any exception, from a bad parameter
 * to a DAO error, is printed, and the empty string is returned instead.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.application.dao.ServiceInsureDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceInsureGetStatusByServiceReqId extends ObjectDAO implements ManualInterface {

	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(ServiceInsureGetStatusByServiceReqId.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;

	HttpServletRequest request;

	public String processManual() {
		String result = "";
		try {
			// The ServletException and IOException branches sit before the general Exception
			// catch. All three only print the trace, so the caller receives "".
			result = doAction();
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setRequest(HttpServletRequest req) {
		this.request = req;
	}

	protected String doAction() throws Exception {
		// A missing or non-numeric serviceReqId throws NumberFormatException here, and
		// processManual catches it.
		Integer serviceReqId = Integer.parseInt(request.getParameter("serviceReqId"));
		logger.debug("[doSuccess] doSuccess CLASS ServiceInsureGetStatusByServiceReqId");
		logger.debug("[doSuccess] doSuccess CLASS ServiceInsureGetStatusByServiceReqId   :    "+serviceReqId);

		ServiceInsureDAO dao = PCMSDaoFactory.getServiceInsureDAO();

		String result = "";
		try {
			// A PCMSException leaves result empty. Any other exception propagates to
			// processManual.
			result = dao.getServiceInsureByServiceReqId(serviceReqId).toString();
		} catch (PCMSException e) {
			e.printStackTrace();
		}

		return result;
	}

}
