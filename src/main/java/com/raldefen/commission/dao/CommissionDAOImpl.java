/*
 * Runs one aggregate query per call: getSEQ opens its own pooled connection, binds two map entries
 * into a MAX over COMMISSION_CHARGE, and closes the result set, statement and connection whether
 * or not the query succeeds.
 */
package com.raldefen.commission.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Reads commission sequence numbers from COMMISSION_CHARGE through the pooled connection
 * java:comp/env/jdbc/application.
 */
public class CommissionDAOImpl implements CommissionDAO {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * The highest SEQ stored for the CHARGE_TYPE_ID and COMMISSION_ID of fieldSearch; 0 when none
	 * is stored yet.
	 */
	public int getSEQ(HashMap fieldSearch) throws Exception {
		logger.debug("[CommissionDAOImpl] getSEQ fieldSearch = " + fieldSearch);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MAX(SEQ) FROM ERP_ONEWEB.COMMISSION_CHARGE ");
			sql.append(" WHERE CHARGE_TYPE_ID = ? AND COMMISSION_ID = ? ");
			String dSql = sql.toString();
			logger.debug("sql =>" + dSql);
			ps = conn.prepareStatement(dSql);
			// Both map values are cast to String, so an entry of another type fails with
			// ClassCastException; a missing key binds null, and a comparison with NULL matches no
			// row.
			ps.setString(1, (String) fieldSearch.get("CHARGE_TYPE_ID"));
			ps.setString(2, (String) fieldSearch.get("COMMISSION_ID"));
			rs = ps.executeQuery();
			// MAX always yields exactly one row; when nothing matches, its value is SQL NULL,
			// which getInt reads as 0.
			if (rs.next()) {
				result = rs.getInt(1);
			}
			logger.debug("[CommissionDAOImpl] last SEQ = " + result);
		} catch (Exception e) {
			logger.error("[CommissionDAOImpl] getSEQ", e);
			throw e;
		} finally {
			// Each close has its own guard, so a failing close neither replaces the exception
			// being thrown nor skips the closes after it.
			try { if (rs != null) rs.close(); } catch (Exception ex) {}
			try { if (ps != null) ps.close(); } catch (Exception ex) {}
			try { if (conn != null) conn.close(); } catch (Exception ex) {}
		}
		return result;
	}
}
