/*
 * Rebuilds the SERVICE_PROPERTY_TAX actions of a pending save so each inserted row is linked to a
 * PROPERTY_TAX record of the following tax year. modifyResult reads the year and location criteria
 * from the session manager, captures the SERVICE_PROPERTY_TAX insert and update rows, and then
 * removes the original actions. For each insert row it either reuses the PROPERTY_TAX found for
 * that asset and year or appends an INSERT that creates one, and it appends fresh
 * SERVICE_PROPERTY_TAX inserts and updates. modifyLoadUpdateResult copies the location of the
 * selected property tax record into temporary fields of the main module's session map.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.PropertyTaxM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Modifies the result of {@link com.master.util.ProcessHelper#getResultForProcess()}
 * for 'SERVICE_PROPERTY_TAX', creating 'PROPERTY_TAX' rows where none exist yet.
 */
public class ManualServicePropertyTaxAdvance extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxAdvance.class);
	
	@SuppressWarnings("unchecked")
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		String tableName = null;
		String columnName = null;
		String seqName = null;
		
		tableName = "SERVICE_REQUEST";
		columnName = "SERVICE_REQ_CODE";
		seqName = "SERVICE_REQ_CODE_SEQ";
		// Service request codes are generated first, on the result as submitted, before any
		// SERVICE_PROPERTY_TAX action is removed or added.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableName, columnName, seqName);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		// One KeyPattern supplies every new PROPERTY_TAX_ID drawn in the loop below.
		KeyPattern keyPatt = new KeyPattern();
		
		String taxYear = null;
		String provinceCode = null;
		String aumphur = null;
		String tumbon = null;
		
		//------ get SESSION_MANAGER ------
		taxYear = ServiceUtil.getSession4SessionManager(request, "CRI_YEAR");
		// advance to the following year
		if (taxYear!=null && Util.isNumeric(taxYear)) {
			// A numeric CRI_YEAR of N becomes N + 1; a null or non-numeric value passes on
			// unchanged into the lookup and into the new rows.
			int nextTaxYear = Integer.parseInt(taxYear) + 1;
			taxYear = String.valueOf(nextTaxYear);
		}
		
		// These criteria fill the location columns of every PROPERTY_TAX row created below.
		provinceCode = ServiceUtil.getSession4SessionManager(request, "CRI_PROVINCE_CODE");
		aumphur = ServiceUtil.getSession4SessionManager(request, "CRI_AUMPHUR");
		tumbon = ServiceUtil.getSession4SessionManager(request, "CRI_TUMBON");
		
		logger.debug("[modifyResult] - taxYear =" + taxYear);
		logger.debug("[modifyResult] - provinceCode =" + provinceCode);
		logger.debug("[modifyResult] - aumphur =" + aumphur);
		logger.debug("[modifyResult] - tumbon =" + tumbon);
		
		tableName = null;
		String actionMode = null;
		String[] tableNames = {"SERVICE_REQUEST", "SERVICE_PROPERTY_TAX", "PROPERTY_TAX"};
		
		tableName = tableNames[1];
		actionMode = "INSERT";
		logger.debug("[modifyResult] - getTableName ="+tableName);
		logger.debug("[modifyResult] - getTableMode ="+actionMode);
		// The insert and update rows are captured here, before the removal below, so that removing
		// the original actions does not lose them.
		Vector<HashMap> vServicePropertyTaxInst = EAFManualUtil.getTableValueVector(vResultProcess, tableName, actionMode);
		logger.debug("[modifyResult] - vServicePropertyTaxInst ="+vServicePropertyTaxInst);
		
		tableName = tableNames[1];
		actionMode = "UPDATE";
		logger.debug("[modifyResult] - getTableName ="+tableName);
		logger.debug("[modifyResult] - getTableMode ="+actionMode);
		Vector<HashMap> vServicePropertyTaxUpd = EAFManualUtil.getTableValueVector(vResultProcess, tableName, actionMode);
		logger.debug("[modifyResult] - vServicePropertyTaxUpd ="+vServicePropertyTaxUpd);
		
		// Only the insert rows go through the PROPERTY_TAX lookup; the update rows are rebuilt
		// separately after this loop.
		Vector<HashMap> vServicePropertyTax = vServicePropertyTaxInst;
		
		logger.debug("[modifyResult] - vServicePropertyTax ="+vServicePropertyTax);
		
		// ---- remove actions of 'SERVICE_PROPERTY_TAX' ----
		logger.debug("[modifyResult] - REMOVE ALL FROM "+tableNames[1]);
		tableName = null;
		actionMode = null;
		tableName = tableNames[1];
		actionMode = "INSERT";
		String keyField = "SERVICE_REQ_ID";
		// Both the INSERT and the UPDATE of SERVICE_PROPERTY_TAX are removed, keyed by
		// SERVICE_REQ_ID, so only the actions rebuilt below remain for that table.
		EAFManualUtil.removeInResultForProcess(vResultProcess, actionMode, tableName, keyField, true);
		actionMode = "UPDATE";
		EAFManualUtil.removeInResultForProcess(vResultProcess, actionMode, tableName, keyField, true);
		// ----------------------------------------
		
		// ---- modify/add ----
		HashMap hmDataTmp = null;
		HashMap hmAction = null;
		HashMap hmTable = null;
		HashMap hmData = null;
		PropertyTaxM propertyTaxM = null;
		String keyTmp = null;
		Object dataTmp = null;
		// Fields carried into each rebuilt SERVICE_PROPERTY_TAX action; on inserts the
		// PROPERTY_TAX_ID copied from this list is overwritten afterwards.
		String[] insertFieldNames = {"PROPERTY_TAX_ID", "SERVICE_REQ_ID", "ORGANIZE_ID", 
				"CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE"};
		// Fields copied from the service row into a new PROPERTY_TAX row, alongside the location,
		// year and status that are set explicitly.
		String[] copyFieldNames = {"ASSET_CODE", "CONT_RENT_ID", "ORGANIZE_ID", "CREATE_DATE",
				"CREATE_BY", "UPDATE_DATE", "UPDATE_BY", "TAX_AMT", "PAID_AMT", "PAID_DATE", 
				"ESTIMATE_AMT", "ESTIMATE_DATE", "ABSORB_AMT"};
		String propertyTaxIDSeqName = "PROPERTY_TAX_ID_SEQ";
		String propertyTaxID = null;
		String serviceReqID = null;
		String assetCode = null;
		for (HashMap hmTableData : vServicePropertyTax) {
			
			// propertyTaxID is reset on every row, but serviceReqID is not; a failed lookup stops
			// the process instead of reusing the previous row's result.
			propertyTaxID = null;
			keyTmp = "PROPERTY_TAX_ID";
			if (hmTableData.containsKey(keyTmp)) {
				propertyTaxID = (String)hmTableData.get(keyTmp);
			}
			
			keyTmp = "SERVICE_REQ_ID";
			if (hmTableData.containsKey(keyTmp)) {
				serviceReqID = (String)hmTableData.get(keyTmp);
			}
			
			// Unlike the two keys above, ASSET_CODE is read without a containsKey check, so a
			// missing asset code reaches the lookup as null.
			assetCode = (String)hmTableData.get("ASSET_CODE");
			
			// ---- look up the PROPERTY_TAX of the asset for the tax year ----
			try {
				// When the lookup throws, the process stops, so no row links to another row's
				// tax record or creates a duplicate one.
				propertyTaxM = serviceDao.getPropertyTaxM(assetCode, taxYear);
			} catch (PCMSException e) {
				logger.fatal("[modifyResult] - getPropertyTaxM ERROR !!!!! -- >", e);
				throw new RuntimeException(e);
			}
			// No PROPERTY_TAX exists for this asset and year, so one is created under a newly
			// drawn id; otherwise the found record's id is reused and nothing is inserted.
			if (propertyTaxM==null) {
				
				// add INSERT action of PROPERTY_TAX
				hmAction = new HashMap();
				hmTable = new HashMap();
				hmData = new HashMap();
				hmAction.put("INSERT", hmTable);
				hmTable.put(tableNames[2], hmData);
				
				// new PROPERTY_TAX_ID
				propertyTaxID = keyPatt.getKeyId(propertyTaxIDSeqName);
				hmData.put("PROPERTY_TAX_ID", propertyTaxID);
				
				// additional values
				hmData.put("PROVINCE_CODE", provinceCode);
				hmData.put("AUMPHUR", aumphur);
				hmData.put("TUMBON", tumbon);
				hmData.put("YEAR", taxYear);
				// Every PROPERTY_TAX row created here gets this fixed STATUS.
				hmData.put("STATUS", "FIN2005");
				
				// copy
				for (String fieldName : copyFieldNames) {
					// Only keys present in the service row are copied; a key mapped to null is
					// copied as null, while an absent key leaves the column unset.
					dataTmp = hmTableData.get(fieldName);
					if (hmTableData.containsKey(fieldName)) {
						
						hmData.put(fieldName, dataTmp);
					}
				}
				logger.debug("[modifyResult] - hmData (copy) = "+hmData);
				
				// The PROPERTY_TAX insert is appended ahead of the SERVICE_PROPERTY_TAX insert
				// that refers to its id.
				vResultProcess.add(hmAction);
				
			} else {
				propertyTaxID = String.valueOf(propertyTaxM.getProperty_tax_id());
			}
			// ------------------------------------------------------------
			
			// ---- add INSERT action of SERVICE_PROPERTY_TAX ----
			hmAction = new HashMap();
			hmTable = new HashMap();
			hmData = new HashMap();
			hmAction.put("INSERT", hmTable);
			hmTable.put(tableNames[1], hmData);
			
			for (String fieldName : insertFieldNames) {
				dataTmp = hmTableData.get(fieldName);
				if (hmTableData.containsKey(fieldName)) {
					hmData.put(fieldName, dataTmp);
				}
			}
			
			// The id from the lookup or the new sequence value replaces whatever PROPERTY_TAX_ID
			// the submitted row carried.
			hmData.put("PROPERTY_TAX_ID", propertyTaxID);
			logger.debug("[modifyResult] - hmData = "+hmData);
			
			// add map
			vResultProcess.add(hmAction);
		}
		
		// ---- add map of update SERVICE_PROPERTY_TAX ----
		Vector vKeyList = new Vector();
		// One key list is shared by all UPDATE actions built below, each matching its row on
		// PROPERTY_TAX_ID, SERVICE_REQ_ID and ORGANIZE_ID.
		vKeyList.add("PROPERTY_TAX_ID");
		vKeyList.add("SERVICE_REQ_ID");
		vKeyList.add("ORGANIZE_ID");
		String moduleFieldKey = "MODULE_FIELD_KEY";
		// Update rows keep their submitted PROPERTY_TAX_ID; no lookup is made and no PROPERTY_TAX
		// row is created for them.
		for (HashMap hmTableData : vServicePropertyTaxUpd) {
			
			// ---- add UPDATE action of SERVICE_PROPERTY_TAX ----
			hmAction = new HashMap();
			hmTable = new HashMap();
			hmData = new HashMap();
			hmAction.put("UPDATE", hmTable);
			hmTable.put(tableNames[1], hmData);
			hmTable.put(moduleFieldKey, vKeyList);
			
			for (String fieldName : insertFieldNames) {
				dataTmp = hmTableData.get(fieldName);
				if (hmTableData.containsKey(fieldName)) {
					hmData.put(fieldName, dataTmp);
				}
			}
			
			logger.debug("[modifyResult] - add hmData = "+hmData);
			
			// add map
			vResultProcess.add(hmAction);
			// ----------------------------------------------------
		}
		
		logger.debug("[modifyResult] - final vResultProcess =" + vResultProcess);
		return vResultProcess;
	}
	
	public boolean validateResult() {
		return true;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Vector modifyProcessManyRow(Vector vStoreActions) {
		logger.debug("[modifyResult] - vStoreActions ="+vStoreActions);
		
		// Only logs before and after delegating, so the many-row actions come back exactly as the
		// parent builds them.
		Vector newVStoreActions = super.modifyProcessManyRow(vStoreActions);
		logger.debug("[modifyResult] - newVStoreActions ="+newVStoreActions);
		
		return newVStoreActions;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public HashMap modifyLoadUpdateResult() {
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		String mainModuleID = "MD1131915240d";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID =" + mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate =" + hmMainLoadUpdate);
		
		String manyModuleID = "MD1131334496";
		// Index 0 takes the first row of the many-row module, and its PROPERTY_TAX_ID picks the
		// record to read.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, request, 0);
		logger.debug("[modifyLoadUpdateResult] - manyModuleID =" + manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate =" + hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		if (hmManyLoadUpdate!=null && !hmManyLoadUpdate.isEmpty()) {
			String propertyTaxID = (String)hmManyLoadUpdate.get("PROPERTY_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - propertyTaxID =" + propertyTaxID);
			
			PropertyTaxM propertyTaxM = null;
			try {
				// This overload takes only the id, unlike the asset code and year lookup in
				// modifyResult; a failure is logged and leaves the fields untouched.
				propertyTaxM = serviceDao.getPropertyTaxM(propertyTaxID);
			} catch (PCMSException e) {
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!", e);
				e.printStackTrace();
			}
			if (propertyTaxM!=null) {
				// The location goes into the _TMP keys of the main module's map, not into the
				// plain PROVINCE_CODE, AUMPHUR and TUMBON keys.
				hmMainLoadUpdate.put("PROVINCE_CODE_TMP", propertyTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR_TMP", propertyTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON_TMP", propertyTaxM.getTumbon());
			}
		}
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		// hmLoadUpdateResult is only logged; the parent's result is what gets returned.
		return super.modifyLoadUpdateResult();
	}
}
