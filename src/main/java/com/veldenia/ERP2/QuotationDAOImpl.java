/*
 * Copies a quotation into sale order tables and reports on quotation lines, using JDBC against a
 * DataSource looked up by the JNDI name java:comp/env/jdbc/application on every call. Each method
 * opens its own connection, binds positional parameters in the order their placeholders appear in
 * the SQL, and closes statement and connection in a finally block, so calls share no state beyond
 * the logger. The methods that write to several tables turn auto-commit off so their inserts and
 * status updates commit together or roll back together. InsertSaleOrder and the two item-copy
 * methods all key rows by the same sale order number, quotation number and version, so a caller
 * must pass matching values to link header and lines. The item copies set quotation statuses to
 * 'C', which CheckIsQuotationItemAllClosed and CheckGenSale then read.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Holds no fields besides the logger; every method works only on local variables and a connection
 * it opens and closes itself.
 */
public class QuotationDAOImpl implements QuotationDAO{
	/**
	 * Named after the runtime class, so a subclass would log under its own name.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Despite taking a quotation number, returns that quotation's customer as one key=value
	 * string: a row with CUSTOMER_ID C001 gives "CUSTOMER_ID=C001", a null column gives
	 * "CUSTOMER_ID=null", and no match leaves the empty string. Only the first row is read if
	 * several versions share the number.
	 */
	@Override
	public String getQuotationNo(String QuotationNo) throws Exception {
		logger.debug("-- Start [getQuotationNo] - QuotationNo : "+QuotationNo);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Starts empty so a quotation number with no row returns "" rather than null.
		String result = "";

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" CUSTOMER_ID");
			sql.append(" FROM ");
			sql.append(" QUOTATION ");
			sql.append(" WHERE ");
			sql.append(" QUOTATION_NO = ? ");
			String dSql = sql.toString();

			logger.debug("-- [getQuotationNo] - sql : "+sql+"--QuotationNo : "+QuotationNo);

			ps = conn.prepareStatement(dSql);
			// JDBC parameters are 1-based, so the counter is incremented before each setString.
			int parameterIndex = 0;

			parameterIndex++;
			ps.setString(parameterIndex,QuotationNo);

			rs = ps.executeQuery();
			if(rs.next()){
				result += "CUSTOMER_ID="+rs.getString("CUSTOMER_ID");


			}

		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			// Commit runs first, even after a failed query, then result set, statement and
			// connection are closed in that order.
			if(conn != null)
				try {
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			if(rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			rs = null;
			ps = null;
		}

		logger.debug("-- [getQuotationNo] - result : "+result);

		return result;
	}

	/**
	 * Creates the sale order header and its price row from one quotation version in a single
	 * transaction, using SaleOrderID as the new SALE_ORDER_NO; the number comes from the caller
	 * and is not generated here.
	 */
	@Override
	public void InsertSaleOrder(String quotationNo, String SaleOrderID, String version) throws Exception {
		logger.debug("-- Start [InsertSaleOrder] - QuotationNo : "+quotationNo);
		logger.debug("-- Start [InsertSaleOrder] - SaleOrderID : "+SaleOrderID);

		Connection conn = null;
		PreparedStatement ps = null;

		String result = "";

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			// Auto-commit is off so the header and price inserts commit together at the end or are
			// both rolled back in the catch.
			conn.setAutoCommit(false);

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO SALE_ORDER ");
			sql.append(" (BRANCH_ID,ORGANIZE_ID,SALE_ORDER_NO,SALE_DATE,DELIVERY_DATE,QUOTATION_NO,QUOTATION_DATE,QUOTATION_VERSION,CUSTOMER_ID,PO_REF_NO,CURRENCY,EXCHANGE_RATE,CREDIT_TERM,STATUS,CREATE_DATE,CREDIT_TERM_TYPE) ");
			sql.append(" SELECT ");
			// Sale date is now and delivery date one calendar month later through add_months;
			// credit term is taken from the customer record rather than the quotation, and
			// CREDIT_TERM_TYPE is fixed to 'D'.
			sql.append(" Q.BRANCH_ID,Q.ORGANIZE_ID,?,CURRENT_TIMESTAMP AS SALE_DATE, add_months(CURRENT_TIMESTAMP,1) AS DELIVERY_DATE,Q.QUOTATION_NO,Q.QUOTATION_DATE,Q.QUOTATION_VERSION,Q.CUSTOMER_ID,Q.PO_REF_NO,Q.CURRENCY,Q.EXCHANGE_RATE,C.CREDIT_TERM,Q.STATUS,CURRENT_TIMESTAMP,'D' ");
			sql.append(" FROM ");
			// The comma join with CUSTOMER_INFO means a quotation whose customer has no
			// CUSTOMER_INFO row inserts no header; the count from executeUpdate is not checked, so
			// that case returns without an exception.
			sql.append(" QUOTATION Q,CUSTOMER_INFO C ");
			sql.append(" WHERE ");
			sql.append(" Q.CUSTOMER_ID = C.CUSTOMER_ID ");
			sql.append(" AND ");
			sql.append(" Q.QUOTATION_NO = ? AND Q.QUOTATION_VERSION = ? ");

			String dSql = sql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+sql+"--QuotationNo : "+quotationNo+"--SaleOrderID : "+SaleOrderID+"---vertion :"+version);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;

			// SaleOrderID binds first because its placeholder sits in the SELECT list, ahead of
			// the two WHERE placeholders.
			parameterIndex++;
			ps.setString(parameterIndex,SaleOrderID);

			parameterIndex++;
			ps.setString(parameterIndex,quotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			ps.executeUpdate();

			StringBuffer priceSql = new StringBuffer();

			priceSql.append(" INSERT INTO SALE_ORDER_PRICE ");
			priceSql.append(" ( SALE_ORDER_NO,ORGANIZE_ID,TOTAL_NET_PRICE,DISCOUNT,GOODS_PRICE_BEFORE_VAT,TAX_TYPE,TAX_AMOUNT,GRAND_TOTAL_PRICE,EXCHANGE,CURRENCY,CREATE_DATE,FREIGHT ) ");
			// The price row gets the same SALE_ORDER_NO and copies totals, discount, tax and
			// freight from QUOTATION_PRICE for the same number and version.
			priceSql.append(" SELECT ?,ORGANIZE_ID,TOTAL_NET_PRICE,DISCOUNT,GOODS_PRICE_BEFORE_VAT,TAX_TYPE,TAX_AMOUNT,GRAND_TOTAL_PRICE,EXCHANGE,CURRENCY,CURRENT_TIMESTAMP,FREIGHT ");
			priceSql.append(" FROM ");
			priceSql.append(" QUOTATION_PRICE ");
			priceSql.append(" WHERE ");
			priceSql.append(" QUOTATION_NO = ? AND QUOTATION_VERSION = ? ");

			String dPriceSql = priceSql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+priceSql+"--QuotationNo : "+quotationNo+"--SaleOrderID : "+SaleOrderID+"---vertion :"+version);

			ps = conn.prepareStatement(dPriceSql);
			int priceParamIndex = 0;

			priceParamIndex++;
			ps.setString(priceParamIndex,SaleOrderID);

			priceParamIndex++;
			ps.setString(priceParamIndex,quotationNo);

			priceParamIndex++;
			ps.setString(priceParamIndex,version);

			ps.executeUpdate();

			// Reached only after both inserts succeeded.
			conn.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			// A failing rollback is only printed, so the exception rethrown is the original one.
			if(conn != null) try { conn.rollback(); } catch (Exception re) { re.printStackTrace(); }
			throw e;
		}
		finally{
			if(conn != null)
				try {
					// Turned back on before close, undoing the setAutoCommit(false) made at the
					// start.
					conn.setAutoCommit(true);
				} catch (Exception e) {
					throw e;
				}

			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			ps = null;
		}

		logger.debug("-- [InsertSaleOrder] - result : "+result);

	}

	/**
	 * Copies every open, priced line of the quotation version into SALE_ORDER_ITEM under
	 * SaleOrderID, then sets the lines and the quotation header to 'C', all in one transaction.
	 */
	@Override
	public void InsertSaleOrderItem(String quotationNo, String SaleOrderID, String version) throws Exception {
		logger.debug("-- Start [InsertSaleOrder] - QuotationNo4 : "+quotationNo);
		logger.debug("-- Start [InsertSaleOrder] - SaleOrderID4 : "+SaleOrderID);

		Connection conn = null;
		PreparedStatement ps = null;

		String result = "";

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			conn.setAutoCommit(false);

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO SALE_ORDER_ITEM");
			sql.append(" (SALE_ORDER_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,ORDER_QUANTITY,FULFILL_QUANTITY,INSTOCK_QUANTITY,REQUISITION_QUANTITY,PURCHASE_QUANTITY,RECEIVE_QUANTITY,DELIVER_QUANTITY,BACKORDER_QUANTITY,UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,UNIT_PRICE_FC,PRODUCT_NAME,UOM,QTY_PACK,ITEM_SEQ,REF_CODE_2)");
			sql.append(" SELECT ");
			// Ordered quantity comes from QUANTITY, while the fulfil, stock, requisition,
			// purchase, receive, deliver and backorder quantities start at 0 and each new line
			// gets status 'O'.
			sql.append(" ?,QUOTATION_ITEM.ITEM_ORDER,QUOTATION_ITEM.PRODUCT_ID,QUOTATION_ITEM.REF_CODE,QUOTATION_ITEM.ORGANIZE_ID,QUOTATION_ITEM.QUANTITY,0,0,0,0,0,0,0,QUOTATION_ITEM.UNIT_PRICE,QUOTATION_ITEM.TOTAL_LC,QUOTATION_ITEM.TOTAL_FC,'O' AS STATUS,CURRENT_TIMESTAMP,QUOTATION_ITEM.UNIT_PRICE_FC,PRODUCT.PRODUCT_NAME,QUOTATION_ITEM.UOM,QUOTATION_ITEM.QTY_PACK,ITEM_SEQ,REF_CODE_2 ");
			sql.append(" FROM ");
			// The inner joins leave out lines whose product is missing or whose product has no
			// matching M_BRAND row.
			sql.append(" QUOTATION_ITEM INNER JOIN PRODUCT ON QUOTATION_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID INNER JOIN M_BRAND ON PRODUCT.BRAND_CODE = M_BRAND.BRAND_ID ");
			sql.append(" WHERE ");
			// Only lines with TOTAL_FC above zero and a status of null or 'O' are copied, so
			// zero-priced lines stay behind.
			sql.append(" QUOTATION_NO = ? AND QUOTATION_VERSION = ? AND QUOTATION_ITEM.TOTAL_FC > 0 AND NVL(STATUS,'O') = 'O' ");
			sql.append(" ORDER BY ");
			sql.append(" ITEM_ORDER ");

			String dSql = sql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+sql+"--QuotationNo : "+quotationNo+"--SaleOrderID : "+SaleOrderID);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;

			parameterIndex++;
			ps.setString(parameterIndex,SaleOrderID);

			parameterIndex++;
			ps.setString(parameterIndex,quotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			ps.executeUpdate();

			StringBuffer updateItemSql = new StringBuffer();

			// Filters on QUOTATION_NO alone, so every line of that number is set to 'C', in all
			// versions and including zero-priced lines the insert did not copy.
			updateItemSql.append(" UPDATE QUOTATION_ITEM");
			updateItemSql.append(" SET ");
			updateItemSql.append(" STATUS = 'C' ");
			updateItemSql.append(" WHERE ");
			updateItemSql.append(" QUOTATION_NO = ? ");
			String dUpdateItemSql = updateItemSql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+updateItemSql+"--QuotationNo : "+quotationNo);

			ps = conn.prepareStatement(dUpdateItemSql);
			int updateItemIndex = 0;

			updateItemIndex++;
			ps.setString(updateItemIndex,quotationNo);

			ps.executeUpdate();

			StringBuffer updateQuotationSql = new StringBuffer();

			// The header is closed in the same transaction, so a rollback leaves quotation, lines
			// and new sale order items unchanged together.
			updateQuotationSql.append(" UPDATE QUOTATION");
			updateQuotationSql.append(" SET ");
			updateQuotationSql.append(" STATUS = 'C' ");
			updateQuotationSql.append(" WHERE ");
			updateQuotationSql.append(" QUOTATION_NO = ? ");
			String dUpdateQuotationSql = updateQuotationSql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+updateQuotationSql+"--QuotationNo : "+quotationNo);

			ps = conn.prepareStatement(dUpdateQuotationSql);
			int updateQuotationIndex = 0;

			updateQuotationIndex++;
			ps.setString(updateQuotationIndex,quotationNo);

			ps.executeUpdate();
			conn.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			if(conn != null) try { conn.rollback(); } catch (Exception re) { re.printStackTrace(); }
			throw e;
		}
		finally{
			if(conn != null)
				try {
					conn.setAutoCommit(true);
				} catch (Exception e) {
					throw e;
				}

			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			ps = null;
		}

		logger.debug("-- [InsertSaleOrder] - result : "+result);

	}

	/**
	 * Lists, for the chosen quotation lines, each supplier with a price row for the line's
	 * product, together with the RFQs already raised to that supplier for that product. The result
	 * is a flat string of nine '|'-separated fields per row, each row ending in '&'.
	 */
	@Override
	public String GetRFQDetail(String quotationNo, String version, String Itemorder) throws Exception {
		logger.debug("-- Start [GetRFQDetail] - QuotationNo : "+quotationNo);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// The regex [|] matches a literal pipe; "1|3" becomes {"1","3"}, and trailing empty parts
		// are dropped, so "1|3|" gives the same. A null Itemorder throws here before any
		// connection is opened.
		String[] Item = Itemorder.split("[|]");

		String result = "";

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" Q.ITEM_ORDER,SI.SUPPLIER_ID,SI.SUPPLIER_CODE,SI.SUPPLIER_NAME,P.PRODUCT_CODE,P.PRODUCT_NAME, ");
			// QNO joins the numbers of all RFQs for this product and supplier, from any quotation,
			// into a comma-separated list with the last comma trimmed; NVL turns no RFQ into 0.
			sql.append(" NVL ((SELECT RTRIM(xmlagg(xmlelement(e, R.RFQ_NO || ',')).extract('//text()').extract('//text()'),',') ROLE ");
			sql.append(" FROM RFQ_ITEM R INNER JOIN RFQ ON RFQ.RFQ_NO = R.RFQ_NO ");
			sql.append(" WHERE R.PRODUCT_ID = Q.PRODUCT_ID AND S.SUPPLIER_ID = RFQ.SUPPLIER_ID ),0) AS QNO, ");
			// Flag is 'Y' only when such an RFQ also belongs to this quotation, so QNO can list
			// RFQs while Flag is 'N'.
			sql.append(" CASE (NVL((SELECT COUNT(R.RFQ_NO) ");
			sql.append(" FROM RFQ_ITEM R INNER JOIN RFQ ON RFQ.RFQ_NO = R.RFQ_NO ");
			sql.append(" WHERE R.PRODUCT_ID = Q.PRODUCT_ID AND S.SUPPLIER_ID = RFQ.SUPPLIER_ID AND RFQ.QUOTATION_NO = Q.QUOTATION_NO ),0)) WHEN 0 THEN 'N' ELSE 'Y' END AS Flag ");
			sql.append(" FROM QUOTATION_ITEM Q ");
			// Left joins give one row per supplier price row; lines without a supplier name are
			// removed by the IS NOT NULL filter below.
			sql.append(" LEFT JOIN PRODUCT_SUPPLER_PRICE S ");
			sql.append(" ON S.PRODUCT_ID = Q.PRODUCT_ID ");
			sql.append(" LEFT JOIN SUPPLIER_INFO SI ");
			sql.append(" ON S.SUPPLIER_ID = SI.SUPPLIER_ID ");
			sql.append(" LEFT JOIN PRODUCT P ");
			sql.append(" ON P.PRODUCT_ID = Q.PRODUCT_ID ");
			sql.append(" WHERE Q.QUOTATION_NO = ? ");
			sql.append(" AND  Q.QUOTATION_VERSION = ? AND Q.ITEM_ORDER IN (");
			// One placeholder per item, each followed by a comma; the closing '' literal takes the
			// last comma, so {"1","3"} yields IN ( ?,  ?,  '').
			for (int i = 0; i < Item.length; i++) {
				sql.append(" ?, ");
			}

			sql.append(" '') AND SI.SUPPLIER_NAME IS NOT NULL ");
			sql.append(" ORDER BY SI.SUPPLIER_CODE DESC,SI.SUPPLIER_NAME ASC,P.PRODUCT_CODE ");

			String dSql = sql.toString();

			logger.debug("-- [GetRFQDetail] - sql : "+sql+"--QuotationNo : "+quotationNo);
			logger.debug("-- [GetRFQDetail] - sql : "+sql+"--version : "+version);

			ps = conn.prepareStatement(dSql);
			int parameterIndex=0;

			// Quotation number and version bind before the item orders because their placeholders
			// come first in the WHERE clause.
			parameterIndex++;
			ps.setString(parameterIndex,quotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			for (int i = 0; i < Item.length; i++) {
				parameterIndex++;
				ps.setString(parameterIndex,Item[i]);


				logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+Item[i]);
			}

			rs = ps.executeQuery();
			while(rs.next()){
				// Row layout: supplier name, supplier id, product code, product name, a constant
				// 0, item order, flag, RFQ list, supplier code; a null column appears as the text
				// null.
				result+=rs.getString("SUPPLIER_NAME")+"|";
				result+=rs.getString("SUPPLIER_ID")+"|";
				result+=rs.getString("PRODUCT_CODE")+"|";
				result+=rs.getString("PRODUCT_NAME")+"|";
				result+="0|";
				result+=rs.getString("ITEM_ORDER")+"|";
				result+=rs.getString("FLAG")+"|";

				result+=rs.getString("QNO")+"|";
				result+=rs.getString("SUPPLIER_CODE")+"&";
			}


		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			if(conn != null)
				try {
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			if(rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			rs = null;
			ps = null;
		}

		logger.debug("-- [GetRFQDetail] - result : "+result);

		return result;
	}

	/**
	 * Performs the same copy as InsertSaleOrderItem but only for the item orders in itemOrderList,
	 * and closes only those lines, leaving the quotation header status unchanged.
	 */
	@Override
	public void InsertSaleOrderItemCustomize(String quotationNo, String SaleOrderID, String version,
			String[] itemOrderList) throws Exception {
		logger.debug("-- Start [InsertSaleOrderItemCustomize] - QuotationNo4 : "+quotationNo);
		logger.debug("-- Start [InsertSaleOrderItemCustomize] - SaleOrderID4 : "+SaleOrderID);
		logger.debug("-- Start [InsertSaleOrderItemCustomize] - ItemOrderList : "+itemOrderList);

		Connection conn = null;
		PreparedStatement ps = null;

		String result = "";

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			conn.setAutoCommit(false);

			// Placeholders are joined with commas and no trailing literal, so three items give " ?
			// ,  ?  ,  ? "; itemOrderList needs at least one entry for the IN list to hold a
			// value. The same text is reused in both statements so their IN lists have equal
			// length.
			StringBuffer itemOrderCondition = new StringBuffer();

			for(int i=0; i< itemOrderList.length; i++)
			{
				if(i>0) itemOrderCondition.append(" , ");
				itemOrderCondition.append(" ? ");
			}

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO SALE_ORDER_ITEM");
			sql.append(" (SALE_ORDER_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,ORDER_QUANTITY,FULFILL_QUANTITY,INSTOCK_QUANTITY,REQUISITION_QUANTITY,PURCHASE_QUANTITY,RECEIVE_QUANTITY,DELIVER_QUANTITY,BACKORDER_QUANTITY,UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,UNIT_PRICE_FC,PRODUCT_NAME,UOM,QTY_PACK,ITEM_SEQ,REF_CODE_2)");
			sql.append(" SELECT ");
			sql.append(" ?,QUOTATION_ITEM.ITEM_ORDER,QUOTATION_ITEM.PRODUCT_ID,QUOTATION_ITEM.REF_CODE,QUOTATION_ITEM.ORGANIZE_ID,QUOTATION_ITEM.QUANTITY,0,0,0,0,0,0,0,QUOTATION_ITEM.UNIT_PRICE,QUOTATION_ITEM.TOTAL_LC,QUOTATION_ITEM.TOTAL_FC,'O' AS STATUS,CURRENT_TIMESTAMP,QUOTATION_ITEM.UNIT_PRICE_FC,PRODUCT.PRODUCT_NAME,QUOTATION_ITEM.UOM,QUOTATION_ITEM.QTY_PACK,ITEM_SEQ,REF_CODE_2 ");
			sql.append(" FROM ");
			sql.append(" QUOTATION_ITEM INNER JOIN PRODUCT ON QUOTATION_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID INNER JOIN M_BRAND ON PRODUCT.BRAND_CODE = M_BRAND.BRAND_ID ");
			sql.append(" WHERE ");
			// STATUS is qualified with QUOTATION_ITEM here, and only open, priced lines among the
			// listed ones are copied.
			sql.append(" QUOTATION_NO = ? AND QUOTATION_VERSION = ? AND QUOTATION_ITEM.TOTAL_FC > 0 AND NVL(QUOTATION_ITEM.STATUS,'O') = 'O' AND ITEM_ORDER IN (");
			sql.append(itemOrderCondition);
			sql.append(" ) ");
			sql.append(" ORDER BY ");
			sql.append(" ITEM_ORDER ");

			String dSql = sql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+sql+"--QuotationNo : "+quotationNo+"--SaleOrderID : "+SaleOrderID);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;

			parameterIndex++;
			ps.setString(parameterIndex,SaleOrderID);

			parameterIndex++;
			ps.setString(parameterIndex,quotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			// Item orders bind after the three fixed parameters, in array order, matching the
			// placeholders at the end of the WHERE clause.
			for(String orderItem : itemOrderList)
			{
				parameterIndex++;
				ps.setString(parameterIndex,orderItem);
				logger.debug("-- Start [InsertSaleOrderItemCustomize] - orderItem : "+orderItem);
			}

			ps.executeUpdate();

			StringBuffer updateItemSql = new StringBuffer();

			updateItemSql.append(" UPDATE QUOTATION_ITEM");
			updateItemSql.append(" SET ");
			updateItemSql.append(" STATUS = 'C' ");
			updateItemSql.append(" WHERE ");
			// Limited to the listed item orders but not to a version, so matching lines of other
			// versions are closed too, and listed lines skipped by the insert for zero price are
			// still set to 'C'.
			updateItemSql.append(" QUOTATION_NO = ? AND ITEM_ORDER IN (");
			updateItemSql.append(itemOrderCondition);
			updateItemSql.append(" ) ");

			String dUpdateItemSql = updateItemSql.toString();

			logger.debug("-- [InsertSaleOrder] - sql : "+updateItemSql+"--QuotationNo : "+quotationNo);

			ps = conn.prepareStatement(dUpdateItemSql);
			int updateItemIndex = 0;

			updateItemIndex++;
			ps.setString(updateItemIndex,quotationNo);

			for(String orderItem : itemOrderList)
			{
				updateItemIndex++;
				ps.setString(updateItemIndex,orderItem);
				logger.debug("-- Start [InsertSaleOrderItemCustomize] - orderItem : "+orderItem);
			}

			ps.executeUpdate();
			// Insert and close commit together; the header is left for UpdateQuotationtoClose,
			// which CheckIsQuotationItemAllClosed can gate.
			conn.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			if(conn != null) try { conn.rollback(); } catch (Exception re) { re.printStackTrace(); }
			throw e;
		}
		finally{
			if(conn != null)
				try {
					conn.setAutoCommit(true);
				} catch (Exception e) {
					throw e;
				}

			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			ps = null;
		}

		logger.debug("-- [InsertSaleOrder] - result : "+result);

	}

	/**
	 * Counts lines of the quotation number, across versions, whose status is null or 'O', and
	 * returns true when that count is zero.
	 */
	@Override
	public boolean CheckIsQuotationItemAllClosed(String QuotationNo) throws Exception {
		logger.debug("-- Start [CheckIsQuotationItemAllClosed] - QuotationNo : "+QuotationNo);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Starts true but is overwritten by the count row, which COUNT without GROUP BY always
		// returns.
		boolean result = true;

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" COUNT(1) AS OPEN_AMOUNT");
			sql.append(" FROM ");
			sql.append(" QUOTATION_ITEM ");
			sql.append(" WHERE ");
			sql.append(" QUOTATION_NO = ? AND NVL(STATUS,'O') = 'O' ");
			String dSql = sql.toString();

			logger.debug("-- [CheckIsQuotationItemAllClosed] - sql : "+sql+"--QuotationNo : "+QuotationNo);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;

			parameterIndex++;
			ps.setString(parameterIndex,QuotationNo);

			rs = ps.executeQuery();
			if(rs.next()){
				// A count of zero or less gives true, so a number with no lines at all also
				// reports closed; two open lines give OPEN_AMOUNT 2 and false.
				result = (rs.getInt("OPEN_AMOUNT") <= 0);
			}

		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			if(conn != null)
				try {
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			if(rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			rs = null;
			ps = null;
		}

		logger.debug("-- [CheckIsQuotationItemAllClosed] - result : "+result);

		return result;
	}

	/**
	 * Sets the header status to 'C' for every version of the number without touching lines; it
	 * runs on its own connection, separate from any transaction of the insert methods.
	 */
	@Override
	public void UpdateQuotationtoClose(String quotationNo) throws Exception {
		logger.debug("-- Start [UpdateQuotationtoClose] - quotationNo : "+quotationNo);

		Connection conn = null;
		PreparedStatement ps = null;

		String result = "";

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer updateSql = new StringBuffer();

			updateSql.append(" UPDATE QUOTATION");
			updateSql.append(" SET ");
			updateSql.append(" STATUS = 'C' ");
			updateSql.append(" WHERE ");
			updateSql.append(" QUOTATION_NO = ? ");

			String dUpdateSql = updateSql.toString();

			logger.debug("-- [UpdateQuotationtoClose] - sql : "+updateSql+"--QuotationNo : "+quotationNo);

			ps = conn.prepareStatement(dUpdateSql);
			int updateIndex = 0;

			updateIndex++;
			ps.setString(updateIndex,quotationNo);

			ps.executeUpdate();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			if(conn != null)
				try {
					// Runs before close, so the update is committed even when the connection was
					// not auto-committing.
					conn.commit();
				} catch (Exception e) {
					throw e;
				}

			if(ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			if(conn != null)
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}

			ps = null;
		}
	}

	/**
	 * Returns a map whose "vGeneratedSale" Vector holds lines already on a sale order for this
	 * quotation version and whose "vNoPrice" Vector holds zero-priced lines not yet on any sale
	 * order, each entry a PRODUCT_CODE/PRODUCT_NAME map. When isGenAll is false and Item is
	 * non-empty, both queries are narrowed to the listed item orders.
	 */
	@Override
	public HashMap CheckGenSale(String QuotationNo, String version, String[] Item,boolean isGenAll) throws Exception {
		logger.debug("-- Start [CheckGenSale] - QuotationNo : "+QuotationNo);
		logger.debug("-- Start [CheckGenSale] - version : "+version);
		logger.debug("-- Start [CheckGenSale] - orderItemList : "+Arrays.toString(Item));

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		HashMap result = new HashMap();
		HashMap hmGeneratedSale = new HashMap();
		HashMap hmNoPrice = new HashMap();

		Vector vGeneratedSale = new Vector();
		Vector vNoPrice = new Vector();

		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT PRODUCT.PRODUCT_CODE, SALE_ORDER_ITEM.PRODUCT_NAME ");
			sql.append(" FROM SALE_ORDER ");
			sql.append(" INNER JOIN SALE_ORDER_ITEM ON SALE_ORDER_ITEM.SALE_ORDER_NO = SALE_ORDER.SALE_ORDER_NO ");
			sql.append(" INNER JOIN PRODUCT ON PRODUCT.PRODUCT_ID = SALE_ORDER_ITEM.PRODUCT_ID ");
			// Joining SALE_ORDER to its items finds every line already converted for this
			// quotation number and version, from any sale order.
			sql.append(" WHERE SALE_ORDER.QUOTATION_NO = ? AND QUOTATION_VERSION = ? ");

			//---------------  เช็เฉพาะรายการที่เลือกสร้าง sale
			if(Item.length > 0 && !isGenAll)
			{
				sql.append(" AND ITEM_ORDER IN (");
				// Empty entries are skipped here and in the binding loop, keeping placeholders and
				// bindings equal: {"2","","5"} gives IN ( ?,  ?,  '') bound to 2 and 5. Only empty
				// entries leave IN ( ''), which matches nothing in Oracle, where '' is NULL.
				for (int i = 0; i < Item.length; i++) {
					if(!Item[i].equalsIgnoreCase(""))
					{
						sql.append(" ?, ");
					}
				}
				sql.append(" '') ");
			}

			String dSql = sql.toString();

			logger.debug("-- [CheckGenSale] - sql : "+sql+"--QuotationNo : "+QuotationNo);
			logger.debug("-- [CheckGenSale] - sql : "+sql+"--version : "+version);

			ps = conn.prepareStatement(dSql);
			int parameterIndex=0;

			parameterIndex++;
			ps.setString(parameterIndex,QuotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			// Repeats the condition used when building the SQL, so binding follows the
			// placeholders exactly.
			if(Item.length > 0 && !isGenAll)
			{
				for (int i = 0; i < Item.length; i++) {
					if(!Item[i].equalsIgnoreCase(""))
					{
						parameterIndex++;
						ps.setString(parameterIndex,Item[i]);
						logger.debug("-- [CheckGenSale] - OrderItem["+i+"] : "+Item[i]);
					}
				}
			}

			rs = ps.executeQuery();
			while(rs.next()){
				// A fresh map per row keeps each Vector entry a separate record.
				hmGeneratedSale = new HashMap();
				hmGeneratedSale.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
				hmGeneratedSale.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
				vGeneratedSale.add(hmGeneratedSale);
			}

			//--------------------------  รายการที่ยังไม่สร้าง sale และยังไมมีราคา
			sql = new StringBuffer();

			sql.append(" SELECT PRODUCT.PRODUCT_CODE, QUOTATION_ITEM.PRODUCT_NAME ");
			sql.append(" FROM QUOTATION_ITEM ");
			sql.append(" INNER JOIN QUOTATION ON QUOTATION.QUOTATION_NO = QUOTATION_ITEM.QUOTATION_NO AND QUOTATION.QUOTATION_VERSION = QUOTATION_ITEM.QUOTATION_VERSION ");
			sql.append(" INNER JOIN PRODUCT ON PRODUCT.PRODUCT_ID = QUOTATION_ITEM.PRODUCT_ID ");
			sql.append(" WHERE QUOTATION.QUOTATION_NO = ? AND QUOTATION.QUOTATION_VERSION = ? ");
			// TOTAL_FC = 0 picks the zero-priced lines, the ones the item copy methods leave out
			// with their TOTAL_FC > 0 filter.
			sql.append(" AND QUOTATION_ITEM.TOTAL_FC = 0 ");
			// Drops a line as soon as any sale order for the same quotation number and version
			// holds its item order.
			sql.append(" AND NOT EXISTS (");
			sql.append(" SELECT SALE_ORDER_ITEM.ITEM_ORDER FROM SALE_ORDER ");
			sql.append(" INNER JOIN SALE_ORDER_ITEM ON SALE_ORDER.SALE_ORDER_NO = SALE_ORDER_ITEM.SALE_ORDER_NO ");
			sql.append(" WHERE SALE_ORDER.QUOTATION_NO = QUOTATION.QUOTATION_NO ");
			sql.append(" AND SALE_ORDER.QUOTATION_VERSION = QUOTATION.QUOTATION_VERSION ");
			sql.append(" AND SALE_ORDER_ITEM.ITEM_ORDER = QUOTATION_ITEM.ITEM_ORDER ) ");


			//---------------  เช็เฉพาะรายการที่เลือกสร้าง sale
			if(Item.length > 0 && !isGenAll)
			{
				sql.append(" AND QUOTATION_ITEM.ITEM_ORDER IN (");
				for (int i = 0; i < Item.length; i++) {
					if(!Item[i].equalsIgnoreCase(""))
					{
						sql.append(" ?, ");
					}
				}
				sql.append(" '') ");
			}

			dSql = sql.toString();

			logger.debug("-- [CheckGenSale] - sql : "+sql+"--QuotationNo : "+QuotationNo);
			logger.debug("-- [CheckGenSale] - sql : "+sql+"--version : "+version);

			ps = null;
			ps = conn.prepareStatement(dSql);
			// Restarts at 0 because this new statement has its own placeholder numbering.
			parameterIndex=0;

			parameterIndex++;
			ps.setString(parameterIndex,QuotationNo);

			parameterIndex++;
			ps.setString(parameterIndex,version);

			if(Item.length > 0 && !isGenAll)
			{
				for (int i = 0; i < Item.length; i++) {
					if(!Item[i].equalsIgnoreCase(""))
					{
						parameterIndex++;
						ps.setString(parameterIndex,Item[i]);
						logger.debug("-- [CheckGenSale] - OrderItem["+i+"] : "+Item[i]);
					}
				}
			}

			rs = ps.executeQuery();
			while(rs.next()){
				hmNoPrice = new HashMap();
				hmNoPrice.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
				hmNoPrice.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));

				vNoPrice.add(hmNoPrice);
			}

			// Both keys are always set on success, even when a Vector is empty.
			result.put("vGeneratedSale", vGeneratedSale);
			result.put("vNoPrice", vNoPrice);
		}
				catch(Exception e){
					e.printStackTrace();
					throw e;
				}
				finally{
					if(conn != null)
						try {
							conn.commit();
						} catch (Exception e) {
							throw e;
						}
					if(rs != null)
						try {
							rs.close();
						} catch (Exception e) {
							throw e;
						}
					if(ps != null)
						try {
							ps.close();
						} catch (Exception e) {
							throw e;
						}
					if(conn != null)
						try {
							conn.close();
						} catch (Exception e) {
							throw e;
						}

					rs = null;
					ps = null;
				}

				logger.debug("-- [CheckGenSale] - result : "+result);

				return result;
}

}
