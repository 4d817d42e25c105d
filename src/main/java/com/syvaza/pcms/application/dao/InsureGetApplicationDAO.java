/*
 * Declares application reads by id, by application number and by claim number, returning a Vector
 * or JSON.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.Vector;

import org.json.JSONObject;

public interface InsureGetApplicationDAO {

	public Vector getApp_AppId(String appId)throws PCMSException;
	public JSONObject getApp_AppNo(String appNo)throws PCMSException;
	public JSONObject getApp_ClaimNo(String clNo)throws PCMSException;
}
