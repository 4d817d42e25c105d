/*
 * Prepares save and load data for a local tax record form. modifyResult walks the save result,
 * reading ORGANIZE_ID and SERVICE_REQ_ID from SERVICE_REQUEST. It also collects every
 * SERVICE_LOCAL_TAX field outside a fixed keep-list, strips those fields from both the INSERT and
 * UPDATE actions for that table, and then generates the service code. modifyLoadUpdateResult looks
 * up the LocalTaxM for the many module's LOCAL_TAX_ID and copies its province, aumphur and tumbon
 * into the main module's session data.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.LocalTaxM;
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
 * <pre>
 * บันทึกข้อมูลนำเงินส่งเข้ากองทุน
 * </pre>
 */
public class ManualServiceLocalTaxRecord extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxRecord.class);

	public Vector modifyResult()
	{
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		// remove transfer field from actual table used
		String[] tableNames = {"SERVICE_REQUEST", "SERVICE_LOCAL_TAX", "LOCAL_TAX"};
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String mainTableName = tableNames[0];
		String manyTable = tableNames[1];
		
		String serviceSeqIdFName = "SERVICE_REQ_ID";
		String organizeIdFName = "ORGANIZE_ID";
		String serviceSeqID = null;
		String organizeID = null;
		
		String keyStrTmp = null;
		// These holders are declared outside the loop, so when an action map has neither INSERT
		// nor UPDATE, tableHMTmp keeps the previous element's table map.
		HashMap actionHMTmp = null;
		HashMap tableHMTmp = null;
		HashMap dataHMTmp = null;
		// Collects field names across all actions; a name seen in two action maps is added twice.
		Vector deleteFields = new Vector();
		
		// additional custom
		Vector vLocalTax = new Vector();
		// vLocalTax and the two IDs above are only logged; nothing else in the method reads them.
		HashMap hmLocalTax = null;
		
		// loop get data
		for (Object obj : vResultProcess)
		{
			actionHMTmp = (HashMap) obj;
			if (actionHMTmp != null && actionHMTmp.containsKey(insertMode))
			{
				tableHMTmp = (HashMap) actionHMTmp.get(insertMode);
			}
			else if (actionHMTmp != null && actionHMTmp.containsKey(updateMode))
			{
				tableHMTmp = (HashMap) actionHMTmp.get(updateMode);
			}
			
			// get ID from main module head
			if (tableHMTmp != null && tableHMTmp.containsKey(mainTableName))
			{
				dataHMTmp = (HashMap) tableHMTmp.get(mainTableName);
				// Only non-empty values overwrite, so with several SERVICE_REQUEST entries the
				// last non-empty value wins.
				if (dataHMTmp.containsKey(organizeIdFName) && !Util.empty((String)dataHMTmp.get(organizeIdFName)))
					organizeID = (String) dataHMTmp.get(organizeIdFName);
				
				if (dataHMTmp.containsKey(serviceSeqIdFName) && !Util.empty((String)dataHMTmp.get(serviceSeqIdFName)))
					serviceSeqID = (String) dataHMTmp.get(serviceSeqIdFName);
			}
			
			// get data from module one to many
			if (tableHMTmp != null && tableHMTmp.containsKey(manyTable))
			{
				dataHMTmp = (HashMap) tableHMTmp.get(manyTable);
				
				for (Object objK : dataHMTmp.keySet())
				{
					keyStrTmp = (String) objK; // can cast this way
					
					// เหลือแค่ Field ที่ set manual ไม่ต้องบันทึก
					if ( "LOCAL_TAX_ID".equalsIgnoreCase(keyStrTmp) || "SERVICE_REQ_ID".equalsIgnoreCase(keyStrTmp) 
							|| "ORGANIZE_ID".equalsIgnoreCase(keyStrTmp) || "CREATE_BY".equalsIgnoreCase(keyStrTmp)
							|| "CREATE_DATE".equalsIgnoreCase(keyStrTmp) || "UPDATE_BY".equalsIgnoreCase(keyStrTmp)
							|| "UPDATE_DATE".equalsIgnoreCase(keyStrTmp))
						continue;
					else
						deleteFields.add(objK);	// must set object to remove
				}	// for keySet
				
				// The conversion reads dataHMTmp before any field is removed, so it sees the full
				// row.
				hmLocalTax = ServiceUtil.getAttributeDataFromHashMap(LocalTaxM.class, dataHMTmp);
				vLocalTax.add(hmLocalTax);
			}	// for module manytable
		}	// for vResult
		
		logger.debug("[modifyResult] - get vLocalTax =" + vLocalTax);
		
		logger.debug("[modifyResult] - get serviceSeqID =" + serviceSeqID);
		logger.debug("[modifyResult] - get organizeID =" + organizeID);
		
		logger.debug("[modifyResult] - deleteFields =" + deleteFields);
		
		// remove field key by field
		String tableName = tableNames[1]; // this is one to many, use SERVICE_LOCAL_TAX for table
		
		String[] keyFields = new String[0];
		// The array is sized to deleteFields, so toArray fills it in place; an empty vector gives
		// an empty array and nothing is removed.
		keyFields = (String[]) deleteFields.toArray(new String[deleteFields.size()]);
		
		// Removal runs for both the INSERT and UPDATE actions of SERVICE_LOCAL_TAX, so only the
		// seven kept fields remain in either.
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, insertMode, keyFields);
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, updateMode, keyFields);
		
		// finally, generate service code
		String moduleTableName = "SERVICE_REQUEST";
		String moduleColumnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";
		// Key generation runs last, on the vector after the field removal.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, moduleTableName, moduleColumnName, seqID);
		
		logger.debug("[modifyResult] - new vResultProcess =" + vResultProcess);
		
		return vResultProcess;
	}

	public boolean validateResult()
	{
		return true;
	}

	
	@Override
	public HashMap modifyLoadUpdateResult()
	{
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		// find control module ID
		String mainModuleID = "MD1131915240j";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		
		logger.debug("[modifyLoadUpdateResult] - mainModuleID =" + mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate =" + hmMainLoadUpdate);
		
		// find control module ID
		String manyModuleID = "MD1131536542j";
		// Index 0 is passed here, unlike in the main-module call; only this map's LOCAL_TAX_ID
		// drives the LocalTaxM lookup.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, request, 0);
		
		logger.debug("[modifyLoadUpdateResult] - manyModuleID =" + manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate =" + hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		if (hmManyLoadUpdate != null && !hmManyLoadUpdate.isEmpty())
		{
			String localTaxID = (String) hmManyLoadUpdate.get("LOCAL_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - localTaxID =" + localTaxID);
			
			
			LocalTaxM localTaxM = null;
			try
			{
				localTaxM = serviceDao.getLocalTaxM(localTaxID);
			}
			catch (PCMSException e)
			{
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!", e);
				e.printStackTrace();
			}
			
			if (localTaxM != null)
			{
				// put to main module key for load update
				hmMainLoadUpdate.put("PROVINCE_CODE_TMP", localTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR_TMP", localTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON_TMP", localTaxM.getTumbon());
			}
		}
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		// The keys are added only to the session map fetched above; hmLoadUpdateResult is only
		// logged, and the returned map comes from the superclass.
		return super.modifyLoadUpdateResult();
	}
	
}
