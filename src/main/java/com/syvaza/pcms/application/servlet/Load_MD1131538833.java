/*
 * Handles the AJAX load of module MD1131538833. It replaces the session form's action list with
 * the master data returned by the application DAO, and returns the form's process mode as JSON
 * under the module ID. The form is created and put in the session when absent. On any exception,
 * the JSON is returned without that key.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD1131538833 implements ManualInterface{

	static Logger logger = Logger.getLogger(Load_MD1131538833.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		logger.debug("Load_MD1131538833().."); 
		
		JSON json = new JSON();
		
		try {
			String moduleSession = "MD1131538833_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null) {
				form = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession,form);
			}
			
			form.setStoreActionList( PCMSDaoFactory.getApplicationUtilDAO().LoadMaster_MD1131538833() );
			
			//บันทึก SESSION
			request.getSession().setAttribute(moduleSession, form);
			
			json.create("MD1131538833", form.getProcessMode());
			
		} catch (Exception e) {
			logger.fatal("ERROR",e);
		}
		
		return json.returnJSON();
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
