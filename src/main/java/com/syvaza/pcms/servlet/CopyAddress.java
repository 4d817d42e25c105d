/*
 * Finds the customer address of a requested type in a module form's pending store list and hands
 * its fields back as JSON. setRequest does all the work and must run before processManual, which
 * only renders what was collected. A module with no form in the session gets a new empty one
 * stored, so nothing is returned.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CopyAddress implements ManualInterface {
	Logger logger = Logger.getLogger(CopyAddress.class);
	JSON json = new JSON();

	public String processManual() {
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		String copy = request.getParameter("copy");
		logger.debug("[Copy Address Type] : " + copy);
		String moduleName = request.getParameter("moduleName");
		String moduleSession = moduleName+"_session";
		logger.debug("moduleName : "+moduleName);
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		Vector vStore = form.getStoreActionList();
		if(!Util.empty(vStore)) {
			for(int i=0; i<vStore.size(); i++) {					
				HashMap hStore = (HashMap) vStore.get(i);
				logger.debug("hStore "+ hStore);
				if(hStore != null){
					// UPDATE is checked before INSERT, and a row with neither is skipped.
					HashMap process = (HashMap)hStore.get("UPDATE");
					if(process == null)
						process = (HashMap)hStore.get("INSERT");
					if(process!=null){
						HashMap table = (HashMap)process.get("CUSTOMER_ADDRESS");
						if(table != null){
							String ADDRESS_TYPE = (String)table.get("ADDRESS_TYPE");
							logger.debug("ADDRESS_TYPE "+ADDRESS_TYPE);
							// Every row whose ADDRESS_TYPE equals the copy parameter feeds the
							// nine fields SOI through FAX_NO into the JSON, so a missing or blank
							// type never matches.
							if(!Util.empty(ADDRESS_TYPE) && ADDRESS_TYPE.equals(copy)) {
								json.create("SOI",(String)table.get("SOI"));
								json.create("ADDRESS_1",(String)table.get("ADDRESS_1"));
								json.create("ZIPCODE",(String)table.get("ZIPCODE"));
								json.create("ROAD",(String)table.get("ROAD"));
								json.create("TUMBON",(String)table.get("TUMBON"));
								json.create("AUMPHUR",(String)table.get("AUMPHUR"));
								json.create("CITY",(String)table.get("CITY"));
								json.create("EMAIL",(String)table.get("EMAIL"));
								json.create("FAX_NO",(String)table.get("FAX_NO"));
							}
						}
					}
				}
			}
		}
	}
}
