/*
 * Builds the action list for module MD1131513669M from the ASSET rows of module MD113141045M whose
 * process is INSERT or UPDATE. Create finds or creates the MasterFormHandler under
 * "MD1131513669M_session" and sends the rows to the service DAO method create_MD1131424335M. It
 * stores the returned list on the form, re-binds the form to the session, and reports the process
 * mode in the JSON under MD1131513669M. Exceptions reach the caller.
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

public class Process_MD1131513669M
{

	static Logger logger = Logger.getLogger(Process_MD1131513669M.class);	

	public static void Create(HttpServletRequest request,JSON json) throws Exception
	{
		
		String moduleSession = "MD1131513669M"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vASSET = EAFManual.getTableModuleMany(request, "MD113141045M", "ASSET", process);	
		form.setStoreActionList(PCMSDaoFactory.getServiceDAO().create_MD1131424335M(vASSET));	
		request.getSession().setAttribute(moduleSession, form);
		json.create("MD1131513669M", form.getProcessMode());

	}


}
