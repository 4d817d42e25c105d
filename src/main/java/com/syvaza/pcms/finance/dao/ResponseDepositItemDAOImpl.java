/*
 * Reads and updates response-deposit records through JDBC. One method totals amounts, counts and
 * bank charges for deposit items by status, and three methods write status codes to
 * RESPONSE_DEPOSIT, RESPONSE_DEPOSIT_ITEM and RECEIVE_INSTALLMENT. Every method opens its own
 * connection from the jdbc/application name through the inherited getConnection, builds its SQL in
 * a StringBuilder and binds values by position. Each also logs the statement at debug level and
 * closes its resources in a finally block. Apart from the static logger, no state is kept between
 * calls, and the methods need no particular call order.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.ResponseDepositItemCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Implements ResponseDepositItemDAO on top of ObjectDAO, whose getConnection and closeConnection
 * helpers every method calls; the class declares no instance fields of its own.
 */
public class ResponseDepositItemDAOImpl extends ObjectDAO implements
		ResponseDepositItemDAO {

	private static final transient Logger logger = Logger
			.getLogger(ResponseDepositItemDAOImpl.class);

	public ResponseDepositItemDAOImpl() {
		super();

	}

	/**
	 * Returns one JSON object with six totals; criM must not be null, since its getters are called
	 * unguarded and the resulting exception surfaces as a PCMSException.
	 */
	public JSONObject getSummaryChequeCashing(ResponseDepositItemCriteriaM criM)
			throws PCMSException {

		JSONObject result = new JSONObject();
		Connection conn = null;
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection("jdbc/application");
			sql.append("SELECT ");
			// Rows with item status FIN0901 feed CHEQUE_ABLE and COUNT_ABLE, and FIN0902 rows feed
			// the UNABLE columns; any other status adds zero to both.
			sql.append(
					"SUM(CASE WHEN RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN0901' THEN SUM(RECEIVE_INSTALLMENT.RECEIVE_AMT) ELSE 0 END) AS CHEQUE_ABLE, ");
			sql.append(
					"SUM(CASE WHEN RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN0902' THEN SUM(RECEIVE_INSTALLMENT.RECEIVE_AMT) ELSE 0 END) AS CHEQUE_UNABLE, ");
			sql.append(
					"SUM(CASE WHEN RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN0901' THEN COUNT(1) ELSE 0 END) AS COUNT_ABLE, ");
			sql.append(
					"SUM(CASE WHEN RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN0902' THEN COUNT(1) ELSE 0 END) AS COUNT_UNABLE, ");
			//office
			sql.append(
					"SUM(CASE WHEN NOT EXISTS (SELECT CUSTOMER_INFO.CUSTOMER_ID FROM CUSTOMER_INFO WHERE CUSTOMER_INFO.CUSTOMER_ID = RECEIVE_INSTALLMENT.RECEIVE_BY ) AND RECEIVE_INSTALLMENT.RECEIVE_BY IS NOT NULL ");
			// Bank charges split on whether RECEIVE_BY matches a CUSTOMER_INFO row: no match goes
			// to CHARGE_OFFICE, a match goes to CHARGE_PERSON, and a null RECEIVE_BY lands in
			// neither.
			sql.append("THEN SUM(RECEIVE_INSTALLMENT.BANK_CHARGE) ");
			sql.append("ELSE 0 END ) AS CHARGE_OFFICE, ");

			//person
			sql.append(
					"SUM(CASE WHEN EXISTS (SELECT CUSTOMER_INFO.CUSTOMER_ID FROM CUSTOMER_INFO WHERE CUSTOMER_INFO.CUSTOMER_ID = RECEIVE_INSTALLMENT.RECEIVE_BY ) AND RECEIVE_INSTALLMENT.RECEIVE_BY IS NOT NULL ");
			sql.append("THEN SUM(RECEIVE_INSTALLMENT.BANK_CHARGE) ");
			sql.append("ELSE 0 END ) AS CHARGE_PERSON ");

			sql.append("FROM RESPONSE_DEPOSIT_ITEM ");
			// The LEFT JOIN keeps deposit items that have no installment row; their installment
			// columns are null, so they add nothing to the amount and charge totals, though
			// COUNT(1) still counts them.
			sql.append("LEFT JOIN RECEIVE_INSTALLMENT ");
			// WHERE 1=1 lets every optional filter below start with AND, whether or not an earlier
			// one was added.
			sql.append(
					"ON RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID = RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID WHERE 1=1 ");

			// bind values for the optional criteria, in placeholder order
			List<Object> params = new ArrayList<Object>();

			// Each filter appends its placeholder and its value in the same branch, so params
			// stays in placeholder order; with only organizeID set, the SQL gets one ? and
			// setObject(1, organizeID) binds it. With all three null, no filter is added and every
			// item is summarised.
			if (criM.getResponseDepositID() != null) {
				sql.append("AND RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID = ? ");
				params.add(criM.getResponseDepositID());
			}

			if (criM.getOrganizeID() != null) {
				sql.append("AND RESPONSE_DEPOSIT_ITEM.ORGANIZE_ID = ? ");
				params.add(criM.getOrganizeID());
			}

			if (criM.getReceiveInstallID() != null) {
				sql.append("AND RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID = ? ");
				params.add(criM.getReceiveInstallID());
			}

			// The inner SUM and COUNT calls are evaluated per group of these columns, and the
			// outer SUM adds up those per-group values.
			sql.append("GROUP BY RECEIVE_INSTALLMENT.RECEIVE_AMT, ");
			sql.append("RESPONSE_DEPOSIT_ITEM.STATUS, ");
			sql.append("RECEIVE_INSTALLMENT.RECEIVE_BY, ");
			sql.append("RECEIVE_INSTALLMENT.BANK_CHARGE ");

			final String dSql = sql.toString();// print debug
			logger.debug("[getSummaryChequeCashing] sql statement");
			logger.debug(dSql);

			ps = conn.prepareStatement(dSql);
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < params.size(); i++) {
				ps.setObject(i + 1, params.get(i));
			}

			rs = ps.executeQuery();

			// Each row writes the same six keys, so if several rows come back the last row's
			// values remain; with no rows the object is returned empty. getDouble and getInt yield
			// 0 for SQL NULL.
			while (rs.next()) {
				result.put("CHEQUE_ABLE", rs.getDouble("CHEQUE_ABLE"));
				result.put("CHEQUE_UNABLE", rs.getDouble("CHEQUE_UNABLE"));
				result.put("COUNT_ABLE", rs.getInt("COUNT_ABLE"));
				result.put("COUNT_UNABLE", rs.getInt("COUNT_UNABLE"));
				result.put("CHARGE_OFFICE", rs.getDouble("CHARGE_OFFICE"));
				result.put("CHARGE_PERSON", rs.getDouble("CHARGE_PERSON"));
			}

		} catch (Exception e) {
			// SQL and runtime errors alike are logged and rethrown as a PCMSException built from
			// the message text only.
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				// Runs after a failure too; if closing throws, that new PCMSException replaces any
				// exception already leaving the try block.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}

		return result;

	}
	
		/**
		 * Always sets RESPONSE_DEPOSIT.STATUS to depositStatus. Only when the matching status is
		 * non-null and non-empty, it then sets every item of the deposit to itemStatus and every
		 * installment linked through those items to recInstallSatus. For example, itemStatus ""
		 * with recInstallSatus set updates the deposit and the installments but leaves item
		 * statuses alone. No commit or rollback is issued here, so the connection's commit mode
		 * decides whether earlier updates persist when a later one fails.
		 */
		public void getUpdateReceiveInstallmentByDepositID(String depositId, String depositStatus, String itemStatus, String recInstallSatus)
				throws Exception {
			Connection conn = null;
			PreparedStatement ps = null;
			
			try {
				conn = getConnection("jdbc/application");
				
				logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating RESPONSE_DEPOSIT");
				StringBuilder depositSQLScript = new StringBuilder();
				depositSQLScript.append(" UPDATE RESPONSE_DEPOSIT ");
				depositSQLScript.append(" SET STATUS=? ");
				depositSQLScript.append(" WHERE RESPONSE_DEPOSIT_ID=? ");

				String dSql = depositSQLScript.toString();// print debug
				logger.debug("[getUpdateReceiveInstallmentByDepositID] sql statement");
				logger.debug(dSql);

				ps = conn.prepareStatement(dSql);
				ps.setString(1, depositStatus);
				ps.setString(2, depositId);
				ps.executeUpdate();
				
				if(itemStatus != null && !"".equals(itemStatus)){
					logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating RESPONSE_DEPOSIT_ITEM");
					StringBuilder depositItemSQLScript = new StringBuilder();
					depositItemSQLScript.append(" UPDATE RESPONSE_DEPOSIT_ITEM ");
					depositItemSQLScript.append(" SET STATUS=? ");
					depositItemSQLScript.append(" WHERE RESPONSE_DEPOSIT_ID=? ");
				
					dSql = depositItemSQLScript.toString();// print debug
					logger.debug("[getUpdateReceiveInstallmentByDepositID] sql statement");
					logger.debug(dSql);
				
					ps = conn.prepareStatement(dSql);
					ps.setString(1, itemStatus);
					ps.setString(2, depositId);
					ps.executeUpdate();
				}
				
				
				
				if(recInstallSatus != null && !"".equals(recInstallSatus)){
					logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating RECEIVE_INSTALLMENT");
					StringBuilder receiveIstallmentSQLScript = new StringBuilder();
					// The subquery picks installments by deposit ID only, ignoring item status, so
					// it reaches the same installments whether or not the item update above ran.
					receiveIstallmentSQLScript.append(" UPDATE RECEIVE_INSTALLMENT ");
					receiveIstallmentSQLScript.append(" SET STATUS=? ");
					receiveIstallmentSQLScript.append(" WHERE RECEIVE_INSTALL_ID in (SELECT RECEIVE_INSTALL_ID FROM RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID=?) ");
				
					dSql = receiveIstallmentSQLScript.toString();// print debug
					logger.debug("[getUpdateReceiveInstallmentByDepositID] sql statement");
					logger.debug(dSql);
				
					ps = conn.prepareStatement(dSql);
					ps.setString(1, recInstallSatus);
					ps.setString(2, depositId);
				
					ps.executeUpdate();
				}
			} catch (Exception e) {
				logger.fatal(e);
				throw new PCMSException(e.getLocalizedMessage());
			} finally {
				try {
					closeConnection(conn, ps);
				} catch (Exception e) {
					logger.fatal("ERROR", e);
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
		}
		
	/**
	 * Sets RESPONSE_DEPOSIT.STATUS to mainStatus, then restamps this deposit's installments from
	 * each linked item's status using fixed codes.
	 */
	public void updateReceiveInstallmentByApproveResponse(String responseDepositID, String mainStatus, String recInstallSatus)
			throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = getConnection("jdbc/application");
			
			logger.debug("[updateReceiveInstallmentByApproveResponse] Updating RESPONSE_DEPOSIT");
			StringBuilder depositSQLScript = new StringBuilder();
			depositSQLScript.append(" UPDATE RESPONSE_DEPOSIT ");
			depositSQLScript.append(" SET STATUS=? ");
			depositSQLScript.append(" WHERE RESPONSE_DEPOSIT_ID=? ");			

			String dSql = depositSQLScript.toString();// print debug
			logger.debug("[updateReceiveInstallmentByApproveResponse] sql statement");
			logger.debug(dSql);

			ps = conn.prepareStatement(dSql);
			ps.setString(1, mainStatus);
			ps.setString(2, responseDepositID);
			ps.executeUpdate();
			
			logger.debug("[updateReceiveInstallmentByApproveResponse] Updating RECEIVE_INSTALLMENT");
			StringBuilder apprvSql = new StringBuilder();
			StringBuilder bouncSql = new StringBuilder();				
			// For example, an item at FIN1203 moves its installment to FIN0902, and an item at
			// FIN1204 moves its installment to FIN0901; items in other statuses leave their
			// installments untouched.
			apprvSql.append("UPDATE RECEIVE_INSTALLMENT ");
			apprvSql.append("SET STATUS = 'FIN0902' ");				
			// Both installment statements bind only the deposit ID; their target statuses are
			// literals in the SQL.
			apprvSql.append("WHERE RECEIVE_INSTALL_ID IN ((SELECT RECEIVE_INSTALL_ID FROM RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID=? AND RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN1203' )) ");
			
			bouncSql.append("UPDATE RECEIVE_INSTALLMENT ");
			bouncSql.append("SET STATUS = 'FIN0901' ");				
			bouncSql.append("WHERE RECEIVE_INSTALL_ID IN ((SELECT RECEIVE_INSTALL_ID FROM RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID=? AND RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN1204' )) ");
		
			dSql = apprvSql.toString();// print debug
			logger.debug("[updateReceiveInstallmentByApproveResponse] run Approve sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, responseDepositID);
			ps.executeUpdate();
			
			// Runs after the approve update, so an installment linked to items in both FIN1203 and
			// FIN1204 ends at FIN0901.
			dSql = bouncSql.toString();// print debug
			logger.debug("[updateReceiveInstallmentByApproveResponse] run Bounce sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, responseDepositID);
			ps.executeUpdate();				
			
		} catch (Exception e) {
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * update status
	 * @param receiveInstallID
	 * @param itemStatus
	 * @throws Exception
	 */
	public void updateStatusByReturnResponse(String receiveInstallID, String itemStatus)
			throws Exception {
		// Only RESPONSE_DEPOSIT_ITEM changes here; RECEIVE_INSTALLMENT is read only to test its
		// FIN0903 condition.
		Connection conn = null;
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;

		try {
			conn = getConnection("jdbc/application");
			// Only rows whose item is FIN1204 and whose installment is FIN0903 qualify; the outer
			// WHERE also checks the item status, so other rows for the same receiveInstallID stay
			// as they are.
			sql.append("UPDATE  RESPONSE_DEPOSIT_ITEM ");
			// Placeholder 1 is the new item status and placeholder 2 is the installment ID,
			// matching the setString calls below.
			sql.append("SET STATUS = ? ");
			sql.append("WHERE STATUS = 'FIN1204' AND RECEIVE_INSTALL_ID IN  ");
			sql.append("( ");
			sql.append("SELECT RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID  ");
			sql.append("FROM RESPONSE_DEPOSIT_ITEM ");
			sql.append(
					"INNER JOIN RECEIVE_INSTALLMENT ON RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID = RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID ");
					// These filters sit in the INNER JOIN's ON clause, which for an inner join
					// filters rows the same way a WHERE would. For example, for installment R1 at
					// FIN0903, R1's FIN1204 items get itemStatus; if R1 has any other status, the
					// subquery is empty and no row changes.
					sql.append("AND RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID = ? ");
					sql.append("AND RESPONSE_DEPOSIT_ITEM.STATUS = 'FIN1204' ");
					sql.append("AND RECEIVE_INSTALLMENT.STATUS = 'FIN0903' ");
			sql.append(") ");
			

			final String dSql = sql.toString();// print debug
			logger.debug("[updateStatusByReturnResponse] sql statement");
			logger.debug(dSql);

			ps = conn.prepareStatement(dSql);
			ps.setString(1, itemStatus);
			ps.setString(2, receiveInstallID);

			// The update count is discarded, so a call that matches no row completes normally.
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
	
}
