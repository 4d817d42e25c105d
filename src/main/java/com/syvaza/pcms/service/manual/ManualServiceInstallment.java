/*
 * Post-processes the pending save result for a manual service installment form. modifyResult
 * passes the vector from getResultForProcess to ServiceUtil.generateKeyFromKeyPattern, together
 * with the SERVICE_REQUEST table, SERVICE_REQ_CODE column and SERVICE_REQ_CODE_SEQ sequence names,
 * and returns the vector that call gives back.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.util.ServiceUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServiceInstallment extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(ManualServiceInstallment.class);
	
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
		
		return vResultProcess;
	}

	public boolean validateResult()
	{
		// No check is made, so every result is accepted.
		return true;
	}
	
}
