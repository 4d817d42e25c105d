/*
 * Reloads the APPLICATION_STATEMENT rows of module MD2013163944's session form for one contract.
 * The action list is passed through removeTable for that table, the DAO is given the contract id
 * and the resulting vector, and the vector is stored back before the process mode is added to the
 * JSON.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD2013163944 {
	
	static Logger logger = Logger.getLogger(Load_MD2013163944.class);
	
	public static void create(HttpServletRequest request,String CONT_RENT_ID,JSON json){
		try {
			String moduleSession = "MD2013163944_session";
			logger.debug("moduleSession : "+moduleSession);
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null){form=new MasterFormHandler();	request.getSession().setAttribute(moduleSession, form);}
			
			Vector vStore =	EAFManual.removeTable(form.getStoreActionList(), "APPLICATION_STATEMENT");
			PCMSDaoFactory.getApplicationUtilDAO().Load_MD2013163944(CONT_RENT_ID,vStore);
			form.setStoreActionList(vStore);
			
			json.create("MD2013163944",form.getProcessMode());
			
		} catch (Exception e) {
			// Failures are only logged, leaving the form's earlier action list in place if
			// removeTable or the DAO throws.
			logger.fatal("ERRROR",e);
		}
	}
	
}
