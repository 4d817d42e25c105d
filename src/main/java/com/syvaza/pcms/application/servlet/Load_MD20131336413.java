/*
 * Loads the stored data for one rental contract into the session-held master form of module
 * MD20131336413, then writes that form's process mode into the shared JSON under the module key.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD20131336413 {
	
	static Logger logger = Logger.getLogger(Load_MD20131336413.class);
	
	public static void create(HttpServletRequest request,String CONT_RENT_ID,JSON json){
		try {
			String moduleSession = "MD20131336413_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			// The form is created and put in the session on first use, so later calls in the same
			// session reuse it and overwrite its stored map.
			if(form == null){form=new MasterFormHandler();	request.getSession().setAttribute(moduleSession, form);}
			form.setStoreHashMap(PCMSDaoFactory.getApplicationUtilDAO().Load_MD20131336413(CONT_RENT_ID));
			json.create("MD20131336413",form.getProcessMode());
		} catch (Exception e) {
			// Errors are logged and swallowed, so the calling loader chain goes on and this
			// module's JSON entry may be absent.
			logger.fatal("ERROR",e);
		}
	}
	
}
