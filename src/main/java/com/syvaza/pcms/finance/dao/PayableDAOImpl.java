/*
 * Reads payable and payment item records by id and resolves single text values from ids: a payment
 * request code, a contract number, an account transaction name, a payment type name and a status
 * name. Each method takes a connection named "jdbc/application" from the inherited getConnection,
 * runs one parameterized SELECT, reads only the first row and passes the connection, result set
 * and statement to closeConnection in its finally block. The two item lookups fill a new model by
 * reflection. Each lowercased column name is matched to a setter through ObjectUtils.findSetter,
 * and its value is converted by OracleDataUtil.parseOracleDataToJavaObject according to the column
 * type name. Errors outside the per-column setter handling are logged and rethrown as
 * PCMSException carrying only the message, and a query with no matching row yields null.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.PayableItemM;
import com.syvaza.pcms.finance.model.PaymentItemM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.ObjectUtils;
import com.syvaza.util.OracleDataUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.apache.log4j.Logger;

public class PayableDAOImpl extends ObjectDAO implements PayableDAO {
	/**
	 * One static logger for the class; debug output carries each SQL text and bound id, and fatal
	 * output carries per-column mapping failures.
	 */
	private static final transient Logger logger = Logger
			.getLogger(PayableDAOImpl.class);

	/**
	 * Returns a PayableItemM built from the first PAYABLE_ITEM row whose PAYABLE_ITEM_ID equals
	 * the argument, or null when no row matches. Fields are set only for columns whose setter
	 * lookup and call succeed. For example, the column PAYABLE_ITEM_ID is looked up as
	 * "payable_item_id" and, if a setter is found, receives the converted value; fields with no
	 * matching column keep whatever the PayableItemM constructor gives them.
	 */
	@Override
	public PayableItemM getPayableItemMByPayableItemID(String payableItemID)
			throws PCMSException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PayableItemM resultM = null;
		try {
			// conn, rs and ps start as null and all three are handed to closeConnection in
			// finally, whichever step fails.
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			// SELECT * offers every column of the row to the model, so a column added to
			// PAYABLE_ITEM is tried with no change here; whether it is set depends on findSetter
			// locating a setter for its lowercased name.
			SQL.append(" *");
			SQL.append(" FROM");
			SQL.append(" PAYABLE_ITEM");
			SQL.append(" WHERE");
			SQL.append(" PAYABLE_ITEM_ID = ?");

			logger.debug(new StringBuilder(
					"[getPayableItemMByPayableItemID] - SQL ").append(SQL)
					.toString());

			logger.debug(new StringBuilder(
					"[getPaymentItemMByPaymentItemID] - payableItemID =")
					.append(payableItemID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, payableItemID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			// An if rather than a loop: only the first row is used, and resultM stays null when
			// the query returns nothing.
			if (rs.next()) {
				resultM = new PayableItemM();

				for (int i = 1; i <= columnCount; i++) {
					// The lowercased name serves both the value lookup and the setter search; JDBC
					// matches column names without regard to case, so lowercasing matters only for
					// findSetter.
					colName = metaData.getColumnName(i).toLowerCase();
					colType = metaData.getColumnTypeName(i);
					colValue = rs.getObject(colName);
					mSet = null;
					// Setter lookup failures are logged at fatal but not rethrown, so mSet stays
					// null, this field is left unset and the loop goes on with the next column.
					try {
						mSet = ObjectUtils.findSetter(resultM.getClass(),
								colName);
					} catch (IntrospectionException e) {
						logger.fatal(
								new StringBuilder(
										"[getPayableItemMByPayableItemID] fatal - Get column name=")
										.append(colName).toString(), e);
					} catch (NoSuchFieldException e) {
						logger.fatal(
								new StringBuilder(
										"[getPayableItemMByPayableItemID] fatal - Get column name=")
										.append(colName).toString(), e);
					}
					logger.debug(new StringBuilder(
							"[getPayableItemMByPayableItemID] Set to model for attribut name=")
							.append(colName).append(", Value=")
							.append(colValue).append(", colType=")
							.append(colType).toString());
					// mSet is reset for each column. If a later column has no setter, the column
					// is skipped rather than passed to the setter found for the previous column.
					if (mSet != null) {
						try {
							// The raw JDBC value is converted according to the database type name
							// before it reaches the setter. If the setter cannot accept the
							// converted object, it raises IllegalArgumentException, which is
							// logged below and leaves only this field unset.
							mSet.invoke(resultM, OracleDataUtil
									.parseOracleDataToJavaObject(colType,
											colValue));
						} catch (IllegalArgumentException e) {
							logger.fatal(
									new StringBuilder(
											"[getPayableItemMByPayableItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						} catch (IllegalAccessException e) {
							logger.fatal(
									new StringBuilder(
											"[getPayableItemMByPayableItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						} catch (InvocationTargetException e) {
							logger.fatal(
									new StringBuilder(
											"[getPayableItemMByPayableItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any SQL or connection error, such as a driver failure in executeQuery or getObject,
			// is logged and rethrown as PCMSException holding only the localized message, so the
			// stack trace is found only in the log.
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				// closeConnection runs on success and failure alike; if it throws, the
				// PCMSException raised here replaces any exception already leaving the try block,
				// because an exception thrown in finally overrides the pending one.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		// A null result means no row matched. A row whose columns all failed to map still returns
		// a non-null model with no fields set from the row.
		return resultM;
	}

	/**
	 * Applies the same reflective mapping as the payable lookup to the first PAYMENT_ITEM row
	 * matched on the PAYMENT_ITME_ID column, filling a new PaymentItemM; returns null when no row
	 * matches.
	 */
	@Override
	public PaymentItemM getPaymentItemMByPaymentItemID(String paymentItemID)
			throws PCMSException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PaymentItemM resultM = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append(" *");
			SQL.append(" FROM");
			SQL.append(" PAYMENT_ITEM");
			SQL.append(" WHERE");
			SQL.append(" PAYMENT_ITME_ID = ?");

			logger.debug(new StringBuilder(
					"[getPaymentItemMByPaymentItemID] - SQL ").append(SQL)
					.toString());

			logger.debug(new StringBuilder(
					"[getPaymentItemMByPaymentItemID] - paymentItemID =")
					.append(paymentItemID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, paymentItemID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				resultM = new PaymentItemM();

				for (int i = 1; i <= columnCount; i++) {
					colName = metaData.getColumnName(i).toLowerCase();
					colType = metaData.getColumnTypeName(i);
					colValue = rs.getObject(colName);
					mSet = null;
					try {
						mSet = ObjectUtils.findSetter(resultM.getClass(),
								colName);
					} catch (IntrospectionException e) {
						logger.fatal(
								new StringBuilder(
										"[getPaymentItemMByPaymentItemID] fatal - Get column name=")
										.append(colName).toString(), e);
					} catch (NoSuchFieldException e) {
						logger.fatal(
								new StringBuilder(
										"[getPaymentItemMByPaymentItemID] fatal - Get column name=")
										.append(colName).toString(), e);
					}
					logger.debug(new StringBuilder(
							"[getPaymentItemMByPaymentItemID] Set to model for attribut name=")
							.append(colName).append(", Value=")
							.append(colValue).append(", colType=")
							.append(colType).toString());
					// As in the payable lookup, mSet is reset for each column, so a column
					// without its own setter is skipped.
					if (mSet != null) {
						try {
							// Conversion and setter failures are logged per column, so a partly
							// filled PaymentItemM can still be returned.
							mSet.invoke(resultM, OracleDataUtil
									.parseOracleDataToJavaObject(colType,
											colValue));
						} catch (IllegalArgumentException e) {
							logger.fatal(
									new StringBuilder(
											"[getPaymentItemMByPaymentItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						} catch (IllegalAccessException e) {
							logger.fatal(
									new StringBuilder(
											"[getPaymentItemMByPaymentItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						} catch (InvocationTargetException e) {
							logger.fatal(
									new StringBuilder(
											"[getPaymentItemMByPaymentItemID] fatal - set attribute name=")
											.append(colName).toString(), e);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return resultM;
	}
	
	/**
	 * Returns the PYRQ_CODE of the payment request that the given payment item points to through
	 * PYRQ_ID. The join is an inner join, so both an unknown item and an item whose PYRQ_ID
	 * matches no request give null.
	 */
	@Override
	public String getPaymentRequestCodeByPaymentItemID(String paymentItemID)
			throws PCMSException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append("     PAYMENT_REQUEST.PYRQ_CODE");
			SQL.append(" FROM");
			SQL.append("     PAYMENT_REQUEST");
			SQL.append(" JOIN");
			SQL.append("     PAYMENT_ITEM");
			SQL.append(" ON");
			SQL.append("     PAYMENT_ITEM.PYRQ_ID = PAYMENT_REQUEST.PYRQ_ID");
			SQL.append(" WHERE");
			SQL.append("     PAYMENT_ITEM.PAYMENT_ITME_ID = ?");

			logger.debug(new StringBuilder(
					"[getPaymentRequestCodeByPaymentItemID] - SQL ")
					.append(SQL).toString());

			logger.debug(new StringBuilder(
					"[getPaymentRequestCodeByPaymentItemID] - paymentItemID =")
					.append(paymentItemID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, paymentItemID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				// Only the first row is read, and a null PYRQ_CODE stored in the table also comes
				// back as null, the same as no match.
				result = rs.getString("PYRQ_CODE");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[getPaymentRequestCodeByPaymentItemID] - result ").append(result).toString());
		return result;
	}

	/**
	 * Returns the CONT_RENT_NO reached from a payment item through its service request:
	 * PAYMENT_ITEM.UNIQUE_ID must equal a SERVICE_REQUEST.SERVICE_REQ_ID, and the contract rent
	 * link and the contract form are optional.
	 */
	@Override
	public String getContractNoByPaymentItemID(String paymentItemID) throws PCMSException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append("     CONTRACT_RENT_FORM.CONT_RENT_NO");
			SQL.append(" FROM");
			SQL.append("     PAYMENT_ITEM");
			SQL.append(" JOIN");
			SQL.append("     SERVICE_REQUEST");
			SQL.append(" ON");
			SQL.append("     SERVICE_REQUEST.SERVICE_REQ_ID = PAYMENT_ITEM.UNIQUE_ID");
			// The two left joins keep the row when a service request has no SERVICE_CONTRACT_RENT
			// entry, or when its CONT_RENT_ID matches no CONTRACT_RENT_FORM. In those cases
			// CONT_RENT_NO is null; for example, an item tied to a service request with no rent
			// link returns null rather than failing. If a service request links to several
			// contract rents, several rows come back and only the first, in no guaranteed order,
			// is returned.
			SQL.append(" LEFT JOIN");
			SQL.append("     SERVICE_CONTRACT_RENT");
			SQL.append(" ON");
			SQL.append("     SERVICE_CONTRACT_RENT.SERVICE_REQ_ID = SERVICE_REQUEST.SERVICE_REQ_ID");
			SQL.append(" LEFT JOIN");
			SQL.append("     CONTRACT_RENT_FORM");
			SQL.append(" ON");
			SQL.append("     CONTRACT_RENT_FORM.CONT_RENT_ID = SERVICE_CONTRACT_RENT.CONT_RENT_ID");
			SQL.append(" WHERE");
			SQL.append("     PAYMENT_ITEM.PAYMENT_ITME_ID = ?");

			logger.debug(new StringBuilder(
					"[getContractNoByPaymentItemID] - SQL ")
					.append(SQL).toString());

			logger.debug(new StringBuilder(
					"[getContractNoByPaymentItemID] - paymentItemID =")
					.append(paymentItemID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, paymentItemID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				result = rs.getString("CONT_RENT_NO");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[getContractNoByPaymentItemID] - result ").append(result).toString());
		return result;
	}

	/**
	 * Returns ACCOUNT_TRAN_NAME for the M_ACCOUNT_TRANSACTION row whose ACCOUNT_TRAN_ID equals the
	 * argument, or null when none matches.
	 */
	@Override
	public String getAccountTransactionDesc(String accountTranID) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append("     M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_NAME");
			SQL.append(" FROM");
			SQL.append("     M_ACCOUNT_TRANSACTION");
			SQL.append(" WHERE");
			SQL.append("     M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_ID = ?");

			logger.debug(new StringBuilder(
					"[getAccountTransactionDesc] - SQL ")
					.append(SQL).toString());

			logger.debug(new StringBuilder(
					"[getAccountTransactionDesc] - accountTranID =")
					.append(accountTranID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, accountTranID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				result = rs.getString("ACCOUNT_TRAN_NAME");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[getAccountTransactionDesc] - result ").append(result).toString());
		return result;
	}

	/**
	 * Returns PAYMENT_NAME for the P_PAYMENT_TYPE row whose PAYMENT_TYPE column equals the
	 * argument, or null when none matches.
	 */
	@Override
	public String getPaymentTypeDesc(String paymentTypeID) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append("     P_PAYMENT_TYPE.PAYMENT_NAME");
			SQL.append(" FROM");
			SQL.append("     P_PAYMENT_TYPE");
			SQL.append(" WHERE");
			SQL.append("     P_PAYMENT_TYPE.PAYMENT_TYPE = ?");

			logger.debug(new StringBuilder(
					"[getPaymentTypeDesc] - SQL ")
					.append(SQL).toString());

			logger.debug(new StringBuilder(
					"[getPaymentTypeDesc] - paymentTypeID =")
					.append(paymentTypeID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, paymentTypeID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				result = rs.getString("PAYMENT_NAME");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[getPaymentTypeDesc] - result ").append(result).toString());
		return result;
	}

	/**
	 * Returns STATUS_NAME for the M_STATUS row whose STATUS_CODE equals the argument, so statusID
	 * must carry a status code; returns null when none matches.
	 */
	@Override
	public String getStatusDesc(String statusID) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder SQL = new StringBuilder("");

			SQL.append(" SELECT");
			SQL.append("     M_STATUS.STATUS_NAME");
			SQL.append(" FROM");
			SQL.append("     M_STATUS");
			SQL.append(" WHERE");
			SQL.append("     M_STATUS.STATUS_CODE = ?");

			logger.debug(new StringBuilder(
					"[getStatusDesc] - SQL ")
					.append(SQL).toString());

			logger.debug(new StringBuilder(
					"[getStatusDesc] - statusID =")
					.append(statusID).toString());

			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, statusID);

			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			String colName = null;
			String colType = null;
			Object colValue = null;
			Method mSet = null;

			if (rs.next()) {
				result = rs.getString("STATUS_NAME");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[getStatusDesc] - result ").append(result).toString());
		return result;
	}
}
