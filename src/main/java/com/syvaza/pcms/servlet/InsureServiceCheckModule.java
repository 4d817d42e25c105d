/*
 * Reports how many store actions a module's form holds in the HTTP session and returns the count
 * as a decimal string, for example "3".
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureServiceCheckModule implements ManualInterface {

	private static final long serialVersionUID = 1L;

	Logger logger = Logger.getLogger(InsureServiceCheckModule.class);
	JSON json = new JSON();
	
	HttpServletRequest request;

	@Override
	public String processManual() {
		String module_Session = "_session";
		String moduleID = request.getParameter("MD_ID");
		logger.debug("[processManual] moduleID=" + moduleID);
		
		// The session key is the MD_ID value followed by "_session"; MD_ID "MD123" gives
		// "MD123_session", and a missing parameter gives "null_session".
		module_Session = moduleID + module_Session;
		logger.debug("[processManual] moduleID=" + moduleID);
		
		// A form must already be stored under that key; otherwise the call on the next line throws
		// NullPointerException.
		MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
		
		Vector<HashMap> vStore = masterForm.getStoreActionList();
		logger.debug("[processManual] Default storeActionList=" + vStore);
		
		// number of pending store actions of the module
		int hashMapSize = vStore.size();
		return Integer.toString(hashMapSize);
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
