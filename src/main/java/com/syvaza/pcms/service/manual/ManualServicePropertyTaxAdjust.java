/*
 * Turns the PROPERTY_TAX insert of a pending save into an update and records the adjustment.
 * modifyResult scans the action maps, moves the tables of the INSERT that holds PROPERTY_TAX under
 * a new UPDATE keyed by ORGANIZE_ID and PROPERTY_TAX_ID, and copies the SERVICE_REQUEST id into
 * SERVICE_PROPERTY_TAX. It then writes an adjustment record through the DAO and generates service
 * request codes. validateResult reports whether that DAO insert succeeded, so it is meaningful
 * only after modifyResult has run.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Modifies the result of {@link com.master.util.ProcessHelper#getResultForProcess()}
 * so that the 'PROPERTY_TAX' insert becomes an update and the adjustment is recorded.
 */
public class ManualServicePropertyTaxAdjust extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxAdjust.class);
	
	/**
	 * Set by modifyResult and read by validateResult; it is false on a fresh instance and keeps
	 * its previous value when no property tax id is found.
	 */
	private boolean isValid;
	
	@SuppressWarnings("unchecked")
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		
		String propertyTaxIDFieldname = "PROPERTY_TAX_ID";
		String organizeIDFieldname = "ORGANIZE_ID";
		String remarkFieldname = "REMARK";
		
		String propertyTaxID = null;
		String organizeID = null;
		String remark = null;
		
		String[] tableNames = {"SERVICE_REQUEST", "PROPERTY_TAX", "SERVICE_PROPERTY_TAX"};
		// Column names that identify the row for the UPDATE built in the loop.
		Vector moduleFieldKey = new Vector();
		moduleFieldKey.add(organizeIDFieldname);
		moduleFieldKey.add(propertyTaxIDFieldname);
		
		String insertAction = "INSERT";
		String updateAction = "UPDATE";
		
		HashMap actionHM = null;
		HashMap newActionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String tableName = null;
		Object removeObj = null;
		
		String serviceReqID = null;
		// When several inserts carry PROPERTY_TAX, the last one found supplies the id, remark and
		// action used after the loop.
		for (Object obj : vResultProcess) {
			actionHM = (HashMap)obj;
			if (actionHM.containsKey(insertAction)) {
				tableHM = (HashMap)actionHM.get(insertAction);
				tableName = tableNames[1];
				
				if (tableHM.containsKey(tableName)) {
					// turn the INSERT of PROPERTY_TAX into an UPDATE keyed by organize and property tax id
					actionHM.remove(insertAction);
					// The action is only marked here and dropped after the loop, because removing
					// from vResultProcess while the for-each walks it would throw
					// ConcurrentModificationException.
					removeObj = obj;
					
					dataHM = (HashMap)tableHM.get(tableName);
					if (dataHM.containsKey(propertyTaxIDFieldname)) {
						propertyTaxID = (String)dataHM.get(propertyTaxIDFieldname);
					}
					if (dataHM.containsKey(organizeIDFieldname)) {
						organizeID = (String)dataHM.get(organizeIDFieldname);
					}
					// REMARK is taken out of the row data and passed to insertPropertyTaxToAdjust
					// rather than written with PROPERTY_TAX.
					if (dataHM.containsKey(remarkFieldname)) {
						remark = (String)dataHM.get(remarkFieldname);
						dataHM.remove(remarkFieldname);
					}
					if (dataHM.containsKey("CAUSE_TYPE")) {
						dataHM.remove("CAUSE_TYPE");
					}
					
					newActionHM = new HashMap();
					// The same tableHM is reused, so every table of the removed INSERT,
					// SERVICE_REQUEST and SERVICE_PROPERTY_TAX included, is carried under UPDATE,
					// with MODULE_FIELD_KEY stored beside the tables.
					newActionHM.put(updateAction, tableHM);
					tableHM.put("MODULE_FIELD_KEY", moduleFieldKey);
				}
				
				// SERVICE_REQUEST is read before SERVICE_PROPERTY_TAX in the same action map so
				// its id can be copied; a SERVICE_PROPERTY_TAX row is overwritten only when it
				// already has a SERVICE_REQ_ID key.
				tableName = tableNames[0];
				if (tableHM.containsKey(tableName)) {
					dataHM = (HashMap)tableHM.get(tableName);
					if (dataHM.containsKey("SERVICE_REQ_ID")) {
						serviceReqID = (String)dataHM.get("SERVICE_REQ_ID");
					}
				}
				
				tableName = tableNames[2];
				if (tableHM.containsKey(tableName)) {
					dataHM = (HashMap)tableHM.get(tableName);
					if (dataHM.containsKey("SERVICE_REQ_ID")) {
						dataHM.put("SERVICE_REQ_ID", serviceReqID);
					}
				}
			}
		}
		if (removeObj != null) {
			vResultProcess.remove(removeObj);
		}
		logger.debug("[modifyResult] - removed vResultProcess =" + vResultProcess);
		
		// The adjustment record is written straight through the DAO, outside the returned actions,
		// and its success or failure sets what validateResult reports.
		if (!Util.empty(propertyTaxID)) {
			try {
				serviceDao.insertPropertyTaxToAdjust(propertyTaxID, remark);
				isValid = true;
			} catch (PCMSException e) {
				logger.fatal("[modifyResult] ERROR!!! insert adjust =", e);
				isValid = false;
			}
		}
		
		// newActionHM is null when no 'PROPERTY_TAX' insert was found; then nothing is added to
		// the result.
		if (newActionHM != null)
			vResultProcess.add(newActionHM);
		
		String moduleTableName = tableNames[0];
		String moduleColumnName = "SERVICE_REQ_CODE";
		String seqIDName = "SERVICE_REQ_CODE_SEQ";
		// Runs after the UPDATE is appended, so key generation sees the rebuilt result; the vector
		// it returns replaces vResultProcess.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, moduleTableName, moduleColumnName, seqIDName);
		
		logger.debug("[modifyResult] - new vResultProcess =" + vResultProcess);
		
		return vResultProcess;
	}
	
	public boolean validateResult() {
		return isValid;
	}
}
