/*
 * Declares saving a header map with its detail-row vector and fetching an Integer sequence value.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.HashMap;
import java.util.Vector;

public interface ApplicationEndorseDAO {
	public void saveApp_Endorse(HashMap endorseApp, Vector endorseDetail) throws PCMSException;
	public Integer getApp_Endorse_Seq() throws PCMSException;
}
