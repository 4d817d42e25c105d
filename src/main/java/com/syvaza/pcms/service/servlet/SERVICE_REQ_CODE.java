/*
 * Returns the service request code kept in the "SERVICE_REQUEST" table of session attribute
 * "MD113177204_session". On first use it generates the code through the service DAO with "PCMS".
 * It reads and writes the same session entry as Process_MD113177204, so both see the same cached
 * code.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SERVICE_REQ_CODE implements ManualInterface {

	static Logger logger = Logger.getLogger(SERVICE_REQ_CODE.class);
	private HttpServletRequest request;

	public String processManual() {
		JSON json = new JSON();
		
		String moduleSession = "MD113177204_session";
		logger.debug("moduleSession : " + moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		HashMap hStore = form.getStoreHashMap();
		logger.debug("hStore " + hStore);
		
		HashMap table = (HashMap) hStore.get("SERVICE_REQUEST");

		if (table == null) {
			table = new HashMap();
			hStore.put("SERVICE_REQUEST", table);
		}
		
		String SERVICE_REQ_CODE = (String)table.get("SERVICE_REQ_CODE");
		
		// Generation runs only when the code is missing or empty, so one session keeps returning
		// the same code.
		if(Util.empty(SERVICE_REQ_CODE)){
			try {
				SERVICE_REQ_CODE = PCMSDaoFactory.getServiceDAO().create_SERVICE_REQ_CODE("PCMS");
				table.put("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
				
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				// A failed generation returns "" and stores nothing, so a later request retries.
				SERVICE_REQ_CODE = "";
			}
		}
		
		// The store map is set back on the form after the table may have gained the new code.
		form.setStoreHashMap(hStore);
		
		logger.debug("SERVICE_REQ_CODE : " + SERVICE_REQ_CODE);
		json.create("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
		
		
		
		return json.returnJSON();
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
		
}
