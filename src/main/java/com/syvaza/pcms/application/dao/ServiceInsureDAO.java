/*
 * Declares a JSON lookup of a service request and retrieval of the next interface sequence number.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

public interface ServiceInsureDAO {

	JSONObject getServiceInsureByServiceReqId(Integer serviceReqId) throws PCMSException;
	Integer getInterfaceSeq() throws PCMSException;
}
