/*
 * Rebuilds the APPLICATION_ASSIGNMENT rows of module MD20132118729's session form from asset rows
 * rather than from a contract id. APPLICATION_ASSET rows of module MD1131334126 are gathered from
 * the request, the form's action list is cleared of that table through removeTable, and both are
 * handed to the DAO before the vector is stored back and the process mode is written to the JSON.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD20132118729 {
	
	static Logger logger = Logger.getLogger(Load_MD20132118729.class);
	
	public static void create(HttpServletRequest request,JSON json){
		try {
			String moduleSession = "MD20132118729_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null){form=new MasterFormHandler();	request.getSession().setAttribute(moduleSession, form);}
			// Only asset rows under the INSERT or UPDATE process keys are requested; rows under
			// any other key are not passed to the DAO.
			ArrayList<String> process = new ArrayList<String>();
			process.add("INSERT");
			process.add("UPDATE");
			Vector<HashMap> vASSET = EAFManual.getTableModuleMany(request,"MD1131334126","APPLICATION_ASSET",process);
			
			Vector vStore =	EAFManual.removeTable(form.getStoreActionList(), "APPLICATION_ASSIGNMENT");
			PCMSDaoFactory.getApplicationUtilDAO().Load_MD20132118729(vASSET,vStore);
			form.setStoreActionList(vStore);
			json.create("MD20132118729",form.getProcessMode());
			
		} catch (Exception e) {
			logger.fatal("ERRROR",e);
		}
	} 
	
}
