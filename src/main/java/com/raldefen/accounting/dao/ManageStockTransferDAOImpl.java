/*
 * Reads a delivery's item lines and a product's stock receipts from the application database, and
 * posts one pick against one receipt. Each method looks up the DataSource under
 * java:comp/env/jdbc/application, opens its own connection and closes it before returning, so no
 * connection or statement is shared; the logger is the only field. The read methods return a
 * Vector of HashMaps keyed by column name, with every value read as a String, and their columns
 * (receipt, product, warehouse, sale order, item order) are the kinds of values UpdateAllTable
 * takes. UpdateAllTable runs all its statements on one connection with auto-commit off and commits
 * once at the end.
 */
package com.raldefen.accounting.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ManageStockTransferDAOImpl implements ManageStockTransferDAO {
	
	/**
	 * Logger named after the runtime class through getClass(), so a subclass logs under its own
	 * name.
	 */
	Logger logger = Logger.getLogger(getClass());
	
	// แกะข้อมูลจาก delivery
	public Vector GetDeliveryData(String DeliveryID) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql;
		String dSql ;
		String result = "";
		// Stays empty when the delivery has no items, so the caller gets an empty Vector rather
		// than null.
		Vector dataV = new Vector();
		
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sqlD= new StringBuffer();
			sqlD.append(" SELECT ");
			sqlD.append(" SALE_ORDER_NO,PICKUP_QTY_AMT, ");
			sqlD.append(" REF_ITEM_ORDER,PRODUCT_ID,WAREHOUSE_CODE ");
			sqlD.append(" FROM ");
			sqlD.append(" DELIVERY_SALE_ITEM ");
			sqlD.append(" WHERE ");
			sqlD.append(" DELIVERY_ID = ? ");
			
			sql  = sqlD.toString();
			dSql  = sql.toString();
			ps = conn.prepareStatement(dSql);
        	int parameterIndex = 0;
        	// The delivery id is bound as a parameter, not concatenated into the SQL text; JDBC
        	// parameter indexes start at 1, hence the pre-increment from 0.
        	ps.setString(++parameterIndex, DeliveryID);
			
			logger.debug("--sql : "+sqlD);
			rs = ps.executeQuery();
			while(rs.next()) {
				// One new map per row, keyed by column name; PICKUP_QTY_AMT arrives as a String,
				// so the caller must parse it before doing arithmetic with it.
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
			conn.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Resources close in reverse order of opening: result set, then statement, then
			// connection.
			if (rs != null) {
				try {
					rs.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (ps != null) {
				try {
					ps.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (conn != null) {
				try {
					conn.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			rs = null;
			ps = null;
		} // try
		return dataV;
	}
	
	// แกะสินค้าที่เหมือนกันทุกรายการของคลังที่ลูกค้าต้องการ
	public Vector GetStockData(String Warehouse,String ProductID) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql;
		String dSql ;
		Vector dataV = new Vector();
		
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sqlD= new StringBuffer();
			sqlD.append(" SELECT ");
			sqlD.append(" RC.RECEIPT_ID,RC.PRODUCT_ID,RC.QTY_ONHAND,RC.WAREHOUSE_CODE,R.STATUS ");
			sqlD.append(" FROM ");
			sqlD.append(" STOCK_RECIEPT RC ");
			sqlD.append(" INNER JOIN ");
			// The join keeps only receipts whose RECEIPT_PRODUCT row has status 'C'; receipts in
			// any other state contribute no stock to the result.
			sqlD.append(" RECEIPT_PRODUCT R ON R.RECEIPT_ID = RC.RECEIPT_ID AND R.STATUS = 'C' ");
			sqlD.append(" WHERE ");
			sqlD.append(" RC.WAREHOUSE_CODE = ? AND RC.PRODUCT_ID = ? ");
			// The oldest receipt comes first, so a caller walking the Vector in order consumes
			// stock first in, first out.
			sqlD.append(" ORDER BY  RECEIPT_DATE "); // เรียงตามวันที่ รับเข้า
			
			sql  = sqlD.toString();
			dSql  = sql.toString();
			ps = conn.prepareStatement(dSql);
        	int parameterIndex = 0;
        	ps.setString(++parameterIndex, Warehouse);
        	ps.setString(++parameterIndex, ProductID);
			
			logger.debug("--sql : "+sqlD);
			rs = ps.executeQuery();
			while(rs.next()) {
				HashMap Ddata = new HashMap();
				// R.STATUS is selected but not copied into the map, since every row here already
				// has status 'C'; QTY_ONHAND is kept as a String.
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
			conn.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (ps != null) {
				try {
					ps.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (conn != null) {
				try {
					conn.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			rs = null;
			ps = null;
		} // try
		return dataV;
	}
	
	// รับค่าเลขใบสั่งขาย
	public String GetSaleOrderFromDO(String DeliveryID) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql;
		String dSql ;
		// Starts empty so a delivery with no sale orders returns "" rather than null.
		String result = "";
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			
			StringBuffer sqlD = new StringBuffer();
			sqlD.append(" SELECT ");
			sqlD.append(" SALE_ORDER_NO ");
			sqlD.append(" FROM ");
			sqlD.append(" DELIVERY_SALE_ORDER ");
			sqlD.append(" WHERE ");
			sqlD.append(" DELIVERY_ID = ? ");
			
			sql  = sqlD.toString();
			dSql  = sql.toString();
			ps = conn.prepareStatement(dSql);
        	int parameterIndex = 0;
        	ps.setString(++parameterIndex, DeliveryID);
        	
			logger.debug("--sql : "+sqlD);
			rs = ps.executeQuery();
			
			
			while(rs.next()) {
				// Each sale order number is followed by "|", so rows A1 and A2 give "A1|A2|",
				// which String.split on "|" turns into just A1 and A2; a NULL column would appear
				// as the text "null".
				result = result + rs.getString("SALE_ORDER_NO") + "|";							
				logger.debug("--result : "+result);
			}
			conn.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (ps != null) {
				try {
					ps.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (conn != null) {
				try {
					conn.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			rs = null;
			ps = null;
		} // try
		logger.debug("-- [GetSaleOrderFromDO] - result : "+result);
		return result;
	}
	
	/**
	 * Records one pick against one receipt in a single connection. The updates are committed
	 * together at the end; a failure part way rolls back the earlier updates.
	 */
	public void UpdateAllTable(String DeliveryID,String RCid,
			String Warehouse,String ProductID,int Onhand,String Saleorder,String Itemorder,int Onhand2) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql,dSql ;
		String sql1,dSql1 ;
		String sql2,dSql2 ;
		String sql3,dSql3 ;
		String sql4,dSql4 ;
		String sql5,dSql5 ; 
		String sql6,dSql6 ;
		String sql7,dSql7 ;
		
		// Stays 0 if the count query returns no row, which the num == 0 check below then treats as
		// no open items.
		int num = 0;
		String result = "";
		try {
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt
					.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			// With auto-commit off, every statement below belongs to one transaction, committed at
			// the end or rolled back in the catch.
			conn.setAutoCommit(false);
			
			// อัพเดท STOCK_RECIEPT
			StringBuffer sqlS = new StringBuffer();
			sqlS.append(" UPDATE STOCK_RECIEPT ");
			sqlS.append(" SET ");
			sqlS.append(" QTY_ONHAND = QTY_ONHAND-?,UPDATE_DATE = CURRENT_TIMESTAMP ");
			sqlS.append(" WHERE ");
			sqlS.append(" RECEIPT_ID = ? AND PRODUCT_ID = ? AND WAREHOUSE_CODE = ? ");
			
			sql  = sqlS.toString();
			dSql  = sql.toString();
			ps = conn.prepareStatement(dSql);
        	int parameterIndex = 0;
        	// This subtracts the pick, Onhand2, from QTY_ONHAND as it stands, so a pick committed
        	// meanwhile by another delivery is kept; Onhand, the balance the caller worked out, is
        	// not used.
        	ps.setInt(++parameterIndex, Onhand2);
        	ps.setString(++parameterIndex, RCid);
        	ps.setString(++parameterIndex, ProductID);
        	ps.setString(++parameterIndex, Warehouse);
			
			logger.debug("--sql : "+sqlS);
			logger.debug("--RCid : "+RCid);
			logger.debug("--ProductID : "+ProductID);
			logger.debug("--Warehouse : "+Warehouse);
			
			ps.executeUpdate();
			
			// อัพเดท SALE_ORDER_ITEM
			StringBuffer sqlS1 = new StringBuffer();
			sqlS1.append(" UPDATE SALE_ORDER_ITEM ");
			sqlS1.append(" SET ");
			// Adds the same pick quantity to the sale order item that was taken from the receipt,
			// keeping stock and delivered quantities in step; for example DELIVER_QUANTITY 6 with
			// a pick of 4 becomes 10.
			sqlS1.append(" DELIVER_QUANTITY = DELIVER_QUANTITY + ?,UPDATE_DATE = CURRENT_TIMESTAMP ");
			sqlS1.append(" WHERE ");
			sqlS1.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? ");
			

			sql1  = sqlS1.toString();
			dSql1  = sql1.toString();
			ps = conn.prepareStatement(dSql1);
        	int parameterIndex1 = 0;
        	ps.setInt(++parameterIndex1, Onhand2);
        	ps.setString(++parameterIndex1, Saleorder);
        	ps.setString(++parameterIndex1, Itemorder);
			
			logger.debug("--sql1 : "+sqlS1);
			logger.debug("--Onhand : "+Onhand2);
			logger.debug("--Saleorder : "+Saleorder);
			logger.debug("--Itemorder : "+Itemorder);
			
			ps.executeUpdate();
			
			// อัพเดท DELIVERY_SALE_ITEM
			StringBuffer sqlS2 = new StringBuffer();
			sqlS2.append(" UPDATE DELIVERY_SALE_ITEM ");
			sqlS2.append(" SET ");
			// Marks every item of the delivery 'C', not only the line matching Itemorder, so one
			// call closes all of the delivery's lines.
			sqlS2.append(" UPDATE_DATE = CURRENT_TIMESTAMP,STATUS = 'C' ");
			sqlS2.append(" WHERE ");
			sqlS2.append(" DELIVERY_ID = ? ");


			sql2  = sqlS2.toString();
			dSql2  = sql2.toString();
			ps = conn.prepareStatement(dSql2);
        	int parameterIndex2 = 0;
        	ps.setString(++parameterIndex2, DeliveryID);

			
			logger.debug("--sql2 : "+sqlS2);
			logger.debug("--DeliveryID : "+DeliveryID);
			
			ps.executeUpdate();
			
			// อัพเดท DELIVERY_ORDER
			StringBuffer sqlS3 = new StringBuffer();
			sqlS3.append(" UPDATE DELIVERY_ORDER ");
			sqlS3.append(" SET ");
			// The delivery header is closed unconditionally in the same transaction as its items.
			sqlS3.append(" UPDATE_DATE = CURRENT_TIMESTAMP,STATUS = 'C' ");
			sqlS3.append(" WHERE ");
			sqlS3.append(" DELIVERY_ID = ? ");

			sql3  = sqlS3.toString();
			dSql3  = sql3.toString();
			ps = conn.prepareStatement(dSql3);
        	int parameterIndex3 = 0;
        	ps.setString(++parameterIndex3, DeliveryID);

			
			logger.debug("--sql3 : "+sqlS3);
			logger.debug("--DeliveryID : "+DeliveryID);
			
			ps.executeUpdate();
			
			// อัพเดท SALE_ORDER_ITEM ถ้าจำนวนสั่ง - จำนวนส่ง เท่ากับ 0 , สถานะเป้น C
			StringBuffer sqlS4 = new StringBuffer();
			sqlS4.append(" UPDATE SALE_ORDER_ITEM ");
			sqlS4.append(" SET ");
			sqlS4.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sqlS4.append(" WHERE ");
			// Runs after the DELIVER_QUANTITY increment, so it sees the new total: with
			// ORDER_QUANTITY 10 and DELIVER_QUANTITY now 10 the item becomes 'C', while 9 leaves
			// it unchanged. It checks every item of the sale order, not just Itemorder.
			sqlS4.append(" ORDER_QUANTITY - DELIVER_QUANTITY = 0 AND SALE_ORDER_NO = ? ");

			sql4  = sqlS4.toString();
			dSql4  = sql4.toString();
			
			ps = conn.prepareStatement(dSql4);
			logger.debug("--sql4 : "+sqlS4);
			int parameterIndex4 = 0;
        	ps.setString(++parameterIndex4, Saleorder);
			logger.debug("--sql4 : "+sqlS4);
			logger.debug("--Saleorder : "+Saleorder);
			
			ps.executeUpdate();
			
			// อัพเดท SALE_ORDER ถ้า สถานะของ SALE_ORDER_ITEM = C ทั้งหมด
			StringBuffer sqlS5 = new StringBuffer();
			sqlS5.append(" SELECT COUNT(*) AS NUM ");
			sqlS5.append(" FROM ");
			sqlS5.append(" SALE_ORDER_ITEM ");
			sqlS5.append(" WHERE ");
			// Counts only items still 'O'; items in any other status do not keep the sale order
			// open.
			sqlS5.append(" SALE_ORDER_NO = ? AND STATUS = 'O' ");

			sql5  = sqlS5.toString();
			dSql5  = sql5.toString();
			
			ps = conn.prepareStatement(dSql5);
			int parameterIndex5 = 0;
        	ps.setString(++parameterIndex5, Saleorder);
			logger.debug("--sql5 : "+sqlS5);
			logger.debug("--Saleorder : "+Saleorder);
			
			rs = ps.executeQuery();
			
			if(rs.next()) {
				num = rs.getInt("NUM");
			}
			
			// Zero open items closes the sale order header too; because the item update above runs
			// in the same transaction, the count already reflects it.
			if(num == 0) {

				StringBuffer sqlS6 = new StringBuffer();
				sqlS6.append(" UPDATE SALE_ORDER ");
				sqlS6.append(" SET ");
				sqlS6.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
				sqlS6.append(" WHERE ");
				sqlS6.append(" SALE_ORDER_NO = ? ");

				sql6  = sqlS6.toString();
				dSql6  = sql6.toString();
				
				ps = conn.prepareStatement(dSql6);
				logger.debug("--sql6 : "+sqlS6);
				int parameterIndex6 = 0;
	        	ps.setString(++parameterIndex6, Saleorder);
			
				logger.debug("--sql6 : "+sqlS6);
				logger.debug("--Saleorder : "+Saleorder);
				
				ps.executeUpdate();
			}
			
			// อัพเดท INVENTORY_CONTROL
			StringBuffer sqlS7 = new StringBuffer();
			sqlS7.append(" UPDATE ");
			sqlS7.append(" INVENTORY_CONTROL I ");
			sqlS7.append(" SET ");
			// There is no WHERE clause, so every INVENTORY_CONTROL row is recomputed, not just
			// this warehouse and product: QUANTITY_AMT becomes the sum of QTY_ONHAND over that
			// row's warehouse and product for receipts with status 'C', e.g. receipts holding 5
			// and 3 give 8. When no receipt matches, the subquery yields no row and the outer NVL
			// sets 0.
			sqlS7.append(" QUANTITY_AMT = NVL(( ");
			sqlS7.append(" SELECT NVL(SUM (QTY_ONHAND),0) ");
			sqlS7.append(" FROM ");
			sqlS7.append(" STOCK_RECIEPT S,RECEIPT_PRODUCT R ");
			sqlS7.append(" WHERE ");
			sqlS7.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID AND S.RECEIPT_ID = R.RECEIPT_ID AND R.STATUS = 'C' ");
			sqlS7.append(" GROUP BY ");
			// Grouping by warehouse inside a subquery already restricted to one warehouse gives at
			// most one row, which a scalar subquery requires.
			sqlS7.append(" WAREHOUSE_CODE),0),UPDATE_DATE = CURRENT_TIMESTAMP ");

			sql7  = sqlS7.toString();
			dSql7  = sql7.toString();
			
			ps = conn.prepareStatement(dSql7);
			
			ps.executeUpdate();
			// The single commit; only here do the receipt deduction, the sale order and delivery
			// updates and the inventory totals become visible together.
			conn.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (conn != null) {
				try {
					// A failed rollback is only printed, so the original exception is the one
					// rethrown.
					conn.rollback();
				} // try
				catch (Exception re) {
					re.printStackTrace();
				} // catch
			}
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (ps != null) {
				try {
					ps.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			if (conn != null) {
				try {
					// Auto-commit is set back to true, the JDBC default for a new connection,
					// before the connection is closed.
					conn.setAutoCommit(true);
					conn.close();
				} // try
				catch (Exception e) {
					throw e;
				} // catch
			}
			rs = null;
			ps = null;
		} // try
		logger.debug("-- [GetSaleOrderFromDO] - result : "+result);
	}

}
