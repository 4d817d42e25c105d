/*
 * Reads and writes stock bookings and supplier requisitions for one sale-order item, and each
 * public method opens its own connection from the JNDI data source and closes it before returning.
 * SelectDataBooking lists the warehouses that hold the product, with in-stock, booked and
 * available amounts, and SelectAvailableInventoryByWarehouse gives one warehouse's free quantity.
 * Fulfillment parses a pipe-delimited booking string and caps each warehouse amount by that free
 * quantity. In one transaction it then inserts or updates STOCK_BOOKING and recomputes
 * INVENTORY_CONTROL.QTY_RESERVE and SALE_ORDER_ITEM.INSTOCK_QUANTITY from the bookings.
 * GetSupplier and InsertUpdatePOTemp do the same job for FULFILLMENT_PO rows and FULFILL_QUANTITY.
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

/**
 * Keeps no per-call state in fields: connections, statements and result sets are all locals, so
 * the logger is the only shared member.
 */
public class FulfillmentImpl implements FulfillmentDAO {

	/**
	 * The logger is keyed on the runtime class, so a subclass instance logs under the subclass
	 * name.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Closes the result set before its statement, each in its own try, so a failure on one still
	 * lets the other close. Failures are only logged at debug level and never rethrown, so the
	 * finally block in Fulfillment cannot replace the exception that is already propagating. A
	 * second call on objects that are already closed is harmless.
	 */
	private void closeStatement(ResultSet r, PreparedStatement s) {
		try { if (r != null) r.close(); } catch (Exception e) { logger.debug("-- [closeStatement] : " + e); }
		try { if (s != null) s.close(); } catch (Exception e) { logger.debug("-- [closeStatement] : " + e); }
	}
	
	/**
	 * Returns a Vector with one HashMap per qualifying warehouse, or an empty Vector when none
	 * qualifies. The keys are WAREHOUSE_CODE, QUANTITY_AMT and ALLQUANTITY (Integers), and
	 * QUANTITY_BOOKING, UNITPRICE and WAREHOUSE_NAME (Strings).
	 */
	@Override
	public Vector SelectDataBooking(String ItemOrder,String SaleOrderID,String ProductID) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector result = new Vector();

		try {

			InitialContext ctxt = new InitialContext();
			// The data source is looked up again on every call, and no lookup result is cached
			// anywhere in the class.
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			// The STOCK_BOOKING join below can repeat a warehouse once per booking row of the
			// item; DISTINCT collapses the repeats whose selected columns are identical.
			sql.append(" SELECT DISTINCT ");
			
			sql.append(" WH.WAREHOUSE_CODE ");
			sql.append(" ,INV_CTRL.QUANTITY_AMT AS INSTOCK ");
			// The scalar subquery sums this item's bookings in the current warehouse only, and NVL
			// turns "no booking" into 0.
			sql.append(" ,NVL((SELECT SUM(SB.QUANTITY_BOOKING) AS QUANTITY_BOOKING FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = SALE_ITEM.SALE_ORDER_NO AND SB.ITEM_ORDER = SALE_ITEM.ITEM_ORDER AND SB.WAREHOUSE_CODE = WH.WAREHOUSE_CODE),0) AS BOOKING ");
			// There is no NVL here, so a null stock or reserve gives a null AVAILABLE, which
			// ResultSet.getInt later reads as 0.
			sql.append(" ,INV_CTRL.QUANTITY_AMT - INV_CTRL.QTY_RESERVE AS AVAILABLE ");
			sql.append(" ,SALE_ITEM.UNIT_PRICE ");
			sql.append(" ,WH.WAREHOUSE_NAME ");
			sql.append(" FROM INVENTORY_CONTROL INV_CTRL ");
			sql.append(" INNER JOIN WAREHOUSE WH ON WH.WAREHOUSE_CODE = INV_CTRL.WAREHOUSE_CODE ");
			// The sale order and item filter sits in the ON clause of a LEFT JOIN, so a warehouse
			// with stock still appears when no matching item row exists. In that case UNIT_PRICE
			// comes back null and BOOKING comes back 0.
			sql.append(" LEFT JOIN SALE_ORDER_ITEM SALE_ITEM ON SALE_ITEM.PRODUCT_ID = INV_CTRL.PRODUCT_ID AND  ");
			sql.append(" SALE_ITEM.SALE_ORDER_NO = ? AND SALE_ITEM.ITEM_ORDER = ? ");
			sql.append(" LEFT JOIN STOCK_BOOKING SB ON SB.SALE_ORDER_NO = SALE_ITEM.SALE_ORDER_NO AND SB.ITEM_ORDER = SALE_ITEM.ITEM_ORDER ");
			// Undelivered quantity from the joined booking row is added back to free stock.
			// Example: stock 10, reserve 10, booked 4, delivered 0 gives 0 + 4 > 0, so the
			// warehouse stays listed even though it looks fully reserved.
			sql.append(" WHERE INV_CTRL.PRODUCT_ID = ? AND NVL(INV_CTRL.QUANTITY_AMT,0) - NVL(INV_CTRL.QTY_RESERVE,0) + (NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) > 0 ");
			sql.append(" AND NVL(INV_CTRL.QUANTITY_AMT,0) > 0 ");
			sql.append(" ORDER BY WH.WAREHOUSE_CODE ");
	
			String dSql = String.valueOf(sql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;


			// Placeholders are bound in the order they appear in the SQL: the order number and the
			// item from the join, then the product in WHERE. This differs from the parameter order
			// of the method signature, where ItemOrder comes first.
			parameterIndex++;
			ps.setString(parameterIndex, SaleOrderID);
			parameterIndex++;
			ps.setString(parameterIndex, ItemOrder);
			parameterIndex++;
			ps.setString(parameterIndex, ProductID);

			logger.debug("-- [SelectDataBooking] - dSql : " + dSql);
			logger.debug("-- [SelectDataBooking] - SaleOrderID : " + SaleOrderID);
			logger.debug("-- [SelectDataBooking] - ItemOrder : " + ItemOrder);
			logger.debug("-- [SelectDataBooking] - ProductID : " + ProductID);

			rs = ps.executeQuery();

			HashMap hmResult = new HashMap();

			while (rs.next()) {
				// A fresh map per row keeps each Vector entry independent; reusing one map would
				// leave every entry pointing at the last row's values.
				hmResult = new HashMap();
				String WAREHOUSE_CODE = rs.getString("WAREHOUSE_CODE");
				int QUANTITY_AMT = rs.getInt("INSTOCK");
				// BOOKING is read as text while INSTOCK and AVAILABLE are read as ints, so callers
				// get a String for QUANTITY_BOOKING and Integers for the other two amounts.
				String QUANTITY_BOOKING = rs.getString("BOOKING");
				int ALLQUANTITY = rs.getInt("AVAILABLE");
				String UNITPRICE = rs.getString("UNIT_PRICE");
				String WAREHOUSE_NAME = rs.getString("WAREHOUSE_NAME");

				hmResult.put("WAREHOUSE_CODE", WAREHOUSE_CODE);
				hmResult.put("QUANTITY_AMT", QUANTITY_AMT);
				hmResult.put("QUANTITY_BOOKING", QUANTITY_BOOKING);
				hmResult.put("ALLQUANTITY", ALLQUANTITY);
				hmResult.put("UNITPRICE", UNITPRICE);
				hmResult.put("WAREHOUSE_NAME", WAREHOUSE_NAME);
				result.add(hmResult);

			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		finally {
			if (conn != null) {
				try {
					conn.commit();

				}
				catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			// Closing the connection releases it back to the data source; the nulling that follows
			// only clears the local references.
			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		logger.debug("-- [SelectDataBooking] - result : " + result);

		return result;
	}

	/**
	 * Returns a map whose single key AVAILABLE holds stock minus reserve plus bookingWarehouse.
	 * Example: stock 50, reserve 30, bookingWarehouse 10 gives 30. If no INVENTORY_CONTROL row
	 * matches, the map is empty. If several rows match, the last one wins because the map is
	 * rebuilt on each row.
	 */
	@Override
	public HashMap SelectAvailableInventoryByWarehouse(String ProductID, String WarehouseCode, int bookingWarehouse) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap hmResult = new HashMap();

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			// bookingWarehouse is bound as the first placeholder, so the booking quantity the
			// caller already holds is added before the result leaves the database. A null stock or
			// reserve makes the whole sum null, and getInt returns that as 0.
			sql.append(" SELECT (QUANTITY_AMT - QTY_RESERVE + ?) AS AVAILABLE FROM INVENTORY_CONTROL WHERE PRODUCT_ID = ? AND WAREHOUSE_CODE = ? ");
			String dSql = String.valueOf(sql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;

			parameterIndex++;
			ps.setInt(parameterIndex, bookingWarehouse);
			parameterIndex++;
			ps.setString(parameterIndex, ProductID);
			parameterIndex++;
			ps.setString(parameterIndex, WarehouseCode);

			logger.debug("-- [SelectDataBooking] - dSql : " + dSql);
			logger.debug("-- [SelectDataBooking] - bookingWarehouse : " + bookingWarehouse);
			logger.debug("-- [SelectDataBooking] - ProductID : " + ProductID);
			logger.debug("-- [SelectDataBooking] - WarehouseCode : " + WarehouseCode);

			rs = ps.executeQuery();
			while (rs.next()) {
				hmResult = new HashMap();
				int ALLQUANTITY = rs.getInt("AVAILABLE");
				hmResult.put("AVAILABLE", ALLQUANTITY);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		finally {
			if (conn != null) {
				try {
					conn.commit();

				}
				catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		logger.debug("-- [SelectReceipt] - result : " + hmResult);

		return hmResult;
	}

	/**
	 * Applies one item's per-warehouse booking amounts inside a single transaction. Any exception
	 * rolls back everything done so far and is then rethrown to the caller.
	 */
	@Override
	public void Fulfillment(String StringBookingDetail) throws Exception {
		
		logger.debug("-- Start [InsertBooking] - BeginBookID : " + StringBookingDetail);

		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		PreparedStatement ps3 = null;
		PreparedStatement ps5 = null;

		ResultSet rs = null;
		ResultSet rs1 = null;

        // Layout: SaleOrderID|ItemOrder|ProductID, then per warehouse WarehouseCode|Newvalue|Defaultvalue|UnitPrice
        String[] WarehouseCode = StringBookingDetail.split("[|]");
        // Each array comes from its own split, so all of them have the token count as their
        // length. The per-warehouse arrays act as output buffers filled from index 0. One entry is
        // written for every four tokens read, so they never run out of room.
        String[] Defaultvalue = StringBookingDetail.split("[|]");
        String[] Newvalue = StringBookingDetail.split("[|]");
        String[] UnitPrice = StringBookingDetail.split("[|]");
        String[] strArray = StringBookingDetail.split("[|]");
        int numrow = 0 ; 
        
        // The first three tokens are fixed fields; an input with fewer than three tokens throws
        // ArrayIndexOutOfBoundsException here.
        String SaleOrderID = strArray[0];
        String ItemOrder = strArray [1];
        String ProductID = strArray [2];
		logger.debug("-- Start [Fulfillment] - SaleOrderID : " + SaleOrderID);
		logger.debug("-- Start [Fulfillment] - ItemOrder : " + ItemOrder);
		logger.debug("-- Start [Fulfillment] - ProductID : " + ProductID);
  
        int i = 3;
        int j = 0;
        
        // Each pass consumes one four-token group. Example: "SO1|2|P9|W01|5|3|100|W02|2|0|null"
        // has 11 tokens, so it reads tokens 3 to 6, then 7 to 10, and leaves numrow at 2. A final
        // group of two or three tokens reads past the end and throws, while a single leftover
        // token is ignored. String.split also drops trailing empty fields, which shortens the
        // count.
        while(i <( strArray.length-1)){
        	WarehouseCode[j] = strArray[i];
            i++;
        	Newvalue[j] = strArray[i];
            i++;
        	Defaultvalue[j] = strArray[i];
            i++;
        	// A unit price given as the text null, in any case and with surrounding spaces, is
        	// stored as "0".
        	UnitPrice[j] = !strArray[i].trim().equalsIgnoreCase("null")?strArray[i]:"0";
            i++;
            logger.debug("-- Start [Fulfillment] - strArray.length : " + strArray.length);
    		logger.debug("-- Start [Fulfillment] - WarehouseCode : " + WarehouseCode[j] );
    		logger.debug("-- Start [Fulfillment] - Newvalue : " + Newvalue[j] );
    		logger.debug("-- Start [Fulfillment] - j : " + j );
    		logger.debug("-- Start [Fulfillment] - Defaultvalue : " + Defaultvalue[j] );
    		logger.debug("-- Start [Fulfillment] - UnitPrice : " + UnitPrice[j] );
        	j++;
        	numrow = j;
        }
        
        // Slots past the parsed groups still hold raw tokens from the split, so they are nulled.
        // The logging loop below skips null slots, while the database loop relies on numrow alone.
        for(;j<WarehouseCode.length;j++)
        {
        	WarehouseCode[j] = null;
        	Defaultvalue[j] = null;
        	Newvalue[j]= null;
        	UnitPrice[j]= null;
        }
        
		for(i=0; i<WarehouseCode.length; i++){
          if(WarehouseCode[i] != null){
        	logger.debug("-- Start [Fulfillment] - WarehouseCode : " + WarehouseCode[i] );
    		logger.debug("-- Start [Fulfillment] - Defaultvalue : " + Defaultvalue[i] );
    		logger.debug("-- Start [Fulfillment] - Newvalue : " + Newvalue[i] );
        }}
		
		logger.debug("-- Start [Fulfillment] - strArray.length : " + numrow );
		

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			// With auto-commit off, every booking, reserve recount and item update in this call
			// becomes visible only at the single commit at the end.
			conn.setAutoCommit(false);

			for (i = 0; i < numrow; i++) {
				
				// A non-numeric amount throws NumberFormatException, which reaches the catch block
				// and rolls back the earlier warehouses.
				int bookingWarehouse = Integer.parseInt(Newvalue[i]);
				// The booking's current quantity is passed in so that the reserve already held by
				// this booking counts as available again. This matters when an existing booking is
				// re-entered with a different amount.
				HashMap hInventory = this.SelectAvailableInventoryByWarehouse(ProductID, WarehouseCode[i], Integer.parseInt(Defaultvalue[i]));
				// The availability lookup runs on its own connection, outside this transaction. If
				// the warehouse has no inventory row, the map is empty and toString on the null
				// value throws NullPointerException, which rolls back the whole call.
				int Available = Integer.parseInt(hInventory.get("AVAILABLE").toString());
				int bookingReceipt = 0;
				
				// The request is clamped to between 0 and the available amount. With 8 available,
				// a request of 12 books 8, a request of 5 books 5, and a request of 0 or less
				// books 0.
				if(bookingWarehouse>Available){
					bookingReceipt = Available;
				}
				else if(bookingWarehouse>0)
				{
					bookingReceipt = bookingWarehouse;
				}
				else{
					bookingReceipt = 0;
				}
				
			    StringBuffer sql1 = new StringBuffer();
				sql1.append(" SELECT COUNT(*) AS NUM ");
				sql1.append(" FROM STOCK_BOOKING ");
				sql1.append(" WHERE ");
				// The existence check includes PRODUCT_ID as well as order, item and warehouse.
				sql1.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? AND WAREHOUSE_CODE = ? AND PRODUCT_ID = ? ");
				String dSql1 = String.valueOf(sql1);
				logger.debug("-- [Fulfillment] - sql : " +sql1);
				logger.debug("-- [Fulfillment] - SaleOrderID : " + SaleOrderID);
				logger.debug("-- [Fulfillment] - ItemOrder : " + ItemOrder);
				logger.debug("-- [Fulfillment] - WarehouseCode : " + WarehouseCode[i]);
				logger.debug("-- [Fulfillment] - ProductID : " + ProductID);

				ps1 = conn.prepareStatement(dSql1);
				int parameterIndex1 = 0;
				
				parameterIndex1++;
				ps1.setString(parameterIndex1, SaleOrderID);
				parameterIndex1++;
				ps1.setString(parameterIndex1, ItemOrder);
				parameterIndex1++;
				ps1.setString(parameterIndex1, WarehouseCode[i]);
				parameterIndex1++;
				ps1.setString(parameterIndex1, ProductID);
				
			
				rs1 = ps1.executeQuery();

				// COUNT(*) always returns exactly one row, so next() is called without checking
				// its result.
				rs1.next();
				logger.debug("-- [InsertSaleOrder] - Integer.parseInt(rs.getString(NUM)) : " + rs1.getInt("NUM"));
				logger.debug("-- [InsertSaleOrder] - Integer.parseInt(Newvalue[i]) : " + bookingReceipt);
				
				// A new booking row is created only when none exists and the clamped amount is
				// positive. When no row exists and the amount is 0, the UPDATE branch runs and
				// matches nothing, so no zero booking is stored.
				if(rs1.getInt("NUM") == 0  && bookingReceipt > 0){
					
					StringBuffer sql2 =  new StringBuffer();
					sql2.append(" INSERT INTO STOCK_BOOKING");
					sql2.append(" (BOOKING_ID,BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QUANTITY_BOOKING,QUANTITY_DELIVERED)");
					sql2.append(" SELECT ");
					// BOOKING_ID is one more than the table's current maximum, or 1 when the table
					// is empty. QUANTITY_DELIVERED starts at 0, and the organization and product
					// are copied from the sale order item. If that item row is missing, the INSERT
					// adds nothing.
					sql2.append(" (SELECT nvl(MAX(BOOKING_ID),0)+1 FROM STOCK_BOOKING),CURRENT_TIMESTAMP AS BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,?,PRODUCT_ID,ORGANIZE_ID,?,0 ");
					sql2.append(" FROM ");
					sql2.append(" SALE_ORDER_ITEM ");
					sql2.append(" WHERE ");
					sql2.append(" ITEM_ORDER = ? ");
					sql2.append(" AND ");
					sql2.append(" SALE_ORDER_NO = ? ");
					
					String dSql2 = String.valueOf(sql2);
					logger.debug("-- [Fulfillment] - sql : " +sql2+"--Fulfillment : "+"--SaleOrderID : "+ SaleOrderID );
					logger.debug("--WarehouseCode : "+WarehouseCode[i]);
					logger.debug("Newvalue : " + bookingReceipt +"--ItemOrder : " + ItemOrder );

					ps2 = conn.prepareStatement(dSql2);
					int parameterIndex2 = 0;
					
					parameterIndex2++;
					ps2.setString(parameterIndex2, WarehouseCode[i]);
					parameterIndex2++;
					ps2.setInt(parameterIndex2, bookingReceipt);
					parameterIndex2++;
					ps2.setString(parameterIndex2, ItemOrder);
					parameterIndex2++;
					ps2.setString(parameterIndex2, SaleOrderID);
					
					ps2.executeUpdate();
					ps2.close();




				}
				else
				{
					StringBuffer sql5 = new StringBuffer();
					sql5.append(" UPDATE STOCK_BOOKING");
					sql5.append(" SET ");
					// The clamped amount replaces the stored booking rather than being added to
					// it. Example: an existing 6 re-entered as 4 leaves 4, and an amount of 0
					// keeps the row with a booking of 0.
					sql5.append(" QUANTITY_BOOKING = ? ,UPDATE_DATE = (CURRENT_TIMESTAMP) ");
					sql5.append(" WHERE ");
					sql5.append(" SALE_ORDER_NO = ? ");
					sql5.append(" AND ");
					sql5.append(" ITEM_ORDER = ? ");
					sql5.append(" AND ");
					sql5.append(" WAREHOUSE_CODE = ? ");
					
					String dSql5 = String.valueOf(sql5);

					logger.debug("-- [InsertSaleOrder] - sql : " +sql5);
				
					ps5 = conn.prepareStatement(dSql5);
					int parameterIndex5 = 0;
					
					parameterIndex5++;
					ps5.setInt(parameterIndex5,bookingReceipt);
					parameterIndex5++;
					ps5.setString(parameterIndex5,SaleOrderID);
					parameterIndex5++;
					ps5.setString(parameterIndex5,ItemOrder);
					parameterIndex5++;
					ps5.setString(parameterIndex5,WarehouseCode[i]);
			        
					ps5.executeUpdate();
					ps5.close();


				}
				
				bookingWarehouse = bookingWarehouse - bookingReceipt;
				
				StringBuffer sql6 = new StringBuffer();
				sql6.append(" UPDATE INVENTORY_CONTROL INV ");
				sql6.append(" SET ");
				// The reserve is recomputed from every booking of the product in this warehouse,
				// as booked minus delivered, and NVL makes it 0 when there is none. Example:
				// bookings 8 with 2 delivered and 5 with 0 delivered give 11. This runs on the
				// same connection after the insert or update, so it counts that uncommitted
				// change.
				sql6.append(" INV.QTY_RESERVE = nvl((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) FROM STOCK_BOOKING SB WHERE SB.PRODUCT_ID = ? AND SB.WAREHOUSE_CODE = ?),0),INV.UPDATE_DATE = (CURRENT_TIMESTAMP) ");
				sql6.append(" WHERE ");
				sql6.append(" INV.PRODUCT_ID = ? ");
				sql6.append(" AND ");
				sql6.append(" INV.WAREHOUSE_CODE = ? ");
				
				String dSql6 = String.valueOf(sql6);

				logger.debug("-- [InsertSaleOrder] - sql : " +sql6);
				logger.debug("-- [InsertSaleOrder] - ProductID : " + ProductID);
				logger.debug("-- [InsertSaleOrder] - WarehouseCode : " + WarehouseCode[i]);
				
				// ps5 is reused here; the statement it held for the update was already closed, so
				// nothing is left open.
				ps5 = conn.prepareStatement(dSql6);
				int parameterIndex6 = 0;
				
				parameterIndex6++;
				ps5.setString(parameterIndex6, ProductID);
				parameterIndex6++;
				ps5.setString(parameterIndex6,WarehouseCode[i]);
				parameterIndex6++;
				ps5.setString(parameterIndex6,ProductID);
				parameterIndex6++;
				ps5.setString(parameterIndex6,WarehouseCode[i]);
		        
				ps5.executeUpdate();
				ps5.close();
				// The count statement and its result are closed on every pass, because the next
				// pass assigns new ones to the same variables. The later close in finally is then
				// a no-op.
				closeStatement(rs1, ps1);

			}
				StringBuffer sql5 = new StringBuffer();
				sql5.append(" UPDATE SALE_ORDER_ITEM s");
				sql5.append(" SET ");
				// INSTOCK_QUANTITY becomes the undelivered booked total for the item across all
				// warehouses, or 0 when the item has no bookings.
				sql5.append(" (s.INSTOCK_QUANTITY) = nvl((select SUM(NVL(STOCK_BOOKING.QUANTITY_BOOKING,0) - NVL(STOCK_BOOKING.QUANTITY_DELIVERED,0)) FROM STOCK_BOOKING  WHERE STOCK_BOOKING.SALE_ORDER_NO = ? AND STOCK_BOOKING.ITEM_ORDER = ?),0),UPDATE_DATE = (CURRENT_TIMESTAMP) ");
				sql5.append(" WHERE ");
				sql5.append(" SALE_ORDER_NO = ? ");
				sql5.append(" AND ");
				sql5.append(" ITEM_ORDER = ? ");
				String dSql5 = String.valueOf(sql5);

				logger.debug("-- [InsertSaleOrder] - sql : " +sql5);
			
				ps5 = conn.prepareStatement(dSql5);
				int parameterIndex5 = 0;
				
				parameterIndex5++;
				ps5.setString(parameterIndex5,SaleOrderID);
				parameterIndex5++;
				ps5.setString(parameterIndex5,ItemOrder);
				parameterIndex5++;
				ps5.setString(parameterIndex5,SaleOrderID);
				parameterIndex5++;
				ps5.setString(parameterIndex5,ItemOrder);
				ps5.executeUpdate();
				conn.commit();


		} catch (Exception e) {
			e.printStackTrace();
			// A failed rollback is only logged, so the exception that caused it is still the one
			// rethrown.
			if (conn != null) {
				try {
					conn.rollback();
				}
				catch (Exception re) {
					logger.debug("-- [Fulfillment] - rollback : " + re);
				}
			}
			throw e;
		}

		finally {
			closeStatement(rs1, ps1);
			closeStatement(null, ps2);
			closeStatement(null, ps5);
			if (conn != null) {
				try {
					// Auto-commit is restored before the connection is closed, so the connection
					// goes back to the data source in its default mode.
					conn.setAutoCommit(true);

				}
				catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
	
	}

	/**
	 * Returns one string that concatenates, in PRIORITY order, a record
	 * "SUPPLIER_ID|SUPPLIER_CODE|SUPPLIER_NAME|QUANTITY|*" for each supplier of the item's
	 * product. Example: "S1|C1|N1|0|*S2|C2|N2|5|*". It returns an empty string when no rows match.
	 */
	@Override
	public String GetSupplier(String ItemOrder, String SaleOrderID)
			throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result="";

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" SALE_ORDER_ITEM.SALE_ORDER_NO, SALE_ORDER_ITEM.ITEM_ORDER,SALE_ORDER_ITEM.PRODUCT_ID,PRODUCT_SUPPLER_PRICE.SUPPLIER_ID,SUPPLIER_NAME,nvl(F.QUANTITY,0) AS QUANTITY,SUPPLIER_CODE ");
			sql.append(" FROM ");
			sql.append(" SALE_ORDER_ITEM ");
			sql.append(" INNER JOIN PRODUCT_SUPPLER_PRICE ON SALE_ORDER_ITEM.PRODUCT_ID = PRODUCT_SUPPLER_PRICE.PRODUCT_ID ");
			// The order and item filter is placed in an INNER JOIN condition, so it limits rows
			// exactly as a WHERE clause would. Only products that have supplier price rows produce
			// output.
			sql.append(" INNER JOIN SUPPLIER_INFO ON SUPPLIER_INFO.SUPPLIER_ID = PRODUCT_SUPPLER_PRICE.SUPPLIER_ID AND SALE_ORDER_NO = ? AND ITEM_ORDER = ? ");
			// Only open requisitions, with PO_FLAG 'N', are joined, and nvl reports 0 for a
			// supplier that has none.
			sql.append(" LEFT JOIN FULFILLMENT_PO F ON F.SUPPLIER_ID = PRODUCT_SUPPLER_PRICE.SUPPLIER_ID AND F.SALE_ORDER_NO = SALE_ORDER_ITEM.SALE_ORDER_NO AND F.ITEM_ORDER = SALE_ORDER_ITEM.ITEM_ORDER AND F.PO_FLAG = 'N' ");
			sql.append(" ORDER BY ");
			sql.append(" PRIORITY ");
			String dSql = String.valueOf(sql);

			ps = conn.prepareStatement(dSql);
			logger.debug("-- [GetSupplier] - dSql : " + dSql);
			int parameterIndex = 0;


			parameterIndex++;
			// Binding follows placeholder order, order number first, which is the reverse of the
			// method's parameter list.
			ps.setString(parameterIndex, SaleOrderID);
			parameterIndex++;
			ps.setString(parameterIndex, ItemOrder);



			rs = ps.executeQuery();

			while (rs.next()) {
				
				// A null column is concatenated as the text "null", and every record ends with
				// "|*", including the last one.
				result = result  + rs.getString("SUPPLIER_ID") + "|" + rs.getString("SUPPLIER_CODE") + "|" + rs.getString("SUPPLIER_NAME")+ "|" + rs.getString("QUANTITY") +"|*";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		finally {
			if (conn != null) {
				try {
					conn.commit();

				}
				catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}
		logger.debug("-- [SelectDataBooking] - result : " + result);

		return result;
	}

	/**
	 * Expects "SaleOrderNo*ItemOrder" followed by supplier and quantity pairs. Example:
	 * "SO1*2|S1|10|S2|0" gives n = 5 and two pairs. For each pair it inserts or updates the open
	 * FULFILLMENT_PO row, then refreshes FULFILL_QUANTITY on the item.
	 */
	@Override
	public void InsertUpdatePOTemp(String StringPODetail) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// The first token must contain '*'; without it, index 1 throws
		// ArrayIndexOutOfBoundsException.
		String SaleOrderNo = StringPODetail.split("[|]")[0].split("[*]")[0];
		String ItemOrder = StringPODetail.split("[|]")[0].split("[*]")[1];
		
		int n = StringPODetail.split("[|]").length;
		
        String[] temp = StringPODetail.split("[|]");
        String[] Supplier = StringPODetail.split("[|]");
        String[] Requisition = StringPODetail.split("[|]");
        
        int i = 1;
        int j = 0;
        
        // Each pass takes two tokens. With an even n the last supplier has no quantity, and
        // reading temp[n] throws.
        while(i <(n)){
        	Supplier[j] = temp[i];
            i++;
        	Requisition[j] = temp[i];
            i++;
        	j++;
        }
        
		logger.debug("-- [InsertUpdatePOTemp] - SaleOrderNo : " + StringPODetail);
		logger.debug("-- [InsertUpdatePOTemp] - SaleOrderNo : " + SaleOrderNo);
		logger.debug("-- [InsertUpdatePOTemp] - ItemOrder : " + ItemOrder);
		logger.debug("-- [InsertUpdatePOTemp] - Supplier : " + Supplier[0]);
		logger.debug("-- [InsertUpdatePOTemp] - Requisition : " + Requisition[0]);
		logger.debug("-- [InsertUpdatePOTemp] - Supplier : " + Supplier[1]);
		logger.debug("-- [InsertUpdatePOTemp] - Requisition : " + Requisition[1]);
		logger.debug("-- [InsertUpdatePOTemp] - Requisition : " + Supplier.length);
		logger.debug("-- [InsertUpdatePOTemp] - Requisition : " + (n-1)/2);

		try {

			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();

			// (n-1)/2 is the number of complete pairs; for the example above it is 2.
			for(i=0;i<(n-1)/2;i++){

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" COUNT(*) AS NUMROW ");
			sql.append(" FROM ");
			sql.append(" FULFILLMENT_PO ");
			sql.append(" WHERE ");
			sql.append(" SALE_ORDER_NO = ? ");
			sql.append(" AND ");
			sql.append(" ITEM_ORDER= ? ");
			sql.append(" AND ");
			sql.append(" SUPPLIER_ID = ? ");
			sql.append(" AND ");
			sql.append(" PO_FLAG = 'N' ");

			String dSql = String.valueOf(sql);

			logger.debug("-- [InsertUpdatePOTemp] - sql : " + sql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			logger.debug("-- [InsertUpdatePOTemp] - SaleOrderNo : " + SaleOrderNo);
			logger.debug("-- [InsertUpdatePOTemp] - ItemOrder : " + ItemOrder);
			logger.debug("-- [InsertUpdatePOTemp] - Supplier : " + Supplier[i]);

			parameterIndex++;
			ps.setString(parameterIndex, SaleOrderNo);
			parameterIndex++;
			ps.setString(parameterIndex, ItemOrder);
			parameterIndex++;
			ps.setString(parameterIndex, Supplier[i]);

			rs = ps.executeQuery();

			rs.next();

				logger.debug("-- [InsertUpdatePOTemp] - rs.getInt : " + rs.getString("NUMROW"));
				// A new row is inserted only for a positive quantity when no open row exists. The
				// count is read once before any insert, so a row inserted here does not also
				// trigger the update below.
				if(Integer.parseInt(Requisition[i]) > 0 && Integer.parseInt(rs.getString("NUMROW")) == 0){
					StringBuffer sql2 = new StringBuffer();
					
					sql2.append(" INSERT INTO FULFILLMENT_PO ");
					sql2.append(" (REQ_NO,ORGANIZE_ID,SALE_ORDER_NO,ITEM_ORDER,SUPPLIER_ID,PRODUCT_ID,QUANTITY,PO_FLAG,CREATE_DATE) ");
					// REQ_NO is one more than the current maximum, or 1 when the table is empty.
					// The quantity is bound as text, and the organization and product are copied
					// from the item row.
					sql2.append(" SELECT nvl((select MAX(REQ_NO) FROM FULFILLMENT_PO ),0)+1 as REQ,S.ORGANIZE_ID,S.SALE_ORDER_NO,S.ITEM_ORDER,?,S.PRODUCT_ID,?,'N',CURRENT_TIMESTAMP AS CREATE_DATE");
					sql2.append(" FROM ");
					sql2.append(" SALE_ORDER_ITEM S ");
					sql2.append(" WHERE ");
					sql2.append(" SALE_ORDER_NO = ? ");
					sql2.append(" AND ");
					sql2.append(" ITEM_ORDER= ? ");
	

					String dSql2 = String.valueOf(sql2);
					ps = conn.prepareStatement(dSql2);
					int parameterIndex2 = 0;



					parameterIndex2++;
					ps.setString(parameterIndex2, Supplier[i]);
					parameterIndex2++;
					ps.setString(parameterIndex2, Requisition[i]);
					parameterIndex2++;
					ps.setString(parameterIndex2, SaleOrderNo);
					parameterIndex2++;
					ps.setString(parameterIndex2, ItemOrder);
					ps.executeUpdate();
					ps.close();
					
				}
				// An existing open row is always overwritten, even with 0, so a zero quantity
				// keeps the row rather than removing it.
				if(Integer.parseInt(rs.getString("NUMROW")) > 0 ){
					
					StringBuffer sql2 = new StringBuffer();
					sql2.append(" UPDATE FULFILLMENT_PO ");
					sql2.append(" SET ");
					sql2.append(" QUANTITY = ?,UPDATE_DATE = (CURRENT_TIMESTAMP) ");
					sql2.append(" WHERE ");
					sql2.append(" SALE_ORDER_NO = ? ");
					sql2.append(" AND ");
					sql2.append(" ITEM_ORDER = ? ");
					sql2.append(" AND ");
					sql2.append(" SUPPLIER_ID = ? ");
					sql2.append(" AND ");
					sql2.append(" PO_FLAG = 'N' ");
					String dSql2 = String.valueOf(sql2);

					logger.debug("-- [InsertUpdatePOTemp] - sql : " +sql2);
				
					ps = conn.prepareStatement(dSql2);
					int parameterIndex2 = 0;
					logger.debug("-- [InsertUpdatePOTemp] - sql : " +Requisition[i]);
					logger.debug("-- [InsertUpdatePOTemp] - sql : " +SaleOrderNo);
					logger.debug("-- [InsertUpdatePOTemp] - sql : " +ItemOrder);
					logger.debug("-- [InsertUpdatePOTemp] - sql : " +Supplier[i]);
			        
					
					parameterIndex2++;
					ps.setString(parameterIndex2,Requisition[i]);
					parameterIndex2++;
					ps.setString(parameterIndex2,SaleOrderNo);
					parameterIndex2++;
					ps.setString(parameterIndex2,ItemOrder);
					parameterIndex2++;
					ps.setString(parameterIndex2,Supplier[i]);
			        
					ps.executeUpdate();
					ps.close();
				}
				// ps may now point at the insert or update statement, so the count statement is
				// reached through its result set. Closing a statement also closes that result set.
				rs.getStatement().close();
			
			
			
			}
			
			StringBuffer sql5 = new StringBuffer();
			sql5.append(" UPDATE SALE_ORDER_ITEM s");
			sql5.append(" SET ");
			// FULFILL_QUANTITY sums every FULFILLMENT_PO quantity for the item, whatever its
			// PO_FLAG, and is 0 when there are no rows.
			sql5.append(" (s.FULFILL_QUANTITY) = nvl((select SUM(FULFILLMENT_PO.QUANTITY) FROM FULFILLMENT_PO  WHERE FULFILLMENT_PO.SALE_ORDER_NO = ? AND FULFILLMENT_PO.ITEM_ORDER = ?),0),UPDATE_DATE = (CURRENT_TIMESTAMP) ");
			sql5.append(" WHERE ");
			sql5.append(" SALE_ORDER_NO = ? ");
			sql5.append(" AND ");
			sql5.append(" ITEM_ORDER = ? ");
			String dSql5 = String.valueOf(sql5);

			logger.debug("-- [InsertSaleOrder] - sql : " +sql5);
		
			ps = conn.prepareStatement(dSql5);
			int parameterIndex5 = 0;
			
			parameterIndex5++;
			ps.setString(parameterIndex5,SaleOrderNo);
			parameterIndex5++;
			ps.setString(parameterIndex5,ItemOrder);
			parameterIndex5++;
			ps.setString(parameterIndex5,SaleOrderNo);
			parameterIndex5++;
			ps.setString(parameterIndex5,ItemOrder);
			
			ps.executeUpdate();



		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		finally {
			if (conn != null) {
				try {
					conn.commit();

				}
				catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				}
				catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;

		}		
	}
}
