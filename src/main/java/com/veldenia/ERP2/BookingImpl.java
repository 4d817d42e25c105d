/*
 * Reserves stock for a sale order against inventory rows and produces the next free booking
 * number, using a data source looked up in JNDI. GenMaxBooking reads the highest existing
 * STOCK_BOOKING id and returns one more, which a caller can pass as the starting id to
 * InsertBooking. InsertBooking sums each ordered item, spreads that quantity over the oldest
 * inventory rows of the same product, and writes one STOCK_BOOKING row per inventory row it draws
 * from. It then copies the booked totals back into SALE_ORDER_ITEM, all in one transaction. Each
 * method opens and closes its own connection, so no state is shared between calls.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class BookingImpl implements BookingDAO {
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Returns the next booking id as a decimal string, computed as the current maximum BOOKING_ID
	 * plus one, or an empty string if the query yields no row.
	 */
	@Override
	public String GenMaxBooking() throws Exception 
	{	Connection conn = null;
	PreparedStatement ps = null;
	ResultSet rs = null;
	String result ="";
	try {

		InitialContext ctxt = new InitialContext();
		// The JNDI name must be bound in the container environment; a failed lookup throws and is
		// rethrown by the catch block below.
		DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();
		
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		// nvl turns the NULL maximum of an empty table into 0, so the first id handed out is "1".
		sql.append(" nvl(MAX(BOOKING_ID),0) AS MAX ");
		sql.append(" FROM ");
		sql.append(" STOCK_BOOKING ");
		String dSql = sql.toString();
		
		ps = conn.prepareStatement(dSql);
		rs = ps.executeQuery();
        if (rs.next()) {        	
        	// Example: if the largest stored id is 57, max becomes 58 and the method returns "58".
        	int max = rs.getInt("MAX");
        	max++;
           result = String.valueOf(max);
        }
	} catch (Exception e) {
		// The exception is printed and then rethrown, so the caller still sees the failure after
		// the finally block runs.
		e.printStackTrace();
		throw e;
	} finally {
		// Cleanup runs in order: commit, then result set, statement and connection.
		if (conn != null) { try { conn.commit(); } catch (Exception e) { throw e; } }
		if (rs != null) { try { rs.close(); } catch (Exception e) { throw e; } }
		if (ps != null) { try { ps.close(); } catch(Exception e) { throw e; } }
		if (conn != null) { try { conn.close(); } catch(Exception e) { throw e; } }
		rs = null;
		ps = null;
	}
	logger.debug("-- [MaxBooking] - result : " + result);
	return result;

}
	
	/**
	 * Books stock for every item of the given sale order, giving booking ids consecutively from
	 * BeginBookID, then updates each item's in-stock quantity; either all these writes commit
	 * together or, on any exception, they are rolled back.
	 */
	@Override
	public void InsertBooking(String BeginBookID, String SaleOrderID) throws Exception 
	{
		logger.debug("-- Start [InsertBooking] - BeginBookID : " + BeginBookID);
		logger.debug("-- Start [InsertBooking] - SaleOrderID4 : " + SaleOrderID);
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		PreparedStatement ps3 = null;
		PreparedStatement ps4 = null;
		PreparedStatement ps5 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		// Parsed before any connection is opened, so a null id throws NullPointerException and a
		// non-numeric one throws NumberFormatException with nothing to roll back.
		int BeginBookingID = Integer.valueOf(BeginBookID.trim());
		
		
		
		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			// Auto-commit is switched off so the inserts and updates below form one unit that is
			// committed at the end or rolled back in the catch block.
			conn.setAutoCommit(false);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			// Quantities are summed per product, company and item order, so repeated lines of the
			// same item count as one demand.
			sql.append(" PRODUCT_ID,SUM(ORDER_QUANTITY) AS SUM_ORDER,COMPANY_ID,ITEM_ORDER ");
			sql.append(" FROM ");
			sql.append(" SALE_ORDER_ITEM ");
			sql.append(" WHERE ");
			sql.append(" SALE_ORDER_NO = ? ");
			sql.append(" GROUP BY ");
			sql.append(" PRODUCT_ID,COMPANY_ID,ITEM_ORDER ");
			String dSql = sql.toString();
			logger.debug("-- [InsertBooking] - sql : " + sql + "--SaleOrderID : "+ SaleOrderID);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setString(parameterIndex, SaleOrderID);
			rs = ps.executeQuery();
			rs.isBeforeFirst();
			// Rows are copied into maps first, so the later queries inside the loop do not depend
			// on this result set staying positioned.
			Vector itemV = new Vector();
	        while (rs.next()) {
	        	HashMap item = new HashMap();
		        String temp = rs.getString("SUM_ORDER");
		        String ProductID = rs.getString("PRODUCT_ID");
		        String ItemOrder = rs.getString("ITEM_ORDER");
		        item.put("SUM_ORDER",temp);
		        item.put("PRODUCT_ID",ProductID);
		        item.put("ITEM_ORDER",ItemOrder);
		        itemV.add(item);
		        logger.debug("--ItemValue : " + temp);
		        logger.debug("--ProductID1 : " + ProductID);
		        logger.debug("--ItemOrder : " + ItemOrder);
		        
	        }
	        
	        logger.debug("--itemV.size() : " + itemV.size());
	       
	        for (int i=0; i < itemV.size(); i++) 
	        {
	        	HashMap item = (HashMap) itemV.get(i);
	        	String temp = (String)item.get("SUM_ORDER");
	        	logger.debug("--temp : " + temp);
	        	// The summed quantity must parse as an int; a null or fractional value throws, and
	        	// the whole booking is rolled back.
	        	int ItemValue = Integer.parseInt(temp);
	        	String ProductID = (String)item.get("PRODUCT_ID");
	        	String ItemOrder = (String)item.get("ITEM_ORDER");
	        	logger.debug("--ItemValue : " + ItemValue);
	        	logger.debug("--ProductID1 : " + ProductID);
	        	logger.debug("--ItemOrder : " + ItemOrder);
	        	
	        	StringBuffer sql5 = new StringBuffer();
	    		sql5.append(" SELECT ");
	    		sql5.append(" WAREHOUSE_CODE,PRODUCT_ID,QUANTITY_AMT ");
	    		sql5.append(" FROM ");
	    		sql5.append(" INVENTORY_CONTROL ");
	    		// Inventory rows for every product are read oldest first by CREATE_DATE, so stock
	    		// is drawn first-in first-out; the product match itself happens in Java below.
	    		sql5.append(" ORDER BY ");
	    		sql5.append(" CREATE_DATE ASC ");
	    		String dSql5 = sql5.toString();
	    		// The previous item's result set and statement are closed before the query is run
	    		// again for this item.
	    		if (rs2 != null) { rs2.close(); }
	    		if (ps2 != null) { ps2.close(); }
	    		ps2 = conn.prepareStatement(dSql5);
	    		rs2 = ps2.executeQuery();
	    		Vector inventoryV = new Vector();
	    		rs2.isBeforeFirst();
	    		while(rs2.next()){
	    			HashMap inventory = new HashMap();
	    			temp = rs2.getString("QUANTITY_AMT");
	    			String ProductID2 = rs2.getString("PRODUCT_ID");
	    			String WarehouseCode = rs2.getString("WAREHOUSE_CODE");
	    			inventory.put("QUANTITY_AMT",temp);
	    			inventory.put("PRODUCT_ID",ProductID2);
	    			inventory.put("WAREHOUSE_CODE",WarehouseCode);
	    			inventoryV.add(inventory);
	    			logger.debug("--InventoryItemValue : " + temp);
				    logger.debug("--ProductID2 : " + ProductID2);
				    logger.debug("--WarehouseCode : " + WarehouseCode);
	    		}   
	    		
	    		for (int j=0; j < inventoryV.size(); j++) 
		        {
	    			HashMap inventory = (HashMap) inventoryV.get(j);
		        	temp = (String)inventory.get("QUANTITY_AMT");
		        	int InventoryIndex = Integer.parseInt(temp);
		        	String ProductID2 = (String)inventory.get("PRODUCT_ID");
		        	String WarehouseCode = (String)inventory.get("WAREHOUSE_CODE");
		        	logger.debug("--InventoryItemValue : " + InventoryIndex);
		        	logger.debug("--ProductID2 : " + ProductID2);
		        	logger.debug("--WarehouseCode : " + WarehouseCode);
		        	logger.debug("--ItemValue : " + ItemValue);
		        	
		        	// A row is used only when it holds the same product (case-insensitive), the
		        	// item still has unbooked quantity and the row has stock; once ItemValue
		        	// reaches 0, all later rows are skipped.
		        	if(ProductID.equalsIgnoreCase(ProductID2) & ItemValue > 0 & InventoryIndex > 0)
		        	{
		        		// Positive means this row covers the rest of the demand; zero or negative
		        		// means the row is used up.
		        		int InventoryRemain = InventoryIndex - ItemValue;
		        		logger.debug("--ItemValueCal : " + InventoryRemain);
		        		
		        		// Example: 6 still needed from a row holding 20 gives InventoryRemain 14,
		        		// so 6 is booked here and the row is left with 14.
		        		if(InventoryRemain > 0)
		        		{
		        			
		        		
		        			StringBuffer sql3 = new StringBuffer();
		        	        sql3.append(" INSERT INTO STOCK_BOOKING");
		        	        sql3.append(" (BOOKING_ID,BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,WAREHOUSE_CODE,PRODUCT_ID,COMPANY_ID,QUANTITY_BOOKING)");
		        	        sql3.append(" SELECT ");
		        	        // The placeholders take the booking id, warehouse and booked quantity;
		        	        // sale order number, item order, product and company are copied from
		        	        // the matching sale order item row.
		        	        sql3.append(" ?,CURRENT_TIMESTAMP AS BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,?,PRODUCT_ID,COMPANY_ID,? ");
		        	        sql3.append(" FROM ");
		        	        sql3.append(" SALE_ORDER_ITEM ");
		        	        sql3.append(" WHERE ");
		        	        sql3.append(" ITEM_ORDER = ? ");
		        	        sql3.append(" AND ");
		        	        sql3.append(" SALE_ORDER_NO = ? ");
		        	          
		        			String dSql3  = sql3.toString();
		        			logger.debug("-- [Insert] - sql : " + sql3 + "--BeginBookingID : "+ BeginBookingID + "--SaleOrderID : " + SaleOrderID);
		        			logger.debug("--WarehouseCode : " + WarehouseCode);
		        			logger.debug("InventoryIndex : "+ ItemValue + "--ItemOrder : " + ItemOrder);
		        			if (ps3 != null) { ps3.close(); }
		        			ps3 = conn.prepareStatement(dSql3);
		        			int parameterIndex3 = 0;
		        			parameterIndex3++;
		        			ps3.setInt(parameterIndex3, BeginBookingID);
		        			
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, WarehouseCode);
		        			parameterIndex3++;
		        			ps3.setInt(parameterIndex3, ItemValue);
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, ItemOrder);
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, SaleOrderID);
		        			// The booked quantity is the whole outstanding demand, ItemValue.
		        			ps3.executeUpdate();
		          		 	
		          		 	StringBuffer sql4 = new StringBuffer();
		      				sql4.append(" UPDATE INVENTORY_CONTROL");
		      				sql4.append(" SET ");
		      				sql4.append(" QUANTITY_AMT = ? ");
		      				sql4.append(" WHERE ");
		      				sql4.append(" WAREHOUSE_CODE = ? ");
		    				sql4.append(" AND ");
		    				sql4.append(" PRODUCT_ID = ? ");   	
		      				String dSql4 = sql4.toString();
		      				logger.debug("-- [InsertSaleOrder] - sql : " + sql4);						
		      				if (ps4 != null) { ps4.close(); }
		      				ps4 = conn.prepareStatement(dSql4);
		      				int parameterIndex4 = 0;
		      				parameterIndex4++;
		      				// The row's stock is overwritten with what is left after this booking.
		      				ps4.setInt(parameterIndex4, InventoryRemain);
		      				parameterIndex4++;
		      				ps4.setString(parameterIndex4, WarehouseCode);
		      				parameterIndex4++;
		      				ps4.setString(parameterIndex4, ProductID);	      				
		      				ps4.executeUpdate();
		      				// Each insert uses up one id, and ItemValue is set to 0 to mark the
		      				// item as fully booked.
		      				BeginBookingID++;
		      				ItemValue = 0;
		        		}
		        		else if(InventoryRemain <= 0)
		        		{
		        			
		        			StringBuffer sql3 = new StringBuffer();
		        	        sql3.append(" INSERT INTO STOCK_BOOKING");
		        	        sql3.append(" (BOOKING_ID,BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,WAREHOUSE_CODE,PRODUCT_ID,COMPANY_ID,QUANTITY_BOOKING)");
		        	        sql3.append(" SELECT ");
		        	        sql3.append(" ?,CURRENT_TIMESTAMP AS BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,?,PRODUCT_ID,COMPANY_ID,? ");
		        	        sql3.append(" FROM ");
		        	        sql3.append(" SALE_ORDER_ITEM ");
		        	        sql3.append(" WHERE ");
		        	        sql3.append(" ITEM_ORDER = ? ");
		        	        sql3.append(" AND ");
		        	        sql3.append(" SALE_ORDER_NO = ? ");
		        	          
		        			String dSql3  = sql3.toString();
		        			logger.debug("-- [Insert] - sql : " + sql3 + "--BeginBookingID : "+ BeginBookingID + "--SaleOrderID : " + SaleOrderID);
		        			logger.debug("--WarehouseCode : " + WarehouseCode);
		        			logger.debug("InventoryIndex : "+ InventoryIndex + "--ItemOrder : " + ItemOrder);
		        			if (ps3 != null) { ps3.close(); }
		        			ps3 = conn.prepareStatement(dSql3);
		        			int parameterIndex3 = 0;
		        			parameterIndex3++;
		        			ps3.setInt(parameterIndex3, BeginBookingID);
		        			
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, WarehouseCode);
		        			parameterIndex3++;
		        			// Here the booked quantity is the row's whole stock rather than the
		        			// demand.
		        			ps3.setInt(parameterIndex3, InventoryIndex);
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, ItemOrder);
		        			parameterIndex3++;
		        			ps3.setString(parameterIndex3, SaleOrderID);
		        			ps3.executeUpdate();
		          		 	
		          		 	StringBuffer sql4 = new StringBuffer();
		      				sql4.append(" UPDATE INVENTORY_CONTROL");
		      				sql4.append(" SET ");
		      				sql4.append(" QUANTITY_AMT = 0 ");
		      				sql4.append(" WHERE ");
		      				sql4.append(" WAREHOUSE_CODE = ? ");
		    				sql4.append(" AND ");
		    				sql4.append(" PRODUCT_ID = ? ");   	
		      				String dSql4 = sql4.toString();
		      				logger.debug("-- [InsertSaleOrder] - sql : " + sql4);						
		      				if (ps4 != null) { ps4.close(); }
		      				ps4 = conn.prepareStatement(dSql4);
		      				int parameterIndex4 = 0;
		      				parameterIndex4++;
		      				ps4.setString(parameterIndex4, WarehouseCode);
		      				parameterIndex4++;
		      				ps4.setString(parameterIndex4, ProductID);	      				
		      				ps4.executeUpdate();
		      				BeginBookingID++;
		      				// The absolute value of a non-positive remainder is the demand still
		      				// unmet, e.g. |4 - 10| = 6.
		      				ItemValue = Math.abs(InventoryRemain);
		        		}
		        	}
		        }
	        } 
	        
	        // Once all items are booked, the totals are read back per item order for this sale
	        // order; these include any bookings stored for it earlier.
	        StringBuffer sql6 = new StringBuffer();
    		sql6.append(" SELECT ");
    		sql6.append(" ITEM_ORDER,SUM(QUANTITY_BOOKING) AS SUM_BOOKING ");
    		sql6.append(" FROM ");
    		sql6.append(" STOCK_BOOKING ");
    		sql6.append(" WHERE ");
    		sql6.append(" SALE_ORDER_NO = ? ");
    		sql6.append(" GROUP BY ");
    		sql6.append(" SALE_ORDER_NO,ITEM_ORDER ");
    		String dSql6 = sql6.toString();
    		if (ps3 != null) { ps3.close(); }
    		ps3 = conn.prepareStatement(dSql6);
    		int parameterIndex6 = 0;
    		parameterIndex6++;
    		ps3.setString(parameterIndex6, SaleOrderID);
    		rs3 = ps3.executeQuery();
    		logger.debug("--sql6 : " + sql6);
    		logger.debug("--SaleOrderID : " + SaleOrderID);
    		Vector itemStockV = new Vector();
    		while(rs3.next()){
    			HashMap itemstock = new HashMap();
    			String itemorder = rs3.getString("ITEM_ORDER");
    			String sumbooking = rs3.getString("SUM_BOOKING");
    			itemstock.put("ITEM_ORDER",itemorder);
    			itemstock.put("SUM_BOOKING",sumbooking);
    			itemStockV.add(itemstock);
    			logger.debug("--itemorderValue : " + itemorder);
    			logger.debug("--sumbooking : " + sumbooking);
    		}
    		
    		// Each item order's summed booking is written into INSTOCK_QUANTITY; an item with no
    		// bookings gets no row here and its value is left unchanged.
    		for (int i=0; i < itemStockV.size(); i++) 
	        {
	        	HashMap itemstock = (HashMap) itemStockV.get(i);
	        	String itemorder = (String)itemstock.get("ITEM_ORDER");
	        	String sumbooking = (String)itemstock.get("SUM_BOOKING");
	        		      		 	
	          		 	StringBuffer sql7 = new StringBuffer();
	      				sql7.append(" UPDATE SALE_ORDER_ITEM");
	      				sql7.append(" SET ");
	      				sql7.append(" INSTOCK_QUANTITY = ? ");
	      				sql7.append(" WHERE ");
	      				sql7.append(" SALE_ORDER_NO = ? ");
	    				sql7.append(" AND ");
	    				sql7.append(" ITEM_ORDER = ? ");   	
	      				String dSql7 = sql7.toString();
	      				logger.debug("-- [Insert] - sql : " + sql7);						
	      				if (ps3 != null) { ps3.close(); }
	      				ps3 = conn.prepareStatement(dSql7);
	      				int parameterIndex7 = 0;
	      				parameterIndex7++;
	      				// The sum is bound as a string exactly as read from the result set.
	      				ps3.setString(parameterIndex7, sumbooking);
	      				parameterIndex7++;
	      				ps3.setString(parameterIndex7, SaleOrderID);
	      				parameterIndex7++;
	      				ps3.setString(parameterIndex7, itemorder);	      				
	      				ps3.executeUpdate();	      				
	        }
	        // The only commit; until here none of the inserts or updates are committed.
	        conn.commit();
	        
	      		     	
	    	
		} catch (Exception e) {
			e.printStackTrace();
			// An error during rollback is ignored so that the original exception is the one
			// rethrown.
			if (conn != null) { try { conn.rollback(); } catch (Exception ex) { } }
			throw e;
		} finally {
			// Auto-commit is turned back on before the connection is closed.
			if (conn != null) { try { conn.setAutoCommit(true); } catch (Exception e) { throw e; } }
			if (rs != null) { try { rs.close(); } catch (Exception e) { throw e; } }
			if (ps != null) { try { ps.close(); } catch(Exception e) { throw e; } }
			if (rs2 != null) { try { rs2.close(); } catch (Exception e) { throw e; } }
			if (rs3 != null) { try { rs3.close(); } catch (Exception e) { throw e; } }
			if (ps2 != null) { try { ps2.close(); } catch(Exception e) { throw e; } }
			if (ps3 != null) { try { ps3.close(); } catch(Exception e) { throw e; } }
			if (ps4 != null) { try { ps4.close(); } catch(Exception e) { throw e; } }
			if (conn != null) { try { conn.close(); } catch(Exception e) { throw e; } }
			rs = null;
			ps = null;
		}
		
}

}
