/*
 * Prepares save data for local tax history and fills area fields when a record is loaded for
 * update. modifyResult removes a fixed list of columns from LOCAL_TAX in both INSERT and UPDATE
 * actions of the framework result, then returns the same vector. modifyLoadUpdateResult reads the
 * main and many module data from the session and fetches the local tax record named by
 * LOCAL_TAX_ID. It writes that record's province, AUMPHUR and TUMBON into the main map under the
 * plain column names.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.util.EAFManual;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Save history Local Tax
 *
 */
public class ManualServiceLocalTaxUpdateForRecord extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxUpdateForRecord.class);
	
	/**
	 * modifyResult>Method>History Local Tax>Save data
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		// Get EAF Data Result
		Vector vResultProcess = super.getResultForProcess(); 
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		
		
		//----- Fields to remove from EAF Result-----//
		String[] tableNames = {"PROPERTY_LAND", "LOCAL_TAX"};
		String tableName = tableNames[1];
		
		// Each listed column is dropped from LOCAL_TAX under both actions, while any column not
		// listed, such as LOCAL_TAX_ID, is kept; to keep another column out of the save, add it
		// here.
		String[] keyFields = {"ABSORB_AMT","ASSET_CODE", "CUSTOMER_FULLNAME", "ESTIMATE_AMT", "ESTIMATE_UPDATE_AMT", "IS_UPDATE",  "LAND_NUMBER", "NGAN_NUMBER", "RAI_NUMBER", "RECEIVE_AMT", "REMAIN_AMT", "REMARK", "ROWNUM", "SAVING_AMT",  "SQW1_UNIT", "SQW2_UNIT", "SQW3_UNIT", "SQW4_UNIT", "SQW5_UNIT", "SQW_NUMBER", "TAX_AMT", "UPDATE_DATE_SHOW"};
		
		//Insert				
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, "INSERT", keyFields);
		
		//Update
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, "UPDATE", keyFields);
		
		
		logger.debug("[modifyResult] - new vResultProcess ="+vResultProcess);
		// Removal acts on vResultProcess passed in, and that same vector is returned.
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
		String mainModuleID = "MD1132159840a";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, this.request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID ="+mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate ="+hmMainLoadUpdate);
		
		String manyModuleID = "MD113221235a";
		// The many-module session data is read with an extra argument 0, and only its LOCAL_TAX_ID
		// is used.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, this.request,0);//Each Loop ResultData from Session
		logger.debug("[modifyLoadUpdateResult] - manyModuleID ="+manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate ="+hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		// The lookup runs only when the many-module map holds data; otherwise the main map is left
		// as read.
		if(hmManyLoadUpdate!=null && !hmManyLoadUpdate.isEmpty()){
			String localTaxID = (String)hmManyLoadUpdate.get("LOCAL_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - localTaxID ="+localTaxID);
			LocalTaxM localTaxM =null;
			try {
				localTaxM = serviceDao.getLocalTaxM(localTaxID);
			} catch (PCMSException e) {
				// A DAO failure is logged and leaves localTaxM null, so no fields are set and
				// loading goes on.
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!",e);
				e.printStackTrace();
			}
			if(localTaxM!=null){
				// The plain column names are used here, so these puts overwrite any PROVINCE_CODE,
				// AUMPHUR and TUMBON already in the main map.
				hmMainLoadUpdate.put("PROVINCE_CODE", localTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR", localTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON", localTaxM.getTumbon());
			}
		}
		
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult ="+hmLoadUpdateResult);
		return super.modifyLoadUpdateResult();
	}
	
}
