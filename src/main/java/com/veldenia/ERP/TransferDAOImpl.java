/*
 * Records goods receipts and stock transfers against a JDBC database and keeps stock quantities in
 * step. Each method looks up the "java:comp/env/jdbc/application" DataSource through JNDI and
 * opens, uses and closes a connection of its own; the logger is the only state the methods share.
 * Write methods turn auto-commit off, run all their statements in one transaction, commit at the
 * end or roll back on any exception, then turn auto-commit back on before closing. The status
 * codes tie the writes together: updateStockforTransfer sets a transfer and its items to 'W',
 * updateTFStatusDAO adds received quantities and sets finished items and the header to 'C', and
 * updateTFStock moves stock only for items already at 'C', drawing it from stock receipts oldest
 * first. Read methods return a Vector of HashMaps with String or Integer values, or a String built
 * from one or more columns.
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

public class TransferDAOImpl implements TransferDAO {
	/**
	 * Named after the runtime class, so a subclass logs under its own name rather than under this
	 * one.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Closes receipt receiptID and makes sure every warehouse and product it stocked has an
	 * INVENTORY_CONTROL row. It sets the receipt header and its items to 'C', then inserts the
	 * missing inventory rows, committing all three statements together so a failure in the insert
	 * also undoes both status changes.
	 */
	@Override
	public void updateAllDAO(String receiptID) throws Exception {
		logger.debug("-- Start [updateAll] - receiptID: "+receiptID);
	       Connection conn = null;
	       PreparedStatement ps = null;
	       ResultSet rs = null;
	       String result = "";
	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();
			  // With auto-commit off the two updates and the insert form one transaction that only
			  // the commit at the end makes visible to other connections.
			  conn.setAutoCommit(false);
			  logger.debug("-- [updateAll] - receiptID : "+receiptID);
			  /*update Status table RECEIPT_PRODUCT*/
			  StringBuffer sql = new StringBuffer();
			  sql.append(" UPDATE ");
			  sql.append(" RECEIPT_PRODUCT ");
			  sql.append(" SET ");
			  sql.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			  sql.append(" WHERE ");
			  sql.append(" RECEIPT_ID = ? ");
			  
			  String dSql = sql.toString();
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 0;
				// JDBC parameter indexes start at 1, so the counter is pre-incremented from 0; the
				// same pattern appears before every statement in this class.
				ps.setString(++parameterIndex, receiptID);
				ps.executeUpdate();
			
			  /*update Status table RECEIPT_PRODUCT_ITEM*/
			  StringBuffer sql1 = new StringBuffer();
			  sql1.append(" UPDATE ");
			  sql1.append(" RECEIPT_PRODUCT_ITEM ");
			  sql1.append(" SET ");
			  sql1.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			  sql1.append(" WHERE ");
			  sql1.append(" RECEIPT_ID = ? ");
			  
			  String dSql1 = sql1.toString();
				if(ps != null) ps.close();
				ps = conn.prepareStatement(dSql1);
				int parameterIndex1 = 0;
				ps.setString(++parameterIndex1, receiptID);
				ps.executeUpdate();
		  
			  /*Insert missing rows to table INVENTORY_CONTROL*/
				StringBuffer sql0 = new StringBuffer();
				sql0.append(" INSERT INTO ");
				sql0.append(" INVENTORY_CONTROL ");
				sql0.append(" (WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QUANTITY_AMT,CREATE_DATE) ");
				sql0.append(" SELECT WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QTY_ONHAND,CURRENT_TIMESTAMP ");
				sql0.append(" FROM ");
				sql0.append(" (SELECT ");
				// Each new inventory row starts at QUANTITY_AMT 0; this method only creates the
				// row and adds no quantity to it.
				sql0.append(" 0 AS QTY_ONHAND,S.WAREHOUSE_CODE,S.ORGANIZE_ID,S.PRODUCT_ID,I.QUANTITY_AMT,R.STATUS,R.RECEIPT_ID ");
				sql0.append(" FROM ");
				// The join matches on warehouse and product only, so QUANTITY_AMT IS NULL picks
				// the stock receipt rows whose warehouse and product pair has no INVENTORY_CONTROL
				// row yet; pairs that already have one are left alone.
				sql0.append(" STOCK_RECIEPT S LEFT JOIN INVENTORY_CONTROL I ON I.WAREHOUSE_CODE = S.WAREHOUSE_CODE ");
				sql0.append(" AND I.PRODUCT_ID = S.PRODUCT_ID ");
				sql0.append(" LEFT JOIN ");
				sql0.append(" RECEIPT_PRODUCT R ON R.RECEIPT_ID = S.RECEIPT_ID ");
				sql0.append(" WHERE ");
				sql0.append(" QUANTITY_AMT IS NULL AND STATUS = 'C' ");
				sql0.append(" GROUP BY ");
				// Grouping folds several STOCK_RECIEPT rows with the same warehouse, product,
				// organisation and receipt into one insert row. For example, three lines of
				// product P in warehouse W1 under one receipt give a single INVENTORY_CONTROL row
				// for W1 and P; the same pair under two organisation ids gives two rows.
				sql0.append(" S.WAREHOUSE_CODE,S.PRODUCT_ID,I.QUANTITY_AMT,R.STATUS,R.RECEIPT_ID,S.ORGANIZE_ID) ");
				sql0.append(" WHERE ");
				// The receipt filter is applied outside the grouped subquery, which still carries
				// RECEIPT_ID, so only pairs stocked by this receipt are inserted.
				sql0.append(" RECEIPT_ID = ? ");

			  String dSql0 = sql0.toString();
				if(ps != null) ps.close();
				ps = conn.prepareStatement(dSql0);
				logger.debug("-- [UpdateAllTable] - dSql0 : "+dSql0);
				int parameterIndex0 = 0;
				ps.setString(++parameterIndex0, receiptID);
				ps.executeUpdate();
				conn.commit();
			  
	        }catch(Exception e){
	        	e.printStackTrace();
	        	// Undoes both status updates and the insert before the exception goes on to the
	        	// caller; conn is null only when the failure came before a connection was
	        	// obtained.
	        	if(conn != null) conn.rollback();
	            throw e;
	        }finally{      	
	            // The statements were committed together at the end of the try, or rolled back in the
	            // catch; the connection goes back with auto-commit on again.
	            if(conn != null){
	                try{
	                    conn.setAutoCommit(true);
	                }catch(Exception e){
	                    throw e;
	                }
	            }
	            if (rs != null){
	                try {
	                    rs.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(ps != null){
	                try {
	                    ps.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(conn != null){
	                try {
	                    conn.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            rs = null; ps = null;	            
	        }
	        logger.debug("-- [updateAll] - result : "+result);
	}
	/**
	 * Applies receipt receiptID to transfer transferNO. It adds each matching receipt item's
	 * received quantity to the transfer item, marks items whose whole quantity has arrived as 'C',
	 * and marks the transfer header 'C' once no item is left at 'O'. All of this is committed
	 * together or rolled back together.
	 */
	@Override
	public void updateTFStatusDAO(String receiptID,String transferNO) throws Exception {
		logger.debug("-- Start [updateTFStatus] - receiptID: "+receiptID+"- transferN: "+transferNO);	
		Connection conn = null;
	       PreparedStatement ps = null;
	       ResultSet rs = null;
	       // Starts at 1 so that the header is closed only when the count query really returns 0.
	       int chkTFStatus = 1;
	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();	
			  conn.setAutoCommit(false);
			  StringBuffer sql = new StringBuffer();
				sql.append("	UPDATE	");
				sql.append("	    TRANSFER_STOCK_ITEM	");
				sql.append("	SET	");
				// NVL on both sides keeps the sum numeric: an item with no earlier transfers
				// counts from 0, and an item with no matching receipt line adds 0. For example,
				// TRANSFERED_QTY 4 and GOODS_RECEIVE 6 give 10.
				sql.append("	    TRANSFERED_QTY = NVL(TRANSFERED_QTY,0)+NVL(	");
				sql.append("	    (	");
				sql.append("	        SELECT	");
				sql.append("	            RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE	");
				sql.append("	        FROM	");
				sql.append("	            RECEIPT_PRODUCT_ITEM ");
				sql.append("	        WHERE	");
				// The subquery is correlated on item order, so each transfer item pulls the
				// receipt line whose REF_ITEM_ORDER equals its ITEM_ORDER. It has to yield at most
				// one row per item; a receipt with two lines for the same item order makes the
				// statement fail and the whole call roll back.
				sql.append("	            RECEIPT_PRODUCT_ITEM.RECEIPT_ID = ?	");
				sql.append("	        AND RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER = TRANSFER_STOCK_ITEM.ITEM_ORDER	");
				sql.append("	    ) ,0) 	");
				sql.append("	   , UPDATE_DATE = CURRENT_TIMESTAMP	");
				sql.append("	WHERE	");
				// Every item of the transfer is updated, so items the receipt does not cover still
				// get a new UPDATE_DATE even though their quantity is unchanged.
				sql.append("	    TRANSFER_NO = ?	");

				logger.debug("-- [updateTFStatus--RECEIVE_QUANTITY] - sql : "+sql +"--receiptID : "+receiptID+" , transferNO : "+ transferNO);
				String dSql = sql.toString();
				ps = conn.prepareStatement(dSql);

				int parameterIndex5 = 0;
				ps.setString(++parameterIndex5, receiptID);
				ps.setString(++parameterIndex5, transferNO);
				ps.executeUpdate();

				// This runs after the quantity update in the same transaction, so the comparison
				// below already sees the quantities just added.
				sql = new StringBuffer();
				sql.append("	UPDATE	");
				sql.append("	    TRANSFER_STOCK_ITEM	");
				sql.append("	SET	");
				sql.append("	    STATUS = 'C',	");
				sql.append("	    UPDATE_DATE = CURRENT_TIMESTAMP	");
				sql.append("	WHERE	");
				sql.append("	    TRANSFER_NO = ?	");
				// The test is for exact equality: TRANSFER_QUANTITY 10 with TRANSFERED_QTY 10
				// becomes 'C', but 9 or an over-received 12 leaves the item's status as it was.
				sql.append("	AND TRANSFER_QUANTITY - TRANSFERED_QTY = 0	");

				logger.debug("-- [updateTFStatus--STATUS] - sql : "+sql +"--transferNO : "+ transferNO);
				dSql = sql.toString();
				if(ps != null) ps.close();
				ps = conn.prepareStatement(dSql);

				int parameterIndex = 0;
				ps.setString(++parameterIndex, transferNO);
				ps.executeUpdate();	



				sql = new StringBuffer();
				sql.append("	SELECT	");
				sql.append("	    COUNT(*) AS NUM	");
				sql.append("	FROM	");
				sql.append("	   TRANSFER_STOCK_ITEM	");
				sql.append("	WHERE	");
				// Only items still at 'O' count as open; items at any other status, such as the
				// 'W' set by updateStockforTransfer, do not keep the header open.
				sql.append("	    STATUS = 'O'	");
				sql.append("	AND TRANSFER_NO = ?	");

				logger.debug("-- [updateTFStatus--count] - sql : "+sql +"--TRANSFER_NO : "+ transferNO);
				dSql = sql.toString();
				if(ps != null) ps.close();
				ps = conn.prepareStatement(dSql);
				int parameterIndex2 = 0;
				ps.setString(++parameterIndex2, transferNO);
				rs = ps.executeQuery();

				// COUNT(*) with no GROUP BY always returns exactly one row, so NUM is always read
				// and is 0 when no item of the transfer is open.
				if(rs.next()){		
					chkTFStatus = rs.getInt("NUM");
				}
				logger.debug("-- [updateTFStatus] - chkTFStatus : "+chkTFStatus);
				// The header closes in the same transaction as the item updates, so the header and
				// its items are committed together.
				if(chkTFStatus == 0){
				  sql = new StringBuffer();
				  sql.append(" UPDATE ");
				  sql.append(" TRANSFER_STOCK ");
				  sql.append(" SET ");
				  sql.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
				  sql.append(" WHERE ");
				  sql.append(" TRANSFER_NO = ? ");

				  logger.debug("-- [updateTFStatus--update TRANSFER_STOCK] - sql : "+sql +"--TRANSFER_NO : "+ transferNO);
				  String dSql3 = sql.toString();
				  if(ps != null) ps.close();
				  ps = conn.prepareStatement(dSql3);
				  int parameterIndex3 = 0;
				  ps.setString(++parameterIndex3, transferNO);
				  ps.executeUpdate();
				}
				conn.commit();
	        }catch(Exception e){
	        	e.printStackTrace();
	        	if(conn != null) conn.rollback();
	            throw e;
	        }finally{      	
	            if(conn != null){
	                try{
	                    conn.setAutoCommit(true);
	                }catch(Exception e){
	                    throw e;
	                }
	            }
	            if (rs != null){
	                try {
	                    rs.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(ps != null){
	                try {
	                    ps.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(conn != null){
	                try {
	                    conn.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            rs = null; ps = null;	            
	        }

	}
	/**
	 * Reads the completed ('C') items of transfer transferNO as maps holding PRODUCT_ID,
	 * FROM_WAREHOUSE_CODE, TRANSFER_QUANTITY and TO_WAREHOUSE_CODE, all as Strings; updateTFStock
	 * uses these as its work list. This differs from getTransferData further down, which returns
	 * items of every status and no destination warehouse. An unknown transfer or one with no
	 * completed item gives an empty Vector.
	 */
	@Override
	public Vector GetTransferData(String transferNO) throws Exception {
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        Vector<HashMap> vTransferItem = new Vector();
        try 
        {  
		  InitialContext ctxt = new InitialContext();
		  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		  conn = ds.getConnection();
		  StringBuffer sql = new StringBuffer();
		  sql = new StringBuffer();
			sql.append("	SELECT	");
			sql.append("	   PRODUCT_ID	");
			sql.append("	   ,FROM_WAREHOUSE_CODE	");
			// NVL turns a missing quantity into 0, so updateTFStock's Integer.parseInt gets a
			// number for every item.
			sql.append("	   ,NVL(TRANSFER_QUANTITY,0) AS TRANSFER_QUANTITY ");
			sql.append("	   ,TO_WAREHOUSE_CODE ");
			sql.append("	FROM	");
			sql.append("	   TRANSFER_STOCK_ITEM	");
			sql.append("	WHERE	");
			// Filtering on 'C' means only items that updateTFStatusDAO has found fully received
			// are moved.
			sql.append("	    STATUS = 'C'	");
			sql.append("	AND TRANSFER_NO = ?	");

			logger.debug("-- [updateTFStatus--count] - sql : "+sql +"--TRANSFER_NO : "+ transferNO);
			String dSql = sql.toString();
			ps = conn.prepareStatement(dSql);
			int parameterIndex2 = 0;
			ps.setString(++parameterIndex2, transferNO);
			rs = ps.executeQuery();
		  

			// One new map per row, so the maps in the Vector are independent of each other.
			while(rs.next()){		
				HashMap hmTFItem = new HashMap();
				hmTFItem.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
				hmTFItem.put("FROM_WAREHOUSE_CODE", rs.getString("FROM_WAREHOUSE_CODE"));
				hmTFItem.put("TRANSFER_QUANTITY", rs.getString("TRANSFER_QUANTITY"));
				hmTFItem.put("TO_WAREHOUSE_CODE", rs.getString("TO_WAREHOUSE_CODE"));
				vTransferItem.add(hmTFItem);
			}
        }catch(Exception e){
        	e.printStackTrace();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.commit();
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }
        logger.debug("-- [GetTransferData] - result : "+vTransferItem);
		return vTransferItem;
	}
	/**
	 * Lists the stock receipts of product ProductID in warehouse WarehouseCode that still hold
	 * stock, oldest first. Each map has AVAILABLE (an Integer), RECEIPTID and DOC_NO;
	 * updateTFStock takes stock from them in this order. With no qualifying receipt the Vector is
	 * empty.
	 */
	@Override
	public Vector GetReceiptFIFO(String ProductID, String WarehouseCode) throws Exception {
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector result = new Vector();
        try 
        {  
		  InitialContext ctxt = new InitialContext();
		  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		  conn = ds.getConnection();
		  StringBuffer sql = new StringBuffer();
		  
		  sql.append(" SELECT ");
		  sql.append(" SR.RECEIPT_ID,SR.DOC_NO,NVL(SR.QTY_ONHAND,0) AS AVAILABLE ");
		  sql.append(" FROM ");
		  sql.append(" STOCK_RECIEPT SR ");
		  // Because the WHERE clause also requires RP.STATUS = 'C', the left join behaves as an
		  // inner join: stock rows whose receipt header is missing or not closed are left out.
		  sql.append(" LEFT JOIN RECEIPT_PRODUCT RP ON RP.RECEIPT_ID = SR.RECEIPT_ID ");
		  sql.append(" WHERE ");
		  // NVL makes a missing QTY_ONHAND count as 0, and the > 0 test drops emptied receipts, so
		  // AVAILABLE is always a positive number.
		  sql.append(" SR.PRODUCT_ID = ? AND RP.STATUS = 'C' AND SR.WAREHOUSE_CODE = ? AND NVL(SR.QTY_ONHAND,0) > 0 ");
		  // RECEIPT_ID breaks ties between receipts with the same RECEIPT_DATE, so the order stays
		  // the same from call to call. For example, receipts R2 and R1 with the same date come
		  // back as R1, R2, followed by any later R0.
		  sql.append(" ORDER BY RP.RECEIPT_DATE ASC,RP.RECEIPT_ID ");
		  String dSql= sql.toString();
		  ps = conn.prepareStatement(dSql);
		  
		  int parameterIndex = 0;
					  
		      ps.setString(++parameterIndex, ProductID);
		      ps.setString(++parameterIndex, WarehouseCode);
		      logger.debug("-- [SelectDataBooking] - dSql : "+dSql);
		      logger.debug("-- [SelectDataBooking] - ProductID : "+ProductID);
		      logger.debug("-- [SelectDataBooking] - WarehouseCode : "+WarehouseCode);
		      rs = ps.executeQuery();
		    
		      HashMap hmResult = new HashMap();
		      while(rs.next()){
			      // AVAILABLE is stored as an Integer here; updateTFStock later reads it back
			      // through toString and writes the reduced value into the same map.
			      int ALLQUANTITY = rs.getInt("AVAILABLE");
			      String RECEIPTID = rs.getString("RECEIPT_ID");
			      String DOC_NO = rs.getString("DOC_NO");
			      hmResult = new HashMap();
			      hmResult.put("AVAILABLE", ALLQUANTITY);
			      hmResult.put("RECEIPTID", RECEIPTID);
			      hmResult.put("DOC_NO", DOC_NO);
			      
			      result.add(hmResult);	      
		      }
		      
        }catch(Exception e){
        	e.printStackTrace();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.commit();
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }
        logger.debug("-- [SelectReceipt] - result : "+result);
		return result;
	    
	}
	/**
	 * Moves the stock of every completed item of transfer transferNO from its source warehouse to
	 * its destination warehouse in one transaction. For each item it reduces QTY_ONHAND on the
	 * source warehouse's stock receipts, oldest first, then takes the full item quantity off the
	 * source INVENTORY_CONTROL row and adds it to the destination row. receiptID only appears in
	 * the log.
	 */
	@Override
	public void updateTFStock(String receiptID,String transferNO) throws Exception {
		logger.debug("-- Start [updateTFStatus] - receiptID: "+receiptID+"- transferN: "+transferNO);	
		Connection conn = null;
	       PreparedStatement ps = null;
	       ResultSet rs = null;
	       int chkTFStatus = 1;
	       int transferQty = 0;
	       int TFQty = 0;
	       Vector<HashMap> vTransferItem = new Vector();//[PRODUCT_ID,FROM_WAREHOUSE_CODE,TRANSFER_QUANTITY,TO_WAREHOUSE_CODE]
	       Vector<HashMap> vReceipt = new Vector();//[AVAILABLE,RECEIPTID,DOC_NO]
	       HashMap hFIFO = new HashMap();//[PRODUCT_ID|FROM_WAREHOUSE_CODE -> its receipts]
	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();	
			  conn.setAutoCommit(false);
			  
			  // GetTransferData reads on a connection of its own, so it returns only items whose
			  // 'C' status has already been committed; items closed in a transaction that has not
			  // committed yet are not moved.
			  vTransferItem=GetTransferData(transferNO);
			  for(HashMap hTFItem:vTransferItem){
				  logger.debug("--PRODUCT_ID : "+hTFItem.get("PRODUCT_ID"));
			      logger.debug("--FROM_WAREHOUSE_CODE : "+hTFItem.get("FROM_WAREHOUSE_CODE"));
			      logger.debug("--TRANSFER_QUANTITY : "+hTFItem.get("TRANSFER_QUANTITY"));
			      logger.debug("--TO_WAREHOUSE_CODE : "+hTFItem.get("TO_WAREHOUSE_CODE"));
			      // A null product or warehouse code makes toString throw, and the catch then
			      // rolls back every update made so far in this run.
			      String productID = hTFItem.get("PRODUCT_ID").toString();
			      String fromWarehouse = hTFItem.get("FROM_WAREHOUSE_CODE").toString();
			      // The quantity must be a whole number in String form; anything else makes
			      // parseInt throw, and the whole transfer is rolled back.
			      transferQty = Integer.parseInt(hTFItem.get("TRANSFER_QUANTITY").toString());
			      String toWarehouse = hTFItem.get("TO_WAREHOUSE_CODE").toString();
			      
    			  // Receipts come back already ordered by RECEIPT_DATE, then RECEIPT_ID. Only
    			  // receipts with status 'C' and positive QTY_ONHAND are included, so the order of
    			  // this loop is the FIFO order.
    			  // GetReceiptFIFO reads on a connection of its own, which does not see what this
    			  // run has taken before it commits, so a second item of the same product and
    			  // warehouse takes from the receipts read for the first, less what was taken.
    			  String fifoKey = productID+"|"+fromWarehouse;
    			  if(!hFIFO.containsKey(fifoKey)) hFIFO.put(fifoKey, GetReceiptFIFO(productID,fromWarehouse));
    			  vReceipt = (Vector<HashMap>)hFIFO.get(fifoKey);
			      // TFQty is how much of this item is still to be taken from receipts; transferQty
			      // keeps the full amount for the inventory updates below.
			      TFQty = transferQty;
			      int moveoutOfStock = 0;
			      for(HashMap hReceipt : vReceipt){
					  
				      logger.debug("--AVAILABLE : "+hReceipt.get("AVAILABLE"));
				      logger.debug("--RECEIPTID : "+hReceipt.get("RECEIPTID"));
				      logger.debug("--DOC_NO : "+hReceipt.get("DOC_NO"));
				      String receiptNO = hReceipt.get("RECEIPTID").toString();
				      int available = Integer.parseInt(hReceipt.get("AVAILABLE").toString());
				      String DOC_NO = hReceipt.get("DOC_NO").toString();
				      // Takes the smaller of what is still needed and what the receipt holds. For
				      // example, 15 needed against receipts holding 10, 8 and 5 takes 10, then 5,
				      // then 0, leaving 0, 3 and 5 in the cache. A second item of 4 from the same
				      // cache then takes 0, 3 and 1.
				      if(TFQty >  available){				    	  
				    	  moveoutOfStock = available;
				      }else if(TFQty > 0){
				    	  moveoutOfStock = TFQty;
				      }else{
				    	  moveoutOfStock = 0;
				      }
				      /*Update stock*/
					  StringBuffer sql = new StringBuffer();
					  sql.append(" UPDATE STOCK_RECIEPT ");
					  sql.append(" SET ");
					  sql.append(" QTY_ONHAND = QTY_ONHAND-?,UPDATE_DATE = CURRENT_TIMESTAMP ");
					  sql.append(" WHERE ");
					  // The row is matched on receipt, product, warehouse and document number
					  // together, so only the stock line that GetReceiptFIFO reported is reduced.
					  sql.append(" RECEIPT_ID = ? AND PRODUCT_ID = ? AND WAREHOUSE_CODE = ? AND DOC_NO = ? ");
					  String dSql= sql.toString();
					  if(ps != null) ps.close();
					  ps = conn.prepareStatement(dSql);
					  
					  int parameterIndex = 0;
								  
					      ps.setInt(++parameterIndex, moveoutOfStock);
					      ps.setString(++parameterIndex, receiptNO);
					      ps.setString(++parameterIndex, productID);
					      ps.setString(++parameterIndex, fromWarehouse);
					      ps.setString(++parameterIndex, DOC_NO);
					      logger.debug("--sql : "+sql);
					      logger.debug("--moveoutOfStock : "+moveoutOfStock);
					      logger.debug("--receiptNO : "+receiptNO);
					      logger.debug("--productID : "+productID);
					      logger.debug("--fromWarehouse : "+fromWarehouse);
					      logger.debug("--DOC_NO : "+DOC_NO);
					      // The update runs for every cached receipt, including those where
					      // moveoutOfStock is 0; those subtract nothing but still get a new
					      // UPDATE_DATE.
					      ps.executeUpdate();
					   /*Update stock*/
					      TFQty = TFQty - moveoutOfStock;
					      // Writing the reduced amount back into the cached map lets a later item
					      // with the same product and source warehouse start from what is left,
					      // not from the amounts first read.
					      hReceipt.put("AVAILABLE", available - moveoutOfStock);
			      }
			      /*Update inventory (from warehouse)*/
			      StringBuffer sql2 = new StringBuffer();
				  // The source row drops by the whole transferQty, not by the sum taken from
				  // receipts; when the receipts hold less than transferQty the two totals differ
				  // and no error is raised.
				  sql2.append(" UPDATE INVENTORY_CONTROL ");
				  sql2.append(" SET ");
				  sql2.append(" QUANTITY_AMT = QUANTITY_AMT-?,UPDATE_DATE = CURRENT_TIMESTAMP ");
				  sql2.append(" WHERE ");
				  sql2.append(" PRODUCT_ID = ? AND WAREHOUSE_CODE = ? ");
				  String dSql2= sql2.toString();
				  if(ps != null) ps.close();
				  ps = conn.prepareStatement(dSql2);
				  
				  int parameterIndex = 0;
							  
				      ps.setInt(++parameterIndex, transferQty);
				      ps.setString(++parameterIndex, productID);
				      ps.setString(++parameterIndex, fromWarehouse);
				      logger.debug("--sql : "+sql2);
				      logger.debug("--transferQty : "+transferQty);
				      logger.debug("--productID : "+productID);
				      logger.debug("--fromWarehouse : "+fromWarehouse);
				      ps.executeUpdate();
			       /*Update inventory (from warehouse)*/	
				      
				   /*Update inventory (to warehouse)*/
				      sql2 = new StringBuffer();
					  // If the destination warehouse has no INVENTORY_CONTROL row for the product,
					  // this UPDATE changes nothing. In this class such rows are inserted only by
					  // updateAllDAO.
					  sql2.append(" UPDATE INVENTORY_CONTROL ");
					  sql2.append(" SET ");
					  sql2.append(" QUANTITY_AMT = QUANTITY_AMT+?,UPDATE_DATE = CURRENT_TIMESTAMP ");
					  sql2.append(" WHERE ");
					  sql2.append(" PRODUCT_ID = ? AND WAREHOUSE_CODE = ? ");
					  dSql2= sql2.toString();
					  if(ps != null) ps.close();
					  ps = conn.prepareStatement(dSql2);
					  
					  parameterIndex = 0;
								  
					      ps.setInt(++parameterIndex, transferQty);
					      ps.setString(++parameterIndex, productID);
					      ps.setString(++parameterIndex, toWarehouse);
					      logger.debug("--sql : "+sql2);
					      logger.debug("--transferQty : "+transferQty);
					      logger.debug("--productID : "+productID);
					      logger.debug("--toWarehouse : "+toWarehouse);					      
					      ps.executeUpdate();
			       /*Update inventory (to warehouse)*/	
			  }			    		  
			  // One commit after all items, so a failure on any item undoes the receipt and
			  // inventory changes of every item in the run.
			  conn.commit();
			
        }catch(Exception e){
        	e.printStackTrace();
        	if(conn != null) conn.rollback();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.setAutoCommit(true);
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }

	}
	/**
	 * Collects the purchase order numbers linked to receipt receiptID into one String, each
	 * followed by "|". Two orders give "PO1|PO2|" and none gives "", so callers splitting on "|"
	 * must allow for the trailing separator.
	 */
	@Override
	public String selectTFDAO(String receiptID) throws Exception {
		logger.debug("-- Start [selectTF] - receiptID: "+receiptID);	
		Connection conn = null;
	       PreparedStatement ps = null;
	       ResultSet rs = null;
	       String result = "";
	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();	
			  StringBuffer sql = new StringBuffer();
			  sql.append(" SELECT ");
			  sql.append(" RECEIPT_PO_LIST.PURCHASE_ORDER_NO ");
			  sql.append(" FROM ");
			  sql.append(" RECEIPT_PO_LIST ");
			  sql.append(" WHERE RECEIPT_ID = ? ");
			  String dSql = sql.toString();
			  ps = conn.prepareStatement(dSql);
			  int parameterIndex = 0;
			  ps.setString(++parameterIndex, receiptID);
			  
			  rs = ps.executeQuery();
			  while(rs.next()){
				  // String concatenation turns a null PURCHASE_ORDER_NO into the text "null|".
				  result += rs.getString("PURCHASE_ORDER_NO")+"|";
	        	}
	        }catch(Exception e){
	        	e.printStackTrace();
	            throw e;
	        }finally{      	
	            if(conn != null){
	                try{
	                    conn.commit();
	                }catch(Exception e){
	                    throw e;
	                }
	            }
	            if (rs != null){
	                try {
	                    rs.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(ps != null){
	                try {
	                    ps.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(conn != null){
	                try {
	                    conn.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            rs = null; ps = null;	            
	        }
	        logger.debug("-- [selectTF] - result : "+result);	
			return result;
	}
	/**
	 * Works out the quantity of productID still free in WareHouseCode: total inventory minus what
	 * open sale orders have booked but not yet picked up. The value comes back as a String, or as
	 * "-" when the product has no INVENTORY_CONTROL row in that warehouse.
	 */
	@Override
	public String getAvaliable(String productID, String WareHouseCode) throws Exception {
		logger.debug("-- Start [getAvaliable] - productID: "+productID+"- WareHouseCode: "+WareHouseCode);
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "-";
        try 
        {  
		  InitialContext ctxt = new InitialContext();
		  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		  conn = ds.getConnection();
		  StringBuffer sql = new StringBuffer();
         
			sql.append("	SELECT	");
			// Bookings are optional (left join with NVL), so a product with no open bookings
			// returns its full on-hand total.
			sql.append("	    A.ONHAND-NVL(B.QUANTITY_BOOKING,0) AS ONHAND	");
			sql.append("	FROM	");
			sql.append("	    (	");
			sql.append("	        SELECT	");
			sql.append("	            INV_CTRL.PRODUCT_ID,	");
			sql.append("	            INV_CTRL.WAREHOUSE_CODE,	");
			// Summing here adds up every INVENTORY_CONTROL row of the pair, such as rows for
			// different organisations, before bookings are subtracted once.
			sql.append("	            SUM (INV_CTRL.QUANTITY_AMT) AS ONHAND	");
			sql.append("	        FROM	");
			sql.append("	            INVENTORY_CONTROL INV_CTRL	");
			sql.append("	        GROUP BY	");
			sql.append("	            INV_CTRL.PRODUCT_ID,INV_CTRL.WAREHOUSE_CODE	");
			sql.append("	    )	");
			sql.append("	    A	");
			sql.append("	LEFT JOIN	");
			sql.append("	    (	");
			sql.append("	        SELECT	");
			sql.append("	            PRODUCT_ID,	");
			sql.append("	            SUM(QUANTITY_BOOKING) AS QUANTITY_BOOKING,	");
			sql.append("	            WAREHOUSE_CODE	");
			sql.append("	        FROM	");
			sql.append("	            (	");
			sql.append("	                SELECT	");
			sql.append("	                    S.PRODUCT_ID,	");
			// For each booked sale order item, the booked total minus its completed pickups is
			// what is still reserved. For example, 30 booked with 10 picked up leaves 20; with
			// another order's 5 and no pickup, 25 in all is reserved, so an on-hand total of 100
			// gives 75.
			sql.append("	                    SUM(B.QUANTITY_BOOKING)-NVL(D.PICKUP,0) AS QUANTITY_BOOKING,	");
			sql.append("	                    B.WAREHOUSE_CODE	");
			sql.append("	                FROM	");
			sql.append("	                    SALE_ORDER_ITEM S	");
			sql.append("	                INNER JOIN STOCK_BOOKING B	");
			sql.append("	                ON	");
			sql.append("	                    B.SALE_ORDER_NO = S.SALE_ORDER_NO	");
			sql.append("	                AND B.ITEM_ORDER = S.ITEM_ORDER	");
			sql.append("	                AND B.PRODUCT_ID = S.PRODUCT_ID	");
			sql.append("	                LEFT JOIN	");
			sql.append("	                    (	");
			sql.append("	                        SELECT	");
			sql.append("	                            SUM(PICKUP_QTY_AMT) AS PICKUP,	");
			sql.append("	                            REF_ITEM_ORDER,	");
			sql.append("	                            SALE_ORDER_NO,	");
			sql.append("	                            PRODUCT_ID,	");
			sql.append("	                            WAREHOUSE_CODE	");
			sql.append("	                        FROM	");
			sql.append("	                            DELIVERY_SALE_ITEM	");
			sql.append("	                        WHERE	");
			// Only completed deliveries count as picked up; other delivery lines still leave the
			// full booking reserved.
			sql.append("	                            STATUS = 'C'	");
			sql.append("	                        GROUP BY	");
			sql.append("	                            SALE_ORDER_NO,	");
			sql.append("	                            REF_ITEM_ORDER,	");
			sql.append("	                            PRODUCT_ID,	");
			sql.append("	                            WAREHOUSE_CODE	");
			sql.append("	                    )	");
			sql.append("	                    D	");
			sql.append("	                ON	");
			sql.append("	                    B.WAREHOUSE_CODE = D.WAREHOUSE_CODE	");
			sql.append("	                AND D.PRODUCT_ID = B.PRODUCT_ID	");
			sql.append("	                AND D.REF_ITEM_ORDER = B.ITEM_ORDER	");
			sql.append("	                AND D.SALE_ORDER_NO = B.SALE_ORDER_NO	");
			sql.append("	                WHERE	");
			// Only open sale order items reserve stock; bookings of items in any other status are
			// ignored.
			sql.append("	                    S.STATUS = 'O'	");
			sql.append("	                GROUP BY	");
			sql.append("	                    S.PRODUCT_ID,	");
			sql.append("	                    B.WAREHOUSE_CODE,	");
			sql.append("	                    B.SALE_ORDER_NO,	");
			sql.append("	                    B.ITEM_ORDER,	");
			// D.PICKUP is one of the grouping keys so it can be subtracted outside the aggregate,
			// once per sale order item and not once per booking row.
			sql.append("	                    D.PICKUP	");
			sql.append("	            )	");
			sql.append("	        GROUP BY	");
			sql.append("	            PRODUCT_ID,	");
			sql.append("	            WAREHOUSE_CODE	");
			sql.append("	    )	");
			sql.append("	    B	");
			sql.append("	ON	");
			sql.append("	    A.WAREHOUSE_CODE = B.WAREHOUSE_CODE	");
			sql.append("	AND A.PRODUCT_ID = B.PRODUCT_ID	");
			sql.append("	WHERE 	");
			sql.append("	A.PRODUCT_ID = ?	");
			sql.append("	AND A.WAREHOUSE_CODE = ?	");

		  
          String dSql = sql.toString();
          logger.debug("-- [getAvaliable] - sql : "+sql +"--productID : "+ productID+ " , WareHouseCode : "+WareHouseCode);
          ps = conn.prepareStatement(dSql);
          int parameterIndex = 0;
          ps.setString(++parameterIndex, productID);
          ps.setString(++parameterIndex, WareHouseCode);
          rs = ps.executeQuery();
          // The outer query has one row per product and warehouse pair, so at most one row is
          // read; when the row is missing result keeps "-".
          if(rs.next()){
        	  
        	  result = rs.getString("ONHAND");         	            	 
        }
        }catch(Exception e){
        	e.printStackTrace();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.commit();
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }
			logger.debug("-- [getAvaliable] - result : "+result);
        return result;
	}
	/**
	 * Lists every item of transfer transferNO whatever its status, as maps holding TRANSFER_NO,
	 * TRANSFER_QUANTITY, PRODUCT_ID and FROM_WAREHOUSE_CODE. Unlike GetTransferData it applies no
	 * status filter, has no NVL on the quantity and returns no destination warehouse.
	 */
	@Override
			public Vector getTransferData(String transferNO) throws Exception {
				logger.debug("-- Start [getTransferData] - transferNO: "+transferNO);
				Connection conn = null;
		        PreparedStatement ps = null;
		        ResultSet rs = null;
		        String result = "";
		        Vector resultVec =  new Vector();
		        try {
				  InitialContext ctxt = new InitialContext();
				  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				  conn = ds.getConnection();
				  StringBuffer sql = new StringBuffer();
		         
						sql.append("	SELECT	");
						sql.append("	    TRANSFER_NO,	");
						sql.append("	    TRANSFER_QUANTITY,	"); 
						sql.append("	    PRODUCT_ID,	");
						sql.append("	    FROM_WAREHOUSE_CODE	");
						sql.append("	FROM	");
						sql.append("	    TRANSFER_STOCK_ITEM	");
						sql.append("	WHERE	");
						sql.append("	    TRANSFER_NO = ?	");
						
				  String dSql = sql.toString();

				  ps = conn.prepareStatement(dSql);
		          
				  int parameterIndex = 0;
				  ps.setString(++parameterIndex, transferNO);
		          logger.debug("--sql : "+sql );

		          rs = ps.executeQuery();
		          
		          while(rs.next()){
		        	  HashMap Ddata = new HashMap();
		        	  Ddata.put("TRANSFER_NO",rs.getString("TRANSFER_NO"));
		        	  // No NVL is applied here, so a missing quantity comes through as a null
		        	  // value in the map.
		        	  Ddata.put("TRANSFER_QUANTITY",rs.getString("TRANSFER_QUANTITY"));
		        	  Ddata.put("PRODUCT_ID",rs.getString("PRODUCT_ID"));
		        	  Ddata.put("FROM_WAREHOUSE_CODE",rs.getString("FROM_WAREHOUSE_CODE"));
		                
		        	  resultVec.add(Ddata);
		        	  logger.debug("-- Start [getTransferData] - resultVec: "+resultVec);
		        }
		        }catch(Exception e){
		        	e.printStackTrace();
		            throw e;
		        }finally{      	
		            if(conn != null){
		                try{
		                    conn.commit();
		                }catch(Exception e){
		                    throw e;
		                }
		            }
		            if (rs != null){
		                try {
		                    rs.close();
		                } catch(Exception e){
		                    throw e;
		                }
		            }
		            if(ps != null){
		                try {
		                    ps.close();
		                } catch(Exception e){
		                    throw e;
		                }
		            }
		            if(conn != null){
		                try {
		                    conn.close();
		                } catch(Exception e){
		                    throw e;
		                }
		            }
		            rs = null; ps = null;	            
		        }
		        return resultVec;
	}
	/**
	 * Returns the free stock of productID in warehouseCode with one map per INVENTORY_CONTROL row.
	 * QTY_ONHAND is that row's QUANTITY_AMT minus the quantity open sale orders still reserve,
	 * worked out in the same way as in getAvaliable.
	 */
	@Override
	public Vector getStockDataDAO(String warehouseCode,String productID) throws Exception {
		logger.debug("-- Start [getStockDataDAO] - warehouseCode: "+warehouseCode+"- productID: "+productID);
	       Connection conn = null;
	       PreparedStatement ps = null;
	       ResultSet rs = null;
	       Vector dataV = new Vector();

	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();  
			  StringBuffer sql = new StringBuffer();
			  sql.append(" SELECT ");
				// RECEIPT_ID is the constant 0, so every map has RECEIPT_ID "0". The reserved
				// quantity is subtracted from each row on its own rather than from a total, so two
				// rows for the pair each have the full reservation taken off.
				sql.append(" 0 AS RECEIPT_ID,INV_CTRL.PRODUCT_ID,INV_CTRL.QUANTITY_AMT-NVL(B.QUANTITY_BOOKING,0) AS QTY_ONHAND,INV_CTRL.WAREHOUSE_CODE");
				sql.append(" FROM ");
				sql.append(" INVENTORY_CONTROL INV_CTRL ");
				sql.append(" LEFT JOIN ( SELECT PRODUCT_ID,SUM(QUANTITY_BOOKING) AS QUANTITY_BOOKING,WAREHOUSE_CODE ");
				sql.append(" FROM( SELECT S.PRODUCT_ID,SUM(B.QUANTITY_BOOKING)-NVL(D.PICKUP,0) AS QUANTITY_BOOKING,B.WAREHOUSE_CODE ");
				sql.append(" FROM SALE_ORDER_ITEM S INNER JOIN STOCK_BOOKING B ON B.SALE_ORDER_NO = S.SALE_ORDER_NO AND B.ITEM_ORDER = S.ITEM_ORDER ");
				sql.append(" AND B.PRODUCT_ID = S.PRODUCT_ID ");
				sql.append(" LEFT JOIN ");
				sql.append(" ( SELECT SUM(PICKUP_QTY_AMT) AS PICKUP,REF_ITEM_ORDER,SALE_ORDER_NO,PRODUCT_ID,WAREHOUSE_CODE ");
				sql.append(" FROM DELIVERY_SALE_ITEM WHERE STATUS = 'C' ");
				sql.append(" GROUP BY SALE_ORDER_NO,REF_ITEM_ORDER,PRODUCT_ID,WAREHOUSE_CODE ) D ");
				sql.append(" ON B.WAREHOUSE_CODE = D.WAREHOUSE_CODE AND D.PRODUCT_ID = B.PRODUCT_ID AND D.REF_ITEM_ORDER = B.ITEM_ORDER AND D.SALE_ORDER_NO = B.SALE_ORDER_NO ");
				sql.append(" WHERE S.STATUS = 'O' GROUP BY S.PRODUCT_ID,B.WAREHOUSE_CODE,B.SALE_ORDER_NO,B.ITEM_ORDER,D.PICKUP ");
				sql.append(" ) GROUP BY PRODUCT_ID,WAREHOUSE_CODE ");
				sql.append(" )B ON INV_CTRL.WAREHOUSE_CODE = B.WAREHOUSE_CODE AND INV_CTRL.PRODUCT_ID = B.PRODUCT_ID ");
				sql.append(" WHERE ");
				// The parameters are bound warehouse first, then product, the reverse of
				// getAvaliable.
				sql.append(" INV_CTRL.WAREHOUSE_CODE = ? AND INV_CTRL.PRODUCT_ID = ? ");
				String dSql = sql.toString();
				ps = conn.prepareStatement(dSql);

				int parameterIndex = 0;
				ps.setString(++parameterIndex, warehouseCode);
				ps.setString(++parameterIndex, productID);
				logger.debug("--sql : "+sql);
				rs = ps.executeQuery();
				while(rs.next()){
					HashMap Ddata = new HashMap();
					Ddata.put("RECEIPT_ID", rs.getString("RECEIPT_ID"));
					Ddata.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
					Ddata.put("QTY_ONHAND", rs.getString("QTY_ONHAND"));
					Ddata.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));

					dataV.add(Ddata);
					logger.debug("--[getStockDataDAO] - dataV: "+dataV);

				}
				// Returning inside the try still runs the finally block, so the connection is
				// closed before the caller gets the Vector.
				return dataV;
	        }catch(Exception e){
	        	e.printStackTrace();
	            throw e;
	        }finally{      	
	            if(conn != null){
	                try{
	                    conn.commit();
	                }catch(Exception e){
	                    throw e;
	                }
	            }
	            if (rs != null){
	                try {
	                    rs.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(ps != null){
	                try {
	                    ps.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(conn != null){
	                try {
	                    conn.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            rs = null; ps = null;	            
	        }
	        
	}
	/**
	 * Marks transfer transferNO and every one of its items as 'W' in one transaction. Only
	 * transferNO is bound into the SQL.
	 */
	@Override
	public void updateStockforTransfer(String transferNO, String receiptID,
			String warehouseCode, String productID, int onhand, int onhand2) throws Exception {
		logger.debug("-- Start [updateStockforTransfer] - transferNO: "+transferNO+"- warehouseCode: "+warehouseCode+"- productID: "+productID+"- onhand: "+onhand+"- onhand2: "+onhand2);
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    int num = 0;
	    String result = "";
	        try 
	        {  
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  conn = ds.getConnection();
			  conn.setAutoCommit(false);
			  StringBuffer sql = new StringBuffer();
			  int parameterIndex = 0;
		      /*Update status of transfer_item*/
			  sql =new StringBuffer();
			  sql.append(" UPDATE TRANSFER_STOCK_ITEM ");
			  sql.append(" SET ");
			  sql.append(" STATUS = 'W',UPDATE_DATE = CURRENT_TIMESTAMP ");
			  sql.append(" WHERE ");
			  // Every item of the transfer is changed, whatever its status, including items
			  // already at 'C'.
			  sql.append(" TRANSFER_NO = ?");
			  logger.debug("-- Start [updateStockforTransfer] update transfer_item status - sql: "+sql+" - TRANSFER_NO: "+transferNO);
		  
			  String dSql = sql.toString();
				ps = conn.prepareStatement(dSql);
			  parameterIndex = 0;
		      ps.setString(++parameterIndex, transferNO);
		      ps.executeUpdate();
		      
		      /*Update status of transfer*/
			  sql =new StringBuffer();
			  sql.append(" UPDATE TRANSFER_STOCK ");
			  sql.append(" SET ");
			  sql.append(" STATUS = 'W',UPDATE_DATE = CURRENT_TIMESTAMP ");
			  sql.append(" WHERE ");
			  sql.append(" TRANSFER_NO = ?");
			  logger.debug("-- Start [updateStockforTransfer] update transfer status - sql: "+sql);
		   
			  dSql = sql.toString();
				if(ps != null) ps.close();
				ps = conn.prepareStatement(dSql);
			  parameterIndex = 0;
		      ps.setString(++parameterIndex, transferNO);
		      ps.executeUpdate();
		      // Both updates are committed together, so the items and the header never end up with
		      // different statuses from this call.
		      conn.commit();
		     
		  
	        }catch(Exception e){
	        	e.printStackTrace();
	        	if(conn != null) conn.rollback();
	            throw e;
	        }finally{      	
	            if(conn != null){
	                try{
	                    conn.setAutoCommit(true);
	                }catch(Exception e){
	                    throw e;
	                }
	            }
	            if (rs != null){
	                try {
	                    rs.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(ps != null){
	                try {
	                    ps.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            if(conn != null){
	                try {
	                    conn.close();
	                } catch(Exception e){
	                    throw e;
	                }
	            }
	            rs = null; ps = null;	            
	        }
	       
		
	}
	/**
	 * Returns the REF_CODE that SALE_ORDER_ITEM holds for productID, "-" when no row matches, or
	 * null when the column itself is null.
	 */
	@Override
	public String getRefCode(String productID) throws Exception{
		logger.debug("-- Start [getRefCode] - productID: "+productID);
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "-";
        try 
        {  
		  InitialContext ctxt = new InitialContext();
		  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		  conn = ds.getConnection();
		  StringBuffer sql = new StringBuffer();
		 
			  sql.append(" SELECT ");
			  sql.append(" REF_CODE");
			  sql.append(" FROM ");
			  sql.append(" SALE_ORDER_ITEM ");
			  sql.append(" WHERE ");
			  // The query has no ORDER BY, so when several sale order items carry the product,
			  // which row's REF_CODE is returned is up to the database.
			  sql.append(" PRODUCT_ID = ? ");
			  String dSql = sql.toString();
	          logger.debug("-- [getRefCode] - sql : "+sql +"--productID: "+ productID);
	          ps = conn.prepareStatement(dSql);
			  int parameterIndex = 0;

			  ps.setString(++parameterIndex, productID);
			  rs = ps.executeQuery();

				if(rs.next()){
					result = rs.getString("REF_CODE");
			}
        }catch(Exception e){
        	e.printStackTrace();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.commit();
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }
        logger.debug("-- [getRefCode] - result : "+result);
		return result;
	}
	/**
	 * Returns QUANTITY_AMT and QTY_RESERVE of the INVENTORY_CONTROL row for productID in
	 * WareHouseCode, joined by "|", for example "120|15". It returns "" when no row matches; a
	 * null column shows as "null".
	 */
	@Override
	public String getInventoryDetail(String productID, String WareHouseCode) throws Exception { 
		logger.debug("-- Start [getInventoryDetail] - productID: "+productID+"- WareHouseCode: "+WareHouseCode);
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try 
        {  
		  InitialContext ctxt = new InitialContext();
		  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		  conn = ds.getConnection();
		  StringBuffer sql = new StringBuffer();
         
			sql.append("	SELECT QUANTITY_AMT, QTY_RESERVE FROM INVENTORY_CONTROL A ");
			sql.append("	WHERE 	");
			sql.append("	A.PRODUCT_ID = ?	");
			sql.append("	AND A.WAREHOUSE_CODE = ?	");

		  
          String dSql = sql.toString();
          logger.debug("-- [getInventoryDetail] - sql : "+sql +"--productID : "+ productID+ " , WareHouseCode : "+WareHouseCode);
          ps = conn.prepareStatement(dSql);
          int parameterIndex = 0;
          ps.setString(++parameterIndex, productID);
          ps.setString(++parameterIndex, WareHouseCode);
          rs = ps.executeQuery();
          // Only the first row is read, so with several rows for the pair, such as one per
          // organisation, the others are ignored and which one comes first is up to the database.
          if(rs.next()){
        	  
        	  result = rs.getString("QUANTITY_AMT");
      		  result += "|"+rs.getString("QTY_RESERVE");
        }
        }catch(Exception e){
        	e.printStackTrace();
            throw e;
        }finally{      	
            if(conn != null){
                try{
                    conn.commit();
                }catch(Exception e){
                    throw e;
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(ps != null){
                try {
                    ps.close();
                } catch(Exception e){
                    throw e;
                }
            }
            if(conn != null){
                try {
                    conn.close();
                } catch(Exception e){
                    throw e;
                }
            }
            rs = null; ps = null;	            
        }
			logger.debug("-- [getInventoryDetail] - result : "+result);
        return result;
	   
	}

}
