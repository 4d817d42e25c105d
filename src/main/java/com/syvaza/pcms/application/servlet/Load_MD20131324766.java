/*
 * Reloads the document rows of module MD20131324766 for one rent contract ID into the form kept in
 * the session, creating that form if it is absent. It adds the form's process mode to the caller's
 * JSON under the module ID. Errors are only logged, which leaves the JSON without that key.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD20131324766 {

	static Logger logger = Logger.getLogger(Load_MD20131324766.class);
	
	public static void create(HttpServletRequest request, String CONT_RENT_ID, JSON json) {
		
		try {
			
			String moduleSession = "MD20131324766_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null) {
				form = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession,form);
			}
			
			//ข้อมูลที่ถูก Action เท่านั้น
			Vector vStore = EAFManual.removeTable(form.getStoreActionList(), "APPLICATION_DOCUMENT");
			PCMSDaoFactory.getApplicationUtilDAO().Load_MD20131324766(CONT_RENT_ID, vStore);
			form.setStoreActionList(vStore);
			json.create("MD20131324766", form.getProcessMode());
			
		} catch (Exception e) {
			logger.fatal("ERRROR",e);
		}
	}


}
