/*
 * Contract for a working-day count from a request date, returned as a String.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;

public interface UtilDAO {
	
	public String getWORKINGDAY(String REQUEST_DATE) throws PCMSException;
	
}
