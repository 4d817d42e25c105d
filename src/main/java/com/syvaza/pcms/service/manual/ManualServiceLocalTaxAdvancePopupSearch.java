/*
 * Supplies search results for a local tax advance popup. modifyResult passes the save result
 * through unchanged, and validateResult always accepts it. getSearchResult loads the popup
 * module's form handler and takes its work-queue SQL and its per-table store map. It copies the
 * province, aumphur, tumbon and year criteria saved in the session into that map. It then runs the
 * popup list query for the handler's current page and page size.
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

public class ManualServiceLocalTaxAdvancePopupSearch extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxAdvancePopupSearch.class);

	public Vector modifyResult()
	{
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		return vResultProcess;
	}
	
	public boolean validateResult()
	{
		return true;
	}

	@Override
	public HashMap getSearchResult()
	{
		// find popup module id
		String moduleID = "MD113156212p"; // ข้อมูลมูลค่าต้องชำระภาษีท้องถิ่น (รายใหญ่พิเศษ)
		logger.debug("[getSearchResult] - moduleID =" + moduleID);
		
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
		logger.debug("[getSearchResult] - masterFormHandler =" + masterFormHandler);
		
		// This SQL is passed unchanged to loadTableDataPopupList; the session criteria below are
		// placed in the store map, not into this string.
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		logger.debug("[getSearchResult] - sqlWorkQueue =" + sqlWorkQueue);
		
		// custom criteria for table data search, taken from session
		HashMap storeHM = masterFormHandler.getStoreHashMap();
		
		String tableName = masterFormHandler.getModuleM().getTableName();
		logger.debug("[getSearchResult] - tableName =" + tableName);
		
		HashMap storeDataHM = null;
		
		// storeDataHM starts empty when there is no store map, or none for the table.
		if (storeHM != null)
			storeDataHM = (HashMap) storeHM.get(tableName);
		if (storeDataHM == null)
		{
			// The new map is registered under the table name so the criteria put into it can be
			// reached from the handler's store map.
			storeDataHM = new HashMap();
			if (storeHM != null)
				storeHM.put(tableName, storeDataHM);
		}
		logger.debug("[getSearchResult] - storeDataHM =" + storeDataHM);
		
		String criteriaName = null;
		String sessionName = null;
		String sessionData = null;
		
		// Each criterion follows one pattern: read CRI_<name> through
		// ServiceUtil.getSession4SessionManager and store it under <name> only when Util.empty
		// says it has content, so an empty session value leaves any value already stored there in
		// place.
		criteriaName = "PROVINCE_CODE";
		sessionName = "CRI_PROVINCE_CODE";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName + ", sessionData=" + sessionData);
		if (!Util.empty(sessionData)) 
		{
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName + ", sessionData=" + sessionData);
		}
		
		criteriaName = "AUMPHUR";
		sessionName = "CRI_AUMPHUR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName + ", sessionData=" + sessionData);
		if (!Util.empty(sessionData)) 
		{
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName + ", sessionData=" + sessionData);
		}
		
		criteriaName = "TUMBON";
		sessionName = "CRI_TUMBON";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName + ", sessionData=" + sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName + ", sessionData=" + sessionData);
		}
		
		criteriaName = "YEAR";
		sessionName = "CRI_YEAR";
		sessionData = ServiceUtil.getSession4SessionManager(request, sessionName);
		logger.debug("[getSearchResult] - sessionName =" + sessionName + ", sessionData=" + sessionData);
		if (!Util.empty(sessionData)) {
			storeDataHM.put(criteriaName, sessionData);
			logger.debug("[getSearchResult] - Set to criteriaName =" + criteriaName + ", sessionData=" + sessionData);
		}

		// The three trailing arguments are null, and paging comes from the form handler; resultHM
		// is returned without further change.
		HashMap resultHM = EAFManualUtil.loadTableDataPopupList(request, sqlWorkQueue, 
				masterFormHandler.getPage(), masterFormHandler.getVolumePerPage(), null, null, null);
		
		logger.debug("[getSearchResult] - END resultHM = " + resultHM);
		
		return resultHM;
	}
}
