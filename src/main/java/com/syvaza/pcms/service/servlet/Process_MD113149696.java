/*
 * Fills the form for module MD113149696 from the SERVICE_CONTRACT rows of module MD1131325120
 * whose process is INSERT or UPDATE. Create finds or creates the MasterFormHandler under
 * "MD113149696_session" and passes the rows to the service DAO's create_MD113149696. Its result
 * becomes the form's store map rather than its action list. The form is then re-bound, and its
 * process mode goes into the JSON under MD113149696. Exceptions propagate.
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

public class Process_MD113149696 {
	static Logger logger = Logger.getLogger(Process_MD113149696.class);	

	public static void Create(HttpServletRequest request,JSON json) throws Exception {
		
		String moduleSession = "MD113149696"+"_session";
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
		form.setStoreHashMap(PCMSDaoFactory.getServiceDAO().create_MD113149696(vCONTRACT));	
		request.getSession().setAttribute(moduleSession, form);
		json.create("MD113149696", form.getProcessMode());
	}
}
