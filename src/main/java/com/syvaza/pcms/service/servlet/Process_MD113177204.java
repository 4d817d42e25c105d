/*
 * Answers a manual form request with a JSON object holding a working-day value for the
 * REQUEST_DATE parameter and the current entity status. processManual calls WORKING_DAY and then
 * ENTITY_STATUS on one shared JSON, so setRequest must run first because both read the request
 * field. SERVICE_REQ_CODE and ENTITY_STATUS share the session attribute "MD113177204_session" and
 * its "SERVICE_REQUEST" table, and each creates them when they are absent. processManual here does
 * not call SERVICE_REQ_CODE.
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

public class Process_MD113177204 implements ManualInterface {
	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(Process_MD113177204.class);

	public String processManual() {

		JSON json = new JSON();

		// each function below adds its result onto json,
		// which is returned in JSON format.
		// ex.json.create(List Id or fields id, Value);
		WORKING_DAY(json);
		ENTITY_STATUS(json);
		
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void WORKING_DAY(JSON json) {
		String REQUEST_DATE = request.getParameter("REQUEST_DATE");
		logger.info("REQUEST_DATE " + REQUEST_DATE);
		// "0" is the reply when the parameter is empty or the lookup throws.
		String WORKING_DAY = "0";
		try {

			// The DAO is skipped when no date is sent, so the JSON still carries "0".
			if (!Util.empty(REQUEST_DATE)) {
				WORKING_DAY = PCMSDaoFactory.utilDAO().getWORKINGDAY(REQUEST_DATE);
			}
		} catch (Exception e) {

			logger.fatal("ERROR", e);
			// Keeps the reply at "0" after a failed lookup instead of a partial value.
			WORKING_DAY = "0";
		}

		logger.info("WORKING_DAY " + WORKING_DAY);
		json.create("WORKING_DAY", WORKING_DAY);
	}
	
	public void SERVICE_REQ_CODE(JSON json){
		String moduleSession = "MD113177204_session";
		logger.debug("moduleSession : " + moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		
		// The form is created and stored on first use, so later calls in the same session find the
		// same store.
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		HashMap hStore = form.getStoreHashMap();
		logger.debug("hStore " + hStore);
		
		HashMap table = (HashMap) hStore.get("SERVICE_REQUEST");

		// The table is put into the store, so a code written into it below stays with the
		// session's form.
		if (table == null) {
			table = new HashMap();
			hStore.put("SERVICE_REQUEST", table);
		}
		
		String SERVICE_REQ_CODE = (String)table.get("SERVICE_REQ_CODE");
		
		// A code is generated only while none is stored; after that, every call in the session
		// returns the cached one.
		if(Util.empty(SERVICE_REQ_CODE)){
			try {
				SERVICE_REQ_CODE = PCMSDaoFactory.getServiceDAO().create_SERVICE_REQ_CODE("PCMS");
				table.put("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
				
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				// On failure nothing is stored and "" is returned, so the next call tries the DAO
				// again.
				SERVICE_REQ_CODE = "";
			}
		}
		
		form.setStoreHashMap(hStore);
		
		logger.info("SERVICE_REQ_CODE : " + SERVICE_REQ_CODE);
		json.create("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
		
	}

	public void ENTITY_STATUS(JSON json){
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
		
		String STATUS = (String)table.get("STATUS");
		
		// A missing or empty STATUS falls back to the default, which is not written into the
		// table.
		if(Util.empty(STATUS)){
			
			STATUS = "TSS0101"; // default status
		}
		
		form.setStoreHashMap(hStore);
		
		logger.info("STATUS : " + STATUS);
		// The value read from the table's "STATUS" entry is sent under the key "ENTITY_STATUS".
		json.create("ENTITY_STATUS", STATUS);
		
	}	
	
	
}
