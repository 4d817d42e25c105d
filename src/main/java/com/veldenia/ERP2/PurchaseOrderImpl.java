/*
 * Purchase orders are built from a sale order's fulfilment rows and later undone, with the methods
 * sharing only table state and no fields. GenerateToPO reads pending FULFILLMENT_PO rows (PO_FLAG
 * 'N'). For each supplier it writes one PO_APPLICATION header, its PO_APPLICATION_ITEM lines and a
 * PO_APPLICATION_PRICE row. It then flips those rows to 'Y' and adds the bought quantity to
 * SALE_ORDER_ITEM.PURCHASE_QUANTITY. CanclePurchaseOrder marks a PO and its items 'C' and
 * subtracts the same quantities, finding sale order lines through REF_ITEM_ORDER, which
 * GenerateToPO fills from ITEM_ORDER. CheckIsFulfill and CheckIsGeneratePO only read the
 * fulfilment flags, so their answers change once GenerateToPO has run.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * DAO that turns a sale order's pending FULFILLMENT_PO rows into purchase orders, cancels them,
 * and reports on fulfilment state. Each method opens its own connection from the JNDI data source
 * and commits in its finally block (GenerateToPO at the end of its try, rolling back on failure).
 */
public class PurchaseOrderImpl implements PurchaseOrderDAO{

	/**
	 * Created per instance from the runtime class, so a subclass would log under its own class
	 * name.
	 */
	Logger   logger	 	 	=Logger.getLogger(this.getClass());
	
    /**
     * Returns the new PO numbers, each preceded by a newline and " - ", so two suppliers give "\n
     * - <first>\n - <second>". It returns an empty string when no pending row with a non-zero
     * quantity exists. All writes share one transaction, so a failure for any supplier rolls back
     * every supplier's PO written in the same call.
     */
    @Override
    public String GenerateToPO(String Code,String SaleOrderID,String userName) throws Exception
    {
		Connection conn				= null;
		PreparedStatement ps		= null;
		ResultSet rs				= null;
		PreparedStatement ps2		= null;
		ResultSet rs2				= null;
		PreparedStatement ps3		= null;
		ResultSet rs3				= null;
		String result				= "";
		// Reset for each supplier before its item loop, then summed from TOTAL_FC (quantity times
		// foreign-currency unit price) of the lines actually inserted.
		float totalNetPrice			= 0;
		// These four are declared outside the supplier loop. When SALE_ORDER_PRICE has no row for
		// the sale order, they keep the previous supplier's values, or their initial values for
		// the first supplier.
		float discount				= 0;
		String taxType				= "";
		float varRate				= 0;
		float goodsPriceBeforeVat	= 0;
		float taxAmount				= 0;
		float grandTotalPrice		= 0;
		int organizeID				= 0;
		
		CenterImpl Seq				= new CenterImpl();
		// The Code argument is replaced here, so the caller's value is never used. This number
		// serves the first supplier, and each later supplier draws a fresh one.
		Code						= Seq.GenNextCode("PO","PURCHASE_ORDER_NO_SEQ");
		// Item order numbers come from one sequence across all suppliers of the run: one is drawn
		// here and another after each inserted item.
		String Runningnum   	    = Seq.GenNextCode("","PO_ITEM_ORDER_SEQ");
		String POCodeReturn			= "";

		try
		{
			InitialContext ctxt       = new InitialContext();
			javax.sql.DataSource ds   = (javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			conn                      = ds.getConnection();
			// Auto-commit is switched off so that the headers, items, flags and totals of every
			// supplier commit or roll back together.
			conn.setAutoCommit(false);
			
			StringBuffer sql		= new StringBuffer();
			
			sql.append(" SELECT ");
    		sql.append(" SUPPLIER_ID ");
    		sql.append(" FROM ");
    		sql.append(" FULFILLMENT_PO ");
    		sql.append(" WHERE ");
    		sql.append(" PO_FLAG = 'N' ");
    		sql.append(" AND ");
    		sql.append(" SALE_ORDER_NO = ? ");		
    		sql.append(" AND ");
    		// Rows with zero quantity are left out here, so a supplier whose rows all have zero
    		// quantity gets no PO at all.
    		sql.append(" QUANTITY NOT IN 0 ");	
	    	// Grouping by ITEM_ORDER as well yields one row per supplier and item line, so a
	    	// supplier can appear several times. The vSupplier check below keeps one PO per
	    	// supplier, and the ordering makes suppliers take PO numbers in the order of their
	    	// first item line.
	    	sql.append(" GROUP BY SUPPLIER_ID,ITEM_ORDER ");
	    	sql.append(" ORDER BY ITEM_ORDER ");
	    	String dSql			    = sql.toString();
	    	ps = conn.prepareStatement(dSql);
	    	
	    	int parameterIndex = 0;
    		ps.setString(++parameterIndex, SaleOrderID);
    		rs					= ps.executeQuery();
				
			// Suppliers that already received a PO in this run; a repeat row for the same supplier
			// is skipped entirely.
			Vector vSupplier	= new Vector();
			int rowcount    	= 0;
	
			while(rs.next()){									
				String Supplier			= rs.getString("SUPPLIER_ID");
				
				if(!vSupplier.contains(Supplier))
				{
					vSupplier.add(Supplier);
					
					// rowcount counts suppliers handled, not result rows, so only the second and
					// later suppliers draw a new number.
					if(rowcount>0)Code = Seq.GenNextCode("PO","PURCHASE_ORDER_NO_SEQ");
									
					StringBuffer sql2		= new StringBuffer();
		
					sql2.append(" INSERT INTO PO_APPLICATION ");
					sql2.append(" (BRANCH_ID,ORGANIZE_ID,PURCHASE_ORDER_NO,PURCHASE_ORDER_DATE,SUPPLIER_ID,CREDIT_TERM,SALE_ORDER_NO,SALE_ORDER_DATE,CURRENCY,EXCHANGE_RATE,STATUS,CREATE_DATE,WITHOUT_SO_FLAG,DELIVERY_DATE,CREDIT_TERM_TYPE) ");
					sql2.append(" SELECT ");										
					// The header copies branch, organisation, credit term, currency, exchange rate
					// and delivery date from the SALE_ORDER row, and stamps status 'O' and
					// WITHOUT_SO_FLAG 'N'. If no SALE_ORDER row matches, no header is written, but
					// the item inserts below still run.
					sql2.append(" BRANCH_ID,ORGANIZE_ID,?,(CURRENT_TIMESTAMP) AS POCREATEDATE,?,CREDIT_TERM,SALE_ORDER_NO,CREATE_DATE,CURRENCY,EXCHANGE_RATE,'O',(CURRENT_TIMESTAMP) AS CREATE_DATE,'N',DELIVERY_DATE,CREDIT_TERM_TYPE ");
					sql2.append(" FROM ");
					sql2.append(" SALE_ORDER ");
					sql2.append(" WHERE ");
					sql2.append(" SALE_ORDER_NO = ? ");

					String dSql2			= sql2.toString();
					logger.debug("-- [GenerateToPO] - sql2 : "+sql2);
					logger.debug("-- [GenerateToPO] - Supplier : "+Supplier);
					logger.debug("-- [GenerateToPO] - Code : "+Code);
					logger.debug("-- [GenerateToPO] - SaleOrderID : "+SaleOrderID);
					ps2 							= conn.prepareStatement(dSql2);						
					int parameterIndex2 = 0;
					ps2.setString(++parameterIndex2, Code);						
					ps2.setString(++parameterIndex2, Supplier);
					ps2.setString(++parameterIndex2, SaleOrderID);
					rs2								= ps2.executeQuery();
					POCodeReturn					= POCodeReturn+"\n"+" - "+Code;
				
					logger.debug("-- [GenerateToPO] - Runningnum : "+Runningnum);
					StringBuffer sql3		= new StringBuffer();
			    	sql3.append(" SELECT ");     
			    	sql3.append(" F.REQ_NO,F.ORGANIZE_ID,F.SALE_ORDER_NO,F.ITEM_ORDER,S.REF_CODE,S.PRODUCT_NAME,F.SUPPLIER_ID,F.PRODUCT_ID,F.QUANTITY,S.ORGANIZE_ID,'0' AS RECEIVE,(CURRENT_TIMESTAMP)AS CREATE_DATE,S.UNIT_PRICE,(F.QUANTITY*S.UNIT_PRICE) AS TOTAL_LC,(F.QUANTITY*S.UNIT_PRICE_FC) AS TOTAL_FC,S.UNIT_PRICE_FC,S.UOM,");
			    	// QTY_PACK divides the quantity by the units per pack of the line's UOM, with
			    	// 0 replaced by 1 to avoid division by zero; 24 pieces at 12 per pack give 2.
			    	// When no PRODUCT_UOM row matches, QTY_UNIT is null and so is QTY_PACK.
			    	sql3.append(" (F.QUANTITY / CASE(UOM.QTY_UNIT)WHEN 0 THEN 1 ELSE UOM.QTY_UNIT END ) AS QTY_PACK ");
			    	sql3.append(" ,S.REF_CODE_2");
			    	sql3.append(" FROM ");            
			    	// Left joins keep a fulfilment row even without a matching sale order line. In
			    	// that case price, name and UOM come back null.
			    	sql3.append(" FULFILLMENT_PO F LEFT JOIN SALE_ORDER_ITEM S ON F.PRODUCT_ID = S.PRODUCT_ID ");
			    	sql3.append(" AND F.SALE_ORDER_NO = S.SALE_ORDER_NO ");
			    	sql3.append("  AND F.ITEM_ORDER = S.ITEM_ORDER ");
			    	sql3.append(" LEFT JOIN PRODUCT_UOM UOM ON UOM.PRODUCT_ID = S.PRODUCT_ID AND UOM.UNIT = S.UOM ");
			    	sql3.append(" WHERE ");             
			    	sql3.append(" F.SUPPLIER_ID = ? AND F.SALE_ORDER_NO = ? ");
			    	// Unlike the supplier query, this one does not exclude zero quantities, so
			    	// such rows are also flagged 'Y' below even though they get no PO line.
			    	sql3.append(" AND F.PO_FLAG = 'N' ");
			    	
			    	String dSql3			= sql3.toString();
			    	logger.debug("-- [GenerateToPO] - sql3 : "+sql3);
					logger.debug("-- [GenerateToPO] - Supplier : "+Supplier);
					logger.debug("-- [GenerateToPO] - SaleOrderID : "+SaleOrderID);
					  
					// The statement that wrote the header is closed before ps2 is reused for the
					// item query.
					rs2.close();
					ps2.close();
			    	ps2 = conn.prepareStatement(dSql3);
			    	
			    	int parameterIndex3 = 0;
					ps2.setString(++parameterIndex3, Supplier);
					ps2.setString(++parameterIndex3, SaleOrderID);
					rs2					= ps2.executeQuery();	
					
					totalNetPrice = 0;
			    	while(rs2.next())
			    	{
						StringBuffer sqlu		= new StringBuffer();
				    	// This sets PO_FLAG 'Y' for every selected row, including zero-quantity
				    	// ones. Rows that do get a PO line are updated again by sql5, which also
				    	// records the PO number.
				    	sqlu.append(" UPDATE FULFILLMENT_PO ");
				    	sqlu.append(" SET ");
				    	sqlu.append(" PO_FLAG = 'Y',UPDATE_DATE = (CURRENT_TIMESTAMP) ");
				    	sqlu.append(" WHERE ");
				    	sqlu.append(" REQ_NO = ? ");
				    	
				    	String dSqlu		= sqlu.toString();
				    	ps3					= conn.prepareStatement(dSqlu);
						int parameterIndexu = 0;
						ps3.setString(++parameterIndexu, rs2.getString("REQ_NO"));
						logger.debug("-- [GenerateToPO] - sqlu : "+sqlu);
						logger.debug("-- [GenerateToPO] - sqlu : "+rs2.getString("REQ_NO"));
						ps3.executeUpdate();
						ps3.close();
			    		
			    		int QUANTITY		= 0;
			    		
			    		// A null or non-integer QUANTITY string makes parseInt throw, which rolls
			    		// back the whole run through the catch block.
			    		if(Integer.parseInt(rs2.getString("QUANTITY"))>0)
			    		{
							StringBuffer sql4		= new StringBuffer();
					    	
							sql4.append(" INSERT INTO PO_APPLICATION_ITEM ");
							sql4.append(" (PURCHASE_ORDER_NO,ITEM_ORDER,PRODUCT_ID,REF_CODE,ORGANIZE_ID,QUANTITY,RECEIVE_QUANTITY,UNIT_PRICE,TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE,REF_ITEM_ORDER,UNIT_PRICE_FC,PRODUCT_NAME,UOM,QTY_PACK,REF_CODE_2) ");
							sql4.append(" VALUES ");
							sql4.append(" (?,?,?,?,?,?,0,?,?,?,'O',(CURRENT_TIMESTAMP),?,?,?,?,?,?) ");
							
							String dSql4			= sql4.toString();
							logger.debug("-- [GenerateToPO] - sql4 : "+sql4);
							logger.debug("-- [GenerateToPO] - Supplier : "+Supplier);
					
							ps3 = conn.prepareStatement(dSql4);
							
							int parameterIndex4 = 0;
							ps3.setString(++parameterIndex4, Code);
							// Runningnum was drawn before this insert and is replaced right after
							// it, so each line takes a distinct number.
							ps3.setString(++parameterIndex4, Runningnum);
							ps3.setString(++parameterIndex4, rs2.getString("PRODUCT_ID"));
							ps3.setString(++parameterIndex4, rs2.getString("REF_CODE"));
							ps3.setString(++parameterIndex4, rs2.getString("ORGANIZE_ID"));
							ps3.setString(++parameterIndex4, rs2.getString("QUANTITY"));
							ps3.setString(++parameterIndex4, rs2.getString("UNIT_PRICE"));
							ps3.setString(++parameterIndex4, rs2.getString("TOTAL_LC"));
							ps3.setString(++parameterIndex4, rs2.getString("TOTAL_FC"));
							// ITEM_ORDER is stored as REF_ITEM_ORDER; this is the link
							// CanclePurchaseOrder uses to find the sale order line to reduce.
							ps3.setString(++parameterIndex4, rs2.getString("ITEM_ORDER"));
							ps3.setString(++parameterIndex4, rs2.getString("UNIT_PRICE_FC"));
							ps3.setString(++parameterIndex4, rs2.getString("PRODUCT_NAME"));
							ps3.setString(++parameterIndex4, rs2.getString("UOM"));
							ps3.setString(++parameterIndex4, rs2.getString("QTY_PACK"));
							ps3.setString(++parameterIndex4, rs2.getString("REF_CODE_2"));
							ps3.executeUpdate();
							ps3.close();
							  
							
							Runningnum						= Seq.GenNextCode("","PO_ITEM_ORDER_SEQ");  
							StringBuffer sql5		= new StringBuffer();
					    	sql5.append(" UPDATE FULFILLMENT_PO ");
					    	sql5.append(" SET ");
					    	sql5.append(" PURCHASE_ORDER_NO = ?,PO_FLAG = 'Y',UPDATE_DATE = (CURRENT_TIMESTAMP) ");
					    	sql5.append(" WHERE ");
					    	sql5.append(" REQ_NO = ? ");
					    	
					    	String dSql5			= sql5.toString();
					    	ps3	= conn.prepareStatement(dSql5);
					    	logger.debug("-- [GenerateToPO] - sql5 : "+sql5);
					    	int parameterIndex5 = 0;
							ps3.setString(++parameterIndex5, Code);
							ps3.setString(++parameterIndex5, rs2.getString("REQ_NO"));
							ps3.executeUpdate();
							ps3.close();
					    	
							
							// When the row has no matching sale order line, TOTAL_FC is null and
							// parseFloat throws, rolling back the run.
							totalNetPrice += Float.parseFloat(rs2.getString("TOTAL_FC"));
			    		}
			    		
						// getInt gives 0 for SQL NULL, so a zero or null quantity still runs the
						// update below but adds nothing.
						QUANTITY	= rs2.getInt("QUANTITY");
						
						StringBuffer sql6		= new StringBuffer();
				    	sql6.append(" UPDATE SALE_ORDER_ITEM ");
				    	sql6.append(" SET ");
				    	// The current value is read with a subquery on the same line and increased
				    	// by this row's quantity; PURCHASE_QUANTITY 6 plus a row of 4 gives 10. A
				    	// null PURCHASE_QUANTITY makes the sum null.
				    	sql6.append(" PURCHASE_QUANTITY = (SELECT PURCHASE_QUANTITY+? FROM SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ? AND ITEM_ORDER = ?),UPDATE_DATE = (CURRENT_TIMESTAMP) ");
				    	sql6.append(" WHERE ");
				    	sql6.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? ");
				    	
				    	String dSql6			= sql6.toString();
				    	ps3						= conn.prepareStatement(dSql6);
						int parameterIndex6 = 0;
						logger.debug("-- [GenerateToPO] - sql6 : "+sql6);
						logger.debug("-- [GenerateToPO] - sql6 : "+rs2.getString("QUANTITY"));
						logger.debug("-- [GenerateToPO] - sql6 : "+SaleOrderID);
						logger.debug("-- [GenerateToPO] - sql6 : "+rs2.getString("ITEM_ORDER"));
						ps3.setInt(++parameterIndex6, QUANTITY);
						ps3.setString(++parameterIndex6, SaleOrderID);
						ps3.setString(++parameterIndex6, rs2.getString("ITEM_ORDER"));
						
						ps3.setString(++parameterIndex6, SaleOrderID);
						ps3.setString(++parameterIndex6, rs2.getString("ITEM_ORDER"));
						ps3.executeUpdate();
						ps3.close();
				    }
			    	
					// The item query is closed here because rs2 is reused for the price query.
					rs2.close();
					ps2.close();
					StringBuffer sql7		= new StringBuffer();
					sql7.append(" SELECT ");
					// VAT_RATE turns the M_VAT percentage into a fraction, so 7 becomes 0.07. A
					// missing VAT row gives null, which getFloat reads as 0.
					sql7.append(" DISCOUNT,TAX_TYPE,(SELECT (VAT_RATE/100) FROM M_VAT WHERE M_VAT.VAT_ID = SALE.TAX_TYPE) AS VAT_RATE,ORGANIZE_ID ");
					sql7.append(" FROM ");
					sql7.append(" SALE_ORDER_PRICE SALE ");
					sql7.append(" WHERE ");
					sql7.append(" SALE_ORDER_NO = ? ");

					String dSql7			= sql7.toString();
					ps3 = conn.prepareStatement(dSql7);
					
					int parameterIndex7 = 0;
					ps3.setString(++parameterIndex7, SaleOrderID);
					rs2					= ps3.executeQuery();
					// If several SALE_ORDER_PRICE rows match, the last one read wins. The same
					// sale order discount is subtracted from each supplier's PO total.
					while(rs2.next()){
						discount		= rs2.getFloat("DISCOUNT");
						taxType			= rs2.getString("TAX_TYPE");
						varRate			= rs2.getFloat("VAT_RATE");
						organizeID		= rs2.getInt("ORGANIZE_ID");
					}
					rs2.close();
					ps3.close();
					// VAT is fixed at 7%; the rate is a fraction like VAT_RATE/100 above
					taxType = "VAT07";
			    	varRate = 0.07F;
			    	
			    	// Worked example: net 1000 and discount 50 give 950 before VAT. Tax is taken
			    	// on that, 950 × 0.07 = 66.5. The grand total is 950 + 66.5 = 1016.5.
			    	goodsPriceBeforeVat	= totalNetPrice-discount;
					taxAmount			= goodsPriceBeforeVat*varRate;
					grandTotalPrice		= goodsPriceBeforeVat+taxAmount;
										
					StringBuffer sql8		= new StringBuffer();
					sql8.append(" INSERT INTO PO_APPLICATION_PRICE ");
					sql8.append(" (PURCHASE_ORDER_NO,ORGANIZE_ID,TOTAL_NET_PRICE,DISCOUNT,GOODS_PRICE_BEFORE_VAT,TAX_TYPE,TAX_AMOUNT,GRAND_TOTAL_PRICE,CREATE_BY,CREATE_DATE) ");
					sql8.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP) ");
					
					String dSql8			= sql8.toString();
					logger.debug("-- [GenerateToPO] - sql4 : "+sql8);
					logger.debug("-- [GenerateToPO] - Code : "+Code);
					logger.debug("-- [GenerateToPO] - totalNetPrice : "+totalNetPrice);
					logger.debug("-- [GenerateToPO] - discount : "+discount);
					logger.debug("-- [GenerateToPO] - goodsPriceBeforeVat : "+goodsPriceBeforeVat);
					logger.debug("-- [GenerateToPO] - goodsPriceBeforeVat : "+goodsPriceBeforeVat);
					logger.debug("-- [GenerateToPO] - taxType : "+taxType);
					logger.debug("-- [GenerateToPO] - taxAmount : "+taxAmount);
					logger.debug("-- [GenerateToPO] - grandTotalPrice : "+grandTotalPrice);
					logger.debug("-- [GenerateToPO] - userName : "+userName);
					ps3 = conn.prepareStatement(dSql8);
					
					int parameterIndex8 = 0;
					ps3.setString(++parameterIndex8, Code);
					// organizeID comes from SALE_ORDER_PRICE, while the header's ORGANIZE_ID was
					// copied from SALE_ORDER.
					ps3.setInt(++parameterIndex8, organizeID);
					ps3.setFloat(++parameterIndex8, totalNetPrice);
					ps3.setFloat(++parameterIndex8, discount);
					ps3.setFloat(++parameterIndex8, goodsPriceBeforeVat);
					ps3.setString(++parameterIndex8, taxType);
					ps3.setFloat(++parameterIndex8, taxAmount);
					ps3.setFloat(++parameterIndex8, grandTotalPrice);
					ps3.setString(++parameterIndex8, userName);
					ps3.executeUpdate();
					ps3.close();
				
					// Counted only after a supplier's PO is fully written, so the next new
					// supplier draws a fresh PO number.
					rowcount++;
				}
		    } 
		    
		    // Reached only when every statement succeeded; they commit together here.
		    conn.commit();
		    return POCodeReturn;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if (conn != null)
			{
				// A failed rollback is printed and swallowed, so the exception rethrown below is
				// the original one.
				try { conn.rollback(); } catch (Exception re) { re.printStackTrace(); }
			}
			throw e;
		} 
		finally 
		{
		    // On the exception path the catch block has already rolled back, so nothing partial is committed.
		    if (conn != null)
		    {
		      try
		      {
			    // Auto-commit is restored on both the success and the failure path before the
			    // connection is closed.
			    conn.setAutoCommit(true);
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		    
		    // The supplier query's statement and result set are closed here. The per-supplier and
		    // per-row statements are closed after each use.
		    if (rs != null)
		    {
		      try
		      {
		        rs.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		
		    if (ps != null)
		    {
		      try
		      {
		      	ps.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		
		    if (conn != null)
		    {
		      try
		      {
		       	conn.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		    
		    rs = null;
		    ps = null;
		}
    }

    
	/**
	 * Cancels one PO by marking its items and header 'C' and handing their quantities back to the
	 * sale order lines. The PURCHASE_QUANTITY update reads the PO items and the header, which stay
	 * in place because only their status changes. FULFILLMENT_PO rows are not touched here, so
	 * they keep PO_FLAG 'Y' and the PO number. An unknown PO number matches no rows, so every
	 * update changes nothing and no error is raised.
	 */
	@Override
	public void CanclePurchaseOrder(String Purchaseorder) throws Exception 
    {
		Connection conn			= null;
		PreparedStatement ps	= null;
		ResultSet rs			= null;
		String result			= "";
		
		try
		{
			InitialContext ctxt     = new InitialContext();
			javax.sql.DataSource ds = (javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			// No setAutoCommit call is made here. Whether the three updates act as one unit
			// therefore depends on the mode of the connection the data source hands out.
			conn                    = ds.getConnection();
			
			StringBuffer sql	= new StringBuffer();
			// Only the status changes, so the item quantities are still there for the next
			// statement to read.
			sql.append(" UPDATE PO_APPLICATION_ITEM ");
			sql.append(" SET ");
			sql.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql.append(" WHERE ");
			sql.append(" PURCHASE_ORDER_NO = ? ");
			
			String dSql		= sql.toString();
			ps				= conn.prepareStatement(dSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, Purchaseorder);
			
			logger.debug("--sql : "+sql);
			ps.executeUpdate();
			
			StringBuffer sql1	= new StringBuffer();
			// Trace: a sale order line with PURCHASE_QUANTITY 10 and a PO item for it of 4 ends at
			// 6.
			sql1.append(" UPDATE SALE_ORDER_ITEM S ");
			sql1.append(" SET ");
			// NVL turns a missing item into 0, so sale order lines with no matching item on this PO
			// keep their quantity.
			sql1.append(" PURCHASE_QUANTITY = PURCHASE_QUANTITY - NVL((SELECT P.QUANTITY FROM PO_APPLICATION_ITEM P WHERE P.PURCHASE_ORDER_NO = ? AND P.REF_ITEM_ORDER = S.ITEM_ORDER),0),UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql1.append(" WHERE ");
			// Limits the update to lines of the sale order that the PO was generated from.
			sql1.append(" SALE_ORDER_NO = (SELECT SALE_ORDER_NO FROM PO_APPLICATION WHERE PURCHASE_ORDER_NO = ?) ");
			
			String dSql1		= sql1.toString();
			ps					= conn.prepareStatement(dSql1);
			int parameterIndex1 = 0;
			ps.setString(++parameterIndex1, Purchaseorder);
			ps.setString(++parameterIndex1, Purchaseorder);
			
			logger.debug("--sql1 : "+sql1);
			ps.executeUpdate();
			
			StringBuffer sql2	= new StringBuffer();
			sql2.append(" UPDATE PO_APPLICATION ");
			sql2.append(" SET ");
			sql2.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql2.append(" WHERE ");
			sql2.append(" PURCHASE_ORDER_NO = ? ");
			
			String dSql2		= sql2.toString();
			ps					= conn.prepareStatement(dSql2);
			int parameterIndex2 = 0;
			ps.setString(++parameterIndex2, Purchaseorder);
			
			logger.debug("--sql : "+sql2);
			ps.executeUpdate();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
		    if (conn != null)
		    {
		      try
		      {
			    // The commit runs even when an update above threw.
			    conn.commit(); 
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		    
		    if (rs != null)
		    {
		      try
		      {
		        rs.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		
		    if (ps != null)
		    {
		      try
		      {
		      	ps.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		
		    if (conn != null)
		    {
		      try
		      {
		       	conn.close();
		      }
		      catch (Exception e) 
		      { 
		      	throw e; 
		      }
		    }
		    
		    rs = null;
		    ps = null;
		}
		
		logger.debug("-- [GetSaleOrderFromDO] - result : "+result);
    }
    
    /**
     * Lists the sale order's lines that have no pending fulfilment row, meaning no row with
     * PO_FLAG 'N' and a quantity above 0; NVL counts a null quantity as 0. The result map holds
     * one key, "vNotFulfil", with a Vector of maps carrying PRODUCT_CODE and PRODUCT_NAME. The
     * Vector is empty when every line still has a pending row. Lines whose product is missing from
     * PRODUCT drop out through the inner join.
     */
    @Override
    public HashMap CheckIsFulfill(String SaleOrderID) throws Exception 
    {
    	logger.debug("-- Start [CheckIsFulfill] - SaleOrderID : "+SaleOrderID);
    	Connection conn       		= null;
    	PreparedStatement ps  		= null;
    	ResultSet rs          		= null;
    	HashMap result        		= new HashMap();
    	HashMap hmNotFulfil     	= new HashMap();
    	Vector vNotFulfil			= new Vector();

    	try
    	{
    		InitialContext ctxt       = new InitialContext();
    		javax.sql.DataSource ds   = (javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
    		conn                      = ds.getConnection();
    		
    		StringBuffer sql	= new StringBuffer();
    		sql.append(" SELECT PRODUCT.PRODUCT_CODE, SALE_ORDER_ITEM.PRODUCT_NAME ");
        	sql.append(" FROM SALE_ORDER ");
        	sql.append(" INNER JOIN SALE_ORDER_ITEM ON SALE_ORDER_ITEM.SALE_ORDER_NO = SALE_ORDER.SALE_ORDER_NO ");
        	sql.append(" INNER JOIN PRODUCT ON PRODUCT.PRODUCT_ID = SALE_ORDER_ITEM.PRODUCT_ID ");
        	sql.append(" WHERE SALE_ORDER_ITEM.SALE_ORDER_NO = ? ");
        	sql.append(" AND NOT EXISTS (");
        	sql.append(" SELECT FULFILLMENT_PO.ITEM_ORDER FROM FULFILLMENT_PO ");
        	sql.append(" WHERE SALE_ORDER_ITEM.SALE_ORDER_NO = FULFILLMENT_PO.SALE_ORDER_NO ");
        	sql.append(" AND SALE_ORDER_ITEM.ITEM_ORDER = FULFILLMENT_PO.ITEM_ORDER ");
        	sql.append(" AND NVL(FULFILLMENT_PO.QUANTITY,0) > 0 AND FULFILLMENT_PO.PO_FLAG = 'N' ");
        	sql.append(" ) ");
        	
        	
        	String dSql			    = sql.toString();
        	logger.debug("-- [CheckIsFulfill] - sql : "+sql+"--SaleOrderIDs : "+SaleOrderID);
        	ps = conn.prepareStatement(dSql);
        	
        	int parameterIndex = 0;
			ps.setString(++parameterIndex, SaleOrderID);
        	rs 			 = ps.executeQuery();
        	
        	while (rs.next()) 
        	{
        		// A new map for each row, since reusing one map would leave every Vector entry
        		// pointing at the last row's values.
        		hmNotFulfil	= new HashMap();
        		hmNotFulfil.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));      
        		hmNotFulfil.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));      
        		vNotFulfil.add(hmNotFulfil);
        	}
        	// The key is put even when the Vector is empty, so callers always find it after a
        	// successful query.
        	result.put("vNotFulfil", vNotFulfil);
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		throw e;
    	} 
    	finally 
    	{
    		if (conn != null){
    			try{
    				conn.commit(); 
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (rs != null){
    			try{
    				rs.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (ps != null){
    			try{
    				ps.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (conn != null){
    			try{
    				conn.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		rs 							= null;
    		ps 							= null;
    	}

    	logger.debug("-- [CheckGenSale] - result : "+result);

    	return result;
    }
    
    /**
     * Answers "Y" when at least one fulfilment row of the sale order has PO_FLAG 'Y', and "N"
     * otherwise, including for an unknown sale order. GenerateToPO sets that flag, so "Y" shows
     * that it has already run for at least one supplier of this sale order.
     */
    @Override
    public String CheckIsGeneratePO(String SaleOrderID) throws Exception 
    {
    	logger.debug("-- Start [CheckIsGeneratePO] - SaleOrderID : "+SaleOrderID);
    	Connection conn       		= null;
    	PreparedStatement ps  		= null;
    	ResultSet rs          		= null;
    	String result        		= "N";

    	try
    	{
    		InitialContext ctxt       = new InitialContext();
    		javax.sql.DataSource ds   = (javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
    		conn                      = ds.getConnection();
    		
    		StringBuffer sql	= new StringBuffer();
	    	sql.append(" SELECT DISTINCT FULFILLMENT_PO.ITEM_ORDER FROM FULFILLMENT_PO ");
	    	// ROWNUM = 1 is Oracle's row limit, so the query stops at the first match; one row is
	    	// enough for the yes/no answer.
	    	sql.append(" WHERE FULFILLMENT_PO.SALE_ORDER_NO = ? AND FULFILLMENT_PO.PO_FLAG = 'Y' AND ROWNUM = 1 ");
	    	
	    	String dSql			    = sql.toString();
	    	logger.debug("-- [CheckIsGeneratePO] - sql : "+sql+"--SaleOrderIDs : "+SaleOrderID);
        	ps = conn.prepareStatement(dSql);
        	
        	int parameterIndex = 0;
			ps.setString(++parameterIndex, SaleOrderID);
        	rs 			 = ps.executeQuery();
        	
        	if (rs.next()) 
        	{
        		result	= "Y";
        	}
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		throw e;
    	} 
    	finally 
    	{
    		if (conn != null){
    			try{
    				conn.commit(); 
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (rs != null){
    			try{
    				rs.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (ps != null){
    			try{
    				ps.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		if (conn != null){
    			try{
    				conn.close();
    			}catch (Exception e) 
    			{ throw e; }
    		}

    		rs 							= null;
    		ps 							= null;
    	}

    	logger.debug("-- [CheckGenSale] - result : "+result);

    	return result;
    }
}
