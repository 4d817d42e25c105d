/*
 * Fills in a generated service request code on save, and on edit-load builds a query for
 * outstanding receive items. modifyResult hands the process rows to ServiceUtil to fill
 * SERVICE_REQ_CODE of SERVICE_REQUEST from SERVICE_REQ_CODE_SEQ. modifyLoadUpdateResult walks the
 * nested maps from getLoadUpdateResult, collecting receive item IDs from one child module and the
 * request and organization IDs from the main module, then passes the query and ORGANIZE_ID to
 * EAFManualUtil.manualLoadDataForUpdate under this module's ID.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.util.ServiceUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_MD1131129555 extends ProcessHelper implements ProcessAction {

	private static final transient Logger logger = Logger.getLogger(Manual_MD1131129555.class);
	private String strJNDI ="java:comp/env/jdbc/application";
	
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		String tableName = "SERVICE_REQUEST";
		String columnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";
		// The table, column and sequence names tell the key helper where the generated code goes;
		// the vector it returns replaces the original and is what the framework receives.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableName,columnName, seqID);
		logger.debug("[modifyResult] - new vResultProcess ="+vResultProcess);
		return vResultProcess;
	}
	public boolean validateResult() {
		return true;
	}
	public void doSuccess() {
		super.doSuccess();
	}
	
	
	public HashMap modifyLoadUpdateResult() {
		String entityID = (String) getRequest().getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		HashMap resultlv1 = new HashMap();
		HashMap resultlv2 = new HashMap();
		HashMap resultlv3 = new HashMap();
		HashMap  tmpHashMap = new HashMap();
		ArrayList ReceiveID = new ArrayList();
		String SERVICE_REQ_ID = "";
		String ORGANIZE_ID = "";
		String SERVICE_UNPAID_ID = "";
		String mainModule = "MD11335849";
		String EditModule = "MD1131129555";
		//ดึง MasterFormHandler
		EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entitySession);
		String Allmodule[] = entityForm.getAllModuleView(); 
		String module_Session = "MD11358994_session";
		String module_ID = "MD11358994";
		MasterFormHandler formReg = (MasterFormHandler) getRequest().getSession().getAttribute(module_Session);
		HashMap hKeys = (HashMap) MasterCacheUtil.hFieldKeyInfo.get(module_ID);
		Vector vField = new Vector(hKeys.keySet());
		HashMap hCriteriaData = new HashMap();
		HashMap hputChildData = new HashMap();
		// hCriteriaData gets exactly one entry, the registration form's table name mapped to an
		// empty map, so aTableName.get(0) is that name and vValues is always empty.
		hCriteriaData.put(formReg.getModuleM().getTableName (), hputChildData);
		ArrayList aTableName = new ArrayList(hCriteriaData.keySet());
		HashMap hValues = (HashMap)hCriteriaData.get((String)aTableName.get(0));
		Vector vValues = new Vector(hValues.keySet());
		formReg.getStoreHashMap();
		HashMap eafMap = new HashMap();
		eafMap = getLoadUpdateResult();
		logger.debug(eafMap.size()+"Data from Session>>>>>>>>>>"+eafMap.toString());
		Vector vModule = new Vector();
		
			// eafMap is keyed by module ID; each value is a Vector of rows, and each row nests two
			// levels of HashMap before reaching a map of column values. Keys other than the two
			// module IDs are ignored.
			Iterator ittr = eafMap.keySet().iterator();
			while (ittr.hasNext()) {
				String keyModule = (String) ittr.next();
				logger.debug(module_ID.equals(keyModule));
				if (module_ID.equals(keyModule)) {
					logger.debug(keyModule);
					vModule =  (Vector) eafMap.get(keyModule);
					for(int y=0;y<vModule.size();y++ ) {
						tmpHashMap = (HashMap)vModule.get(y);
						Iterator itr = tmpHashMap.keySet().iterator();
						while (itr.hasNext()) {
							String key = (String) itr.next();
							logger.debug(key);
							resultlv1 = (HashMap) tmpHashMap.get(key); 
							Iterator itr2 = resultlv1.keySet().iterator();
							while(itr2.hasNext()){
								String key2 = (String)itr2.next();
								resultlv2 = (HashMap) resultlv1.get(key2);
								Iterator itr3 = resultlv2.keySet().iterator();
								while(itr3.hasNext()) {
									String key3 = (String)itr3.next();
										// Only the inner map stored under KEY is read; each one
										// adds its RECEIVE_ITEM_ID, so n matching maps give n IDs,
										// while SERVICE_UNPAID_ID keeps the value from whichever
										// map is visited last. A missing entry throws
										// NullPointerException on toString.
										if("KEY".equals(key3)) {
											resultlv3 = (HashMap)resultlv2.get("KEY");
											ReceiveID.add((resultlv3.get("RECEIVE_ITEM_ID")).toString()); 
											SERVICE_UNPAID_ID =(resultlv3.get("SERVICE_UNPAID_ID")).toString(); 
										}
								}
							}
						}
					}
				}else if (mainModule.equals(keyModule)) {
					logger.debug(keyModule);
					// Only the first row of the main module is read, and get(0) throws if that
					// vector is empty.
					vModule =  (Vector) eafMap.get(keyModule);
						tmpHashMap = (HashMap)vModule.get(0);
						Iterator itr = tmpHashMap.keySet().iterator();
						while (itr.hasNext()) {
							String key = (String) itr.next();
								resultlv1 = (HashMap) tmpHashMap.get(key); 
								Iterator itr2 = resultlv1.keySet().iterator();
								while(itr2.hasNext()){
								String key2 = (String)itr2.next();
								resultlv2 = (HashMap) resultlv1.get(key2);
								Iterator itr3 = resultlv2.keySet().iterator();
								while(itr3.hasNext()) {
									String key3 = (String)itr3.next();
										// These two reads repeat once per key in the inner map
										// without using key3; an empty inner map leaves both IDs
										// as empty strings.
										SERVICE_REQ_ID = (resultlv2.get("SERVICE_REQ_ID")).toString(); 
										ORGANIZE_ID = (resultlv2.get("ORGANIZE_ID")).toString(); 
									}
								}
					}
				}
				}
				logger.debug("All Key For SQL>>>>>>>> "+ReceiveID+" "+SERVICE_REQ_ID+" "+ORGANIZE_ID+" "+SERVICE_UNPAID_ID);
				HashMap hashArguReg = new HashMap();
				hashArguReg.put("ORGANIZE_ID", ORGANIZE_ID);
				
				
				// Build a quoted IN list from the collected receive item IDs
				String inReceive = "";
				// With no receive IDs the IN clause is left out and a false condition is used
				// instead, so the query returns an empty set.
				if(ReceiveID.size() > 0){
					inReceive += "(";
					for(int i = 0;i < ReceiveID.size();i++){
						// Each ID is wrapped in single quotes with embedded quotes doubled, so IDs
						// A1 and O'B become ('A1','O''B').
						inReceive += "'"+String.valueOf(ReceiveID.get(i)).replace("'", "''")+"'";
						if(i != ReceiveID.size() - 1){
							inReceive += ",";
						}
					}
					inReceive += ")";
				}
				
				// Only rows with a positive OUTSTANDING_AMT are returned, each with fixed IN_TYPE
				// and ALL_COUNT literals; the left join keeps receive items with no matching
				// transaction, leaving ACCOUNT_TRAN_NAME null.
				String sql = "select ROWNUM ROW_NO ,RECEIVE_ITEM.RECEIVE_ITEM_ID,RECEIVE_ITEM.ACCOUNT_TRAN_ID,  RECEIVE_ITEM.ORGANIZE_ID, RECEIVE_ITEM.UNIQUE_ID, TRAN.ACCOUNT_TRAN_NAME, RECEIVE_ITEM.OUTSTANDING_AMT, RECEIVE_ITEM.RECEIVE_ITEM_ID, 'เงินฝาก' AS IN_TYPE,'1' AS ALL_COUNT from RECEIVE_ITEM left join M_ACCOUNT_TRANSACTION TRAN on RECEIVE_ITEM.ACCOUNT_TRAN_ID = TRAN.ACCOUNT_TRAN_ID where RECEIVE_ITEM.OUTSTANDING_AMT > 0 ";
				if(!inReceive.equals("")){
					sql += "AND RECEIVE_ITEM.RECEIVE_ITEM_ID IN "+inReceive;
				}else{
					sql += "AND 1 = 0";
				}
				logger.debug(sql);
				// The vector returned by the load call is only logged; the method hands back the
				// inherited hLoadUpdateResult field.
				Vector vResultReg = (Vector) EAFManualUtil.manualLoadDataForUpdate(request, EditModule, sql, strJNDI, hashArguReg);
				logger.debug("Result Set ="+vResultReg);
				return hLoadUpdateResult;
	}
}
