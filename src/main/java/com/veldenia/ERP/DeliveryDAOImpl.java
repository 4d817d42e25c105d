/*
 * Reads and writes delivery-related rows (pick-up candidates, packing records, invoice lines, and
 * the exchange rate and currency of an invoice's sale order) through plain JDBC. Each method
 * follows the same steps. It looks up the DataSource by JNDI name, gets its own connection, builds
 * one SQL string and binds the caller's values by position. It runs the statement and, for
 * queries, copies every row into a HashMap keyed by column label, collected in a Vector. The
 * finally block commits, then closes the result set, statement and connection. No connection or
 * data is shared between calls; only the logger is an instance field.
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
 * Stateless apart from the logger, so one instance can serve repeated calls; each method opens and
 * releases its own database resources.
 */
public class DeliveryDAOImpl
  implements DeliveryDAO
{
  /**
   * Keyed on the runtime class; every method logs its input, the SQL text and its result or
   * completion at debug level.
   */
  Logger logger = Logger.getLogger(getClass());
  



  /**
   * Lists what can still be picked up for a delivery. There is one map per open sale-order item,
   * per warehouse where stock is booked, for the sale orders linked to deliveryId. Only rows whose
   * remaining booked quantity is above zero are kept. Returns an empty Vector, never null, when
   * nothing matches.
   */
  public Vector reloadDataPickUpDAO(String deliveryId)
    throws Exception
  {
    this.logger.debug("-- Start [reloadDataPickUpDAO] - deliveryId: " + deliveryId);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector resultVec = new Vector();
    try {
      InitialContext ctxt = new InitialContext();
      // The JNDI name is resolved again on every call; nothing is cached between calls.
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT ");
      sql.append(" PRODUCT.PRODUCT_ID , ");
      sql.append(" PRODUCT.PRODUCT_NAME AS PRODUCT_NAME__DESC , ");
      sql.append(" PRODUCT.PRODUCT_CODE , ");
      sql.append(" DELIVERY_SALE_ORDER.SALE_ORDER_NO , ");
      sql.append(" SALE_ORDER_ITEM.REF_CODE , ");
      // NVL only replaces a null booking warehouse with '-'.
      sql.append(" NVL(STOCK_BOOKING.WAREHOUSE_CODE,'-')                        AS WAREHOUSE_CODE, ");
      // Outstanding order quantity, with nulls counted as 0. For example, ordered 12 and delivered
      // null gives 12; ordered 12 and delivered 5 gives 7.
      sql.append(" NVL(SALE_ORDER_ITEM.ORDER_QUANTITY,0)-NVL(SALE_ORDER_ITEM.DELIVER_QUANTITY,0) AS QUANTITY , ");
      // Literal 0 placeholders such as this one give the caller fixed keys to fill in later; they
      // carry no database value.
      sql.append(" 0                                                              AS OUTSTANDING__DESC , ");
      // Summed over all booking rows in the group. For example, two bookings in one warehouse of
      // 10 booked/4 delivered and 5 booked/0 delivered give 6 + 5 = 11.
      sql.append(" SUM(NVL(STOCK_BOOKING.QUANTITY_BOOKING,0) - NVL(STOCK_BOOKING.QUANTITY_DELIVERED,0))                     AS PICKUP_QTY_AMT , ");
      sql.append(" SUM(NVL(STOCK_BOOKING.QUANTITY_BOOKING,0) - NVL(STOCK_BOOKING.QUANTITY_DELIVERED,0))                     AS DELIVERY_QTY_AMT , ");
      sql.append(" SALE_ORDER_ITEM.ITEM_ORDER                                     AS REF_ITEM_ORDER , ");
      sql.append(" DELIVERY_SALE_ORDER.DELIVERY_ID , ");
      sql.append(" DELIVERY_SALE_ORDER.ORGANIZE_ID , ");
      sql.append(" 0   AS DELIVERY_QTY_AMT , ");
      sql.append(" 0   AS TOTAL , ");
      // Constant 'O', matching the SALE_ORDER_ITEM.STATUS filter in the WHERE clause, so every
      // returned row reports the open status.
      sql.append(" 'O' AS STATUS , ");
      sql.append(" WH.WAREHOUSE_NAME AS WAREHOUSE_CODE__DESC ");
      
      sql.append(" FROM ");
      sql.append(" PRODUCT, ");
      sql.append(" DELIVERY_SALE_ORDER, ");
      sql.append(" SALE_ORDER_ITEM ");
      // An inner join, so a sale-order item with no STOCK_BOOKING row for the same product, order
      // number and item order does not appear at all.
      sql.append(" INNER JOIN STOCK_BOOKING ON ");
      sql.append(" SALE_ORDER_ITEM.PRODUCT_ID = STOCK_BOOKING.PRODUCT_ID ");
      sql.append(" AND SALE_ORDER_ITEM.SALE_ORDER_NO = STOCK_BOOKING.SALE_ORDER_NO ");
      sql.append(" AND SALE_ORDER_ITEM.ITEM_ORDER = STOCK_BOOKING.ITEM_ORDER ");
      // Bookings whose warehouse code has no WAREHOUSE row are dropped by this inner join, so
      // WAREHOUSE_CODE__DESC always has a value.
      sql.append(" INNER JOIN WAREHOUSE WH ON WH.WAREHOUSE_CODE = STOCK_BOOKING.WAREHOUSE_CODE ");
      sql.append(" WHERE ");
      // PRODUCT and DELIVERY_SALE_ORDER are listed with commas, so these WHERE conditions are what
      // link them to SALE_ORDER_ITEM.
      sql.append(" DELIVERY_SALE_ORDER.SALE_ORDER_NO = SALE_ORDER_ITEM.SALE_ORDER_NO ");
      sql.append(" AND SALE_ORDER_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID ");
      sql.append(" AND SALE_ORDER_ITEM.STATUS = 'O' ");
      // The only placeholder in the statement; it restricts everything to sale orders attached to
      // this delivery.
      sql.append(" AND DELIVERY_SALE_ORDER.DELIVERY_ID = ? ");
      // Drops groups whose total booked-minus-delivered is zero or negative, such as bookings
      // already fully delivered (10 booked, 10 delivered gives 0).
      sql.append(" HAVING SUM(NVL(STOCK_BOOKING.QUANTITY_BOOKING,0) - NVL(STOCK_BOOKING.QUANTITY_DELIVERED,0)) > 0 ");
      
      // STOCK_BOOKING.WAREHOUSE_CODE is a grouping key, so an item booked in two warehouses yields
      // two rows, each with its own summed quantity.
      sql.append(" GROUP BY ");
      sql.append(" SALE_ORDER_ITEM.ITEM_ORDER, ");
      sql.append(" PRODUCT.PRODUCT_ID, ");
      sql.append(" PRODUCT.PRODUCT_NAME, ");
      sql.append(" PRODUCT.PRODUCT_CODE, ");
      sql.append(" DELIVERY_SALE_ORDER.SALE_ORDER_NO, ");
      sql.append(" SALE_ORDER_ITEM.REF_CODE, ");
      sql.append(" STOCK_BOOKING.WAREHOUSE_CODE, ");
      sql.append(" DELIVERY_SALE_ORDER.DELIVERY_ID, ");
      sql.append(" DELIVERY_SALE_ORDER.ORGANIZE_ID, ");
      sql.append(" SALE_ORDER_ITEM.ORDER_QUANTITY, ");
      sql.append(" SALE_ORDER_ITEM.DELIVER_QUANTITY, ");
      sql.append(" WH.WAREHOUSE_NAME ");
      // Sorted by order number, then item order, then product name, so the caller receives items
      // in sale-order sequence.
      sql.append(" ORDER BY ");
      sql.append(" DELIVERY_SALE_ORDER.SALE_ORDER_NO, ");
      sql.append(" SALE_ORDER_ITEM.ITEM_ORDER, ");
      sql.append(" PRODUCT.PRODUCT_NAME  ");
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [reloadDataPickUpDAO] - sql : " + sql + 
        "--deliveryId: " + deliveryId);
      // The delivery id is bound as a parameter rather than concatenated, so its content never
      // changes the SQL text.
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // Pre-incrementing from 0 gives index 1, the first JDBC parameter position. Adding a
      // placeholder means adding another call in the same order.
      ps.setString(++parameterIndex, deliveryId);
      rs = ps.executeQuery();
      // Every column is read with getString, so numeric sums arrive as driver-formatted strings
      // and SQL nulls arrive as null values in the map.
      while (rs.next()) {
        HashMap hash = new HashMap();
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("PRODUCT_NAME__DESC", rs.getString("PRODUCT_NAME__DESC"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        hash.put("SALE_ORDER_NO", rs.getString("SALE_ORDER_NO"));
        hash.put("REF_CODE", rs.getString("REF_CODE"));
        hash.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));
        hash.put("QUANTITY", rs.getString("QUANTITY"));
        hash.put("OUTSTANDING__DESC", rs.getString("OUTSTANDING__DESC"));
        hash.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT"));
        hash.put("DELIVERY_QTY_AMT", rs.getString("DELIVERY_QTY_AMT"));
        hash.put("REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER"));
        hash.put("DELIVERY_ID", rs.getString("DELIVERY_ID"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
        hash.put("DELIVERY_QTY_AMT", rs.getString("DELIVERY_QTY_AMT"));
        hash.put("TOTAL", rs.getString("TOTAL"));
        hash.put("STATUS", rs.getString("STATUS"));
        hash.put("WAREHOUSE_CODE__DESC", rs.getString("WAREHOUSE_CODE__DESC"));
        

        resultVec.add(hash);
      }
    } catch (Exception e) {
      // The stack trace is printed and the same exception is rethrown unchanged, so callers see
      // the original cause after the finally block runs.
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          // Commit runs on every exit path, success or failure, before any resource is closed; for
          // this query it only ends the transaction.
          conn.commit();
        } catch (Exception e) {
          throw e;
        }
      }
      // Resources are closed in reverse order of acquisition: result set, then statement, then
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
    // Logs the whole Vector through its toString, which includes every map in the result.
    this.logger.debug("-- [reloadDataPickUpDAO] - resultVec : " + resultVec);
    return resultVec;
  }
  




  /**
   * Returns the delivery items of deliveryId together with each packing record that matches on
   * item order and warehouse. Each row carries the total packed quantity and a packing label.
   */
  public Vector reloadDataPackingDAO(String deliveryId)
    throws Exception
  {
    this.logger.debug("-- Start [reloadDataPackingDAO] - deliveryId: " + deliveryId);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector resultVec = new Vector();
    try {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT	");
      // Correlated subquery totalling ITEM_QTY_AMT of the packing's items; it yields null when the
      // packing has no items.
      sql.append("		(SELECT SUM(ITEM_QTY_AMT) FROM PACKING_ITEM PCKI WHERE PACKING.PACKING_ID = PCKI.PACKING_ID AND PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER) AS PACKING_QTY ,");
      sql.append("	    DELIVERY_SALE_ITEM.PRODUCT_ID ,	");
      sql.append("	    DELIVERY_SALE_ITEM.QUANTITY ,	");
      sql.append("	    DELIVERY_SALE_ITEM.SALE_ORDER_NO ,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_CODE ,	");
      sql.append("	    PRODUCT.PRODUCT_NAME ,	");
      sql.append("	    DELIVERY_SALE_ITEM.PRODUCT_CODE ,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_ITEM_ORDER AS ITEM_ORDER ,	");
      sql.append("	    DELIVERY_SALE_ITEM.ORGANIZE_ID ,	");
      sql.append("	    DELIVERY_SALE_ITEM.DELIVERY_ID ,	");
      // NVL wraps the difference, so if either operand is null the result is 0. For example, 10
      // minus pickup 6 gives 4, and 10 minus null gives 0.
      sql.append("	    NVL(DELIVERY_SALE_ITEM.QUANTITY - DELIVERY_SALE_ITEM.PICKUP_QTY_AMT,0) AS OUTSTANDING ,	");
      sql.append("	    DELIVERY_SALE_ITEM.PICKUP_QTY_AMT ,	");
      // Packing label: "<type> No. <n>" for a single packing number, "<type> No. <min>-<max>" for a range, '-' if none
      sql.append(" CASE WHEN (SELECT MIN(A.PACKING_NO) FROM erp_oneweb.PACKING_ITEM A WHERE  A.PACKING_ID = PACKING.PACKING_ID ) = ");
      sql.append("       (SELECT MAX(B.PACKING_NO) FROM erp_oneweb.PACKING_ITEM B WHERE  B.PACKING_ID = PACKING.PACKING_ID ) ");
      sql.append("  THEN ");
      // The type description comes from the single PACKING_ITEM row that ROWNUM = 1 returns.
      // Worked example: MIN and MAX both 3 gives "<desc> No. 3"; MIN 1 and MAX 4 falls to ELSE and
      // gives "<desc> No. 1-4".
      sql.append("      (SELECT AA.PACKING_TYPE_DESC FROM erp_oneweb.PACKING_ITEM AB INNER JOIN erp_oneweb.M_PACKING_TYPE AA on AA.PACKING_TYPE_ID = AB.PACKING_TYPE ");
      sql.append("      WHERE  AB.PACKING_ID = PACKING.PACKING_ID and ROWNUM =1) || ' No. ' || ");
      sql.append("      (SELECT MIN(A.PACKING_NO) FROM erp_oneweb.PACKING_ITEM A WHERE  A.PACKING_ID = PACKING.PACKING_ID ) ");
      // A null MIN means the packing has no PACKING_ITEM rows, so the label becomes '-' instead of
      // a concatenation.
      sql.append("    WHEN (SELECT MIN(A.PACKING_NO) FROM erp_oneweb.PACKING_ITEM A WHERE  A.PACKING_ID = PACKING.PACKING_ID ) is null ");
      sql.append("       or (SELECT MAX(B.PACKING_NO) FROM erp_oneweb.PACKING_ITEM B WHERE  B.PACKING_ID = PACKING.PACKING_ID ) = '' ");
      sql.append("    THEN  ");
      sql.append("        '-' ");
      sql.append("     ELSE ");
      sql.append("      (SELECT AA.PACKING_TYPE_DESC FROM erp_oneweb.PACKING_ITEM AB INNER JOIN erp_oneweb.M_PACKING_TYPE AA on AA.PACKING_TYPE_ID = AB.PACKING_TYPE ");
      sql.append("       WHERE  AB.PACKING_ID = PACKING.PACKING_ID and ROWNUM =1) || ' No. ' || ");
      sql.append("      (SELECT MIN(A.PACKING_NO) FROM erp_oneweb.PACKING_ITEM A WHERE  A.PACKING_ID = PACKING.PACKING_ID ) || '-' || ");
      sql.append("      (SELECT MAX(B.PACKING_NO) FROM erp_oneweb.PACKING_ITEM B WHERE  B.PACKING_ID = PACKING.PACKING_ID )END PACKING_TYPE__DESC , ");
      sql.append("	    NVL(DELIVERY_SALE_ITEM.WAREHOUSE_CODE,'-') AS WAREHOUSE_CODE,	");
      sql.append("	    NVL(WH.WAREHOUSE_NAME,'-') AS WAREHOUSE_NAME,	");
      sql.append("	    PACKING.PACKING_ID, 	");
      sql.append("	    DELIVERY_QTY_AMT	");
      sql.append("	FROM	");
      sql.append("	    PRODUCT,	");
      sql.append("	    DELIVERY_SALE_ITEM	");
      // The WHERE clause compares PACKING columns, so a delivery item with no matching packing row
      // does not appear in the result even though this is a LEFT JOIN.
      sql.append("	LEFT JOIN PACKING ON PACKING.DELIVERY_ID = DELIVERY_SALE_ITEM.DELIVERY_ID	");
      // Nothing is selected from this join, but it produces one output row per packing item, so a
      // packing with three items repeats its delivery item three times.
      sql.append("	LEFT JOIN PACKING_ITEM ON PACKING.PACKING_ID = PACKING_ITEM.PACKING_ID ");
      sql.append("	LEFT JOIN WAREHOUSE WH ON WH.WAREHOUSE_CODE = DELIVERY_SALE_ITEM.WAREHOUSE_CODE ");
      sql.append("	WHERE	");
      sql.append("	    DELIVERY_SALE_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID	");
      // A packing is tied to a delivery item by both item order and warehouse code; a mismatch in
      // either excludes the pair.
      sql.append("	    AND    PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER ");
      sql.append("	    AND    PACKING.WAREHOUSE_CODE = DELIVERY_SALE_ITEM.WAREHOUSE_CODE ");
      // The sole bind parameter, set below from deliveryId.
      sql.append("	AND DELIVERY_SALE_ITEM.DELIVERY_ID = ?	");
      sql.append("	ORDER BY	");
      sql.append("	     DELIVERY_SALE_ITEM.SALE_ORDER_NO,DELIVERY_SALE_ITEM.ITEM_ORDER,PRODUCT.PRODUCT_NAME		");
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [reloadDataPackingDAO] - sql : " + sql + 
        "--deliveryId: " + deliveryId);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      ps.setString(++parameterIndex, deliveryId);
      rs = ps.executeQuery();
      while (rs.next()) {
        HashMap hash = new HashMap();
        
        hash.put("PACKING_QTY", rs.getString("PACKING_QTY"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        hash.put("QUANTITY", rs.getString("QUANTITY"));
        hash.put("SALE_ORDER_NO", rs.getString("SALE_ORDER_NO"));
        hash.put("REF_CODE", rs.getString("REF_CODE"));
        hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
        hash.put("DELIVERY_ID", rs.getString("DELIVERY_ID"));
        hash.put("OUTSTANDING", rs.getString("OUTSTANDING"));
        hash.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT")); 
        hash.put("PACKING_TYPE__DESC", rs.getString("PACKING_TYPE__DESC"));
        hash.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE")); 
        hash.put("WAREHOUSE_NAME", rs.getString("WAREHOUSE_NAME"));
        hash.put("PACKING_ID", rs.getString("PACKING_ID"));
        hash.put("DELIVERY_QTY_AMT", rs.getString("DELIVERY_QTY_AMT"));
        
        resultVec.add(hash);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [reloadDataPackingDAO] - resultVec : " + resultVec);
    return resultVec;
  }
  




  /**
   * Builds invoice lines for invoiceNO from the deliveries linked to it. It sums picked-up
   * quantity per referenced sale-order item and delivery, and adds the sale-order item's prices
   * and totals.
   */
  public Vector reloadDataInvoiceDAO(String invoiceNO)
    throws Exception
  {
    this.logger.debug("-- Start [reloadDataInvoiceDAO] - invoiceNO: " + invoiceNO);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector resultVec = new Vector();
    try {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT 	");
      sql.append("	    INVOICE_DELIVERY_ORDER.DELIVERY_ID,	");
      sql.append("	    INVOICE_DELIVERY_ORDER.ORGANIZE_ID,	");
      sql.append("	    INVOICE_DELIVERY_ORDER.INVOICE_NO,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_ITEM_ORDER,	");
      sql.append("	    DELIVERY_SALE_ITEM.PRODUCT_ID,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_CODE,	");
      sql.append("	    PRODUCT.PRODUCT_CODE,	");
      sql.append("	    PRODUCT.PRODUCT_NAME,	");
      // Summed within each group. For example, two delivery item rows for the same item order and
      // delivery, with pickups 3 and 2, give QUANTITY 5.
      sql.append("	    SUM(DELIVERY_SALE_ITEM.PICKUP_QTY_AMT) AS QUANTITY,	");
      sql.append("	    SALE_ORDER_ITEM.UNIT_PRICE,	");
      sql.append("	    SALE_ORDER_ITEM.UNIT_PRICE_FC,	");
      sql.append("	    SALE_ORDER_ITEM.TOTAL_LC,	");
      sql.append("	    SALE_ORDER_ITEM.TOTAL_FC	");
      sql.append("	FROM	");
      sql.append("	    INVOICE_DELIVERY_ORDER	");
      sql.append("	INNER JOIN DELIVERY_SALE_ITEM	");
      sql.append("	ON  INVOICE_DELIVERY_ORDER.DELIVERY_ID = DELIVERY_SALE_ITEM.DELIVERY_ID	");
      sql.append("	INNER JOIN PRODUCT	");
      sql.append("	ON  DELIVERY_SALE_ITEM.PRODUCT_ID = PRODUCT.PRODUCT_ID	");
      sql.append("	INNER JOIN SALE_ORDER_ITEM	");
      // Matches on both sale order number and item order, since item order alone repeats across
      // sale orders.
      sql.append("	ON  DELIVERY_SALE_ITEM.SALE_ORDER_NO = SALE_ORDER_ITEM.SALE_ORDER_NO AND DELIVERY_SALE_ITEM.REF_ITEM_ORDER = SALE_ORDER_ITEM.ITEM_ORDER	");
      sql.append("	WHERE	");
      sql.append("	    INVOICE_DELIVERY_ORDER.INVOICE_NO = ?	");
      // Rows with zero, negative or null pickup are excluded before grouping, so they add nothing
      // to QUANTITY.
      sql.append("	    AND DELIVERY_SALE_ITEM.PICKUP_QTY_AMT > 0	");
      // DELIVERY_ID is a grouping key, so the same sale-order item picked up under two deliveries
      // of one invoice yields two lines.
      sql.append("	GROUP BY	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_ITEM_ORDER,	");
      sql.append("	    INVOICE_DELIVERY_ORDER.DELIVERY_ID,	");
      sql.append("	    INVOICE_DELIVERY_ORDER.ORGANIZE_ID,	");
      sql.append("	    INVOICE_DELIVERY_ORDER.INVOICE_NO,	");
      sql.append("	    DELIVERY_SALE_ITEM.PRODUCT_ID,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_ITEM_ORDER,	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_CODE,	");
      sql.append("	    PRODUCT.PRODUCT_CODE,	");
      sql.append("	    PRODUCT.PRODUCT_NAME,	");
      sql.append("	    SALE_ORDER_ITEM.UNIT_PRICE,	");
      sql.append("	    SALE_ORDER_ITEM.UNIT_PRICE_FC,	");
      sql.append("	    SALE_ORDER_ITEM.TOTAL_LC,	");
      sql.append("	    SALE_ORDER_ITEM.TOTAL_FC    	");
      // Lines come back in sale-order item sequence.
      sql.append("	ORDER BY 	");
      sql.append("	    DELIVERY_SALE_ITEM.REF_ITEM_ORDER	");
      
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [reloadDataInvoiceDAO] - sql : " + sql + 
        "--invoiceNO: " + invoiceNO);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // The single placeholder is the invoice number; no other input reaches the query.
      ps.setString(++parameterIndex, invoiceNO);
      rs = ps.executeQuery();
      while (rs.next()) {
        HashMap hash = new HashMap();
        
        hash.put("DELIVERY_ID", rs.getString("DELIVERY_ID"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
        hash.put("INVOICE_NO", rs.getString("INVOICE_NO"));
        hash.put("REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        hash.put("REF_CODE", rs.getString("REF_CODE"));
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
        hash.put("QUANTITY", rs.getString("QUANTITY"));        
        hash.put("UNIT_PRICE", rs.getString("UNIT_PRICE")); 
        hash.put("UNIT_PRICE_FC", rs.getString("UNIT_PRICE_FC"));
        hash.put("TOTAL_LC", rs.getString("TOTAL_LC")); 
        hash.put("TOTAL_FC", rs.getString("TOTAL_FC"));
        resultVec.add(hash);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [reloadDataInvoiceDAO] - resultVec : " + resultVec);
    return resultVec;
  }
  





  /**
   * Fetches the raw DELIVERY_SALE_ITEM rows of one delivery, with six columns and no joins. The
   * query has no ORDER BY, so row order is whatever the database returns.
   */
  public Vector getDataInDelivery_ITEM(String deliveryID)
    throws Exception
  {
    this.logger.debug("-- Start [getDataInDelivery_ITEM] - deliveryID: " + deliveryID);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector resultVec = new Vector();
    try {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT	");
      sql.append("	    DELIVERY_ID,	");
      sql.append("	    ORGANIZE_ID,	");
      sql.append("	    PRODUCT_CODE,	");
      sql.append("	    REF_ITEM_ORDER,	");
      sql.append("	    PRODUCT_ID,	");
      sql.append("	    WAREHOUSE_CODE	");
      sql.append("	FROM	");
      sql.append("	    DELIVERY_SALE_ITEM	");
      sql.append("	WHERE DELIVERY_ID= ?	");
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [getDataInDelivery_ITEM] - sql : " + sql + 
        "--deliveryID: " + deliveryID);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // The only parameter, matched exactly against DELIVERY_ID.
      ps.setString(++parameterIndex, deliveryID);
      rs = ps.executeQuery();
      while (rs.next()) {
        HashMap hash = new HashMap();
        
        hash.put("DELIVERY_ID", rs.getString("DELIVERY_ID"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        hash.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));
        resultVec.add(hash);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [getDataInDelivery_ITEM] - resultVec : " + resultVec);
    return resultVec;
  }
  





  /**
   * Lists PACKING rows for a delivery. The PACKING_ID values returned here are what deletePacking
   * accepts. Like getDataInDelivery_ITEM, the query has no ORDER BY.
   */
  public Vector getDataInPacking(String deliveryID)
    throws Exception
  {
    this.logger.debug("-- Start [getDataInPacking] - deliveryID: " + deliveryID);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector resultVec = new Vector();
    try {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT	");
      sql.append("	    PACKING_ID,	");
      sql.append("	    DELIVERY_ID,	");
      sql.append("	    ORGANIZE_ID,	");
      sql.append("	    ITEM_ORDER,	");
      sql.append("	    PRODUCT_CODE,	");
      sql.append("	    PRODUCT_ID,	");
      sql.append("	    WAREHOUSE_CODE	");
      sql.append("	FROM	");
      sql.append("	    PACKING	");
      sql.append("	WHERE 	");
      sql.append("	    DELIVERY_ID = ?	");
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [getDataInPacking] - sql : " + sql + 
        "--deliveryID: " + deliveryID);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // Binds deliveryID to the single placeholder; an unknown id yields an empty Vector.
      ps.setString(++parameterIndex, deliveryID);
      rs = ps.executeQuery();
      while (rs.next()) {
        HashMap hash = new HashMap();
        
        hash.put("PACKING_ID", rs.getString("PACKING_ID"));
        hash.put("DELIVERY_ID", rs.getString("DELIVERY_ID"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
        hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        hash.put("WAREHOUSE_CODE", rs.getString("WAREHOUSE_CODE"));

        resultVec.add(hash);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [getDataInPacking] - resultVec : " + resultVec);
    return resultVec;
  }
  
  /**
   * Inserts one PACKING row. The key comes from PACKING_ID_SEQ, and both audit columns are set to
   * 'SYSTEM' with the database's current timestamp. The new id is not returned; it can be read
   * back through getDataInPacking.
   */
  public void insertPacking(String deliveryID, String orgID, String itemOrder, String proCode, String proID, String warehouse) throws Exception
  {
    this.logger.debug("-- Start [insertPacking] - deliveryID: " + deliveryID + " - orgID: " + orgID + " - itemOrder: " + itemOrder + " - proCode: " + proCode + " - proID: " + proID + " - warehouse: " + warehouse);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	INSERT	");
      sql.append("	INTO	");
      sql.append("	    PACKING(PACKING_ID, DELIVERY_ID, ORGANIZE_ID, ITEM_ORDER, PRODUCT_CODE, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE, PRODUCT_ID, WAREHOUSE_CODE) VALUES	");
      sql.append("	    (	");
      // The sequence supplies PACKING_ID, so callers never provide a key and repeated calls create
      // distinct rows for the same delivery item.
      sql.append("	        PACKING_ID_SEQ.nextval,	");
      sql.append("	        ?,	");
      sql.append("	        ?,	");
      sql.append("	        ?,	");
      sql.append("	        ?,	");
      sql.append("	        'SYSTEM',	");
      sql.append("	        CURRENT_TIMESTAMP,	");
      sql.append("	        'SYSTEM',	");
      sql.append("	        CURRENT_TIMESTAMP,	");
      sql.append("	        ?,	");
      sql.append("	        ?	");
      sql.append("	    )	");
      this.logger.debug("-- [insertPacking] - sql : " + sql + "--deliveryID : " + deliveryID + "- orgID: " + orgID + " - itemOrder: " + itemOrder + " - proCode: " + proCode + " - proID: " + proID + " - warehouse: " + warehouse);
      String dSql = String.valueOf(sql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // The binding order must follow the placeholders: DELIVERY_ID, ORGANIZE_ID, ITEM_ORDER,
      // PRODUCT_CODE, then PRODUCT_ID and WAREHOUSE_CODE after the audit columns. Swapping two
      // calls stores values in the wrong columns without any error.
      ps.setString(++parameterIndex, deliveryID);
      ps.setString(++parameterIndex, orgID);
      ps.setString(++parameterIndex, itemOrder);
      ps.setString(++parameterIndex, proCode);
      ps.setString(++parameterIndex, proID);
      ps.setString(++parameterIndex, warehouse);

      // The insert is made durable by the commit in the finally block.
      ps.executeUpdate();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [insertPacking] - result : complete!!");
  }
  



  /**
   * Deletes the PACKING row with the given id. An id that matches nothing deletes zero rows and
   * raises no error. This method issues nothing against PACKING_ITEM.
   */
  public void deletePacking(String packingID)
    throws Exception
  {
    this.logger.debug("-- Start [deletePacking] - packingID: " + packingID);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try
    {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	DELETE FROM PACKING	");
      sql.append("	WHERE PACKING_ID = ?	");
      this.logger.debug("-- [deletePacking] - sql : " + sql + 
        "--packingID : " + packingID);
      String dSql = String.valueOf(sql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      ps.setString(++parameterIndex, packingID);
      
      ps.executeUpdate();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          // The commit here is what persists the delete before the connection is closed.
          conn.commit();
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
    this.logger.debug("-- [deletePacking] - result : complete!!");
  }
  




  /**
   * Reads, without updating anything, the exchange rate and currency of the earliest-dated sale
   * order behind an invoice. They are returned as "rate|currency", for example "1.25|EUR". If no
   * row matches, the result is an empty string.
   */
  public String setExchangeRateAndCurrency(String invoiceNO)
    throws Exception
  {
    this.logger.debug("-- Start [setExchangeRateAndCurrency] - invoiceNO: " + invoiceNO);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    String result = "";
    try
    {
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT	");
      sql.append("	    SALE_ORDER.EXCHANGE_RATE,	");
      sql.append("	    SALE_ORDER.CURRENCY	");
      sql.append("	FROM	");
      // SALE_ORDER and INVOICE have no join condition. INVOICE only acts as a filter, so a row
      // comes back only if an INVOICE with this number exists.
      sql.append("	    SALE_ORDER,	");
      sql.append("	    INVOICE	");
      sql.append("	WHERE	");
      sql.append("	    SALE_ORDER.SALE_ORDER_NO =	");
      sql.append("	    (	");
      sql.append("	        SELECT	");
      sql.append("	            *	");
      sql.append("	        FROM	");
      sql.append("	            (	");
      sql.append("	                SELECT	");
      sql.append("	                    DELIVERY_SALE_ITEM.SALE_ORDER_NO	");
      sql.append("	                FROM	");
      sql.append("	                    INVOICE_DELIVERY_ORDER	");
      sql.append("	                INNER JOIN DELIVERY_SALE_ITEM	");
      sql.append("	                ON	");
      sql.append("	                    INVOICE_DELIVERY_ORDER.DELIVERY_ID = DELIVERY_SALE_ITEM.DELIVERY_ID	");
      sql.append("	                INNER JOIN SALE_ORDER	");
      sql.append("	                ON DELIVERY_SALE_ITEM.SALE_ORDER_NO = SALE_ORDER.SALE_ORDER_NO                    	");
      sql.append("	                WHERE INVOICE_DELIVERY_ORDER.INVOICE_NO = ?	");
      // The inline view is sorted by SALE_DATE before ROWNUM is applied, so rownum <= 1 keeps the
      // earliest sale order's number.
      sql.append("	                ORDER BY SALE_ORDER.SALE_DATE	");
      sql.append("	            )	");
      sql.append("	        WHERE	");
      sql.append("	            rownum <=1	");
      sql.append("	    )	");
      sql.append("	    AND INVOICE.INVOICE_NO = ?	");
      
      
      
      String dSql = String.valueOf(sql);
      this.logger.debug("-- [setExchangeRateAndCurrency] - sql : " + sql + "--invoiceNO : " + invoiceNO);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      // The same invoice number fills both placeholders: first the inner subquery, then the outer
      // INVOICE filter.
      ps.setString(++parameterIndex, invoiceNO);
      ps.setString(++parameterIndex, invoiceNO);
      rs = ps.executeQuery();
      // Only the first row is read. With no row, result stays "".
      if (rs.next()) {
        result = rs.getString("EXCHANGE_RATE");
        // String concatenation turns a null column into the text "null", so a null currency
        // yields, for example, "1.25|null".
        result = result + "|" + rs.getString("CURRENCY");
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (conn != null) {
        try {
          conn.commit();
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
    this.logger.debug("-- [setExchangeRateAndCurrency] - result : " + result);
    return result;
  }
}
