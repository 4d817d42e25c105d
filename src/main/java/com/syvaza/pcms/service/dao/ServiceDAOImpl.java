/*
 * Reads and writes the Oracle tables for service requests, rental contracts, property tax and
 * local tax. Most methods open their own connection through getConnection("jdbc/application") and
 * release it in a finally block, while the save path works on a connection passed in by the
 * caller. Load_COM031 returns a map of two row vectors, and Save_COM031 takes a map with the same
 * keys and upserts three application tables under one application ID. The create_MD methods wrap
 * each result row as an INSERT entry for a named grid, the property tax lists wrap rows as UPDATE
 * entries, and the get...M methods fill models through setters found by column name.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.CompanyOfficerM;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.pcms.service.model.PropertyTaxM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.ObjectUtils;
import com.syvaza.util.OracleDataUtil;
import com.syvaza.util.Util;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends ObjectDAO for the inherited getConnection, closeConnection, toNumber, StatementIN,
 * StatementNotIN and setPreparedStatement helpers used throughout, and declares no instance fields
 * of its own; the only field here is the static logger. Every database or reflection exception
 * caught at a method's outer level is logged at fatal and rethrown as a PCMSException built from
 * getLocalizedMessage, so callers receive the message text but not the original exception type or
 * its stack trace.
 */
public class ServiceDAOImpl
    extends ObjectDAO
    implements ServiceDAO
{

  /* Logger */
  static Logger logger = Logger.getLogger (ServiceDAOImpl.class);


  /**
   * Builds the map that Save_COM031 consumes: key SERVICE_REQUEST holds the rows of
   * SERVICE_REQUEST for the ID and key SERVICE_MAPPING_ASSET holds that request's asset mappings,
   * each a Vector of HashMaps keyed by column name. The two loads each open their own connection.
   * An unknown ID yields two empty vectors rather than null, and Save_COM031 then finds nothing to
   * write in either step.
   */
  public HashMap Load_COM031 (String serviceReqID) throws PCMSException
  {
    HashMap data;
    
    data = new HashMap();
    data.put ("SERVICE_REQUEST", LoadTableSERVICE_REQUEST (serviceReqID));
    data.put ("SERVICE_MAPPING_ASSET", LoadTableSERVICE_MAPPING_ASSET (serviceReqID));
    return data;
  }

  
  /**
   * Returns one map per SERVICE_MAPPING_ASSET row of the request, copying only SERVICE_REQ_ID,
   * ASSET_CODE and ORGANIZE_ID as strings. ASSET_CODE later drives both the upsert and the NOT IN
   * delete in saveTableAPPLICATION_ASSET, and ORGANIZE_ID stays a string here because
   * createTableAPPLICATION_ASSET passes it through toNumber before binding it as a number.
   */
  private Vector LoadTableSERVICE_MAPPING_ASSET (String serviceReqID) throws PCMSException
  {
    Vector vTable;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    int index;

    vTable = new Vector();
    conn = null;
    ps = null;
    rs = null;

    try {

      // Opens a connection of its own from the jdbc/application resource; the finally block hands
      // it to closeConnection together with rs and ps.
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append ("SELECT * FROM SERVICE_MAPPING_ASSET");
      SQL.append (" WHERE SERVICE_REQ_ID = ?");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      // The request ID is bound as a parameter, never concatenated, so whatever text it holds is
      // compared as data.
      ps.setString (index++, serviceReqID);
      rs = ps.executeQuery ();

      while (rs.next())
      {
        // A fresh map per row is required; reusing one map would leave every vector entry pointing
        // at the values of the last row read.
        table = new HashMap();
        table.put ("SERVICE_REQ_ID", rs.getString ("SERVICE_REQ_ID"));
        table.put ("ASSET_CODE", rs.getString ("ASSET_CODE"));
        table.put ("ORGANIZE_ID", rs.getString ("ORGANIZE_ID"));
        vTable.add (table);
      }
    }
    catch (Exception e) {
      // The finally block below still runs after this rethrow, so the connection is released on
      // both the success and the failure path.
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        // If closing fails too, the PCMSException thrown from this inner catch replaces any
        // exception already on its way out of the try block, so the first error survives only in
        // the log.
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vTable;
  }

  
  /**
   * Copies the SERVICE_REQUEST rows for the ID into maps keyed by column name, reading every
   * column as a String except REQUEST_DATE. That exception matters downstream:
   * updateTableAPPLICATION_FORM and createTableAPPLICATION_FORM cast REQUEST_DATE back to
   * java.sql.Date, so a caller that replaces it with a formatted string before saving gets a
   * ClassCastException, which the surrounding catch turns into PCMSException.
   */
  private Vector LoadTableSERVICE_REQUEST (String serviceReqID) throws PCMSException
  {
    Vector vTable;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    int index;

    vTable = new Vector();
    conn = null;
    ps = null;
    rs = null;

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append ("SELECT * FROM SERVICE_REQUEST");
      SQL.append (" WHERE SERVICE_REQ_ID = ?");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, serviceReqID);
      rs = ps.executeQuery ();

      // A request ID normally matches one row, but every match is added, and each save step that
      // walks SERVICE_REQUEST processes all of them.
      while (rs.next())
      {
        table = new HashMap();
        table.put ("SERVICE_REQ_ID", rs.getString ("SERVICE_REQ_ID"));
        table.put ("SERVICE_REQ_CODE", rs.getString ("SERVICE_REQ_CODE"));
        table.put ("REQUEST_CHANNEL", rs.getString ("REQUEST_CHANNEL"));
        table.put ("REQUEST_TYPE", rs.getString ("REQUEST_TYPE"));
        table.put ("OBJECTIVE_TYPE", rs.getString ("OBJECTIVE_TYPE"));
        table.put ("REQUEST_BY", rs.getString ("REQUEST_BY"));
        table.put ("REQUEST_NAME", rs.getString ("REQUEST_NAME"));
        // Kept as a java.sql.Date object, not text, because the save path binds it with setDate
        // after a cast.
        table.put ("REQUEST_DATE", rs.getDate ("REQUEST_DATE"));
        table.put ("REQUEST_DESC", rs.getString ("REQUEST_DESC"));
        table.put ("OWNER_ROLE", rs.getString ("OWNER_ROLE"));
        table.put ("OWNER_BY", rs.getString ("OWNER_BY"));
        table.put ("DOCUMENT_NO", rs.getString ("DOCUMENT_NO"));
        table.put ("STATUS", rs.getString ("STATUS"));
        table.put ("URGENCY_TYPE", rs.getString ("URGENCY_TYPE"));
        table.put ("REMARK", rs.getString ("REMARK"));
        table.put ("CAUSE", rs.getString ("CAUSE"));
        table.put ("ORGANIZE_ID", rs.getString ("ORGANIZE_ID"));
        vTable.add (table);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vTable;
  }


  /**
   * Reuses the APPLICATION_ID already tied to the service request, or draws a new one from
   * APPLICATION_ID_SEQ through the key DAO when none exists, then runs three upserts in a fixed
   * order on the caller's connection. APPLICATION_FORM goes first because it is the table
   * getApplicationID reads, so a later save for the same request finds this ID instead of drawing
   * another. Nothing here commits or rolls back; the caller owns the transaction and closes conn.
   */
  public void Save_COM031 (String serviceReqID, HashMap data, String userName, Connection conn) throws PCMSException
  {
    String applicationID;

    // getApplicationID opens its own connection for this lookup; only the first APPLICATION_FORM
    // row for the request is used, and no row leaves applicationID null.
    applicationID = getApplicationID (serviceReqID);

    if (Util.empty (applicationID)) {
      // A newly drawn ID exists only in memory until createTableAPPLICATION_FORM inserts the form
      // row below; the same string is then written into all three tables.
      applicationID = PCMSDaoFactory.getKeyDAO ().getKeySequence ("APPLICATION_ID_SEQ");
    }
    logger.debug ("Save_COM031()..applicationID " + applicationID);

    // The form and SERVICE_APPLICATION steps both walk the SERVICE_REQUEST vector, while the asset
    // step walks SERVICE_MAPPING_ASSET; when Util.empty reports a vector as empty, its step does
    // nothing.
    saveTableAPPLICATION_FORM (applicationID, data, userName, conn);
    saveTableAPPLICATION_ASSET (applicationID, data, userName, conn);
    saveTableSERVICE_APPLICATION (applicationID, data, userName, conn);
  }


  /**
   * Looks up the APPLICATION_ID of the form linked to the service request and returns null when
   * none exists; when several forms share the request only the first row returned is read, with no
   * ORDER BY to fix which one.
   */
  private String getApplicationID (String serviceReqID) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append ("SELECT APPLICATION_ID FROM APPLICATION_FORM");
      SQL.append (" WHERE SERVICE_REQ_ID = ?");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, serviceReqID);
      rs = ps.executeQuery ();

      if (rs.next()) {
        applicationID = rs.getString ("APPLICATION_ID");
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return applicationID;
  }


  /**
   * For each SERVICE_REQUEST row that Util.empty does not reject, touches the SERVICE_APPLICATION
   * link for this application and request, and inserts the link only when that update changed no
   * row. Row maps judged empty are skipped rather than failing the save.
   */
  private void saveTableSERVICE_APPLICATION (String applicationID, HashMap data, String userName, Connection conn) throws PCMSException
  {
    Vector<HashMap> vTable;
    HashMap hTable;
    double updateRow;

    // The raw cast trusts the map's shape; a value of another type under this key throws
    // ClassCastException, which nothing in this method catches, so it reaches the caller unwrapped
    // instead of as PCMSException.
    vTable = (Vector) data.get ("SERVICE_REQUEST");

    if (!Util.empty (vTable))
    {
      for (HashMap object : vTable)
      {
        hTable = object;

        if (!Util.empty (hTable))
        {
          updateRow = updateTableSERVICE_APPLICATION (applicationID, hTable, userName, conn);
          // executeUpdate's int count is widened to double; zero means no row matched and the
          // insert runs, while any positive count, for example 2 when duplicate links exist, skips
          // the insert.
          if (updateRow == 0) {
            createTableSERVICE_APPLICATION (applicationID, hTable, userName, conn);
          }
        }
      }
    }
  }


  /**
   * Changes only UPDATE_DATE and UPDATE_BY, so the statement works as an existence check that also
   * stamps the row; its affected-row count decides whether the caller inserts.
   */
  private double updateTableSERVICE_APPLICATION (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    double updateRow;
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    updateRow = 0;
    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" UPDATE SERVICE_APPLICATION SET ");
      SQL.append (" UPDATE_DATE=SYSDATE,UPDATE_BY=? ");
      SQL.append (" WHERE SERVICE_REQ_ID=? AND APPLICATION_ID = ? ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, userName);
      // Binds follow placeholder order: user name for SET, then SERVICE_REQ_ID and APPLICATION_ID
      // for WHERE. A missing SERVICE_REQ_ID entry binds null, and since SQL equality with NULL is
      // never true no row updates and the caller attempts an insert.
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_ID"));
      ps.setString (index++, applicationID);

      updateRow = ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        // Only the statement is closed; the connection belongs to the caller of Save_COM031 and
        // must stay open for the remaining steps.
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return updateRow;
  }


  /**
   * Inserts the link row with CREATE_BY and UPDATE_BY both set to the user and both dates set to
   * SYSDATE, so a freshly created link looks as if it had just been updated as well.
   */
  private void createTableSERVICE_APPLICATION (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" INSERT INTO SERVICE_APPLICATION ");
      SQL.append (" (APPLICATION_ID,SERVICE_REQ_ID,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
      SQL.append (" VALUES(?,?,?, ?,SYSDATE,?,SYSDATE) ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, applicationID);
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_ID"));
      // ORGANIZE_ID travels as a string in the SERVICE_REQUEST row and becomes a numeric bind
      // through the inherited toNumber, the same value the form insert uses.
      ps.setDouble (index++, toNumber ((String) hTable.get ("ORGANIZE_ID")));
      ps.setString (index++, userName);
      ps.setString (index++, userName);

      ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
  }


  /**
   * Same update-then-insert pattern as the link table, but the form is keyed only on
   * APPLICATION_ID. Every SERVICE_REQUEST row targets that single key, so with several rows the
   * first may insert and each later one updates over it, leaving the form with the values of the
   * last row processed.
   */
  private void saveTableAPPLICATION_FORM (String applicationID, HashMap data, String userName, Connection conn) throws PCMSException
  {
    Vector<HashMap> vTable;
    HashMap hTable;
    double updateRow;

    vTable = (Vector) data.get ("SERVICE_REQUEST");

    if (!Util.empty (vTable))
    {
      for (HashMap object : vTable)
      {
        hTable = object;

        if (!Util.empty (hTable))
        {
          // Called once per row with the same applicationID, so once the form exists every further
          // row finds it and updates it.
          updateRow = updateTableAPPLICATION_FORM (applicationID, hTable, userName, conn);
          if (updateRow == 0) {
            createTableAPPLICATION_FORM (applicationID, hTable, userName, conn);
          }
        }
      }
    }
  }


  /**
   * Overwrites the descriptive columns copied from the service request, SERVICE_REQ_ID included,
   * and stamps the update audit fields; a returned zero tells saveTableAPPLICATION_FORM the form
   * must be created.
   */
  private double updateTableAPPLICATION_FORM (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    double updateRow;
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    updateRow = 0;
    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" UPDATE APPLICATION_FORM SET ");
      SQL.append (" SERVICE_REQ_ID=?,SERVICE_REQ_CODE=?,REQUEST_TYPE=?,OBJECTIVE_TYPE=?,REQUEST_NAME=?,REQUEST_DATE=?, ");
      SQL.append (" ORGANIZE_ID=?,UPDATE_DATE=SYSDATE,UPDATE_BY=? ");
      SQL.append (" WHERE APPLICATION_ID = ? ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      // Nine binds for nine placeholders: seven SET values, the updater, then APPLICATION_ID in
      // WHERE. Adding a column to the SQL means adding its bind at the matching position, because
      // every later index shifts by one.
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_ID"));
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_CODE"));
      ps.setString (index++, (String) hTable.get ("REQUEST_TYPE"));
      ps.setString (index++, (String) hTable.get ("OBJECTIVE_TYPE"));
      ps.setString (index++, (String) hTable.get ("REQUEST_NAME"));
      // Cast to java.sql.Date because LoadTableSERVICE_REQUEST stores REQUEST_DATE with
      // rs.getDate; any other type in this entry fails here.
      ps.setDate (index++, (Date) hTable.get ("REQUEST_DATE"));
      ps.setDouble (index++, toNumber ((String) hTable.get ("ORGANIZE_ID")));
      ps.setString (index++, userName);
      ps.setString (index++, applicationID);

      updateRow = ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return updateRow;
  }


  /**
   * Creates the form under the given APPLICATION_ID with the same descriptive columns the update
   * writes, plus CREATE and UPDATE audit columns both set to the user and SYSDATE. Once this row
   * exists, getApplicationID returns its ID for the request on later saves.
   */
  private void createTableAPPLICATION_FORM (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" INSERT INTO APPLICATION_FORM ");
      SQL.append (" (APPLICATION_ID,SERVICE_REQ_ID,SERVICE_REQ_CODE,REQUEST_TYPE,OBJECTIVE_TYPE,REQUEST_NAME,REQUEST_DATE,ORGANIZE_ID,");
      SQL.append (" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
      SQL.append (" VALUES(?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      // Ten binds for ten placeholders: eight data columns in column-list order, then CREATE_BY
      // and UPDATE_BY; the two SYSDATE values need no bind.
      ps.setString (index++, applicationID);
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_ID"));
      ps.setString (index++, (String) hTable.get ("SERVICE_REQ_CODE"));
      ps.setString (index++, (String) hTable.get ("REQUEST_TYPE"));
      ps.setString (index++, (String) hTable.get ("OBJECTIVE_TYPE"));
      ps.setString (index++, (String) hTable.get ("REQUEST_NAME"));
      ps.setDate (index++, (Date) hTable.get ("REQUEST_DATE"));
      ps.setDouble (index++, toNumber ((String) hTable.get ("ORGANIZE_ID")));
      ps.setString (index++, userName);
      ps.setString (index++, userName);

      ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
  }


  /**
   * Brings APPLICATION_ASSET in line with the mapped assets: each non-empty row is updated or
   * inserted, its ASSET_CODE collected, and rows of the application whose code is not in that list
   * are then deleted. Example: stored codes A1, A2, A3 and incoming A1, A4 give an update of A1,
   * an insert of A4 and deletion of A2 and A3. The delete runs only inside the non-empty branch,
   * so an empty mapping vector leaves existing rows untouched.
   */
  private void saveTableAPPLICATION_ASSET (String applicationID, HashMap data, String userName, Connection conn) throws PCMSException
  {
    ArrayList<String> param;
    Vector<HashMap> vTable;
    HashMap hTable;
    double updateRow;

    param = new ArrayList();
    vTable = (Vector) data.get ("SERVICE_MAPPING_ASSET");

    if (!Util.empty (vTable))
    {
      for (HashMap object : vTable)
      {
        hTable = object;

        if (!Util.empty (hTable))
        {
          // Update first: a zero count means this asset is not yet on the application, so it is
          // created.
          updateRow = updateTableAPPLICATION_ASSET (applicationID, hTable, userName, conn);
          if (updateRow == 0) {
            createTableAPPLICATION_ASSET (applicationID, hTable, userName, conn);
          }
          // Collected after the upsert, so the list holds exactly the codes kept for this
          // application in this save.
          param.add ((String) hTable.get ("ASSET_CODE"));
        }
      }
      // Runs once after the loop with every kept code in param, so it cannot remove a row updated
      // or inserted just above.
      deleteTable ("APPLICATION_ASSET", "ASSET_CODE", param, applicationID, conn);
    }
  }


  /**
   * Stamps UPDATE_BY and UPDATE_DATE on the row identified by application and asset code; the
   * count returned tells the caller whether that pair already existed.
   */
  private double updateTableAPPLICATION_ASSET (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    double updateRow;
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    updateRow = 0;
    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" UPDATE APPLICATION_ASSET SET ");
      SQL.append (" UPDATE_BY=?,UPDATE_DATE=SYSDATE ");
      SQL.append (" WHERE APPLICATION_ID = ? AND ASSET_CODE = ? ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, userName);
      ps.setString (index++, applicationID);
      ps.setString (index++, (String) hTable.get ("ASSET_CODE"));

      updateRow = ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return updateRow;
  }


  /**
   * Inserts the application and asset pair with the mapping row's ORGANIZE_ID converted by
   * toNumber and the user in both audit columns.
   */
  private void createTableAPPLICATION_ASSET (String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException
  {
    PreparedStatement ps;
    StringBuilder SQL;
    int index;

    ps = null;

    try {

      SQL = new StringBuilder ("");
      SQL.append (" INSERT INTO APPLICATION_ASSET ");
      SQL.append (" (APPLICATION_ID,ASSET_CODE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
      SQL.append (" VALUES(?,?,?, ?,SYSDATE,?,SYSDATE) ");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, applicationID);
      ps.setString (index++, (String) hTable.get ("ASSET_CODE"));
      ps.setDouble (index++, toNumber ((String) hTable.get ("ORGANIZE_ID")));
      ps.setString (index++, userName);
      ps.setString (index++, userName);

      ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
  }


  /**
   * Deletes rows of the named table that belong to the application and whose FIELD_KEY value is
   * not in the key list. The table and column names are concatenated into the SQL text rather than
   * bound, so callers must pass fixed identifiers such as the APPLICATION_ASSET and ASSET_CODE
   * literals that saveTableAPPLICATION_ASSET supplies.
   */
  private void deleteTable (String tableID, String FIELD_KEY, ArrayList<String> key, String applicationID, Connection conn) throws PCMSException
  {
    PreparedStatement ps;
    StringBuilder SQL;
    String CONDITION;
    int index;

    ps = null;

    try {
      SQL = new StringBuilder ("");
      // Oracle accepts DELETE without FROM, so this yields DELETE APPLICATION_ASSET WHERE
      // APPLICATION_ID = ? followed by the key condition.
      SQL.append (" DELETE ").append (tableID);
      SQL.append (" WHERE APPLICATION_ID = ? ");
      CONDITION = "AND " + FIELD_KEY;
      // CONDITION, here "AND ASSET_CODE", is the prefix handed to StatementNotIN, which appends
      // the list condition after it; its placeholders therefore come after APPLICATION_ID in the
      // text.
      SQL.append (StatementNotIN (key, CONDITION));

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, applicationID);
      // Binding resumes at index 2 because index 1 holds APPLICATION_ID; setPreparedStatement must
      // bind the key values in the order StatementNotIN wrote their placeholders.
      index = setPreparedStatement (index, ps, key);
      ps.executeUpdate ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
  }


  /**
   * Builds a request code in one round trip: the bound prefix, then TO_CHAR(SYSDATE,'yyyyMM')
   * giving four year and two month digits, then the next SERVICE_REQ_CODE_SEQ value left-padded
   * with zeros to five characters. With prefix SR and sequence value 42 the code is SR, the six
   * date digits, then 00042. Each call consumes a sequence value whether or not the code is
   * stored, and create_RUNNING_RECIEVE_STORY draws from the same sequence.
   */
  public String create_SERVICE_REQ_CODE (String prefix) throws PCMSException
  {
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    String SERVICE_REQ_CODE;
    int index;

    conn = null;
    ps = null;
    rs = null;
    SERVICE_REQ_CODE = "";

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      // The prefix is a bind variable joined with ||, so it enters the code as data rather than as
      // SQL text.
      SQL.append ("SELECT ?||TO_CHAR(SYSDATE,'yyyyMM')||");
      // LPAD to five also truncates longer values, so sequence value 123456 contributes only
      // 12345.
      SQL.append (" LPAD(SERVICE_REQ_CODE_SEQ.NEXTVAL,5,0) SERVICE_REQ_CODE FROM DUAL");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, prefix);
      rs = ps.executeQuery ();

      if (rs.next()) {
        SERVICE_REQ_CODE = rs.getString ("SERVICE_REQ_CODE");
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return SERVICE_REQ_CODE;
  }


  /**
   * Lists the customers on any rental contract that covers at least one of the given assets, one
   * row per contract and renter row, wrapping each as {"INSERT": {"SERVICE_RENTER": row}}. An
   * empty asset list returns an empty vector before any connection is opened or StatementIN is
   * called.
   */
  public Vector<HashMap> create_MD1131149960 (Vector<HashMap> vASSET) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    String requesterValue;
    HashMap table;
    HashMap hStore;
    HashMap process;
    String CUSTOMER_ID;
    String REQUESTER;
    int index;

    vStore = new Vector();
    if (Util.empty (vASSET)) {
      return vStore;
    }
    
    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      // ROWNUM is quoted as an alias so it reads back under that name; with no ORDER BY the
      // numbering follows whatever order Oracle returns the joined rows, so it may differ between
      // calls.
      SQL.append (" SELECT ROWNUM \"ROWNUM\",");
      SQL.append (" SERVICE_RENTER.* FROM (");
      SQL.append (" SELECT ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_ID, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_FULLNAME, ");
      SQL.append ("     CUSTOMER_INFO.ID_CARD, ");
      SQL.append ("     CUSTOMER_INFO.TELEPHONE_NO, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_NO CONTRACT_NO, ");
      SQL.append ("\t CASE CONTRACT_FORM_RENTER.RENT_TYPE WHEN 'RT002' THEN '/' ELSE '' END RENTER, ");
      SQL.append ("\t CASE WHEN (SELECT COUNT(1) FROM CUSTOMER_BLACKLIST WHERE CUSTOMER_BLACKLIST.CUSTOMER_ID = CONTRACT_FORM_RENTER.CUSTOMER_ID ) > 0 THEN '/' ELSE '' END BLACKLIST, ");
      // REQUESTER is FOUND when the renter's customer has any SERVICE_EMPOWER row and NOTFOUND
      // otherwise; the count subquery runs per renter row.
      SQL.append ("\t CASE WHEN (SELECT COUNT(1) FROM SERVICE_EMPOWER WHERE SERVICE_EMPOWER.CUSTOMER_ID =  CONTRACT_FORM_RENTER.CUSTOMER_ID) > 0 THEN 'FOUND' ELSE 'NOTFOUND' END REQUESTER ");
      SQL.append (" FROM ");
      SQL.append ("     CONTRACT_RENT_FORM, ");
      SQL.append ("     CONTRACT_FORM_RENTER, ");
      SQL.append ("     CUSTOMER_INFO ");
      SQL.append (" WHERE ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID ");
      SQL.append (" AND CUSTOMER_INFO.CUSTOMER_ID = CONTRACT_FORM_RENTER.CUSTOMER_ID ");
      SQL.append (" AND EXISTS (SELECT 1 FROM CONTRACT_RENT_ASSET WHERE CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID ");
      // StatementIN turns the ASSET_CODE values of vASSET into a condition appended after the
      // given prefix inside the EXISTS subquery, so a contract qualifies when any one of its
      // assets is listed.
      SQL.append (StatementIN (vASSET, "ASSET_CODE", "AND CONTRACT_RENT_ASSET.ASSET_CODE"));
      SQL.append (" ) ");
      SQL.append (" ) SERVICE_RENTER ");
      logger.info ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      // The only placeholders are those StatementIN wrote, so binding starts at 1 and uses the
      // same ASSET_CODE key over the same vector to keep values and placeholders aligned.
      index = setPreparedStatement (index, ps, vASSET, "ASSET_CODE");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        // ROWNUM is stored as a string like the other cells of the grid row.
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("CUSTOMER_ID", rs.getString ("CUSTOMER_ID"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("ID_CARD", rs.getString ("ID_CARD"));
        table.put ("TELEPHONE_NO", rs.getString ("TELEPHONE_NO"));
        table.put ("CONTRACT_NO", rs.getString ("CONTRACT_NO"));

        /* REQUESTER */
        CUSTOMER_ID = rs.getString ("CUSTOMER_ID");
        REQUESTER = rs.getString ("REQUESTER");
        // Joins customer ID and flag with an underscore: customer C1 with an empower record gives
        // C1_FOUND, without one C1_NOTFOUND; a null customer ID would give null_FOUND through Java
        // string concatenation.
        requesterValue = CUSTOMER_ID + "_" + REQUESTER;
        table.put ("REQUESTER", requesterValue);

        // New process and hStore maps per row give the nested shape {"INSERT": {"SERVICE_RENTER":
        // row}}, one wrapper per result row.
        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_RENTER", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Lists contracts covering any of the given assets, keeping only renter rows whose RENT_TYPE
   * equals the literal RT002, with the type name looked up in P_RENT_TYPE and both contract dates
   * rendered as dd/MM/yyyy text. Rows are wrapped as INSERT entries for SERVICE_CONTRACT; an empty
   * asset list returns an empty vector without a query.
   */
  public Vector<HashMap> create_MD1131325120 (Vector<HashMap> vASSET) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    HashMap process;
    int index;

    vStore = new Vector();
    if (Util.empty (vASSET)) {
      return vStore;
    }
    
    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ROWNUM \"ROWNUM\",");
      SQL.append (" SERVICE_CONTRACT.* FROM (");
      SQL.append (" SELECT ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID CONT_RENT_ID, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_NO CONT_RENT_NO, ");
      SQL.append ("     CONTRACT_FORM_RENTER.RENT_TYPE, ");
      // Scalar subquery: a RENT_TYPE missing from P_RENT_TYPE gives a null RENT_NAME, while more
      // than one match makes Oracle raise an error that surfaces as PCMSException.
      SQL.append ("     (SELECT P_RENT_TYPE.RENT_NAME FROM P_RENT_TYPE WHERE P_RENT_TYPE.RENT_TYPE = CONTRACT_FORM_RENTER.RENT_TYPE) RENT_NAME, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_ID, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_FULLNAME, ");
      SQL.append ("     CONTRACT_RENT_FORM.STATUS STATUS, ");
      // Dates are formatted in SQL, so the row maps carry display strings and a caller needing
      // Date values must parse them back.
      SQL.append ("     to_char(CONTRACT_RENT_FORM.EFFECTIVE_DATE,'dd/MM/yyyy') EFFECTIVE_DATE, ");
      SQL.append ("     to_char(CONTRACT_RENT_FORM.EXPIRED_DATE,'dd/MM/yyyy') EXPIRED_DATE, ");
      SQL.append ("     '' STRUCTURE_NAME ");
      SQL.append (" FROM ");
      SQL.append ("     CONTRACT_RENT_FORM, ");
      SQL.append ("     CONTRACT_FORM_RENTER, ");
      SQL.append ("     CUSTOMER_INFO ");
      SQL.append (" WHERE ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID ");
      SQL.append (" AND CONTRACT_FORM_RENTER.CUSTOMER_ID  = CUSTOMER_INFO.CUSTOMER_ID ");
      // Only renter rows with this literal type code are returned, so a contract without such a
      // renter is absent from the list.
      SQL.append (" AND CONTRACT_FORM_RENTER.RENT_TYPE = 'RT002' ");
      SQL.append (" AND EXISTS (SELECT 1 FROM CONTRACT_RENT_ASSET WHERE CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID ");
      SQL.append (StatementIN (vASSET, "ASSET_CODE", "AND CONTRACT_RENT_ASSET.ASSET_CODE"));
      SQL.append (" ) ");
      SQL.append (" ) SERVICE_CONTRACT ");
      logger.debug ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      index = setPreparedStatement (index, ps, vASSET, "ASSET_CODE");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("CONT_RENT_ID", rs.getString ("CONT_RENT_ID"));
        table.put ("CONT_RENT_NO", rs.getString ("CONT_RENT_NO"));
        table.put ("RENT_TYPE", rs.getString ("RENT_TYPE"));
        table.put ("RENT_NAME", rs.getString ("RENT_NAME"));
        table.put ("CUSTOMER_ID", rs.getString ("CUSTOMER_ID"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("STATUS", rs.getString ("STATUS"));
        table.put ("EFFECTIVE_DATE", rs.getString ("EFFECTIVE_DATE"));
        table.put ("EXPIRED_DATE", rs.getString ("EXPIRED_DATE"));

        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_CONTRACT", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Summarizes unpaid items of the given contracts per account transaction: only RECEIVE_ITEM rows
   * with a negative OUTSTANDING_AMT are kept, their amounts negated and summed, and the earliest
   * and latest due dates give the period. Items from all listed contracts fall into one group when
   * they share an ACCOUNT_TRAN_ID. Each result row is wrapped as an INSERT entry for
   * SERVICE_UNPAID.
   */
  public Vector<HashMap> create_MD11314564 (Vector<HashMap> vCONTRACT) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    HashMap process;
    int index;

    vStore = new Vector();
    if (Util.empty (vCONTRACT)) {
      return vStore;
    }
    
    conn = null;
    ps = null;
    rs = null;

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ROWNUM \"ROWNUM\", ");
      SQL.append (" SERVICE_UNPAID.* ");
      SQL.append (" FROM ( ");
      SQL.append ("         SELECT ");
      SQL.append ("             RECEIVE_ITEM.ACCOUNT_TRAN_ID ACCOUNT_TRAN_ID, ");
      // The transaction name comes from M_ACCOUNT_TRANSACTION through a scalar subquery, so an
      // unknown ACCOUNT_TRAN_ID yields a null name rather than dropping the group.
      SQL.append ("             (SELECT M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_NAME FROM M_ACCOUNT_TRANSACTION WHERE M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_ID = RECEIVE_ITEM.ACCOUNT_TRAN_ID) ACCOUNT_TRAN_NAME, ");
      // Negating turns stored negative balances into positive amounts: items of -100 and -250.5 in
      // one group give AMOUNT 350.5.
      SQL.append ("             SUM(NVL(RECEIVE_ITEM.OUTSTANDING_AMT,0)*-1) AMOUNT, ");
      SQL.append ("             TO_CHAR(MIN(RECEIVE_ITEM.DUE_DATE),'dd/MM/yyyy') PERIOD_START, ");
      SQL.append ("             TO_CHAR(MAX(RECEIVE_ITEM.DUE_DATE),'dd/MM/yyyy') PERIOD_END ");
      SQL.append ("         FROM ");
      SQL.append ("             RECEIVE_ITEM, ");
      SQL.append ("             RECEIVABLE, ");
      SQL.append ("             CONTRACT_RENT_FORM ");
      SQL.append ("         WHERE ");
      SQL.append ("             RECEIVE_ITEM.RECEIVABLE_ID = RECEIVABLE.RECEIVABLE_ID ");
      SQL.append ("         AND CONTRACT_RENT_FORM.CONT_RENT_ID = RECEIVABLE.UNIQUE_ID ");
      SQL.append ("         AND RECEIVE_ITEM.OUTSTANDING_AMT < 0 ");
      // The contract filter goes straight into the WHERE clause before GROUP BY, using the
      // CONT_RENT_ID values of vCONTRACT.
      SQL.append (StatementIN (vCONTRACT, "CONT_RENT_ID", "AND CONTRACT_RENT_FORM.CONT_RENT_ID"));
      SQL.append ("         GROUP BY RECEIVE_ITEM.ACCOUNT_TRAN_ID ");
      SQL.append (" )SERVICE_UNPAID ");
      logger.debug ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      index = setPreparedStatement (index, ps, vCONTRACT, "CONT_RENT_ID");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("ACCOUNT_TRAN_ID", rs.getString ("ACCOUNT_TRAN_ID"));
        table.put ("ACCOUNT_TRAN_NAME", rs.getString ("ACCOUNT_TRAN_NAME"));
        // Util.NumberFormat applies the pattern #,##0.00, so 350.5 becomes 350.50 and 1234.5
        // becomes 1,234.50; the grid receives formatted text, not a number.
        table.put ("AMOUNT", Util.NumberFormat (rs.getBigDecimal ("AMOUNT"), "#,##0.00"));
        table.put ("PERIOD_START", rs.getString ("PERIOD_START"));
        table.put ("PERIOD_END", rs.getString ("PERIOD_END"));
        
        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_UNPAID", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Returns totals over the unpaid items of the given contracts as {"SERVICE_UNPAID":
   * {TOTAL_AMOUNT, PERIOD}}, without the INSERT wrapper the list methods add. The inner query sums
   * negated negative balances per month and year of the due date, and the outer one sums those
   * monthly totals and counts the months. An empty contract list returns an empty map.
   */
  public HashMap create_MD113149696 (Vector<HashMap> vCONTRACT) throws PCMSException
  {
    HashMap process;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    int index;

    process = new HashMap();
    if (Util.empty (vCONTRACT)) {
      return process;
    }

    conn = null;
    ps = null;
    rs = null;

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT  ");
      SQL.append (" SERVICE_UNPAID.* ");
      SQL.append (" FROM ( ");
      SQL.append ("         SELECT SUM(OUTSTANDING_AMT) TOTAL_AMOUNT, ");
      SQL.append ("         COUNT(1) PERIOD ");
      SQL.append ("         FROM ( ");
      SQL.append ("                 SELECT ");
      SQL.append ("                      SUM(NVL(RECEIVE_ITEM.OUTSTANDING_AMT,0)*-1) OUTSTANDING_AMT, ");
      // Example: items of -100 and -50 due in one month and -200 in another give monthly sums 150
      // and 200, so TOTAL_AMOUNT is 350 and PERIOD is 2.
      SQL.append ("                      TO_CHAR(RECEIVE_ITEM.DUE_DATE,'MMyyyy') MONTH_YEAR ");
      SQL.append ("                 FROM ");
      SQL.append ("                     RECEIVE_ITEM, ");
      SQL.append ("                     RECEIVABLE, ");
      SQL.append ("                     CONTRACT_RENT_FORM ");
      SQL.append ("                 WHERE ");
      SQL.append ("                     RECEIVE_ITEM.RECEIVABLE_ID = RECEIVABLE.RECEIVABLE_ID ");
      SQL.append ("                 AND CONTRACT_RENT_FORM.CONT_RENT_ID = RECEIVABLE.UNIQUE_ID ");
      SQL.append ("                 AND RECEIVE_ITEM.OUTSTANDING_AMT < 0 ");
      SQL.append (StatementIN (vCONTRACT, "CONT_RENT_ID", "AND CONTRACT_RENT_FORM.CONT_RENT_ID"));
      SQL.append ("                 GROUP BY to_char(RECEIVE_ITEM.DUE_DATE,'MMyyyy') ");
      SQL.append ("         )TMP ");
      SQL.append (" )SERVICE_UNPAID ");
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      index = setPreparedStatement (index, ps, vCONTRACT, "CONT_RENT_ID");
      rs = ps.executeQuery ();

      // The outer aggregate has no GROUP BY and so returns exactly one row even when nothing is
      // unpaid; TOTAL_AMOUNT is then null and PERIOD is 0, and the map still gets a SERVICE_UNPAID
      // entry.
      if (rs.next())
      {
        table = new HashMap();
        // getString yields the plain driver text of the numbers; unlike AMOUNT in
        // create_MD11314564, TOTAL_AMOUNT gets no thousands separator or fixed decimals.
        table.put ("TOTAL_AMOUNT", rs.getString ("TOTAL_AMOUNT"));
        table.put ("PERIOD", rs.getString ("PERIOD"));
        hStore = new HashMap();
        process.put ("SERVICE_UNPAID", table);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return process;
  }

  /**
   * Lists service requests empowered to any of the given customers through SERVICE_EMPOWER,
   * together with the contracts whose assets are mapped to each request. A request mapped to
   * assets on two contracts yields two rows, one per contract. Rows are wrapped as INSERT entries
   * for SERVICE_UNFINISH, and an empty customer list returns an empty vector without a query.
   */
  public Vector<HashMap> create_MD1131658492 (Vector<HashMap> vCUSTOMER) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    HashMap process;
    int index;

    vStore = new Vector();
    if (Util.empty (vCUSTOMER)) {
      return vStore;
    }

    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ROWNUM \"ROWNUM\", ");
      SQL.append (" SERVICE_UNFINISH.* ");
      SQL.append (" FROM ( ");
      SQL.append (" SELECT ");
      SQL.append ("     SERVICE_REQUEST.SERVICE_REQ_CODE, ");
      SQL.append ("     SERVICE_REQUEST.REQUEST_TYPE, ");
      SQL.append ("     SERVICE_REQUEST.OBJECTIVE_TYPE, ");
      SQL.append ("     TO_CHAR(SERVICE_REQUEST.REQUEST_DATE,'dd/MM/yyyy') REQUEST_DATE, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_NO, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONTRACTRENT_TYPE, ");
      SQL.append ("     (   SELECT CUSTOMER_INFO.CUSTOMER_FULLNAME ");
      SQL.append ("         FROM CONTRACT_FORM_RENTER, CUSTOMER_INFO ");
      SQL.append ("         WHERE CONTRACT_FORM_RENTER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ");
      SQL.append ("         AND CONTRACT_FORM_RENTER.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
      // ROWNUM = 1 keeps the scalar subquery to one value when a contract has several RT002
      // renters, avoiding the error a multi-row scalar subquery raises; which renter is shown is
      // not ordered.
      SQL.append ("         AND CONTRACT_FORM_RENTER.RENT_TYPE = 'RT002' AND ROWNUM = 1 ) CUSTOMER_FULLNAME, ");
      SQL.append ("     SERVICE_REQUEST.STATUS ");
      SQL.append (" FROM ");
      SQL.append ("     SERVICE_REQUEST, ");
      SQL.append ("     SERVICE_MAPPING_ASSET, ");
      SQL.append ("     CONTRACT_RENT_ASSET, ");
      SQL.append ("     CONTRACT_RENT_FORM ");
      SQL.append (" WHERE ");
      SQL.append ("     SERVICE_REQUEST.SERVICE_REQ_ID = SERVICE_MAPPING_ASSET.SERVICE_REQ_ID ");
      // Requests reach contracts through shared ASSET_CODE values with no contract status or date
      // filter, so every contract that covers a mapped asset appears.
      SQL.append (" AND SERVICE_MAPPING_ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
      SQL.append (" AND CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID ");
      SQL.append (" AND EXISTS( ");
      SQL.append ("         SELECT 1 FROM SERVICE_EMPOWER WHERE SERVICE_EMPOWER.SERVICE_REQ_ID = SERVICE_REQUEST.SERVICE_REQ_ID         ");
      // The customer filter sits inside EXISTS, so a request empowered to several listed customers
      // still appears once per contract rather than once per customer.
      SQL.append (StatementIN (vCUSTOMER, "CUSTOMER_ID", "AND SERVICE_EMPOWER.CUSTOMER_ID "));
      SQL.append (" ) ");
      SQL.append (" )SERVICE_UNFINISH ");
      logger.debug ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      // Binds the CUSTOMER_ID values of vCUSTOMER from index 1, matching the placeholders
      // StatementIN wrote inside the EXISTS subquery.
      index = setPreparedStatement (index, ps, vCUSTOMER, "CUSTOMER_ID");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("SERVICE_REQ_CODE", rs.getString ("SERVICE_REQ_CODE"));
        table.put ("REQUEST_TYPE", rs.getString ("REQUEST_TYPE"));
        table.put ("OBJECTIVE_TYPE", rs.getString ("OBJECTIVE_TYPE"));
        table.put ("REQUEST_DATE", rs.getString ("REQUEST_DATE"));
        table.put ("CONT_RENT_NO", rs.getString ("CONT_RENT_NO"));
        table.put ("CONTRACTRENT_TYPE", rs.getString ("CONTRACTRENT_TYPE"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("STATUS", rs.getString ("STATUS"));

        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_UNFINISH", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Same renter query as create_MD1131149960 without the empowerment check, returning the RENTER
   * flag instead: '/' when the renter row's RENT_TYPE is RT002. Rows are wrapped as INSERT entries
   * for SERVICE_COMPLAINT_RENTER, and an empty asset list returns an empty vector.
   */
  public Vector<HashMap> create_MD1131424335M (Vector<HashMap> vASSET) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    HashMap process;
    int index;

    vStore = new Vector();
    if (Util.empty (vASSET)) {
      return vStore;
    }

    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ROWNUM \"ROWNUM\",");
      SQL.append (" SERVICE_COMPLAINT_RENTER.* FROM (");
      SQL.append (" SELECT ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_ID, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_FULLNAME, ");
      SQL.append ("     CUSTOMER_INFO.ID_CARD, ");
      SQL.append ("     CUSTOMER_INFO.TELEPHONE_NO, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_NO CONTRACT_NO, ");
      // Oracle treats the literal '' as NULL, so renter rows of any other type read back with a
      // null RENTER rather than an empty string.
      SQL.append ("\t CASE CONTRACT_FORM_RENTER.RENT_TYPE WHEN 'RT002' THEN '/' ELSE '' END RENTER, ");
      SQL.append ("\t CASE WHEN (SELECT COUNT(1) FROM CUSTOMER_BLACKLIST WHERE CUSTOMER_BLACKLIST.CUSTOMER_ID = CONTRACT_FORM_RENTER.CUSTOMER_ID ) > 0 THEN '/' ELSE '' END BLACKLIST ");
      SQL.append (" FROM ");
      SQL.append ("     CONTRACT_RENT_FORM, ");
      SQL.append ("     CONTRACT_FORM_RENTER, ");
      SQL.append ("     CUSTOMER_INFO ");
      SQL.append (" WHERE ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID ");
      SQL.append (" AND CUSTOMER_INFO.CUSTOMER_ID = CONTRACT_FORM_RENTER.CUSTOMER_ID ");
      SQL.append (" AND EXISTS (SELECT 1 FROM CONTRACT_RENT_ASSET WHERE CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID ");
      SQL.append (StatementIN (vASSET, "ASSET_CODE", "AND CONTRACT_RENT_ASSET.ASSET_CODE"));
      SQL.append (" ) ");
      SQL.append (" ) SERVICE_COMPLAINT_RENTER ");
      logger.debug ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      index = setPreparedStatement (index, ps, vASSET, "ASSET_CODE");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("CUSTOMER_ID", rs.getString ("CUSTOMER_ID"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("ID_CARD", rs.getString ("ID_CARD"));
        table.put ("TELEPHONE_NO", rs.getString ("TELEPHONE_NO"));
        table.put ("CONTRACT_NO", rs.getString ("CONTRACT_NO"));
        table.put ("RENTER", rs.getString ("RENTER"));

        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_COMPLAINT_RENTER", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Runs the same contract query as create_MD1131325120, keeping only RT002 renter rows of
   * contracts that cover any given asset, and produces identical row maps; the only difference is
   * the SERVICE_GENERAL_COPY grid key in the wrapper.
   */
  public Vector<HashMap> create_MD1131513669M (Vector<HashMap> vASSET) throws PCMSException
  {
    Vector<HashMap> vStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap hStore;
    HashMap process;
    int index;

    vStore = new Vector();
    if (Util.empty (vASSET)) {
      return vStore;
    }

    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ROWNUM \"ROWNUM\",");
      SQL.append (" SERVICE_GENERAL_COPY.* FROM (");
      SQL.append (" SELECT ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID CONT_RENT_ID, ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_NO CONT_RENT_NO, ");
      SQL.append ("     CONTRACT_FORM_RENTER.RENT_TYPE, ");
      SQL.append ("     (SELECT P_RENT_TYPE.RENT_NAME FROM P_RENT_TYPE WHERE P_RENT_TYPE.RENT_TYPE = CONTRACT_FORM_RENTER.RENT_TYPE) RENT_NAME, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_ID, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_FULLNAME, ");
      SQL.append ("     CONTRACT_RENT_FORM.STATUS STATUS, ");
      SQL.append ("     TO_CHAR(CONTRACT_RENT_FORM.EFFECTIVE_DATE,'dd/MM/yyyy') EFFECTIVE_DATE, ");
      SQL.append ("     TO_CHAR(CONTRACT_RENT_FORM.EXPIRED_DATE,'dd/MM/yyyy') EXPIRED_DATE, ");
      SQL.append ("     '' STRUCTURE_NAME ");
      SQL.append (" FROM ");
      SQL.append ("     CONTRACT_RENT_FORM, ");
      SQL.append ("     CONTRACT_FORM_RENTER, ");
      SQL.append ("     CUSTOMER_INFO ");
      SQL.append (" WHERE ");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID ");
      SQL.append (" AND CONTRACT_FORM_RENTER.CUSTOMER_ID  = CUSTOMER_INFO.CUSTOMER_ID ");
      SQL.append (" AND CONTRACT_FORM_RENTER.RENT_TYPE = 'RT002' ");
      SQL.append (" AND EXISTS (SELECT 1 FROM CONTRACT_RENT_ASSET WHERE CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID ");
      // As in the other asset queries, the list condition lands inside EXISTS, so one matching
      // asset is enough for the contract to qualify.
      SQL.append (StatementIN (vASSET, "ASSET_CODE", "AND CONTRACT_RENT_ASSET.ASSET_CODE"));
      SQL.append (" ) ");
      SQL.append (" ) SERVICE_GENERAL_COPY ");
      logger.debug ("SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      index = setPreparedStatement (index, ps, vASSET, "ASSET_CODE");
      rs = ps.executeQuery ();

      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", rs.getInt ("ROWNUM") + "");
        table.put ("CONT_RENT_ID", rs.getString ("CONT_RENT_ID"));
        table.put ("CONT_RENT_NO", rs.getString ("CONT_RENT_NO"));
        table.put ("RENT_TYPE", rs.getString ("RENT_TYPE"));
        table.put ("RENT_NAME", rs.getString ("RENT_NAME"));
        table.put ("CUSTOMER_ID", rs.getString ("CUSTOMER_ID"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("STATUS", rs.getString ("STATUS"));
        table.put ("EFFECTIVE_DATE", rs.getString ("EFFECTIVE_DATE"));
        table.put ("EXPIRED_DATE", rs.getString ("EXPIRED_DATE"));
        
        process = new HashMap();
        hStore = new HashMap();
        process.put ("SERVICE_GENERAL_COPY", table);
        hStore.put ("INSERT", process);
        vStore.add (hStore);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vStore;
  }

  /**
   * Looks up one customer by ID and returns {"INSERT": {"SERVICE_EMPOWER": row}}, with ROWNUM,
   * REFER_CUSTOMER_ID, RELATION_TYPE and ADDRESS_1 set to empty strings for the caller to fill.
   * The result is a single map, not a vector, and an unknown ID returns an empty map rather than
   * null.
   */
  public HashMap create_MD113120757 (String CUSTOMER_ID) throws PCMSException
  {
    HashMap hStore;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    HashMap table;
    HashMap process;
    int index;

    hStore = new HashMap();

    conn = null;
    ps = null;
    rs = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_ID, ");
      SQL.append ("     CUSTOMER_INFO.CUSTOMER_FULLNAME, ");
      SQL.append ("     CUSTOMER_INFO.ID_CARD, ");
      SQL.append ("     CUSTOMER_INFO.TELEPHONE_NO ");
      SQL.append (" FROM CUSTOMER_INFO ");
      SQL.append (" WHERE CUSTOMER_INFO.CUSTOMER_ID = ? ");
      logger.debug ("[create_MD113120757] - SQL " + SQL);
      index = 1;
      ps = conn.prepareStatement (SQL.toString());
      ps.setString (index++, CUSTOMER_ID);
      logger.debug ("[create_MD113120757] - CUSTOMER_ID=" + CUSTOMER_ID);
      rs = ps.executeQuery ();

      // Each row replaces the INSERT entry of the one before, so if several rows matched only the
      // last would be returned.
      while (rs.next())
      {
        table = new HashMap();
        table.put ("ROWNUM", "");
        table.put ("REFER_CUSTOMER_ID", "");
        table.put ("CUSTOMER_ID", rs.getString ("CUSTOMER_ID"));
        table.put ("CUSTOMER_FULLNAME", rs.getString ("CUSTOMER_FULLNAME"));
        table.put ("ID_CARD", rs.getString ("ID_CARD"));
        table.put ("TELEPHONE_NO", rs.getString ("TELEPHONE_NO"));
        table.put ("RELATION_TYPE", "");
        table.put ("ADDRESS_1", "");

        process = new HashMap();
        process.put ("SERVICE_EMPOWER", table);
        hStore.put ("INSERT", process);
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    logger.debug ("[create_MD113120757] - hStore=" + hStore);
    return hStore;
  }


  /**
   * Maps the first SERVICE_REQUEST row for the ID onto a new ServiceRequestM by reflection and
   * returns null when no row matches. Columns meet setters by lower-cased name, so a column added
   * to the table fills the model once ObjectUtils.findSetter can find a setter for it, and a
   * column without one is logged and skipped. A setter that rejects its value is logged as well,
   * so the model can come back partly filled without any exception.
   */
  public ServiceRequestM getServiceRequestM (String serviceReqID) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    ServiceRequestM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append ("SELECT * FROM SERVICE_REQUEST");
      SQL.append (" WHERE SERVICE_REQ_ID = ?");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, serviceReqID);
      rs = ps.executeQuery ();

      // Metadata is read once before rs.next, so the column count is known when the row is mapped.
      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new ServiceRequestM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          // Lower-cased names feed findSetter; rs.getObject then looks the column up by that name,
          // which JDBC matches without regard to case.
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            // IntrospectionException and NoSuchFieldException are caught per column, leaving mSet
            // null so only that value is skipped and the rest of the row is still mapped.
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[CustomerDAOImpl:getProspectMByCardNo] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              // The database type name from the metadata is passed with the raw value so
              // OracleDataUtil.parseOracleDataToJavaObject can convert it before invoke; a
              // converted value the setter cannot take ends in IllegalArgumentException, which is
              // only logged.
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }

  /**
   * Maps the first COMPANY_OFFICER row whose USER_NAME matches onto a CompanyOfficerM with the
   * same reflective copy as getServiceRequestM, returning null when no officer has that user name.
   */
  public CompanyOfficerM getCompanyOfficerM (String userName) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    CompanyOfficerM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append ("SELECT * FROM COMPANY_OFFICER");
      // Matches on USER_NAME, whereas getStructureCode matches the same table on OFFICER_NAME, so
      // the two lookups need different identifiers.
      SQL.append (" WHERE USER_NAME = ?");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, userName);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      // Only the first matching row is copied; further rows with the same USER_NAME are ignored.
      if (rs.next ())
      {
        resultM = new CompanyOfficerM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[CustomerDAOImpl:getProspectMByCardNo] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              // A failed invoke leaves that property at whatever the new model holds by default,
              // and the loop continues with the next column.
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[CustomerDAOImpl:getProspectMByCardNo] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }


  /**
   * Reads one PROPERTY_TAX row by PROPERTY_TAX_ID into a PropertyTaxM with the reflective
   * column-to-setter copy. Every column of PROPERTY_TAX is selected, so the model receives each
   * one that has a matching setter, and an unknown ID returns null.
   */
  public PropertyTaxM getPropertyTaxM (String propertyTaxID) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    PropertyTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" PROPERTY_TAX.*");
      SQL.append (" FROM");
      SQL.append (" PROPERTY_TAX");
      SQL.append (" WHERE");
      SQL.append (" PROPERTY_TAX.PROPERTY_TAX_ID = ?");

      logger.debug ("[getPropertyTaxM] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, propertyTaxID);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      // Without a row resultM stays null, so callers must check for null before reading the model.
      if (rs.next ())
      {
        resultM = new PropertyTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getPropertyTaxM] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getPropertyTaxM] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getPropertyTaxM] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }


  /**
   * Overload that finds the tax row by asset code and year instead of by ID, binding YEAR with
   * setString. If several rows share the pair, only the first returned is mapped; no row gives
   * null.
   */
  public PropertyTaxM getPropertyTaxM (String assetCode, String year) throws PCMSException
  {
    logger.debug ("[getPropertyTaxM] - assetCode " + assetCode);
    logger.debug ("[getPropertyTaxM] - year " + year);

    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    PropertyTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" PROPERTY_TAX.*");
      SQL.append (" FROM");
      SQL.append (" PROPERTY_TAX");
      SQL.append (" WHERE");
      SQL.append (" PROPERTY_TAX.ASSET_CODE = ?");
      SQL.append (" AND PROPERTY_TAX.YEAR = ?");

      logger.debug ("[getPropertyTaxM] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      // Binds follow placeholder order: asset code first, then year.
      ps.setString (index++, assetCode);
      ps.setString (index++, year);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new PropertyTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getPropertyTaxM] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getPropertyTaxM] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getPropertyTaxM] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getPropertyTaxM] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }

  /**
   * Finds property tax through the asset's ASSET_NO by joining ASSET on ASSET_CODE; only
   * PROPERTY_TAX columns are selected, so the same setter matching applies as in the other
   * PropertyTaxM loaders. An asset with tax rows for several years yields whichever row Oracle
   * returns first, since no year filter or ORDER BY is applied.
   */
  public PropertyTaxM getPropertyTaxByAssetNo (String assetNo) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    PropertyTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;
    
    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" PROPERTY_TAX.*");
      SQL.append (" FROM");
      SQL.append (" PROPERTY_TAX");
      SQL.append (" JOIN");
      SQL.append (" ASSET");
      SQL.append (" ON");
      SQL.append (" ASSET.ASSET_CODE = PROPERTY_TAX.ASSET_CODE");
      SQL.append (" WHERE");
      SQL.append (" ASSET.ASSET_NO = ?");

      logger.debug ("[getPropertyTaxByAssetNo] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, assetNo);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new PropertyTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getPropertyTaxByAssetNo] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getPropertyTaxByAssetNo] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getPropertyTaxByAssetNo] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getPropertyTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getPropertyTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getPropertyTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }


  /**
   * Reads one LOCAL_TAX row by LOCAL_TAX_ID into a LocalTaxM through the reflective copy; an
   * unknown ID returns null.
   */
  public LocalTaxM getLocalTaxM (String localTaxID) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    LocalTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" LOCAL_TAX.*");
      SQL.append (" FROM");
      SQL.append (" LOCAL_TAX");
      SQL.append (" WHERE");
      SQL.append (" LOCAL_TAX.LOCAL_TAX_ID = ?");

      logger.debug ("[getLocalTaxM] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, localTaxID);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new LocalTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getLocalTaxM] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getLocalTaxM] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getLocalTaxM] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getLocalTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getLocalTaxM] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getLocalTaxM] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }

  /**
   * Finds local tax through ASSET.ASSET_NO, selecting only LOCAL_TAX columns so the setter
   * matching matches getLocalTaxM; with several tax rows per asset the first row returned is used,
   * in no defined order.
   */
  public LocalTaxM getLocalTaxByAssetNo (String assetNo) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    LocalTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" LOCAL_TAX.*");
      SQL.append (" FROM");
      SQL.append (" LOCAL_TAX");
      SQL.append (" JOIN");
      SQL.append (" ASSET");
      SQL.append (" ON");
      SQL.append (" ASSET.ASSET_CODE = LOCAL_TAX.ASSET_CODE");
      SQL.append (" WHERE");
      SQL.append (" ASSET.ASSET_NO = ?");

      logger.debug ("[getLocalTaxByAssetNo] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, assetNo);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new LocalTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getLocalTaxByAssetNo] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getLocalTaxByAssetNo] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getLocalTaxByAssetNo] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getLocalTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getLocalTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getLocalTaxByAssetNo] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }

  /**
   * Finds local tax through PROPERTY_LAND.LAND_NUMBER joined on ASSET_CODE. A land number shared
   * by several assets, or an asset with several tax rows, still yields one model built from the
   * first row returned.
   */
  public LocalTaxM getLocalTaxByLandNumber (String landNumber) throws PCMSException
  {
    String applicationID;
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    LocalTaxM resultM;
    ResultSetMetaData metaData;
    int columnCount;
    String colName;
    String colType;
    Object colValue;
    Method mSet;
    int index;

    applicationID = null;
    conn = null;
    ps = null;
    rs = null;
    resultM = null;

    try {
      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append (" LOCAL_TAX.*");
      SQL.append (" FROM");
      SQL.append (" LOCAL_TAX");
      SQL.append (" JOIN");
      SQL.append (" PROPERTY_LAND");
      SQL.append (" ON");
      SQL.append (" PROPERTY_LAND.ASSET_CODE = LOCAL_TAX.ASSET_CODE");
      SQL.append (" WHERE");
      SQL.append (" PROPERTY_LAND.LAND_NUMBER = ?");

      logger.debug ("[getLocalTaxByAssetNo] - SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, landNumber);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        resultM = new LocalTaxM();
        /* Get parameter */
        for (int i = 1; i <= columnCount; i++)
        {
          colName = metaData.getColumnName (i).toLowerCase ();
          colType = metaData.getColumnTypeName (i);
          colValue = rs.getObject (colName);
          mSet = null;

          /* Find Existing setter */
          try {
            mSet = ObjectUtils.findSetter (resultM.getClass(), colName);
          }
          catch (IntrospectionException e) {
            logger.fatal ("[getLocalTaxByLandNumber] fatal - Get column name=" + colName, e);
          }
          catch (NoSuchFieldException e) {
            logger.fatal ("[getLocalTaxByLandNumber] fatal - Get column name=" + colName, e);
          }
          logger.debug ("[getLocalTaxByLandNumber] Set to model for attribut name=" + colName + ", Value=" + colValue + ", colType=" + colType);

          /* Set value to model */
          if (mSet != null)
          {
            try {
              mSet.invoke (resultM, OracleDataUtil.parseOracleDataToJavaObject (colType, colValue));
            }
            catch (IllegalArgumentException e) {
              logger.fatal ("[getLocalTaxByLandNumber] fatal - set attribute name=" + colName, e);
            }
            catch (IllegalAccessException e) {
              logger.fatal ("[getLocalTaxByLandNumber] fatal - set attribute name=" + colName, e);
            }
            catch (InvocationTargetException e) {
              logger.fatal ("[getLocalTaxByLandNumber] fatal - set attribute name=" + colName, e);
            }
          }
        }
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return resultM;
  }

  /**
   * Loads the property tax lines of a service request and organization with asset, address, renter
   * and status details and received amounts split by installment month, wrapping every row as
   * {"UPDATE": {"SERVICE_PROPERTY_TAX": row}}. Receipts come from a subquery keyed by contract and
   * installment year, joined on the tax row's contract and YEAR, so a line shows only receipts of
   * its own year. All joins are LEFT JOINs, so a line with no receipts still appears with null
   * amounts.
   */
  public Vector getLoadUpdateResultServicePropertyTaxSubmit (String serviceSeqId, String organize_id) throws PCMSException
  {
    logger.debug ("[getLoadUpdateResultServicePropertyTaxSubmit] - serviceSeqId " + serviceSeqId);
    logger.debug ("[getLoadUpdateResultServicePropertyTaxSubmit] - organize_id " + organize_id);

    Connection conn;
    PreparedStatement ps;
    StringBuilder sql;
    ResultSet rs;
    HashMap hmAction;
    HashMap hmTable;
    HashMap hmData;
    Vector vResult;
    int index;
    
    conn = null;
    ps = null;
    rs = null;
    vResult = new Vector();

    try {
      conn = getConnection ("jdbc/application");
      sql = new StringBuilder();
      // A comment inside the SQL text; it does not change the result.
      sql.append ("/* SUBMIT USED */");
      sql.append (" SELECT");
      // ROWNUM is assigned as rows pass the outer WHERE, so numbering runs 1, 2, 3 over the
      // returned lines only, in no guaranteed order.
      sql.append ("    ROWNUM,");
      sql.append ("    SERVICE_PROPERTY_TAX.*");
      sql.append (" FROM");
      sql.append ("    (");
      sql.append ("        SELECT");
      sql.append ("            SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID,");
      sql.append ("            SERVICE_PROPERTY_TAX.SERVICE_REQ_ID,");
      sql.append ("            SERVICE_PROPERTY_TAX.ORGANIZE_ID,");
      sql.append ("            RECEIVABLE_TMP.INSTALLMENT_YEAR,");
      sql.append ("            RECEIVABLE_TMP.M01_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M02_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M03_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M04_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M05_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M06_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M07_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M08_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M09_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M10_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M11_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.M12_RECEIVE_AMT,");
      sql.append ("            RECEIVABLE_TMP.INSTALLMENT_AMT,");
      sql.append ("            P_DISTRICT_CPB.DISTRICT_CPB_NAME AS DISTRICT_CPB_NAME,");
      sql.append ("            asset.ASSET_NO,");
      sql.append ("            asset_address.FLOOR_NO,");
      sql.append ("            asset_address.ROAD,");
      sql.append ("            asset_address.ADDRESS_NO,");
      sql.append ("            asset_address.AUMPHUR,");
      sql.append ("            asset_address.PROVINCE_CODE,");
      sql.append ("            asset_address.TUMBON,");
      sql.append ("            CONTRACT_FORM_RENTER.CUSTOMER_NAME,");
      sql.append ("            M_STATUS.STATUS_NAME");
      sql.append ("        FROM");
      sql.append ("            SERVICE_PROPERTY_TAX");
      sql.append ("        LEFT JOIN");
      sql.append ("            property_tax");
      sql.append ("        ON");
      sql.append ("            SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID = property_tax.PROPERTY_TAX_ID");
      sql.append ("        LEFT JOIN");
      sql.append ("            asset");
      sql.append ("        ON");
      sql.append ("            property_tax.asset_code = asset.asset_code");
      sql.append ("        LEFT JOIN");
      sql.append ("            P_DISTRICT_CPB");
      sql.append ("        ON");
      sql.append ("            asset.district_cpb = P_DISTRICT_CPB.district_cpb");
      sql.append ("        LEFT JOIN");
      sql.append ("            asset_address");
      sql.append ("        ON");
      sql.append ("            property_tax.asset_code = asset_address.asset_code");
      sql.append ("        LEFT JOIN");
      sql.append ("            M_STATUS");
      sql.append ("        ON");
      sql.append ("            M_STATUS.STATUS_CODE = property_tax.STATUS");
      sql.append ("        LEFT JOIN");
      sql.append ("            contract_rent_form");
      sql.append ("        ON");
      sql.append ("            property_tax.CONT_RENT_ID = contract_rent_form.CONT_RENT_ID");
      sql.append ("        LEFT JOIN");
      sql.append ("            CONTRACT_FORM_RENTER");
      sql.append ("        ON");
      sql.append ("            contract_rent_form.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID");
      sql.append ("        LEFT JOIN");
      sql.append ("            (");
      sql.append ("                SELECT");
      sql.append ("                    RECEIVABLE.UNIQUE_ID,");
      sql.append ("                    RECEIVE_ITEM.INSTALLMENT_YEAR,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      // Pivot: each SUM keeps items of one month string and counts the rest as 0. Example:
      // receipts of 500 and 300 in month '1' and 200 in month '2' give M01 800, M02 200 and
      // INSTALLMENT_AMT 1000. Months are compared as strings, so a stored '01' would land in none
      // of the twelve columns yet still count in INSTALLMENT_AMT.
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '1'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M01_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '2'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M02_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '3'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M03_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '4'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M04_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '5'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M05_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '6'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M06_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '7'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M07_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '8'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M08_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '9'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M09_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '10'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M10_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '11'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END) AS M11_RECEIVE_AMT,");
      sql.append ("                    SUM(");
      sql.append ("                        CASE");
      sql.append ("                            WHEN RECEIVE_ITEM.INSTALLMENT_MONTH = '12'");
      sql.append ("                            THEN NVL(RECEIVE_ITEM.RECEIVE_AMT,0)");
      sql.append ("                            ELSE 0");
      sql.append ("                        END)                             AS M12_RECEIVE_AMT,");
      sql.append ("                    SUM(NVL(RECEIVE_ITEM.RECEIVE_AMT,0)) AS INSTALLMENT_AMT");
      sql.append ("                FROM");
      sql.append ("                    RECEIVABLE");
      sql.append ("                LEFT JOIN");
      sql.append ("                    RECEIVE_ITEM");
      sql.append ("                ON");
      sql.append ("                    RECEIVABLE.RECEIVABLE_ID = RECEIVE_ITEM.RECEIVABLE_ID");
      // The status condition sits in the LEFT JOIN's ON clause, so a receivable with no item of
      // status FIN1023 still forms a group, but with a null year that never equals a tax YEAR in
      // the outer join.
      sql.append ("                    AND RECEIVE_ITEM.STATUS = 'FIN1023'");
      sql.append ("                LEFT JOIN");
      sql.append ("                    RECEIVE_INSTALLMENT");
      sql.append ("                ON");
      sql.append ("                    RECEIVE_ITEM.RECEIVE_ITEM_ID = RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID");
      sql.append ("                LEFT JOIN");
      sql.append ("                    INSTALLMENT_ITEM");
      sql.append ("                ON");
      sql.append ("                    RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID = INSTALLMENT_ITEM.RECEIVE_INSTALL_ID");
      sql.append ("                GROUP BY");
      sql.append ("                    RECEIVABLE.UNIQUE_ID,");
      sql.append ("                    RECEIVE_ITEM.INSTALLMENT_YEAR ) RECEIVABLE_TMP");
      sql.append ("        ON");
      // Receipts are tied through CONTRACT_FORM_RENTER.CONT_RENT_ID, so a contract with several
      // renter rows repeats its tax line once per renter.
      sql.append ("            RECEIVABLE_TMP.UNIQUE_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID");
      sql.append ("        AND property_tax.YEAR = RECEIVABLE_TMP.INSTALLMENT_YEAR) SERVICE_PROPERTY_TAX");
      // Both filters read columns of SERVICE_PROPERTY_TAX itself, so link rows match even when no
      // property_tax row joins to them.
      sql.append ("        WHERE SERVICE_PROPERTY_TAX.SERVICE_REQ_ID = ? AND SERVICE_PROPERTY_TAX.ORGANIZE_ID = ?");

      logger.debug ("[getLoadUpdateResultServicePropertyTaxSubmit] - SQL " + sql);
      ps = conn.prepareStatement (sql.toString());
      index = 1;
      ps.setString (index++, serviceSeqId);
      ps.setString (index++, organize_id);

      rs = ps.executeQuery ();
      hmAction = null;
      hmTable = null;
      hmData = null;

      // The three maps are created per row and linked before filling, so the values put into
      // hmData appear inside the wrapper added to vResult.
      while (rs.next())
      {
        hmAction = new HashMap();
        hmTable = new HashMap();
        hmData = new HashMap();
        hmTable.put ("SERVICE_PROPERTY_TAX", hmData);
        hmAction.put ("UPDATE", hmTable);

        // Amounts are read with getString, so the maps carry the driver's text form of the
        // numbers, not the #,##0.00 formatting the unpaid list applies.
        hmData.put ("ROWNUM", rs.getString ("ROWNUM"));
        hmData.put ("ASSET_NO", rs.getString ("ASSET_NO"));
        hmData.put ("ADDRESS_NO", rs.getString ("ADDRESS_NO"));
        hmData.put ("FLOOR_NO", rs.getString ("FLOOR_NO"));
        hmData.put ("DISTRICT_CPB_NAME", rs.getString ("DISTRICT_CPB_NAME"));
        hmData.put ("ROAD", rs.getString ("ROAD"));
        hmData.put ("M01_RECEIVE_AMT", rs.getString ("M01_RECEIVE_AMT"));
        hmData.put ("M02_RECEIVE_AMT", rs.getString ("M02_RECEIVE_AMT"));
        hmData.put ("M03_RECEIVE_AMT", rs.getString ("M03_RECEIVE_AMT"));
        hmData.put ("M04_RECEIVE_AMT", rs.getString ("M04_RECEIVE_AMT"));
        hmData.put ("M05_RECEIVE_AMT", rs.getString ("M05_RECEIVE_AMT"));
        hmData.put ("M06_RECEIVE_AMT", rs.getString ("M06_RECEIVE_AMT"));
        hmData.put ("M07_RECEIVE_AMT", rs.getString ("M07_RECEIVE_AMT"));
        hmData.put ("M08_RECEIVE_AMT", rs.getString ("M08_RECEIVE_AMT"));
        hmData.put ("M09_RECEIVE_AMT", rs.getString ("M09_RECEIVE_AMT"));
        hmData.put ("M10_RECEIVE_AMT", rs.getString ("M10_RECEIVE_AMT"));
        hmData.put ("M11_RECEIVE_AMT", rs.getString ("M11_RECEIVE_AMT"));
        hmData.put ("M12_RECEIVE_AMT", rs.getString ("M12_RECEIVE_AMT"));
        hmData.put ("INSTALLMENT_AMT", rs.getString ("INSTALLMENT_AMT"));
        hmData.put ("STATUS_NAME", rs.getString ("STATUS_NAME"));
        hmData.put ("SERVICE_REQ_ID", rs.getString ("SERVICE_REQ_ID"));
        hmData.put ("PROPERTY_TAX_ID", rs.getString ("PROPERTY_TAX_ID"));
        hmData.put ("ORGANIZE_ID", rs.getString ("ORGANIZE_ID"));
        vResult.add (hmAction);
      }
    }
    catch (Exception e) {
      logger.fatal ("[getLoadUpdateResultServicePropertyTaxSubmit] ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("[getLoadUpdateResultServicePropertyTaxSubmit] ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vResult;
  }

  /**
   * Loads the same service property tax lines as the submit variant, but with tax figures from
   * property_tax, the request's tax year, budget year and remark, and the total received for the
   * whole contract across all years. Rows are filtered by request and organization and wrapped as
   * UPDATE entries for SERVICE_PROPERTY_TAX. SELECT DISTINCT folds rows the joins would otherwise
   * repeat with identical values.
   */
  public Vector getLoadUpdateResultServicePropertyTaxRecord (String serviceSeqId, String organize_id) throws PCMSException
  {
    logger.debug ("[getLoadUpdateResultServicePropertyTaxRecord] - serviceSeqId " + serviceSeqId);
    logger.debug ("[getLoadUpdateResultServicePropertyTaxRecord] - organize_id " + organize_id);

    Connection conn;
    PreparedStatement ps;
    StringBuilder sql;
    ResultSet rs;
    HashMap hmAction;
    HashMap hmTable;
    HashMap hmData;
    Vector vResult;
    int index;
    
    conn = null;
    ps = null;
    rs = null;
    vResult = new Vector();

    try {
      conn = getConnection ("jdbc/application");
      sql = new StringBuilder();
      sql.append ("/* RECORD USED */");
      sql.append (" SELECT");
      sql.append ("     ROWNUM ,");
      sql.append ("     SERVICE_PROPERTY_TAX.*");
      sql.append (" FROM");
      sql.append ("     (");
      sql.append ("         SELECT DISTINCT");
      sql.append ("             SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID,");
      sql.append ("             SERVICE_PROPERTY_TAX.SERVICE_REQ_ID,");
      sql.append ("             SERVICE_PROPERTY_TAX.ORGANIZE_ID,");
      sql.append ("             property_tax.ASSET_CODE,");
      sql.append ("             property_tax.CONT_RENT_ID,");
      sql.append ("             property_tax.YEAR,");
      sql.append ("             property_tax.TAX_AMT,");
      sql.append ("             property_tax.PAID_AMT,");
      sql.append ("             property_tax.PAID_DATE,");
      sql.append ("             property_tax.ESTIMATE_AMT,");
      sql.append ("             property_tax.ESTIMATE_DATE,");
      sql.append ("             property_tax.ABSORB_AMT,");
      sql.append ("             (");
      sql.append ("                 CASE");
      // RECEIVE_AMT and SAVING_AMT split d = PAID_AMT - ESTIMATE_AMT, nulls counted as 0: when d
      // is positive SAVING_AMT is d and RECEIVE_AMT is 0, otherwise RECEIVE_AMT is -d and
      // SAVING_AMT is 0. Paid 1200 against estimate 1000 gives saving 200; paid 800 gives receive
      // 200; equal amounts give 0 for both.
      sql.append ("                     WHEN NVL(property_tax.PAID_AMT,0) - NVL(property_tax.ESTIMATE_AMT, 0) > 0");
      sql.append ("                     THEN 0");
      sql.append ("                     ELSE NVL(property_tax.ESTIMATE_AMT,0) - NVL(property_tax.PAID_AMT,0)");
      sql.append ("                 END) AS RECEIVE_AMT,");
      sql.append ("             (");
      sql.append ("                 CASE");
      sql.append ("                     WHEN NVL(property_tax.PAID_AMT,0) - NVL(property_tax.ESTIMATE_AMT, 0) > 0");
      sql.append ("                     THEN NVL(property_tax.PAID_AMT,0) - NVL(property_tax.ESTIMATE_AMT, 0)");
      sql.append ("                     ELSE 0");
      sql.append ("                 END) AS SAVING_AMT,");
      sql.append ("             property_tax.SEND_BY,");
      sql.append ("             property_tax.STATUS,");
      sql.append ("             P_DISTRICT_CPB.DISTRICT_CPB_NAME AS DISTRICT_CPB_NAME,");
      sql.append ("             asset.ASSET_NO,");
      sql.append ("             asset_address.ROAD,");
      sql.append ("             asset_address.ADDRESS_NO,");
      sql.append ("             asset_address.AUMPHUR,");
      sql.append ("             asset_address.PROVINCE_CODE,");
      sql.append ("             asset_address.TUMBON,");
      sql.append ("             service_request.tax_year,");
      sql.append ("             service_request.budget_year,");
      sql.append ("             service_request.remark,");
      sql.append ("             CONTRACT_FORM_RENTER.CUSTOMER_NAME,");
      sql.append ("             M_STATUS.STATUS_NAME,");
      // Unlike the submit variant this total has no year key and is joined on the contract alone,
      // so it covers receipts of every year.
      sql.append ("             RECEIVE_TMP.INSTALLMENT_AMT AS RECEIVE_TOTAL_AMT,");
      sql.append ("             '' AS NOTES_FLG");
      sql.append ("         FROM");
      sql.append ("             SERVICE_PROPERTY_TAX");
      sql.append ("         LEFT JOIN");
      sql.append ("             property_tax");
      sql.append ("         ON");
      sql.append ("             SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID = property_tax.PROPERTY_TAX_ID");
      sql.append ("         LEFT JOIN");
      sql.append ("             service_request");
      sql.append ("         ON");
      sql.append ("             SERVICE_PROPERTY_TAX.SERVICE_REQ_ID = service_request.SERVICE_REQ_ID");
      sql.append ("         LEFT JOIN");
      sql.append ("             asset");
      sql.append ("         ON");
      sql.append ("             property_tax.asset_code = asset.asset_code");
      sql.append ("         LEFT JOIN");
      sql.append ("             P_DISTRICT_CPB");
      sql.append ("         ON");
      sql.append ("             asset.district_cpb = P_DISTRICT_CPB.district_cpb");
      sql.append ("         LEFT JOIN");
      sql.append ("             asset_address");
      sql.append ("         ON");
      sql.append ("             property_tax.asset_code = asset_address.asset_code");
      sql.append ("         LEFT JOIN");
      sql.append ("             M_STATUS");
      sql.append ("         ON");
      sql.append ("             M_STATUS.STATUS_CODE = property_tax.STATUS");
      sql.append ("         LEFT JOIN");
      sql.append ("             contract_rent_form");
      sql.append ("         ON");
      sql.append ("             property_tax.CONT_RENT_ID = contract_rent_form.CONT_RENT_ID");
      sql.append ("         LEFT JOIN");
      sql.append ("             CONTRACT_FORM_RENTER");
      sql.append ("         ON");
      sql.append ("             contract_rent_form.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID");
      sql.append ("         LEFT JOIN");
      sql.append ("             (");
      sql.append ("                 SELECT");
      sql.append ("                     RECEIVABLE.UNIQUE_ID,");
      sql.append ("                     SUM(NVL(RECEIVE_ITEM.RECEIVE_AMT,0)) AS INSTALLMENT_AMT");
      sql.append ("                 FROM");
      sql.append ("                     RECEIVABLE");
      sql.append ("                 LEFT JOIN");
      sql.append ("                     RECEIVE_ITEM");
      sql.append ("                 ON");
      sql.append ("                     RECEIVABLE.RECEIVABLE_ID = RECEIVE_ITEM.RECEIVABLE_ID");
      sql.append ("                     AND RECEIVE_ITEM.STATUS = 'FIN1023'");
      sql.append ("                 LEFT JOIN");
      sql.append ("                     RECEIVE_INSTALLMENT");
      sql.append ("                 ON");
      sql.append ("                     RECEIVE_ITEM.RECEIVE_ITEM_ID = RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID");
      sql.append ("                 LEFT JOIN");
      sql.append ("                     INSTALLMENT_ITEM");
      sql.append ("                 ON");
      sql.append ("                     RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID = INSTALLMENT_ITEM.RECEIVE_INSTALL_ID");
      sql.append ("                  GROUP BY");
      sql.append ("                     RECEIVABLE.UNIQUE_ID) RECEIVE_TMP");
      sql.append ("         ON");
      // The total joins through contract_rent_form rather than the renter table, so its value does
      // not depend on how many renter rows the contract has.
      sql.append ("             RECEIVE_TMP.UNIQUE_ID = contract_rent_form.CONT_RENT_ID) SERVICE_PROPERTY_TAX ");
      sql.append ("        WHERE SERVICE_PROPERTY_TAX.SERVICE_REQ_ID = ? AND SERVICE_PROPERTY_TAX.ORGANIZE_ID = ?");

      logger.debug ("[getLoadUpdateResultServicePropertyTaxRecord] - SQL " + sql);
      ps = conn.prepareStatement (sql.toString());
      index = 1;
      ps.setString (index++, serviceSeqId);
      ps.setString (index++, organize_id);

      rs = ps.executeQuery ();
      hmAction = null;
      hmTable = null;
      hmData = null;

      while (rs.next())
      {
        hmAction = new HashMap();
        hmTable = new HashMap();
        hmData = new HashMap();
        hmTable.put ("SERVICE_PROPERTY_TAX", hmData);
        hmAction.put ("UPDATE", hmTable);

        hmData.put ("ROWNUM", rs.getString ("ROWNUM"));
        hmData.put ("ASSET_NO", rs.getString ("ASSET_NO"));
        hmData.put ("ADDRESS_NO", rs.getString ("ADDRESS_NO"));
        
        hmData.put ("RECEIVE_TOTAL_AMT", rs.getString ("RECEIVE_TOTAL_AMT"));
        hmData.put ("TAX_AMT", rs.getString ("TAX_AMT"));
        hmData.put ("ESTIMATE_AMT", rs.getString ("ESTIMATE_AMT"));
        hmData.put ("PAID_AMT", rs.getString ("PAID_AMT"));
        hmData.put ("ABSORB_AMT", rs.getString ("ABSORB_AMT"));
        hmData.put ("RECEIVE_AMT", rs.getString ("RECEIVE_AMT"));
        hmData.put ("SAVING_AMT", rs.getString ("SAVING_AMT"));
        hmData.put ("STATUS", rs.getString ("STATUS"));
        // REMARK is the service request's remark from service_request, not a column of
        // property_tax.
        hmData.put ("REMARK", rs.getString ("REMARK"));

        hmData.put ("PROPERTY_TAX_ID", rs.getString ("PROPERTY_TAX_ID"));
        hmData.put ("SERVICE_REQ_ID", rs.getString ("SERVICE_REQ_ID"));
        hmData.put ("ORGANIZE_ID", rs.getString ("ORGANIZE_ID"));
        vResult.add (hmAction);
      }
    }
    catch (Exception e) {
      logger.fatal ("[getLoadUpdateResultServicePropertyTaxRecord] ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("[getLoadUpdateResultServicePropertyTaxRecord] ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return vResult;
  }

  /**
   * Copies one LOCAL_TAX row into LOCAL_TAX_ADJUST with INSERT ... SELECT, giving it a new
   * LOCAL_TAX_ADJUST_ID from LOCAL_TAX_ADJUST_ID_SEQ as text and replacing REMARK with the given
   * string. CREATE_DATE and UPDATE_DATE become SYSDATE while CREATE_BY and UPDATE_BY are copied
   * from the source row. An unknown LOCAL_TAX_ID inserts nothing and raises no error.
   */
  public boolean insertLocalTaxToAdjust (String localTaxID, String remark) throws PCMSException
  {
    boolean isSaved;
    Connection conn;
    PreparedStatement ps;
    StringBuilder sql;
    int index;
    
    isSaved = false;
    conn = null;
    ps = null;

    try {
      conn = getConnection ("jdbc/application");
      sql = new StringBuilder ("");
      sql.append (" INSERT");
      sql.append (" INTO");
      sql.append ("     LOCAL_TAX_ADJUST");
      sql.append ("     (");
      sql.append ("         LOCAL_TAX_ADJUST_ID,");
      sql.append ("         LOCAL_TAX_ID,");
      sql.append ("         SQW1_UNIT,");
      sql.append ("         SQW2_UNIT,");
      sql.append ("         SQW3_UNIT,");
      sql.append ("         SQW4_UNIT,");
      sql.append ("         SQW5_UNIT,");
      sql.append ("         SQW1_AMT,");
      sql.append ("         SQW2_AMT,");
      sql.append ("         SQW3_AMT,");
      sql.append ("         SQW4_AMT,");
      sql.append ("         SQW5_AMT,");
      sql.append ("         TUMBON,");
      sql.append ("         AUMPHUR,");
      sql.append ("         PROVINCE_CODE,");
      sql.append ("         TAX_AMT,");
      sql.append ("         PAID_AMT,");
      sql.append ("         PAID_DATE,");
      sql.append ("         ESTIMATE_AMT,");
      sql.append ("         ESTIMATE_DATE,");
      sql.append ("         SEND_BY,");
      sql.append ("         REMARK,");
      sql.append ("         STATUS,");
      sql.append ("         ORGANIZE_ID,");
      sql.append ("         CREATE_DATE,");
      sql.append ("         CREATE_BY,");
      sql.append ("         UPDATE_DATE,");
      sql.append ("         UPDATE_BY");
      sql.append ("     )");
      sql.append (" SELECT");
      // NEXTVAL is drawn once per selected row, and ROWNUM = 1 below limits the copy to a single
      // row.
      sql.append ("     TO_CHAR (LOCAL_TAX_ADJUST_ID_SEQ.NEXTVAL) AS LOCAL_TAX_ADJUST_ID,");
      sql.append ("     LOCAL_TAX_ID,");
      sql.append ("     SQW1_UNIT,");
      sql.append ("     SQW2_UNIT,");
      sql.append ("     SQW3_UNIT,");
      sql.append ("     SQW4_UNIT,");
      sql.append ("     SQW5_UNIT,");
      sql.append ("     SQW1_AMT,");
      sql.append ("     SQW2_AMT,");
      sql.append ("     SQW3_AMT,");
      sql.append ("     SQW4_AMT,");
      sql.append ("     SQW5_AMT,");
      sql.append ("     TUMBON,");
      sql.append ("     AUMPHUR,");
      sql.append ("     PROVINCE_CODE,");
      sql.append ("     TAX_AMT,");
      sql.append ("     PAID_AMT,");
      sql.append ("     PAID_DATE,");
      sql.append ("     ESTIMATE_AMT,");
      sql.append ("     ESTIMATE_DATE,");
      sql.append ("     SEND_BY,");
      // This placeholder takes the remark and is bound first, ahead of LOCAL_TAX_ID in WHERE,
      // because JDBC numbers placeholders by their position in the text.
      sql.append ("     ?,");
      sql.append ("     STATUS,");
      sql.append ("     ORGANIZE_ID,");
      sql.append ("     SYSDATE,");
      sql.append ("     CREATE_BY,");
      sql.append ("     SYSDATE,");
      sql.append ("     UPDATE_BY");
      sql.append (" FROM");
      sql.append ("     LOCAL_TAX");
      sql.append (" WHERE");
      sql.append ("     ROWNUM = 1");
      sql.append ("     AND LOCAL_TAX.LOCAL_TAX_ID = ?");

      logger.debug ("SQL " + sql);
      ps = conn.prepareStatement (sql.toString());
      index = 1;
      ps.setString (index++, remark);
      ps.setString (index++, localTaxID);
      isSaved = ps.execute ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        // No result set was opened, so null is passed, and the cast selects the closeConnection
        // overload that takes a ResultSet.
        closeConnection (conn, (ResultSet) null, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return isSaved;
  }

  /**
   * Copies one PROPERTY_TAX row into PROPERTY_TAX_ADJUST with a new ID from
   * PROPERTY_TAX_ADJUST_ID_SEQ and the given remark. Both tables carry the ERP_ONEWEB schema
   * prefix, unlike the unqualified names elsewhere in this class. Unlike the local tax copy, all
   * four audit columns are carried over unchanged, and an unknown ID inserts nothing.
   */
  public boolean insertPropertyTaxToAdjust (String propertyTaxID, String remark) throws PCMSException
  {
    boolean isSaved;
    Connection conn;
    PreparedStatement ps;
    StringBuilder sql;
    int index;
    
    isSaved = false;
    conn = null;
    ps = null;

    try {
      conn = getConnection ("jdbc/application");
      sql = new StringBuilder ("");
      sql.append (" INSERT");
      sql.append (" INTO");
      sql.append ("     ERP_ONEWEB.PROPERTY_TAX_ADJUST");
      sql.append ("     (");
      sql.append ("         PROPERTY_TAX_ADJUST_ID,");
      sql.append ("         PROPERTY_TAX_ID,");
      sql.append ("         ASSET_CODE,");
      sql.append ("         CONT_RENT_ID,");
      sql.append ("         YEAR,");
      sql.append ("         TUMBON,");
      sql.append ("         AUMPHUR,");
      sql.append ("         PROVINCE_CODE,");
      sql.append ("         TAX_AMT,");
      sql.append ("         PAID_AMT,");
      sql.append ("         PAID_DATE,");
      sql.append ("         ESTIMATE_AMT,");
      sql.append ("         ESTIMATE_DATE,");
      sql.append ("         ABSORB_AMT,");
      sql.append ("         SEND_BY,");
      sql.append ("         REMARK,");
      sql.append ("         STATUS,");
      sql.append ("         ORGANIZE_ID,");
      sql.append ("         CREATE_DATE,");
      sql.append ("         CREATE_BY,");
      sql.append ("         UPDATE_DATE,");
      sql.append ("         UPDATE_BY");
      sql.append ("     )");
      sql.append ("     SELECT");
      sql.append ("     TO_CHAR (PROPERTY_TAX_ADJUST_ID_SEQ.NEXTVAL) AS PROPERTY_TAX_ADJUST_ID,");
      sql.append ("     PROPERTY_TAX_ID,");
      sql.append ("     ASSET_CODE,");
      sql.append ("     CONT_RENT_ID,");
      sql.append ("     YEAR,");
      sql.append ("     TUMBON,");
      sql.append ("     AUMPHUR,");
      sql.append ("     PROVINCE_CODE,");
      sql.append ("     TAX_AMT,");
      sql.append ("     PAID_AMT,");
      sql.append ("     PAID_DATE,");
      sql.append ("     ESTIMATE_AMT,");
      sql.append ("     ESTIMATE_DATE,");
      sql.append ("     ABSORB_AMT,");
      sql.append ("     SEND_BY,");
      sql.append ("     ? AS REMARK,");
      sql.append ("     STATUS,");
      sql.append ("     ORGANIZE_ID,");
      sql.append ("     CREATE_DATE,");
      sql.append ("     CREATE_BY,");
      sql.append ("     UPDATE_DATE,");
      sql.append ("     UPDATE_BY");
      sql.append (" FROM");
      sql.append ("     ERP_ONEWEB.PROPERTY_TAX");
      sql.append (" WHERE");
      sql.append ("     ROWNUM = 1");
      // PROPERTY_TAX here refers to the schema-qualified table in FROM, whose bare name serves as
      // its default alias.
      sql.append ("     AND PROPERTY_TAX.PROPERTY_TAX_ID = ?");

      logger.debug ("SQL " + sql);
      ps = conn.prepareStatement (sql.toString());
      index = 1;
      // Remark binds first, matching the "? AS REMARK" placeholder in the SELECT list, and the ID
      // second for WHERE.
      ps.setString (index++, remark);
      logger.debug ("-- remark=" + remark);
      ps.setString (index++, propertyTaxID);
      logger.debug ("-- propertyTaxID=" + propertyTaxID);
      isSaved = ps.execute ();
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, (ResultSet) null, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return isSaved;
  }

  /**
   * Returns display fields for one local tax record: paid date as Thai text, status name, deed and
   * land numbers, asset number and road. Joins through address, status, contract, renter and land
   * can multiply rows; DISTINCT and a single rs.next keep one, so with several land or address
   * rows one is picked without a defined order. An unknown ID returns an empty map, not null.
   */
  public HashMap getLocalTaxAdvanceDesc (String localTaxID) throws PCMSException
  {
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;

    ResultSetMetaData metaData;
    String keyName;

    int columnCount;
    String colName;
    String colType;
    Object colValue;

    Method mSet;

    int index;

    HashMap hmResult;

    conn = null;
    ps = null;
    rs = null;

    hmResult = new HashMap();

    try {
      conn = getConnection ("jdbc/application");

      SQL = new StringBuilder ("");
      SQL.append (" SELECT DISTINCT");
      SQL.append ("     LOCAL_TAX.PAID_DATE,");
      // With NLS_CALENDAR THAI BUDDHA and Thai as the date language, TO_CHAR prints the day, a
      // Thai month abbreviation and the Buddhist-era year, which is 543 greater than the Gregorian
      // year.
      SQL.append ("     TO_CHAR(LOCAL_TAX.PAID_DATE, 'dd MON yyyy',");
      SQL.append ("     'NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI' ) AS PAID_DATE__DESC,");
      SQL.append ("     M_STATUS.STATUS_NAME,");
      SQL.append ("     PROPERTY_LAND.DEED_NO,");
      SQL.append ("     PROPERTY_LAND.LAND_NUMBER,");
      SQL.append ("     ASSET.ASSET_NO,");
      SQL.append ("     ASSET_ADDRESS.ROAD");
      SQL.append (" FROM");
      SQL.append ("     LOCAL_TAX");
      SQL.append (" JOIN");
      SQL.append ("     ASSET");
      SQL.append (" ON");
      SQL.append ("     LOCAL_TAX.ASSET_CODE = ASSET.ASSET_CODE");
      SQL.append (" LEFT JOIN");
      SQL.append ("     ASSET_ADDRESS");
      SQL.append (" ON");
      SQL.append ("     LOCAL_TAX.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE");
      SQL.append (" LEFT JOIN");
      SQL.append ("     M_STATUS");
      SQL.append (" ON");
      SQL.append ("     M_STATUS.STATUS_CODE = LOCAL_TAX.STATUS");
      SQL.append (" LEFT JOIN");
      SQL.append ("     CONTRACT_RENT_FORM");
      SQL.append (" ON");
      SQL.append ("     LOCAL_TAX.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID");
      SQL.append (" LEFT JOIN");
      SQL.append ("     CONTRACT_FORM_RENTER");
      SQL.append (" ON");
      SQL.append ("     CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID");
      SQL.append (" LEFT JOIN");
      SQL.append ("     PROPERTY_LAND");
      SQL.append (" ON");
      SQL.append ("     PROPERTY_LAND.ASSET_CODE = LOCAL_TAX.ASSET_CODE");
      SQL.append (" WHERE");
      SQL.append ("     LOCAL_TAX.LOCAL_TAX_ID = ?");

      logger.debug ("[getLocalTaxAdvanceDesc] - SQL " + SQL);
      logger.debug ("[getLocalTaxAdvanceDesc] - statusID =" + localTaxID);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, localTaxID);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      /* Define KEY */
      keyName = null;
      if (rs.next ())
      {
        /* PAID_DATE__DESC */
        keyName = "PAID_DATE__DESC";
        // Keys are the column aliases, so PAID_DATE__DESC holds the formatted text; the raw
        // PAID_DATE is selected but not copied into the map.
        hmResult.put (keyName, rs.getString (keyName));

        /* STATUS_NAME */
        keyName = "STATUS_NAME";
        hmResult.put (keyName, rs.getString (keyName));

        /* DEED_NO */
        keyName = "DEED_NO";
        hmResult.put (keyName, rs.getString (keyName));

        /* LAND_NUMBER */
        keyName = "LAND_NUMBER";
        hmResult.put (keyName, rs.getString (keyName));

        /* ASSET_NO */
        keyName = "ASSET_NO";
        hmResult.put (keyName, rs.getString (keyName));

        /* ROAD */
        keyName = "ROAD";
        hmResult.put (keyName, rs.getString (keyName));
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    logger.debug ("[getLocalTaxAdvanceDesc] - hmResult " + hmResult);
    return hmResult;
  }

  /**
   * Returns the STATUS_NAME for a status code from M_STATUS, or null when the code is unknown; if
   * a code repeats, the first row returned is used.
   */
  public String getStatusDesc (String statusID) throws PCMSException
  {
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;

    ResultSetMetaData metaData;

    int columnCount;
    String colName;
    String colType;
    Object colValue;

    Method mSet;

    int index;

    String result;

    conn = null;
    ps = null;
    rs = null;

    result = null;

    try {
      conn = getConnection ("jdbc/application");

      SQL = new StringBuilder ("");
      SQL.append (" SELECT");
      SQL.append ("     M_STATUS.STATUS_NAME");
      SQL.append (" FROM");
      SQL.append ("     M_STATUS");
      SQL.append (" WHERE");
      SQL.append ("     M_STATUS.STATUS_CODE = ?");

      logger.debug ("[getStatusDesc] - SQL " + SQL);
      logger.debug ("[getStatusDesc] - statusID =" + statusID);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, statusID);
      rs = ps.executeQuery ();

      metaData = rs.getMetaData ();
      columnCount = metaData.getColumnCount ();

      /* Data model */
      colName = null;
      colType = null;
      colValue = null;
      mSet = null;

      if (rs.next ())
      {
        result = rs.getString ("STATUS_NAME");
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    logger.debug ("[getStatusDesc] - result " + result);
    return result;
  }

  /**
   * Produces a running number from SERVICE_REQ_CODE_SEQ, the sequence create_SERVICE_REQ_CODE also
   * uses, so the two kinds of codes share one counter and neither sees consecutive values. The
   * format is the sequence value left-padded with zeros to six characters, a slash, then the
   * two-digit Buddhist-era year; value 42 gives 000042, the slash, then those two digits. No
   * parameters are bound.
   */
  public String create_RUNNING_RECIEVE_STORY () throws PCMSException
  {
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;
    String SERVICE_REQ_CODE;
    int index;

    conn = null;
    ps = null;
    rs = null;
    SERVICE_REQ_CODE = "";

    try {

      conn = getConnection ("jdbc/application");
      SQL = new StringBuilder ("");
      // LPAD to six also truncates, so a sequence value above 999999 keeps only its first six
      // digits.
      SQL.append ("SELECT LPAD(SERVICE_REQ_CODE_SEQ.NEXTVAL,6,0)||");
      SQL.append (" '/' ||TO_CHAR(SYSDATE,'yy', 'NLS_DATE_LANGUAGE = THAI NLS_CALENDAR = ''THAI BUDDHA''') SERVICE_REQ_CODE FROM DUAL");

      logger.debug ("SQL " + SQL);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      rs = ps.executeQuery ();

      if (rs.next()) {
        SERVICE_REQ_CODE = rs.getString ("SERVICE_REQ_CODE");
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    return SERVICE_REQ_CODE;
  }

  /**
   * Returns STRUCTURE_CODE of the officer whose OFFICER_NAME equals the argument, or null when
   * none matches; if several officers share the name only the first row returned is used. The
   * argument is matched against OFFICER_NAME, not the USER_NAME column that getCompanyOfficerM
   * uses.
   */
  public String getStructureCode (String username) throws PCMSException
  {
    Connection conn;
    PreparedStatement ps;
    StringBuilder SQL;
    ResultSet rs;

    int index;

    String result;

    conn = null;
    ps = null;
    rs = null;

    result = null;

    try {
      conn = getConnection ("jdbc/application");

      SQL = new StringBuilder ("");
      SQL.append (" select STRUCTURE_CODE from COMPANY_OFFICER WHERE OFFICER_NAME = ? ");

      logger.debug ("[getStatusDesc] - SQL " + SQL);
      logger.debug ("[getStatusDesc] - username =" + username);
      ps = conn.prepareStatement (SQL.toString());
      index = 1;
      ps.setString (index++, username);
      rs = ps.executeQuery ();

      if (rs.next ())
      {
        result = rs.getString ("STRUCTURE_CODE");
      }
    }
    catch (Exception e) {
      logger.fatal ("ERROR", e);
      throw new PCMSException (e.getLocalizedMessage());
    }
    finally {
      try {
        closeConnection (conn, rs, ps);
      }
      catch (Exception e) {
        logger.fatal ("ERROR", e);
        throw new PCMSException (e.getLocalizedMessage());
      }
    }
    logger.debug ("[getStatusDesc] - result>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + result);
    return result;
  }
}
