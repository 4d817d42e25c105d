/*
 * Data access for packing work on a delivery: reading the products available to pack, the packing
 * types and the packed items, and inserting, updating or deleting PACKING_ITEM rows by ITEM_ORDER.
 * Each method independently looks up the same JNDI data source, opens its own connection, runs one
 * statement, commits in its finally block and then closes the result set, statement and
 * connection. Calls share no state besides the logger, so they can be made in any order. Read
 * results are row maps keyed by upper-case column names, and the two popup queries wrap theirs in
 * a map holding a total count under ALL_VOLUME and the rows under DATA.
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

public class PackingDAOImpl implements PackingDAO
{
	/**
	 * One logger per instance, named after the runtime class, used for SQL and parameter tracing.
	 */
	Logger logger = Logger.getLogger(this.getClass());

/**
 * Returns one page of packable products for a delivery, optionally filtered by a substring
 * searched case-insensitively across four columns. The result map holds ALL_VOLUME, the total
 * match count as a string, and DATA, a Vector of at most showSize row maps. Pages are 1-based:
 * pageNumber 3 with showSize 10 returns rows 21 to 30.
 */
@Override
@SuppressWarnings("unchecked")
public HashMap loadQueryPopupHM(String value, int pageNumber, int showSize, String deliveryID) throws Exception {
	    Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    Vector resultVec = new Vector();
	    HashMap hPopupResult = new HashMap();
	    String dSql = null;
	    int allrecords = 0;
	    // 1-based index of the first row on the page: pageNumber 3 and showSize 10 give 3*10-10+1
	    // = 21, and pageNumber 1 gives 1.
	    int startRow = (pageNumber * showSize - showSize) + 1;

	    try {

	      InitialContext ctxt = new InitialContext();
	      // The same JNDI name is used by every method here, so all of them share one connection
	      // source.
	      DataSource ds =(DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	      conn = ds.getConnection();


		// Joins each packing row to its product and to the delivery sale item with the same item
		// order, warehouse and delivery; loadQueryAutoFill builds the identical SELECT and joins.
		StringBuffer sql = new StringBuffer();
		  sql.append("SELECT ");
		  sql.append("PACKING.PACKING_ID,PACKING.ORGANIZE_ID,PACKING.PRODUCT_ID,PACKING.PRODUCT_CODE, PRODUCT.PRODUCT_NAME, ");
		  sql.append("DELIVERY_SALE_ITEM.REF_CODE, DELIVERY_SALE_ITEM.PICKUP_QTY_AMT ");
		  sql.append("FROM PACKING INNER JOIN PRODUCT on PACKING.PRODUCT_ID = PRODUCT.PRODUCT_ID ");
		  sql.append("INNER JOIN DELIVERY_SALE_ITEM on  PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER ");
		  sql.append("AND PACKING.WAREHOUSE_CODE = DELIVERY_SALE_ITEM.WAREHOUSE_CODE AND PACKING.DELIVERY_ID = ");
		  sql.append("DELIVERY_SALE_ITEM.DELIVERY_ID ");

		  String preUpper = "UPPER(";
	      String postUpper = ")";
		  String criteriaField = "";
	      // The order of these four fields fixes the order of the search placeholders bound later
	      // at indexes 2 to 5.
	      String arrayCriteriaField[] ={"PACKING.PRODUCT_CODE", "PRODUCT.PRODUCT_NAME","DELIVERY_SALE_ITEM.REF_CODE","DELIVERY_SALE_ITEM.PICKUP_QTY_AMT"};

		  sql.append(" WHERE PACKING.DELIVERY_ID = ? ");

		  // A null, empty or whitespace-only value adds no filter, so every packing row of the
		  // delivery matches.
		  if (!( (value == null) || ("".equalsIgnoreCase(value.trim())) )) {
			sql.append(" AND ( ");
			for (int i = 0; i < arrayCriteriaField.length; i++) {
			criteriaField = arrayCriteriaField[i];
			if (i > 0) sql.append(" OR ");
			// Each pass adds one condition such as UPPER(PACKING.PRODUCT_CODE) like UPPER( ? ),
			// joined by OR, so a row matches when any one of the four columns contains the value
			// regardless of case.
			sql.append(" " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? " + postUpper);
			}
			sql.append(" ) ");
			}

		  // Sorting by product code keeps the rows stable between pages, since paging relies on
		  // row positions.
		  sql.append(" ORDER BY PRODUCT_CODE ");
	      dSql = sql.toString();
	      logger.info("sql>>>>>>>>>>>>  "+dSql +" =====> value "+ value);

	      // A scrollable result set is required because the count and page start come from last()
	      // and absolute() below.
	      ps = conn.prepareStatement(dSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

	      int i = 0;
	      // Parameter 1 is always the delivery id, bound whether or not the search filter was
	      // added.
	      ps.setString(1, deliveryID);

	      logger.info("deliveryID : "+deliveryID);

	      // search parameters start at index 2, after the delivery id
	      if (!( (value == null) || ("".equalsIgnoreCase(value.trim())) )) while (i++ < arrayCriteriaField.length) {
	        // The post-increment makes i run 1 to 4 inside the loop, binding indexes 2 to 5; a
	        // value "ab" becomes "%ab%", and surrounding spaces are kept because only the
	        // emptiness check trimmed it.
	        ps.setString(i + 1, "%" + value + "%");
	        logger.info(arrayCriteriaField[(i - 1)] + " : " + value);
	      }
	      rs = ps.executeQuery();
	      // Jumping to the last row makes its row number the total match count; with no rows
	      // getRow() returns 0, so ALL_VOLUME is "0".
	      rs.last();
	      allrecords = rs.getRow();

	      logger.info("startRow" + dSql);
	      // Moves the cursor to just before the page's first row: for startRow 21 it sits on row
	      // 20, so the first next() reads row 21; for page 1 it rewinds before the first row.
	      if (startRow - 1 == 0)rs.beforeFirst();else
	    	  rs.absolute(startRow - 1);
	      int t = 0;
	      while (rs.next()) {
	        // Stops after showSize rows, so the last page may hold fewer; running out of rows also
	        // ends the loop.
	        if (t == showSize) break;
	        t++;
	        HashMap hash = new HashMap();
	        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
	        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
	        hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
	        hash.put("REF_CODE", rs.getString("REF_CODE"));
	        hash.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT"));
	        // REMAIN_QTY starts as the same PICKUP_QTY_AMT value read from the delivery sale item.
	        hash.put("REMAIN_QTY", rs.getString("PICKUP_QTY_AMT"));
	        hash.put("PACKING_ID", rs.getString("PACKING_ID"));
	        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
	        resultVec.add(hash);
	      }

	      // The count is stored as a string, not an Integer.
	      hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
	      hPopupResult.put("DATA", resultVec);
	    }
	    catch (Exception e) {
	      // The exception is printed and rethrown, so callers still see the failure after the
	      // finally block runs.
	      e.printStackTrace();
	      throw e;
	    }
	    finally {
	      // Commit is attempted even after a failure, and any error from commit or from closing is
	      // ignored so every resource gets a close attempt.
	      if (conn != null) try {
	        conn.commit();
	      }
	      catch (Exception e) {
	      }
	      if (rs != null) try {
	        rs.close();
	        rs = null;
	      }
	      catch (Exception e) {
	      }
	      if (ps != null)
	        try {
	          ps.close();
	          ps = null;
	        }
	        catch (Exception e) {
	        }
	      if (conn != null)
	        try {
	          conn.close();
	          conn = null;
	        }
	        catch (Exception e) {
	        }
	    }
	    // Logged only on the normal path; a thrown exception skips it.
	    logger.debug("---- End PopupProduct v1 -----");

	    return hPopupResult;
}

	/**
	 * Returns every packable row of a delivery whose given column equals the value exactly,
	 * without paging; the result map has the same ALL_VOLUME and DATA layout as the popup search.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap loadQueryAutoFill(String columnName, String value, String deliveryID) throws Exception {

		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    Vector resultVec = new Vector();
	    HashMap hPopupResult = new HashMap();
	    String dSql = null;
	    int allrecords = 0;
	    logger.debug("---- loadQueryAutoFill -----");
		    try {

		      // the column name is placed into the SQL text, so only plain identifiers are accepted
		      if (columnName != null && !columnName.matches("[A-Za-z0-9_.]+")) {
		        // Rejected before any connection is opened, so nothing needs closing; a name such
		        // as PRODUCT.PRODUCT_CODE passes, while one containing a space or a quote does
		        // not.
		        throw new IllegalArgumentException("Invalid column name : " + columnName);
		      }

		      InitialContext ctxt = new InitialContext();
		      DataSource ds =(DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		      conn = ds.getConnection();

		      StringBuffer sql = new StringBuffer();

		      sql.append("SELECT ");
		      sql.append("PACKING.PACKING_ID,PACKING.ORGANIZE_ID,PACKING.PRODUCT_ID,PACKING.PRODUCT_CODE, PRODUCT.PRODUCT_NAME, ");
		      sql.append("DELIVERY_SALE_ITEM.REF_CODE, DELIVERY_SALE_ITEM.PICKUP_QTY_AMT ");
		      sql.append("FROM PACKING INNER JOIN PRODUCT on PACKING.PRODUCT_ID = PRODUCT.PRODUCT_ID ");
		      sql.append("INNER JOIN DELIVERY_SALE_ITEM on  PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER ");
		      sql.append("AND PACKING.WAREHOUSE_CODE = DELIVERY_SALE_ITEM.WAREHOUSE_CODE AND PACKING.DELIVERY_ID = ");
		      sql.append("DELIVERY_SALE_ITEM.DELIVERY_ID ");
		      // The column name becomes part of the SQL text while the value stays a bound
		      // parameter, and the match is plain equality, with no UPPER wrapping or wildcards.
		      sql.append(" WHERE PACKING.DELIVERY_ID = ? AND "+columnName+" = ? ");
		      sql.append(" ORDER BY PRODUCT_CODE ");

	      dSql = sql.toString();
	      logger.info("sql>>>>>>>>>>>>  "+dSql+ " ======> column "+columnName +" =====> value "+ value);

	      ps = conn.prepareStatement(dSql,ResultSet.TYPE_SCROLL_SENSITIVE,
	                                 ResultSet.CONCUR_READ_ONLY);
	      ps.setString(1, deliveryID);
	      ps.setString(2, value);
	      rs = ps.executeQuery();
	      // The count is taken from the last row, then the cursor is rewound so the loop reads
	      // every row from the first.
	      rs.last();
	      allrecords = rs.getRow();
	      rs.beforeFirst();
	      while (rs.next()) {
	        HashMap hash = new HashMap();
	        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
	        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
	        hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
	        hash.put("REF_CODE", rs.getString("REF_CODE"));
	        hash.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT"));
	        hash.put("REMAIN_QTY", rs.getString("PICKUP_QTY_AMT"));
	        hash.put("PACKING_ID", rs.getString("PACKING_ID"));
	        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
	        resultVec.add(hash);
	      }

	      // With no matching rows DATA is an empty Vector and ALL_VOLUME is "0".
	      hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
	      hPopupResult.put("DATA", resultVec);
		 logger.info("ALL_VOLUME"+allrecords);

	      }
	    catch (Exception e) {
	      e.printStackTrace();
	      throw e;
	    } finally {
	      // Same cleanup as the popup search: commit and close errors are swallowed.
	      if (conn != null) try {
	        conn.commit();
	      }
	      catch (Exception e) {
	      }
	      if (rs != null) try {
	        rs.close();
	        rs = null;
	      }
	      catch (Exception e) {
	      }
	      if (ps != null)
	        try {
	          ps.close();
	          ps = null;
	        }
	        catch (Exception e) {
	        }
	      if (conn != null)
	        try {
	          conn.close();
	          conn = null;
	        }
	        catch (Exception e) {
	        }
	    }

	    return hPopupResult;
	}
	
	/**
	 * Reads every packing type as a row map of PACKING_TYPE_ID and PACKING_TYPE_DESC, with no
	 * filter and no ORDER BY, so row order is whatever the database returns.
	 */
	@Override
	public Vector loadPackingType()
			throws Exception
{
	logger.debug("-- Start [loadPackingType]");
	
	Connection conn = null;
	PreparedStatement ps = null;
	ResultSet rs = null;
	Vector resultVec=new Vector();
	
	try
	{
		
		InitialContext ctxt = new InitialContext();
		DataSource ds =(DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();
		
		StringBuffer sql = new StringBuffer();
		
		// Tabs separate the SQL fragments so the appended pieces do not run together.
		sql.append("\tSELECT\t");
		sql.append("\t    PACKING_TYPE_ID,\t");
		sql.append("\t    PACKING_TYPE_DESC\t");
		sql.append("\tFROM\t");
		sql.append("\t    M_PACKING_TYPE\t");

		String dSql = sql.toString();
		logger.info("sql>>>>>>>>>>>>  " + dSql);
		
		ps = conn.prepareStatement(dSql);
		rs = ps.executeQuery();

		while (rs.next()) {
			
			HashMap hash = new HashMap();
			hash.put("PACKING_TYPE_ID", rs.getString("PACKING_TYPE_ID"));
			hash.put("PACKING_TYPE_DESC", rs.getString("PACKING_TYPE_DESC"));

			resultVec.add(hash);
		    }
		
	}
	catch (Exception e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
		// If commit fails, all three resources are closed quietly and the commit error is
		// rethrown; after that, an error from any single close is rethrown at once and the
		// remaining closes do not run.
		if (conn != null)
			try {
				conn.commit();
			} catch (Exception ee) {
				if (rs != null) try { rs.close(); } catch (Exception e2) { }
				if (ps != null) try { ps.close(); } catch (Exception e2) { }
				try { conn.close(); } catch (Exception e2) { }
				throw ee;
			}
		if (rs != null)
			try {
				rs.close();
			} catch (Exception ee) {
				throw ee;
			}
		if (ps != null)
			try {
				ps.close();
			} catch (Exception ee) {
				throw ee;
			}
		if (conn != null)
			try {
				conn.close();
			} catch (Exception ee) {
				throw ee;
			}
		rs = null;
		ps = null;
	}
	
	logger.debug("-- [loadPackingType] - resultVec : "+resultVec);
	return resultVec;
}
	
	/**
	 * Returns the packed items of a delivery: each PACKING_ITEM row with its packing, product and
	 * delivery sale item data, ordered by product code.
	 */
	@Override
	public Vector loadPackingItem(String deliveryID)
			throws Exception
{
	logger.debug("-- Start [loadPackingItem]");
	
	Connection conn = null;
	PreparedStatement ps = null;
	ResultSet rs = null;
	Vector resultVec=new Vector();
	
	try
	{
		
		InitialContext ctxt = new InitialContext();
		DataSource ds =(DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();
		
		StringBuffer sql = new StringBuffer();
		
		sql.append("\tSELECT\t");
		sql.append("\t    PACKING_ITEM.PACKING_TYPE,\t");
		sql.append("\t    PACKING_ITEM.PACKING_NO,\t");
		sql.append("\t    PACKING.PRODUCT_CODE,\t");
		sql.append("\t    PACKING.PRODUCT_ID,\t");
		sql.append("\t    DELIVERY_SALE_ITEM.PICKUP_QTY_AMT,\t");
		sql.append("\t    PACKING.PACKING_ID,\t");
		sql.append("\t    PACKING.ORGANIZE_ID,\t");
		// Every row gets the constant ROW_STATE 2, read back as the string "2".
		sql.append("\t    2 AS ROW_STATE,\t");
		sql.append("\t    PACKING_ITEM.ITEM_ORDER,\t");
		sql.append("\t    PRODUCT.PRODUCT_NAME,\t");
		sql.append("\t    DELIVERY_SALE_ITEM.REF_CODE,\t");
		sql.append("\t    PACKING_ITEM.ITEM_QTY_AMT\t");
		sql.append("\tFROM PACKING_ITEM\t");
		sql.append("\tINNER JOIN PACKING ON PACKING.PACKING_ID = PACKING_ITEM.PACKING_ID\t");
		sql.append("\tINNER JOIN PRODUCT on PACKING.PRODUCT_ID = PRODUCT.PRODUCT_ID\t");
		sql.append("\tINNER JOIN DELIVERY_SALE_ITEM ON PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER ");
		sql.append("\tAND PACKING.WAREHOUSE_CODE = DELIVERY_SALE_ITEM.WAREHOUSE_CODE ");
		// The delivery filter sits in the join condition; with inner joins it limits rows the same
		// way a WHERE clause would.
		sql.append("\tAND PACKING.DELIVERY_ID = DELIVERY_SALE_ITEM.DELIVERY_ID AND DELIVERY_SALE_ITEM.DELIVERY_ID = ?\t");
		sql.append("\tORDER BY PACKING.PRODUCT_CODE ");
		

		String dSql = sql.toString();
		logger.info("sql>>>>>>>>>>>>  " + dSql);
		
		ps = conn.prepareStatement(dSql);
		ps.setString(1, deliveryID);
		rs = ps.executeQuery();

		while (rs.next()) {
			
			HashMap hash = new HashMap();
			hash.put("PACKING_TYPE", rs.getString("PACKING_TYPE"));
			hash.put("PACKING_NO", rs.getString("PACKING_NO"));
			hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
			hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
			hash.put("PICKUP_QTY_AMT", rs.getString("PICKUP_QTY_AMT"));
			hash.put("PACKING_ID", rs.getString("PACKING_ID"));
			hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
			hash.put("ROW_STATE", rs.getString("ROW_STATE"));
			hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
			hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
			hash.put("REF_CODE", rs.getString("REF_CODE"));
			// ITEM_QTY_AMT is the quantity recorded on the packing item, kept beside the
			// delivery's PICKUP_QTY_AMT.
			hash.put("ITEM_QTY_AMT", rs.getString("ITEM_QTY_AMT"));
			

			resultVec.add(hash);
		    }
		
	}
	catch (Exception e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
		// A commit failure closes everything before it is rethrown; any other failure in cleanup
		// is rethrown and skips the remaining closes.
		if (conn != null)
			try {
				conn.commit();
			} catch (Exception ee) {
				if (rs != null) try { rs.close(); } catch (Exception e2) { }
				if (ps != null) try { ps.close(); } catch (Exception e2) { }
				try { conn.close(); } catch (Exception e2) { }
				throw ee;
			}
		if (rs != null)
			try {
				rs.close();
			} catch (Exception ee) {
				throw ee;
			}
		if (ps != null)
			try {
				ps.close();
			} catch (Exception ee) {
				throw ee;
			}
		if (conn != null)
			try {
				conn.close();
			} catch (Exception ee) {
				throw ee;
			}
		rs = null;
		ps = null;
	}
	
	logger.debug("-- [loadPackingType] - resultVec : "+resultVec);
	return resultVec;
}
	
	/**
	 * Inserts one PACKING_ITEM row; the creation and update timestamps come from the database's
	 * CURRENT_TIMESTAMP, and both creator and updater are set to "system".
	 */
	@Override
	public void insertPackingItem(String itemOrder, String packingID, String itemQty, String orgID, String packingType, String packingNo)
			throws Exception
{
	Connection conn = null;
	// Holds the exception from the try block so a later commit failure is not rethrown in its
	// place.
	Exception failure = null;
	PreparedStatement ps = null;
	ResultSet rs = null;

	try
	{
		int parameterIndex;
		InitialContext ctxt = new InitialContext();
		DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();

		StringBuffer sql = new StringBuffer();

		sql.append(" INSERT INTO PACKING_ITEM ");
		sql.append(" (ITEM_ORDER,PACKING_ID,ITEM_QTY_AMT,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,PACKING_TYPE,PACKING_NO) ");
		sql.append(" VALUES ");
		// Eight placeholders for ten columns; the two timestamps are filled by the database, so
		// bind order must follow the column list with those two skipped.
		sql.append(" (?,?,?,?,?,CURRENT_TIMESTAMP,?,CURRENT_TIMESTAMP,?,?) ");

		String dSql = sql.toString();
		ps = conn.prepareStatement(dSql);

		// The index is advanced before each bind, giving positions 1 through 8 in column-list
		// order.
		parameterIndex = 0;

		parameterIndex++;
		ps.setString(parameterIndex,itemOrder); //ITEM_ORDER
		parameterIndex++;
		ps.setString(parameterIndex,packingID); //PACKING_ID
		parameterIndex++;
		ps.setString(parameterIndex,itemQty); //ITEM_QTY_AMT
		parameterIndex++;
		ps.setString(parameterIndex,orgID); //ORGANIZE_ID
		parameterIndex++;
		ps.setString(parameterIndex,"system"); //CREATE_BY
		parameterIndex++;
		ps.setString(parameterIndex,"system"); //UPDATE_BY
		parameterIndex++;
		ps.setString(parameterIndex,packingType); //PACKING_TYPE
		parameterIndex++;
		ps.setString(parameterIndex,packingNo); //PACKING_NO
		
		logger.debug("--sql : "+sql);
		logger.debug("--ITEM_ORDER : "+itemOrder);
		logger.debug("--PACKING_ID : "+packingID);
		logger.debug("--ITEM_QTY_AMT : "+itemQty);
		logger.debug("--ORGANIZE_ID : "+orgID);
		logger.debug("--PACKING_TYPE : "+packingType);
		logger.debug("--PACKING_NO : "+packingNo);

		ps.executeUpdate();
	}
	catch (Exception e)
	{
		e.printStackTrace();

		// Recorded before rethrowing so the finally block can tell that the try block already
		// failed.
		failure = e;
		throw e;
	}
	finally
	{
		// Commit runs whether or not the insert succeeded.
		if (conn != null)
		{
			try
			{
				conn.commit();
			}
			catch (Exception ee)
			{
				if (ps != null) try { ps.close(); } catch (Exception e2) { }
				try { conn.close(); } catch (Exception e2) { }
				// A commit error is rethrown only when the insert itself succeeded; otherwise the
				// original insert exception keeps propagating.
				if (failure == null) throw ee;
			}
		}
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (conn != null) {
			try
			{
				conn.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		rs = null;
		ps = null;
	}
}
	
	/**
	 * Changes the packing, quantity, organization, packing type and number of every PACKING_ITEM
	 * row with the given ITEM_ORDER and sets UPDATE_DATE from the database clock; UPDATE_BY is not
	 * changed.
	 */
	@Override
	public void updatePackingItem(String itemOrder, String packingID, String itemQty, String orgID, String packingType, String packingNo)
			throws Exception
{
	Connection conn = null;
	Exception failure = null;
	PreparedStatement ps = null;
	ResultSet rs = null;

	try
	{
		int parameterIndex;
		InitialContext ctxt = new InitialContext();
		DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();

		StringBuffer sql = new StringBuffer();

		sql.append(" UPDATE PACKING_ITEM SET ");
		sql.append(" PACKING_ID = ?,ITEM_QTY_AMT = ?,ORGANIZE_ID = ?,UPDATE_DATE = CURRENT_TIMESTAMP,PACKING_TYPE = ?,PACKING_NO = ? ");
		// ITEM_ORDER selects the rows, so it is bound last, at position 6, after the five SET
		// values.
		sql.append(" WHERE ITEM_ORDER = ? ");

		String dSql = sql.toString();
		ps = conn.prepareStatement(dSql);

		parameterIndex = 0;

		parameterIndex++;
		ps.setString(parameterIndex,packingID); //PACKING_ID
		parameterIndex++;
		ps.setString(parameterIndex,itemQty); //ITEM_QTY_AMT
		parameterIndex++;
		ps.setString(parameterIndex,orgID); //ORGANIZE_ID
		parameterIndex++;
		ps.setString(parameterIndex,packingType); //PACKING_TYPE
		parameterIndex++;
		ps.setString(parameterIndex,packingNo); //PACKING_NO
		parameterIndex++;
		// The parameter order differs from the method's argument order: itemOrder comes first as
		// an argument but binds last.
		ps.setString(parameterIndex,itemOrder); //ITEM_ORDER


		logger.debug("--sql : "+sql);
		logger.debug("--ITEM_ORDER : "+itemOrder);
		logger.debug("--PACKING_ID : "+packingID);
		logger.debug("--ITEM_QTY_AMT : "+itemQty);
		logger.debug("--ORGANIZE_ID : "+orgID);
		logger.debug("--PACKING_TYPE : "+packingType);
		logger.debug("--PACKING_NO : "+packingNo);

		// The affected-row count is not checked, so an ITEM_ORDER matching no row completes
		// without error.
		ps.executeUpdate();
	}
	catch (Exception e)
	{
		e.printStackTrace();

		failure = e;
		throw e;
	}
	finally
	{
		if (conn != null)
		{
			try
			{
				conn.commit();
			}
			catch (Exception ee)
			{
				if (ps != null) try { ps.close(); } catch (Exception e2) { }
				try { conn.close(); } catch (Exception e2) { }
				// As in the insert, a commit error is rethrown only if the update itself did not
				// fail.
				if (failure == null) throw ee;
			}
		}
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (conn != null) {
			try
			{
				conn.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		rs = null;
		ps = null;
	}
}
	
	/**
	 * Removes every PACKING_ITEM row with the given ITEM_ORDER; a value that matches no row
	 * completes without error.
	 */
	@Override
	public void deletePackingITem(String itemOrder)
			throws Exception
{
	Connection conn = null;
	Exception failure = null;
	PreparedStatement ps = null;
	ResultSet rs = null;

	try
	{
		int parameterIndex;
		InitialContext ctxt = new InitialContext();
		DataSource ds = (DataSource)ctxt.lookup("java:comp/env/jdbc/application");
		conn = ds.getConnection();

		StringBuffer sql = new StringBuffer();

		// The one bound parameter is the item order.
		sql.append(" DELETE PACKING_ITEM WHERE ITEM_ORDER = ?");

		String dSql = sql.toString();
		ps = conn.prepareStatement(dSql);

		parameterIndex = 0;

		parameterIndex++;
		ps.setString(parameterIndex,itemOrder); //ITEM_ORDER

		logger.debug("--sql : "+sql);
		logger.debug("--ITEM_ORDER : "+itemOrder);

		ps.executeUpdate();

	}
	catch (Exception e)
	{
		e.printStackTrace();

		failure = e;
		throw e;
	}
	finally
	{
		if (conn != null)
		{
			try
			{
				conn.commit();
			}
			catch (Exception ee)
			{
				if (ps != null) try { ps.close(); } catch (Exception e2) { }
				try { conn.close(); } catch (Exception e2) { }
				// A commit error surfaces only when the delete itself succeeded; otherwise the
				// delete's own exception is the one rethrown.
				if (failure == null) throw ee;
			}
		}
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		if (conn != null) {
			try
			{
				conn.close();
			}
			catch (Exception ee)
			{
				throw ee;
			}
		}
		rs = null;
		ps = null;
	}
}
	
}
