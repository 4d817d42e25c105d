/*
 * Turns selected quotation items into RFQ headers and RFQ items, and records items whose product
 * has no priority-1 supplier price in SUPPLIER_QUOTE_ITEM_PENDING. Those pending rows are later
 * turned into RFQs, either as new headers or as items added to a supplier's open RFQ. The
 * string-request methods all parse Quotation|Version followed by a dash and a pipe-separated list,
 * which holds item orders, with a leading supplier ID in InsertRFQ, or pending IDs.
 * UpdateStandardPrice and UpdateStandardPriceByProduct carry RFQ prices into STANDARD_PRICE,
 * retiring differing active rows before inserting new ones, and UpdateRFQStatus closes priced
 * items and then the header. getSupplierDiscount and getVat are lookups that fall back to default
 * values when no row matches, and getVat builds its answer with JSONFormat.
 */
package com.veldenia.ERP2;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Data access for RFQ records: builds RFQ headers and items from quotation items, tracks pending
 * items that have no supplier, and maintains standard prices and RFQ status. Every public method
 * opens its own connection from the "java:comp/env/jdbc/application" data source and commits in
 * its finally block, except InsertRFQ, GenRFQNew and InsertRFQExisting, which commit at the end
 * of their work and roll it back on a failure.
 */
public class RFQImpl  implements RFQDAO {
	
	/**
	 * Named after the runtime class and used only for debug output in the methods below.
	 */
	Logger 							logger 				= Logger.getLogger(this.getClass());
	
	/**
	 * Creates RFQ headers for one supplier from chosen quotation items and returns the new RFQ
	 * numbers. The request reads Quotation|Version-Supplier|item|item; for example "Q7|2-S5|1|3"
	 * gives quotation Q7, version 2, supplier S5 and item orders 1 and 3. The returned Vector is
	 * empty when none of the chosen items has a product with any supplier price row, because then
	 * the header query returns nothing.
	 */
	public Vector InsertRFQ(String request) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		
		PreparedStatement			ps2 				= null;
		ResultSet					rs2 				= null;
		

		// A request without a dash, or with no pipe before it, fails with an index error in the
		// lines below, before the try block, so no connection has been opened yet.
		String[] n = request.split("-");
		
		logger.debug("-- [RFQImpl] - n0 : "+n[0]);
		logger.debug("-- [RFQImpl] - n1 : "+n[1]);
		
		String[] m = n[0].split("[|]");
		String Quotation = m[0];
		String Version = m[1];
		
		logger.debug("-- [RFQImpl] - m0 : "+m[0]);
		logger.debug("-- [RFQImpl] - m1 : "+m[1]);
		
		// Element 0 of this split is the supplier ID and the item orders start at index 1, which
		// is why every loop over OrderItem in this method starts at 1.
		String[] OrderItem = n[1].split("[|]");
		String Supplier = OrderItem[0];
		
		String									result 				= "";
		
		Vector							vRFQNo				= new Vector();
		
		try {
					
			InitialContext 				ctxt 				= new InitialContext();
			DataSource					ds 					= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 											= ds.getConnection();			
			// With auto-commit off, every header and item insert of this call is committed
			// together at the end, or rolled back together in the catch block.
			conn.setAutoCommit(false);
						
			// Seq supplies the running numbers for RFQ_NO and for the RFQ item ITEM_ORDER through
			// GenNextCode.
			CenterImpl		Seq							= new CenterImpl();
			StringBuffer 				sql  	 			= new StringBuffer();
				
			//quotation_item
			sql.append(" SELECT " );
			sql.append(" CURRENT_TIMESTAMP AS TIME1,Q.QUOTATION_NO, ");
			sql.append(" Q.QUOTATION_VERSION,QH.BRANCH_ID, ");
			// The bound supplier is echoed back as SUPPLIER_ID, so each header gets the caller's
			// supplier rather than one read from PRODUCT_SUPPLER_PRICE.
			sql.append(" ? AS SUPPLIER_ID,Q.ORGANIZE_ID, ");
			sql.append(" QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS,CURRENT_TIMESTAMP AS TIME2 " );

			sql.append(" FROM " );
			// PRODUCT_SUPPLER_PRICE is joined on product alone, so the NOT NULL test below keeps
			// items whose product has a price row for any supplier, not only the requested one.
			sql.append(" QUOTATION_ITEM Q LEFT JOIN PRODUCT_SUPPLER_PRICE P ON Q.PRODUCT_ID = P.PRODUCT_ID LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO AND Q.QUOTATION_VERSION = QH.QUOTATION_VERSION ");
			sql.append(" WHERE " );
			sql.append(" QH.QUOTATION_NO = ? AND Q.ITEM_ORDER IN ( " );
			// One placeholder per item order; the empty-string literal after the loop closes the
			// list after the last comma, so items 1 and 3 give ( ?, ?, '' ).
			for (int i=1;i<OrderItem.length;i++)
			{
				sql.append(" ?, ");
			}//for
			sql.append(" '' ) " );
			
			sql.append(" AND QH.QUOTATION_VERSION = ? AND P.SUPPLIER_ID IS NOT NULL " );
			// Grouping on header columns collapses the item rows into one result row, and so one
			// RFQ header, per distinct combination of branch, organization, currency and exchange
			// rate among the matching items.
			sql.append(" GROUP BY " );
			sql.append(" Q.QUOTATION_NO,Q.QUOTATION_VERSION,QH.BRANCH_ID,Q.ORGANIZE_ID,QH.CURRENCY,QH.EXCHANGE_RATE " );
			String dSql											= String.valueOf(sql);
			
			ps 													= conn.prepareStatement(dSql);
			
			logger.debug("-- [RFQImpl] - dSql : "+dSql);
			
			// Placeholders are bound in text order: the supplier in the select list first, then
			// the quotation, each item order, and the version last.
			int parameterIndex 									= 0;
			parameterIndex +=1;ps.setString(parameterIndex,		Supplier);
			parameterIndex +=1;ps.setString(parameterIndex,		Quotation);
			for (int i=1;i<OrderItem.length;i++)
			{
				parameterIndex +=1;ps.setString(parameterIndex,		OrderItem[i]);
				
				logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
			}//for
			parameterIndex +=1;ps.setString(parameterIndex,		Version);

			rs 													= ps.executeQuery();
			
			
			// One iteration per header group; each iteration inserts the header and then all of
			// its items before the next group is read.
			while (rs.next())
			{
				String										TIME1							= rs.getString("TIME1");	
				String										BRANCH_ID						= rs.getString("BRANCH_ID");	
				String										SUPPLIER_ID						= rs.getString("SUPPLIER_ID");	
				String										ORGANIZE_ID						= rs.getString("ORGANIZE_ID");	
				String										CURRENCY						= rs.getString("CURRENCY");	
				String										EXCHANGE_RATE					= rs.getString("EXCHANGE_RATE");	
				String										STATUS							= rs.getString("STATUS");	
				String										TIME2							= rs.getString("TIME2");	
				
				logger.debug("-- [RFQImpl] - TIME1 : "+TIME1);
				logger.debug("-- [RFQImpl] - BRANCH_ID : "+BRANCH_ID);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				logger.debug("-- [RFQImpl] - ORGANIZE_ID : "+ORGANIZE_ID);
				logger.debug("-- [RFQImpl] - CURRENCY : "+CURRENCY);
				logger.debug("-- [RFQImpl] - EXCHANGE_RATE : "+EXCHANGE_RATE);
				logger.debug("-- [RFQImpl] - STATUS : "+STATUS);
				logger.debug("-- [RFQImpl] - TIME2 : "+TIME2);
				
				// Each group draws a fresh number from GenNextCode with "RFQ" and "RFQ_NO_SEQ";
				// the same number keys the header and every item inserted for it below.
				String										Runningnum					= Seq.GenNextCode("RFQ","RFQ_NO_SEQ");
								
				vRFQNo.add(Runningnum);
				
				StringBuffer	 							sql1 			  			= new StringBuffer();
				
				sql1.append(" INSERT INTO RFQ");
				sql1.append(" ( RFQ_NO,RFQ_DATE,QUOTATION_NO,QUOTATION_VERSION,BRANCH_ID,SUPPLIER_ID,ORGANIZE_ID,CURRENCY,EXCHANGE_RATE,STATUS,CREATE_DATE ) ");
				sql1.append(" VALUES " );
				// RFQ_DATE and CREATE_DATE come from the database clock; the selected TIME1 and
				// TIME2 values are only logged.
				sql1.append(" ( ?,CURRENT_TIMESTAMP,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP ) ");
				
				String 										dSql1							= String.valueOf(sql1);
				
				logger.debug("-- [InsertSaleOrder] - dSql1 : "+dSql1);
				logger.debug("-- [InsertSaleOrder] - parameter : "+Runningnum+"-"+
																Quotation+"-"+
																Version+"-"+
																BRANCH_ID+"-"+
																SUPPLIER_ID+"-"+
																ORGANIZE_ID+"-"+
																CURRENCY+"-"+
																EXCHANGE_RATE+"-"+
																STATUS);
				
				// ps is reused for the header insert while the loop keeps reading rs, which came
				// from the statement prepared earlier.
				ps 													= conn.prepareStatement(dSql1);
				
				int parameterIndex1 								= 0;
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Runningnum);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Quotation);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Version);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		BRANCH_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		SUPPLIER_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		ORGANIZE_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		CURRENCY);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		EXCHANGE_RATE);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		STATUS);
	
				ps.executeUpdate();
				
				StringBuffer 				sql2  	 			= new StringBuffer();
				
				//quotation_item
				sql2.append(" SELECT P.SUPPLIER_ID,Q.ORGANIZE_ID, " );
				sql2.append(" QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS,Q.ITEM_ORDER,Q.PRODUCT_ID,Q.PRODUCT_NAME,Q.QUANTITY,Q.UNIT_PRICE,Q.TOTAL_LC,Q.TOTAL_FC, " );
				sql2.append(" Q.REF_CODE,Q.UNIT_PRICE_FC,Q.UOM,Q.QTY_PACK,Q.REF_CODE_2, SUPPLIER_SETTING.DISCOUNT, SUPPLIER_SETTING.DISCOUNT_TYPE " );
				sql2.append(" FROM " );
				sql2.append(" QUOTATION_ITEM Q LEFT JOIN PRODUCT_SUPPLER_PRICE P ON Q.PRODUCT_ID = P.PRODUCT_ID LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO AND Q.QUOTATION_VERSION = QH.QUOTATION_VERSION ");
				// SUPPLIER_SETTING is joined on the product's supplier so that supplier's DISCOUNT
				// and DISCOUNT_TYPE are copied onto each RFQ item; a supplier with no setting row
				// gives nulls for both.
				sql2.append(" LEFT JOIN SUPPLIER_SETTING ON SUPPLIER_SETTING.SUPPLIER_ID = P.SUPPLIER_ID ");
				sql2.append(" WHERE " );
				sql2.append(" QH.QUOTATION_NO = ? AND Q.ITEM_ORDER IN ( " );
				for (int i=1;i<OrderItem.length;i++)
				{
					sql2.append(" ?, ");
				}//for
				sql2.append(" '' ) " );
				
				// Unlike the header query, items here are limited to the requested supplier's
				// price rows, and the supplier placeholder comes after the version.
				sql2.append(" AND QH.QUOTATION_VERSION = ? AND P.SUPPLIER_ID = ? AND P.SUPPLIER_ID IS NOT NULL " );
				
				String												dSql2					= String.valueOf(sql2);
				
				ps2 													= conn.prepareStatement(dSql2);
				
				logger.debug("-- [RFQImpl] - dSql2 : "+dSql2);
				
				int parameterIndex2 								= 0;
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Quotation);
				for (int i=1;i<OrderItem.length;i++)
				{
					parameterIndex2 +=1;ps2.setString(parameterIndex2,		OrderItem[i]);
					
					logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
				}//for
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Version);
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		SUPPLIER_ID);
				
				logger.debug("-- [RFQImpl] - Quotation : "+Quotation);
				logger.debug("-- [RFQImpl] - Version : "+Version);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				
				// rs2 comes from its own statement, ps2, so reusing ps for the item inserts inside
				// the loop leaves it readable.
				rs2 												= ps2.executeQuery();
				
				while (rs2.next())
				{
					// The RFQ item's ITEM_ORDER is a fresh sequence code, while REF_ITEM_ORDER
					// further down keeps the quotation's ITEM_ORDER as the link back to the source
					// line.
					String Runningnum2							= Seq.GenNextCode("","RFQ_ITEM_ORDER_SEQ");
					
					StringBuffer	 	sql3 							  				= new StringBuffer();
					
					sql3.append(" INSERT INTO RFQ_ITEM ");
					sql3.append(" ( RFQ_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,QUANTITY, ");
					sql3.append(" UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,UNIT_PRICE_FC, ");
					sql3.append(" PRODUCT_NAME,REF_ITEM_ORDER,UOM,QTY_PACK,REF_CODE_2, DISCOUNT, DISCOUNT_TYPE ) ");
					sql3.append(" VALUES " );
					sql3.append(" ( ?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,?,?,?,?,? ) "); 
					
					String 												dSql3							= String.valueOf(sql3);
					
					logger.debug("-- [InsertSaleOrder] - dSql3 : "+dSql3);
					
					ps 													= conn.prepareStatement(dSql3);
					
					
					int parameterIndex3 								= 0;
					parameterIndex3 +=1;ps.setString(parameterIndex3,	Runningnum);
					parameterIndex3 +=1;ps.setString(parameterIndex3,	Runningnum2);
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("PRODUCT_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("REF_CODE"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("ORGANIZE_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("QUANTITY"));
					
					// UNIT_PRICE, TOTAL_LC and TOTAL_FC start at "0" instead of the quotation's
					// values; UpdateRFQStatus closes only items with UNIT_PRICE above zero, so
					// these stay open until a price is set.
					parameterIndex3 +=1;ps.setString(parameterIndex3,	"0");
					parameterIndex3 +=1;ps.setString(parameterIndex3,	"0");
					parameterIndex3 +=1;ps.setString(parameterIndex3,	"0");
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("STATUS"));
					
					// UNIT_PRICE_FC also starts at zero, matching the other price fields.
					parameterIndex3 +=1;ps.setString(parameterIndex3,	"0");
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("PRODUCT_NAME"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("ITEM_ORDER"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("UOM"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("QTY_PACK"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("REF_CODE_2"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("DISCOUNT"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,	rs2.getString("DISCOUNT_TYPE"));
					
					ps.executeUpdate();
				}//rs2
				
			}//rs
			// Reached only after every group and its items were inserted; an exception before this
			// point leads to the rollback in the catch block and is rethrown.
			conn.commit();
		
		
		
		
		} catch (Exception e)
		{
        	e.printStackTrace();
        	// A failure of the rollback itself is swallowed so that the original exception is the
        	// one rethrown.
        	if (conn != null)
        	{ try { conn.rollback();} catch (Exception e2) {}}
        	throw e;
		} finally
		{
			// Auto-commit is switched back on before the connection is closed, so it is not handed
			// back in manual-commit mode.
			if (conn != null)
			{ try { conn.setAutoCommit(true);} catch (Exception e) {throw e;}}
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		logger.debug("-- [InsertRFQ] - vRFQNo : "+vRFQNo);
		
		// The numbers are in the order the header groups were read.
		return vRFQNo;
		
	}//

	/**
	 * Records chosen quotation items that have no priority-1 supplier price in
	 * SUPPLIER_QUOTE_ITEM_PENDING, each with a new PENDING_ID and GENERATE_FLAG 'N'; GenRFQNew and
	 * InsertRFQExisting read these rows by PENDING_ID. The request reads
	 * Quotation|Version-item|item with no supplier part. Auto-commit is left as the connection has
	 * it, and commit is called in the finally block, which also runs after a failed insert.
	 */
	public void InsertPanddingRFQ(String request) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		
		PreparedStatement			ps2 				= null;
		ResultSet					rs2 				= null;
		

		String[] n = request.split("-");
		
		logger.debug("-- [RFQImpl] - n0 : "+n[0]);
		logger.debug("-- [RFQImpl] - n1 : "+n[1]);

		String[] m = n[0].split("[|]");
		String Quotation = m[0];
		String Version = m[1];
		
		logger.debug("-- [RFQImpl] - m0 : "+m[0]);
		logger.debug("-- [RFQImpl] - m1 : "+m[1]);
		
		// Every entry after the dash is an item order here, so the loops below start at index 0,
		// unlike InsertRFQ.
		String[] OrderItem = n[1].split("[|]");

		
		String									result 				= "";
		
		
		try {
					
			InitialContext 				ctxt 				= new InitialContext();
			DataSource					ds 					= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 											= ds.getConnection();			
						
			CenterImpl		Seq							= new CenterImpl();
			StringBuffer 				sql  	 			= new StringBuffer();
				
			sql.append(" SELECT COUNT(*) AS NUM " );

			sql.append(" FROM " );
			sql.append(" SUPPLIER_QUOTE_ITEM_PENDING Q ");
			sql.append(" WHERE " );
			sql.append(" Q.QUOTATION_NO = ? AND Q.QUOTATION_VERSION = ? AND Q.ITEM_ORDER IN ( " );
			for (int i=0;i<OrderItem.length;i++)
			{
				sql.append(" ?, ");
			}//for
			sql.append(" '' ) " );
			
			String dSql											= String.valueOf(sql);
			
			ps 													= conn.prepareStatement(dSql);
			
			logger.debug("-- [RFQImpl] - dSql : "+dSql);
			
			// In this count query the version is bound before the item orders because its
			// placeholder comes before the IN list.
			int parameterIndex 									= 0;
			parameterIndex +=1;ps.setString(parameterIndex,		Quotation);
			parameterIndex +=1;ps.setString(parameterIndex,		Version);
			for (int i=0;i<OrderItem.length;i++)
			{
				parameterIndex +=1;ps.setString(parameterIndex,		OrderItem[i]);
				
				logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
			}//for

			rs 													= ps.executeQuery();
			
			
			// COUNT(*) always returns one row. The select is skipped only when every requested
			// item already has a pending row. Items already pending are left out of the select
			// below, which keeps a repeated call from adding duplicates.
			if (rs.next())
			{
				
				logger.debug("-- [RFQImpl] - rs.getInt(NUM) : "+rs.getInt("NUM"));
				
				// For example, with three requested items of which one is already pending, NUM is
				// 1, 1 < 3 holds, and the select runs; the NOT EXISTS test then returns at most
				// the other two, and only if they lack a priority-1 supplier.
				if (rs.getInt("NUM") < OrderItem.length)
				{
				
					StringBuffer 				sql4  	 			= new StringBuffer();
					
					sql4.append(" SELECT " );
					sql4.append(" Q.ORGANIZE_ID,Q.QUOTATION_VERSION,Q.QUOTATION_NO,Q.ITEM_ORDER, " );
					// GENERATE_FLAG starts as the literal 'N' and is set to 'Y' by GenRFQNew or
					// InsertRFQExisting when the pending row is placed on an RFQ.
					sql4.append(" Q.PRODUCT_ID,Q.REF_CODE,Q.PRODUCT_NAME,Q.QUANTITY,'N' AS GENERATE_FLAG,CURRENT_TIMESTAMP " );
					sql4.append(" FROM " );
					// The supplier price join requires PRIORITY = 1, so a product that has only
					// lower-priority supplier prices still passes the IS NULL test and is recorded
					// as pending.
					sql4.append(" QUOTATION_ITEM Q LEFT JOIN PRODUCT_SUPPLER_PRICE P ON Q.PRODUCT_ID = P.PRODUCT_ID AND P.PRIORITY = 1 LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO AND Q.QUOTATION_VERSION = QH.QUOTATION_VERSION ");
					sql4.append(" WHERE " );
					sql4.append(" QH.QUOTATION_NO = ? AND Q.ITEM_ORDER IN ( " );
					for (int i=0;i<OrderItem.length;i++)
					{
						sql4.append(" ?, ");
					}//for
					sql4.append(" '' ) " );
					
					sql4.append(" AND QH.QUOTATION_VERSION = ? AND P.SUPPLIER_ID IS NULL " );
					sql4.append(" AND NOT EXISTS (SELECT 1 FROM SUPPLIER_QUOTE_ITEM_PENDING X WHERE X.QUOTATION_NO = Q.QUOTATION_NO AND X.QUOTATION_VERSION = Q.QUOTATION_VERSION AND X.ITEM_ORDER = Q.ITEM_ORDER) " );
					
					String												dSql4					= String.valueOf(sql4);
					
					ps 													= conn.prepareStatement(dSql4);
					
					logger.debug("-- [RFQImpl] - dSql4 : "+dSql4);
					
					int parameterIndex4 								= 0;
					parameterIndex4 +=1;ps.setString(parameterIndex4,		Quotation);
					for (int i=0;i<OrderItem.length;i++)
					{
						parameterIndex4 +=1;ps.setString(parameterIndex4,		OrderItem[i]);
						
						logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
					}//for
					// Binding order here is quotation, item orders, then version, following this
					// query's text rather than the count query above.
					parameterIndex4 +=1;ps.setString(parameterIndex4,		Version);
					
					rs 													= ps.executeQuery();
							
						while (rs.next())
						{
							
							// Each new pending row draws its PENDING_ID from GenNextCode with "P"
							// and "PENDING_ID_SEQ".
							String										Runningnum					= Seq.GenNextCode("P","PENDING_ID_SEQ");
											
							logger.debug("-- [RFQImpl] - Runningnum : "+Runningnum);
							logger.debug("-- [RFQImpl] - ORGANIZE_ID : "+rs.getString("ORGANIZE_ID"));
							logger.debug("-- [RFQImpl] - QUOTATION_VERSION : "+rs.getString("QUOTATION_VERSION"));
							logger.debug("-- [RFQImpl] - QUOTATION_NO : "+rs.getString("QUOTATION_NO"));
							logger.debug("-- [RFQImpl] - ITEM_ORDER : "+rs.getString("ITEM_ORDER"));
							logger.debug("-- [RFQImpl] - PRODUCT_ID : "+rs.getString("PRODUCT_ID"));
							logger.debug("-- [RFQImpl] - REF_CODE : "+rs.getString("REF_CODE"));
							logger.debug("-- [RFQImpl] - PRODUCT_NAME : "+rs.getString("PRODUCT_NAME"));
							logger.debug("-- [RFQImpl] - QUANTITY : "+rs.getString("QUANTITY"));
							logger.debug("-- [RFQImpl] - GENERATE_FLAG : "+rs.getString("GENERATE_FLAG"));
							
							StringBuffer	 							sql1 			  			= new StringBuffer();
							
							sql1.append(" INSERT INTO SUPPLIER_QUOTE_ITEM_PENDING");
							sql1.append(" ( PENDING_ID,ORGANIZE_ID,QUOTATION_VERSION,QUOTATION_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,PRODUCT_NAME,QUANTITY,GENERATE_FLAG,CREATE_DATE ) ");
							sql1.append(" VALUES " );
							sql1.append(" ( ?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP ) ");
							
							String 										dSql1							= String.valueOf(sql1);
							
							logger.debug("-- [InsertSaleOrder] - dSql1 : "+dSql1);
							
							ps 													= conn.prepareStatement(dSql1);
							
							int parameterIndex1 								= 0;
							parameterIndex1 +=1;ps.setString(parameterIndex1,		Runningnum);
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("ORGANIZE_ID"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("QUOTATION_VERSION"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("QUOTATION_NO"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("ITEM_ORDER"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("PRODUCT_ID"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("REF_CODE"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("PRODUCT_NAME"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("QUANTITY"));
							parameterIndex1 +=1;ps.setString(parameterIndex1,		rs.getString("GENERATE_FLAG"));
							
							ps.executeUpdate();
							
						}
				}//num
			}//rs
		
		
		
		
		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			// Because the commit sits in finally, it also runs after an exception, so inserts made
			// before the failure are kept.
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		
		logger.debug("-- [SelectDataBooking] - result : "+result);
		
		
	}//

	
	/**
	 * Builds new RFQs from pending rows. The request reads Quotation|Version-pendingId|pendingId,
	 * and each distinct priority-1 supplier of the pending products, together with branch,
	 * organization, currency and rate, gets its own header. For pending IDs P1, P2 and P3, where
	 * P1 and P3 map to supplier S1 and P2 to S2, two headers are made and S1's holds two items.
	 * Items copy the quotation's prices, each placed pending row is flagged 'Y', the work runs as
	 * one transaction, and no RFQ numbers are returned.
	 */
	public void GenRFQNew(String request) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		
		PreparedStatement			ps2 				= null;
		ResultSet					rs2 				= null;
		

		String[] n = request.split("-");
		
		logger.debug("-- [RFQImpl] - n0 : "+n[0]);
		logger.debug("-- [RFQImpl] - n1 : "+n[1]);
		
		String[] m = n[0].split("[|]");
		String Quotation = m[0];
		String Version = m[1];
		
		logger.debug("-- [RFQImpl] - m0 : "+m[0]);
		logger.debug("-- [RFQImpl] - m1 : "+m[1]);
		
		// Every entry after the dash is a PENDING_ID here, not an item order.
		String[] OrderItem = n[1].split("[|]");
		

		
		String									result 				= "";
		
		
		try {
					
			InitialContext 				ctxt 				= new InitialContext();
			DataSource					ds 					= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 											= ds.getConnection();			
			conn.setAutoCommit(false);
						
			CenterImpl		Seq							= new CenterImpl();
			StringBuffer 				sql  	 			= new StringBuffer();
				
			//quotation_item
			sql.append(" SELECT QH.BRANCH_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID,QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS " );

			sql.append(" FROM " );
			sql.append(" QUOTATION_ITEM Q LEFT JOIN SUPPLIER_QUOTE_ITEM_PENDING P ON Q.QUOTATION_NO = P.QUOTATION_NO AND Q.ITEM_ORDER = P.ITEM_ORDER AND Q.QUOTATION_VERSION = P.QUOTATION_VERSION " );
			// QUOTATION is joined on number alone and the version test further down restricts it;
			// the supplier comes from the pending row's product at priority 1, so pending items
			// still lacking such a price drop out through the NOT NULL test.
			sql.append(" LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO LEFT JOIN PRODUCT_SUPPLER_PRICE PP ON PP.PRODUCT_ID = P.PRODUCT_ID AND PP.PRIORITY = 1 " );
			sql.append(" WHERE QH.QUOTATION_NO = ? AND (" );
			// Each pending id adds one "P.PENDING_ID = ? OR" term. The closing "1=0)" completes
			// the last OR without matching more, so the parentheses always hold a valid expression.
			for (int i=0;i<OrderItem.length;i++)
			{
				sql.append(" P.PENDING_ID = ? OR " );
			}//for
			sql.append(" 1=0) " );
			sql.append(" AND QH.QUOTATION_VERSION = ?  AND PP.SUPPLIER_ID IS NOT NULL " );
			sql.append(" GROUP BY " );
			// Grouping by supplier as well as header columns yields one header per supplier,
			// branch, organization, currency and rate combination.
			sql.append(" Q.QUOTATION_NO,Q.QUOTATION_VERSION,QH.BRANCH_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID,QH.CURRENCY,QH.EXCHANGE_RATE " );
			
			String dSql											= String.valueOf(sql);
			
			ps 													= conn.prepareStatement(dSql);
			
			logger.debug("-- [RFQImpl] - dSql : "+dSql);
			
			// Binding order: quotation, each pending ID, then version.
			int parameterIndex 									= 0;
			parameterIndex +=1;ps.setString(parameterIndex,		Quotation);
			for (int i=0;i<OrderItem.length;i++)
			{
				parameterIndex +=1;ps.setString(parameterIndex,		OrderItem[i]);
				
				logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
			}//for
			parameterIndex +=1;ps.setString(parameterIndex,		Version);

			rs 													= ps.executeQuery();
			
			
			while (rs.next())
			{
				
				String										BRANCH_ID						= rs.getString("BRANCH_ID");	
				String										SUPPLIER_ID						= rs.getString("SUPPLIER_ID");	
				String										ORGANIZE_ID						= rs.getString("ORGANIZE_ID");	
				String										CURRENCY						= rs.getString("CURRENCY");	
				String										EXCHANGE_RATE					= rs.getString("EXCHANGE_RATE");	
				String										STATUS							= rs.getString("STATUS");	
				
		
				logger.debug("-- [RFQImpl] - BRANCH_ID : "+BRANCH_ID);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				logger.debug("-- [RFQImpl] - ORGANIZE_ID : "+ORGANIZE_ID);
				logger.debug("-- [RFQImpl] - CURRENCY : "+CURRENCY);
				logger.debug("-- [RFQImpl] - EXCHANGE_RATE : "+EXCHANGE_RATE);
				logger.debug("-- [RFQImpl] - STATUS : "+STATUS);
				
				// Each group draws a fresh RFQ number, which keys the header and all items
				// inserted for it below.
				String										Runningnum					= Seq.GenNextCode("RFQ","RFQ_NO_SEQ");
			
								
				StringBuffer	 							sql1 			  			= new StringBuffer();
				
				sql1.append(" INSERT INTO RFQ");
				sql1.append(" ( RFQ_NO,RFQ_DATE,QUOTATION_NO,QUOTATION_VERSION,BRANCH_ID,SUPPLIER_ID,ORGANIZE_ID,CURRENCY,EXCHANGE_RATE,STATUS,CREATE_DATE ) ");
				sql1.append(" VALUES " );
				sql1.append(" ( ?,CURRENT_TIMESTAMP,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP ) ");
				
				String 										dSql1							= String.valueOf(sql1);
				
				logger.debug("-- [InsertSaleOrder] - dSql1 : "+dSql1);
				
				ps 													= conn.prepareStatement(dSql1);
				
				int parameterIndex1 								= 0;
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Runningnum);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Quotation);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		Version);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		BRANCH_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		SUPPLIER_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		ORGANIZE_ID);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		CURRENCY);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		EXCHANGE_RATE);
				parameterIndex1 +=1;ps.setString(parameterIndex1,		STATUS);
				

	
				ps.executeUpdate();
				
				StringBuffer 				sql2  	 			= new StringBuffer();
				
				//quotation_item
				sql2.append(" SELECT P.PENDING_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID, " );
				sql2.append(" QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS,Q.ITEM_ORDER,Q.PRODUCT_ID,Q.PRODUCT_NAME,Q.QUANTITY,Q.UNIT_PRICE,Q.TOTAL_LC,Q.TOTAL_FC, " );
				sql2.append(" Q.REF_CODE,Q.UNIT_PRICE_FC,Q.UOM,Q.QTY_PACK " );
				sql2.append(" FROM " );
				sql2.append(" QUOTATION_ITEM Q LEFT JOIN SUPPLIER_QUOTE_ITEM_PENDING P ON Q.QUOTATION_NO = P.QUOTATION_NO AND Q.ITEM_ORDER = P.ITEM_ORDER AND Q.QUOTATION_VERSION = P.QUOTATION_VERSION " );
				sql2.append(" LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO LEFT JOIN PRODUCT_SUPPLER_PRICE PP ON PP.PRODUCT_ID = P.PRODUCT_ID AND PP.PRIORITY = 1 " );
				sql2.append(" WHERE QH.QUOTATION_NO = ? AND (" );
				for (int i=0;i<OrderItem.length;i++)
				{
					sql2.append(" P.PENDING_ID = ? OR " );
				}//for
				sql2.append(" 1=0) " );
				// The item query repeats the outer filter and adds this supplier, so each header
				// only receives its own supplier's pending items; the supplier is bound after the
				// version.
				sql2.append(" AND QH.QUOTATION_VERSION = ? AND PP.SUPPLIER_ID = ? AND PP.SUPPLIER_ID IS NOT NULL " );
				
				String												dSql2					= String.valueOf(sql2);
				
				ps2 													= conn.prepareStatement(dSql2);
				
				logger.debug("-- [RFQImpl] - dSql2 : "+dSql2);
				
				int parameterIndex2 								= 0;
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Quotation);
				for (int i=0;i<OrderItem.length;i++)
				{
					parameterIndex2 +=1;ps2.setString(parameterIndex2,		OrderItem[i]);
					
					logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
				}//for
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Version);
				
				logger.debug("-- [RFQImpl] - Version : "+Version);
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		SUPPLIER_ID);
				
				logger.debug("-- [RFQImpl] - Quotation : "+Quotation);
				logger.debug("-- [RFQImpl] - Version : "+Version);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				
				rs2 												= ps2.executeQuery();
				
				while (rs2.next())
				{
					// Each RFQ item gets its own ITEM_ORDER code, while REF_ITEM_ORDER keeps the
					// quotation's item order.
					String Runningnum2							= Seq.GenNextCode("","RFQ_ITEM_ORDER_SEQ");
					
					StringBuffer	 							sql3 				  			= new StringBuffer();
					
					sql3.append(" INSERT INTO RFQ_ITEM ");
					sql3.append(" ( RFQ_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,QUANTITY, ");
					sql3.append(" UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,UNIT_PRICE_FC, ");
					sql3.append(" PRODUCT_NAME,REF_ITEM_ORDER,UOM,QTY_PACK ) ");
					sql3.append(" VALUES " );
					sql3.append(" ( ?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,?,? ) "); 
					
					String 										dSql3							= String.valueOf(sql3);
					
					logger.debug("-- [InsertSaleOrder] - dSql3 : "+dSql3);
					
					ps 													= conn.prepareStatement(dSql3);
					
					
					int parameterIndex3 								= 0;
					parameterIndex3 +=1;ps.setString(parameterIndex3,		Runningnum);
					parameterIndex3 +=1;ps.setString(parameterIndex3,		Runningnum2);
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("PRODUCT_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("REF_CODE"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("ORGANIZE_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("QUANTITY"));
					
					// Unlike InsertRFQ, the quotation's unit price, both totals and the
					// foreign-currency unit price are copied onto the RFQ item.
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UNIT_PRICE"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("TOTAL_LC"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("TOTAL_FC"));

					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("STATUS"));

					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UNIT_PRICE_FC"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("PRODUCT_NAME"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("ITEM_ORDER"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UOM"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("QTY_PACK"));
	
	
					ps.executeUpdate();
					
					
					// The source pending row is flagged inside the same transaction, so a rollback
					// also undoes the flag and the row can be used again.
					StringBuffer	 	sql4 				  			= new StringBuffer();
					
					sql4.append(" UPDATE ");
					sql4.append(" SUPPLIER_QUOTE_ITEM_PENDING ");
					sql4.append(" SET ");
					sql4.append(" GENERATE_FLAG = 'Y',UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql4.append(" WHERE ");
					sql4.append(" PENDING_ID = ? ");
					
					String 										dSql4							= String.valueOf(sql4);
					
					logger.debug("-- [InsertSaleOrder] - dSql4 : "+dSql4);
					
					ps 													= conn.prepareStatement(dSql4);
					
					
					int parameterIndex4 								= 0;
					parameterIndex4 +=1;ps.setString(parameterIndex4,		rs2.getString("PENDING_ID"));
					
					ps.executeUpdate();
				}//itm
			}//rs
			// Committed only after every supplier group, its items and their pending flags were
			// written.
			conn.commit();
		
		
		
		
		} catch (Exception e)
		{
        	e.printStackTrace();
        	if (conn != null)
        	{ try { conn.rollback();} catch (Exception e2) {}}
        	throw e;
		} finally
		{
			// Restores auto-commit before closing, as in InsertRFQ.
			if (conn != null)
			{ try { conn.setAutoCommit(true);} catch (Exception e) {throw e;}}
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		
		logger.debug("-- [SelectDataBooking] - result : "+result);
		
		
	}//
	
	/**
	 * Adds pending items to the open RFQ that already exists for each supplier, instead of
	 * creating new headers. It returns "Y" if at least one supplier group matched and "N"
	 * otherwise. Only suppliers that already appear on an open RFQ for this quotation are considered.
	 */
	public String InsertRFQExisting(String request) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		// Stays "N" unless the outer query returns at least one supplier group.
		String						flag 				= "N";
		
		PreparedStatement			ps2 				= null;
		ResultSet					rs2 				= null;
		
		PreparedStatement			ps3 				= null;
		ResultSet					rs3 				= null;

		String[] n = request.split("-");
		
		logger.debug("-- [RFQImpl] - n0 : "+n[0]);
		
		String[] m = n[0].split("[|]");
		String Quotation = m[0];
		String Version = m[1];
		
		logger.debug("-- [RFQImpl] - m0 : "+m[0]);
		logger.debug("-- [RFQImpl] - m1 : "+m[1]);
		
		// As in GenRFQNew, the entries after the dash are pending IDs.
		String[] OrderItem = n[1].split("[|]");
		

		
		String									result 				= "";
		
		
		try {
					
			InitialContext 				ctxt 		= new InitialContext();
			DataSource					ds 			= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 									= ds.getConnection();			
			conn.setAutoCommit(false);
						
			CenterImpl					Seq			= new CenterImpl();
			StringBuffer 				sql  	 	= new StringBuffer();
				
			//quotation_item
			sql.append(" SELECT QH.BRANCH_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID,QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS " );

			sql.append(" FROM " );
			sql.append(" QUOTATION_ITEM Q LEFT JOIN SUPPLIER_QUOTE_ITEM_PENDING P ON Q.QUOTATION_NO = P.QUOTATION_NO AND Q.ITEM_ORDER = P.ITEM_ORDER AND Q.QUOTATION_VERSION = P.QUOTATION_VERSION " );
			sql.append(" LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO LEFT JOIN PRODUCT_SUPPLER_PRICE PP ON PP.PRODUCT_ID = P.PRODUCT_ID AND PP.PRIORITY = 1 " );
			sql.append(" WHERE QH.QUOTATION_NO = ? AND (" );
			for (int i=0;i<OrderItem.length;i++)
			{
				sql.append(" P.PENDING_ID = ? OR " );
			}//for
			sql.append(" 1=0) " );
			// The quotation is bound a second time for the subquery, which limits suppliers to
			// those already on an open RFQ for this quotation.
			sql.append(" AND QH.QUOTATION_VERSION = ?  AND PP.SUPPLIER_ID IS NOT NULL AND PP.SUPPLIER_ID IN (SELECT SUPPLIER_ID FROM RFQ WHERE QUOTATION_NO = ? AND STATUS = 'O') " );
			sql.append(" GROUP BY " );
			sql.append(" Q.QUOTATION_NO,Q.QUOTATION_VERSION,QH.BRANCH_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID,QH.CURRENCY,QH.EXCHANGE_RATE " );
			
			String dSql								= String.valueOf(sql);
			
			ps 										= conn.prepareStatement(dSql);
			
			logger.debug("-- [RFQImpl] - dSql : "+dSql);
			
			// Placeholders in order: quotation, each pending ID, version, and the quotation again.
			int parameterIndex 						= 0;
			parameterIndex +=1;ps.setString(parameterIndex,		Quotation);
			for (int i=0;i<OrderItem.length;i++)
			{
				parameterIndex +=1;ps.setString(parameterIndex,		OrderItem[i]);
				
				logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
			}//for
			parameterIndex +=1;ps.setString(parameterIndex,		Version);
			parameterIndex +=1;ps.setString(parameterIndex,		Quotation);

			rs 										= ps.executeQuery();
			
			
			while (rs.next())
			{
				
				// Set as soon as one supplier group is read, before any item is inserted; on a
				// later failure the method throws instead of returning it.
				flag 															= "Y";
				String										BRANCH_ID						= rs.getString("BRANCH_ID");	
				String										SUPPLIER_ID						= rs.getString("SUPPLIER_ID");	
				String										ORGANIZE_ID						= rs.getString("ORGANIZE_ID");	
				String										CURRENCY						= rs.getString("CURRENCY");	
				String										EXCHANGE_RATE					= rs.getString("EXCHANGE_RATE");	
				String										STATUS							= rs.getString("STATUS");	
				
		
				logger.debug("-- [RFQImpl] - BRANCH_ID : "+BRANCH_ID);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				logger.debug("-- [RFQImpl] - ORGANIZE_ID : "+ORGANIZE_ID);
				logger.debug("-- [RFQImpl] - CURRENCY : "+CURRENCY);
				logger.debug("-- [RFQImpl] - EXCHANGE_RATE : "+EXCHANGE_RATE);
				logger.debug("-- [RFQImpl] - STATUS : "+STATUS);
				

				StringBuffer 										sql0  											= new StringBuffer();
				
				sql0.append(" SELECT" );
				sql0.append(" RFQ_NO FROM RFQ ");
				sql0.append(" WHERE " );
				// The open RFQ is found by quotation number, status 'O' and supplier; the version
				// is not part of this filter.
				sql0.append(" QUOTATION_NO = ? AND STATUS = 'O' AND SUPPLIER_ID = ? " );
				
				String 												dSql0														= String.valueOf(sql0);
				
				logger.debug("-- [InsertSaleOrder] - dSql0 : "+dSql0);
				
				ps3										= conn.prepareStatement(dSql0);
				
				int parameterIndex0 								= 0;
				parameterIndex0 +=1;ps3.setString(parameterIndex0,		Quotation);
				parameterIndex0 +=1;ps3.setString(parameterIndex0,		SUPPLIER_ID);
				

				rs3							= ps3.executeQuery();
				// The outer query already required an open RFQ for this supplier and quotation, so
				// a row is expected; with several open ones and no ORDER BY, whichever row comes
				// first is used.
				rs3.next();
				
				// New items go under this existing RFQ number; this method inserts no RFQ header.
				String										Runningnum					= rs3.getString("RFQ_NO");
				
				StringBuffer 				sql2  	 			= new StringBuffer();
				
				//quotation_item
				sql2.append(" SELECT P.PENDING_ID,PP.SUPPLIER_ID,Q.ORGANIZE_ID, " );
				sql2.append(" QH.CURRENCY,QH.EXCHANGE_RATE,'O' AS STATUS,Q.ITEM_ORDER,Q.PRODUCT_ID,Q.PRODUCT_NAME,Q.QUANTITY,Q.UNIT_PRICE,Q.TOTAL_LC,Q.TOTAL_FC, " );
				// REF_CODE_2 is selected here and copied onto the item, which GenRFQNew's item
				// insert does not carry.
				sql2.append(" Q.REF_CODE,Q.UNIT_PRICE_FC,Q.UOM,Q.QTY_PACK,Q.REF_CODE_2 " );
				sql2.append(" FROM " );
				sql2.append(" QUOTATION_ITEM Q LEFT JOIN SUPPLIER_QUOTE_ITEM_PENDING P ON Q.QUOTATION_NO = P.QUOTATION_NO AND Q.ITEM_ORDER = P.ITEM_ORDER AND Q.QUOTATION_VERSION = P.QUOTATION_VERSION " );
				sql2.append(" LEFT JOIN QUOTATION QH ON Q.QUOTATION_NO = QH.QUOTATION_NO LEFT JOIN PRODUCT_SUPPLER_PRICE PP ON PP.PRODUCT_ID = P.PRODUCT_ID AND PP.PRIORITY = 1 " );
				sql2.append(" WHERE QH.QUOTATION_NO = ? AND (" );
				for (int i=0;i<OrderItem.length;i++)
				{
					sql2.append(" P.PENDING_ID = ? OR " );
				}//for
				sql2.append(" 1=0) " );
				sql2.append(" AND QH.QUOTATION_VERSION = ? AND PP.SUPPLIER_ID = ? AND PP.SUPPLIER_ID IS NOT NULL " );
				
				String												dSql2					= String.valueOf(sql2);
				
				ps2 													= conn.prepareStatement(dSql2);
				
				logger.debug("-- [RFQImpl] - dSql2 : "+dSql2);
				
				int parameterIndex2 								= 0;
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Quotation);
				for (int i=0;i<OrderItem.length;i++)
				{
					parameterIndex2 +=1;ps2.setString(parameterIndex2,		OrderItem[i]);
					
					logger.debug("-- [RFQImpl] - OrderItem["+i+"] : "+OrderItem[i]);
				}//for
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		Version);
				
				logger.debug("-- [RFQImpl] - Version : "+Version);
				parameterIndex2 +=1;ps2.setString(parameterIndex2,		SUPPLIER_ID);
				
				logger.debug("-- [RFQImpl] - Quotation : "+Quotation);
				logger.debug("-- [RFQImpl] - Version : "+Version);
				logger.debug("-- [RFQImpl] - SUPPLIER_ID : "+SUPPLIER_ID);
				
				rs2 												= ps2.executeQuery();
				
				while (rs2.next())
				{
					// Each added item still gets a fresh ITEM_ORDER code, so it does not reuse
					// numbering from the items already on the RFQ.
					String Runningnum2							= Seq.GenNextCode("","RFQ_ITEM_ORDER_SEQ");
					
					StringBuffer	 							sql3 				  			= new StringBuffer();
					
					sql3.append(" INSERT INTO RFQ_ITEM ");
					sql3.append(" ( RFQ_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,QUANTITY, ");
					sql3.append(" UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,UNIT_PRICE_FC, ");
					sql3.append(" PRODUCT_NAME,REF_ITEM_ORDER,UOM,QTY_PACK,REF_CODE_2 ) ");
					sql3.append(" VALUES " );
					sql3.append(" ( ?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,?,?,? ) "); 
					
					String 										dSql3							= String.valueOf(sql3);
					
					logger.debug("-- [InsertSaleOrder] - dSql3 : "+dSql3);
					
					ps 													= conn.prepareStatement(dSql3);
					
					
					int parameterIndex3 								= 0;
					parameterIndex3 +=1;ps.setString(parameterIndex3,		Runningnum);
					parameterIndex3 +=1;ps.setString(parameterIndex3,		Runningnum2);
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("PRODUCT_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("REF_CODE"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("ORGANIZE_ID"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("QUANTITY"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UNIT_PRICE"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("TOTAL_LC"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("TOTAL_FC"));

					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("STATUS"));

					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UNIT_PRICE_FC"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("PRODUCT_NAME"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("ITEM_ORDER"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("UOM"));
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("QTY_PACK"));
					
					parameterIndex3 +=1;ps.setString(parameterIndex3,		rs2.getString("REF_CODE_2"));
	
	
					ps.executeUpdate();
					
					
					// Flags the pending row as generated within the same transaction as the item
					// insert.
					StringBuffer	 	sql4 				  			= new StringBuffer();
					
					sql4.append(" UPDATE ");
					sql4.append(" SUPPLIER_QUOTE_ITEM_PENDING ");
					sql4.append(" SET ");
					sql4.append(" GENERATE_FLAG = 'Y',UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql4.append(" WHERE ");
					sql4.append(" PENDING_ID = ? ");
					
					String 										dSql4							= String.valueOf(sql4);
					
					logger.debug("-- [InsertSaleOrder] - dSql4 : "+dSql4);
					
					ps 													= conn.prepareStatement(dSql4);
					
					
					int parameterIndex4 								= 0;
					parameterIndex4 +=1;ps.setString(parameterIndex4,		rs2.getString("PENDING_ID"));
					
					ps.executeUpdate();
				}//itm
			}//rs
			// Commits the added items and flags of every supplier group together.
			conn.commit();
		
		
		
		
		} catch (Exception e)
		{
        	e.printStackTrace();
        	if (conn != null)
        	{ try { conn.rollback();} catch (Exception e2) {}}
        	throw e;
		} finally
		{
			if (conn != null)
			{ try { conn.setAutoCommit(true);} catch (Exception e) {throw e;}}
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		
		logger.debug("-- [SelectDataBooking] - result : "+result);
		
		// Returned only after a commit; a failure rethrows instead.
		return flag;
		
	}//

	/**
	 * Takes an RFQ number and syncs standard prices with its item prices in three steps: retire
	 * active standard prices that differ, insert new active rows where no active price remains,
	 * then copy each item's price and the RFQ currency onto PRODUCT. For an item priced 12 whose
	 * product's active price is 10, the 10 row gets ACTIVE_FLAG 'N' and EXPIRED set, and a 12 row
	 * is inserted; if the active price were already 12, neither step changes it.
	 */
	public void UpdateStandardPrice(String request) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		
		try {
					
			InitialContext 					ctxt 						= new InitialContext();
			DataSource					ds 							= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			// Auto-commit is not changed here; commit runs in the finally block, after an
			// exception too.
			conn 												= ds.getConnection();			
						
			StringBuffer 				sql  	 			= new StringBuffer();
				
			sql.append(" UPDATE STANDARD_PRICE S " );
			sql.append(" SET UPDATE_DATE = CURRENT_TIMESTAMP,EXPIRED = CURRENT_TIMESTAMP,ACTIVE_FLAG = 'N' " );
			sql.append(" WHERE  STANDARD_PRICE_ID IN (SELECT A.STANDARD_PRICE_ID FROM RFQ_ITEM R  " );
			sql.append(" LEFT JOIN (SELECT STANDARD_PRICE_ID,PRODUCT_ID,STANDARD_PRICE,ACTIVE_FLAG " );
			sql.append(" FROM STANDARD_PRICE) A ON R.PRODUCT_ID = A.PRODUCT_ID AND ACTIVE_FLAG = 'Y' " );
			// A product with no active price joins to a null STANDARD_PRICE, so the <> test is not
			// true and nothing is retired for it.
			sql.append(" WHERE R.RFQ_NO = ? AND ( R.UNIT_PRICE <> A.STANDARD_PRICE )) " );
			
			String 										dSql									= String.valueOf(sql);
			
			logger.debug("-- [InsertSaleOrder] - dSql : "+dSql);
			
			ps 												= conn.prepareStatement(dSql);
				
			int parameterIndex 								= 0;
			// request is the RFQ number itself, not the pipe-and-dash format of the other methods.
			parameterIndex +=1;ps.setString(parameterIndex,	request);

			
			ps.executeUpdate();
			
			

			StringBuffer 										sql2  									= new StringBuffer();
			
			sql2.append(" INSERT INTO STANDARD_PRICE " );
			sql2.append(" ( STANDARD_PRICE_ID,PRODUCT_ID,ORGANIZE_ID,STANDARD_PRICE,CREATE_DATE,EFFECTIVE,ACTIVE_FLAG ) " );
			sql2.append(" SELECT " );
			// New IDs continue from the current maximum: with a highest STANDARD_PRICE_ID of 40
			// and three rows to insert they get 41, 42 and 43; an empty table starts from 0 and so
			// at 1.
			sql2.append(" (SELECT NVL(MAX(STANDARD_PRICE_ID),0) FROM STANDARD_PRICE)+ ROWNUM, ");
			sql2.append(" R.PRODUCT_ID,R.ORGANIZE_ID,R.UNIT_PRICE,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,'Y' " );
			sql2.append(" FROM " );
			sql2.append(" RFQ_ITEM R LEFT JOIN (SELECT PRODUCT_ID,STANDARD_PRICE,ACTIVE_FLAG FROM STANDARD_PRICE) A ON R.PRODUCT_ID = A.PRODUCT_ID AND ACTIVE_FLAG = 'Y' " );
			sql2.append(" WHERE " );
			// After the retire step any active row left for a product already holds the RFQ price,
			// so rows are inserted only where the old price was just retired or the product had
			// none; the IS NULL branch covers both.
			sql2.append(" R.RFQ_NO = ? AND (R.UNIT_PRICE <> A.STANDARD_PRICE OR A.STANDARD_PRICE IS NULL ) " );
			
			String 												dSql2														= String.valueOf(sql2);
			
			logger.debug("-- [InsertSaleOrder] - dSql2 : "+dSql2);
			
			ps 													= conn.prepareStatement(dSql2);
			
			int parameterIndex2 								= 0;
			parameterIndex2 +=1;ps.setString(parameterIndex2,	request);

			
			ps.executeUpdate();
			
			
			// Only the products on this RFQ take its unit price and currency.
			sql = new StringBuffer();
			sql.append(" UPDATE PRODUCT " );
			sql.append(" SET PRODUCT.UPDATE_DATE = CURRENT_TIMESTAMP, PRODUCT.RFQ_PRICE = " );
			sql.append(" NVL((SELECT RFQ_ITEM.UNIT_PRICE FROM RFQ_ITEM " );
			// NVL gives 0 when the item's UNIT_PRICE is null; the WHERE clause limits the update
			// to products that appear on this RFQ, so the subquery finds the item.
			sql.append(" WHERE RFQ_ITEM.RFQ_NO = ? AND PRODUCT.PRODUCT_ID = RFQ_ITEM.PRODUCT_ID ),0) " );
			sql.append(" ,PRODUCT.RFQ_CURRENCY = (SELECT RFQ.CURRENCY FROM RFQ WHERE RFQ.RFQ_NO = ? )  ");
			sql.append(" WHERE PRODUCT.PRODUCT_ID IN (SELECT RFQ_ITEM.PRODUCT_ID FROM RFQ_ITEM WHERE RFQ_ITEM.RFQ_NO = ? ) ");
			dSql = String.valueOf(sql);
			
			logger.debug("-- [InsertSaleOrder] - dSql : "+dSql);
			
			ps 													= conn.prepareStatement(dSql);
			
			// The same RFQ number fills all three placeholders.
			parameterIndex 								= 0;
			parameterIndex +=1;ps.setString(parameterIndex,	request);
			parameterIndex +=1;ps.setString(parameterIndex,	request);
			parameterIndex +=1;ps.setString(parameterIndex,	request);

			
			ps.executeUpdate();
			
			
		
		
		
		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		
		
	}//

	/**
	 * Applies the same retire-then-insert steps as UpdateStandardPrice to one product, using the
	 * product ID, organization and RFQ price held in the given ProductM. The price is bound as a
	 * double, so a product whose active standard price is 10 and whose RFQ price is 12 gets its 10
	 * row retired and a 12 row inserted. PRODUCT itself is not updated here.
	 */
	public void UpdateStandardPriceByProduct(ProductM productModel) throws Exception
	{
		
		
		Connection					conn 				= null;
		PreparedStatement			ps 					= null;
		ResultSet					rs 					= null;
		
		try {
					
			InitialContext 					ctxt 						= new InitialContext();
			DataSource					ds 							= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 												= ds.getConnection();			
						
			StringBuffer 				sql  	 			= new StringBuffer();
				
			sql.append(" UPDATE STANDARD_PRICE S " );
			sql.append(" SET UPDATE_DATE = CURRENT_TIMESTAMP,EXPIRED = CURRENT_TIMESTAMP,ACTIVE_FLAG = 'N' " );
			// Only active rows whose price differs from the given one are retired; an active row
			// already at that price stays.
			sql.append(" WHERE  PRODUCT_ID = ? AND ACTIVE_FLAG = 'Y' AND ? <> STANDARD_PRICE " );
			
			String 								dSql									= String.valueOf(sql);
			
			logger.debug("-- [InsertSaleOrder] - dSql : "+dSql);
			
			ps 									= conn.prepareStatement(dSql);
				
			int parameterIndex 					= 0;
			parameterIndex +=1;ps.setString(parameterIndex,	productModel.getProductID());
			// The price placeholder comes after the product ID because it is the second ? in the
			// WHERE clause.
			parameterIndex +=1;ps.setDouble(parameterIndex,	productModel.getRFQPrice());

			
			ps.executeUpdate();
			
			

			StringBuffer 										sql2  									= new StringBuffer();
			
			sql2.append(" INSERT INTO STANDARD_PRICE " );
			sql2.append(" ( STANDARD_PRICE_ID,PRODUCT_ID,ORGANIZE_ID,STANDARD_PRICE,CREATE_DATE,EFFECTIVE,ACTIVE_FLAG ) " );
			sql2.append(" SELECT " );
			sql2.append(" (SELECT NVL(MAX(STANDARD_PRICE_ID),0) FROM STANDARD_PRICE)+ ROWNUM, ");
			sql2.append(" TEMP.PRODUCT_ID,?,TEMP.PRICE,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,'Y' " );
			// The DISTINCT over STANDARD_PRICE turns the two bound values into one row whatever
			// that table holds, as long as it holds at least one row; with an empty STANDARD_PRICE
			// table the select yields nothing and no row is inserted.
			sql2.append(" FROM (SELECT DISTINCT ? AS PRODUCT_ID, ? AS PRICE FROM STANDARD_PRICE ) TEMP LEFT JOIN (SELECT PRODUCT_ID,STANDARD_PRICE,ACTIVE_FLAG FROM STANDARD_PRICE) A ON TEMP.PRODUCT_ID = A.PRODUCT_ID  AND ACTIVE_FLAG = 'Y' " );
			sql2.append(" WHERE " );
			sql2.append(" (TEMP.PRICE <> A.STANDARD_PRICE OR A.STANDARD_PRICE IS NULL ) " );
			
			String 							dSql2				= String.valueOf(sql2);
			
			logger.debug("-- [InsertSaleOrder] - dSql2 : "+dSql2);
			
			ps 									= conn.prepareStatement(dSql2);
			
			int parameterIndex2 				= 0;
			// Binding follows text order: the organization in the outer select list first, then
			// the product and price inside TEMP.
			parameterIndex2 +=1;ps.setString(parameterIndex2,	productModel.getOrganizeID());
			parameterIndex2 +=1;ps.setString(parameterIndex2,	productModel.getProductID());
			parameterIndex2 +=1;ps.setDouble(parameterIndex2,	productModel.getRFQPrice());
			
			logger.debug("-- [InsertSaleOrder] - productModel.getOrganizeID() : "+productModel.getOrganizeID());
			logger.debug("-- [InsertSaleOrder] - productModel.getProductID() : "+productModel.getProductID());
			logger.debug("-- [InsertSaleOrder] - productModel.getRFQPrice() : "+productModel.getRFQPrice());

			
			ps.executeUpdate();
			
		

		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		
		
	}//
	/**
	 * Returns a map with the supplier's DISCOUNT and DISCOUNT_TYPE, both read as strings. When
	 * SUPPLIER_SETTING has no row for the supplier, the defaults are "0" and "PERCENT", and if
	 * several rows match only the first one read is used.
	 */
	public HashMap getSupplierDiscount(String SupplierID) throws Exception
	{
		Connection				conn 				= null;
		PreparedStatement		ps 					= null;
		ResultSet				rs 					= null;
		HashMap 				result 				= new HashMap();
		
		try 
		{
			InitialContext 			ctxt 			= new InitialContext();
			DataSource				ds 				= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 									= ds.getConnection();			
			StringBuffer 			sql  	 		= new StringBuffer();
				
			sql.append(" SELECT DISCOUNT, DISCOUNT_TYPE " );
			sql.append(" FROM SUPPLIER_SETTING " );
			sql.append(" WHERE SUPPLIER_ID = ? " );
		
			String 					dSql			= String.valueOf(sql);
			
			ps 					= conn.prepareStatement(dSql);
				
			int parameterIndex 		= 0;
			parameterIndex +=1;ps.setString(parameterIndex,	SupplierID);

			rs 									= ps.executeQuery();
			if (rs.next())
			{
				result.put("DISCOUNT", rs.getString("DISCOUNT"));
				result.put("DISCOUNT_TYPE", rs.getString("DISCOUNT_TYPE"));
			}
			else
			{
				result.put("DISCOUNT", "0");
				result.put("DISCOUNT_TYPE", "PERCENT");
			}
			
			
		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			// The finally block commits even though this method only reads.
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		logger.debug("-- [getSupplierDiscount] - result : "+result);
		return result;
	}
	/**
	 * Builds one JSON member, a quoted field name, a colon and a quoted value. The field name is
	 * inserted as given, while the value is first passed through DisplayFormatUtil.displayHTML and
	 * then through addSlashAtFrontOfSpecialChar before it is quoted.
	 */
	public String JSONFormat(String Field,String Value)
	{
		String 	result 							= "\""+Field+"\":\""+
												DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML(Value))+"\"";
		
		
		return 	result;
		
	}//JSONFormat
	/**
	 * Looks up a VAT_ID and returns a JSON object string with two members, VAT_RATE then VAT_DESC,
	 * both written as quoted strings. An unknown taxType falls back to a rate of "0" and an empty
	 * description instead of failing.
	 */
	public String getVat(String taxType) throws Exception
	{
		Connection				conn 				= null;
		PreparedStatement		ps 					= null;
		ResultSet				rs 					= null;
		StringBuffer			result 				= new StringBuffer();
		// The opening brace is added before the query so both the matched and the default branch
		// produce a complete object.
		result.append("{");
		
		try 
		{
			InitialContext 			ctxt 			= new InitialContext();
			DataSource				ds 				= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 									= ds.getConnection();			
			StringBuffer 			sql  	 		= new StringBuffer();
				
			sql.append(" SELECT VAT_RATE, VAT_DESC " );
			sql.append(" FROM M_VAT " );
			sql.append(" WHERE VAT_ID = ? " );
		
			String 					dSql			= String.valueOf(sql);
			
			ps 					= conn.prepareStatement(dSql);
				
			int parameterIndex 		= 0;
			parameterIndex +=1;ps.setString(parameterIndex,	taxType);

			rs 									= ps.executeQuery();
			if (rs.next())
			{
				result.append(JSONFormat("VAT_RATE", rs.getString("VAT_RATE")));result.append(",");
				result.append(JSONFormat("VAT_DESC", rs.getString("VAT_DESC")));
			}
			else
			{
				result.append(JSONFormat("VAT_RATE", "0"));result.append(",");
				result.append(JSONFormat("VAT_DESC", ""));
			}
			// The closing brace is added only after one of the two branches ran; on an exception
			// the method throws instead of returning a partial object.
			result.append("}");
			
		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}
		logger.debug("-- [getVat] - result : "+result);
		return String.valueOf(result);
	}
	
	/**
	 * Closes an RFQ in two steps: items with a unit price above zero get STATUS 'C', then the
	 * header gets 'C' only if none of its items is still open. With items priced 5, 0 and 8, the
	 * middle item stays open, so the header stays open until that item has a positive price and
	 * this method runs again.
	 */
	public void UpdateRFQStatus(String RFQNo) throws Exception
	{
		Connection				conn 				= null;
		PreparedStatement		ps 					= null;
		ResultSet				rs 					= null;
		
		try 
		{
			InitialContext 			ctxt 			= new InitialContext();
			DataSource				ds 				= (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			
			conn 									= ds.getConnection();			
			StringBuffer 			sql  	 		= new StringBuffer();
				
			sql.append(" UPDATE RFQ_ITEM " );
			sql.append(" SET UPDATE_DATE = CURRENT_TIMESTAMP,STATUS = 'C' " );
			// Zero and null prices are left untouched here, so items created by InsertRFQ at "0"
			// keep their status.
			sql.append(" WHERE RFQ_ITEM.RFQ_NO = ? AND RFQ_ITEM.UNIT_PRICE > 0 " );
		
			String 					dSql			= String.valueOf(sql);
			
			logger.debug("-- [UpdateRFQStatus] - dSql : "+dSql+" , RFQNo >>> "+RFQNo);
			
			ps 					= conn.prepareStatement(dSql);
				
			int parameterIndex 		= 0;
			parameterIndex +=1;ps.setString(parameterIndex,	RFQNo);

			ps.executeUpdate();
			
			
			StringBuffer 			sql2  	 		= new StringBuffer();
			
			sql2.append(" UPDATE RFQ  " );
			sql2.append(" SET RFQ.STATUS = 'C' " );
			sql2.append(" WHERE " );
			// NVL treats a null item status as 'O', so items without a status also keep the header
			// open; an RFQ that has no items at all passes the NOT EXISTS test and is closed.
			sql2.append(" RFQ.RFQ_NO = ? AND NOT EXISTS(SELECT 1 FROM RFQ_ITEM WHERE NVL(RFQ_ITEM.STATUS,'O') = 'O' AND RFQ_ITEM.RFQ_NO = RFQ.RFQ_NO ) " );
		
			String 					dSql2			= String.valueOf(sql2);
			
			logger.debug("-- [UpdateRFQStatus] - dSql2 : "+dSql2+", RFQNo >>> "+RFQNo);
			
			ps 					= conn.prepareStatement(dSql2);
				
			int parameterIndex2 		= 0;
			parameterIndex2 +=1;ps.setString(parameterIndex2,	RFQNo);

			ps.executeUpdate();
			
			
			
			
			
			
		} catch (Exception e)
		{
        	e.printStackTrace();
        	throw e;
		} finally
		{
			// The item update runs before the header update, so the header test sees the items
			// just closed; the commit here also runs when the second update fails, keeping the
			// item changes.
			if (conn != null)
			{ try { conn.commit();} catch (Exception e) {throw e;}}			
			// Disconnect from the database

			if (rs != null)
			{ try { rs.close();} catch (Exception e) {throw e;}}
			if (ps != null)
			{ try { ps.close();} catch (Exception e) {throw e;}}
				
			if (conn != null)
			{ try { conn.close();} catch (Exception e) {throw e;}}			
			
			rs 													= null;
			ps 													= null;
		}

		
	}//
}
