/*
 * Reads one company's decimal price adjustment code from COMPANY_SETTINGS, and returns "N" when
 * nothing is found.
 */
package com.veldenia.ERP;

import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class ERPServiceDAOImpl extends ConnectionService implements ERPServiceDAO {
	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public String getDecimalPriceAdjustment(String organizeID) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Stays "N" when no COMPANY_SETTINGS row matches the ID.
		String result = "N";

		try {
			conn = getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			// NVL turns a null column into 'N', so a matching row never yields null before the
			// trim.
			sql.append(" SELECT NVL(DECIMAL_PRICE_ADJUST,'N') AS DECIMAL_PRICE_ADJUST FROM ");
			sql.append(" COMPANY_SETTINGS WHERE COMPANY_ID = ? ");

			String dSql = sql.toString();

			dSql = sql.toString();
			ps = conn.prepareStatement(dSql);
			ps.setString(1, organizeID);

			logger.debug("dSql >> " + dSql);
			logger.debug("organizeID >> " + organizeID);

			rs = ps.executeQuery();

			if (rs.next()) {
				// Trimmed so a padded value such as "S " still matches the caller's S/U/L tests.
				result = rs.getString("DECIMAL_PRICE_ADJUST").trim();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The error is printed and rethrown; ERPService then catches it and keeps its own
			// default.
			throw e;
		} finally {
			if (conn != null) {
				try {
					// Commit runs before anything is closed, on success and on failure alike.
					conn.commit();
				} catch (Exception exx) {
					// A failure here is logged so the closing steps below still run.
					logger.error("commit error", exx);
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception exx) {
					throw exx;
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exx) {
					throw exx;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception exx) {
					throw exx;
				}
			}
			rs = null;
			ps = null;
		}
		return result;
	}
}
