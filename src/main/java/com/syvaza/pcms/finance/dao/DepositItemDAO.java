/*
 * Declares deposit-slip operations: a cheque-cashing summary as JSON, a contract-rent lookup as a
 * string map, and status updates across the deposit records for one deposit ID.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.DepositItemCriteriaM;

import java.util.HashMap;

import org.json.JSONObject;

public interface DepositItemDAO {

	/**
	 * Method just only summary cheque cashing to jsonobject
	 */
	public JSONObject getSummaryChequeCashing(DepositItemCriteriaM criM) throws PCMSException;
	
	public HashMap<String,String> getHContRentInfoDepositSlip(HashMap<String, ?> hCriteria) throws PCMSException;
	
	public void getUpdateReceiveInstallmentByDepositID(String depositID, String depositStatus, String despitItemStatus, String receiveInstallmentStatus) throws Exception;
	
}
