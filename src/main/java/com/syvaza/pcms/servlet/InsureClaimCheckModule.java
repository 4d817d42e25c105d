/*
 * Returns, as a decimal string, how many entries the store action list of a module's session form
 * holds. The module id comes from the MD_ID parameter, and the form is read from the session under
 * MD_ID + "_session". For example, three pending actions give "3".
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureClaimCheckModule implements ManualInterface{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(InsureClaimCheckModule.class);
	JSON json = new JSON();
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		StringBuilder result = new StringBuilder();
		String module_Session = "_session";
		String moduleID = request.getParameter("MD_ID");
		logger.debug("[processManual] moduleID=" + moduleID);
		// MD_ID "M01" gives the session key "M01_session".
		module_Session = moduleID + module_Session;
		logger.debug("[processManual] moduleID=" + moduleID);
		MasterFormHandler masterForm;
			
		masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
		
		Vector<HashMap> vStore = masterForm.getStoreActionList();
		logger.debug("[processManual] Default storeActionList=" + vStore);
		
		int hashMapSize = vStore.size();
		return Integer.toString(hashMapSize);
			 
			
	} 
		
	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
		
	}

}
