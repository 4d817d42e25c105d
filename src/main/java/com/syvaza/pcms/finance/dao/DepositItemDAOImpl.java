/*
 * Implements the three DepositItemDAO operations. Each opens its own connection from
 * jdbc/application, binds its optional filters with a running parameter index, and closes its
 * resources in finally. The cheque summary aggregates deposit items joined to their installments
 * into a JSONObject. The contract lookup returns the first matching contract-rent row as a string
 * map. The status update writes DEPOSIT and, when asked, its items and their linked installments.
 * Every caught failure is logged as fatal and rethrown as PCMSException, which carries only the
 * original message.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.DepositItemCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class DepositItemDAOImpl extends ObjectDAO implements DepositItemDAO {

	private static final transient Logger logger = Logger.getLogger(DepositItemDAOImpl.class);

	/**
	 * Sums amounts, counts and bank charges for the deposit items that match each non-null
	 * criterion among deposit ID, organization ID and receive-install ID. When all three are null,
	 * every deposit item is included.
	 */
	@Override
	public JSONObject getSummaryChequeCashing(DepositItemCriteriaM criM) throws PCMSException {
		JSONObject result = new JSONObject();
		Connection conn = null;
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection("jdbc/application");
			sql.append("SELECT ");
			// The inner SUM and COUNT are taken per group of amount, status, receiver and charge.
			// The outer SUM then adds those group figures, where FIN0901 rows count as able,
			// FIN0902 rows as unable, and any other status adds 0.
			sql.append("SUM(CASE WHEN DEPOSIT_ITEM.STATUS = 'FIN0901' THEN SUM(RECEIVE_INSTALLMENT.RECEIVE_AMT) ELSE 0 END) AS CHEQUE_ABLE, ");
			sql.append("SUM(CASE WHEN DEPOSIT_ITEM.STATUS = 'FIN0902' THEN SUM(RECEIVE_INSTALLMENT.RECEIVE_AMT) ELSE 0 END) AS CHEQUE_UNABLE, ");
			sql.append("SUM(CASE WHEN DEPOSIT_ITEM.STATUS = 'FIN0901' THEN COUNT(1) ELSE 0 END) AS COUNT_ABLE, ");
			sql.append("SUM(CASE WHEN DEPOSIT_ITEM.STATUS = 'FIN0902' THEN COUNT(1) ELSE 0 END) AS COUNT_UNABLE, ");
			// Bank charges are split by whether RECEIVE_BY matches a CUSTOMER_INFO row. No match
			// goes to CHARGE_OFFICE and a match goes to CHARGE_PERSON; a null RECEIVE_BY adds to
			// neither.
			sql.append("SUM(CASE WHEN NOT EXISTS (SELECT CUSTOMER_INFO.CUSTOMER_ID FROM CUSTOMER_INFO " );
			sql.append("WHERE CUSTOMER_INFO.CUSTOMER_ID = RECEIVE_INSTALLMENT.RECEIVE_BY ) ");
			sql.append("AND RECEIVE_INSTALLMENT.RECEIVE_BY IS NOT NULL ");
			sql.append("THEN SUM(RECEIVE_INSTALLMENT.BANK_CHARGE) ");
			sql.append("ELSE 0 END ) AS CHARGE_OFFICE, ");
			sql.append("SUM(CASE WHEN EXISTS (SELECT CUSTOMER_INFO.CUSTOMER_ID FROM CUSTOMER_INFO " );
			sql.append("WHERE CUSTOMER_INFO.CUSTOMER_ID = RECEIVE_INSTALLMENT.RECEIVE_BY ) ");
			sql.append("AND RECEIVE_INSTALLMENT.RECEIVE_BY IS NOT NULL ");
			sql.append("THEN SUM(RECEIVE_INSTALLMENT.BANK_CHARGE) ");
			sql.append("ELSE 0 END ) AS CHARGE_PERSON ");
			sql.append("FROM DEPOSIT_ITEM ");
			// The LEFT JOIN keeps deposit items that have no matching installment, and their
			// amount and charge read as NULL.
			sql.append("LEFT JOIN RECEIVE_INSTALLMENT ");
			sql.append("ON RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID = DEPOSIT_ITEM.RECEIVE_INSTALL_ID ");
			// 1=1 lets each optional filter below begin with AND, whether or not an earlier filter
			// was added.
			sql.append("WHERE 1=1 ");
			
			if( criM.getDepositID() != null ){
				sql.append("AND DEPOSIT_ITEM.DEPOSIT_ID = ? ");
			}
			if( criM.getOrganizeID() != null ){
				sql.append("AND DEPOSIT_ITEM.ORGANIZE_ID = ? ");
			}
			if( criM.getReceiveInstallID() != null ){
				sql.append("AND DEPOSIT_ITEM.RECEIVE_INSTALL_ID = ? ");
			}
			
			sql.append("GROUP BY RECEIVE_INSTALLMENT.RECEIVE_AMT, ");
			sql.append("DEPOSIT_ITEM.STATUS, ");
			sql.append("RECEIVE_INSTALLMENT.RECEIVE_BY, ");
			sql.append("RECEIVE_INSTALLMENT.BANK_CHARGE ");
			
			
			String dSql = String.valueOf(sql);
			logger.debug("[getSummaryChequeCashing] sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement(dSql);
			// Values are bound in the same order the filters were appended. For example, with only
			// the organization and receive-install IDs set, they take indexes 1 and 2.
			int parameterIndex = 0;
			if( criM.getDepositID() != null ){
				ps.setObject(++parameterIndex, criM.getDepositID());
			}
			if( criM.getOrganizeID() != null ){
				ps.setObject(++parameterIndex, criM.getOrganizeID());
			}
			if( criM.getReceiveInstallID() != null ){
				ps.setObject(++parameterIndex, criM.getReceiveInstallID());
			}
			rs = ps.executeQuery();
			// With several result rows, each put overwrites the previous one, so only the last
			// row's values remain. Amounts are read as double; counts are read as int.
			while(rs.next()){
				// getDouble and getInt return 0 for SQL NULL. If the query returns no row, the
				// JSON object has no keys.
				result.put("CHEQUE_ABLE", rs.getDouble("CHEQUE_ABLE"));
				result.put("CHEQUE_UNABLE", rs.getDouble("CHEQUE_UNABLE"));
				result.put("COUNT_ABLE", rs.getInt("COUNT_ABLE"));
				result.put("COUNT_UNABLE", rs.getInt("COUNT_UNABLE"));
				result.put("CHARGE_OFFICE", rs.getDouble("CHARGE_OFFICE"));
				result.put("CHARGE_PERSON", rs.getDouble("CHARGE_PERSON"));
			}
		} catch (Exception e) {
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				// A close failure is also rethrown, and because it is thrown from finally it
				// replaces any exception from the try block.
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		
		return result;
	}

	/**
	 * Looks up one contract-rent record with its renter, item total, asset district and structure
	 * code. It filters by CONT_RENT_ID and CONT_RENT_NO, each only when that key is non-null.
	 */
	@Override
	public HashMap<String, String> getHContRentInfoDepositSlip(HashMap<String, ?> hCriteria) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		HashMap<String, String> hContRentInfo = new HashMap<String, String>();
		
		try {
			conn = this.getConnection("jdbc/application");
			// The correlated subquery totals every CONTRACT_RENT_ITEM row of the contract and
			// counts a null TOTAL_AMOUNT as 0. The LEFT JOINs keep the contract even when it has
			// no renter, asset or assignment rows.
			String dSql = "select distinct "
					+ "CONTRACT_RENT_FORM.CONT_RENT_ID, "
					+ "CONTRACTRENT_TYPE, "
					+ "CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME, "
					+ "(SELECT  SUM(NVL(TOTAL_AMOUNT, 0)) FROM CONTRACT_RENT_ITEM WHERE CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID) AS TOTAL_AMOUNT, "
					+ "CONTRACT_RENT_FORM.CONT_RENT_NO, "
					+ "CONTRACT_RENT_FORM.STATUS as CONT_STATUS, "
					+ "asset.DISTRICT_CPB, P_DISTRICT_CPB.DISTRICT_CPB_NAME, "
					+ "STRUCTURE_CODE AS STRUCTURE_NAME "
					+ "from CONTRACT_RENT_FORM "
					+ "LEFT JOIN CONTRACT_FORM_RENTER  ON CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID "
					+ "LEFT JOIN CONTRACT_RENT_ASSET ON  CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID "
					+ "LEFT JOIN ASSET ON CONTRACT_RENT_ASSET.ASSET_CODE = ASSET.ASSET_CODE "
					+ "LEFT JOIN ASSET_ASSIGNMENT ON ASSET.ASSET_CODE = ASSET_ASSIGNMENT.ASSET_CODE "
			        + "LEFT JOIN COMPANY_STRUCTURE ON ASSET_ASSIGNMENT.ASSIGN_ROLE = COMPANY_STRUCTURE.STRUCTURE_CODE "
			        + "LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB "
					+ "WHERE 1=1 ";
			if(hCriteria.get("CONT_RENT_ID") != null){
				dSql += "AND CONTRACT_RENT_FORM.CONT_RENT_ID = ? ";
			}
			if(hCriteria.get("CONT_RENT_NO") != null){
				dSql += "AND CONTRACT_RENT_FORM.CONT_RENT_NO = ? ";
			}
			
			logger.debug("dSql = "+dSql);
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			if(hCriteria.get("CONT_RENT_ID") != null){
				// CONT_RENT_ID must be an Integer and CONT_RENT_NO must be a String. Any other
				// type fails the cast and surfaces as PCMSException.
				ps.setInt(++parameterIndex, (Integer)hCriteria.get("CONT_RENT_ID"));
			}
			if(hCriteria.get("CONT_RENT_NO") != null){
				ps.setString(++parameterIndex, (String)hCriteria.get("CONT_RENT_NO"));
			}
			
			rs = ps.executeQuery();
			
			// Only the first row is read. The joins can yield several rows, and with no ORDER BY
			// the row that comes first is not fixed. No row leaves the map empty.
			if (rs.next()) {
				// Every column, numeric ones included, is stored in its string form, and a NULL
				// column is stored as null.
				hContRentInfo.put("CONT_RENT_ID", rs.getString("CONT_RENT_ID"));
				hContRentInfo.put("CONTRACTRENT_TYPE", rs.getString("CONTRACTRENT_TYPE"));
				hContRentInfo.put("CUSTOMER_FULLNAME", rs.getString("CUSTOMER_FULLNAME"));
				hContRentInfo.put("TOTAL_AMOUNT", rs.getString("TOTAL_AMOUNT"));
				hContRentInfo.put("CONT_RENT_NO", rs.getString("CONT_RENT_NO"));
				hContRentInfo.put("CONT_STATUS", rs.getString("CONT_STATUS"));
				hContRentInfo.put("DISTRICT_CPB", rs.getString("DISTRICT_CPB"));
				hContRentInfo.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
				hContRentInfo.put("STRUCTURE_NAME", rs.getString("STRUCTURE_NAME"));
			}

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return hContRentInfo;
	}

	/**
	 * Sets DEPOSIT.STATUS for the deposit. It then optionally sets the status of the deposit's
	 * DEPOSIT_ITEM rows and of the RECEIVE_INSTALLMENT rows those items reference, all on one
	 * connection.
	 */
	@Override
	public void getUpdateReceiveInstallmentByDepositID(String depositID,
			String depositStatus, String depositItemStatus,
			String receiveInstallmentStatus) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection("jdbc/application");
			
			
			logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating DEPOSIT");
			StringBuilder depositSQLScript = new StringBuilder();
			depositSQLScript.append(" UPDATE DEPOSIT ");
			depositSQLScript.append(" SET STATUS=? ");
			depositSQLScript.append(" WHERE DEPOSIT_ID=? ");
			
			String dSql = String.valueOf(depositSQLScript);
			logger.debug("[getUpdateReceiveInstallmentByDepositID] Update DEPOSIT, sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement(dSql);
			// This update always runs, and depositStatus is bound exactly as it is given.
			ps.setString(1, depositStatus);
			ps.setString(2, depositID);
			ps.executeUpdate();
			
	    	// A null or empty item status skips this update, and the installment status below
	    	// follows the same rule.
	    	if( depositItemStatus != null
					&& !"".equals(depositItemStatus) ){
	    		
	    		logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating DEPOSIT_ITEM");
				StringBuilder depositItemSQLScript = new StringBuilder();
				depositItemSQLScript.append(" UPDATE DEPOSIT_ITEM ");
				depositItemSQLScript.append(" SET STATUS=? ");
				depositItemSQLScript.append(" WHERE DEPOSIT_ID=? ");
				
				dSql = String.valueOf(depositItemSQLScript);
				logger.debug("[getUpdateReceiveInstallmentByDepositID] Update DEPOSIT_ITEM, sql statement");
				logger.debug(dSql);
				ps = conn.prepareStatement(dSql);
				ps.setString(1, depositItemStatus);
				ps.setString(2, depositID);
	    		ps.executeUpdate();
				
			}
	    	if( receiveInstallmentStatus != null
					&& !"".equals(receiveInstallmentStatus) ){
	    		
	    		logger.debug("[getUpdateReceiveInstallmentByDepositID] Updating RECEIVE_INSTALLMENT");
				StringBuilder receiveIstallmentSQLScript = new StringBuilder();
				receiveIstallmentSQLScript.append(" UPDATE RECEIVE_INSTALLMENT ");
				receiveIstallmentSQLScript.append(" SET STATUS=? ");
				// Installments are found through DEPOSIT_ITEM.RECEIVE_INSTALL_ID, so only
				// installments linked to this deposit's items are changed.
				receiveIstallmentSQLScript.append(" WHERE RECEIVE_INSTALL_ID in ");
				receiveIstallmentSQLScript.append("(SELECT RECEIVE_INSTALL_ID FROM DEPOSIT_ITEM WHERE DEPOSIT_ID=?) ");
				
				dSql = String.valueOf(receiveIstallmentSQLScript);
				logger.debug("[getUpdateReceiveInstallmentByDepositID] Update RECEIVE_INSTALLMENT, sql statement");
				logger.debug(dSql);
				ps = conn.prepareStatement(dSql);
				ps.setString(1, receiveInstallmentStatus);
				ps.setString(2, depositID);
	    		ps.executeUpdate();
	    		
			}
	    	
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			// PCMSException is a checked Exception, so the declared throws Exception covers it.
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}

}
