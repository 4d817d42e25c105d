/*
 * Builds the criteria popup search for one fixed module and returns one page of results.
 * getSearchResult finds the module form by its module ID. It reads four criteria from the session
 * manager and writes the non-empty ones into the form's store map, under the module's table name.
 * Only then does it load one page of the module's SQL work queue. modifyResult and validateResult
 * pass the framework result through unchanged and accept everything.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServiceLocalTaxRecordPopupSearch extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxRecordPopupSearch.class);
	
	/**
	 * modifyResult>Method>Criteria POPUP Search>Searching
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		// Get EAF Data Result
		Vector vResultProcess = super.getResultForProcess(); 
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		
		// Returns the framework's result vector as it came, since this popup only searches and
		// adds nothing to insert or update data.
		return vResultProcess;
	}
	
	public boolean validateResult() {
		// Accepts every result without checks, so this step never blocks the process.
		return true; //For pass working
	}
	
	@Override
	public HashMap getSearchResult(){
		// This fixed module ID selects the form, the SQL work queue and the table name used below,
		// so changing it points the whole search at another module.
		String moduleID = "MD113156212j";
		logger.debug("[getSearchResult] - moduleID =" + moduleID);
		
		MasterFormHandler masterFormHandler=EAFManualUtil.getModuleForm(request, moduleID);
		logger.debug("[getSearchResult] - masterFormHandler =" + masterFormHandler);
		
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		logger.debug("[getSearchResult] - sqlWorkQueue =" + sqlWorkQueue);
		
		HashMap storeHM= masterFormHandler.getStoreHashMap();
		String tableName=masterFormHandler.getModuleM().getTableName();
		logger.debug("[getSearchResult] - tableName =" + tableName);
		
		HashMap storeDataHM=null;
		// storeDataHM starts empty when there is no store map, or none for the table.
		if(storeHM!=null) {
			// The store map is keyed by table name, and each value is that table's map of criteria
			// values.
			storeDataHM=(HashMap)storeHM.get(tableName);
		}
		if(storeDataHM==null) {
			storeDataHM=new HashMap();
			// Putting the new map back into the store makes the puts below land in the form's
			// store; with no store map at all, the criteria go only into this local map.
			if(storeHM!=null) storeHM.put(tableName, storeDataHM);
		}
		logger.debug("[getSearchResult] - storeDataHM =" + storeDataHM);
		
		String criteriaName = null;
		String sessionName = null;
		String sessionData =null;
		
		//Get Property Province code
		criteriaName = "PROVINCE_CODE";
		sessionName = "CRI_PROVINCE_CODE";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		// Values that Util.empty reports as empty are skipped rather than cleared. If
		// CRI_PROVINCE_CODE is unset, a PROVINCE_CODE already held in the table's store map keeps
		// its old value.
		if(!Util.empty(sessionData)){
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		//Get Property Amphur
		criteriaName = "AUMPHUR";
		sessionName = "CRI_AUMPHUR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		if(!Util.empty(sessionData)){
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		//Get Property Tumbol
		criteriaName = "TUMBON";
		sessionName = "CRI_TUMBON";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		if(!Util.empty(sessionData)){
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		//Get Year
		criteriaName = "YEAR";
		sessionName = "CRI_YEAR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		if(!Util.empty(sessionData)){
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		//Searching REcord Data
		HashMap resultHM=EAFManualUtil.loadTableDataPopupList(request,sqlWorkQueue,masterFormHandler.getPage(), masterFormHandler.getVolumePerPage(),null,null,null);
		logger.debug("[getSearchResult] - END resultHM = "+ resultHM);
		return resultHM;
	}

}
