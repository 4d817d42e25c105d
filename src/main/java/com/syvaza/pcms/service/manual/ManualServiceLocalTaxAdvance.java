/*
 * Handles a local tax advance form. modifyResult runs service code generation on the save result
 * and marks it valid. modifyLoadUpdateResult reads the main and one-to-many module data from the
 * session and fetches the LocalTaxM for the many module's LOCAL_TAX_ID. It then copies that
 * record's province, aumphur and tumbon into the main module's session data under *_TMP keys.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.EAFManual;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServiceLocalTaxAdvance extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxAdvance.class);
	
	private boolean isValid;
	
	public Vector modifyResult()
	{
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		// generate service code
		String tableName = "SERVICE_REQUEST";
		String columnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableName, columnName, seqID);
		
		logger.debug("[modifyResult] - new vResultProcess =" + vResultProcess);
		
		// Set unconditionally after key generation, so validateResult returns true once
		// modifyResult has run and false before that.
		this.isValid = true;
		
		return vResultProcess;
	}

	public boolean validateResult()
	{
		return this.isValid;
	}
	
	@Override
	public HashMap modifyLoadUpdateResult()
	{
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult =" + hmLoadUpdateResult);
		
		// find control module ID
		String mainModuleID = "MD1131915240p";
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		
		logger.debug("[modifyLoadUpdateResult] - mainModuleID =" + mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate =" + hmMainLoadUpdate);
		
		// find control module ID
		String manyModuleID = "MD1131334496p";
		// Index 0 is passed here, unlike in the main-module call; only the map this returns is
		// consulted for LOCAL_TAX_ID.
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
		
		// The returned map is whatever the superclass produces; this method only adds keys to the
		// session map above.
		return super.modifyLoadUpdateResult();
	}
}
