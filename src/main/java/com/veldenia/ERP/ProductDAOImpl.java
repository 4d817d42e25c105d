/*
 * Runs read-only lookups of product, price, stock, unit-of-measure and goods-receipt data over
 * JDBC, on connections taken from the container DataSource bound at
 * java:comp/env/jdbc/application. Every method follows the same path: look up the DataSource, open
 * a connection, build one SELECT in a StringBuffer and bind its placeholders in order. It then
 * reads either the first row into a String or HashMap, or every row into a Vector of HashMaps
 * keyed by the column aliases, and finally commits and closes the result set, statement and
 * connection. No state is shared between calls apart from the logger, so the methods can be called
 * in any order. Lookups of the latest or first record wrap an ordered subquery in a rownum filter.
 */
package com.veldenia.ERP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ProductDAOImpl implements ProductDAO {
	/**
	 * Per-instance logger named after the runtime class, so a subclass logs under its own name;
	 * every method logs its inputs, the SQL text and its result at debug level.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Get the latest RFQ quote unit price for a product in the given currency
	 */
	@Override
	public String getSuppilerQuotePrice(String productId , String RFQCurrency) throws Exception{
		logger.debug("-- Start [getSuppilerQuotePrice] - productId: " + productId + " -RFQCurrency - " + RFQCurrency );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        // Stays empty when no RFQ item exists for the product in that currency, because only a
        // found row appends to it; an empty string therefore means no quote was found.
        String result = "";
        
        try {
        	// A fresh JNDI context is created on every call. Outside a container that provides
        	// java:comp/env the lookup throws, and that exception reaches the caller through the
        	// catch below.
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			// The ORDER BY sits in the inner query because Oracle assigns rownum before sorting at
			// the same query level. The outer rownum <= 1 therefore keeps the row with the newest
			// RFQ_DATE; moving the sort to the outer level would keep an arbitrary row instead.
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" UNIT_PRICE_FC ");
			sql.append(" FROM (");
			sql.append(" SELECT ");
			sql.append(" UNIT_PRICE_FC ");
			sql.append(" FROM ");
			sql.append(" RFQ_ITEM INNER JOIN RFQ");
			sql.append(" ON RFQ.RFQ_NO = RFQ_ITEM.RFQ_NO");
			sql.append(" WHERE ");
			sql.append(" RFQ.currency = ? ");
			sql.append(" AND RFQ_ITEM.PRODUCT_ID = ? ");
			sql.append(" ORDER BY RFQ.RFQ_DATE desc");
			sql.append(" )");
			sql.append(" WHERE ");
			sql.append(" rownum <= 1");

			// The SQL is logged and prepared as plain text with placeholders, so the argument
			// values never become part of the statement string.
			String dSql = String.valueOf(sql);

			logger.debug("-- [getSuppilerQuotePrice] - sql : " + sql +"--productId : " + productId+" , RFQCurrency : "+RFQCurrency );

			ps = conn.prepareStatement(dSql);

			// Placeholders are numbered from 1 in the order they appear in the SQL: currency fills
			// the first (RFQ.currency) and productId the second, which is the reverse of the
			// method's argument order.
			int parameterIndex = 0;

			ps.setString(++parameterIndex, RFQCurrency);
			ps.setString(++parameterIndex, productId);

			rs = ps.executeQuery();
			// The rownum filter allows at most one row, so a single next() is enough.
			if(rs.next()){
				result += rs.getString("UNIT_PRICE_FC");
			}
			
			
        }catch(Exception e){
        	// The trace goes to standard error rather than the logger, and the same exception is
        	// rethrown so the caller still sees the failure.
        	e.printStackTrace();
        	throw e;
        }finally {
        	// Runs on success and failure alike. The commit ends the transaction the SELECT opened
        	// before the connection is closed. The closes then run in reverse order of creation
        	// (result set, statement, connection), and each null check skips a resource that was
        	// never created because an earlier step failed.
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getSuppilerQuotePrice] - result : " + result );
		
		return result;
	}
	
	
	/**
	 * Get the latest active sale price for a product
	 */
	@Override
	public String getLastSaleOrder(String productId) throws Exception{
		// Considers only PRICE rows flagged ACTIVE_FLAG = 'Y' and returns the SALE_PRICE of the
		// one with the latest EFFECTIVE value, using the same inner-ORDER BY, outer-rownum pattern
		// as the RFQ lookup above.
		logger.debug("-- Start [getSuppilerQuotePrice] - productId: " + productId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        // Returned when the product has no active price row. A found row replaces this value
        // outright, so a row whose SALE_PRICE is NULL yields null rather than "0".
        String result = "0";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    *	");
			sql.append("	FROM	");
			sql.append("	    (	");
			sql.append("	        SELECT	");
			sql.append("	           PRICE.SALE_PRICE	");
			sql.append("	        FROM	");
			sql.append("	           PRICE	");
			sql.append("	        WHERE	");
			sql.append("	            PRICE.PRODUCT_ID= ?	");
			sql.append("	        AND PRICE.ACTIVE_FLAG = 'Y'	");
			sql.append("	        ORDER BY	");
			sql.append("	            PRICE.EFFECTIVE DESC	");
			sql.append("	    )	");
			sql.append("	WHERE	");
			sql.append("	    rownum <= 1	");
			

			String dSql = String.valueOf(sql);

			logger.debug("-- [getSuppilerQuotePrice] - sql : " + sql +"--productId : " + productId );

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			// The product id is the only placeholder.
			ps.setString(++parameterIndex, productId);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("SALE_PRICE");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getSuppilerQuotePrice] - result : " + result );
		
		return result;
	}
	
	/**
	 * Resolves an external reference code to its product through PRODUCT_REF_CODE, adding the
	 * brand description. The comma joins are inner joins, so a product whose BRAND_CODE has no
	 * M_BRAND row is not found at all. The map is empty when nothing matches; otherwise it holds
	 * the six keys set below. If one reference code maps to several products, only the row the
	 * database returns first is used, because the query has no ORDER BY.
	 */
	@Override
	public HashMap getProductIdAndName(String refCode) throws Exception{
		logger.debug("-- Start [getProductIdAndName] - refCode: " + refCode );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap result = new HashMap();
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			// BRAND_DESC comes from M_BRAND and BRAND_CODE from PRODUCT; the map keys below repeat
			// these column names exactly.
			sql.append(" PRODUCT.PRODUCT_ID,PRODUCT.PRODUCT_NAME,PRODUCT.PRODUCT_CODE,PRODUCT.TYPE_ID,M_BRAND.BRAND_DESC,PRODUCT.BRAND_CODE");
			sql.append(" FROM ");
			sql.append(" PRODUCT,PRODUCT_REF_CODE,M_BRAND ");
			sql.append(" WHERE ");
			sql.append(" PRODUCT.PRODUCT_ID = PRODUCT_REF_CODE.PRODUCT_ID");
			sql.append(" AND PRODUCT.BRAND_CODE = M_BRAND.BRAND_ID");
			sql.append(" AND PRODUCT_REF_CODE.REFER_PRODUCT_CODE = ? ");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getProductIdAndName] - sql : " + sql +"--refCode: " + refCode);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, refCode);

			rs = ps.executeQuery();
			if(rs.next()){
				result.put("PRODUCT_ID",rs.getString("PRODUCT_ID"));
				result.put("PRODUCT_NAME",rs.getString("PRODUCT_NAME"));
				result.put("PRODUCT_CODE",rs.getString("PRODUCT_CODE"));
				result.put("TYPE_ID",rs.getString("TYPE_ID"));
				result.put("BRAND_DESC",rs.getString("BRAND_DESC"));
				result.put("BRAND_CODE",rs.getString("BRAND_CODE"));
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getProductIdAndName] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns the latest RFQ date and unit price as "dd/MM/yyyy|price"
	 */
	@Override
	public String getQuoteUnitPriceAndLastDate(String productId) throws Exception{
		// Unlike getSuppilerQuotePrice, this ignores the RFQ currency. It considers every RFQ line
		// for the product and keeps the one with the newest RFQ_DATE.
		logger.debug("-- Start [getQuoteUnitPriceAndLastDate] - productId: " + productId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(" ( ");
			sql.append(" SELECT ");
			// TO_CHAR formats the date inside the database, so the caller receives day/month/year
			// text rather than a date value, and RFQ_DATE is read with getString.
			sql.append(" TO_CHAR(RFQ.RFQ_DATE,'dd/MM/yyyy') AS RFQ_DATE,");
			sql.append(" RFQ_ITEM.UNIT_PRICE_FC");
			sql.append(" FROM ");
			sql.append(" RFQ_ITEM,RFQ ");
			sql.append(" WHERE ");
			sql.append(" RFQ.RFQ_NO = RFQ_ITEM.RFQ_NO ");
			sql.append(" AND RFQ_ITEM.PRODUCT_ID = ? ");
			sql.append(" ORDER BY RFQ.RFQ_DATE DESC ");
			sql.append(" ) ");
			sql.append(" WHERE rownum <=1 ");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getQuoteUnitPriceAndLastDate] - sql : " + sql +"--productId: " + productId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, productId);

			rs = ps.executeQuery();
			if(rs.next()){
				// Builds "date|price": an RFQ line with unit price 12.5 yields its date text in
				// dd/MM/yyyy form, a pipe, then 12.5. Callers split on the pipe; when no row is
				// found the result stays the empty string.
				result = rs.getString("RFQ_DATE");
				
				result+="|"+rs.getString("UNIT_PRICE_FC");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getQuoteUnitPriceAndLastDate] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns the foreign-currency unit price of the product on the purchase order with the latest
	 * PURCHASE_ORDER_DATE among orders whose SUPPLIER_ID belongs to the named supplier. Returns
	 * the empty string when no such order line exists.
	 */
	@Override
	public String getLastPurchasePrice(String suppName,String productId) throws Exception{
		logger.debug("-- Start [getLastPurchasePrice] - suppName: " + suppName + " -productId - " + productId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ( ");
			sql.append(" SELECT ");
			sql.append(" PO_APPLICATION_ITEM.UNIT_PRICE_FC ");
			sql.append(" FROM ");
			// PRODUCT_SUPPLER_PRICE is joined on product id only. It restricts results to products
			// that have a supplier-price row and can repeat each PO line, but the outer rownum
			// still keeps a single row.
			sql.append(" PRODUCT_SUPPLER_PRICE,PO_APPLICATION_ITEM,PO_APPLICATION");
			sql.append(" WHERE");
			sql.append(" PO_APPLICATION_ITEM.PRODUCT_ID= PRODUCT_SUPPLER_PRICE.PRODUCT_ID");
			sql.append(" AND PO_APPLICATION_ITEM.PURCHASE_ORDER_NO = PO_APPLICATION.PURCHASE_ORDER_NO");
			sql.append(" AND PRODUCT_SUPPLER_PRICE.PRODUCT_ID = ? ");
			// The scalar subquery requires the supplier name to match at most one SUPPLIER_INFO
			// row. No match makes the comparison false and returns no rows; several matches make
			// the database reject the query, and the exception is rethrown to the caller.
			sql.append(" AND PO_APPLICATION.SUPPLIER_ID = (");
			sql.append(" SELECT SUPPLIER_ID FROM SUPPLIER_INFO");
			sql.append(" WHERE SUPPLIER_NAME = ? )");
			sql.append(" ORDER BY PO_APPLICATION.PURCHASE_ORDER_DATE DESC");
			sql.append(" )");
			sql.append(" WHERE rownum <=1 ");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getLastPurchasePrice] - sql : " + sql +"--suppName: " + suppName + " productId: "+ productId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			// Bind order follows the SQL: product id first, supplier name second, the reverse of
			// the arguments.
			ps.setString(++parameterIndex, productId);
			ps.setString(++parameterIndex, suppName);

			rs = ps.executeQuery();
			if(rs.next()){
				result += rs.getString("UNIT_PRICE_FC");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getLastPurchasePrice] - result : " + result );
		
		return result;
	}
	
	/**
	 * Lists the purchase-order lines still awaiting receipt: every open (STATUS 'O')
	 * PO_APPLICATION_ITEM of each purchase order linked to the receipt through RECEIPT_PO_LIST
	 * that still has a positive outstanding quantity. Each row becomes a HashMap of string values
	 * keyed by the column aliases. An unknown receipt, or orders that are fully received, give an
	 * empty Vector.
	 */
	@Override
	public Vector reloadDataIQC_PODAO(String receiptId) throws Exception{
		logger.debug("-- Start [reloadDataIQCDAO] - receiptId: " + receiptId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        Vector resultVec = new Vector();
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			// DISTINCT collapses identical rows that the combination of comma joins and left joins
			// can produce.
			sql.append("	SELECT DISTINCT	");
			sql.append("	    PO_APPLICATION_ITEM.PRODUCT_ID,	");
			sql.append("	    PRODUCT.PRODUCT_NAME AS PRODUCT_NAME__DESC,	");
			sql.append("	    PRODUCT.PRODUCT_CODE,	");
			// These constant columns give every row the same starting values: zero total quantity,
			// zero goods received, zero receipt unit price and status 'O'.
			sql.append("	    0 AS TOTAL_QUANTITY__DESC,	");
			sql.append("	    PO_APPLICATION_ITEM.REF_CODE,	");
			sql.append("	    PO_APPLICATION_ITEM.PURCHASE_ORDER_NO AS DOC_NO,	");
			sql.append("	    PO_APPLICATION_ITEM.REF_ITEM_ORDER,	");
			sql.append("	    CUSTOMER_INFO.CUSTOMER_NAME                                                AS CUSTOMER_NAME__DESC,	");
			sql.append("	    PO_APPLICATION_ITEM.UNIT_PRICE_FC                                          AS UNIT_PRICE,	");
			// Outstanding quantity is ordered minus already received minus the quantity credited
			// back through purchase returns, with NVL counting missing values as 0. For example,
			// ordered 10, received 4 and credited 1 give 5, which goes into both QUANTITY and
			// OUTSTANDING__DESC.
			sql.append("	    NVL(PO_APPLICATION_ITEM.QUANTITY,0) - NVL(PO_APPLICATION_ITEM.RECEIVE_QUANTITY,0) - NVL(PRI.CREDIT_NOTE_QUANTITY,0) AS QUANTITY,	");
			sql.append("	    0                                                                          AS GOODS_RECEIVE,	");
			sql.append("	    NVL(PO_APPLICATION_ITEM.QUANTITY,0) - NVL(PO_APPLICATION_ITEM.RECEIVE_QUANTITY,0) - NVL(PRI.CREDIT_NOTE_QUANTITY,0) AS OUTSTANDING__DESC,	");
			sql.append("	    0 AS RECEIPT_UNITPRICE,	");
			sql.append("	    RECEIPT_PO_LIST.RECEIPT_ID,	");
			sql.append("	    RECEIPT_PO_LIST.ORGANIZE_ID,	");
			sql.append("	    'O' AS STATUS	");
			sql.append("	FROM	");
			sql.append("	    RECEIPT_PO_LIST,    	");
			sql.append("	    PRODUCT,	");
			sql.append("	    PO_APPLICATION_ITEM	");
			// The left joins reach the customer of the sale order line that the PO item refers to.
			// A PO item with no linked sale order line keeps its row, with a null
			// CUSTOMER_NAME__DESC.
			sql.append("	LEFT JOIN SALE_ORDER_ITEM	");
			sql.append("	ON PO_APPLICATION_ITEM.REF_ITEM_ORDER = SALE_ORDER_ITEM.ITEM_ORDER	");
			sql.append("	LEFT JOIN  SALE_ORDER	");
			sql.append("	ON SALE_ORDER_ITEM.SALE_ORDER_NO = SALE_ORDER.SALE_ORDER_NO	");
			sql.append("	LEFT JOIN CUSTOMER_INFO	");
			sql.append("	ON SALE_ORDER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID	");
			sql.append("	LEFT JOIN  	");
			// Sums returned quantities per DOC_NO and product. Receipt lines lead to purchase
			// invoice lines for the same receipt and product, and those lead to purchase return
			// lines for that invoice and product. The sum is then matched to the PO line by
			// purchase order number and product.
			sql.append("	( SELECT SUM(NVL(PRI.CREDIT_NOTE_QUANTITY,0)) AS CREDIT_NOTE_QUANTITY, DOC_NO, RPI.PRODUCT_ID  	");
			sql.append("	       FROM RECEIPT_PRODUCT_ITEM RPI 	");
			sql.append("	       LEFT JOIN PURCHASE_INVOICE_ITEM PII ON PII.REF_RECEIPT_NO = RPI.RECEIPT_ID AND PII.PRODUCT_ID = RPI.PRODUCT_ID	");
			sql.append("	       LEFT JOIN PURCHASE_RETURN_ITEM PRI ON PRI.PURCHASE_INVOICE_NO = PII.PURCHASE_INVOICE_NO AND PRI.PRODUCT_ID = PII.PRODUCT_ID	");
			sql.append("	       GROUP BY DOC_NO, RPI.PRODUCT_ID	");
			sql.append("	   ) PRI ON PRI.DOC_NO = PO_APPLICATION_ITEM.PURCHASE_ORDER_NO AND PRI.PRODUCT_ID = PO_APPLICATION_ITEM.PRODUCT_ID	");
			sql.append("	WHERE	");
			sql.append("	    RECEIPT_PO_LIST.PURCHASE_ORDER_NO = PO_APPLICATION_ITEM.PURCHASE_ORDER_NO	");
			sql.append("	AND PO_APPLICATION_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID	");
			sql.append("	AND PO_APPLICATION_ITEM.STATUS = 'O'	");
			sql.append("	AND RECEIPT_PO_LIST.RECEIPT_ID = ?	");
			// The outstanding expression is repeated because a select alias cannot be used in
			// WHERE. Lines with 0 or less left, such as ordered 10 and received 10, are dropped.
			sql.append("	AND NVL(PO_APPLICATION_ITEM.QUANTITY,0) - NVL(PO_APPLICATION_ITEM.RECEIVE_QUANTITY,0) - NVL(PRI.CREDIT_NOTE_QUANTITY,0) > 0	");
			sql.append("	ORDER BY	");
			sql.append("	    PRODUCT.PRODUCT_CODE,PRODUCT.PRODUCT_NAME	");

			String dSql = String.valueOf(sql);

			logger.debug("-- [reloadDataIQCDAO] - sql : " + sql +"--receiptId: " + receiptId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, receiptId);

			rs = ps.executeQuery();
			// Every matching row is read, in product code then product name order, and each gets
			// its own map.
			while(rs.next()){
				HashMap hash = new HashMap();
				hash.put("PRODUCT_ID",rs.getString("PRODUCT_ID"));
				hash.put("PRODUCT_NAME__DESC",rs.getString("PRODUCT_NAME__DESC"));
				hash.put("PRODUCT_CODE",rs.getString("PRODUCT_CODE"));
				hash.put("TOTAL_QUANTITY__DESC",rs.getString("TOTAL_QUANTITY__DESC"));
				hash.put("REF_CODE",rs.getString("REF_CODE"));
				hash.put("DOC_NO",rs.getString("DOC_NO"));
				hash.put("REF_ITEM_ORDER",rs.getString("REF_ITEM_ORDER"));
				hash.put("CUSTOMER_NAME__DESC",rs.getString("CUSTOMER_NAME__DESC"));
				hash.put("UNIT_PRICE",rs.getString("UNIT_PRICE"));
				hash.put("QUANTITY",rs.getString("QUANTITY"));
				hash.put("GOODS_RECEIVE",rs.getString("GOODS_RECEIVE"));
				hash.put("OUTSTANDING__DESC",rs.getString("OUTSTANDING__DESC"));
				hash.put("RECEIPT_UNITPRICE",rs.getString("RECEIPT_UNITPRICE"));
				hash.put("RECEIPT_ID",rs.getString("RECEIPT_ID"));
				hash.put("ORGANIZE_ID",rs.getString("ORGANIZE_ID"));
				hash.put("STATUS",rs.getString("STATUS"));
				resultVec.add(hash);
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [reloadDataIQCDAO] - resultVec : " + resultVec );
		
		return resultVec;
	}
	
	/**
	 * Lists the lines already recorded for a receipt in RECEIPT_PRODUCT_ITEM. The inner join on
	 * REF_ITEM_ORDER keeps only lines tied to a PO item, whose foreign-currency price is returned
	 * as UNIT_PRICE; the inner join on PRODUCT drops lines whose product row is missing.
	 */
	@Override
	public Vector reloadDataPutAwayDAO(String receiptId) throws Exception{
		logger.debug("-- Start [reloadDataPutAwayDAO] - receiptId: " + receiptId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        Vector resultVec = new Vector();
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT DISTINCT");
			// WAREHOUSE_CODE is the constant NULL here, so each map carries that key with a null
			// value.
			sql.append("	    NULL AS WAREHOUSE_CODE,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.RECEIPT_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.ORGANIZE_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER AS ITEM_ORDER,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_CODE,	");
			sql.append("	    PRODUCT.PRODUCT_NAME AS PRODUCT_NAME__DESC,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.REF_CODE,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.QUANTITY     AS QUANTITY__DESC,	");
			sql.append("	    CUSTOMER_INFO.CUSTOMER_NAME       AS CUSTOMER_NAME__DESC,	");
			sql.append("	    PO_APPLICATION_ITEM.UNIT_PRICE_FC AS UNIT_PRICE,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.RECEIPT_UNITPRICE,	");
			// OUTSTANDING__DESC is the line quantity minus goods received, and both QUANTITY and
			// QTY_ONHAND carry GOODS_RECEIVE. QUANTITY 10 with GOODS_RECEIVE 7 gives outstanding 3
			// and 7 in the other two. There is no NVL here, so a NULL in either column makes the
			// outstanding value null.
			sql.append("	    (RECEIPT_PRODUCT_ITEM.QUANTITY - RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE) AS OUTSTANDING__DESC,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE                                   AS QUANTITY,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE                                   AS QTY_ONHAND,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.DOC_NO,	");
			sql.append("	    0 AS TOTAL_QUANTITY	");
			sql.append("	FROM  	");
			sql.append("	    RECEIPT_PRODUCT_ITEM	");
			sql.append("	INNER JOIN PO_APPLICATION_ITEM	");
			sql.append("	ON PO_APPLICATION_ITEM.REF_ITEM_ORDER = RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER	");
			sql.append("	INNER JOIN  PRODUCT	");
			sql.append("	ON PRODUCT.PRODUCT_ID = RECEIPT_PRODUCT_ITEM.PRODUCT_ID 	");
			// Customer lookup as in the PO listing: the left joins keep receipt lines that have no
			// linked sale order item.
			sql.append("	LEFT JOIN SALE_ORDER_ITEM	");
			sql.append("	ON RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER = SALE_ORDER_ITEM.ITEM_ORDER	");
			sql.append("	LEFT JOIN SALE_ORDER	");
			sql.append("	ON SALE_ORDER_ITEM.SALE_ORDER_NO = SALE_ORDER.SALE_ORDER_NO	");
			sql.append("	LEFT JOIN CUSTOMER_INFO	");
			sql.append("	ON SALE_ORDER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID	");
			sql.append("	WHERE RECEIPT_PRODUCT_ITEM.RECEIPT_ID = ?	");
			sql.append("	ORDER BY	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_CODE,PRODUCT.PRODUCT_NAME	");

			String dSql = String.valueOf(sql);

			logger.debug("-- [reloadDataPutAwayDAO] - sql : " + sql +"--receiptId: " + receiptId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, receiptId);

			rs = ps.executeQuery();
			while(rs.next()){
				HashMap hash = new HashMap();
				hash.put("RECEIPT_ID",rs.getString("RECEIPT_ID"));
				hash.put("WAREHOUSE_CODE",rs.getString("WAREHOUSE_CODE"));
				hash.put("ORGANIZE_ID",rs.getString("ORGANIZE_ID"));
				hash.put("ITEM_ORDER",rs.getString("ITEM_ORDER"));
				hash.put("PRODUCT_ID",rs.getString("PRODUCT_ID"));
				hash.put("PRODUCT_CODE",rs.getString("PRODUCT_CODE"));
				hash.put("PRODUCT_NAME__DESC",rs.getString("PRODUCT_NAME__DESC"));
				hash.put("REF_CODE",rs.getString("REF_CODE"));
				hash.put("QUANTITY__DESC",rs.getString("QUANTITY__DESC"));
				hash.put("CUSTOMER_NAME__DESC",rs.getString("CUSTOMER_NAME__DESC"));
				hash.put("UNIT_PRICE",rs.getString("UNIT_PRICE"));
				hash.put("RECEIPT_UNITPRICE",rs.getString("RECEIPT_UNITPRICE"));
				hash.put("OUTSTANDING__DESC",rs.getString("OUTSTANDING__DESC"));
				hash.put("QUANTITY",rs.getString("QUANTITY"));
				hash.put("QTY_ONHAND",rs.getString("QTY_ONHAND"));
				hash.put("DOC_NO",rs.getString("DOC_NO"));
				hash.put("TOTAL_QUANTITY",rs.getString("TOTAL_QUANTITY"));
			
				resultVec.add(hash);
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [reloadDataPutAwayDAO] - resultVec : " + resultVec );
		
		return resultVec;
	}
	
	/**
	 * Lists stock-transfer lines awaiting receipt, matching RECEIPT_PO_LIST.PURCHASE_ORDER_NO
	 * against TRANSFER_NO. Only lines in STATUS 'W' are returned. The maps carry the same keys as
	 * reloadDataIQC_PODAO, without CUSTOMER_NAME__DESC and with FROM_WAREHOUSE_CODE added.
	 */
	@Override
	public Vector reloadDataIQC_TFDAO(String receiptId) throws Exception{
		logger.debug("-- Start [reloadDataIQC_TSDAO] - receiptId: " + receiptId );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        Vector resultVec = new Vector();
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    TRANSFER_STOCK_ITEM.PRODUCT_ID,	");
			sql.append("	    TRANSFER_STOCK_ITEM.FROM_WAREHOUSE_CODE,	");
			sql.append("	    PRODUCT.PRODUCT_NAME AS PRODUCT_NAME__DESC,	");
			sql.append("	    PRODUCT.PRODUCT_CODE,	");
			sql.append("	    0 AS TOTAL_QUANTITY__DESC,	");
			sql.append("	    TRANSFER_STOCK_ITEM.REF_CODE,	");
			sql.append("	    TRANSFER_STOCK_ITEM.TRANSFER_NO       AS DOC_NO,	");
			sql.append("	    TRANSFER_STOCK_ITEM.ITEM_ORDER        AS REF_ITEM_ORDER,	");
			// Both price columns are the constant 0 in this listing.
			sql.append("	    0                                     AS UNIT_PRICE,	");
			// Remaining quantity is TRANSFER_QUANTITY minus TRANSFERED_QTY, with a missing
			// transferred amount counting as 0: 8 with none transferred gives 8, and 8 with 3
			// transferred gives 5. The same figure fills QUANTITY, GOODS_RECEIVE and
			// OUTSTANDING__DESC, whereas the PO listing starts GOODS_RECEIVE at 0.
			sql.append("	    TRANSFER_STOCK_ITEM.TRANSFER_QUANTITY - NVL(TRANSFER_STOCK_ITEM.TRANSFERED_QTY,0) AS QUANTITY,	");
			sql.append("	    TRANSFER_STOCK_ITEM.TRANSFER_QUANTITY - NVL(TRANSFER_STOCK_ITEM.TRANSFERED_QTY,0) AS GOODS_RECEIVE,	");
			sql.append("	     TRANSFER_STOCK_ITEM.TRANSFER_QUANTITY - NVL(TRANSFER_STOCK_ITEM.TRANSFERED_QTY,0) AS OUTSTANDING__DESC,	");
			sql.append("	    0                                     AS RECEIPT_UNITPRICE,	");
			sql.append("	    RECEIPT_PO_LIST.RECEIPT_ID,	");
			sql.append("	    RECEIPT_PO_LIST.ORGANIZE_ID,	");
			sql.append("	    'O' AS STATUS	");
			sql.append("	FROM	");
			sql.append("	    TRANSFER_STOCK_ITEM,	");
			sql.append("	    RECEIPT_PO_LIST,	");
			sql.append("	    PRODUCT	");
			sql.append("	WHERE	");
			sql.append("	    RECEIPT_PO_LIST.PURCHASE_ORDER_NO = TRANSFER_STOCK_ITEM.TRANSFER_NO	");
			sql.append("	AND TRANSFER_STOCK_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID	");
			sql.append("	AND RECEIPT_PO_LIST.RECEIPT_ID = ?	");
			// Rows are not filtered on remaining quantity, so a STATUS 'W' line with nothing left
			// is still listed, showing 0.
			sql.append("	AND TRANSFER_STOCK_ITEM.STATUS = 'W'	");
			sql.append("	ORDER BY	");
			sql.append("	    PRODUCT.PRODUCT_CODE,PRODUCT.PRODUCT_NAME	");

			String dSql = String.valueOf(sql);

			logger.debug("-- [reloadDataIQC_TSDAO] - sql : " + sql +"--receiptId: " + receiptId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, receiptId);

			rs = ps.executeQuery();
			while(rs.next()){
				HashMap hash = new HashMap();
				hash.put("PRODUCT_ID",rs.getString("PRODUCT_ID"));
				hash.put("FROM_WAREHOUSE_CODE",rs.getString("FROM_WAREHOUSE_CODE"));
				hash.put("PRODUCT_NAME__DESC",rs.getString("PRODUCT_NAME__DESC"));
				hash.put("PRODUCT_CODE",rs.getString("PRODUCT_CODE"));
				hash.put("TOTAL_QUANTITY__DESC",rs.getString("TOTAL_QUANTITY__DESC"));
				hash.put("REF_CODE",rs.getString("REF_CODE"));
				hash.put("DOC_NO",rs.getString("DOC_NO"));
				hash.put("REF_ITEM_ORDER",rs.getString("REF_ITEM_ORDER"));
				hash.put("UNIT_PRICE",rs.getString("UNIT_PRICE"));
				hash.put("QUANTITY",rs.getString("QUANTITY"));
				hash.put("GOODS_RECEIVE",rs.getString("GOODS_RECEIVE"));
				hash.put("OUTSTANDING__DESC",rs.getString("OUTSTANDING__DESC"));
				hash.put("RECEIPT_UNITPRICE",rs.getString("RECEIPT_UNITPRICE"));
				hash.put("RECEIPT_ID",rs.getString("RECEIPT_ID"));
				hash.put("ORGANIZE_ID",rs.getString("ORGANIZE_ID"));
				hash.put("STATUS",rs.getString("STATUS"));
				resultVec.add(hash);
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [reloadDataIQC_TSDAO] - resultVec : " + resultVec );
		
		return resultVec;
	}
	
	/**
	 * Returns QUANTITY_AMT from INVENTORY_CONTROL for one warehouse and product, or "0" when no
	 * such row exists. The query has no ORDER BY, so if more than one row matches, only the first
	 * the database returns is read.
	 */
	@Override
	public String getQuantityInStock(String warehouse, String productId) throws Exception{
		logger.debug("-- Start [getQuantityInStock] - productId: " + productId + " -warehouse - " + warehouse);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "0";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append("  QUANTITY_AMT ");
			sql.append(" FROM ");
			sql.append("  INVENTORY_CONTROL ");
			sql.append(" WHERE ");
			sql.append(" INVENTORY_CONTROL.WAREHOUSE_CODE = ?");
			sql.append(" AND INVENTORY_CONTROL.PRODUCT_ID = ?");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getQuantityInStock] - sql : " + sql +"--productId : " + productId+" , warehouse : "+warehouse );

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			// Warehouse fills the first placeholder and product the second, which here matches the
			// argument order.
			ps.setString(++parameterIndex, warehouse);
			ps.setString(++parameterIndex, productId);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("QUANTITY_AMT");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getSuppilerQuotePrice] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns the QTY_UNIT of one product's unit of measure as text, or the empty string when the
	 * product has no row for that unit. The unit is bound before the product id, to match the
	 * order of placeholders in the SQL.
	 */
	@Override
	public String getQtyUnitUOM(String productID, String unit) throws Exception {
		logger.debug("-- Start [getQtyUnitUOM] - productID: " + productID + " -unit - " + unit);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    PRODUCT_UOM.QTY_UNIT	");
			sql.append("	FROM	");
			sql.append("	    PRODUCT_UOM	");
			sql.append("	WHERE	");
			sql.append("	    PRODUCT_UOM.UNIT = ?	");
			sql.append("	AND PRODUCT_UOM.PRODUCT_ID = ?	");
			
			String dSql = String.valueOf(sql);

			logger.debug("-- [getQtyUnitUOM] - sql : " + sql +"--productID : " + productID+" , unit : "+unit );

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, unit);
			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				// The query has no ORDER BY, so if a product has duplicate rows for one unit,
				// whichever the database returns first is used.
				result = rs.getString("QTY_UNIT");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getQtyUnitUOM] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns the receipt unit price of the oldest stock still held. STOCK_RECIEPT rows for the
	 * warehouse and product with nonzero QTY_ONHAND are traced through ITEM_ORDER to their receipt
	 * line and receipt, sorted by RECEIPT_DATE, and the first is kept. Defaults to "0" when no
	 * matching stock is found.
	 */
	@Override
	public String getReceiptUnitPrice(String warehouse_code,String productID) throws Exception{
		logger.debug("-- Start [getReceiptUnitPrice] - warehouse_code: " + warehouse_code + " -productID - " + productID);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "0";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT * FROM (	");
			sql.append("	SELECT RECEIPT_PRODUCT_ITEM.RECEIPT_UNITPRICE,	");
			sql.append("	    RECEIPT_PRODUCT.RECEIPT_DATE,	");
			sql.append("	    STOCK_RECIEPT.WAREHOUSE_CODE,	");
			sql.append("	    STOCK_RECIEPT.QTY_ONHAND,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_ID	");
			sql.append("	FROM STOCK_RECIEPT	");
			sql.append("	INNER JOIN RECEIPT_PRODUCT_ITEM	");
			sql.append("	ON STOCK_RECIEPT.ITEM_ORDER = RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER	");
			sql.append("	INNER JOIN RECEIPT_PRODUCT	");
			sql.append("	ON RECEIPT_PRODUCT_ITEM.RECEIPT_ID = RECEIPT_PRODUCT.RECEIPT_ID	");
			sql.append("	WHERE	");
			sql.append("	    STOCK_RECIEPT.WAREHOUSE_CODE= ?	");
			sql.append("	     AND STOCK_RECIEPT.PRODUCT_ID = ?	");
			// The test is <> 0, so negative on-hand quantities qualify as well as positive ones.
			sql.append("	     AND STOCK_RECIEPT.QTY_ONHAND <> 0	");
			sql.append("	ORDER BY	");
			// Ascending order, so the earliest receipt wins. The outer rownum picks it only
			// because the sort is inside the subquery.
			sql.append("	    RECEIPT_PRODUCT.RECEIPT_DATE	");
			sql.append("	) WHERE	");
			sql.append("	rownum <= 1	");
			
			String dSql = String.valueOf(sql);

			logger.debug("-- [getReceiptUnitPrice] - sql : " + sql +"--warehouse_code : " + warehouse_code+" , productID : "+productID );

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, warehouse_code);
			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("RECEIPT_UNITPRICE");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getReceiptUnitPrice] - result : " + result );
		
		return result;
	}
	
	/**
	 * Transfer counterpart of reloadDataPutAwayDAO. Receipt lines are matched to
	 * TRANSFER_STOCK_ITEM by item order, the transfer's destination warehouse fills
	 * WAREHOUSE_CODE, and its name comes from WAREHOUSE. The maps carry the PO put-away keys
	 * without UNIT_PRICE and CUSTOMER_NAME__DESC and with WAREHOUSE_NAME added. There is no
	 * DISTINCT, so duplicate joined rows are all returned.
	 */
	@Override
	public Vector reloadDataPutAway_TFDAO(String receiptId) throws Exception{
		logger.debug("-- Start [reloadDataPutAway_TFDAO] - receiptId: " + receiptId);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        Vector resultVec = new Vector();
        
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    TRANSFER_STOCK_ITEM.TO_WAREHOUSE_CODE AS WAREHOUSE_CODE,	");
			sql.append("	    WH.WAREHOUSE_NAME,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.RECEIPT_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.ORGANIZE_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER AS ITEM_ORDER,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_ID,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_CODE,	");
			sql.append("	    PRODUCT.PRODUCT_NAME AS PRODUCT_NAME__DESC,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.REF_CODE,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.QUANTITY     AS QUANTITY__DESC,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.RECEIPT_UNITPRICE,	");
			// Same quantity rule as the PO put-away listing: quantity 10 with 7 received gives
			// outstanding 3, and 7 in both QUANTITY and QTY_ONHAND.
			sql.append("	    (RECEIPT_PRODUCT_ITEM.QUANTITY - RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE) AS OUTSTANDING__DESC,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE                                   AS QUANTITY,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE                                   AS QTY_ONHAND,	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.DOC_NO,	");
			sql.append("	    0 AS TOTAL_QUANTITY	");
			sql.append("	FROM	");
			sql.append("	    RECEIPT_PRODUCT_ITEM	");
			sql.append("	INNER JOIN PRODUCT	");
			sql.append("	ON	");
			sql.append("	    PRODUCT.PRODUCT_ID = RECEIPT_PRODUCT_ITEM.PRODUCT_ID	");
			sql.append("	INNER JOIN TRANSFER_STOCK_ITEM	");
			sql.append("	ON RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER = TRANSFER_STOCK_ITEM.ITEM_ORDER	");
			// Left join: a destination code with no WAREHOUSE row still yields the line, with a
			// null WAREHOUSE_NAME.
			sql.append("	LEFT JOIN WAREHOUSE WH ON WH.WAREHOUSE_CODE = TRANSFER_STOCK_ITEM.TO_WAREHOUSE_CODE	");
			sql.append("	WHERE	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.RECEIPT_ID = ?	");
			sql.append("	ORDER BY	");
			sql.append("	    RECEIPT_PRODUCT_ITEM.PRODUCT_CODE,PRODUCT.PRODUCT_NAME	");

			String dSql = String.valueOf(sql);

			logger.debug("-- [reloadDataPutAway_TFDAO] - sql : " + sql + "--receiptId: " + receiptId);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, receiptId);

			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap hash = new HashMap();
				hash.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));
				hash.put("WAREHOUSE_NAME", rs.getString("WAREHOUSE_NAME"));
				hash.put("RECEIPT_ID", rs.getString("RECEIPT_ID"));
				hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
				hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
				hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
				hash.put("PRODUCT_NAME__DESC", rs.getString("PRODUCT_NAME__DESC"));
				hash.put("REF_CODE", rs.getString("REF_CODE"));
				hash.put("QUANTITY__DESC", rs.getString("QUANTITY__DESC"));
				hash.put("RECEIPT_UNITPRICE", rs.getString("RECEIPT_UNITPRICE"));
				hash.put("OUTSTANDING__DESC", rs.getString("OUTSTANDING__DESC"));
				hash.put("QUANTITY", rs.getString("QUANTITY"));
				hash.put("QTY_ONHAND", rs.getString("QTY_ONHAND"));
				hash.put("DOC_NO", rs.getString("DOC_NO"));
				hash.put("TOTAL_QUANTITY", rs.getString("TOTAL_QUANTITY"));

				resultVec.add(hash);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.commit();
				} catch (Exception ex) {
					throw ex;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					throw ex;
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
					throw ex;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					throw ex;
				}
			}
			rs = null;
			ps = null;
		}

		logger.debug("-- [reloadDataPutAway_TFDAO] - resultVec : " + resultVec);

		return resultVec;
	}
	
	/**
	 * Returns the product's DISCOUNT as text. NVL turns a NULL discount into '0', and the "0"
	 * default covers an unknown product, so both cases return "0" and a caller cannot tell them
	 * apart.
	 */
	@Override
	public String getDiscount(String productID) throws Exception{
		logger.debug("-- Start [getDiscount] - productID: " + productID);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "0";
        
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append("  NVL( PRODUCT.DISCOUNT,'0') AS DISCOUNT");
			sql.append(" FROM ");
			sql.append(" PRODUCT ");
			sql.append(" WHERE ");
			sql.append(" PRODUCT.PRODUCT_ID = ?");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getDiscount] - sql : " + sql +"--productID : " + productID);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("DISCOUNT");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getDiscount] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns SYSTEM_ID of the OBJECT row whose OBJECT_ID matches, or "0" when none does. With no
	 * ORDER BY, only the first matching row is read.
	 */
	@Override
	public String getSystemID(String objID) throws Exception {
		logger.debug("-- Start [getSystemID] - objID: " + objID);
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "0";
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" SYSTEM_ID");
			// The double quotes make OBJECT a quoted identifier, matched exactly as written in
			// upper case; the escaped quotes inside the Java string must stay.
			sql.append(" FROM \"OBJECT\" ");
			sql.append(" WHERE ");
			sql.append(" OBJECT_ID = ?");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getSystemID] - sql : " + sql +"--objID : " + objID);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, objID);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("SYSTEM_ID");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getSystemID] - result : " + result );
		
		return result;
	}
	
	@Override
	public String getProductName(String productID) throws Exception{
		logger.debug("-- Start [getProductName] - productID: " + productID );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        // "NO" is returned when the product id is not found, so callers can test for that text. A
        // found product whose name is NULL returns null instead.
        String result = "NO";
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" PRODUCT.PRODUCT_NAME");
			sql.append(" FROM ");
			sql.append(" PRODUCT ");
			sql.append(" WHERE ");
			sql.append(" PRODUCT.PRODUCT_ID = ? ");

			String dSql = String.valueOf(sql);

			logger.debug("-- [getProductIdAndName] - sql : " + sql +"--productID: " + productID);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				result = rs.getString("PRODUCT_NAME");
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getProductIdAndName] - result : " + result );
		
		return result;
	}
	
	/**
	 * Picks the product's smallest unit of measure. PRODUCT_UOM rows are sorted by QTY_UNIT,
	 * numbered by ROWNUM in the wrapping query, and only RECORD_POS 1 is kept; for rows with
	 * QTY_UNIT 12 and 1, the row with 1 is returned. Ties go to whichever row the database returns
	 * first.
	 */
	@Override
	public HashMap getProductUOM(String productID) throws Exception{
		logger.debug("-- Start [getProductUOM] - productID: "+productID );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap result = new HashMap();
        // defaults used when the product has no UOM record
        result.put("UNIT", "PCS");
        // QTY_UNIT is stored as an Integer rather than text, both here and from getInt below. A
        // product with no UOM row gets UNIT "PCS", QTY_UNIT 1 and no SALE_UNIT_DESC key.
        result.put("QTY_UNIT", 1);
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			// ROWNUM is assigned over the inner query after it has been sorted, which is why
			// sorting and numbering sit at two separate levels before RECORD_POS is filtered.
			sql.append(" SELECT * FROM ( SELECT ROWNUM AS RECORD_POS , CROPROW.* FROM ( ");
			sql.append(" SELECT ");
			sql.append(" PRODUCT_UOM.*, M_SALE_UNIT.SALE_UNIT_DESC ");
			// Tables here are qualified with the erp_oneweb schema, unlike the earlier queries in
			// this class, which use unqualified table names.
			sql.append(" FROM erp_oneweb.PRODUCT_UOM ");
			sql.append(" LEFT JOIN erp_oneweb.M_SALE_UNIT ON M_SALE_UNIT.SALE_UNIT_ID = PRODUCT_UOM.UNIT ");
			sql.append(" WHERE PRODUCT_UOM.PRODUCT_ID = ? ");
			sql.append(" ORDER BY QTY_UNIT ");
			sql.append(" ) CROPROW ) WHERE RECORD_POS = 1 ");
			

			String dSql = String.valueOf(sql);

			logger.debug("-- [getProductUOM] - sql : " + sql +"--productID : " + productID);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				result.put("UNIT", rs.getString("UNIT"));
				// Under JDBC rules, getInt returns 0 for a NULL QTY_UNIT, so such a row replaces
				// the default 1 with 0.
				result.put("QTY_UNIT", rs.getInt("QTY_UNIT"));
				// SALE_UNIT_DESC comes from a left join, so it is null when the unit has no
				// M_SALE_UNIT entry.
				result.put("SALE_UNIT_DESC", rs.getString("SALE_UNIT_DESC"));
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getDiscount] - result : " + result );
		
		return result;
	}
	
	/**
	 * Returns pricing and naming for one product, together with its brand's margin percentage and
	 * description. Both joins are left joins on the product's BRAND_CODE, so a product with no
	 * margin or brand row is still found. If several CUSTOMER_MARGIN rows share the brand, the
	 * query returns several rows and only the first is read.
	 */
	@Override
	public HashMap getProductDetail(String productID) throws Exception{
		logger.debug("-- Start [getProductDetail] - productID: " + productID );
		Connection conn = null;
		PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap result = new HashMap();
        try {
        	InitialContext ctxt = new InitialContext();
            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" PRODUCT.*, CUSTOMER_MARGIN.MARGIN_PRCT, M_BRAND.BRAND_DESC ");
			sql.append(" FROM erp_oneweb.PRODUCT ");
			sql.append(" LEFT JOIN erp_oneweb.CUSTOMER_MARGIN ON CUSTOMER_MARGIN.BRAND_ID = BRAND_CODE ");
			sql.append(" LEFT JOIN erp_oneweb.M_BRAND ON M_BRAND.BRAND_ID = BRAND_CODE ");
			sql.append(" WHERE PRODUCT.PRODUCT_ID = ? ");
			

			String dSql = String.valueOf(sql);

			logger.debug("-- [getProductDetail] - sql : " + sql +"--productID : " + productID);

			ps = conn.prepareStatement(dSql);

			int parameterIndex = 0;

			ps.setString(++parameterIndex, productID);

			rs = ps.executeQuery();
			if(rs.next()){
				// getInt and getDouble return 0 for NULL columns, so a missing margin or price
				// reads as 0. MARGIN_PRCT is stored as an Integer and both prices as Doubles.
				result.put("MARGIN_PRCT", rs.getInt("MARGIN_PRCT"));
				result.put("RFQ_PRICE", rs.getDouble("RFQ_PRICE"));
				result.put("SALE_PRICE", rs.getDouble("SALE_PRICE"));
				
				result.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
				result.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
				result.put("BRAND_CODE", rs.getString("BRAND_CODE"));
				result.put("BRAND_DESC", rs.getString("BRAND_DESC"));
				
			}else {
				// When the product is not found, all three numeric keys are Integer 0, including
				// the prices, and the code, name and brand keys are absent. Reading these values
				// as Number works in both cases, whereas a cast to Double fails here.
				result.put("MARGIN_PRCT", 0);
				result.put("RFQ_PRICE", 0);
				result.put("SALE_PRICE", 0);
			}
			
			
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally {
        	if (conn != null) {
    			try {
    				conn.commit();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (rs != null) {
    			try {
    				rs.close();
    			}catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (ps != null) {
    			try {
    				ps.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		if (conn != null) {
    			try {
    				conn.close();
    			} catch (Exception ex) {
    				throw ex;
    			}
    		}
    		rs = null;
    		ps = null;
        }
        
        logger.debug("-- [getProductDetail] - result : " + result );
		
		return result;
	}

}
