package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.ResponseDepositItemCriteriaM;

import org.json.JSONObject;

public interface ResponseDepositItemDAO {
	/**
	 * Despite the "get" prefix, this returns nothing: it sets the status on RESPONSE_DEPOSIT and,
	 * when given, on its items and their receive installments.
	 */
	public void getUpdateReceiveInstallmentByDepositID(
			String depositId, 
			String depositStatus,
			String itemStatus,
			String recInstallSatus
			) throws Exception;
	
	public void updateReceiveInstallmentByApproveResponse(
			String responseDepositID,
			String mainStatus,
			String recInstallSatus) throws Exception;
	
	public void updateStatusByReturnResponse(
			String receiveInstallID,
			String itemStatus) throws Exception;

	/**
	 * Returns the cheque-cashing summary for the given criteria as JSON.
	 */
	public JSONObject getSummaryChequeCashing(
			ResponseDepositItemCriteriaM criteriaM)
			throws PCMSException;
}
