/*
 * Reads the data a quotation needs for pricing: a customer's margin on a product's brand, customer
 * and supplier currencies, the newest version of a quotation, the latest active standard price and
 * the date of a matching supplier quote. It also lists the supplier RFQs and the pending
 * supplier-quote items of a quotation. Each method runs the same cycle: look up the DataSource at
 * java:comp/env/jdbc/application through JNDI, open a connection, run one parameterised SELECT,
 * turn the rows into a String or a Vector of HashMaps, then commit and close in its finally block.
 * The methods share no state apart from the logger, so they can be called in any order. Exceptions
 * are printed and rethrown unchanged.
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

/**
 * Plain JDBC with no cached connection or DataSource, so each call does its own JNDI lookup and
 * asks for its own connection.
 */
public class QuotationDAOImpl implements QuotationDAO {
	/**
	 * Built per instance from getClass(), so a subclass logs under its own class name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Returns, as text, the MARGIN_PRCT of the margin row whose BRAND_ID matches the product's
	 * BRAND_CODE for this customer. When no row matches, the default "0" is returned. A matching
	 * row with a NULL margin gives null instead. If several rows match, only the first one
	 * returned is read, and the query has no ORDER BY to decide which row that is.
	 */
	@Override
	public String getCustMargin(String productID,String customerId) throws Exception{
		logger.debug("-- Start [getCustMargin] - productID: "+productID+" -customerId - "+customerId);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "0";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			// Every method resolves this same name, so all queries run against one configured
			// database.
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    CUSTOMER_MARGIN.MARGIN_PRCT	");
			sql.append("	FROM	");
			// This is an implicit join. The BRAND_ID = BRAND_CODE condition links the tables, and
			// the product filter narrows the result to that product's brand.
			sql.append("	    CUSTOMER_MARGIN,	");
			sql.append("	    PRODUCT	");
			sql.append("	WHERE	");
			sql.append("	    CUSTOMER_MARGIN.BRAND_ID = PRODUCT.BRAND_CODE	");
			sql.append("	AND PRODUCT.PRODUCT_ID = ?	");
			sql.append("	AND CUSTOMER_MARGIN.CUSTOMER_ID = ?	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getCustMargin] - sql : "+sql+"--productID : "+productID+" , customerId : "+customerId);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			// JDBC parameter indexes start at 1, so the counter is raised before each set. These
			// calls must follow the order of the ? markers: product first, customer second.
			parameterIndex++;ps.setString(parameterIndex, productID);//dataProductId
			parameterIndex++;ps.setString(parameterIndex, customerId);//dataCustomerId
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString("MARGIN_PRCT");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					// When auto-commit is off, the connection is committed before it is closed, so
					// the query's transaction is ended before the connection goes back to the pool.
					// With auto-commit on, each statement has already committed itself.
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			// Resources are closed in the reverse order of opening: result set, statement, then
			// connection.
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getCustMargin] - result : "+result);
		return result;
	}
	/**
	 * Looks up one customer's CURRENCY in CUSTOMER_INFO. With no matching row the result stays the
	 * empty string. Because the value is appended to "" with +=, a row whose CURRENCY is NULL
	 * yields the text "null" rather than a null reference.
	 */
	@Override
	public String getCustomerCurrency(String customerId) throws Exception{
		logger.debug("-- Start [getCustomerCurrency] - customerId: "+customerId);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" CURRENCY ");
			sql.append(" FROM ");
			sql.append(" CUSTOMER_INFO");
			sql.append(" WHERE ");
			sql.append(" CUSTOMER_ID = ? ");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getCustomerCurrency] - sql : "+sql+"--customerId : "+customerId);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, customerId);//dataCustomerID
			rs = ps.executeQuery();
			if (rs.next()) {
				result += rs.getString("CURRENCY");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getCustomerCurrency] - result : "+result);
		return result;
	}
	
	/**
	 * Works like getCustomerCurrency, but reads SUPPLIER_INFO by SUPPLIER_ID. An unknown supplier
	 * gives "", and a NULL currency gives the text "null".
	 */
	@Override
	public String getSupplierCurrency(String supplierId) throws Exception{
		logger.debug("-- Start [getSupplierCurrency] - supplierId: "+supplierId);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" CURRENCY ");
			sql.append(" FROM ");
			sql.append(" SUPPLIER_INFO ");
			sql.append(" WHERE ");
			sql.append(" SUPPLIER_ID  = ? ");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getSupplierCurrency] - sql : "+sql+"--supplierId : "+supplierId);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, supplierId);//dataSupplierID
			rs = ps.executeQuery();
			if (rs.next()) {
				result += rs.getString("CURRENCY");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getSupplierCurrency] - result : "+result);
		return result;
	}
	
	/**
	 * Returns the highest QUOTATION_VERSION stored for one quotation number, as text.
	 */
	@Override
	public String getMaxVersionQuotataion(String quotationNo) throws Exception{
		logger.debug("-- Start [getMaxVersionQuotataion] - quotationNo: "+quotationNo);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append(" 	SELECT	");
			// MAX without GROUP BY always yields exactly one row, so rs.next() is true even for an
			// unknown quotation number. MAX is then NULL, and the += below turns it into the text
			// "null", never "". Versions 1, 2 and 3 give "3".
			sql.append(" 	    MAX(QUOTATION.QUOTATION_VERSION) AS MaxVersion	");
			sql.append(" 	FROM	");
			sql.append(" 	    QUOTATION	");
			sql.append(" 	WHERE	");
			sql.append(" 	    QUOTATION.QUOTATION_NO = ?	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getMaxVersionQuotataion] - sql : "+sql+"--quotationNo : "+quotationNo);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, quotationNo);//dataQuotationNo
			rs = ps.executeQuery();
			if (rs.next()) {
				result += rs.getString("MaxVersion");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getMaxVersionQuotataion] - result : "+result);
		return result;
	}
	
	/**
	 * Returns a product's newest active standard price as one pipe-separated string of five
	 * fields: price, effective date as dd/MM/yyyy, supplier name, discount and discount type. A
	 * price of 150 with discount 5 and type P comes out as 150|date|name|5|P. With no active price
	 * the default "0" is returned, so a caller splitting on | gets one field instead of five.
	 */
	@Override
	public String getLastSupplierQuotePrice(String productID) throws Exception{
		logger.debug("-- Start [getLastSupplierQuotePrice] - productID: "+productID);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "0";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    *	");
			sql.append("	FROM	");
			sql.append("	    (	");
			sql.append("	        SELECT	");
			// NVL puts 0 or a single space where the joins find nothing, so these fields never
			// come back null. DISCOUNT_TYPE has no NVL and can appear as the text null in the
			// joined string.
			sql.append("	            NVL(STANDARD_PRICE.STANDARD_PRICE,0) AS STANDARD_PRICE,	");
			sql.append("	            TO_CHAR(STANDARD_PRICE.EFFECTIVE,'dd/MM/yyyy') AS EFFECTIVE, "); 
			sql.append("	        	NVL(SUPPLIER_INFO.SUPPLIER_NAME,' ') AS SUPPLIER_NAME, "); 
			sql.append("				NVL(RFQ_ITEM.DISCOUNT,0) AS DISCOUNT, "); 
			sql.append("				RFQ_ITEM.DISCOUNT_TYPE "); 
			sql.append("	        FROM	");
			sql.append("	            STANDARD_PRICE	");
			// RFQ_ITEM is matched on product only, so one standard-price row repeats once per RFQ
			// item for that product. The supplier name and discount then come from whichever copy
			// ends up first.
			sql.append("	        LEFT JOIN ERP_ONEWEB.RFQ_ITEM ON RFQ_ITEM.PRODUCT_ID = STANDARD_PRICE.PRODUCT_ID	");
			sql.append("	        LEFT JOIN ERP_ONEWEB.RFQ ON RFQ_ITEM.RFQ_NO = RFQ.RFQ_NO	");
			sql.append("	        LEFT JOIN ERP_ONEWEB.SUPPLIER_INFO ON RFQ.SUPPLIER_ID = SUPPLIER_INFO.SUPPLIER_ID	");
			sql.append("	        WHERE	");
			sql.append("	            STANDARD_PRICE.PRODUCT_ID= ?	");
			sql.append("	            AND STANDARD_PRICE.ACTIVE_FLAG = 'Y'	");
			// The sort sits inside the subquery because Oracle assigns rownum before an ORDER BY
			// at the same level. Filtering rownum <= 1 outside therefore keeps the row with the
			// latest EFFECTIVE.
			sql.append("	        ORDER BY	");
			sql.append("	            STANDARD_PRICE.EFFECTIVE DESC	");
			sql.append("	    )	");
			sql.append("	WHERE	");
			sql.append("	    rownum <= 1	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getLastSupplierQuotePrice] - sql : "+sql+"--productID : "+productID);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, productID);//dataITEM_PRODUCT_ID
			rs = ps.executeQuery();
			// Fields are joined in SELECT order, and callers rely on these positions when
			// splitting.
			if (rs.next()) {
				result = rs.getString("STANDARD_PRICE");
				result += "|"+rs.getString("EFFECTIVE");
				result += "|"+rs.getString("SUPPLIER_NAME");
				result += "|"+rs.getString("DISCOUNT");
				result += "|"+rs.getString("DISCOUNT_TYPE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getLastSupplierQuotePrice] - result : "+result);
		return result;
	}
	/**
	 * Finds the most recent RFQ date, as dd/MM/yyyy text, on which the named supplier quoted this
	 * product at this unit price under one quotation number. The supplier is matched by
	 * SUPPLIER_NAME, not by ID. The price is bound as a string, so the match depends on how the
	 * database compares that text with UNIT_PRICE. No match gives "".
	 */
	@Override
	public String getLastSupplierQuoteDate(String QuotationNO,String productID,String unitPrice,String suppName) throws Exception{
		logger.debug("-- Start [getLastSupplierQuoteDate] - QuotationNO: "+QuotationNO+"- productID: "+productID+"- unitPrice: "+unitPrice+"- suppName: "+suppName);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "";
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    RFQ_DATE	");
			sql.append("	FROM	");
			sql.append("	    (	");
			sql.append("	        SELECT	");
			sql.append("	            UNIT_PRICE,	");
			sql.append("	            TO_CHAR(RFQ_DATE,'DD/MM/YYYY') AS RFQ_DATE,	");
			sql.append("	            SUPPLIER_NAME,	");
			sql.append("	            PRODUCT_ID	");
			sql.append("	        FROM	");
			sql.append("	            RFQ	");
			sql.append("	        INNER JOIN RFQ_ITEM	");
			sql.append("	        ON	");
			sql.append("	            RFQ.RFQ_NO = RFQ_ITEM.RFQ_NO	");
			sql.append("	        INNER JOIN SUPPLIER_INFO	");
			sql.append("	        ON	");
			sql.append("	            RFQ.SUPPLIER_ID = SUPPLIER_INFO.SUPPLIER_ID	");
			sql.append("	        WHERE	");
			// Only the quotation number is filtered inside the subquery. Product, price and
			// supplier are filtered on its result A, which gives the bind order: quotation,
			// product, price, supplier.
			sql.append("	            RFQ.QUOTATION_NO = ?	");
			sql.append("	    )	");
			sql.append("	    A	");
			sql.append("	WHERE	");
			sql.append("	    A.PRODUCT_ID = ?	");
			sql.append("	AND A.UNIT_PRICE = ?	");
			sql.append("	AND A.SUPPLIER_NAME = ?	");
			sql.append("	ORDER BY	");
			// RFQ_DATE became text in the subquery, so it is parsed back with TO_DATE for sorting.
			// Sorting the dd/MM/yyyy text itself would compare the day first and put the 31st of
			// an earlier month above the 2nd of a later one.
			sql.append("	    TO_DATE(RFQ_DATE,'DD/MM/YYYY') DESC	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getLastSupplierQuoteDate] - sql : "+sql+"- QuotationNO: "+QuotationNO+"- productID: "+productID+"- unitPrice: "+unitPrice+"- suppName: "+suppName);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, QuotationNO);//dataQuotationNO
			parameterIndex++;ps.setString(parameterIndex, productID);//dataProductID
			parameterIndex++;ps.setString(parameterIndex, unitPrice);//dataUnitPrice
			parameterIndex++;ps.setString(parameterIndex, suppName);//dataSuppName
			rs = ps.executeQuery();
			// Only the first row, the newest date, is read.
			if (rs.next()) {
				result = rs.getString("RFQ_DATE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getLastSupplierQuoteDate] - result : "+result);
		return result;
	}
	
	/**
	 * Lists the RFQs of one quotation number and version, ordered by RFQ_NO, each as a HashMap
	 * keyed by the column names below. The INNER JOIN drops any RFQ whose SUPPLIER_ID has no
	 * SUPPLIER_INFO row. No match gives an empty Vector, not null.
	 */
	@Override 
	public Vector getRecordSupplierQuote(String quotationNO,String quotationVersion) throws Exception{
		logger.debug("-- Start [getRecordSupplierQuote] - quotationNO: "+quotationNO+" - quotationVersion: "+quotationVersion);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector resultVec = new Vector();
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    RFQ.RFQ_NO,	");
			sql.append("	    TO_CHAR(RFQ_DATE,'dd/MM/yyyy') AS RFQ_DATE,	");
			sql.append("	    RFQ.QUOTATION_NO,	");
			sql.append("	    RFQ.QUOTATION_VERSION,	");
			sql.append("	    RFQ.BRANCH_ID,	");
			sql.append("	    RFQ.ORGANIZE_ID,	");
			// The supplier's name is returned under the key SUPPLIER_ID__DESC, so that key holds a
			// display name rather than an ID.
			sql.append("	    SUPPLIER_INFO.SUPPLIER_NAME AS SUPPLIER_ID__DESC	");
			sql.append("	FROM	");
			sql.append("	    RFQ	");
			sql.append("	INNER JOIN SUPPLIER_INFO	");
			sql.append("	ON	");
			sql.append("	    RFQ.SUPPLIER_ID = SUPPLIER_INFO.SUPPLIER_ID	");
			sql.append("	WHERE	");
			sql.append("	    RFQ.QUOTATION_NO = ?	");
			sql.append("	    AND RFQ.QUOTATION_VERSION = ?	");
			sql.append("	ORDER BY	");
			sql.append("	    RFQ_NO	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getRecordSupplierQuote] - sql : "+sql+"--quotationNO: "+quotationNO+" - quotationVersion: "+quotationVersion);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			parameterIndex++;ps.setString(parameterIndex, quotationNO);//dataQuotationNO
			parameterIndex++;ps.setString(parameterIndex, quotationVersion);//dataQuotVersion
			rs = ps.executeQuery();
			while (rs.next()) {
				// A new map is built for each row. Every value is read with getString, so dates
				// and numbers arrive as text, and NULL columns are stored as null under their
				// keys.
				HashMap hash = new HashMap();
				hash.put("RFQ_NO", rs.getString("RFQ_NO"));
				hash.put("RFQ_DATE", rs.getString("RFQ_DATE"));
				hash.put("QUOTATION_NO", rs.getString("QUOTATION_NO"));
				hash.put("QUOTATION_VERSION", rs.getString("QUOTATION_VERSION"));
				hash.put("BRANCH_ID", rs.getString("BRANCH_ID"));
				hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				hash.put("SUPPLIER_ID__DESC", rs.getString("SUPPLIER_ID__DESC"));
				resultVec.add(hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getRecordSupplierQuote] - resultVec : "+resultVec);
		return resultVec;
	}
	/**
	 * Lists the pending supplier-quote items of one quotation version that have no supplier price,
	 * with product code, product name and supplier name attached. The maps are keyed by column
	 * name, as in getRecordSupplierQuote. There is no ORDER BY, so rows come in whatever order the
	 * database returns.
	 */
	@Override
	public Vector getRecordPendingSupplierQuote(String quotationNO,String quotationVersion) throws Exception{
		logger.debug("-- Start [getRecordPendingSupplierQuote] - quotationNO: "+quotationNO+" - quotationVersion: "+quotationVersion);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector resultVec = new Vector();
		try {
			/* Get connect */
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			/* Create sql */
			StringBuffer sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.GENERATE_FLAG ,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.SUPPLIER_ID,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.QUANTITY,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.QUOTATION_NO,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.QUOTATION_VERSION,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.PENDING_ID,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.ORGANIZE_ID,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.ITEM_ORDER,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.PRODUCT_ID,	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.REF_CODE,	");
			sql.append("	    PRODUCT.PRODUCT_CODE        AS PRODUCT_CODE__DESC,	");
			sql.append("	    SUPPLIER_INFO.SUPPLIER_NAME AS SUPPLIER_NAME__DESC,	");
			sql.append("	    PRODUCT.PRODUCT_NAME 	");
			sql.append("	FROM	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING	");
			// Because this is an INNER JOIN, a pending item whose PRODUCT_ID has no PRODUCT row is
			// not listed. The later LEFT JOIN to SUPPLIER_INFO keeps items with an unknown
			// supplier and leaves SUPPLIER_NAME__DESC null.
			sql.append("	INNER JOIN PRODUCT	");
			sql.append("	ON	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.PRODUCT_ID=PRODUCT.PRODUCT_ID	");
			sql.append("	LEFT JOIN PRODUCT_SUPPLER_PRICE	");
			sql.append("	ON	");
			// The price table is matched on product alone, not on supplier, so an item drops out
			// as soon as any supplier has a price row for its product.
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.PRODUCT_ID = PRODUCT_SUPPLER_PRICE.PRODUCT_ID	");
			sql.append("	LEFT JOIN SUPPLIER_INFO	");
			sql.append("	ON	");
			sql.append("	    SUPPLIER_QUOTE_ITEM_PENDING.SUPPLIER_ID = SUPPLIER_INFO.SUPPLIER_ID	");
			// Together with the LEFT JOIN above, the IS NULL test keeps only items with no
			// matching supplier price. Every PRODUCT_SUPPLER_PRICE column is therefore NULL in
			// the result.
			sql.append("	WHERE PRODUCT_SUPPLER_PRICE.SUPPLIER_ID IS NULL	");
			sql.append("	AND QUOTATION_VERSION = ?	");
			sql.append("	AND QUOTATION_NO = ?	");
			String dSql = String.valueOf(sql);
			/* PrepareStatement */
			logger.debug("-- [getRecordPendingSupplierQuote] - sql : "+sql+"--quotationNO: "+quotationNO+" - quotationVersion: "+quotationVersion);
			ps = conn.prepareStatement(dSql);
			/* Set parameter */
			int parameterIndex = 0;
			// Version is bound before number, the reverse of getRecordSupplierQuote, because the
			// version marker comes first in this WHERE clause.
			parameterIndex++;ps.setString(parameterIndex, quotationVersion);//dataQuotVersion
			parameterIndex++;ps.setString(parameterIndex, quotationNO);//dataQuotationNO
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap hash = new HashMap();
				hash.put("GENERATE_FLAG", rs.getString("GENERATE_FLAG"));
				hash.put("SUPPLIER_ID", rs.getString("SUPPLIER_ID"));
				hash.put("QUANTITY", rs.getString("QUANTITY"));
				hash.put("QUOTATION_NO", rs.getString("QUOTATION_NO"));
				hash.put("QUOTATION_VERSION", rs.getString("QUOTATION_VERSION"));
				hash.put("PENDING_ID", rs.getString("PENDING_ID"));
				hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
				hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
				hash.put("REF_CODE", rs.getString("REF_CODE"));
				hash.put("PRODUCT_CODE__DESC", rs.getString("PRODUCT_CODE__DESC"));
				hash.put("SUPPLIER_NAME__DESC", rs.getString("SUPPLIER_NAME__DESC"));
				hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
				resultVec.add(hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			/* Close connection */
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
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
				} catch (Exception e) {
					throw e;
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
		logger.debug("-- [getRecordPendingSupplierQuote] - resultVec : "+resultVec);
		return resultVec;
	}
}
