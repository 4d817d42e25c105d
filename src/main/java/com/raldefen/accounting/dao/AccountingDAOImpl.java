/*
 * Reads open invoices and their line items from the ERP_ONEWEB schema, writes tax invoice headers,
 * items, prices and stock dummy items, and sets the status that closes an invoice. Each public
 * query method looks up the same JNDI DataSource, takes its own connection, runs one prepared
 * statement, commits, closes and returns; nothing but the logger is kept between calls. Because
 * each call commits on its own, a sequence such as inserting a TAX_INVOICE header, its items and
 * its price and then calling updateInvStatus is not one transaction, and a failure midway leaves
 * the rows already written. Query results come back as Vectors of Vectors, of HashMaps keyed by
 * the SQL column aliases, or of strings, with every column read through getString.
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

public class AccountingDAOImpl implements AccountingDAO {

  /**
   * Created per instance from the runtime class, so a subclass logs under its own class name.
   */
  Logger logger = Logger.getLogger(this.getClass());

  /**
   * Lists invoices whose STATUS is 'O' with their customer name, ordered by invoice number; each
   * element is a Vector of five strings in a fixed order, so callers read values by position
   * rather than by name. Invoices that updateInvStatus has set to 'C' no longer appear here.
   */
  public Vector getInvoiceNo() throws Exception {
    logger.debug("getInvoiceNo()");
    Exception commitError = null;
	Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      // The lookup is repeated on every call; java:comp/env/jdbc/application must be bound in the
      // container's environment, otherwise lookup throws and the catch below rethrows it.
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      // NVL turns a null REF_NO into a single space, so position 3 of a row is never null; the
      // other columns can still be null if the database holds nulls.
      sql.append(" SELECT INV.INVOICE_NO, INV.INVOICE_DATE, CUS.CUSTOMER_NAME, NVL(INV.REF_NO,' ') AS REF_NO, INV.CUSTOMER_ID ");
      sql.append(" FROM ");
      sql.append(" ERP_ONEWEB.INVOICE INV, ERP_ONEWEB.CUSTOMER_INFO CUS ");
      sql.append(" WHERE STATUS = 'O' " );
      // With this comma join an invoice whose CUSTOMER_ID has no CUSTOMER_INFO row is left out,
      // and an invoice matching several customer rows appears once per match.
      sql.append(" AND INV.CUSTOMER_ID = CUS.CUSTOMER_ID ");
      sql.append(" ORDER BY INVOICE_NO ");
      dSql = sql.toString();
      ps = conn.prepareStatement(dSql);
      rs = ps.executeQuery();
      while( rs.next() ) {
        // Positions are 0 INVOICE_NO, 1 INVOICE_DATE as text from getString, 2 CUSTOMER_NAME, 3
        // REF_NO, 4 CUSTOMER_ID.
        Vector row = new Vector();
        row.add(rs.getString("INVOICE_NO"));
        row.add(rs.getString("INVOICE_DATE"));
        row.add(rs.getString("CUSTOMER_NAME"));
        row.add(rs.getString("REF_NO"));
        row.add(rs.getString("CUSTOMER_ID"));
        // Inserting at index size() appends, so the Vector keeps the ORDER BY sequence.
        result.add(result.size(), row);
      }
    } catch(Exception e) {
      // The stack trace goes to standard error, not to the logger, and the same exception is
      // rethrown unchanged.
      e.printStackTrace();
      throw e;
    } finally {
      // Commit runs before the closes, even after a read-only query. A commit failure is held in
      // commitError so the result set, statement and connection still get closed, and is thrown
      // only after this block; if the try block already threw, that exception propagates and the
      // held commit error is dropped.
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      // A close failure is rethrown at once, which skips the remaining close calls in this block
      // and replaces any exception already propagating from the try block.
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    // Reached only when the body and every close succeeded, so a commit error surfaces here in
    // place of the result.
    if ( commitError != null ) throw commitError;
    return result;
  }

  /**
   * Returns the distinct line items of one invoice from INVOICE_ITEM as HashMaps keyed by the ten
   * aliases of the outer SELECT, ordered by PRODUCT_CODE; an invoice number with no items gives an
   * empty Vector.
   */
  public Vector getCurrentMS( String INVOICE_ID ) throws Exception {
	logger.debug("getCurrentMS() SQL for PRODUCT by Invoice_NO " + INVOICE_ID);
	Exception commitError = null;
	Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      // TOTAL and TOTAL_LC are the same product QTY * UNIT_COST and UNIT_COST_HIDDEN repeats
      // UNIT_COST: for a row with QTY 3 and UNIT_COST 25.5 both totals are 76.5 and
      // UNIT_COST_HIDDEN is 25.5, all returned as text.
      sql.append(" SELECT PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QTY, QUANTITY, UNIT_COST, (QTY * UNIT_COST) AS TOTAL, (QTY * UNIT_COST) AS TOTAL_LC, REF_ITEM_ORDER_HIDDEN, UNIT_COST AS UNIT_COST_HIDDEN ");
      sql.append(" FROM ");
      sql.append(" ( ");
      // DISTINCT collapses item rows that repeat all seven selected values, while lines differing
      // in any of them, such as REF_ITEM_ORDER, stay separate. The source column is UNIT_PRICE,
      // exposed under the alias UNIT_COST so the outer query and the map keys line up with
      // getCurrentMSSearch.
      sql.append(" SELECT DISTINCT INV.PRODUCT_CODE, INV.PRODUCT_NAME, INV.REF_CODE, INV.QUANTITY AS QTY, INV.QUANTITY, INV.UNIT_PRICE AS UNIT_COST, INV.REF_ITEM_ORDER AS REF_ITEM_ORDER_HIDDEN ");
      sql.append(" FROM ");
      sql.append(" ERP_ONEWEB.INVOICE_ITEM INV ");
      sql.append( " WHERE INV.INVOICE_NO = ? ");
      sql.append(" ) ");
      // QUANTITY is grouped as well as QTY; it holds the same value, so the groups do not change.
      sql.append(" GROUP BY PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QTY, QUANTITY, UNIT_COST, REF_ITEM_ORDER_HIDDEN ");
      sql.append(" ORDER BY PRODUCT_CODE ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,INVOICE_ID);
      rs = ps.executeQuery();
      while( rs.next() ) {
        HashMap row = new HashMap();
        row.put( "PRODUCT_CODE", rs.getString("PRODUCT_CODE") );
        row.put( "PRODUCT_NAME", rs.getString("PRODUCT_NAME") );
        row.put( "REF_CODE", rs.getString("REF_CODE") );
        // QTY and QUANTITY carry the same value; both keys are filled, so code reading either name
        // gets it.
        row.put( "QTY", rs.getString("QTY") );
        row.put( "QUANTITY", rs.getString("QUANTITY") );
        row.put( "UNIT_COST", rs.getString("UNIT_COST") );
        row.put( "TOTAL", rs.getString("TOTAL") );
        row.put( "TOTAL_LC", rs.getString("TOTAL_LC") );
        row.put( "REF_ITEM_ORDER_HIDDEN", rs.getString("REF_ITEM_ORDER_HIDDEN") );
        row.put( "UNIT_COST_HIDDEN", rs.getString("UNIT_COST_HIDDEN") );
        result.add(row);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    if ( commitError != null ) throw commitError;
    logger.debug("getCurrentMS return result. result==>" + result);
    return result;
  }

  /**
   * Works like getCurrentMS but reads TAX_INVOICE_ITEM rows belonging to the tax invoices issued
   * for one invoice number, narrowed by product code and name substrings, and returns eight keys
   * per row, without QUANTITY or TOTAL_LC.
   */
  public Vector getCurrentMSSearch( String INVOICE_ID, String PRODUCT_CODE, String PRODUCT_NAME ) throws Exception {
	logger.debug("getCurrentMSSearch()");
	Exception commitError = null;
	Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QTY, UNIT_COST, (QTY * UNIT_COST) AS TOTAL, REF_ITEM_ORDER_HIDDEN, UNIT_COST AS UNIT_COST_HIDDEN ");
      sql.append(" FROM ");
      sql.append(" ( ");
      // Here UNIT_COST comes from the item's own UNIT_COST column, and TOTAL is again QTY *
      // UNIT_COST computed by the database.
      sql.append(" SELECT DISTINCT INV.PRODUCT_CODE, INV.PRODUCT_NAME, INV.REF_CODE, INV.QUANTITY AS QTY, INV.UNIT_COST AS UNIT_COST, INV.REF_ITEM_ORDER AS REF_ITEM_ORDER_HIDDEN ");
      sql.append(" FROM ");
      sql.append(" ERP_ONEWEB.TAX_INVOICE_ITEM INV ");
      // Items are linked through TAX_ID to every TAX_INVOICE row carrying this INVOICE_NO, so
      // items from several tax invoices of the same invoice are combined. TAX_INVOICE has no
      // ERP_ONEWEB prefix and resolves through the connection's default schema.
      sql.append(" INNER JOIN TAX_INVOICE ON TAX_INVOICE.INVOICE_NO = ? AND TAX_INVOICE.TAX_ID = INV.TAX_ID ");
      // Both sides are upper-cased, so letter case is ignored: a PRODUCT_CODE argument of ab
      // becomes %ab% and matches the code XAB1.
      sql.append(" AND UPPER(INV.PRODUCT_CODE) LIKE UPPER(?) ");
      sql.append(" AND UPPER(INV.PRODUCT_NAME) LIKE UPPER(?) ");
      sql.append(" ) ");
      sql.append(" GROUP BY PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QTY, UNIT_COST, REF_ITEM_ORDER_HIDDEN ");
      sql.append(" ORDER BY PRODUCT_CODE ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,INVOICE_ID);
      // The wildcards are added here, so an empty argument gives %% and matches any non-null
      // value, a null argument becomes the text null, and any % or _ in the argument also acts as
      // a wildcard. Rows with a null code or name never match.
      parameterIndex++; ps.setString(parameterIndex,"%" + PRODUCT_CODE + "%");
      parameterIndex++; ps.setString(parameterIndex,"%" + PRODUCT_NAME + "%");
      rs = ps.executeQuery();
      while( rs.next() ) {
        HashMap row = new HashMap();
        row.put( "PRODUCT_CODE", rs.getString("PRODUCT_CODE") );
        row.put( "PRODUCT_NAME", rs.getString("PRODUCT_NAME") );
        row.put( "REF_CODE", rs.getString("REF_CODE") );
        row.put( "QTY", rs.getString("QTY") );
        row.put( "UNIT_COST", rs.getString("UNIT_COST") );
        row.put( "TOTAL", rs.getString("TOTAL") );
        row.put( "REF_ITEM_ORDER_HIDDEN", rs.getString("REF_ITEM_ORDER_HIDDEN") );
        row.put( "UNIT_COST_HIDDEN", rs.getString("UNIT_COST_HIDDEN") );
        result.add(row);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    if ( commitError != null ) throw commitError;
    return result;
  }

  /**
   * Returns the grand total and status description of one invoice as a single pipe-separated
   * string.
   */
  public String getValueDB(String INVOICE_ID) throws Exception {
    logger.debug("getValueDB()");
	Exception commitError = null;
	Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT IP.GRAND_TOTAL_PRICE, STA.STATUS_DESC ");
      sql.append(" FROM ");
      sql.append(" ERP_ONEWEB.INVOICE_PRICE IP, ERP_ONEWEB.M_DOCSTATUS STA, ERP_ONEWEB.INVOICE INV ");
      sql.append( " WHERE INV.INVOICE_NO = ? " );
      // INVOICE_PRICE and M_DOCSTATUS are inner-joined, so an invoice lacking either row yields no
      // rows and the method returns the empty string.
      sql.append( " AND IP.INVOICE_NO = INV.INVOICE_NO ");
      sql.append( " AND INV.STATUS = STA.STATUS_ID ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,INVOICE_ID);
      rs = ps.executeQuery();
      while( rs.next() ) {

        // Each row appends total, pipe, description, with nothing between rows: one row with 1500
        // and description D gives 1500|D, and two rows give 1500|D1200|E. A null column is
        // appended as the text null.
        result += rs.getString("GRAND_TOTAL_PRICE") + "|";
        result += rs.getString("STATUS_DESC");
        
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    if ( commitError != null ) throw commitError;
    return result;
  }

  /**
   * Inserts one TAX_INVOICE header and returns taxseqnext unchanged; the caller supplies the key,
   * and this method neither generates nor checks it. The STATUS argument is only logged, and the
   * row is stored with status 'O' whatever it holds.
   */
  public String saveManageTaxDataToTaxInv(
	  String taxseqnext, String INVOICE_NO
      , String MANAGE_DATE, String TAX_INV_DATE
      , String CUSTOMER_ID, String REF_NO
      , String COST_MARGIN, String STATUS, String organizeID
  ) throws Exception {
	logger.debug("###################");
    logger.debug("saveManageTaxDataToTaxInv()");
    logger.debug("TAX_ID: " + taxseqnext +
        " ,INV_NO: " + INVOICE_NO +
        " ,MAG_DATE: " + MANAGE_DATE +
        " ,TAX_INV_DATE: " + TAX_INV_DATE +
        " ,CUS_ID: " + CUSTOMER_ID +
        " ,REF_NO: " + REF_NO +
        " ,COST_MARGIN: " + COST_MARGIN +
        " ,STATUS: " + STATUS );
    logger.debug("###################");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    // Set before the insert, so the returned key is the argument itself and confirms nothing
    // beyond the method returning without an exception.
    String result = taxseqnext;
    
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT INTO ERP_ONEWEB.TAX_INVOICE ");
      sql.append(" (TAX_ID, INVOICE_NO, TAX_DATE, MANAGE_TAX_DATE, CUSTOMER_ID, COST_MARGIN, REF_NO, STATUS, CREATE_DATE, UPDATE_DATE, ORGANIZE_ID) ");
      sql.append(" VALUES ");
      // Eight placeholders in order TAX_ID, INVOICE_NO, TAX_DATE, MANAGE_TAX_DATE, CUSTOMER_ID,
      // COST_MARGIN, REF_NO, then ORGANIZE_ID after the literal status and the two
      // CURRENT_TIMESTAMP values; the set calls below must follow this order.
      sql.append(" ( ?, ?,?,?, ?, ?, ?, 'O', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, ?) ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,taxseqnext);
	  parameterIndex++; ps.setString(parameterIndex,INVOICE_NO);
	  
	  String TAX_INV_DATE_D = TAX_INV_DATE;
	  // TAX_INV_DATE must begin with a yyyy-MM-dd date; parse reads only that beginning, so
	  // trailing text such as a time is ignored, and text that does not match throws
	  // ParseException before anything is inserted. The result is midnight in the JVM's default
	  // time zone, bound as a Timestamp into TAX_DATE.
	  java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
	  java.sql.Date dateTo = new java.sql.Date(f.parse(TAX_INV_DATE_D).getTime());
	  parameterIndex++; ps.setTimestamp(parameterIndex,new java.sql.Timestamp(dateTo.getTime()));
			  
	  // MANAGE_DATE goes through the same parse into MANAGE_TAX_DATE, the fourth placeholder,
	  // though it comes before TAX_INV_DATE in the parameter list.
	  String MANAGE_DATE_D = MANAGE_DATE;
	  java.text.SimpleDateFormat mag_df = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
	  java.sql.Date mag_dateTo = new java.sql.Date(mag_df.parse(MANAGE_DATE_D).getTime());
	  parameterIndex++; ps.setTimestamp(parameterIndex,new java.sql.Timestamp(mag_dateTo.getTime()));
	  
      parameterIndex++; ps.setString(parameterIndex,CUSTOMER_ID);
      // COST_MARGIN must be an integer written as text; a value like 12.5, an empty string or null
      // makes parseInt throw NumberFormatException and the insert does not run.
      parameterIndex++; ps.setInt(parameterIndex,Integer.parseInt(COST_MARGIN));
      parameterIndex++; ps.setString(parameterIndex,REF_NO);
      parameterIndex++; ps.setString(parameterIndex,organizeID);

      
      logger.debug("###################");
      logger.debug("--Value After Set--");
      // The to_date text is written only to the log; the statement itself carries the bound
      // Timestamp values, not this SQL.
      logger.debug("TAX_ID: " + taxseqnext +
          " ,INV_NO:" + INVOICE_NO +
          " to_date('" + TAX_INV_DATE + " 00:00:00','yyyy-mm-dd hh24:mi:ss')" +
          " ,MAG_DATE: to_date('" + MANAGE_DATE +" 00:00:00','yyyy-mm-dd hh24:mi:ss')" +
          ", CUS_ID: " + CUSTOMER_ID +
          " ,REF_NO: " + REF_NO +
          " ,COST_MARGIN: " + COST_MARGIN +
          " ,STATUS: " + STATUS );
      logger.debug("###################");
      
      // Any error the database raises for this insert arrives here and goes through the catch, so
      // the method returns no key for a failed insert.
      ps.executeUpdate();
      
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
    logger.debug("--DAO Return Result--==> " + result);
	return result;
  }
  
  /**
   * Sets STATUS to 'C' for the given invoice, which drops it from the open list of getInvoiceNo. A
   * number that matches no row updates nothing and raises no error, since the count from
   * executeUpdate is not read.
   */
  public void updateInvStatus( String INVOICE_NO ) throws Exception {
    logger.debug("###################");
    logger.debug("updateInvStatus()");
    logger.debug("INVOICE_NO: " + INVOICE_NO );
    logger.debug("###################");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" UPDATE ERP_ONEWEB.INVOICE ");
      sql.append(" SET STATUS = 'C' ");
      sql.append( " WHERE INVOICE_NO = ? " );
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,INVOICE_NO);
      
      ps.executeUpdate();
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
  }
  
  /**
   * Inserts one TAX_INVOICE_ITEM row under TAX_SEQ. The stored PRODUCT_NAME is looked up from
   * PRODUCT by code, so the hPRDName argument only reaches the log.
   */
  public void saveManageTaxDataToTaxInvItem(
      String TAX_SEQ, String itemorderseqnext, String hPRDCD, String hPRDName, 
      String hRefCD, String hRefItmOrd, String hQty, String hUnitCst, 
      String hTotalLC, String hNetUnitCst, String organizeID
      ) throws Exception {
    logger.debug("###################");
    logger.debug("saveManageTaxDataToTaxInvItem()");
    logger.debug("TAX_ID: " + TAX_SEQ +
        " ,ITEM_SEQ: " + itemorderseqnext +
        " ,P_CODE: " + hPRDCD +
        " ,P_NAME: " + hPRDName +
        " ,REF_CODE: " + hRefCD +
        " ,REF_ITEM_ORDER: " + hRefItmOrd +
        " ,QTY: " + hQty +
        " ,UNITCOST: " + hUnitCst +
        " ,TOTAL_LC: " + hTotalLC +
        " ,NET_UNIT_COST: " + hNetUnitCst );
    logger.debug("###################");
    
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM ");
      sql.append(" (TAX_ID, ITEM_ORDER, ORGANIZE_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, REF_ITEM_ORDER, QUANTITY, UNIT_COST, TOTAL_LC, NET_UNIT_COST, CREATE_DATE, UPDATE_DATE) ");
      sql.append(" VALUES ");
      // The scalar subquery makes PRODUCT_NAME null when no PRODUCT row has the code and makes the
      // database reject the insert when more than one does. PRODUCT has no schema prefix, so it
      // resolves through the connection's default schema.
      sql.append(" ( ?, ?, ?, ?, (SELECT P.PRODUCT_NAME FROM PRODUCT P WHERE P.PRODUCT_CODE = ?), ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP) ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,TAX_SEQ);
      parameterIndex++; ps.setString(parameterIndex,itemorderseqnext);
      parameterIndex++; ps.setString(parameterIndex,organizeID);
      parameterIndex++; ps.setString(parameterIndex,hPRDCD);
      // hPRDCD fills two placeholders, the fourth for PRODUCT_CODE and the fifth inside the
      // subquery; dropping either call shifts every later value into the wrong column.
      parameterIndex++; ps.setString(parameterIndex,hPRDCD); /*use 2 times*/
      parameterIndex++; ps.setString(parameterIndex,hRefCD);
      parameterIndex++; ps.setString(parameterIndex,hRefItmOrd);
      // Quantity and cost values are bound as strings, so converting them to the column types is
      // left to the database, and text it cannot convert fails the insert.
      parameterIndex++; ps.setString(parameterIndex,hQty);
      parameterIndex++; ps.setString(parameterIndex,hUnitCst);
      parameterIndex++; ps.setString(parameterIndex,hTotalLC);
      parameterIndex++; ps.setString(parameterIndex,hNetUnitCst);
      
      ps.executeUpdate();
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
  }

  /**
   * Runs the same TAX_INVOICE_ITEM insert as saveManageTaxDataToTaxInvItem, with the product code
   * bound twice in the same places, but takes no organizeID; ORGANIZE_ID is bound to the fixed
   * text below for every row it writes.
   */
  public void saveManageTaxDummyDataToTaxInvItem(
      String TAX_SEQ, String itemorderseqnext, String dPRDCD, String dPRDName, 
      String dRefCD, String dRefItmOrd, String dQty, String dUnitCst, 
      String dTotalLC, String dNetUnitCst
      ) throws Exception {  
    logger.debug("###################");
    logger.debug("saveManageTaxDummyDataToTaxInvItem()");
    logger.debug("TAX_SEQ: " + TAX_SEQ +
        " ,ITEM_SEQ: " + itemorderseqnext +
        " ,P_CODE: " + dPRDCD +
        " ,P_NAME: " + dPRDName +
        " ,REF_CODE: " + dRefCD +
        " ,REF_ITEM_ORDER: " + dRefItmOrd +
        " ,QTY: " + dQty +
        " ,UNITCOST: " + dUnitCst +
        " ,TOTAL_LC: " + dTotalLC +
        " ,NET_UNIT_COST: " + dNetUnitCst );
    logger.debug("###################");
    
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM ");
      sql.append(" (TAX_ID, ITEM_ORDER, ORGANIZE_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, REF_ITEM_ORDER, QUANTITY, UNIT_COST, TOTAL_LC, NET_UNIT_COST, CREATE_DATE, UPDATE_DATE) ");
      sql.append(" VALUES ");
      sql.append(" ( ?, ?, ?, ?, (SELECT P.PRODUCT_NAME FROM PRODUCT P WHERE P.PRODUCT_CODE = ?), ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP) ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,TAX_SEQ);
      parameterIndex++; ps.setString(parameterIndex,itemorderseqnext);
      parameterIndex++; ps.setString(parameterIndex,"123");
      parameterIndex++; ps.setString(parameterIndex,dPRDCD);
      parameterIndex++; ps.setString(parameterIndex,dPRDCD); /*use 2 times*/
      parameterIndex++; ps.setString(parameterIndex,dRefCD);
      parameterIndex++; ps.setString(parameterIndex,dRefItmOrd);
      parameterIndex++; ps.setString(parameterIndex,dQty);
      parameterIndex++; ps.setString(parameterIndex,dUnitCst);
      parameterIndex++; ps.setString(parameterIndex,dTotalLC);
      parameterIndex++; ps.setString(parameterIndex,dNetUnitCst);
      
      ps.executeUpdate();
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
  }
  
  /**
   * Inserts one STOCK_DUMMY_ITEM row keyed by stockdummyid and tied to INVOICE_NO; as in the tax
   * item insert, PRODUCT_NAME comes from PRODUCT and hPRDName is only logged. getDummyRecord,
   * searchDummyProduct and hasStockDumItem read these rows back.
   */
  public void saveManageTaxDataToStockDumItem(
      String stockdummyid, String INVOICE_NO, String itemorderseqnext, String hPRDCD, 
      String hPRDName, String hRefCD, String hRefItmOrd, String hQty, 
      String hUnitCst, String hTotalLC, String organizeID
      ) throws Exception {
    logger.debug("###################");
    logger.debug("saveManageTaxDataToStockDumItem()");
    logger.debug("DUMMY_ID: " + stockdummyid + 
        " ,INVOICE_ID: " + INVOICE_NO +
        " ,ITEMSEQ: " + itemorderseqnext +
        " ,P_CODE: " + hPRDCD +
        " ,P_NAME: " + hPRDName +
        " ,REF_CODE: " + hRefCD +
        " ,REF_ITEM_ORDER: " + hRefItmOrd +
        " ,QTY: " + hQty +
        " ,UNITCOST: " + hUnitCst +
        " ,TOTAL_LC: " + hTotalLC );
    logger.debug("###################");
    
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM ");
      sql.append(" (DUMMY_ID, INVOICE_NO, ITEM_ORDER, ORGANIZE_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, REF_ITEM_ORDER, QUANTITY, UNIT_COST, TOTAL_LC, CREATE_DATE, UPDATE_DATE) ");
      sql.append(" VALUES ");
      // Eleven placeholders with the product code at the fifth and sixth; the subquery sits one
      // place later than in the TAX_INVOICE_ITEM insert because INVOICE_NO comes second here.
      sql.append(" ( ?, ?, ?, ?, ?, (SELECT P.PRODUCT_NAME FROM PRODUCT P WHERE P.PRODUCT_CODE = ?), ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP) ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,stockdummyid);
      parameterIndex++; ps.setString(parameterIndex,INVOICE_NO);
      parameterIndex++; ps.setString(parameterIndex,itemorderseqnext);
      parameterIndex++; ps.setString(parameterIndex,organizeID);
      parameterIndex++; ps.setString(parameterIndex,hPRDCD);
      parameterIndex++; ps.setString(parameterIndex,hPRDCD); /*use 2 times*/
      parameterIndex++; ps.setString(parameterIndex,hRefCD);
      parameterIndex++; ps.setString(parameterIndex,hRefItmOrd);
      parameterIndex++; ps.setString(parameterIndex,hQty);
      parameterIndex++; ps.setString(parameterIndex,hUnitCst);
      parameterIndex++; ps.setString(parameterIndex,hTotalLC);
      
      ps.executeUpdate();
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
  }

  /**
   * Inserts the money totals of one tax invoice into TAX_INVOICE_PRICE. Parameter names differ
   * from the columns: TOTAL goes to TOTAL_NET_PRICE, FAOCHARGE to FREIGHT_PRICE and TOTAL_BEF_VAT
   * to TOTAL_BEFORE_VAT. The values are stored as given, and nothing here checks that they add up,
   * for example that 1000 plus 50 freight gives 1050 before VAT.
   */
  public void saveManageTaxDataToTaxInvPrice(
      String TAX_SEQ, String TOTAL, String FAOCHARGE, String TOTAL_BEF_VAT, 
      String VAT, String GRAND_TOTAL, String organizeID
      ) throws Exception {
    logger.debug("###################");
    logger.debug("saveManageTaxDataToTaxInvPrice()");
    logger.debug("TAX_ID: " + TAX_SEQ +
        " ,TOTAL: " + TOTAL +
        " ,FAO: " + FAOCHARGE +
        " ,BEF_VAT" + TOTAL_BEF_VAT +
        " ,VAT: " + VAT +
        " ,GRAND TOTAL" + GRAND_TOTAL );
    logger.debug("###################");

    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT INTO ERP_ONEWEB.TAX_INVOICE_PRICE ");
      sql.append(" (TAX_ID, ORGANIZE_ID, TOTAL_NET_PRICE, FREIGHT_PRICE, TOTAL_BEFORE_VAT, VAT, GRAND_TOTAL, CREATE_DATE, UPDATE_DATE) ");
      sql.append(" VALUES ");
      sql.append(" ( ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP) ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,TAX_SEQ);
      // organizeID is bound second to match ORGANIZE_ID's place in the column list, although it is
      // the last argument.
      parameterIndex++; ps.setString(parameterIndex,organizeID);
      parameterIndex++; ps.setString(parameterIndex,TOTAL);
      parameterIndex++; ps.setString(parameterIndex,FAOCHARGE);
      parameterIndex++; ps.setString(parameterIndex,TOTAL_BEF_VAT);
      parameterIndex++; ps.setString(parameterIndex,VAT);
      parameterIndex++; ps.setString(parameterIndex,GRAND_TOTAL);
      
      ps.executeUpdate();
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
        if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
        if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
        if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
        if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
        rs = null;
        ps = null;
    }
    if ( commitError != null ) throw commitError;
  }
  
  /**
   * Returns every STOCK_DUMMY_ITEM row, across all invoices, as HashMaps with eight keys including
   * DUMMY_ID; with no ORDER BY the row order is whatever the database returns.
   */
  public Vector getDummyRecord() throws Exception {
	logger.debug("getDummyRecord()");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT DUMMY_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QUANTITY, UNIT_COST, TOTAL_LC, REF_ITEM_ORDER ");
      sql.append(" FROM ERP_ONEWEB.STOCK_DUMMY_ITEM ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      rs = ps.executeQuery();
      while( rs.next() ) {
        HashMap row = new HashMap();
          row.put( "DUMMY_ID", rs.getString("DUMMY_ID") );
          row.put( "PRODUCT_CODE", rs.getString("PRODUCT_CODE") );
          row.put( "PRODUCT_NAME", rs.getString("PRODUCT_NAME") );
          row.put( "REF_CODE", rs.getString("REF_CODE") );
          row.put( "QUANTITY", rs.getString("QUANTITY") );
          row.put( "UNIT_COST", rs.getString("UNIT_COST") );
          row.put( "TOTAL_LC", rs.getString("TOTAL_LC") );
          row.put( "REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER") );
        result.add(row);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }  
    if ( commitError != null ) throw commitError;
    return result;
  }
  
  /**
   * Filters STOCK_DUMMY_ITEM by code and name substrings, wrapping each argument in % as
   * getCurrentMSSearch does. There is no UPPER here, so case matching follows the database's own
   * comparison rules, and the rows carry no DUMMY_ID key.
   */
  public Vector searchDummyProduct(String PRODUCT_CODE, String PRODUCT_NAME) throws Exception {
	logger.debug("searchDummyProduct()");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT PRODUCT_CODE, PRODUCT_NAME, REF_CODE, QUANTITY, UNIT_COST, TOTAL_LC, REF_ITEM_ORDER ");
      sql.append(" FROM ERP_ONEWEB.STOCK_DUMMY_ITEM ");
      sql.append(" WHERE PRODUCT_CODE LIKE ? ");
      sql.append(" AND PRODUCT_NAME LIKE ? ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,"%" + PRODUCT_CODE + "%");
      parameterIndex++; ps.setString(parameterIndex,"%" + PRODUCT_NAME + "%");
      rs = ps.executeQuery();
      while( rs.next() ) {
        HashMap row = new HashMap();
          row.put( "PRODUCT_CODE", rs.getString("PRODUCT_CODE") );
          row.put( "PRODUCT_NAME", rs.getString("PRODUCT_NAME") );
          row.put( "REF_CODE", rs.getString("REF_CODE") );
          row.put( "QUANTITY", rs.getString("QUANTITY") );
          row.put( "UNIT_COST", rs.getString("UNIT_COST") );
          row.put( "TOTAL_LC", rs.getString("TOTAL_LC") );
          row.put( "REF_ITEM_ORDER", rs.getString("REF_ITEM_ORDER") );
        result.add(row);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    if ( commitError != null ) throw commitError;
    
    return result;
  }

  /**
   * Parses text in yyyy-MM-dd HH:mm:ss form with US locale in the JVM's default time zone. Text
   * that does not match makes parse throw ParseException, which is caught, so the method returns
   * the value set on the next line.
   */
  public static java.util.Date convertStringToDate(String dateStr) {
    // The initial value is the fallback: a failed parse returns this current date and time rather
    // than an error.
    java.util.Date dateD = new java.util.Date();
    
    try{
      java.text.DateFormat f =
          new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
      dateD = f.parse(dateStr);
    }catch (java.text.ParseException e) {
    }
    return dateD;
  }

  /**
   * Finds the ITEM_ORDER values of items in tax invoice taxID that have this product code and unit
   * cost; an empty Vector means no such item exists. The unit cost is bound as text, so the
   * comparison with UNIT_COST depends on the database's type conversion.
   */
  public Vector hasTaxInvItem( String hPRDCD, String hUnitCst, String taxID ) throws Exception {
	logger.debug("searchDummyProduct()");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT ITEM_ORDER ");
      sql.append(" FROM ERP_ONEWEB.TAX_INVOICE_ITEM ");
      sql.append(" WHERE PRODUCT_CODE = ? ");
      sql.append(" AND UNIT_COST = ? ");
      sql.append(" AND TAX_ID = ? ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,hPRDCD);
      parameterIndex++; ps.setString(parameterIndex,hUnitCst);
      parameterIndex++; ps.setString(parameterIndex,taxID);
      
      rs = ps.executeQuery();
      while( rs.next() ) {
        // One string per matching row, in the order the database returns them, since there is no
        // ORDER BY.
        result.add( rs.getString("ITEM_ORDER").toString() );
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }
    if ( commitError != null ) throw commitError;
    
    return result;
  }

  /**
   * Finds DUMMY_ID values of stock dummy items with this product code and unit cost. Unlike
   * hasTaxInvItem there is no invoice or tax filter, so a match from any invoice counts, and the
   * same DUMMY_ID appears once per matching row.
   */
  public Vector hasStockDumItem( String dPRDCD, String dUnitCst ) throws Exception {
	logger.debug("searchDummyProduct()");
    Exception commitError = null;
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try {
      String dSql = "";
      InitialContext ctxt = new InitialContext();
      DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
      conn = ds.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT DUMMY_ID ");
      sql.append(" FROM ERP_ONEWEB.STOCK_DUMMY_ITEM ");
      sql.append(" WHERE PRODUCT_CODE = ? ");
      sql.append(" AND UNIT_COST = ? ");
      dSql = sql.toString();
      logger.debug("sql =>" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      parameterIndex++; ps.setString(parameterIndex,dPRDCD);
      parameterIndex++; ps.setString(parameterIndex,dUnitCst);

      rs = ps.executeQuery();
      while( rs.next() ) {
        result.add( rs.getString("DUMMY_ID").toString() );
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if ( conn != null ) { try { conn.commit(); } catch(Exception e) { commitError = e; } }
      if ( rs != null ) { try { rs.close(); } catch(Exception e) {throw e;} }          
      if ( ps != null ) { try { ps.close(); } catch(Exception e) {throw e;} }
      if ( conn != null ) { try { conn.close(); } catch(Exception e) {throw e;} }
      rs = null;
      ps = null;
    }    
    if ( commitError != null ) throw commitError;
    
    return result;
  }
}
