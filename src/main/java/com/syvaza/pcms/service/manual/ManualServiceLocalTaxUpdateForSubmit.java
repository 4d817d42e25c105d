/*
 * Adjusts the generic save and load-for-update flows for LOCAL_TAX records. modifyResult strips a
 * fixed list of columns from the LOCAL_TAX data of both the INSERT and the UPDATE actions of the
 * pending result, so only the remaining fields are written. modifyLoadUpdateResult takes the first
 * row of one module's session data, fetches the local tax record named by its LOCAL_TAX_ID, and
 * copies that record's province, aumphur and tumbon into the other module's session map before
 * deferring to the parent.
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
 * Modifies the result of {@link com.master.util.ProcessHelper#getResultForProcess()}
 * before it is saved on table name = 'LOCAL_TAX'.
 */
public class ManualServiceLocalTaxUpdateForSubmit extends ProcessHelper implements ProcessAction {
	
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxUpdateForSubmit.class);
	
	/**
	 * Removes the display-only fields of 'LOCAL_TAX' from the INSERT and UPDATE actions.
	 */
	@SuppressWarnings("unchecked")
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		String tableName = null;
		String[] tableNames = {"PROPERTY_LAND", "LOCAL_TAX"};
		
		tableName = tableNames[1];
		// Both removal calls use this one list, so a field added here is dropped from inserts and
		// updates alike; their return values are not used, and the vector passed in is the one
		// returned.
		String[] fieldRemoveNames = {"IS_PROPERTY_TAX_PAID", "ROWNUM", "CUSTOMER_FULLNAME", 
				"SQW_TAX", "IS_PAID_PROPERTY_TAX", "REMARK", "ADJUST_FLG", "LAND_NUMBER"};
		
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, "INSERT", fieldRemoveNames);
		EAFManualUtil.removeFieldFromEAFResult(vResultProcess, tableName, "UPDATE", fieldRemoveNames);
		
		logger.debug("[modifyResult] - new vResultProcess =" + vResultProcess);
		
		return vResultProcess;
	}
	
	/**
	 * Accepts every result, so this helper never blocks the save.
	 */
	public boolean validateResult() {
		return true;
	}
	
	/**
	 * Fills the location fields of the main module from the selected local tax record.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public HashMap modifyLoadUpdateResult() {
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		// hmLoadUpdateResult is only logged; the value returned comes from
		// super.modifyLoadUpdateResult().
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		String mainModuleID = "MD1132159840";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID =" + mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate =" + hmMainLoadUpdate);
		
		String manyModuleID = "MD113221235";
		// Index 0 takes the first row of the many-row module, so only that row's LOCAL_TAX_ID is
		// used.
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, request, 0);
		logger.debug("[modifyLoadUpdateResult] - manyModuleID =" + manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate =" + hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		if (hmManyLoadUpdate!=null && !hmManyLoadUpdate.isEmpty()) {
			String localTaxID = (String)hmManyLoadUpdate.get("LOCAL_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - localTaxID =" + localTaxID);
			
			LocalTaxM localTaxM = null;
			// A failed lookup is logged and leaves localTaxM null, so the location fields below
			// stay as they were and the load goes on.
			try {
				localTaxM = serviceDao.getLocalTaxM(localTaxID);
			} catch (PCMSException e) {
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!", e);
				e.printStackTrace();
			}
			if (localTaxM !=null) {
				// These writes overwrite any values the main module's map already held under the
				// same three keys.
				hmMainLoadUpdate.put("PROVINCE_CODE", localTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR", localTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON", localTaxM.getTumbon());
			}
		}
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		return super.modifyLoadUpdateResult();
	}
}
