/*
 * Reloads the FORM_RENTER rows of module MD20131430972's session form for one rental contract. The
 * form's action list goes through removeTable for that table, the resulting vector is handed to
 * the DAO with the contract id, and that same vector is stored back as the action list. The form's
 * process mode is then written to the shared JSON.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD20131430972 {
	
	static Logger logger = Logger.getLogger(Load_MD20131430972.class);
	
	public static void create(HttpServletRequest request,String CONT_RENT_ID,JSON json){
		try {
			String moduleSession = "MD20131430972_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null){form=new MasterFormHandler();	request.getSession().setAttribute(moduleSession, form);}
			Vector vStore =	EAFManual.removeTable(form.getStoreActionList(), "FORM_RENTER");
			// The DAO receives the vector itself, and the same object is stored on the next line,
			// so the DAO's work on it is what the form keeps.
			PCMSDaoFactory.getApplicationUtilDAO().Load_MD20131430972(CONT_RENT_ID,vStore);
			form.setStoreActionList(vStore);
			json.create("MD20131430972",form.getProcessMode());
			
		} catch (Exception e) {
			logger.fatal("ERRROR",e);
		}
	}
	
}
