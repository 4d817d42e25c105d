/*
 * Declares three string lookups: a module's work-queue SQL, a zero-padded sequence key, and a
 * user's role ID.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.SQLException;

public interface UtilDAO {

	public String getSQLMainModule(String entity_id) throws PCMSException,
			SQLException;

	public  String getKeyNoPrefix(String seq_id,int maxlength) throws PCMSException,
	SQLException;
	
	public  String getUserRoleID(String userName) throws PCMSException,
	SQLException;
	
}
