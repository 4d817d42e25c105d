/*
 * Applies edits to tax invoice data through four separate UPDATE statements: invoice header
 * fields, invoice price totals, one invoice line, and stock dummy item rows. Each method looks up
 * the DataSource through JNDI and opens its own connection. It binds every value with setString,
 * runs one update, then commits and closes in its finally block, so no transaction spans two
 * calls. The item and dummy-item methods both branch on the same type value: for "move_to_dummy"
 * the item update sets absolute figures while the dummy update adds a quantity, and for any other
 * type it is the reverse.
 */
package com.raldefen.accounting.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ManageTaxEditDataDAOImpl implements ManageTaxEditDataDAO{
	/**
	 * Instance logger named after the runtime class; every call through it is at debug level.
	 */
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Updates REF_NO and COST_MARGIN of the TAX_INVOICE rows whose TAX_ID equals TAX_INVOICE,
	 * stamping UPDATE_DATE. The update count is not checked, so an unknown id changes nothing and
	 * the method still returns normally. Any failure is printed and rethrown to the caller.
	 */
	public void editManageTaxDataToTaxInv(String TAX_INVOICE,String REF_NO,String COST_MARGIN) throws Exception{
		logger.debug("################");
		logger.debug("editManageTaxDataToTaxInv()");
		logger.debug("################");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ERP_ONEWEB.TAX_INVOICE ");
			sql.append(" SET REF_NO = ?, COST_MARGIN = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql.append(" WHERE ");
			sql.append(" TAX_ID = ? ");

			String dSql = sql.toString();
			logger.debug("sql =>" + dSql);
			ps = conn.prepareStatement(dSql);
			// The setString calls must follow the placeholder order: REF_NO, COST_MARGIN, then
			// TAX_INVOICE for the WHERE clause.
			int parameterIndex = 0;
			ps.setString(++parameterIndex,REF_NO);
			ps.setString(++parameterIndex,COST_MARGIN);
			ps.setString(++parameterIndex,TAX_INVOICE);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			// Commit sits in finally, so it is attempted after a failed update as well as a
			// successful one. conn is null only when the context lookup or getConnection failed.
			if (conn != null){
				try {
					conn.commit();
				}
				catch (Exception e) {
					// An exception thrown here replaces any exception from the try block; the
					// statement and connection are closed before it is rethrown.
					try { if (ps != null) ps.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					try { conn.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					throw e;
				}
			}
			if (rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			// The statement is closed before the connection it came from.
			if (ps != null){
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null){
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		return;
		

	}
	/**
	 * Overwrites the five money columns of TAX_INVOICE_PRICE for TAX_ID = TAX_INVOICE. FAOCHARGE
	 * goes to FREIGHT_PRICE and TOTAL to TOTAL_NET_PRICE. Values are bound as strings, so any
	 * numeric conversion is left to the database.
	 */
	public void editManageTaxDataToTaxInvPrice(String TAX_INVOICE,String TOTAL, String FAOCHARGE, String TOTAL_BEF_VAT, String VAT, String GRAND_TOTAL) throws Exception{
		logger.debug("################");
		logger.debug("editManageTaxDataToTaxInvPrice()");
		logger.debug("################");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ERP_ONEWEB.TAX_INVOICE_PRICE ");
			sql.append(" SET TOTAL_NET_PRICE = ?, FREIGHT_PRICE = ?, TOTAL_BEFORE_VAT = ?, VAT = ?, GRAND_TOTAL = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql.append(" WHERE ");
			sql.append(" TAX_ID = ? ");

			String dSql = sql.toString();
			logger.debug("sql =>" + dSql);
			ps = conn.prepareStatement(dSql);
			// Binding follows the SET list, with TAX_INVOICE bound last as the sixth parameter for
			// the WHERE clause.
			int parameterIndex = 0;
			ps.setString(++parameterIndex,TOTAL);
			ps.setString(++parameterIndex,FAOCHARGE);
			ps.setString(++parameterIndex,TOTAL_BEF_VAT);
			ps.setString(++parameterIndex,VAT);
			ps.setString(++parameterIndex,GRAND_TOTAL);
			ps.setString(++parameterIndex,TAX_INVOICE);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			// Same commit-then-close sequence as the header update; commit runs whether or not
			// executeUpdate succeeded.
			if (conn != null){
				try {
					conn.commit();
				}
				catch (Exception e) {
					try { if (ps != null) ps.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					try { conn.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					throw e;
				}
			}
			if (rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (ps != null){
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null){
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		return;
		

	}
	/**
	 * Updates one invoice line, picked by TAX_ID and ITEM_ORDER, in one of two ways chosen by
	 * type, compared case-insensitively. With "move_to_dummy" it writes absolute quantity, cost
	 * and total; with any other value it adds hQty to the stored quantity. In both branches
	 * hUnitCst goes to NET_UNIT_COST and UNIT_COST. A null type throws NullPointerException after
	 * the connection is open; that exception is rethrown once finally has committed and closed.
	 */
	public void editManageTaxDataToTaxInvItem(String TAX_INVOICE, String hItemOrder, String hQty, String hUnitCst, String hTotalLC, String type) throws Exception{
		logger.debug("################");
		logger.debug("editManageTaxDataToTaxInvItem()");
		logger.debug("################");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			// Because of equalsIgnoreCase, "MOVE_TO_DUMMY" also takes this branch. Here the caller
			// must supply hTotalLC already computed.
			if(type.equalsIgnoreCase("move_to_dummy")){
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ERP_ONEWEB.TAX_INVOICE_ITEM ");
				sql.append(" SET QUANTITY = ?, NET_UNIT_COST = ?, UNIT_COST = ?, TOTAL_LC = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE TAX_ID = ? ");
				sql.append(" AND ITEM_ORDER = ? ");

				String dSql = sql.toString();
				logger.debug("sql =>" + dSql);
				ps = conn.prepareStatement(dSql);
				// Six parameters in this order: quantity, unit cost twice, total, then TAX_INVOICE
				// and hItemOrder for the WHERE clause.
				int parameterIndex = 0;
				ps.setString(++parameterIndex, hQty);
				ps.setString(++parameterIndex, hUnitCst);
				ps.setString(++parameterIndex, hUnitCst);
				ps.setString(++parameterIndex, hTotalLC);
				ps.setString(++parameterIndex, TAX_INVOICE);
				ps.setString(++parameterIndex, hItemOrder);
				
			} else {
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ERP_ONEWEB.TAX_INVOICE_ITEM ");
				// SET expressions read the row's old values, so TOTAL_LC uses the old quantity
				// plus the increment, times the new unit cost hUnitCst; e.g. old QUANTITY 3,
				// hQty 2, hUnitCst 10 gives TOTAL_LC 50.
				sql.append(" SET QUANTITY = QUANTITY+?, NET_UNIT_COST = ?, UNIT_COST = ?, TOTAL_LC = (QUANTITY+?)*?, UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE TAX_ID = ? ");
				sql.append(" AND ITEM_ORDER = ? ");

				String dSql = sql.toString();
				logger.debug("sql =>" + dSql);
				ps = conn.prepareStatement(dSql);
				// Seven parameters. hQty is bound twice, once for the new QUANTITY and once inside
				// the TOTAL_LC product. hUnitCst is bound three times: for both cost columns and
				// as the multiplier.
				int parameterIndex = 0;
				ps.setString(++parameterIndex, hQty);
				ps.setString(++parameterIndex, hUnitCst);
				ps.setString(++parameterIndex, hUnitCst);
				ps.setString(++parameterIndex, hQty);
				ps.setString(++parameterIndex, hUnitCst);
				ps.setString(++parameterIndex, TAX_INVOICE);
				ps.setString(++parameterIndex, hItemOrder);
			}
			

			// Shared by both branches; one of them always sets ps before this point.
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			if (conn != null){
				try {
					conn.commit();
				}
				catch (Exception e) {
					try { if (ps != null) ps.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					try { conn.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					throw e;
				}
			}
			if (rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (ps != null){
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null){
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		return;
		

	}
	
	/**
	 * Updates every STOCK_DUMMY_ITEM row with the given DUMMY_ID. Here "move_to_dummy" adds dQty,
	 * while any other type overwrites QUANTITY and TOTAL_LC with dQty and dTotalLC. dTotalLC is
	 * not bound in the adding branch, where SQL derives the total.
	 */
	public void editManageTaxDataToStockDumItem(String DUMMY_ID, String dQty, String dTotalLC, String type) throws Exception{
		logger.debug("################");
		logger.debug("editManageTaxDataToStockDumItem()");
		logger.debug("################");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			if(type.equalsIgnoreCase("move_to_dummy")){
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ERP_ONEWEB.STOCK_DUMMY_ITEM ");
				// TOTAL_LC uses the row's stored UNIT_COST rather than a passed price; e.g.
				// QUANTITY 5, dQty 3 and UNIT_COST 4 give QUANTITY 8 and TOTAL_LC 32.
				sql.append(" SET QUANTITY = QUANTITY+?, TOTAL_LC = (QUANTITY+?)*UNIT_COST, UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE DUMMY_ID = ? ");
				
				String dSql = sql.toString();
				logger.debug("sql =>" + dSql);
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 0;
				ps.setString(++parameterIndex, dQty);
				ps.setString(++parameterIndex, dQty);
				ps.setString(++parameterIndex, DUMMY_ID);
				
			} else {
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ERP_ONEWEB.STOCK_DUMMY_ITEM ");
				sql.append(" SET QUANTITY = ?, TOTAL_LC = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE DUMMY_ID = ? ");

				String dSql = sql.toString();
				logger.debug("sql =>" + dSql);
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 0;
				ps.setString(++parameterIndex, dQty);
				ps.setString(++parameterIndex, dTotalLC);
				ps.setString(++parameterIndex, DUMMY_ID);
			}

			// Runs whichever statement the branch prepared; the update count is discarded.
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			// Commit and close follow the same order as in the other three methods.
			if (conn != null){
				try {
					conn.commit();
				}
				catch (Exception e) {
					try { if (ps != null) ps.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					try { conn.close(); } catch (Exception ce) { logger.debug("close failed", ce); }
					throw e;
				}
			}
			if (rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (ps != null){
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null){
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		return;
		

	}
}
