/*
 * Numbers the items of one invoice in a single transaction. The invoice's INVOICE_ITEM rows are
 * read in ITEM_ORDER order, and each row's ROWNUM is written back as its ITEM_INV_SEQ. The
 * connection comes from the JNDI DataSource java:comp/env/jdbc/application with autocommit off, so
 * the updates either commit together or are rolled back on any exception, which is then rethrown.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class InvoiceImpl implements InvoiceDAO {
	Logger logger = Logger.getLogger(this.getClass());

	public void InsertSeq(String InvNO) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String dSql = "";
		int parameterIndex = 0;
		String result = ""; 	
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			conn.setAutoCommit(false);
			StringBuffer sql = null;
			sql = new StringBuffer();
				sql.append(" SELECT ");
				// ROWNUM is assigned before ORDER BY, so it is taken over an inline view already in
				// ITEM_ORDER order.
				sql.append(" ROWNUM AS NUMBER1,X.ITEM_ORDER ");
				sql.append(" FROM ");
				sql.append(" (SELECT ITEM_ORDER FROM INVOICE_ITEM ");
				sql.append(" WHERE INVOICE_NO = ? ORDER BY ITEM_ORDER) X ");
				
			dSql = String.valueOf(sql);
			ps = conn.prepareStatement(dSql);
			parameterIndex = 0;
			parameterIndex++;
			ps.setString(parameterIndex, InvNO);
			logger.debug("--sql : " + sql);
			rs = ps.executeQuery();	
			// Example: items with ITEM_ORDER 3, 7 and 9 get ITEM_INV_SEQ 1, 2 and 3. An invoice
			// with no items updates nothing and commits an empty transaction.
			while (rs.next()) {
			
				    StringBuffer sql1 = null;
					sql1 = new StringBuffer();
					sql1.append(" UPDATE INVOICE_ITEM ");
					sql1.append(" SET ");
					sql1.append(" UPDATE_DATE = CURRENT_TIMESTAMP,ITEM_INV_SEQ = ? ");
					sql1.append(" WHERE ");
					sql1.append(" INVOICE_NO = ? AND ITEM_ORDER = ? ");
					dSql = String.valueOf(sql1);
					// The update statement is prepared again for every row and replaces ps, while
					// rs keeps reading from the select.
					ps = conn.prepareStatement(dSql);
					parameterIndex = 0;
					parameterIndex++;
					ps.setString(parameterIndex, rs.getString("NUMBER1"));
					parameterIndex++;
					ps.setString(parameterIndex, InvNO);
					parameterIndex++;
					ps.setString(parameterIndex, rs.getString("ITEM_ORDER"));
				
					logger.debug("--sql1 : " + sql1);
					ps.executeUpdate();
				
		
			}
			conn.commit();
		
		} catch (Exception e) {
			e.printStackTrace();
			if (conn != null) {
				conn.rollback();
			}
			throw e;
		} finally {
			if (conn != null) {
				try {
					// The updates commit together at the end of the try; after an exception they
					// have been rolled back in catch, so nothing partial is committed.
					conn.setAutoCommit(true);
				} catch (Exception e) {
					throw e;
				}
			}
			// A failure while closing is rethrown from finally and replaces any exception already
			// propagating.
			if (rs != null) {

				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e1) {
					throw e1;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
		logger.debug("-- [GetSaleOrderFromDO] - result : " + result);

	}
}
