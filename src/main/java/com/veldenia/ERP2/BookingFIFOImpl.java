/*
 * Reads and updates stock-booking data for sale orders through JDBC. Each method looks up the
 * "java:comp/env/jdbc/application" DataSource through JNDI, opens its own connection, runs one or
 * two prepared statements, then commits and closes everything in its finally block, so calls share
 * no database state apart from what they write. Query methods return a Vector of HashMaps keyed by
 * column name, with each value read as a string; GetBookingID returns a single id or "0". The
 * write methods add booking rows to STOCK_BOOKING, adjust quantities there, and adjust the
 * INSTOCK, RECEIVE and PURCHASE quantities of SALE_ORDER_ITEM rows.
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
 * Implements BookingFIFODAO with plain JDBC; the class holds no per-call state, and each method
 * acquires and releases its own connection.
 */
public class BookingFIFOImpl implements BookingFIFODAO{
	
	/**
	 * Named after the runtime class; only debug messages such as SQL text and bound values are
	 * written through it.
	 */
	Logger logger = Logger.getLogger(getClass());	
	
	
	/**
	 * Returns available stock rows as maps holding PRODUCT_ID, ONHAND and WAREHOUSE_CODE. When
	 * type equals "1" (ignoring case), Saleorder and ReceiptNO are not used and every inventory
	 * row is read; for any other type, the rows come from one receipt for one sale order. type
	 * must be non-null, since equalsIgnoreCase is called on it after the connection is opened. In
	 * that case the resulting NullPointerException goes through the catch and the finally cleanup.
	 */
	@Override
	public Vector GetStrockData(String Saleorder,String type,String ReceiptNO) throws Exception {
				
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    String result="";
	    Vector itemV = new Vector();
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();
	        
	        //FIFO
	        if(type.equalsIgnoreCase("1")) {
	        	// Free quantity is QUANTITY_AMT minus QTY_RESERVE. For example, 10 on hand with 4
	        	// reserved gives ONHAND 6, while 5 with 5 reserved gives 0, and that row is left
	        	// out by the WHERE clause.
	        	sql.append(" SELECT PRODUCT_ID, QUANTITY_AMT - QTY_RESERVE AS ONHAND, WAREHOUSE_CODE FROM INVENTORY_CONTROL WHERE QUANTITY_AMT - QTY_RESERVE > 0 ");
	        	// The largest free quantity comes first, so a caller walking the Vector in order
	        	// meets the biggest warehouse stock before smaller ones.
	        	sql.append(" ORDER BY (QUANTITY_AMT - QTY_RESERVE) DESC ");
	        	 
		        String dSql = String.valueOf(sql);
		        // This branch has no placeholders, so nothing is bound before the query runs.
		        ps = conn.prepareStatement(dSql);		            
	        }else {//by PO
	        	// Stock is taken from STOCK_RECIEPT rows. SR.QUANTITY is reported as ONHAND, and
	        	// the product comes from the sale order item.
	        	sql.append(" SELECT  SI.PRODUCT_ID, SR.QUANTITY AS ONHAND, SR.WAREHOUSE_CODE from PO_APPLICATION_ITEM  POI ");
	        	// The first placeholder binds here. It limits the join to items of the given sale
	        	// order whose ITEM_ORDER is referenced by a purchase-order application item.
	        	sql.append(" INNER JOIN SALE_ORDER_ITEM SI ON POI.REF_ITEM_ORDER = SI.ITEM_ORDER AND SI.SALE_ORDER_NO = ?   ");
	        	// A receipt line matches when its DOC_NO is the purchase order number and its
	        	// ITEM_ORDER equals the referenced sale order item.
	        	sql.append(" INNER JOIN STOCK_RECIEPT SR ON SR.DOC_NO = POI.PURCHASE_ORDER_NO AND SR.ITEM_ORDER = POI.REF_ITEM_ORDER  ");
	        	// Only receipts whose RECEIPT_PRODUCT status is 'C' or 'W' contribute rows.
	        	sql.append(" INNER JOIN RECEIPT_PRODUCT RP ON RP.RECEIPT_ID = SR.RECEIPT_ID AND RP.STATUS IN ('C','W')  ");
	        	// The second placeholder restricts the result to the single receipt passed as
	        	// ReceiptNO.
	        	sql.append(" WHERE RP.RECEIPT_ID = ?  ");
	        	
                 
    	        String dSql = String.valueOf(sql);
    	        ps = conn.prepareStatement(dSql);
    	        
    	        // set parameter
                int parameterIndex = 0;
                // Binding order follows placeholder order in the text: Saleorder goes to the join
                // condition at index 1, and ReceiptNO goes to the WHERE clause at index 2.
                parameterIndex++;
                ps.setString(parameterIndex, Saleorder);
                parameterIndex++;
                ps.setString(parameterIndex, ReceiptNO);
	        }

	        logger.debug("--"+"GetStrockData"+" sql : "+sql);
	        
	      
	        
  
	        // execute query    
	        rs = ps.executeQuery();
	        
	        // result
	        while(rs.next()){
	        	// One map per row. ONHAND is fetched with getString, so a numeric column reaches
	        	// the caller as its string form, and the caller has to parse it.
	        	HashMap item = new HashMap();
	        	item.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
	        	item.put("ONHAND", rs.getString("ONHAND"));
	        	item.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));
	        		            	                
	            itemV.add(item);
	            
	            // Each column is read a second time for logging. This happens after the map is
	            // filled, so it does not change what is returned.
	            logger.debug("--"+"PRODUCT_ID : "+rs.getString("PRODUCT_ID")+ "ONHAND ="+rs.getString("ONHAND")+ "WAREHOUSE_CODE = "+rs.getString("WAREHOUSE_CODE"));
	        }  
	        
    
	    }
	    catch (Exception e) {
	        // The stack trace is printed and the same exception is rethrown, so the caller still
	        // receives the failure after the finally block has run.
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    // Commit runs before the result set, statement and connection are closed, in
                    // that order. Each cleanup step rethrows any exception it raises.
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	    // result is never assigned in this method, so this always logs an empty value.
	    logger.debug("-- [MaxBooking] - result : "+result);
	    return itemV;
	}
	
	/**
	 * Returns every STOCK_BOOKING row of the given sale order. Each row is a map holding
	 * BOOKING_ID, ITEM_ORDER, WAREHOUSE_CODE, PRODUCT_ID and QUANTITY_BOOKING. An empty Vector
	 * means the sale order has no bookings.
	 */
	@Override
	public Vector GetBookingData(String Saleorder) throws Exception {
				
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    String result="";
	    Vector BookingV = new Vector();
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" SELECT ");
            sql.append(" BOOKING_ID,ITEM_ORDER,WAREHOUSE_CODE,PRODUCT_ID,QUANTITY_BOOKING ");
            sql.append(" FROM ");
            sql.append(" STOCK_BOOKING ");
            sql.append(" WHERE ");
            sql.append(" SALE_ORDER_NO = ? ");
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // Saleorder is the only placeholder and binds at index 1.
            ps.setString(parameterIndex, Saleorder);
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"Saleorder : "+Saleorder);
	        
	      
	        
  
	        // execute query    
	        rs = ps.executeQuery();
	        
	        // result
	        while(rs.next()){
	        	// Values are read with getString, so QUANTITY_BOOKING comes back as text, and a
	        	// null column yields a null map value.
	        	HashMap Booking = new HashMap();
	        	Booking.put("BOOKING_ID", rs.getString("BOOKING_ID"));
	        	Booking.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
	        	Booking.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));
	        	Booking.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
	        	Booking.put("QUANTITY_BOOKING", rs.getString("QUANTITY_BOOKING"));
	        		            	                
	            BookingV.add(Booking);
	            logger.debug("--"+"BOOKING_ID : "+rs.getString("BOOKING_ID"));
	            logger.debug("--"+"ITEM_ORDER : "+rs.getString("ITEM_ORDER"));
	            logger.debug("--"+"WAREHOUSE_CODE : "+rs.getString("WAREHOUSE_CODE"));
	            logger.debug("--"+"PRODUCT_ID : "+rs.getString("PRODUCT_ID"));
	            logger.debug("--"+"QUANTITY_BOOKING : "+rs.getString("QUANTITY_BOOKING"));
	            
	            
	        }  
	        
    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    // Same cleanup order as the other methods: commit, then close the result set,
                    // the statement and the connection.
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	    logger.debug("-- [MaxBooking] - result : "+result);
	    return BookingV;
	}
	
	/**
	 * Returns one map per item of the sale order, holding ITEM_ORDER, PRODUCT_ID, ORGANIZE_ID and
	 * SUMREQ. Type selects how SUMREQ, the required quantity, is computed. Type must be non-null.
	 */
	@Override
	public Vector GetSaleOrderData(String Saleorder,String Type) throws Exception {
				
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    String result="";
	    Vector OrderV = new Vector();
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" SELECT ");
            // Type "1" gives the quantity still missing from stock. NVL turns a null into 0, so
            // ORDER_QUANTITY 10 with a null INSTOCK_QUANTITY gives 10, and ORDER_QUANTITY 10 with
            // INSTOCK_QUANTITY 4 gives 6.
            if(Type.equalsIgnoreCase("1")) {
            	sql.append(" ITEM_ORDER,PRODUCT_ID,ORGANIZE_ID,NVL(ORDER_QUANTITY,0)-NVL(INSTOCK_QUANTITY,0) AS SUMREQ");
            }else {
            	// Any other Type reports PURCHASE_QUANTITY as it is, without NVL, so a null column
            	// becomes a null SUMREQ in the map.
            	sql.append(" ITEM_ORDER,PRODUCT_ID,ORGANIZE_ID,PURCHASE_QUANTITY AS SUMREQ");
            	
            }
            sql.append(" FROM ");
            sql.append(" SALE_ORDER_ITEM ");
            sql.append(" WHERE ");
            sql.append(" SALE_ORDER_NO = ? ");
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // Saleorder binds the single placeholder in the WHERE clause.
            ps.setString(parameterIndex, Saleorder);
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"Saleorder : "+Saleorder);
	        
	      
	        
  
	        // execute query    
	        rs = ps.executeQuery();
	        
	        // result
	        while(rs.next()){
	        	HashMap Order = new HashMap();
	        	Order.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
	        	Order.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
	        	Order.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
	        	// SUMREQ arrives as a string. For Type "1" it can be negative when more is in
	        	// stock than was ordered, because the subtraction has no lower bound.
	        	Order.put("SUMREQ", rs.getString("SUMREQ"));
	        	        		            	                
	            OrderV.add(Order);
	            logger.debug("--"+"ITEM_ORDER : "+rs.getString("ITEM_ORDER"));
	            logger.debug("--"+"PRODUCT_ID : "+rs.getString("PRODUCT_ID"));
	            logger.debug("--"+"ORGANIZE_ID : "+rs.getString("ORGANIZE_ID"));
	            logger.debug("--"+"SUMREQ : "+rs.getString("SUMREQ"));
	            
	            
	        }  
	        
    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	    logger.debug("-- [MaxBooking] - result : "+result);
	    return OrderV;
	}
	
	@Override
	public String GetBookingID(String Saleorder,String Itemorder,String WarehouseCode) throws Exception {
				
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    String result="";
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" SELECT ");
            sql.append(" BOOKING_ID ");
            sql.append(" FROM ");
            sql.append(" STOCK_BOOKING ");
            sql.append(" WHERE ");
            sql.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? AND WAREHOUSE_CODE = ? ");
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // The three values bind in the order of the WHERE clause: sale order at 1, item order
            // at 2, warehouse code at 3.
            ps.setString(parameterIndex, Saleorder);
            parameterIndex++;
            ps.setString(parameterIndex, Itemorder);
            parameterIndex++;
            ps.setString(parameterIndex, WarehouseCode);
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"Saleorder : "+Saleorder);
            logger.debug("--"+"Saleorder : "+Itemorder);
            logger.debug("--"+"Saleorder : "+WarehouseCode);
	        
	      
	        
  
	        // execute query    
	        rs = ps.executeQuery();
	        
	        // result
	        if(rs.next()){
	        		            	                
	            // The id is read as a string. A row whose BOOKING_ID is null would return null
	            // rather than "0".
	            result = rs.getString("BOOKING_ID");
	            
	        }else{
	        	// "0" marks that no booking row exists for this key.
	        	result = "0";	        	
	        } 
	        
    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	    logger.debug("-- [GetBookingID] - result : "+result);
	    return result;
	}
	
	/**
	 * Adds one STOCK_BOOKING row with a database-generated id, BOOKING_DATE and CREATE_DATE set to
	 * the current timestamp, and QUANTITY_DELIVERED starting at 0. CompanyID is stored in
	 * ORGANIZE_ID and Quantity in QUANTITY_BOOKING.
	 */
	@Override
	public void InsertBooking(String Saleorder,String ItemOrder,String WarehouseCode,String ProductID,String CompanyID,int Quantity) throws Exception {
		
		
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" INSERT INTO ");
            sql.append(" STOCK_BOOKING ");
            sql.append(" (BOOKING_ID,BOOKING_DATE,SALE_ORDER_NO,ITEM_ORDER,WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QUANTITY_BOOKING,CREATE_DATE,QUANTITY_DELIVERED) ");
            sql.append(" VALUES ");
            sql.append(" ( ");
            // The id is the current maximum BOOKING_ID plus 1, for example 41 becomes 42. When the
            // table is empty, MAX gives null, null plus 1 stays null, and NVL yields 0 for the
            // first booking.
            sql.append(" (SELECT NVL(MAX(BOOKING_ID)+1,0) FROM STOCK_BOOKING),CURRENT_TIMESTAMP,?,?,?,?,?,?,CURRENT_TIMESTAMP,0 ");
            sql.append(" ) ");
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // Six placeholders bind in column order: sale order, item order, warehouse, product,
            // company as ORGANIZE_ID, and the integer quantity last.
            ps.setString(parameterIndex, Saleorder);
            parameterIndex++;
            ps.setString(parameterIndex, ItemOrder);
            parameterIndex++;
            ps.setString(parameterIndex, WarehouseCode);
            parameterIndex++;
            ps.setString(parameterIndex, ProductID);
            parameterIndex++;
            ps.setString(parameterIndex, CompanyID);
            parameterIndex++;
            ps.setInt(parameterIndex, Quantity);
            
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"Saleorder : "+Saleorder);
            logger.debug("--"+"ItemOrder : "+ItemOrder);
            logger.debug("--"+"WarehouseCode : "+WarehouseCode);
            logger.debug("--"+"ProductID : "+ProductID);
            logger.debug("--"+"CompanyID : "+CompanyID);
            logger.debug("--"+"Quantity : "+Quantity);
	        
  
	        // execute query    
	        ps.executeUpdate();
	        
	    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	   
	}
	
	/**
	 * Adds Quantity to QUANTITY_BOOKING of one booking and stamps UPDATE_DATE. It does not
	 * overwrite the value, so a booking at 5 updated with 3 becomes 8, and a negative Quantity
	 * reduces it. If no row has that BookingID, nothing changes and no error is raised.
	 */
	@Override
	public void UpdateBooking(String BookingID,int Quantity) throws Exception {
		
		
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" UPDATE ");
            sql.append(" STOCK_BOOKING ");
            sql.append(" SET ");
            // The increment is computed in SQL from the stored value, so the caller does not need
            // to read the current quantity first.
            sql.append(" QUANTITY_BOOKING = QUANTITY_BOOKING+?,UPDATE_DATE = CURRENT_TIMESTAMP ");
            sql.append(" WHERE ");
            sql.append(" BOOKING_ID = ? ");
            
            
           
            
            
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // The SET clause comes before WHERE in the text, so Quantity binds at index 1 and
            // BookingID at index 2.
            ps.setInt(parameterIndex, Quantity);
            parameterIndex++;
            ps.setString(parameterIndex, BookingID);
          
            
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"CompanyID : "+Quantity);
            logger.debug("--"+"Quantity : "+BookingID);
          
	        
  
	        // execute query    
	        ps.executeUpdate();
	        
	    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	   
	}
	
	/**
	 * Adds onhand to INSTOCK_QUANTITY of one sale order item and stamps UPDATE_DATE. Only
	 * saleorder, itemOrder and onhand are bound into the statement.
	 */
	@Override
	public void UpdateInstock(String saleorder,String itemOrder,int onhand,String WareHouse,String ProductID) throws Exception {
		
		
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" UPDATE ");
            sql.append(" SALE_ORDER_ITEM ");
            sql.append(" SET ");
            // The new value is read through a scalar subquery on the same item. SALE_ORDER_NO and
            // ITEM_ORDER must therefore identify at most one row, or the subquery returns several
            // rows and the update fails. For example, 4 in stock plus onhand 6 stores 10. A null
            // INSTOCK_QUANTITY makes the sum null.
            sql.append(" INSTOCK_QUANTITY = (SELECT INSTOCK_QUANTITY+? FROM SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ? AND ITEM_ORDER = ? ),UPDATE_DATE = CURRENT_TIMESTAMP ");
            sql.append(" WHERE ");
            sql.append(" SALE_ORDER_NO = ? AND ITEM_ORDER = ? ");
          
            
            
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // Binding order: onhand at 1, then sale order and item order for the subquery at 2 and
            // 3, then the same pair again for the outer WHERE at 4 and 5.
            ps.setInt(parameterIndex, onhand);
            parameterIndex++;
            ps.setString(parameterIndex, saleorder);
            parameterIndex++;
            ps.setString(parameterIndex, itemOrder);
            parameterIndex++;
            ps.setString(parameterIndex, saleorder);
            parameterIndex++;
            ps.setString(parameterIndex, itemOrder);
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"saleorder : "+saleorder);
            logger.debug("--"+"Quantity : "+onhand);
            logger.debug("--"+"itemOrder : "+itemOrder);
            
	        
  
	        // execute query    
	        ps.executeUpdate();
	        
	    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	   
	}
	
	/**
	 * Two statements run on the same connection before the commit in finally. The first reduces
	 * the sale order item's bookings by the quantity received on the given receipt. The second
	 * recalculates SALE_ORDER_ITEM quantities from whatever bookings remain.
	 */
	@Override
	public void CancelBooking(String saleorder,String itemOrder,String Receipt) throws Exception {
		
		
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {	        
	        // Connect Datebase   
	        InitialContext ctxt = new InitialContext();
	        DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
	        conn = ds.getConnection();
	        
	        
	        // set sql 
	        StringBuffer sql = new StringBuffer();        
            sql.append(" UPDATE ");
            sql.append(" STOCK_BOOKING SB ");
            // Each matching booking loses the QTY_ONHAND of the receipt item whose REF_ITEM_ORDER
            // equals the booking's ITEM_ORDER. For example, a booking of 10 with 4 on the receipt
            // becomes 6. When the receipt has no such item, NVL makes the subtraction 0 and the
            // booking stays unchanged.
            sql.append(" SET QUANTITY_BOOKING = QUANTITY_BOOKING - NVL((SELECT QTY_ONHAND FROM RECEIPT_PRODUCT_ITEM RPI WHERE RPI.RECEIPT_ID = ? AND RPI.REF_ITEM_ORDER = SB.ITEM_ORDER),0) ");
            sql.append(" WHERE ");
            sql.append(" SB.SALE_ORDER_NO = ? AND SB.ITEM_ORDER = ? ");
          
            
            
                 
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
	        
	        // set parameter
            int parameterIndex = 0;
            parameterIndex++;
            // Receipt binds first because its placeholder sits inside the SET subquery. The sale
            // order and item order of the WHERE clause follow at 2 and 3.
            ps.setString(parameterIndex, Receipt);
            parameterIndex++;
            ps.setString(parameterIndex, saleorder);
            parameterIndex++;
            ps.setString(parameterIndex, itemOrder);
            
            logger.debug("--"+"sql : "+sql);
            logger.debug("--"+"Receipt : "+Receipt);
            logger.debug("--"+"saleorder : "+saleorder);
            logger.debug("--"+"itemOrder : "+itemOrder);
            
	        
  
	        // execute query    
	        ps.executeUpdate();
	        
	        
	        // recalculate sale order item quantities from the remaining bookings
	        StringBuffer sql3 = new StringBuffer();
            // This UPDATE has no WHERE clause, so it visits every SALE_ORDER_ITEM row. Each row is
            // evaluated against its own bookings through the correlated subqueries.
            sql3.append(" UPDATE SALE_ORDER_ITEM S SET ");
            // The subquery sums booked minus delivered over the item's bookings with a positive
            // QUANTITY_BOOKING, then subtracts INSTOCK_QUANTITY. HAVING keeps the result only when
            // it is above 0. Otherwise no row comes back and NVL adds 0. Example: bookings 6 with
            // 0 delivered and 3 with 1 delivered sum to 8; with INSTOCK_QUANTITY 5 the difference
            // is 3, and RECEIVE_QUANTITY grows by 3.
            sql3.append(" RECEIVE_QUANTITY = RECEIVE_QUANTITY+NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0) ");
            // The same difference is added to INSTOCK_QUANTITY. In the example, 5 becomes 8, which
            // matches the outstanding booked total. When INSTOCK_QUANTITY already covers the
            // bookings, the difference is not positive and the value stays as it is.
            sql3.append(" ,INSTOCK_QUANTITY = INSTOCK_QUANTITY+NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0) ");
            // PURCHASE_QUANTITY is reduced by the same difference, 3 in the example. This moves
            // quantity from the purchase side to the in-stock and received side, while UPDATE_DATE
            // is stamped.
            sql3.append(" ,PURCHASE_QUANTITY = PURCHASE_QUANTITY-NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0),UPDATE_DATE = CURRENT_TIMESTAMP ");
            
            String dSql3 = String.valueOf(sql3);
            // The second statement is prepared on the same connection and stored in ps, so the
            // finally block closes this later statement.
            ps = conn.prepareStatement(dSql3);
            
            int parameterIndex3 = 0;
           
            
            // This statement has no placeholders, so it executes without binding any values.
            ps.executeUpdate();
            
            
            
	    
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } 
	    finally {
	        if(conn != null)
            {
                try {
                    // Both the booking reduction and the recalculation are committed here
                    // together, after the try block has finished.
                    conn.commit();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        
	        if(rs != null){
	            try {
	                rs.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        if(ps != null){
	            try {
	                ps.close();
	            }
	            catch(Exception e){
	            	throw e;
	            }
	        }
	        
            if(conn != null)
            {
                try {
                    conn.close();
                }
                catch(Exception e){
                	throw e;
                }
            }
	        rs = null;
	        ps = null;
	    }     
            
	    
	   
	}

}
