/*
 * Collects the INSERT and UPDATE rows of the ASSET table for module MD1131924732M. It passes them
 * to the service DAO and keeps the returned action list on the form held in the session as
 * "MD113205425M_session". The JSON gets the form's process mode, and exceptions pass up to the
 * caller.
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

public class Process_MD113205425M  {
    static Logger logger = Logger.getLogger(Process_MD113205425M.class);

	public  static void Create(HttpServletRequest request,JSON json) throws Exception {
		String moduleSession = "MD113205425M_session";
		logger.debug("moduleSession : " + moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		// Only rows marked with these two actions are read from the module.
		ArrayList<String> process = new ArrayList<>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vASSET = EAFManual.getTableModuleMany(request, "MD1131924732M", "ASSET", process);
		
		form.setStoreActionList(PCMSDaoFactory.getServiceDAO().create_MD1131513669M(vASSET));
		// The form is stored again after its action list has changed.
		request.getSession().setAttribute(moduleSession, form);

		json.create("MD113205425M", form.getProcessMode());
	}
	
}
