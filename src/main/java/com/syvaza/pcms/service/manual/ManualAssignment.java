/*
 * Expands one assignment template row into one row per selected service request before the rows go
 * to the superclass. modifyProcessManyRow() reads the selected request IDs from the session
 * manager value SERVICE_KEY_SESSION, loads each request, and replaces each INSERT row for
 * ASSIGN_GRP_ITEM that lacks SERVICE_REQ_CODE with copies carrying each request's code, type and a
 * running ASSIGN_SEQ. dynamicURL() returns to the URL stored under SERVICE_RETURN_SESSION when one
 * exists.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualAssignment extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger( ManualAssignment.class );
	
	public Vector modifyResult(){
		return getResultForProcess();
	}
	
	public boolean validateResult() {
		return true;
	}
	
	//Custom redirect URL
	@Override
	public String dynamicURL(){
		String sServiceReturnSessionName = "SERVICE_RETURN_SESSION";
		String backUrl = ServiceUtil.getSession4SessionManager(request, sServiceReturnSessionName);
		if (backUrl != null) {
			return backUrl;
		}else{
			return super.dynamicURL();
		}
	}
	
	//Custom hash process
	@Override
	public HashMap modifyLoadUpdateResult() {
		// Reads the entity form and a fixed module form from the session, each stored under its ID
		// plus "_session", and logs them; the returned map is the superclass result, unchanged.
		String entityID = (String)getRequest().getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		logger.debug("[modifyLoadUpdateResult] - entityID ="  + entityID);
		logger.debug("[modifyLoadUpdateResult] - entitySession ="  + entitySession);
		//this is master entity
		EntityFormHandler entityForm = (EntityFormHandler)getRequest().getSession().getAttribute(entitySession);
		logger.debug("[modifyLoadUpdateResult] - entityForm ="  + entityForm);
		String moduleID = "MD114168205";
		String moduleSession = moduleID+"_session";
		logger.debug("[modifyLoadUpdateResult] - moduleID ="  + moduleID);
		logger.debug("[modifyLoadUpdateResult] - moduleSession ="  + moduleSession);
		//this is master module transaction
		MasterFormHandler formReg = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
		logger.debug("[modifyLoadUpdateResult] - formReg ="  + formReg);
		HashMap storeHMReg = formReg.getStoreHashMap();
		logger.debug("[modifyLoadUpdateResult] - storeHMReg ="  + storeHMReg);
		HashMap eafHM = getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - eafHM ="  + eafHM);

		return super.modifyLoadUpdateResult();
	}
	
	@Override
	public Vector modifyProcessManyRow(Vector vStoreActions) {
		logger.debug("[modifyProcessManyRow] - vStoreActions ="  + vStoreActions);
		ServiceDAO serviceDao = new ServiceDAOImpl();
		HashMap<String, ServiceRequestM> serviceList = new HashMap();
		// The value holds records split by "|", each made of name=value pairs split by "&"; only
		// SERVICE_REQ_ID names count, matched ignoring case. E.g.
		// "SERVICE_REQ_ID=101&X=1|service_req_id=102" loads requests 101 and 102; a repeated ID is
		// kept once as a map key, and a pair without "=" is skipped.
		String serviceKeyStr = ServiceUtil.getSession4SessionManager(request, "SERVICE_KEY_SESSION");
		String serviceKeyName = "SERVICE_REQ_ID";
		String serviceKeyArr[] = null;
		String keyArr[] = null;
		String keyValArr[] = null;
		String keyName = null;
		String keyValue = null;
		logger.debug("[modifyProcessManyRow] - serviceKeyStr ="  + serviceKeyStr);
		if (serviceKeyStr != null) {
			serviceKeyArr = serviceKeyStr.split("\\|");
			if (serviceKeyArr != null) {
				for (String keyStr : serviceKeyArr) {
					keyArr = keyStr.split("&");
					for (String keyAndValue : keyArr) {
						keyValArr = keyAndValue.split("=");
						if ((keyValArr != null) && (keyValArr.length > 1)) {
							keyName = keyValArr[0];
							keyValue = keyValArr[1];
							if (serviceKeyName.equalsIgnoreCase(keyName)) {
								logger.debug("[modifyProcessManyRow] - keyName ="  + keyName);
								logger.debug("[modifyProcessManyRow] - keyValue ="  + keyValue);
								try {
									// A request whose lookup throws PCMSException is left out, so
									// it gets no assignment row.
									serviceList.put(keyValue, serviceDao.getServiceRequestM(keyValue));
								} catch (PCMSException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		Vector<HashMap> vStore = vStoreActions;
		logger.debug("[modifyProcessManyRow] - vStore ="  + vStore);
		Vector vStoreCp = new Vector();
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "ASSIGN_GRP_ITEM";
		Vector<HashMap> vRemoveHm = new Vector();
		HashMap hmStoreN = null;
		HashMap actionStore = null;
		HashMap actionStoreN = null;
		HashMap tableStore = null;
		HashMap tableStoreCp = null;
		HashMap dataStore = null;
		ServiceRequestM serviceM = null;
		String serviceID = null;
		// Rows that already carry SERVICE_REQ_CODE, rows for other tables and UPDATE actions pass
		// through unchanged; only template INSERT rows are expanded.
		for (HashMap hmStore : vStore) {
			if (hmStore.containsKey(insertMode)) {
				actionStore = (HashMap) hmStore.get(insertMode);
				if (actionStore.containsKey(tableName)) {
					tableStore = (HashMap) actionStore.get(tableName);
					int seq = 0;
					//Check if name not found = new item
					if (!tableStore.containsKey("SERVICE_REQ_CODE")) {
						// Mark for remove this HashMap
						vRemoveHm.add(hmStore);
						
						// for each item
						for (String sID : serviceList.keySet() ) {
							serviceID = sID;
							serviceM = serviceList.get(serviceID);
							// clone() is shallow, but only top-level keys are overwritten on the
							// copy, so the template map keeps no service values.
							tableStoreCp = (HashMap) tableStore.clone();
							tableStoreCp.put("SERVICE_REQ_CODE", serviceM.getService_req_code());
							tableStoreCp.put("REQUEST_TYPE", serviceM.getRequest_type());
							
							//set running sequence
							seq++;
							tableStoreCp.put("ASSIGN_SEQ", String.valueOf(seq));
							//build new hm
							hmStoreN = new HashMap();
							actionStoreN = new HashMap();
							hmStoreN.put(insertMode, actionStoreN);
							actionStoreN.put(tableName, tableStoreCp);
							vStoreCp.add(hmStoreN);
						}
					}
				}
			}else{
				if (hmStore.containsKey(updateMode)) {
					// do nothing on update mode!!
				}
			}
		}
		
		//remove marked hashmap
		for	(HashMap rmHM : vRemoveHm) {
			vStore.remove(rmHM);
		}
		// vStore is the caller's vector, so vStoreActions is rewritten in place, while only the
		// generated copies are passed to the superclass.
		vStore.addAll(vStoreCp);
		logger.debug("[modifyProcessManyRow] - new vStore ="  + vStore);
		
		return super.modifyProcessManyRow(vStoreCp);
	}
}
