/*
 * Declares inserting a letter-by-module record on a caller's connection and finding the module
 * type for a letter type.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.LetterByModuleDataM;

import java.sql.Connection;
import java.sql.SQLException;

public interface LetterByModuleDAO {

	public void insert(LetterByModuleDataM letterByModuleDataM, Connection con) throws SQLException;

	public String findModuleType(String letterType) throws SQLException;
}
