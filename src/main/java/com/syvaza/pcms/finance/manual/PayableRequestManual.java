/*
 * Stamps a generated PAYABLE_CODE, drawn with the PAYABLE_CODE_SEQ sequence, on the PAYABLE row
 * before the framework saves it; doSuccess is not overridden.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

public class PayableRequestManual  extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(PayableRequestManual.class);
	
	public PayableRequestManual() {
	}
	

	/**
	 * The statement vector returned by generateIssueCode replaces the framework's result.
	 */
	public Vector modifyResult() {
		Vector vResultForProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultForProcess="+vResultForProcess);

		
		String tableName = "PAYABLE";
		String columnName = "PAYABLE_CODE";
		String seqID = "PAYABLE_CODE_SEQ";	
		
		logger.debug("[modifyResult] - tableName="+tableName);
		logger.debug("[modifyResult] - columnName="+columnName);
		logger.debug("[modifyResult] - seqID="+seqID);

		vResultForProcess = FinanceBackendUtil.generateIssueCode(vResultForProcess, tableName, columnName, seqID);
				
		logger.debug("[modifyResult] - vResultForProcess="+vResultForProcess);
		
		return vResultForProcess;
		
	}
	
	/**
	 * Every result passes; nothing is checked before the save.
	 */
	public boolean validateResult() {

		
		return true;
	}

}
