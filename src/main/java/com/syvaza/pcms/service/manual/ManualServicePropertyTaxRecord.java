/*
 * Reshapes the save result of a property tax record form, and adds location fields when the form
 * is loaded for update. On save, it takes the organize ID from the SERVICE_REQUEST insert or
 * update action. It strips amount, notes and status fields from SERVICE_PROPERTY_TAX actions,
 * drops all PROPERTY_TAX actions, and rebuilds one PROPERTY_TAX update per entry in the session
 * map PROPERTY_TAX_DATA_CHANGE. Finally it generates the service request code. On load for update,
 * it reads the property tax record of the many module's first row and copies its province, aumphur
 * and tumbon into the main module's data. Validation always passes.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.PropertyTaxM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServicePropertyTaxRecord extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxRecord.class);
	
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		
		EAFManualUtil.getInstance();
		String moduleID = "MD1131536542";
		String moduleSession = "MD1131536542_session";
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_PROPERTY_TAX";
		logger.debug("[modifyResult] - moduleID ="+moduleID);
		logger.debug("[modifyResult] - tableName ="+tableName);
		Vector vData = EAFManual.getTableModuleMany(request, moduleID, tableName);
		logger.debug("[modifyResult] - getTableModuleMany vData ="+vData);
		
		String mainTableName = "SERVICE_REQUEST";
		String serviceSeqIdFName = "SERVICE_REQ_ID";
		String organizeIdFName = "ORGANIZE_ID";
		String organizeID = null;
		
		HashMap actionHMTmp = null;
		HashMap tableHMTmp = null;
		HashMap dataHMTmp = null;
		// An action's INSERT entry is preferred over its UPDATE entry. If several SERVICE_REQUEST
		// entries carry a non-empty ORGANIZE_ID, the last one in the vector wins, and organizeID
		// stays null if none does.
		for (Object obj : vResultProcess) {
			actionHMTmp = (HashMap) obj;
			if (actionHMTmp != null && actionHMTmp.containsKey(insertMode)) {
				tableHMTmp = (HashMap) actionHMTmp.get(insertMode);
			} else if (actionHMTmp != null && actionHMTmp.containsKey(updateMode)) {
				tableHMTmp = (HashMap) actionHMTmp.get(updateMode);
			}
			if (tableHMTmp != null && tableHMTmp.containsKey(mainTableName)) {
				dataHMTmp = (HashMap) tableHMTmp.get(mainTableName);
				if (dataHMTmp.containsKey(organizeIdFName)) {
					if (!Util.empty((String)dataHMTmp.get(organizeIdFName))) {
						organizeID = (String)dataHMTmp.get(organizeIdFName);
					}
				}
			} 
		}
		logger.debug("[modifyResult] - get organizeID ="+organizeID);
		
		// remove the amount, notes and status fields from the insert and update results
		String[] keyFields = { "ABSORB_AMT",
		"ESTIMATE_AMT", "TAX_AMT",
		"NOTES_FLG","STATUS"}; 
		// These fields are stripped from SERVICE_PROPERTY_TAX actions, while the rebuilt amount
		// updates below target the PROPERTY_TAX table name.
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, insertMode,
		keyFields);
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, updateMode,	keyFields);
		
		MasterFormHandler formReg = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		logger.debug("[modifyResult] - formReg ="+formReg);
		logger.debug("[modifyResult] - formReg.getStoreActionList() ="+formReg.getStoreActionList());
		// Maps each property tax ID to a map of field name to string value. When the attribute is
		// absent, no PROPERTY_TAX update is rebuilt, so after the removal below that table gets no
		// actions.
		HashMap<String, HashMap> hmChg = (HashMap) request.getSession().getAttribute("PROPERTY_TAX_DATA_CHANGE");
		HashMap<String, String> hmChgData = null;
		logger.debug("[modifyResult] - get chgData from session ="+hmChg);
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String keyStr = "";
		String dataStr = "";
		String tableActionName = "PROPERTY_TAX";
		// These are the key columns attached to every rebuilt action as MODULE_FIELD_KEY. One
		// Vector instance is shared by all of them.
		Vector vKeys = new Vector();
		vKeys.add("PROPERTY_TAX_ID");
		vKeys.add("ORGANIZE_ID");
		// drop the PROPERTY_TAX actions; update actions are rebuilt below from the session change data
		vResultProcess = EAFManual.removeTABLE(tableActionName, vResultProcess);
		
		if (hmChg != null) {
			for (String propertyTaxID : hmChg.keySet()) {
				logger.debug("[modifyResult] - for update propertyTaxID ="+propertyTaxID);
				// Blank IDs and null change maps are skipped, so such entries yield no action.
				if (!Util.empty(propertyTaxID)) {
					hmChgData = hmChg.get(propertyTaxID);
					logger.debug("[modifyResult] - hmChgData ="+hmChgData);
					if (hmChgData != null) {
						// สร้างข้อมูลเอง  ABSORB_AMT, TAX_AMT, ESTIMATE_AMT
						dataHM = new HashMap();
						// Only non-empty amounts are copied. For example, {ABSORB_AMT "100",
						// TAX_AMT "", PROPERTY_TAX_ID "7"} gives {ABSORB_AMT "100",
						// PROPERTY_TAX_ID "7", ORGANIZE_ID organizeID}, with TAX_AMT left out of
						// the update.
						keyStr = "ABSORB_AMT";
						dataStr = hmChgData.get(keyStr);
						if (!Util.empty(dataStr)) {
							dataHM.put(keyStr, dataStr); 
						}
						keyStr = "TAX_AMT";
						dataStr = hmChgData.get(keyStr);
						if (!Util.empty(dataStr)) {
							dataHM.put(keyStr, dataStr); 
						}
						keyStr = "ESTIMATE_AMT";
						dataStr = hmChgData.get(keyStr);
						if (!Util.empty(dataStr)) {
							dataHM.put(keyStr, dataStr); 
						}
						// The ID is taken from the inner change map, not from the outer key, so an
						// empty inner value leaves the action without PROPERTY_TAX_ID.
						keyStr = "PROPERTY_TAX_ID";
						dataStr = hmChgData.get(keyStr);
						if (!Util.empty(dataStr)) {
							dataHM.put(keyStr, dataStr); 
						}
						// The organize ID is put even when null, since it is one of the two key
						// columns.
						dataHM.put("ORGANIZE_ID", organizeID);
						
						// This builds {UPDATE: {PROPERTY_TAX: dataHM, MODULE_FIELD_KEY: vKeys}},
						// the same action shape the organize-ID loop reads.
						tableHM = new HashMap();
						tableHM.put(tableActionName, dataHM);
						tableHM.put("MODULE_FIELD_KEY", vKeys);
						actionHM = new HashMap();
						actionHM.put(updateMode, tableHM);
						logger.debug("[modifyResult] - new actionHM ="+actionHM);
						vResultProcess.add(actionHM);
					}
				}
			}
		}
		logger.debug("[modifyResult] - new vResultProcess ="+vResultProcess);
		
		// Generate service request code
		String tableGenName = "SERVICE_REQUEST";
		String columnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";
		// Code generation runs after all removals and additions, and the vector it returns
		// replaces the working one.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableGenName, columnName, seqID);
		
		logger.debug("[modifyResult] - final vResultProcess ="+vResultProcess);
		return vResultProcess;
	}

	/**
	 * Always true, so nothing rejects the rebuilt actions.
	 */
	public boolean validateResult() {
		return true;
	}
	
	@Override
	public HashMap modifyLoadUpdateResult() {
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult ="+hmLoadUpdateResult);

		String mainModuleID = "MD1131915240b";	
		// The _TMP fields are written into this main-module map; hmLoadUpdateResult only feeds the
		// log.
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID ="+mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate ="+hmMainLoadUpdate);
		
		String manyModuleID = "MD1131536542";
		// Index 0 selects the first row of the many module; with no row the lookup below is
		// skipped.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, request, 0);
		logger.debug("[modifyLoadUpdateResult] - manyModuleID ="+manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate ="+hmManyLoadUpdate);
		ServiceDAO serviceDao = new ServiceDAOImpl();
		if (hmManyLoadUpdate != null && !hmManyLoadUpdate.isEmpty()) {
			String propertyTaxID = (String) hmManyLoadUpdate.get("PROPERTY_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - propertyTaxID ="+propertyTaxID);
			PropertyTaxM propertyTaxM = null;
			// On PCMSException the error is logged and propertyTaxM stays null, so the _TMP fields
			// are not set but loading still continues.
			try {
				propertyTaxM = serviceDao.getPropertyTaxM(propertyTaxID);
			} catch (PCMSException e) {
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!", e);
				e.printStackTrace();
			}
			if (propertyTaxM != null) {
				hmMainLoadUpdate.put("PROVINCE_CODE_TMP", propertyTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR_TMP", propertyTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON_TMP", propertyTaxM.getTumbon());
			}
		}
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult ="+hmLoadUpdateResult);
		return super.modifyLoadUpdateResult();
	}
}
