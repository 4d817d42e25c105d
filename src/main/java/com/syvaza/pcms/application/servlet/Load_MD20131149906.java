/*
 * Loads module MD20131149906 from the assets marked INSERT or UPDATE in the APPLICATION_ASSET
 * table of module MD1131334126. The application DAO turns those assets into rows, and the rows
 * become the session form's action list. The form's process mode is then returned as JSON under
 * the module ID. create can also be called directly by code that supplies its own JSON object.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD20131149906 implements ManualInterface{

	static Logger logger = Logger.getLogger(Load_MD20131149906.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		JSON json = new JSON();
		create(json);
		return json.returnJSON();
	}
	
	public void create(JSON json) {
		
		String moduleSession = "MD20131149906_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession,form);
		}
		
		// Starts empty, so that with no assets or after an error the action list is still
		// replaced, by an empty vector, instead of keeping the previous rows.
		Vector vStore = new Vector();
		try {
			
			ArrayList<String> process = new ArrayList<String>();
			process.add("INSERT");
			process.add("UPDATE");
			
			Vector<HashMap> vAssetID = EAFManual.getTableModuleMany(request, "MD1131334126", "APPLICATION_ASSET",process);
			
			if(!Util.empty(vAssetID)) {
				vStore = PCMSDaoFactory.getApplicationUtilDAO().getMD20131149906(vAssetID);
			}
			
		} catch (Exception e) {
			logger.fatal("ERROR",e);
		}
		
		// Runs outside the try, so the action list, the session entry and the JSON key are written
		// even after a DAO failure.
		form.setStoreActionList( vStore );
		request.getSession().setAttribute(moduleSession,form);
		
		json.create("MD20131149906", form.getProcessMode());
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
