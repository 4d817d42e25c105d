/*
 * Marks or unmarks a customer as requester in the pending actions of the MD1131149960 module form
 * kept in the session. Each stored action maps a mode key to a table name to a column map, and
 * only the first entry at each level is read. Actions whose CUSTOMER_ID matches the request get a
 * copied column map with REQUEST_FLAG and REQUESTER set and are rebuilt under the form's current
 * process mode. All other actions are kept as they are. The new list replaces the form's list, and
 * the result is JSON built for the module and that mode.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualUpdateMD1131149960 implements ManualInterface {

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(ManualUpdateMD1131149960.class);

	@Override
	public String processManual() {		
		JSON json = new JSON();
		String ENGINE = request.getParameter("ENGINE");
		String CUSTOMER_ID = request.getParameter("CUSTOMER_ID");
		logger.info("ENGINE "+ENGINE);
		logger.info("CUSTOMER_ID "+CUSTOMER_ID);
		
		String moduleSession = "MD1131149960" + "_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession,form);
		}
		Vector<HashMap> vStore = form.getStoreActionList();
		Vector newDataAsset = new Vector();
		HashMap resultFirst = new HashMap();
		// The form must already hold a non-null action list, and the request must send
		// CUSTOMER_ID.
		for(int i=0;i<vStore.size();i++){
			
			//get first List HashMap<KEY_MODE,HashMap<String,HashMap<String,String>>>
			resultFirst = vStore.get(i);
			HashMap dataNew = new HashMap();
			HashMap dataMode = new HashMap();
			//get ModeKey 
			String key = (String)resultFirst.keySet().iterator().next();
			//get second List HashMap<String,HashMap<String,String>> in value
			HashMap tempvalue = (HashMap) resultFirst.get(key);
			//get third List HashMap<String,String> in value
			String tableTemp = (String)tempvalue.keySet().iterator().next();
			HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
			
			
			//value HashMap<String,String>
			HashMap  fieldValue = (HashMap ) tempHash.clone();
			String customerID = (String) fieldValue.get("CUSTOMER_ID");
			dataNew.put(tableTemp, fieldValue);
			logger.debug("[processManual] - customerID : "+customerID);
			if(CUSTOMER_ID.equals(customerID)) {
				logger.debug("[processManual] - IF : ");
				// With ENGINE "INSERT" and customer "C1", the row gets REQUEST_FLAG "Y" and
				// REQUESTER "C1_Y". Any other ENGINE gives REQUEST_FLAG null and REQUESTER "C1".
				if("INSERT".equals(ENGINE)) {
					fieldValue.put("REQUEST_FLAG","Y");
					fieldValue.put("REQUESTER",customerID+"_Y");
				} else {
					fieldValue.put("REQUEST_FLAG",null);
					fieldValue.put("REQUESTER",customerID);
				}
				
				dataNew.remove(tableTemp);
				dataNew.put(tableTemp, fieldValue);
				// The rebuilt action is keyed by form.getProcessMode(), which can differ from the
				// mode key the action had before.
				dataMode.put(form.getProcessMode(), dataNew);
				newDataAsset.add(dataMode);
			}else {
				logger.debug("[processManual] - ELSE : ");
				newDataAsset.add(resultFirst);
			}
		}		
		logger.debug("[processManual] - newDataAsset : "+newDataAsset);
		form.setStoreActionList(newDataAsset);
		request.getSession().setAttribute(moduleSession, form);
		json.create("MD1131149960",form.getProcessMode());
		String returnJson = json.returnJSON();
		logger.debug("[processManual] - returnJson : "+returnJson);
		return returnJson;
	}
	
	/**
	 * Returns true when any map in the list has a CUSTOMER_ID equal to the given ID, and false for
	 * a null list or a null ID. This overloads equals and does not override Object.equals.
	 */
	public boolean equals(Vector<HashMap> vCUSTOMER,String CUSTOMER_ID) {
		logger.debug("[equals] - vCUSTOMER : "+vCUSTOMER);
		logger.debug("[equals] - CUSTOMER_ID : "+CUSTOMER_ID);
		String ID = null;
		if(vCUSTOMER != null){
			logger.info("vCUSTOMER "+vCUSTOMER);
			for (HashMap hashMap : vCUSTOMER) {
				logger.debug("[equals] - hashMap : "+hashMap);
				ID = (String)hashMap.get("CUSTOMER_ID");
				logger.debug("[equals] - ID : "+ID);
				if((CUSTOMER_ID!=null)&&(CUSTOMER_ID.equals(ID))) {
					logger.debug("[equals] - Equals");
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}

}
