/*
 * Builds and runs a single-row INSERT into ERP_ONEWEB.DIRECTDEBIT_DOCUMENT from a map whose keys
 * become column names and whose values become bound parameters. The caller's map is changed,
 * because the ID and organization entries are removed from it. The ID comes from a database
 * sequence and the organization is written into the SQL as a number. The audit columns get the
 * user ID and sysdate. A connection from jdbc/application is opened only after every key has
 * passed the column-name pattern, and it is closed in finally.
 */
package com.syvaza.pcms.documentCenter.dao;

import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DocumentCenterDAOImpl extends ObjectDAO implements DocumentCenterDAO {
	static Logger logger = Logger.getLogger(DocumentCenterDAOImpl.class);
	private static final Pattern COLUMN_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");

	@Override
	public boolean insertDocumentCenter(HashMap<String, Object> mData, Integer orgId, String userId) throws Exception {
		boolean isSuccess = true;

		logger.debug("Data >> "+mData);
		
		// The ID column is always filled from the sequence below, so leaving a caller's value in
		// the map would name that column twice.
		mData.remove("DIRECTDEBIT_DOCUMENT_ID");
		
		if (mData.containsKey("ORGANIZE_ID")) {
			try {
				// The entry is removed even when parsing fails. A value that is not a String or
				// not numeric leaves orgId as it was passed in.
				orgId = Integer.valueOf((String)mData.remove("ORGANIZE_ID"));
			} catch (Exception e) {
			}
		}
		
		StringBuilder sqlField = new StringBuilder();
		StringBuilder sqlValue = new StringBuilder();
		
		Set<String> keys = mData.keySet();
		
		Object valObj = null;
		List<Object> valueList = new ArrayList<Object>();
		for(String key: keys) {
			// Keys are placed in the SQL unquoted. Each must start with a letter and hold only
			// letters, digits, _, $ or #. One bad key aborts the method before any connection is
			// opened.
			if (key == null || !COLUMN_NAME.matcher(key).matches()) {
				throw new IllegalArgumentException("Invalid column name: " + key);
			}
			if (sqlField.length() > 0) {
				sqlField.append(",");
			}
			sqlField.append(key);
			valObj = mData.get(key);
			
			valueList.add(valObj);
			
			if (sqlValue.length() > 0) {
				sqlValue.append(",?");
			} else {
				sqlValue.append("?");
			}
		}
		
		if (sqlField.length() > 0) {
			sqlField.append(",");
		}
		sqlField.append("DIRECTDEBIT_DOCUMENT_ID, ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE");
		
		if (sqlValue.length() > 0) {
			sqlValue.append(",");
		}
		// CREATE_BY and UPDATE_BY are bound as parameters after the field values
		sqlValue.append("ERP_ONEWEB.DIRECTDEBIT_DOCUMENT_ID_SEQ.NEXTVAL,")
				.append(orgId == null ? 0 : orgId).append(", ?,sysdate,?,sysdate");
		valueList.add(userId == null ? "System" : userId);
		valueList.add(userId == null ? "System" : userId);
		
		StringBuilder sqlScript = new StringBuilder();
		sqlScript.append(" INSERT INTO ERP_ONEWEB.DIRECTDEBIT_DOCUMENT (");
		sqlScript.append(sqlField);
		sqlScript.append(") VALUES (");
		sqlScript.append(sqlValue);
		sqlScript.append(") ");

		String dSql = String.valueOf(sqlScript);
		logger.debug("SQL >> "+dSql);
		
		PreparedStatement ps = null;
		Connection conn = null;
		
		try {
			conn = this.getConnection("jdbc/application");
			
			ps = conn.prepareStatement(dSql);
			
			int line = 0;
			for (Object obj: valueList) {
				// Parameter indexes follow valueList order, which follows keySet order, the same
				// order used to build the column list. Values other than Date and Integer are
				// bound as strings, and null is bound as SQL NULL.
				if (obj instanceof java.sql.Date) {
					line++;
					ps.setDate(line, (java.sql.Date)obj);
				} else if (obj instanceof java.lang.Integer) {
					line++;
					ps.setInt(line, (java.lang.Integer)obj);
				} else {
					line++;
					ps.setString(line, obj == null ? null : String.valueOf(obj));
				}
			}
			ps.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		// The method returns true whenever it gets this far, and any failure surfaces as an
		// exception instead.
		return isSuccess;
	}

}
