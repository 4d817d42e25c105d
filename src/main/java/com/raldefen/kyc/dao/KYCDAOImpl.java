/*
 * Offers two operations that share getConnection but do not call each other: insertKYCData writes
 * one answer row under the key the caller supplies, and getAnswerSEQ advances a per-type counter
 * in its own transaction and returns the new value as a String. Each call opens its own connection
 * and closes it before returning, and a failure is logged and rethrown unchanged.
 */
package com.raldefen.kyc.dao;

import com.raldefen.kyc.model.KYCM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Stores KYC answers in CM_CUST_KYC and hands out their keys, through the pooled connection
 * java:comp/env/jdbc/application.
 */
public class KYCDAOImpl implements KYCDAO {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Inserts one answer row and returns the number of rows inserted.
	 */
	public int insertKYCData(KYCM kycData) throws Exception {
		logger.debug("[KYCDAOImpl] insertKYCData answerKey = " + kycData.getAnswerKey());
		Connection conn = null;
		PreparedStatement ps = null;
		int result = 0;
		try {
			conn = getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CM_CUST_KYC ");
			sql.append(" (ANSWER_KEY, CUSTOMER_ID, SECTION_NO, QUESTION_NO, ANSWER_NO, ANSWER_TEXT, ANSWER_TEXT2, ANSWER_TEXT3, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) ");
			// The two timestamps come from the database clock and need no binding, which leaves
			// ten placeholders for the ten setter calls below, in the same column order.
			sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP) ");
			String dSql = sql.toString();
			logger.debug("sql =>" + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, kycData.getAnswerKey());
			ps.setString(++parameterIndex, kycData.getCustomerKey());
			// Section, question and answer numbers are primitive ints in KYCM, so one that was
			// never set is stored as 0, never as NULL.
			ps.setInt(++parameterIndex, kycData.getSection_no());
			ps.setInt(++parameterIndex, kycData.getQuestion_no());
			ps.setInt(++parameterIndex, kycData.getAnswer_no());
			ps.setString(++parameterIndex, kycData.getAnswer_text());
			ps.setString(++parameterIndex, kycData.getAnswer_text2());
			ps.setString(++parameterIndex, kycData.getAnswer_text3());
			ps.setString(++parameterIndex, kycData.getCreate_by());
			ps.setString(++parameterIndex, kycData.getUpdate_by());
			result = ps.executeUpdate();
			// Commits only when the connection was handed out with auto-commit off; with
			// auto-commit on, executeUpdate has already committed the row.
			if (!conn.getAutoCommit()) conn.commit();
		} catch (Exception e) {
			logger.error("[KYCDAOImpl] insertKYCData", e);
			throw e;
		} finally {
			try { if (ps != null) ps.close(); } catch (Exception ex) {}
			try { if (conn != null) conn.close(); } catch (Exception ex) {}
		}
		return result;
	}

	/**
	 * The next answer key of the given kind ("individual", ...): the kind's counter in
	 * CM_KYC_ANSWER_SEQ is raised by one, starting at 1 for a kind not counted yet.
	 */
	public String getAnswerSEQ(String answerType) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int seq = 0;
		try {
			conn = getConnection();
			// Turning auto-commit off puts the increment, the optional insert and the read-back
			// into one transaction, which is committed at the end or rolled back in the catch
			// block.
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(" UPDATE ERP_ONEWEB.CM_KYC_ANSWER_SEQ SET LAST_SEQ = LAST_SEQ + 1 WHERE ANSWER_TYPE = ? ");
			ps.setString(1, answerType);
			// Zero rows updated means the type has no counter row yet, so one is inserted with
			// LAST_SEQ 1. The first call for a type therefore returns "1", and the next call
			// updates the row to 2 and returns "2".
			if (ps.executeUpdate() == 0) {
				ps.close();
				ps = conn.prepareStatement(" INSERT INTO ERP_ONEWEB.CM_KYC_ANSWER_SEQ (ANSWER_TYPE, LAST_SEQ) VALUES (?, 1) ");
				ps.setString(1, answerType);
				ps.executeUpdate();
			}
			ps.close();
			ps = conn.prepareStatement(" SELECT LAST_SEQ FROM ERP_ONEWEB.CM_KYC_ANSWER_SEQ WHERE ANSWER_TYPE = ? ");
			ps.setString(1, answerType);
			rs = ps.executeQuery();
			// If no row comes back, seq stays 0 and the method returns "0".
			if (rs.next()) {
				seq = rs.getInt(1);
			}
			conn.commit();
			logger.debug("[KYCDAOImpl] getAnswerSEQ " + answerType + " = " + seq);
		} catch (Exception e) {
			logger.error("[KYCDAOImpl] getAnswerSEQ", e);
			if (conn != null) {
				try { conn.rollback(); } catch (Exception ex) {}
			}
			throw e;
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception ex) {}
			try { if (ps != null) ps.close(); } catch (Exception ex) {}
			// Auto-commit is switched back on before close, so the connection is returned in the
			// mode it usually has.
			try { if (conn != null) { conn.setAutoCommit(true); conn.close(); } } catch (Exception ex) {}
		}
		return String.valueOf(seq);
	}

	/**
	 * Looks up the data source through JNDI on every call and returns a new connection, which the
	 * caller has to close.
	 */
	private Connection getConnection() throws Exception {
		InitialContext ctxt = new InitialContext();
		DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		return ds.getConnection();
	}
}
