/*
 * Declares lookups of application data by application number or by claim number; each returns JSON
 * and reports failure with PCMSException.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

public interface InsureGetApplicationDAO {

	public JSONObject getApp_AppNo(String AppNo) throws PCMSException;
	public JSONObject getApp_ClaimNo(String CL_NO) throws PCMSException;
	
}
