/*
 * Reads and updates delivery, sale order, stock booking, receipt and inventory tables through JDBC
 * for delivery processing. Each method looks up the DataSource bound at
 * "java:comp/env/jdbc/application" through JNDI, opens its own connection, runs parameterized SQL,
 * and closes the result set, statement and connection in finally, so nothing is shared between
 * calls but the logger. Read methods turn each row into a HashMap keyed by column name and collect
 * the maps in a Vector, or join values into one string. GetStockData returns the booking, receipt,
 * purchase order and warehouse columns that match UpdateAllTable's parameters, including the '-1'
 * receipt marker that UpdateAllTable checks for. UpdateAllTable applies all of its statements in
 * one transaction, while the other methods call commit in finally.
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
 * Holds no state beyond the logger, so the methods can be called in any order and from separate
 * requests; each call acquires and releases its own connection.
 */
public class DeliveryImpl implements DeliveryDAO{
	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Returns one map per DELIVERY_SALE_ITEM row of the delivery. All five values are read with
	 * getString, so quantities come back as text, and an unknown delivery id gives an empty
	 * Vector. Exceptions are printed and rethrown, with the finally block still committing and
	 * closing.
	 */
	public Vector GetDeliveryData(String DeliveryID) throws Exception
	{
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		String result ="";
		Vector dataV = new Vector();
		
		try
		{
		
			InitialContext ctxt = new InitialContext();
		
			// The java:comp/env prefix resolves the name in the component's environment naming
			// context rather than the global one.
			DataSource ds =(javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" SALE_ORDER_NO,PICKUP_QTY_AMT, ");
			sql.append(" REF_ITEM_ORDER,PRODUCT_ID,WAREHOUSE_CODE ");
			sql.append(" FROM ");
			sql.append(" DELIVERY_SALE_ITEM ");
			sql.append(" WHERE ");
			// Rows with a zero or null pickup quantity are filtered out here, so items with
			// nothing picked up never reach the caller.
			sql.append(" DELIVERY_ID = ? AND PICKUP_QTY_AMT <> 0 AND PICKUP_QTY_AMT IS NOT NULL ");	
			
			String dSql = sql.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql);
	        	// JDBC parameter indexes start at 1, which is why the counter is incremented
	        	// before its first use.
	        	int parameterIndex = 0;
			parameterIndex++;	
			ps.setString(parameterIndex, DeliveryID);
	
			logger.debug("--sql : "+ sql);
			
			 rs = ps.executeQuery();
			 
			
		  	while(rs.next()) {
		  	
		  		// A new map is created for each row so that entries already added to the Vector
		  		// are not overwritten.
		  		HashMap Ddata = new HashMap();
		  		
	  			Ddata.put("SALE_ORDER_NO", rs.getString("SALE_ORDER_NO"));
	  			Ddata.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT"));	
	  			Ddata.put("REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER"));	
	  			Ddata.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));	  			
	  			Ddata.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));	  			
	  			
	  			dataV.add(Ddata);
	  			
	  			logger.debug("--SALE_ORDER_NO : "+rs.getString("SALE_ORDER_NO"));
	  			logger.debug("--PICKUP_QTY_AMT : "+rs.getString("PICKUP_QTY_AMT"));
	  			logger.debug("--REF_ITEM_ORDER : "+rs.getString("REF_ITEM_ORDER"));
	  			logger.debug("--PRODUCT_ID : "+rs.getString("PRODUCT_ID"));
		  	}
		  	
		}catch(Exception e)
		{
			e.printStackTrace();
		throw e;}
		finally
		{
			// Commit runs before the result set and statement are closed. An exception from the
			// commit is rethrown after the closes; one thrown in any close propagates from finally
			// and skips the closes after it.
			Exception commitErr = null;
			if(conn!=null)
			{
				try
				{
					conn.commit();
				}
				catch(Exception e)
				{commitErr = e;}
			}
			
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(Exception e)
				{throw e;}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			rs=null;
			ps=null;
			if(commitErr!=null)
				throw commitErr;
		}
	return dataV;
	
	}
	
	/**
	 * Lists the bookings of one sale order item in one warehouse that still have undelivered
	 * quantity, each paired with receipts of that product and warehouse that still hold stock. The
	 * inner join on INVENTORY_CONTROL returns no rows when that product and warehouse has no
	 * positive QUANTITY_AMT. A booking appears once for each matching receipt row. RECEIPT_DATE is
	 * used only for ordering and is not put into the maps.
	 */
	public Vector GetStockData(String Saleorder,String Warehouse,String ProductID,String Itemorder) throws Exception
	{
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		Vector dataV = new Vector();
		
		try
		{
		
			InitialContext ctxt = new InitialContext();
		
			DataSource ds =(javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ");
			// QTY_ONHAND is the booking's remaining quantity, not the receipt's stock; for
			// example, 10 booked minus 4 delivered gives 6. When the left joins find nothing,
			// RECEIPT_ID and PURCHASE_ORDER_NO each default to '-1' and RECEIPT_DATE defaults to
			// the current time.
			sql.append(" SB.BOOKING_ID,SB.SALE_ORDER_NO,SB.WAREHOUSE_CODE,SB.PRODUCT_ID,SB.QUANTITY_BOOKING-SB.QUANTITY_DELIVERED AS QTY_ONHAND,NVL(RP.RECEIPT_ID,'-1') AS RECEIPT_ID,NVL(RP.RECEIPT_DATE,CURRENT_TIMESTAMP) AS RECEIPT_DATE, NVL(SR.DOC_NO,'-1') AS PURCHASE_ORDER_NO ");
			sql.append(" FROM STOCK_BOOKING SB ");
			sql.append(" INNER JOIN INVENTORY_CONTROL INV_CTRL ON INV_CTRL.PRODUCT_ID = SB.PRODUCT_ID AND INV_CTRL.WAREHOUSE_CODE = SB.WAREHOUSE_CODE AND INV_CTRL.QUANTITY_AMT > 0 ");
			sql.append(" LEFT JOIN STOCK_RECIEPT SR ON SR.PRODUCT_ID = INV_CTRL.PRODUCT_ID AND SR.WAREHOUSE_CODE = INV_CTRL.WAREHOUSE_CODE AND SR.QTY_ONHAND > 0 ");
			sql.append(" LEFT JOIN RECEIPT_PRODUCT RP ON SR.RECEIPT_ID = RP.RECEIPT_ID AND RP.STATUS IN ('C','W') ");
			sql.append(" WHERE ");
			sql.append(" SB.PRODUCT_ID = ? AND SB.WAREHOUSE_CODE = ? AND SB.SALE_ORDER_NO = ? AND SB.ITEM_ORDER = ? AND SB.QUANTITY_BOOKING-SB.QUANTITY_DELIVERED > 0 ");	
			// The Vector is in receipt-date order with the oldest first, then ordered by receipt
			// id. Rows without a receipt carry the current time, so they sort after receipts dated
			// earlier.
			sql.append(" ORDER BY RECEIPT_DATE,RECEIPT_ID ");
			
			String dSql = sql.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql);
	        	int parameterIndex = 0;
			parameterIndex++;	
			// The bind order follows the placeholders in the WHERE clause (product, warehouse,
			// sale order, item order), not the order of the method's parameters.
			ps.setString(parameterIndex, ProductID);
			parameterIndex++;	
			ps.setString(parameterIndex, Warehouse);
			parameterIndex++;	
			ps.setString(parameterIndex, Saleorder);
			parameterIndex++;	
			ps.setString(parameterIndex, Itemorder);
	
			logger.debug("--sql : "+ sql);
			logger.debug("-GetStockData-Warehouse : "+ Warehouse);
			logger.debug("-GetStockData-ProductID : "+ ProductID);	   					
			
			 rs = ps.executeQuery();
			 
			
		  	while(rs.next()) {
		  	
		  		HashMap Ddata = new HashMap();
		  		
	  			Ddata.put("BOOKING_ID", rs.getString("BOOKING_ID"));	
	  			Ddata.put("PURCHASE_ORDER_NO", rs.getString("PURCHASE_ORDER_NO"));	  			
	  			Ddata.put("RECEIPT_ID", rs.getString("RECEIPT_ID"));	
	  			Ddata.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));	  			
	  			Ddata.put("QTY_ONHAND", rs.getString("QTY_ONHAND"));	
	  			Ddata.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));	  			
	  			dataV.add(Ddata);
	  			
	  			logger.debug("--RECEIPT_ID : "+rs.getString("RECEIPT_ID"));
	  			logger.debug("--PRODUCT_ID : "+rs.getString("PRODUCT_ID"));
	  			logger.debug("--QTY_ONHAND : "+rs.getString("QTY_ONHAND"));
	  			logger.debug("--WAREHOUSE_CODE : "+rs.getString("WAREHOUSE_CODE"));
		  	}
		  	
		}catch(Exception e)
		{
			e.printStackTrace();
		throw e;}
		finally
		{
			// Commits and then closes, as GetDeliveryData does, but an exception from commit is
			// thrown at once instead of being held until after the closes.
			if(conn!=null)
			{
				try
				{
					conn.commit();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(Exception e)
				{throw e;}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			rs=null;
			ps=null;
		}
	return dataV;
	
	}
	
	
	/**
	 * Joins the SALE_ORDER_NO of every DELIVERY_SALE_ORDER row for the delivery into one string,
	 * with each value followed by '|'. For example, rows SO1 and SO2 give "SO1|SO2|", and no rows
	 * give "". A null column appears as "null|" through string concatenation. Row order is not
	 * fixed because the query has no ORDER BY.
	 */
	public String GetSaleOrderFromDO(String DeliveryID) throws Exception
	{
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		String result ="";
		
		try
		{
		
			InitialContext ctxt = new InitialContext();
		
			DataSource ds =(javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" SALE_ORDER_NO ");
			sql.append(" FROM ");
			sql.append(" DELIVERY_SALE_ORDER ");
			sql.append(" WHERE ");
			sql.append(" DELIVERY_ID = ? ");	
			
			String dSql = sql.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql);
	        	int parameterIndex = 0;
			parameterIndex++;	
			ps.setString(parameterIndex, DeliveryID);
	
			logger.debug("--sql : "+ sql);
			
			 rs = ps.executeQuery();
			 
			
		  	while(rs.next()) {
		  	
		  		result = result + rs.getString("SALE_ORDER_NO")+"|";
		  		logger.debug("--result : "+result);
		  	}
		  	
		}catch(Exception e)
		{
			e.printStackTrace();
		throw e;}
		finally
		{
			if(conn!=null)
			{
				try
				{
					conn.commit();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(Exception e)
				{throw e;}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			rs=null;
			ps=null;
		}
		logger.debug("-- [GetSaleOrderFromDO] - result : "+result);
	return result;
	
	}
	
	/**
	 * Posts one delivered quantity, Onhand2, for one booking and sale order item. In a single
	 * transaction it updates receipt stock, the booking, the sale order item, the delivery status,
	 * the sale order status and the inventory totals. Every quantity change in the statements
	 * below uses Onhand2.
	 */
	public void UpdateAllTable(String DeliveryID,String RCid,String Warehouse,String ProductID,int Onhand,String Saleorder,String Itemorder,int Onhand2,String PONO,String BookingID) throws Exception
	{
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		int num=0;
		boolean autoCommit = true;
		String result ="";
		
		
		try
		{
		
			InitialContext ctxt = new InitialContext();
		
			DataSource ds =(javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			
			conn = ds.getConnection();
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			
			// RCid '-1' is the marker GetStockData returns when a booking has no receipt. In that
			// case no STOCK_RECIEPT row is decremented. The comparison ignores case and throws
			// NullPointerException if RCid is null.
			if(!RCid.equalsIgnoreCase("-1"))
			{
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE STOCK_RECIEPT ");	
				sql.append(" SET ");	
				sql.append(" QTY_ONHAND = QTY_ONHAND-?,UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE ");	
				// The row is matched by receipt, product, warehouse and DOC_NO. PONO is expected
				// to hold the value GetStockData reports as PURCHASE_ORDER_NO. If no row matches,
				// the update changes nothing and raises no error.
				sql.append(" RECEIPT_ID = ? AND PRODUCT_ID = ? AND WAREHOUSE_CODE = ? AND DOC_NO = ? ");
				
				String dSql = sql.toString();
			
				ps = null;
				
		        	ps = conn.prepareStatement(dSql);
		        	int parameterIndex = 0;			
		        	parameterIndex++;	
		        	ps.setInt(parameterIndex, Onhand2);
		        	parameterIndex++;	
				ps.setString(parameterIndex, RCid);
				parameterIndex++;	
				ps.setString(parameterIndex, ProductID);
				parameterIndex++;	
				ps.setString(parameterIndex, Warehouse);
				parameterIndex++;	
				ps.setString(parameterIndex, PONO);
		
				logger.debug("--sql : "+ sql);
				logger.debug("--RCid : "+ RCid);
				logger.debug("--ProductID : "+ ProductID);
				logger.debug("--Warehouse : "+ Warehouse);
				logger.debug("--PONO : "+ PONO);
				
				
				ps.executeUpdate();
			}
			
			StringBuffer sql0 = new StringBuffer();
			sql0.append(" UPDATE STOCK_BOOKING ");	
			sql0.append(" SET ");	
			sql0.append(" QUANTITY_DELIVERED = QUANTITY_DELIVERED+?,UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql0.append(" WHERE ");	
			sql0.append(" BOOKING_ID = ? ");
			
			String dSql0 = sql0.toString();
			// ps is still null here when the receipt update was skipped, which is why the close is
			// guarded.
			if(ps!=null) ps.close();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql0);
	        	int parameterIndex0 = 0;			
	        	parameterIndex0++;	
	        	// The booking's delivered count grows by the posted quantity. This lowers
	        	// QUANTITY_BOOKING - QUANTITY_DELIVERED, which GetStockData filters on and which
	        	// the reserve total below sums.
	        	ps.setInt(parameterIndex0, Onhand2);
	        	parameterIndex0++;	
				ps.setString(parameterIndex0, BookingID);				
		
	
				ps.executeUpdate();
			
			StringBuffer sql2 = new StringBuffer();
			if(ps!=null) ps.close();
			sql2.append(" UPDATE SALE_ORDER_ITEM ");
			sql2.append(" SET ");
			sql2.append(" DELIVER_QUANTITY = DELIVER_QUANTITY + ?,UPDATE_DATE = CURRENT_TIMESTAMP, INSTOCK_QUANTITY = INSTOCK_QUANTITY - ?, ");
			// Each scalar subquery selects the bound quantity itself rather than a column, so it
			// only tests whether a receipt row with this receipt id and item order exists. If one
			// exists, RECEIVE_QUANTITY and FULFILL_QUANTITY drop by Onhand2; otherwise NVL turns
			// the missing result into 0 and they stay as they are.
			sql2.append(" RECEIVE_QUANTITY = RECEIVE_QUANTITY - (NVL((SELECT ? AS QTY_ONHAND FROM STOCK_RECIEPT SR WHERE SR.RECEIPT_ID = ? AND SR.ITEM_ORDER = ?), 0)),");
			sql2.append(" FULFILL_QUANTITY = FULFILL_QUANTITY - (NVL((SELECT ? AS QTY_ONHAND FROM STOCK_RECIEPT SR WHERE SR.RECEIPT_ID = ? AND SR.ITEM_ORDER = ?), 0))");
			sql2.append(" WHERE ");
			sql2.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? ");
			
			String dSql2 = sql2.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql2);
	        	int parameterIndex2 = 0;
	        	// The ten placeholders are bound in text order: the delivered, in-stock and first
	        	// subquery quantities, then receipt id and item order, then the second subquery
	        	// quantity, receipt id and item order, and last the sale order and item order of
	        	// the WHERE clause.
	        	parameterIndex2++;	
	        	ps.setInt(parameterIndex2, Onhand2);
	        	parameterIndex2++;	
	        	ps.setInt(parameterIndex2, Onhand2);
	        	parameterIndex2++;	
	        	ps.setInt(parameterIndex2, Onhand2);	        	
	        	parameterIndex2++;	
	        	ps.setString(parameterIndex2, RCid);
	        	parameterIndex2++;	
	        	ps.setString(parameterIndex2, Itemorder);
	        	parameterIndex2++;	
	        	ps.setInt(parameterIndex2, Onhand2);
	        	parameterIndex2++;	
	        	ps.setString(parameterIndex2, RCid);
	        	parameterIndex2++;	
	        	ps.setString(parameterIndex2, Itemorder);
	        	parameterIndex2++;	
			ps.setString(parameterIndex2, Saleorder);
			parameterIndex2++;	
			ps.setString(parameterIndex2, Itemorder);
	
			logger.debug("--sql1 : "+ sql2);
			logger.debug("--Onhand : "+ Onhand2);
			logger.debug("--Saleorder : "+ Saleorder);	
			logger.debug("--Itemorder : "+ Itemorder);	
			
			ps.executeUpdate();
			
			StringBuffer sql3 = new StringBuffer();
			// Marks every item row of the delivery completed, not only the item posted by this
			// call.
			sql3.append(" UPDATE DELIVERY_SALE_ITEM ");
			sql3.append(" SET ");
			sql3.append(" UPDATE_DATE = CURRENT_TIMESTAMP,STATUS = 'C' ");
			sql3.append(" WHERE ");
			sql3.append(" DELIVERY_ID = ? ");
			
			String dSql3 = sql3.toString();
			if(ps!=null) ps.close();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql3);
	        	int parameterIndex3 = 0;
	        	parameterIndex3++;	
			ps.setString(parameterIndex3, DeliveryID);
	
			logger.debug("--sql2 : "+ sql3);
			logger.debug("--DeliveryID : "+ DeliveryID);	
			
			ps.executeUpdate();

			StringBuffer sql4 = new StringBuffer();
			sql4.append(" UPDATE DELIVERY_ORDER ");
			sql4.append(" SET ");
			sql4.append(" UPDATE_DATE = CURRENT_TIMESTAMP,STATUS = 'C' ");
			sql4.append(" WHERE ");
			sql4.append(" DELIVERY_ID = ? ");
			
			String dSql4 = sql4.toString();
			if(ps!=null) ps.close();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql4);
	        	int parameterIndex4 = 0;
	        	parameterIndex4++;	
			ps.setString(parameterIndex4, DeliveryID);
	
			logger.debug("--sql3 : "+ sql4);
			logger.debug("--DeliveryID : "+ DeliveryID);	
			
			
			ps.executeUpdate();
			
			
			StringBuffer sql5 = new StringBuffer();
			// Runs after the delivered quantity was added, so the item just posted can qualify.
			// For example, 10 ordered and 7 delivered, plus 3 posted, gives 10 - 10 = 0, and the
			// row becomes 'C' with its receive and fulfil counts reset to 0. This applies to every
			// fully delivered item of the sale order.
			sql5.append(" UPDATE SALE_ORDER_ITEM ");	
			sql5.append(" SET ");	
			sql5.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP,RECEIVE_QUANTITY = 0,FULFILL_QUANTITY = 0  ");
			sql5.append(" WHERE ");	
			sql5.append(" ORDER_QUANTITY - DELIVER_QUANTITY = 0 AND SALE_ORDER_NO = ? ");
			
			String dSql5 = sql5.toString();
			if(ps!=null) ps.close();
			
			ps = null;
			
	        	ps = conn.prepareStatement(dSql5);
				
			logger.debug("--sql4 : "+ sql5);
	        	int parameterIndex5 = 0;	
	        	parameterIndex5++;	
			ps.setString(parameterIndex5, Saleorder);
			
			logger.debug("--sql4 : "+ sql5);			
			logger.debug("--Saleorder : "+ Saleorder);
			
			
			ps.executeUpdate();
			
			StringBuffer sql6 = new StringBuffer();
			sql6.append(" SELECT COUNT(*) AS NUM ");
			sql6.append(" FROM ");
			sql6.append(" SALE_ORDER_ITEM ");
			sql6.append(" WHERE ");
			// Counts the items still at 'O' after the closing update above, and the sale order is
			// closed only when this count is zero. COUNT(*) returns exactly one row, so num ends
			// up as that count.
			sql6.append(" SALE_ORDER_NO = ? AND STATUS = 'O' ");
			
			String dSql6 = sql6.toString();
			if(ps!=null) ps.close();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql6);
	        	int parameterIndex6 = 0;
	        	parameterIndex6++;	
			ps.setString(parameterIndex6, Saleorder);
	
			logger.debug("--sql5 : "+ sql6);
			logger.debug("--Saleorder : "+ Saleorder);	
			
			 rs = ps.executeQuery();
			 
			
		  	while(rs.next()) {
		  	
		  		num = rs.getInt("NUM");
		  		
		  	}
		  	
		  	if(num == 0)
		  	{
		  		StringBuffer sql7 = new StringBuffer();
		  		sql7.append(" UPDATE SALE_ORDER ");
				sql7.append(" SET ");
				sql7.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql7.append(" WHERE ");
				sql7.append(" SALE_ORDER_NO = ? ");				
				
				String dSql7 = sql7.toString();
				if(ps!=null) ps.close();
			
				ps = null;
				
				ps = conn.prepareStatement(dSql7);
				
				logger.debug("--sql6 : "+ sql7);
				
		        	int parameterIndex7 = 0;	
		        	parameterIndex7++;	
				ps.setString(parameterIndex7, Saleorder);
		
				logger.debug("--sql6 : "+ sql7);
				logger.debug("--Saleorder : "+ Saleorder);	
				
				ps.executeUpdate();
		  	}
			
			StringBuffer sql8 = new StringBuffer();
			sql8.append(" UPDATE ");
			sql8.append(" INVENTORY_CONTROL I ");
			sql8.append(" SET ");
			sql8.append(" QUANTITY_AMT = QUANTITY_AMT - ? ");
			// QTY_RESERVE is recomputed from all bookings of this product and warehouse, which
			// already include this call's delivered increase, rather than being adjusted by
			// Onhand2. For example, bookings of 10/4 and 5/5 give 6 + 0 = 6. When the sum is zero
			// or less, HAVING yields no row and NVL sets the reserve to 0.
			sql8.append(" ,QTY_RESERVE = NVL(( ");
			sql8.append(" SELECT SUM ( NVL(QUANTITY_BOOKING,0) - NVL(QUANTITY_DELIVERED,0)) ");
			sql8.append(" FROM ");
			sql8.append(" STOCK_BOOKING S ");
			sql8.append(" WHERE ");
			sql8.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID ");
			sql8.append(" HAVING SUM ( NVL(S.QUANTITY_BOOKING,0) - NVL(S.QUANTITY_DELIVERED,0)) > 0 ");
			sql8.append(" GROUP BY ");
			sql8.append(" WAREHOUSE_CODE,PRODUCT_ID),0) ");
			sql8.append(" ,UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql8.append(" WHERE PRODUCT_ID = ? AND WAREHOUSE_CODE = ? ");
						
			
			String dSql8 = sql8.toString();
			if(ps!=null) ps.close();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql8);
				
	        	int parameterIndex8 = 0;
	        	parameterIndex8++;	
			ps.setInt(parameterIndex8, Onhand2);
			parameterIndex8++;	
			ps.setString(parameterIndex8, ProductID);
			parameterIndex8++;	
			ps.setString(parameterIndex8, Warehouse);	

			ps.executeUpdate();
			// This single commit makes the receipt, booking, order, delivery and inventory changes
			// permanent together.
			conn.commit();
		  	
		}catch(Exception e)
		{
			// Rolls back every statement run since auto-commit was turned off, then prints the
			// exception and rethrows it.
			if(conn!=null) conn.rollback();
			e.printStackTrace();
		throw e;}
		finally
		{
			// Auto-commit is off for the updates, which commit together at the end of the try or
			// are rolled back in the catch; the connection's auto-commit state is restored here.
			if(conn!=null)
			{
				try
				{
					conn.setAutoCommit(autoCommit);
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(Exception e)
				{throw e;}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			rs=null;
			ps=null;
		}
		logger.debug("-- [GetSaleOrderFromDO] - result : "+result);
	
	}
	
	/**
	 * Sets status 'CA' on the delivery order and on all of its sale item rows. Only status and
	 * update date change; bookings, receipt stock, inventory and sale order quantities are left as
	 * they are. The connection's own auto-commit mode is not changed here.
	 */
	public void CancleDeliveryOrder(String DeliveryID) throws Exception
	{
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		String result ="";
		
		try
		{
		
			InitialContext ctxt = new InitialContext();
		
			DataSource ds =(javax.sql.DataSource)ctxt.lookup("java:comp/env/jdbc/application");
			
			conn = ds.getConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE DELIVERY_ORDER ");
			sql.append(" SET ");
			// 'CA' is distinct from the 'C' status that UpdateAllTable writes to the same tables.
			sql.append(" STATUS = 'CA',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql.append(" WHERE ");
			sql.append(" DELIVERY_ID = ? ");
			
			String dSql = sql.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql);
	        	int parameterIndex = 0;
	        	parameterIndex++;	
			ps.setString(parameterIndex, DeliveryID);
	
			logger.debug("--CancleDeliveryOrdersql : "+ sql);
			
			ps.executeUpdate();

			StringBuffer sql2 = new StringBuffer();
			sql2.append(" UPDATE DELIVERY_SALE_ITEM ");
			sql2.append(" SET ");
			sql2.append(" STATUS = 'CA',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql2.append(" WHERE ");
			sql2.append(" DELIVERY_ID = ? ");
			
			String dSql2 = sql2.toString();
		
			ps = null;
			
	        	ps = conn.prepareStatement(dSql2);
	        	int parameterIndex2 = 0;
	        	parameterIndex2++;	
			ps.setString(parameterIndex2, DeliveryID);
	
			logger.debug("--CancleDeliveryOrdersql : "+ sql2);
			
			ps.executeUpdate();			
			
		  	
		}catch(Exception e)
		{
			e.printStackTrace();
		throw e;}
		finally
		{
			// Commits before closing, following the same pattern as GetStockData; an exception
			// from commit or from any close is thrown at once.
			if(conn!=null)
			{
				try
				{
					conn.commit();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(Exception e)
				{throw e;}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{throw e;}
			}
			
			rs=null;
			ps=null;
		}
		logger.debug("-- [CancleDeliveryOrder] - result : "+result);
	
	}
}
