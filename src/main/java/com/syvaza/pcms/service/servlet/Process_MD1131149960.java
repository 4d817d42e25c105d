/*
 * Builds and stores the action list for module MD1131149960 from the SERVICE_MAPPING_ASSET rows of
 * module MD1131717687 whose process is INSERT or UPDATE. Create finds or makes the
 * MasterFormHandler under "MD1131149960_session" and hands the selected rows to the service DAO's
 * create_MD1131149960. It keeps the returned list on the form and writes the form's process mode
 * into the JSON under MD1131149960. Exceptions reach the caller.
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

public class Process_MD1131149960
{
	static Logger logger = Logger.getLogger(Process_MD1131149960.class);	
	public static void Create(HttpServletRequest request,JSON json) throws Exception
	{
		String moduleSession = "MD1131149960"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vASSET = EAFManual.getTableModuleMany(request, "MD1131717687", "SERVICE_MAPPING_ASSET", process);	
		
		form.setStoreActionList(PCMSDaoFactory.getServiceDAO().create_MD1131149960(vASSET));	
		
		logger.debug("[create] - form.getStoreActionList()=" + form.getStoreActionList());

		// Re-binds the form to the session after its action list has changed.
		request.getSession().setAttribute(moduleSession, form);
		
		json.create("MD1131149960", form.getProcessMode());

	}


}
