/*
 * Returns, as one JSON object, a service request code kept for the session plus a working-day
 * value for a given request date. processManual calls SERVICE_REQ_CODE and then WORKING_DAY on the
 * same JSON, so the result holds SERVICE_REQ_CODE, ENTITY_STATUS and WORKING_DAY. The code lives
 * in the SERVICE_REQUEST table of the store map of the MasterFormHandler kept under
 * "MD113113277M_session". It is created through the service DAO with "PCMS" only when absent.
 * setRequest must come first.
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

public class Process_MD113113277M implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD113113277M.class);
	private HttpServletRequest request;
	@Override
	public String processManual() {		
		logger.debug("Process_MD113113277M...");
		JSON json = new JSON();	
		SERVICE_REQ_CODE(json);
		WORKING_DAY(json);
		return json.returnJSON();
	}	
	public void setRequest(HttpServletRequest req) {
		request = req;
	}
	public void WORKING_DAY(JSON json){
		String REQUEST_DATE = request.getParameter("REQUEST_DATE");
		logger.info("REQUEST_DATE "+REQUEST_DATE);
		
		// Stays "0" when REQUEST_DATE is missing or empty, and is reset to "0" if the DAO call
		// throws.
		String WORKING_DAY = "0";
		
		try {	
			if(!Util.empty(REQUEST_DATE)){
				WORKING_DAY = PCMSDaoFactory.utilDAO().getWORKINGDAY(REQUEST_DATE);	
			}
		} catch (Exception e) {		
			logger.fatal("ERROR",e);	
			WORKING_DAY = "0";
		}
		logger.debug("WORKING_DAY "+WORKING_DAY);
		
		json.create("WORKING_DAY", WORKING_DAY);
	}
	public void SERVICE_REQ_CODE(JSON json){
		
		String moduleSession = "MD113113277M"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		
		HashMap hStore = form.getStoreHashMap();		
		logger.debug("hStore "+hStore);

		HashMap table = (HashMap)hStore.get("SERVICE_REQUEST");
		
		if(table==null){
			table = new HashMap();			
			hStore.put("SERVICE_REQUEST",table);
		}
		
		String SERVICE_REQ_CODE =(String)table.get("SERVICE_REQ_CODE");
				
		if(Util.empty(SERVICE_REQ_CODE)){
			try{
				SERVICE_REQ_CODE = PCMSDaoFactory.getServiceDAO().create_SERVICE_REQ_CODE("PCMS");
				table.put("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
		    }catch(Exception e){	    	
				logger.fatal("ERROR",e);
				// A failed creation yields "" without storing it, so a later call in the session
				// retries.
				SERVICE_REQ_CODE="";
		    }	    	
		}			
		form.setStoreHashMap(hStore);	
		// STATUS comes from the same session table and may be null; it goes into ENTITY_STATUS
		// unchanged.
		String STATUS = (String)table.get("STATUS");	
		logger.debug("SERVICE_REQ_CODE : "+SERVICE_REQ_CODE);
		
		json.create("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
		json.create("ENTITY_STATUS", STATUS);
		
	}
}
