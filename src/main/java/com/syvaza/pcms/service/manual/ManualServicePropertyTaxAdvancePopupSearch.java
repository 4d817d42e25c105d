/*
 * Fills in the search criteria for a popup list and then loads that list. It looks up the form for
 * a fixed module ID. It copies four location and year values from the session manager into that
 * form's per-table store map. It then loads one page of rows using the module's work-queue SQL and
 * the form's paging settings. modifyResult returns the process result unchanged, and
 * validateResult always accepts it.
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

public class ManualServicePropertyTaxAdvancePopupSearch extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxAdvancePopupSearch.class);

	/**
	 * Returns the vector from getResultForProcess as it is; no action is added, removed or
	 * reshaped.
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		return vResultProcess;
	}

	/**
	 * Always true, so validation never stops the process step.
	 */
	public boolean validateResult() {
		return true;
	}
	
	@Override
	public HashMap getSearchResult() {
		// The module ID selects the form handler. The SQL, table name, store map and paging used
		// below all come from that handler.
		String moduleID = "MD113156212";
		logger.debug("[getSearchResult] - moduleID ="+moduleID);
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
		logger.debug("[getSearchResult] - masterFormHandler ="+masterFormHandler);
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		logger.debug("[getSearchResult] - sqlWorkQueue ="+sqlWorkQueue);
		
		HashMap storeHM = masterFormHandler.getStoreHashMap();
		String tableName = masterFormHandler.getModuleM().getTableName();	
		logger.debug("[getSearchResult] - tableName ="+tableName);
		// The criteria map is the store entry for the module's table. If none exists, a new one is
		// created and registered under the table name so later puts land in the form's store. With
		// no store map at all, the new map stays local and the criteria are lost.
		HashMap storeDataHM = null;
		if (storeHM != null){
			storeDataHM = (HashMap) storeHM.get(tableName);
		}
		if (storeDataHM == null) {
			storeDataHM = new HashMap();
			if (storeHM != null) storeHM.put(tableName, storeDataHM);
		}
		logger.debug("[getSearchResult] - storeDataHM ="+storeDataHM);
		
		String criteriaName = null;
		String sessionName = null;
		String sessionData = null;
		
		// Each block moves one session value into the criteria map, e.g. CRI_AUMPHUR holding "05"
		// becomes AUMPHUR -> "05". An empty value skips the put, so a criterion stored earlier is
		// kept rather than cleared.
		criteriaName = "PROVINCE_CODE";
		sessionName = "CRI_PROVINCE_CODE";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName+", sessionData="+sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName+", sessionData="+sessionData);
		}
		
		criteriaName = "AUMPHUR";
		sessionName = "CRI_AUMPHUR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName+", sessionData="+sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName+", sessionData="+sessionData);
		}
		
		criteriaName = "TUMBON";
		sessionName = "CRI_TUMBON";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName+", sessionData="+sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName+", sessionData="+sessionData);
		}
		
		criteriaName = "YEAR";
		sessionName = "CRI_YEAR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName+", sessionData="+sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName+", sessionData="+sessionData);
		}
		
		// The criteria are written before this call so the form's store already holds them when
		// the page is loaded. The page number and page size come from the same form handler.
		HashMap resultHM = EAFManualUtil.loadTableDataPopupList(request, sqlWorkQueue, masterFormHandler.getPage(), masterFormHandler.getVolumePerPage(), null, null, null);
		logger.debug("[getSearchResult] - END resultHM = " + resultHM);
		return resultHM;
	}
}
