/*
 * Provides the popup search for the property-tax service form. Submissions go through unchanged
 * and always validate. For a search, the fixed module's form handler supplies the work-queue SQL
 * and the paging settings. The province, aumphur and tumbon criteria held in the session are
 * written into that form's store map for its table before the popup list is loaded and returned.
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

public class ManualServicePropertyTaxSubmitPopupSearch extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxSubmitPopupSearch.class);
	
	//Override method modifyResult()
	public Vector modifyResult() {
		// The process vector is returned exactly as received; this popup adds no actions of its
		// own.
		logger.debug("[modifyResult]");		
		
		//get vResultProcess
		Vector vResultProcess = this.getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);

		return vResultProcess;
	}

	//Override method validateResult()
	public boolean validateResult() {
		// Validation always succeeds.
		return true;		
	}
	
	
	@Override
	public HashMap getSearchResult() {
		String moduleID = "MD113156212a";
		logger.debug("[getSearchResult] - moduleID ="+moduleID);
		// The form handler's module supplies the SQL, the table name and the paging used below. A
		// null handler would stop this method at the next line.
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
		logger.debug("[getSearchResult] - masterFormHandler ="+masterFormHandler);
		
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		logger.debug("[getSearchResult] - sqlWorkQueue ="+sqlWorkQueue);

		
		//เพิ่ม Criteria จาก session ลงใน storeHashMap
		//storeHashMap
		HashMap storeHM = masterFormHandler.getStoreHashMap();
	
		String tableName = masterFormHandler.getModuleM().getTableName();
		logger.debug("[getSearchResult] - tableName ="+tableName);
		
		HashMap storeDataHM = null;
		if(storeHM != null) {
			// The store map is looked up by the module's table name. If either map is missing,
			// storeDataHM stays null and all three criteria steps are skipped.
			storeDataHM = (HashMap) storeHM.get(tableName);
		}
		logger.debug("[getSearchResult] - storeDataHM ="+storeDataHM);

		String criteriaName = null;
		String sessionName = null;
		String sessionData = null;

		//Province_Code
		criteriaName = "PROVINCE_CODE"; //store criteria ที่จะใส่ Province_Code ตามชื่อ field
		sessionName = "CRI_PROVINCE_CODE"; //ชื่อ session
		sessionData =ServiceUtil.getSession4SessionManager(request, sessionName); //get data จาก session
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		
		// Only a non-empty session value is written. For example, if CRI_AUMPHUR is empty,
		// whatever AUMPHUR entry the store map already holds is left as it was.
		if(!Util.empty(sessionData) && storeDataHM != null) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		//Aumphur --------------------------------------------------------------------------------------------------
		criteriaName = "AUMPHUR"; //store criteria ที่จะใส่ AUMPHUR ตามชื่อ field
		sessionName = "CRI_AUMPHUR"; //ชื่อ session
		sessionData =ServiceUtil.getSession4SessionManager(request, sessionName); //get data จาก session
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		
		if(!Util.empty(sessionData) && storeDataHM != null) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		
		//Tumbon --------------------------------------------------------------------------------------------------
		criteriaName = "TUMBON"; //store criteria ที่จะใส่ TUMBON ตามชื่อ field
		sessionName = "CRI_TUMBON"; //ชื่อ session
		sessionData =ServiceUtil.getSession4SessionManager(request, sessionName); //get data จาก session
		logger.debug("[getSearchResult] - sessionName ="+sessionName+", sessionData="+sessionData);
		
		if(!Util.empty(sessionData) && storeDataHM != null) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName ="+criteriaName+", sessionData="+sessionData);
		}
		
		
		
		
		// The criteria are written into the store map before this load runs, and the map it
		// returns is passed back to the caller unchanged.
		HashMap resultHM = EAFManualUtil.loadTableDataPopupList(request, sqlWorkQueue, masterFormHandler.getPage(), masterFormHandler.getVolumePerPage(), null, null, null);
		logger.debug("[getSearchResult] - END resultHM = "+resultHM);
		
		
		return resultHM;
	}
}
