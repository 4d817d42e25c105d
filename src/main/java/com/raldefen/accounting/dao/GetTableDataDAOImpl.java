/*
 * Reads tax invoice data over JDBC from the container's jdbc/application data source. Each method
 * looks up the data source through JNDI, opens its own connection and runs one prepared query. It
 * then copies rows into HashMaps keyed by column name and commits and closes everything in a
 * finally block. Item and VAT rows come back as a Vector of maps, and the header comes back as a
 * single map. The logger is the only state kept between calls.
 */
package com.raldefen.accounting.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class GetTableDataDAOImpl implements GetTableDataDAO{

	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Returns one map per item row with the given tax id. The query has no ORDER BY, so rows come
	 * in whatever order the database returns them. An unknown id gives an empty Vector, and a
	 * failure is printed and then rethrown after cleanup.
	 */
	public Vector getTaxInvoiceItem (String TAX_INVOICE) throws Exception{
		logger.debug("################");
		logger.debug("getTaxInvoiceItem()");
		logger.debug("################");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector result = new Vector();
		
		try {
			//get connection
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			
			// TOTAL_LC is computed in SQL as QUANTITY times UNIT_COST, so 3 and 12.50 give 37.50.
			// HIDDEN_UNIT_COST repeats UNIT_COST under a second key.
			sql.append(" SELECT ITEM_ORDER,PRODUCT_CODE,PRODUCT_NAME,REF_CODE,QUANTITY,UNIT_COST,(QUANTITY * UNIT_COST) AS TOTAL_LC, REF_ITEM_ORDER, UNIT_COST AS HIDDEN_UNIT_COST ");
			sql.append(" FROM ");
			sql.append(" ( ");
			sql.append(" SELECT ITEM_ORDER,PRODUCT_CODE,PRODUCT_NAME,REF_CODE,REF_ITEM_ORDER,QUANTITY,UNIT_COST ");
			sql.append(" FROM ");
			sql.append(" ERP_ONEWEB.TAX_INVOICE_ITEM ");
			sql.append(" WHERE TAX_ID = ? ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			logger.debug("sql =>"+dSql);
			
			ps = conn.prepareStatement(dSql);
			ps.setString(1, TAX_INVOICE);
			rs = ps.executeQuery();
			
			// Rounds to two decimals, e.g. 12.345 gives "12.35" under the default HALF_EVEN mode,
			// then parses back to a Double.
			DecimalFormat df2 = new DecimalFormat("#########0.00");
			
			while(rs.next()){
				HashMap row = new HashMap();
				row.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
				row.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
				row.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
				row.put("REF_CODE", rs.getString("REF_CODE"));
				row.put("QUANTITY", rs.getString("QUANTITY"));
				// The cost columns are stored as Double and the others as strings. getDouble reads
				// a SQL NULL as 0.0, so a missing cost is stored as 0.0 rather than null.
				row.put("UNIT_COST", new Double(df2.format(rs.getDouble("UNIT_COST"))).doubleValue());
				row.put("TOTAL_LC", new Double(df2.format(rs.getDouble("TOTAL_LC"))).doubleValue());
				row.put("REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER"));
				row.put("HIDDEN_UNIT_COST", new Double(df2.format(rs.getDouble("HIDDEN_UNIT_COST"))).doubleValue());
				result.add(row);
			}

			// The return value is fixed before finally runs, and the commit and closes still
			// happen afterwards.
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Commit runs before the closes; a failing commit, result set close or statement close
			// is logged so the later closes in this block still run.
			if (conn != null)
				try {
					// The commit is attempted on both the success and the failure path.
					conn.commit();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (conn != null)
				try {
					// Unlike the steps above, a failed close is rethrown, and it replaces any
					// exception already thrown from the try block.
					conn.close();
				} catch (Exception e) {throw e;}
			rs = null;
			ps = null;
		}
		
	}

		
	/**
	 * Returns the header of one tax invoice as a map from column name to string. It joins the
	 * price, invoice price, status and customer tables on the given tax id. Only the first
	 * matching row is read, and when none matches the map is empty rather than null.
	 */
	public HashMap getInterfaceHeader (String TAX_INVOICE) throws Exception{
		
		logger.debug("################");
		logger.debug("getInterfaceHeader()");
		logger.debug("################");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap result = new HashMap();
		
		try {
			//get connection
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			
			// NVL turns a missing REF_NO into '-', so callers get a dash instead of null. The two
			// dates arrive as dd/mm/yyyy text formatted by the database.
			sql.append(" SELECT INVOICE_NO, TAX_DATE, MANAGE_TAX_DATE, CUSTOMER_NAME, NVL(REF_NO,'-') AS REF_NO, TOTAL_NET_PRICE, FREIGHT_PRICE, TOTAL_BEFORE_VAT, VAT, GRAND_TOTAL, COST_MARGIN, STATUS_DESC, GRAND_TOTAL_PRICE, CUSTOMER_ID ");
			sql.append(" FROM ");
			sql.append(" ( ");
			sql.append(" SELECT TAX.INVOICE_NO, to_char(TAX.TAX_DATE,'dd/mm/yyyy') AS TAX_DATE, to_char(TAX.MANAGE_TAX_DATE,'dd/mm/yyyy') AS MANAGE_TAX_DATE, CUS.CUSTOMER_NAME, TAX.REF_NO, TIP.TOTAL_NET_PRICE, TIP.FREIGHT_PRICE, TIP.TOTAL_BEFORE_VAT, TIP.VAT, TIP.GRAND_TOTAL, TAX.COST_MARGIN, STA.STATUS_DESC, IP.GRAND_TOTAL_PRICE, TAX.CUSTOMER_ID ");
			sql.append(" FROM ");
			sql.append(" ERP_ONEWEB.TAX_INVOICE_PRICE TIP, ERP_ONEWEB.TAX_INVOICE TAX, ERP_ONEWEB.INVOICE_PRICE IP, ERP_ONEWEB.M_DOCSTATUS STA, ERP_ONEWEB.CUSTOMER_INFO CUS ");
			// These are inner joins, so a tax invoice that lacks a status, invoice price, price
			// row or customer row yields an empty header.
			sql.append(" WHERE TAX.STATUS = STA.STATUS_ID "); 
			sql.append(" AND TAX.INVOICE_NO = IP.INVOICE_NO ");
			sql.append(" AND TIP.TAX_ID = TAX.TAX_ID ");
			sql.append(" AND CUS.CUSTOMER_ID = TAX.CUSTOMER_ID ");
			sql.append(" AND TAX.TAX_ID = ? ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			logger.debug("sql =>"+dSql);
		
			ps = conn.prepareStatement(dSql);
			ps.setString(1, TAX_INVOICE);
			rs = ps.executeQuery();
			
			if(rs.next()){
				result.put("INVOICE_NO", rs.getString("INVOICE_NO"));
				result.put("TAX_DATE", rs.getString("TAX_DATE"));
				result.put("MANAGE_TAX_DATE", rs.getString("MANAGE_TAX_DATE"));
				result.put("CUSTOMER_NAME", rs.getString("CUSTOMER_NAME"));
				result.put("REF_NO", rs.getString("REF_NO"));
				result.put("TOTAL_NET_PRICE", rs.getString("TOTAL_NET_PRICE"));
				result.put("FREIGHT_PRICE", rs.getString("FREIGHT_PRICE"));
				result.put("TOTAL_BEFORE_VAT", rs.getString("TOTAL_BEFORE_VAT"));
				result.put("VAT", rs.getString("VAT"));
				result.put("GRAND_TOTAL", rs.getString("GRAND_TOTAL"));
				result.put("COST_MARGIN", rs.getString("COST_MARGIN"));
				result.put("STATUS_DESC", rs.getString("STATUS_DESC"));
				result.put("GRAND_TOTAL_PRICE", rs.getString("GRAND_TOTAL_PRICE"));
				result.put("CUSTOMER_ID", rs.getString("CUSTOMER_ID"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null)
				try {
					conn.commit();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {throw e;}
			rs = null;
			ps = null;
		}
		// Reached after finally has committed and closed the connection, so the map is already
		// fully filled.
		return result;
	}
	
	/**
	 * Returns VAT entries whose VAT_STATUS is 'A', each as a map holding the description and rate
	 * as strings. An empty Vector means no entry matched.
	 */
	public Vector getMTax() throws Exception{
		
		logger.debug("################");
		logger.debug("getMTax()");
		logger.debug("################");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector result = new Vector();
		
		try {
			//get connection
			InitialContext ctxt = new InitialContext();
			
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			
			// Unlike the other queries, M_VAT has no schema prefix, so it resolves against the
			// connection's default schema.
			sql.append(" SELECT VAT_DESC, VAT_RATE FROM M_VAT WHERE VAT_STATUS = 'A' ");
		
			String dSql = String.valueOf(sql);
			logger.debug("sql =>"+dSql);
		
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			
			while(rs.next()){
				HashMap row = new HashMap();
				row.put("VAT_DESC", rs.getString("VAT_DESC"));
				row.put("VAT_RATE", rs.getString("VAT_RATE"));
				result.add(row);
			}

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null)
				try {
					conn.commit();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {logger.error(e.getMessage(), e);}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {throw e;}
			rs = null;
			ps = null;
		}
	}
}
