/*
 * Saves a RECEIVE_INSTALLMENT record. modifyResult stamps a RECEIVE_INSTALL_CODE from the
 * RECEIVE_INSTALL_CODE_SEQ sequence before the save, and doSuccess afterwards sends the saved
 * row's id, organisation and updater to UpdateWorkFlowAndStatus. The ACTION_DETAIL session map
 * supplies the action, which defaults to FINANCE_TICKET_SAVE when none is set.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TicketCashingManual extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(TicketCashingManual.class);

	public TicketCashingManual() {
		
	}

	public Vector modifyResult() {
		logger.debug("[modifyResult] Class initialized");
		
		String tableName = "RECEIVE_INSTALLMENT";
		String columnName = "RECEIVE_INSTALL_CODE";
		String seqID = "RECEIVE_INSTALL_CODE_SEQ";
		
		Vector EAFStatement = getResultForProcess();
		
		logger.debug("[modifyResult] EAFStatement="+EAFStatement);
				
		EAFStatement = FinanceBackendUtil.generateIssueCode(EAFStatement, tableName, columnName, seqID);
		
		logger.debug("[modifyResult] after generate GENERATE_FUJI_CODE, result="+EAFStatement);
		
		return EAFStatement;
	}

	public boolean validateResult() {
		
		return true;
	}
	
	@Override
	public void doSuccess() {
		logger.debug("[doSuccess] doSuccess init");
		
		HashMap mapSuccess = null;
		HashMap mapActionResult = null;
		HashMap mapTblData  = null;
		String _sTableName = "";
		String[] aIdNo = new String[1];
		String _sOrgID = "";
		String _sUpdateBy = "";	
		HashMap<String, Object>    OBJ = (HashMap<String, Object>) request
		.getSession().getAttribute("ACTION_DETAIL");
		
		Vector vectResult = getResultForProcess();
		logger.debug("[doSuccess] resultVector="+vectResult);
		
		// An empty result vector makes get(0) throw.
		mapSuccess = (HashMap)vectResult.get(0);

		if (mapSuccess != null) {
			// only the first action entry of the result is processed
			Iterator iterator = mapSuccess.keySet().iterator();
			
			_sTableName = (String) iterator.next();

			mapActionResult = (HashMap) mapSuccess.get(_sTableName);

			// Row data sits under the action key, then under RECEIVE_INSTALLMENT;
			// RECEIVE_INSTALL_ID becomes the single entry of UNIQUE.
			mapTblData = (HashMap) mapActionResult.get("RECEIVE_INSTALLMENT");

			aIdNo[0] = (String) mapTblData.get("RECEIVE_INSTALL_ID");

			_sOrgID = (String) mapTblData.get("ORGANIZE_ID");

			_sUpdateBy = (String) mapTblData.get("UPDATE_BY");
			
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			
			if (OBJ == null) {					
				OBJ = new HashMap<String, Object>();
			}

			// COMMENT and USERNAME are defaulted only together with ACTION, so a preset action
			// keeps the session's own values.
			if (OBJ.get("ACTION") == null) {					
				OBJ.put("ACTION", "FINANCE_TICKET_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", _sUpdateBy);
			}
			
			OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", _sOrgID);
			OBJ.put("ACTION_TYPE", _sTableName);
			
			logger.debug("[doSuccess] PROCESSING, OBJ="+OBJ);
			// Update failures are printed and swallowed, so doSuccess returns normally.
			try {
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		logger.debug("[doSuccess] SUCCESS, OBJ="+OBJ);
	}
}
