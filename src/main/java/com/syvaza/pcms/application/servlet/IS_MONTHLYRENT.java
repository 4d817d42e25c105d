/*
 * Marks the contract as monthly rent by writing IS_MONTHLYRENT = Y into the FORM_CONTRACT table of
 * the MD20131336413 form held in the session. It returns Y as plain text, not JSON. The form and
 * the table are both created when missing, so the flag is recorded even before that module has
 * been loaded.
 */
package com.syvaza.pcms.application.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class IS_MONTHLYRENT implements ManualInterface{

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(IS_MONTHLYRENT.class);
	
	@Override
	public String processManual() {
		
		String MONTHLYRENT_FLAG = "Y";
		
		String moduleSession = "MD20131336413_session";
		logger.debug("moduleSession : "+moduleSession);
		
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		// Registering a new empty form here means later calls in this session find and reuse the
		// same handler.
		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession,form);
		}
		
		//ที่ถูกเปลี่ยนแปลง
		HashMap hStore = form.getStoreHashMap();
		logger.debug("hStore "+hStore);
		HashMap table = (HashMap)hStore.get("FORM_CONTRACT");
		
		if( table == null ) {
			table = new HashMap();
			hStore.put("FORM_CONTRACT", table);
		}
		table.remove("IS_MONTHLYRENT");
		table.put("IS_MONTHLYRENT", MONTHLYRENT_FLAG);
		
		return MONTHLYRENT_FLAG;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
