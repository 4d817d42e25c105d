/*
 * Contract for writing one value against a key under a module ID, on the caller's connection.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;

public interface EngineSaveDAO {
	void update(String moduleID, String keyID, String value,Connection con)  throws PCMSException;
}
