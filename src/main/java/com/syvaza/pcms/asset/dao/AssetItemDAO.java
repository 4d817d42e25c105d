/*
 * Declares one save step taking a main code, a copy code and a user name, run on the caller's
 * connection.
 */
package com.syvaza.pcms.asset.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;

public interface AssetItemDAO {
		void SaveAssetModel(String mainCode, String copyCode,  String userName, Connection conn) throws PCMSException;
}
