package com.raldefen.accounting.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Removes the lines the user took off the tax invoice page. The callers pass the lines still on the
 * page as a quoted list, e.g. ('1','3'), or "" when none is left; every other line is deleted. Each
 * method opens its own pooled connection from java:comp/env/jdbc/application and commits it.
 */
public class ManageTaxDeleteDataDAOImpl implements ManageTaxDeleteDataDAO {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Deletes the TAX_INVOICE_ITEM lines of the tax invoice whose ITEM_ORDER is not in the list.
	 */
	public void deleteManageTaxDataFromTaxInvItem(String TAX_INVOICE, String Strlist) throws Exception {
		logger.debug("################");
		logger.debug("deleteManageTaxDataFromTaxInvItem()");
		logger.debug("################");

		// The kept values are bound as parameters, never spliced into the SQL text. A null or
		// empty list keeps nothing, so every line of this tax invoice is deleted.
		Vector keptItems = parseQuotedList(Strlist);
		StringBuffer sql = new StringBuffer();
		sql.append(" DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM ");
		sql.append(" WHERE TAX_ID = ? ");
		// NOT IN with an empty list is invalid SQL, so the clause is left out when nothing is
		// kept.
		if (keptItems.size() > 0) {
			sql.append(" AND ITEM_ORDER NOT IN ").append(placeholders(keptItems.size()));
		}
		Vector params = new Vector();
		params.add(TAX_INVOICE);
		// The order must match the placeholders: TAX_ID first, then one value per kept item.
		params.addAll(keptItems);
		executeDelete(sql.toString(), params);
	}

	/**
	 * Deletes the STOCK_DUMMY_ITEM lines whose DUMMY_ID is not in the list.
	 */
	public void deleteManageTaxDataFromStockDumItem(String Strlist) throws Exception {
		logger.debug("################");
		logger.debug("deleteManageTaxDataFromStockDumItem()");
		logger.debug("################");

		Vector keptDummies = parseQuotedList(Strlist);
		StringBuffer sql = new StringBuffer();
		sql.append(" DELETE FROM ERP_ONEWEB.STOCK_DUMMY_ITEM ");
		// Without kept values there is no WHERE at all, so every row of STOCK_DUMMY_ITEM is
		// deleted.
		if (keptDummies.size() > 0) {
			sql.append(" WHERE DUMMY_ID NOT IN ").append(placeholders(keptDummies.size()));
		}
		executeDelete(sql.toString(), keptDummies);
	}

	private void executeDelete(String dSql, Vector params) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			logger.debug("sql =>" + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			for (int i = 0; i < params.size(); i++) {
				// Every parameter must be a String, or the cast throws ClassCastException.
				ps.setString(++parameterIndex, (String) params.get(i));
			}
			int rows = ps.executeUpdate();
			logger.debug("deleted rows =>" + rows);
			// Each delete runs on its own connection and commit, so the two deletes of this class
			// never share a transaction.
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					logger.error("close statement", e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error("close connection", e);
				}
			}
		}
	}

	/**
	 * Reads the values of a list such as ('a','b''c') back out: '' inside a value stands for one
	 * quote. An empty string gives no values.
	 */
	private Vector parseQuotedList(String list) {
		Vector values = new Vector();
		if (list == null) {
			return values;
		}
		StringBuffer value = null;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (value == null) {
				if (c == '\'') {
					value = new StringBuffer();
				}
			} else if (c == '\'') {
				// A doubled quote inside a value is one literal quote, and text outside quotes is
				// skipped. For example, ('1','it''s') gives 1 and it's. An unclosed final value is
				// dropped.
				if (i + 1 < list.length() && list.charAt(i + 1) == '\'') {
					value.append('\'');
					i++;
				} else {
					values.add(value.toString());
					value = null;
				}
			} else {
				value.append(c);
			}
		}
		return values;
	}

	private String placeholders(int count) {
		StringBuffer marks = new StringBuffer("(");
		for (int i = 0; i < count; i++) {
			// For example, a count of 3 gives (?,?,?). A count of 0 gives (), which is why callers
			// leave the clause out when nothing is kept.
			marks.append(i == 0 ? "?" : ",?");
		}
		return marks.append(")").toString();
	}
}
