/*
 * Builds the action list for module MD11314564 from the SERVICE_CONTRACT rows of module
 * MD1131325120 whose process is INSERT or UPDATE. Create finds or creates the MasterFormHandler
 * under "MD11314564_session" and passes the rows to the service DAO's create_MD11314564. It keeps
 * the returned list on the form, re-binds the form to the session, and writes the form's process
 * mode into the JSON under MD11314564. Exceptions propagate to the caller.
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

public class Process_MD11314564
{

	static Logger logger = Logger.getLogger(Process_MD11314564.class);	

	public static void Create(HttpServletRequest request,JSON json) throws Exception
	{
		
		String moduleSession = "MD11314564"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vCONTRACT = EAFManual.getTableModuleMany(request, "MD1131325120", "SERVICE_CONTRACT", process);	
		form.setStoreActionList(PCMSDaoFactory.getServiceDAO().create_MD11314564(vCONTRACT));	

		request.getSession().setAttribute(moduleSession, form);		
		
		json.create("MD11314564", form.getProcessMode());
		

	}


}
