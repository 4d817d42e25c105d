/*
 * Creates or reuses the MasterFormHandler held in the session under "MD1131658492_session". It
 * replaces the form's action list with the DAO result for the customer rows, then re-binds the
 * form and writes its process mode into the JSON under MD1131658492. Exceptions from the row
 * lookup or the DAO propagate to the caller. In Process_MD1131717687 such an exception ends the
 * run, since this is the last step there.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD1131658492 {
	static Logger logger = Logger.getLogger(Process_MD1131658492.class);	

	/**
	 * Reads inserted and updated SERVICE_EMPOWER rows of MD113120757 and passes them through
	 * create_MD1131658492 to build this module's action list.
	 */
	public static void Create(HttpServletRequest request,JSON json) throws Exception {
		
		String moduleSession = "MD1131658492"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vCUSTOMER = EAFManual.getTableModuleMany(request, "MD113120757", "SERVICE_EMPOWER", process);	
		form.setStoreActionList(PCMSDaoFactory.getServiceDAO().create_MD1131658492(vCUSTOMER));	
		// Binding again after the action list changes keeps the session attribute on the updated
		// form.
		request.getSession().setAttribute(moduleSession, form);
		json.create("MD1131658492", form.getProcessMode());
	}
}
