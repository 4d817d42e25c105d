package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.ResponseDepositItemCriteriaM;

import org.json.JSONObject;

public interface ResponseDepositItemDAO {
	/**
	 * Despite the "get" prefix, this returns nothing and applies an update driven by the bank id,
	 * status and error details.
	 */
	public void getUpdateReceiveInstallmentByDepositID(
			String bankID, 
			String status,
			String errorCode,
			String errorMessage
			) throws Exception;
	
	public void updateReceiveInstallmentByApproveResponse(
			String receiveInstallmentId,
			String flag,
			String errorMessage) throws Exception;
	
	public void updateStatusByReturnResponse(
			String receiveInstallmentId,
			String flag) throws Exception;

	/**
	 * Returns the cheque-cashing summary for the given criteria as JSON.
	 */
	public JSONObject getSummaryChequeCashing(
			ResponseDepositItemCriteriaM criteriaM)
			throws PCMSException;
}
