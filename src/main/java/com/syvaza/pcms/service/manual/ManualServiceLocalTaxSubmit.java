/*
 * Prepares the framework's save data for a service request with its local tax rows, and adds
 * values when a record is loaded for update. modifyResult scans each insert or update action map
 * and reads ORGANIZE_ID and SERVICE_REQ_ID from SERVICE_REQUEST. It drops every column of
 * SERVICE_LOCAL_TAX except the key and audit columns from both INSERT and UPDATE actions. The
 * vector then goes to ServiceUtil.generateKeyFromKeyPattern, which fills SERVICE_REQ_CODE.
 * modifyLoadUpdateResult looks up the local tax record named by the many-module session data and
 * copies its area fields into the main module's session map. modifyProcessManyRow only logs and
 * delegates.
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
 * Save Standard Local Tax and auto generate Key Format
 *
 */
public class ManualServiceLocalTaxSubmit extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxSubmit.class);
	
	/**
	 * modifyResult>Method>Standard Local TAx>Save data
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		// Get EAF Data Result
		Vector vResultProcess = super.getResultForProcess(); 
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		
		
		//----- Search Key in EAF Result-----//
		String[] tableNames = {"SERVICE_REQUEST", "SERVICE_LOCAL_TAX", "LOCAL_TAX"};
		String insertMode = "INSERT", updateMode = "UPDATE";
		String mainTableName = tableNames[0];
		String manyTable = tableNames[1];
		
		String serviceSeqIdFName="SERVICE_REQ_ID", organizeIdFName="ORGANIZE_ID";
		String serviceSeqID = null, organizeID = null, keyStrTmp = null;
		HashMap actionHMTmp = null, tableHMTmp = null;
		HashMap dataHMTmp = null;
		Vector deleteFields = new Vector();
		Vector<HashMap> vLocalTax = new Vector<HashMap>();
		HashMap hmLocalTax = null;
		
		//----Get ServiceReqID----//
		for(Object obj: vResultProcess){
			// Each element is read as a map keyed by action name whose value maps table names to
			// column maps; when an element holds both "INSERT" and "UPDATE", the INSERT tables are
			// used.
			actionHMTmp = (HashMap)obj;
			if(actionHMTmp!=null && actionHMTmp.containsKey(insertMode)){
				tableHMTmp = (HashMap)actionHMTmp.get(insertMode);//[SERVICE_REQUEST,[...], SERVICE_LOCAL_TAX, SERVICE_LOCAL_TAX2)
			}else if(actionHMTmp!=null && actionHMTmp.containsKey(updateMode)){
				 tableHMTmp = (HashMap)actionHMTmp.get(updateMode);//[SERVICE_REQUEST,[...], SERVICE_LOCAL_TAX, SERVICE_LOCAL_TAX2)
			}
			
			if(tableHMTmp!=null && tableHMTmp.containsKey(mainTableName)){
				dataHMTmp = (HashMap)tableHMTmp.get(mainTableName);
				// Only non-empty values are taken, so across several actions the last non-empty
				// ORGANIZE_ID and SERVICE_REQ_ID seen are the ones kept.
				if(dataHMTmp.containsKey(organizeIdFName) && !Util.empty((String)dataHMTmp.get(organizeIdFName))){
					organizeID = (String)dataHMTmp.get(organizeIdFName);
				}
				if(dataHMTmp.containsKey(serviceSeqIdFName) && !Util.empty((String)dataHMTmp.get(serviceSeqIdFName))){
					serviceSeqID = (String)dataHMTmp.get(serviceSeqIdFName);
				}
				
			}
			
			
			//Get Many Table(SERVICE_LOCAL_TAX) and Delete Fields
			if(tableHMTmp!=null && tableHMTmp.containsKey(manyTable)){
				dataHMTmp = (HashMap)tableHMTmp.get(manyTable);
				for (Object objK: dataHMTmp.keySet()) {
					keyStrTmp = (String)objK;
					// Key and audit columns are kept, compared without regard to case, and every
					// other column is marked for removal. With columns LOCAL_TAX_ID, YEAR and
					// TAX_AMT, deleteFields gets YEAR and TAX_AMT. A column found in several
					// actions is added once per action.
					if(!"LOCAL_TAX_ID".equalsIgnoreCase(keyStrTmp) && !"SERVICE_REQ_ID".equalsIgnoreCase(keyStrTmp) && !"ORGANIZE_ID".equalsIgnoreCase(keyStrTmp)
							&& !"CREATE_BY".equalsIgnoreCase(keyStrTmp) && !"CREATE_DATE".equalsIgnoreCase(keyStrTmp) 
							&& !"UPDATE_BY".equalsIgnoreCase(keyStrTmp) && !"UPDATE_DATE".equalsIgnoreCase(keyStrTmp)){
						
						deleteFields.add(objK);
					}
				}
				
				
				//----Collect Many Data of Local Tax----//
				hmLocalTax = ServiceUtil.getAttributeDataFromHashMap(LocalTaxM.class,dataHMTmp);//Get Only Attribute in Model
				vLocalTax.add(hmLocalTax);
			}
		}
		
		logger.debug("[modifyResult] - vLocalTax ="+vLocalTax);
		
		logger.debug("[modifyResult] - get serviceSeqID ="+serviceSeqID);
		logger.debug("[modifyResult] - get organizeID ="+organizeID);
		logger.debug("[modifyResult] - deleteFields ="+deleteFields);
		
		//----- Delete SpecDetail Fields-------//
		String tableName = tableNames[1];
		String[] keyFields = {};
		// The same column list is removed from SERVICE_LOCAL_TAX under both INSERT and UPDATE
		// below, so only its key and audit columns stay in either action.
		keyFields = (String[]) deleteFields.toArray(new String[deleteFields.size()]);
		
		//Insert				
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, insertMode, keyFields);
		
		//Update
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, updateMode, keyFields);
		
		
		//----- Generate Format Key-----//
		String moduleTableName = "SERVICE_REQUEST";
		String moduleColumnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";
		// Key generation runs after the column removal, and its returned vector replaces
		// vResultProcess, so the caller receives the generator's result rather than the original
		// vector.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, moduleTableName, moduleColumnName, seqID);
		logger.debug("[modifyResult] - new vResultProcess ="+vResultProcess);
		
		return vResultProcess;
	}
	
	public boolean validateResult() {
		return true; //For pass working
	}
	
	@Override
	public HashMap modifyLoadUpdateResult() {
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		HashMap hmLoadUpdateResult= super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult ="+hmLoadUpdateResult);
		
		//Main Mapping ID Search
		String mainModuleID = "MD1131915240h";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, this.request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID ="+mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate ="+hmMainLoadUpdate);
		
		String manyModuleID = "MD1131439660h";
		// The many-module data is read from the session with an extra argument 0, and only its
		// LOCAL_TAX_ID is used below.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, this.request,0);//Each Loop ResultData from Session
		logger.debug("[modifyLoadUpdateResult] - manyModuleID ="+manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate ="+hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		// The lookup runs only when the many-module map has data; otherwise the main map is left
		// as read.
		if(hmManyLoadUpdate!=null && !hmManyLoadUpdate.isEmpty()){
			String localTaxID = (String)hmManyLoadUpdate.get("LOCAL_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - localTaxID ="+localTaxID);
			LocalTaxM localTaxM =null;
			try {
				localTaxM = serviceDao.getLocalTaxM(localTaxID);
			} catch (PCMSException e) {
				// A DAO failure is logged and leaves localTaxM null, so no area fields are set and
				// loading goes on.
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!",e);
				e.printStackTrace();
			}
			if(localTaxM!=null){
				// The values go under _TMP keys, not the plain column names, so existing
				// PROVINCE_CODE, AUMPHUR and TUMBON entries in the main map are not overwritten.
				hmMainLoadUpdate.put("PROVINCE_CODE_TMP", localTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR_TMP", localTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON_TMP", localTaxM.getTumbon());
			}
		}
		
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult ="+hmLoadUpdateResult);
		// The result handed back comes from the parent's modifyLoadUpdateResult, not from
		// hmLoadUpdateResult as logged above.
		return super.modifyLoadUpdateResult();
	}
	
	//Add More Happen Event During the Loop Many Row
	@SuppressWarnings("unchecked")
	@Override
	public Vector modifyProcessManyRow(Vector vStoreActions){
		// Logs the many-row actions and hands them to the parent unchanged.
		logger.debug("[modifyProcessManyRow] - vStoreActions ="+vStoreActions);
		return super.modifyProcessManyRow(vStoreActions);
	}

}
