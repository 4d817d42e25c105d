/*
 * Declares a lookup of an insurer code string from an Integer application id.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

public interface FormInsureDAO {
	public String getInsurerCode_AppId(Integer appId) throws PCMSException;
}
