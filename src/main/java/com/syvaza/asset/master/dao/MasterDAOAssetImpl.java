/*
 * Reads and writes asset-management records: each public method runs one SQL statement and returns
 * a plain value, a comma-joined string, an HTML fragment, a model object or a Vector of models.
 * Statements on ERP_ONEWEB tables use the "jdbc/application" connection and those on EAF_MASTER
 * tables use "jdbc/master". Every method that touches the database gets its own connection from
 * the inherited getConnection, then commits and closes it in finally, so no transaction spans two
 * calls and a sequence of writes is not atomic. Public methods catch their own errors and only log
 * or print them, leaving a default result such as "", 0, false, null or an empty model. The
 * replace-asset methods copy location, assignment, warranty, MA and contract rows from one asset
 * code to another with INSERT ... SELECT, so each copy sees only the source rows present when it
 * runs and must run before those rows are deactivated or deleted.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetMyTaskM;
import com.syvaza.asset.master.model.AssetReceiptAssetItemM;
import com.syvaza.asset.master.model.AssetlocationM;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection(name) from ConnectionService and fulfils MasterDAOAsset. Its own fields
 * hold no connection or statement; each method creates, uses and releases them inside one call, so
 * one instance can serve successive calls.
 */
public class MasterDAOAssetImpl
  extends ConnectionService
  implements MasterDAOAsset
{
  /**
   * One class-wide logger: the read methods send SQL text and results at debug level and errors at
   * error level, while most insert methods print to standard output and print stack traces
   * instead.
   */
  private static Logger logger = Logger.getLogger(MasterDAOAssetImpl.class);
  /**
   * The constructor fills these three fields, but the SQL below writes schema names inline and
   * passes data-source names as string literals, so changing these fields does not redirect any
   * statement.
   */
  protected String schemaName;
  protected String entityJNDIName;
  protected String schemaLocal;
  /**
   * Taken once, when the instance is built. The replace-asset methods stamp CREATE_DATE and
   * UPDATE_DATE from this field, so every row they write through one instance carries its
   * construction time; the other insert methods declare a local today that hides this field and
   * take a fresh time per call.
   */
  protected java.util.Date today;
  
  public MasterDAOAssetImpl()
  {
    this.schemaName = "ERP_ONEWEB";
    this.entityJNDIName =  JDBCServiceLocator.MASTER_DATA_SOURCE;
    this.schemaLocal = "EAF_MASTER";
    this.today = new java.util.Date();
  }
  
  /**
   * Builds a comma-joined list of tab ids: first the TAB_ID whose TAB_DESC equals tabName, then
   * the ids of the tabs named after any asset type. Example: tabName matches id 7 and the
   * asset-type tabs are 3 and 5, giving "7,3,5".
   */
  public String getTabProperties(String tabName)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      // M_TAB lives in the EAF_MASTER schema, so this call uses the "jdbc/master" connection
      // rather than the application one used by most other methods.
      conn = getConnection("jdbc/master");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.TAB_ID FROM EAF_MASTER.M_TAB X  ");
      sql.append(" WHERE X.TAB_DESC = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, tabName);

      rs = ps.executeQuery();
      // Only the first matching row is read; a second tab with the same description is ignored,
      // and the order between such rows is not fixed because there is no ORDER BY.
      if (rs.next()) {
        result = rs.getString(1);
      }
      // Runs even when no tab matched, because the nested call opens its own connection and
      // catches its own errors. With no match the example above yields ",3,5", a list that starts
      // with a comma.
      result = result + getAllTabHideProperties();

      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      // Any error here, such as a failed connection or query, is only logged; the method then
      // returns whatever result held at that point, usually "".
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          // A commit on a read-only statement. It runs whether the query succeeded or not, and any
          // exception from it, for example on a connection in auto-commit mode, is swallowed.
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        // rs is still null when the query never ran; the NullPointerException this raises is
        // swallowed by the empty catch, and the same holds for ps below.
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Maps an asset type code to its TAB_DESC in ASSET_TYPE, the same column getAllAssetName
   * collects. Returns "" when no row matches or an error is logged, and the first row when several
   * match.
   */
  public String getAssetName(String assetType)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.TAB_DESC FROM ERP_ONEWEB.ASSET_TYPE X  ");
      sql.append(" WHERE X.ASSET_TYPE = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, assetType);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns every ATTACH_NAME for the given attachment type code, joined with no separator: two
   * rows "X" and "Y" give "XY". The row counter c decides the empty case.
   */
  public String getAttachType(String attachTypeCode) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    StringBuffer result = null;
    String hiddenFilePath = "";
    
    int c = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL getAttachType >>");
      sql.append(" SELECT ");
      sql.append(" ATTACH_NAME ");
      sql.append(" FROM  ");
      sql.append(" ERP_ONEWEB.ATTACH_TYPE_MASTER ");
      sql.append(" WHERE ");
      sql.append(" ATTACH_TYPE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL getAttachType >>>" + dSql);
      logger.debug("param 1 getAttachType >>>" + attachTypeCode);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, attachTypeCode);

      rs = ps.executeQuery();
      // The buffer is created only after the query has run, so on an earlier failure result stays
      // null; c is then 0 and the check below returns "" before result would be dereferenced.
      result = new StringBuffer("");
      
      while (rs.next())
      {
        // c counts rows so that "no rows" and "failure" both lead to "" through one test after the
        // finally block.
        c++;
        result.append(rs.getString("ATTACH_NAME"));
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    logger.debug("VALUE getAttachType >>>>>>>>" + (result != null ? result.toString() : ""));
    logger.debug("CCCCCCC getAttachType >>>>>>>>" + c);
    // Zero rows return "", not an empty buffer; the final toString is reached only when at least
    // one name was appended.
    if (c == 0) {
      return "";
    }
    return result.toString();
  }
  
  /**
   * Renders an HTML select named ATTACH_TYPE listing the attachment types linked to one entity
   * through ATTACH_RELETION joined to ATTACH_TYPE_MASTER, followed by an empty hidden FILE_PATH
   * field. Returns null, not markup, when the entity has no linked types or the query fails.
   */
  public String dropdownAttachFileType(String entityID)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    StringBuffer result = null;
    String hiddenFilePath = "";
    
    int c = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL dropdownAttachFileType >>");
      sql.append(" SELECT ");
      sql.append(" A.ATTACH_TYPE, ");
      sql.append(" B.ATTACH_NAME, ");
      sql.append(" A.PATH ");
      sql.append(" FROM  ");
      sql.append(" ERP_ONEWEB.ATTACH_RELETION A ");
      sql.append(" JOIN ERP_ONEWEB.ATTACH_TYPE_MASTER B ");
      sql.append(" ON A.ATTACH_TYPE = B.ATTACH_TYPE ");
      sql.append(" WHERE ");
      sql.append(" A.ENTITY_ID = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL dropdownAttachFileType >>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, entityID);

      rs = ps.executeQuery();
      result = new StringBuffer("");
      // The select calls the page function setFilePath on change; each option stores its storage
      // PATH in a custom path attribute beside the ATTACH_TYPE value.
      result.append("<select class=\"input\" name = \"ATTACH_TYPE\" onchange=\"setFilePath(this)\">");
      // Placeholder option with value and path "NO", so a form submitted without a choice sends
      // ATTACH_TYPE=NO.
      result.append("<option path=\"NO\" value = \"NO\">please select</option>");
      while (rs.next()) {
        // The pre-increment counts rows as they are read, so c equals 1 exactly on the first row;
        // that first row's PATH is copied into hiddenFilePath.
        if (++c == 1) {
          hiddenFilePath = rs.getString("PATH");
        }
        // Values from the database are concatenated into the markup as they are; a NULL PATH or
        // ATTACH_TYPE appears as the text "null".
        result.append("<option path = \"" + rs.getString("PATH") + "\" value = \"" + rs.getString("ATTACH_TYPE") + "\" >");
        result.append(rs.getString("ATTACH_NAME"));
        result.append("</option>");
      }
      result.append("</select>");
      // FILE_PATH is written with an empty value; the page fills it from the chosen option's path
      // attribute.
      result.append("<input type=\"hidden\" name=\"FILE_PATH\" value=\"\" />");
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    // result is still null if the connection or the prepare failed.
    logger.debug("VALUE dropdownAttachFileType >>>>>>>>" + (result != null ? result.toString() : ""));
    logger.debug("CCCCCCC dropdownAttachFileType >>>>>>>>" + c);
    // No linked types gives null instead of a select with only the placeholder, so callers must
    // test for null before writing the result into a page.
    if (c == 0) {
      return null;
    }
    return result.toString();
  }
  
  /**
   * Returns the TAB_IDs of the master tabs whose TAB_DESC equals any asset type name, each
   * preceded by a comma, for example ",3,5". The IN list is sized at run time from
   * getAllAssetName.
   */
  public String getAllTabHideProperties()
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    // Fetched before this method opens its own connection; getAllAssetName has already committed
    // and closed its connection by the time the split runs.
    String allAssetName = getAllAssetName();
    // getAllAssetName returns names each preceded by a comma, so ",Car,Desk" splits into ["",
    // "Car", "Desk"] and the names start at index 1.
    String[] AssetName = allAssetName.split(",");
    try
    {
      conn = getConnection("jdbc/master");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.TAB_ID FROM EAF_MASTER.M_TAB X  ");
      sql.append(" WHERE X.TAB_DESC IN (  ");
      // index 0 is the empty entry before the leading comma
      for (int x = 1; x < AssetName.length; x++) {
        // The last name closes the list. For ["", "Car", "Desk"] the loop adds " ?," then " ? )",
        // giving IN ( ?, ? ). With no asset names the array is [""] and the list stays open, so
        // the statement cannot run; the error is logged and "" is returned.
        if (x != AssetName.length - 1) {
          sql.append(" ?,");
        } else {
          sql.append(" ? )");
        }
      }
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      // Binds from index 1 as well, so the number of bound values always equals the number of
      // placeholders written above.
      for (int y = 1; y < AssetName.length; y++) {
        ps.setString(parameterIndex++, AssetName[y]);
      }
      rs = ps.executeQuery();
      while (rs.next()) {
        // Each id is prefixed with a comma, which is why getTabProperties can append this string
        // straight after the first id.
        result = result + "," + rs.getString(1);
      }      
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Collects the distinct TAB_DESC values of ASSET_TYPE into one string, each preceded by a comma,
   * for example ",Car,Desk". Returns "" when the table is empty or the query fails. There is no
   * ORDER BY, so the order of names depends on the database.
   */
  public String getAllAssetName()
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT DISTINCT X.TAB_DESC FROM ERP_ONEWEB.ASSET_TYPE X  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      rs = ps.executeQuery();
      while (rs.next()) {
        result = result + "," + rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Reports one PO item as "product,ordered,remaining", where remaining is the ordered quantity
   * minus all quantities already received against that item. Returns "" when the item is unknown
   * or the id is not numeric.
   */
  public String getDescriptionDelivery(String po_item_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      // SUM over the unmatched side of the LEFT JOIN is NULL, so the CASE turns "nothing received"
      // into the full quantity. Example: ordered 10 with receipts of 3 and 4 gives 3; ordered 10
      // with no receipts gives 10.
      sql.append(" SELECT A.PO_ITEM_ID,A.ORACLE_PRODUCT, A.QUANTITY,CASE WHEN SUM(B.QUANTITY) IS NULL THEN A.QUANTITY ELSE  A.QUANTITY - SUM(B.QUANTITY)  END AS REMAINING FROM ERP_ONEWEB.PO_ASSET_ITEM A  ");
      sql.append(" LEFT JOIN ERP_ONEWEB.RECEIPT_ASSET_ITEM B  ");
      sql.append(" ON A.PO_ITEM_ID = B.PO_ITEM_ID ");
      sql.append(" WHERE A.PO_ITEM_ID = ? ");
      // Grouping by the PO item columns folds the many receipt rows into one row per item, which
      // is what lets SUM total the receipts.
      sql.append(" GROUP BY  A.PO_ITEM_ID,A.ORACLE_PRODUCT, A.QUANTITY ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      // A non-numeric po_item_id throws NumberFormatException here, after the connection is open;
      // it is caught, logged, and the connection is still committed and closed.
      ps.setInt(parameterIndex++, Integer.parseInt(po_item_id));

      rs = ps.executeQuery();
      if (rs.next()) {
        // Column 1, the PO item id, is not returned. A NULL product name turns into the text
        // "null", and NULL quantities read through getInt turn into 0.
        result = rs.getString(2) + "," + Integer.toString(rs.getInt(3)) + "," + Integer.toString(rs.getInt(4));
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns RECEIVE_QTY_AMT for one receipt item. Not found, a NULL amount, a non-numeric id and a
   * failed query all give 0, so callers cannot tell them apart.
   */
  public int getReceiveNum(String receipt_item_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int result = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.RECEIVE_QTY_AMT FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM X  ");
      sql.append(" WHERE X.RECEIPT_ITEM_ID = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, Integer.parseInt(receipt_item_id));

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getInt(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Looks up an asset by code and returns only its ORGANIZE_ID as a decimal string; CONTRACT_ID
   * and PURCHASE_ORDER_NO are selected but not read. A NULL organisation gives "0" through getInt,
   * and a missing asset gives "".
   */
  public String loadKeyAsset(String asset_Code) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.ORGANIZE_ID,A.CONTRACT_ID, A.PURCHASE_ORDER_NO FROM ERP_ONEWEB.ASSET A  ");
      sql.append(" WHERE A.ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, asset_Code);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = Integer.toString(rs.getInt(1));
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns 0 for every input without touching the database.
   */
  public int getBudgetYear(String spending_id)
    throws MasterDAOAssetException
  {
    return 0;
  }
  
  /**
   * Returns one service request as seven comma-joined fields: request date as day/month/four-digit
   * year, officer full name, department, telephone, mobile, email and "branchCode:branchName".
   * Returns "" when no request has that code or an error occurs.
   */
  public String getServiceDescription(String service_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.REQ_DATE,B.OFFICER_NAME || ' ' || B.OFFICER_LASTNAME AS OFFICER_NAME , B.DEPARTMENT, B.TELEPHONE , B.MOBILE,B.EMAIL , C.BRANCH_CODE || ':'||C.BRANCH_NAME AS BRANCH_DESC ");
      sql.append(" FROM ERP_ONEWEB.SERVICE_REQUEST A  ");
      sql.append(" JOIN ERP_ONEWEB.COMPANY_OFFICER B  ");
      // Both sides are the same literal, so the plain equality join is the one built; the branch
      // with the PostgreSQL cast is not reached.
      if ("ORACLE".equals("ORACLE")) {
        sql.append(" ON A.REQ_BY = B.OFFICER_ID  ");
      } else {
        sql.append(" ON CASE WHEN A.REQ_BY = NULL THEN NULL ELSE A.REQ_BY :: Integer END = B.OFFICER_ID  ");
      }
      // LEFT JOIN keeps requests whose officer has no branch; in Oracle, || treats NULL as empty
      // text, so the branch field then reads ":".
      sql.append(" LEFT JOIN ERP_ONEWEB.COMPANY_BRANCH C  ");
      sql.append(" ON B.BRANCH_ID = C.BRANCH_ID  ");
      sql.append(" WHERE A.SERVICE_REQ_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, service_id);

      rs = ps.executeQuery();
      if (rs.next())
      {
        // A request with a NULL REQ_DATE makes getDate return null and this line throw
        // NullPointerException; it is caught and logged, and "" is returned.
        java.util.Date newDate = new java.util.Date(rs.getDate(1).getTime());
        SimpleDateFormat dateformatMMDDYYYY = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder nowYYYYMMDD = new StringBuilder(dateformatMMDDYYYY.format(newDate));
        logger.debug("nowYYYYMMDD" + nowYYYYMMDD);
        // Fields are joined with commas and no escaping, so a caller splitting on commas gets more
        // than seven parts when a name or department contains a comma; NULL text columns appear as
        // "null".
        result = nowYYYYMMDD + "," + rs.getString(2) + "," + rs.getString(3) + "," + rs.getString(4) + "," + rs.getString(5) + "," + rs.getString(6) + "," + rs.getString(7);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Loads one receipt item joined to its receipt header into a new AssetReceiptAssetItemM. When no
   * row matches, the id is not numeric or the query fails, the model comes back with its default
   * field values rather than null.
   */
  public AssetReceiptAssetItemM getRecpAssetItem(String receipt_item_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    AssetReceiptAssetItemM assetItem = new AssetReceiptAssetItemM();
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT X.RECEIPT_ID,X.BRANCH_ID,X.ORGANIZE_ID,X.PO_ITEM_ID, X.RECEIVE_QTY_AMT, X.QUANTITY,X.REMAINING , X.RECEIVED ,Y.RECEIPT_DATE ,Y.COST_CENTER  FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM X  ");
      sql.append(" JOIN ERP_ONEWEB.RECEIPT_ASSET Y  ");
      sql.append(" ON X.RECEIPT_ID = Y.RECEIPT_ID ");
      sql.append(" WHERE X.RECEIPT_ITEM_ID = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      // The id string is parsed here; a NumberFormatException is caught below and leaves the model
      // empty.
      ps.setInt(parameterIndex++, Integer.parseInt(receipt_item_id));

      rs = ps.executeQuery();
      if (rs.next())
      {
        assetItem.setReceipt_id(rs.getInt(1));
        assetItem.setBranch_id(rs.getInt(2));
        assetItem.setOrganize_id(rs.getInt(3));
        assetItem.setPo_item_id(rs.getInt(4));
        // remain is REMAINING minus RECEIVE_QTY_AMT, for example REMAINING 8 and RECEIVE_QTY_AMT 3
        // give 5. NULL columns read through getInt count as 0.
        assetItem.setRemain(rs.getInt(7) - rs.getInt(5));
        // quantity is RECEIVE_QTY_AMT plus RECEIVED, for example 3 plus 2 gives 5. The QUANTITY
        // column selected in position 6 is not read.
        assetItem.setQuantity(rs.getInt(5) + rs.getInt(8));
        // These two are read by column label, the rest by position, so reordering the select list
        // changes the positional reads above but not these.
        assetItem.setReceipt_date(rs.getDate("RECEIPT_DATE"));
        assetItem.setCost_center(rs.getString("COST_CENTER"));
      }
      logger.debug("assetItem>>>" + assetItem);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return assetItem;
  }
  
  /**
   * Returns "expiryDate,assetName" for one asset, with the expiry date as day/month/four-digit
   * year. The LEFT JOIN starts from ASSET, so an asset without a warranty row still yields its
   * name. Several warranty rows give several result rows, and only the first is read.
   */
  public String getWarranty(String assetCode)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.EXPIRED_DATE , B.ASSET_NAME ");
      sql.append(" FROM ERP_ONEWEB.ASSET B  ");
      sql.append(" LEFT JOIN ERP_ONEWEB.ASSET_WARRANTY A  ");
      sql.append(" ON B.ASSET_CODE = A.ASSET_CODE ");
      sql.append(" WHERE B.ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, assetCode);

      rs = ps.executeQuery();
      if (rs.next())
      {
        StringBuilder nowYYYYMMDD = new StringBuilder();
        // A missing warranty leaves the builder empty, and the result is then a comma followed by
        // the asset name, for example ",Laptop".
        if (rs.getDate(1) != null)
        {
          java.util.Date newDate = new java.util.Date(rs.getDate(1).getTime());
          SimpleDateFormat dateformatMMDDYYYY = new SimpleDateFormat("dd/MM/yyyy");
          nowYYYYMMDD = new StringBuilder(dateformatMMDDYYYY.format(newDate));
        }
        logger.debug("nowYYYYMMDD" + nowYYYYMMDD);
        if (nowYYYYMMDD.equals("")) {
          result = "," + rs.getString(2);
        } else {
          result = nowYYYYMMDD + "," + rs.getString(2);
        }
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * True when at least one ASSET_CONTRACT_ITEM row links the given contract id and asset code;
   * false when none does or the query fails.
   */
  public boolean checkAssetContractItem(String contratID, String assetID)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean result = false;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.ASSET_CODE ");
      sql.append(" FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM A  ");
      sql.append(" WHERE A.CONTRACT_ID = ? AND A.ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      // Both values are bound as strings; any type conversion against the columns is left to the
      // database.
      ps.setString(parameterIndex++, contratID);
      ps.setString(parameterIndex++, assetID);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = true;
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns the EMAIL of a supplier. Unknown supplier, non-numeric id or failure give "", and a
   * NULL email gives null.
   */
  public String getEmailVendor(String supplier_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.EMAIL ");
      sql.append(" FROM ERP_ONEWEB.SUPPLIER_INFO A  ");
      sql.append(" WHERE A.SUPPLIER_ID = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, Integer.parseInt(supplier_id));

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Moves one asset's contract link from oldCon to contratID by rewriting CONTRACT_ID in place. If
   * the asset is not linked to oldCon, zero rows change and the method returns false.
   */
  public boolean updateAssetContractItem(String contratID, String assetID, String oldCon)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    String result = "";
    int rowCount = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" UPDATE  ");
      sql.append("ERP_ONEWEB.ASSET_CONTRACT_ITEM  ");
      sql.append(" SET CONTRACT_ID = ? ");
      sql.append(" WHERE ASSET_CODE = ? ");
      sql.append(" AND CONTRACT_ID = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, contratID);
      ps.setString(parameterIndex++, assetID);
      ps.setString(parameterIndex++, oldCon);

      rowCount = ps.executeUpdate();
      logger.debug("result>>>" + rowCount);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      ps = null;
      conn = null;
    }
    // This returns true only when a row was updated. Failures are only logged.
    return rowCount > 0;
  }
  
  /**
   * Adds one contract link for an asset with fixed audit values: ORGANIZE_ID 0 and "System" as
   * creator and updater. True when a row was inserted; a duplicate-key or other error is logged
   * and gives false.
   */
  public boolean insertAssetContractItem(String contratID, String assetID)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    String result = "";
    int rowCount = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" INSERT INTO  ");
      sql.append("ERP_ONEWEB.ASSET_CONTRACT_ITEM  ");
      sql.append(" ( CONTRACT_ID , ASSET_CODE ,ORGANIZE_ID ,CREATE_BY ,CREATE_DATE, UPDATE_BY ,UPDATE_DATE) VALUES ( ?,?,?,?,?,?,? ) ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      // This local Date hides the today field, so each call is stamped with its own time;
      // java.sql.Date carries it to the database as a date value.
      java.util.Date today = new java.util.Date();
      ps.setString(parameterIndex++, contratID);
      ps.setString(parameterIndex++, assetID);
      // Integer.parseInt of the literal "0" simply binds 0 as ORGANIZE_ID.
      ps.setInt(parameterIndex++, Integer.parseInt("0"));
      ps.setString(parameterIndex++, "System");
      ps.setDate(parameterIndex++, new java.sql.Date(today.getTime()));
      ps.setString(parameterIndex++, "System");
      ps.setDate(parameterIndex++, new java.sql.Date(today.getTime()));

      rowCount = ps.executeUpdate();
      logger.debug("result>>>" + rowCount);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      ps = null;
      conn = null;
    }
    return rowCount > 0;
  }
  
  /**
   * Inserts one MOVEMENT_TO row giving the destination location, branch and department of a
   * movement. Returns the insert count, 1 on success, or 0 when parsing or the insert fails.
   */
  public int insertMovementTo(AssetlocationM assetlocationm, String movement_id, String company_dept_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.MOVEMENT_TO");
      sql.append("\t    (MOVEMENT_ID,");
      sql.append("\t\tLOCATION_ASSET_ID,");
      sql.append("\t\tBRANCH_ID,");
      sql.append("\t\tCOMPANY_DEPT_ID,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID) ");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      // parameterIndex starts at 0 and is increased before each set, so the first value lands at
      // 1; adding a column means adding a name, a placeholder and a set at the same position.
      int parameterIndex = 0;
      
      // Both ids are parsed after the statement is prepared; a non-numeric value throws here,
      // nothing is inserted, and 0 is returned after the finally block.
      int movementNo = Integer.parseInt(movement_id);
      int companyNo = Integer.parseInt(company_dept_id);
      
      parameterIndex++;ps.setInt(parameterIndex, movementNo);
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getLocation_asset_id());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getBranch_id());
      parameterIndex++;ps.setInt(parameterIndex, companyNo);
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      // The same instant is used for CREATE_DATE and UPDATE_DATE, and the creator is also recorded
      // as updater.
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));

      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getOrganize_id());
      
      logger.debug("asset_location_id    >>>>>" + assetlocationm.getAsset_location_id());
      logger.debug("getLocation_asset_id    >>>>>" + assetlocationm.getLocation_asset_id());
      logger.debug("getBranch_id    >>>>>" + assetlocationm.getBranch_id());
      logger.debug("getCreate_by    >>>>>" + assetlocationm.getCreate_by());
      logger.debug("getOrganize_id   >>>>> " + assetlocationm.getOrganize_id());

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      // Unlike the read methods, failures are printed to standard error rather than logged, and
      // the caller sees only the 0 count.
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          // Switching auto-commit off before commit keeps commit from throwing on an auto-commit
          // connection. A statement already run in auto-commit mode was committed when it
          // executed, so this commit then has nothing left to do.
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      // Closed last, after the statement; rs is never assigned in this method, so its close step
      // is skipped.
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Inserts one MOVEMENT_ITEM row that puts an asset into a movement, recording who received it
   * and when. Returns 1 on success and 0 on any error.
   */
  public int insertMovementItem(AssetlocationM assetlocationm, String movement_id, String movement_item_id)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.MOVEMENT_ITEM");
      sql.append("\t    (MOVEMENT_ITEM_ID,");
      sql.append("\t\tMOVEMENT_ID,");
      sql.append("\t\tASSET_CODE,");
      sql.append("\t\tRECEIPT_BY,");
      sql.append("\t\tRECEIPT_DATE,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID) ");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      // The caller supplies both ids; this method draws nothing from a sequence.
      int movementItem = Integer.parseInt(movement_item_id);
      int movementNo = Integer.parseInt(movement_id);
      
      parameterIndex++;ps.setInt(parameterIndex, movementItem);
      parameterIndex++;ps.setInt(parameterIndex, movementNo);
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getAsset_code());
      // RECEIPT_BY is taken from the model's update_by and RECEIPT_DATE from its start_date, not
      // from fields named after receipt.
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getUpdate_by());
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getStart_date());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));

      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getOrganize_id());

      logger.debug("asset_location_id    >>>>>" + assetlocationm.getAsset_location_id());
      logger.debug("getasset    >>>>>" + assetlocationm.getAsset_code());
      logger.debug("getCreate_by    >>>>>" + assetlocationm.getCreate_by());
      logger.debug("getOrganize_id   >>>>> " + assetlocationm.getOrganize_id());

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Inserts one SERVICE_MOVEMENT row holding the service request type, the retire, donate and
   * destroy details and the date range of a movement. Returns 1 on success and 0 on any error.
   */
  public int insertServiceMovement(AssetlocationM assetlocationm, String movement_id, String service_type)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.SERVICE_MOVEMENT");
      sql.append("\t\t(MOVEMENT_ID,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tSERVICE_REQ_TYPE,");
      sql.append("\t\tRETIRE_TYPE,");
      sql.append("\t\tORGANIZE_ID,");
      sql.append("\t\tSTART_DATE,");
      sql.append("\t\tEND_DATE,");
      sql.append("\t\tREQ_DATE, ");
      sql.append("\t\tDONATE_ORG, ");
      sql.append("\t\tDESTROY_OPT, ");
      sql.append("\t\tDESTROY_DATE, ");
      sql.append("\t\tRETIRE_DATE) ");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      int movementNo = Integer.parseInt(movement_id);
      
      parameterIndex++;ps.setInt(parameterIndex, movementNo);
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));

      // service_type comes from the argument, not from the model.
      parameterIndex++;ps.setString(parameterIndex, service_type);
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getRetire_type());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getOrganize_id());
      // getStart_date is bound without conversion, so it already has the java.sql.Date type; the
      // end date below is converted through getTime instead.
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getStart_date());
      
      // A null end date throws NullPointerException before the insert. The error is printed, and
      // 0 is returned. A transfer has no destroy or retire date: those stay null.
      java.sql.Date EndD = new java.sql.Date(assetlocationm.getEnd_date().getTime());
      parameterIndex++;ps.setDate(parameterIndex, EndD);
      
      // REQ_DATE gets the start date again; the model supplies no separate request date here.
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getStart_date());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getDonate_org());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getDestroy_opt());
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getDestroy_date() == null ? null : new java.sql.Date(assetlocationm.getDestroy_date().getTime()));
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getRetire_date() == null ? null : new java.sql.Date(assetlocationm.getRetire_date().getTime()));

      logger.debug("asset_location_id    >>>>>" + assetlocationm.getAsset_location_id());
      logger.debug("getasset    >>>>>" + assetlocationm.getAsset_code());
      logger.debug("getCreate_by    >>>>>" + assetlocationm.getCreate_by());
      logger.debug("getOrganize_id   >>>>> " + assetlocationm.getOrganize_id());

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Inserts one SERVICE_USED row recording who handed an asset over, who received it and when its
   * use starts and finishes. Returns 1 on success and 0 on any error.
   */
  public int insertServiceUsed(AssetAsignmentM assetasignmentm, String asset_use_id, String serviceType, String picture_v)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.SERVICE_USED");
      sql.append("\t\t(ASSET_USED_ID,");
      sql.append("\t\tSERVICE_REQ_TYPE,");
      sql.append("\t\tSTART_DATE,");
      sql.append("\t\tSTART_TIME,");
      sql.append("\t\tFINISED_DATE,");
      sql.append("\t\tFINISED_TIME,");
      sql.append("\t\tRECEIPT_BY,");
      sql.append("\t\tRECEIPT_DATE,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID,");
      sql.append("\t\tSENDER_BY, PIC_RECEIVE ) ");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      int assetUseNo = Integer.parseInt(asset_use_id);
      
      parameterIndex++;ps.setInt(parameterIndex, assetUseNo);
      parameterIndex++;ps.setString(parameterIndex, serviceType);
      
      // Start, end and receipt dates are converted through getTime, so a null value in any of them
      // throws NullPointerException before the insert, and 0 is returned.
      java.sql.Date startD = new java.sql.Date(assetasignmentm.getStart_date().getTime());
      parameterIndex++;ps.setDate(parameterIndex, startD);
      
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getStart_time());
      java.sql.Date endD = new java.sql.Date(assetasignmentm.getEnd_date().getTime());
      parameterIndex++;ps.setDate(parameterIndex, endD);
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getEnd_time());
 
      // RECEIPT_BY is filled from the model's assign_by, SENDER_BY from send_by, and PIC_RECEIVE
      // from the picture_v argument.
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getAssign_by());
      java.sql.Date recpD = new java.sql.Date(assetasignmentm.getRecp_date().getTime());
      parameterIndex++;ps.setDate(parameterIndex, recpD);
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, assetasignmentm.getOrganize_id());
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getSend_by());
      parameterIndex++;ps.setString(parameterIndex, picture_v);

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Inserts one SERVICE_RETURN row for an asset handed back, parsing the receive date from text.
   * Returns 1 on success and 0 on any error.
   */
  public int insertServiceReturn(String asset_return_id, String return_by, String receive_by, String receive_date, String picture_v)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.SERVICE_RETURN");
      sql.append("\t\t(ASSET_RETURN_ID,");
      sql.append("\t\tOFFICER_ID,");
      sql.append("\t\tRECEIPT_BY,");
      sql.append("\t\tRECEIPT_DATE,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID, PIC_RETURN )");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      int assetreturnNo = Integer.parseInt(asset_return_id);
      // return_by must be numeric because it is stored as OFFICER_ID; receive_by stays text for
      // RECEIPT_BY.
      int returnNo = Integer.parseInt(return_by);
      // Expects day/month/four-digit year. SimpleDateFormat is lenient by default, so an
      // out-of-range day such as 32 rolls into the next month instead of failing; text that cannot
      // be parsed at all throws ParseException and the method returns 0.
      java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat( "dd/MM/yyyy", Locale.ENGLISH);
      java.util.Date convertedDate = dateFormat.parse(receive_date);
      java.sql.Date receiveD = new java.sql.Date(convertedDate.getTime());  
      
      parameterIndex++;ps.setInt(parameterIndex, assetreturnNo);
      parameterIndex++;ps.setInt(parameterIndex, returnNo);
      parameterIndex++;ps.setString(parameterIndex, receive_by);
      parameterIndex++;ps.setDate(parameterIndex, receiveD);
      // Creator and updater are stored as NULL and ORGANIZE_ID as 0, while both dates still get
      // the current time.
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, 0);
      parameterIndex++;ps.setString(parameterIndex, picture_v);

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Inserts one RETURN_ITEM row linking an asset code to a return. Returns 1 on success and 0 on
   * any error.
   */
  public int insertReturnItem(String asset_return_id, String return_item_id, String asset_code)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.RETURN_ITEM");
      sql.append("\t\t(RETURN_ITEM_ID,");
      sql.append("\t\tASSET_RETURN_ID,");
      sql.append("\t\tASSET_CODE,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID)");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      int assetreturnNo = Integer.parseInt(asset_return_id);
      int returnNo = Integer.parseInt(return_item_id);
      
      // The return item id is bound first, then the return id, following the column list rather
      // than the argument order.
      parameterIndex++;ps.setInt(parameterIndex, returnNo);
      parameterIndex++;ps.setInt(parameterIndex, assetreturnNo);
      parameterIndex++;ps.setString(parameterIndex, asset_code);
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, 0);

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Lists every row of the VW_MY_DRAFT view as AssetMyTaskM entries numbered from 1 in the order
   * the view returns them. Columns are read by name, so the view must expose SER_CODE, DRAFT_TYPE,
   * UPDATE_DATE, SER_ID, ORGANIZE_ID, SERVICE_REQ_TYPE and STATUS. On failure the Vector holds the
   * rows read before the error, or none.
   */
  public Vector<AssetMyTaskM> getMyDraft(String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector<AssetMyTaskM> result = new Vector<AssetMyTaskM>();
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.* ");
      sql.append(" FROM ERP_ONEWEB.VW_MY_DRAFT A  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;

      rs = ps.executeQuery();
      // no is the 1-based display position; it follows the result set order, and there is no ORDER
      // BY.
      int no = 1;
      while (rs.next())
      {
        AssetMyTaskM dataT = new AssetMyTaskM();
        dataT.setNo(no);
        dataT.setServiceCode(rs.getString("SER_CODE"));
        dataT.setServiceType(rs.getString("DRAFT_TYPE"));
        dataT.setUpdateDate(rs.getDate("UPDATE_DATE"));
        dataT.setServiceid(rs.getInt("SER_ID"));
        dataT.setOrganizeID(rs.getInt("ORGANIZE_ID"));
        dataT.setServiceReqType(rs.getString("SERVICE_REQ_TYPE"));
        dataT.setStatus(rs.getString("STATUS"));
        result.add(dataT);
        no++;
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Same shape as getMyDraft but over VW_MY_APPROVE, and it also fills the requesting officer's
   * name and request date; STATUS is not read. The view must expose OFFICER_NAME and REQ_DATE as
   * well.
   */
  public Vector<AssetMyTaskM> getMyApprove(String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector<AssetMyTaskM> result = new Vector<AssetMyTaskM>();
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.* ");
      sql.append(" FROM ERP_ONEWEB.VW_MY_APPROVE A  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;

      rs = ps.executeQuery();
      int no = 1;
      while (rs.next())
      {
        AssetMyTaskM dataT = new AssetMyTaskM();
        dataT.setNo(no);
        dataT.setServiceCode(rs.getString("SER_CODE"));
        dataT.setServiceType(rs.getString("DRAFT_TYPE"));
        dataT.setUpdateDate(rs.getDate("UPDATE_DATE"));
        dataT.setServiceid(rs.getInt("SER_ID"));
        dataT.setOrganizeID(rs.getInt("ORGANIZE_ID"));
        dataT.setServiceReqType(rs.getString("SERVICE_REQ_TYPE"));
        dataT.setRequestBy(rs.getString("OFFICER_NAME"));
        dataT.setRequestDate(rs.getDate("REQ_DATE"));
        result.add(dataT);
        no++;
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Lists the rows of VW_MY_RECEIVE, storing the view's S_DATE in the requestDate field;
   * UPDATE_DATE, SERVICE_REQ_TYPE and STATUS are not filled.
   */
  public Vector<AssetMyTaskM> getMyReceive(String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector<AssetMyTaskM> result = new Vector<AssetMyTaskM>();
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT A.* ");
      sql.append(" FROM ERP_ONEWEB.VW_MY_RECEIVE A  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;

      rs = ps.executeQuery();
      int no = 1;
      while (rs.next())
      {
        AssetMyTaskM dataT = new AssetMyTaskM();
        dataT.setNo(no);
        dataT.setServiceCode(rs.getString("SER_CODE"));
        dataT.setServiceType(rs.getString("DRAFT_TYPE"));
        dataT.setRequestDate(rs.getDate("S_DATE"));
        dataT.setServiceid(rs.getInt("SER_ID"));
        dataT.setOrganizeID(rs.getInt("ORGANIZE_ID"));
        result.add(dataT);
        no++;
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns PRICE of one PO item through getInt. An unknown item, a NULL price or a failed query
   * all give 0.
   */
  public int getPricePO(int po_item_id) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int result = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.PRICE FROM ERP_ONEWEB.PO_ASSET_ITEM X  ");
      sql.append(" WHERE X.PO_ITEM_ID = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, po_item_id);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getInt(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Inserts the first price entry for an asset: PRICE_SEQ is fixed at 1, creator and updater are
   * NULL and ORGANIZE_ID is 0. A second call for the same asset tries to write sequence 1 again.
   * Returns 1 on success and 0 on any error.
   */
  public int insertAssetPrice(String assetCode, int price)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rowCount = 0;
    java.util.Date today = new java.util.Date();
    
    System.out.println("insertMovementTo");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO \tERP_ONEWEB.ASSET_PRICE");
      sql.append("\t\t(ASSET_CODE,");
      sql.append("\t\tPRICE_SEQ,");
      sql.append("\t\tSALE_PRICE,");
      sql.append("\t\tCREATE_BY,   ");
      sql.append("        CREATE_DATE, ");
      sql.append("\t\tUPDATE_BY,   ");
      sql.append("\t\tUPDATE_DATE, ");

      sql.append("\t\tORGANIZE_ID)");

      sql.append("\t\tVALUES  ( ?,?,?,?,?,?,?,?) ");
      
      String dSql = sql.toString();
      System.out.println("SQL find---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      parameterIndex++;ps.setInt(parameterIndex, 1);
      parameterIndex++;ps.setInt(parameterIndex, price);
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, null);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, 0);

      rowCount = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rowCount;
  }
  
  /**
   * Returns the PO_ASSET_NO of the purchase order that owns the given PO item, through the join on
   * PO_ASSET_ID; "" when the item or its order is missing.
   */
  public String getPoNo(int po_item_id) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT Y.PO_ASSET_NO FROM ERP_ONEWEB.PO_ASSET_ITEM X  ");
      sql.append(" JOIN ERP_ONEWEB.PO_ASSET Y ");
      sql.append(" ON X.PO_ASSET_ID = Y.PO_ASSET_ID  ");
      sql.append(" WHERE X.PO_ITEM_ID = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, po_item_id);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Reads the master constant named UPLOAD_REPOSITORY from M_METAB_CONSTANT over the "jdbc/master"
   * connection; "" when it is not defined or the query fails.
   */
  public String getFilePath()
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/master");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.CONSTANT_VALUE FROM EAF_MASTER.M_METAB_CONSTANT X  ");
      sql.append(" WHERE X.CONSTANT_NAME = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, "UPLOAD_REPOSITORY");

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Marks one asset's STATUS as 'N'. The result is true in every case: a missing asset, zero
   * updated rows and a failure logged in the catch all still return true.
   */
  public boolean updateStatusAsset(String asset_Code, String status)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" UPDATE  ");
      sql.append("ERP_ONEWEB.ASSET  ");
      // The status value is written into the SQL as the literal 'N'; only the asset code is bound.
      sql.append(" SET STATUS = 'N' ");
      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, asset_Code);

      int rowCount = ps.executeUpdate();
      logger.debug("result>>>" + rowCount);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      ps = null;
      conn = null;
    }
    return true;
  }
  
  /**
   * Returns the STATUS of one asset; "" when the asset is missing or the query fails, and null
   * when the column is NULL.
   */
  public String getStatusAsset(String asset_Code) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.STATUS FROM ERP_ONEWEB.ASSET X  ");
      sql.append(" WHERE X.ASSET_CODE = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, asset_Code);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Copies the active ASSET_LOCATION rows of oldAsset_code into new rows for the model's asset
   * code, keeping the old location, branch, remark, active flag, dates and organisation and
   * stamping fresh audit values. Returns the number of rows inserted, or 0 on error.
   */
  public int insertAssetLocationReplace(AssetlocationM assetlocationm, String oldAsset_code)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    int rslt = 0;
    
    System.out.println("InsertAssetLocation");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("\t\tINSERT \tINTO ERP_ONEWEB.ASSET_LOCATION");
      
      // There is no column list, so the select list must follow the table's column order exactly:
      // new id and new asset code first, four audit values in the middle, the copied columns
      // elsewhere.
      sql.append(" SELECT ? ,? ,ASSET_LOCATION.LOCATION_ASSET_ID, ASSET_LOCATION.BRANCH_ID, ASSET_LOCATION.REMARK, ASSET_LOCATION.IS_ACTIVE, ");
      sql.append(" ? , ? , ? , ? , ASSET_LOCATION.START_DATE, ASSET_LOCATION.END_DATE, ASSET_LOCATION.ORGANIZE_ID ");
      sql.append(" FROM ERP_ONEWEB.ASSET_LOCATION");
      sql.append(" WHERE ASSET_LOCATION.ASSET_CODE = ? AND ASSET_LOCATION.IS_ACTIVE = 'Y' ");
      
      String dSql = sql.toString();
      System.out.println("SQL find_assetlocationid---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      // The new id is drawn once per call on a separate connection and stored in the model, so the
      // caller sees it even if the insert then fails. If the sequence call throws, the insert is
      // skipped and 0 is returned.
      assetlocationm.setAsset_location_id(getNextSeq());
      
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getAsset_location_id());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getAsset_code());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      // Uses the instance's today field, so repeated calls on one instance write the same creation
      // time.
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, oldAsset_code);
      
      logger.debug("asset_location_id    >>>>>" + assetlocationm.getAsset_location_id());
      logger.debug("getAsset_code    >>>>>" + assetlocationm.getAsset_code());
      logger.debug("oldAsset_code    >>>>>" + oldAsset_code);
      logger.debug("getCreate_by    >>>>>" + assetlocationm.getCreate_by());
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Draws the next value of ASSET_LOCATION_ID_SEQ on its own connection. Unlike the public methods
   * it rethrows every failure, so callers decide what a failed draw means; it returns 0 only if
   * the query yields no row.
   */
  private int getNextSeq()
    throws Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int resultSEQ = 0;
    
    System.out.println("getNextSeq");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      // The literal comparisons pick the Oracle form, selecting nextval from DUAL; the PostgreSQL
      // NEXTVAL form is not reached with these constants.
      if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
        sql.append("\tselect NEXTVAL ('ERP_ONEWEB.ASSET_LOCATION_ID_SEQ')");
      } else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
        sql.append("\tselect ERP_ONEWEB.ASSET_LOCATION_ID_SEQ.nextval from DUAL ");
      }
      String dSql = sql.toString();
      System.out.println("SQL getNextSeq ---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      rs = ps.executeQuery();
      
      // The loop's update clause logs after each row; if several rows came back the last one would
      // win.
      for (; rs.next(); 
          logger.debug("GetNextSeq AssetLocationID " + resultSEQ)) {
        resultSEQ = rs.getInt("NEXTVAL");
      }
      // The value is returned from inside try, but the finally block still runs, and an exception
      // thrown there replaces the return value.
      return resultSEQ;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      if (conn != null) {
        try
        {
          // Any exception while committing or closing is rethrown here, so a failure during
          // cleanup reaches the caller even after a successful draw.
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      rs = null;
      ps = null;
    }
  }
  
  /**
   * Same steps as getNextSeq, but draws from USED_ITEM_ID_SEQ and logs through the logger instead
   * of printing; errors are rethrown to the caller.
   */
  private int getNextSeqUsed_Item()
    throws Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int resultSEQ = 0;
    
    logger.debug("getNextSeqUsed_Item");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
        sql.append("\tselect NEXTVAL ('ERP_ONEWEB.USED_ITEM_ID_SEQ')");
      } else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
        sql.append("\tselect ERP_ONEWEB.USED_ITEM_ID_SEQ.nextval from DUAL ");
      }
      String dSql = sql.toString();
      logger.debug("SQL getNextSeqUsed_Item ---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      rs = ps.executeQuery();
      
      for (; rs.next(); 
          logger.debug("getNextSeqUsed_Item " + resultSEQ)) {
        resultSEQ = rs.getInt("NEXTVAL");
      }
      return resultSEQ;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      rs = null;
      ps = null;
    }
  }
  
  /**
   * Deactivates every active ASSET_ASSIGNMENT row of the given asset code, recording username and
   * the instance's today as the updater. Returns the number of rows changed, 0 when none were
   * active or on error.
   */
  public int updateAssetAssignAssetReplace( String assetReplace, String username )
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    logger.debug("UpdateAsset_AssetAssignment");
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      sql.append("UPDATE ");
      sql.append("ERP_ONEWEB.ASSET_ASSIGNMENT");
      sql.append("\tSET");
      sql.append("    IS_ACTIVE = 'N',");
      sql.append("    UPDATE_BY = ?, ");
      sql.append("    UPDATE_DATE = ? ");
      sql.append("    WHERE");
      // Only rows still marked 'Y' change, so calling this twice updates nothing the second time.
      sql.append("    IS_ACTIVE = 'Y' AND ASSET_CODE=? ");
      
      String dSql = sql.toString();
      logger.debug("dSql assign >" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Copies the active ASSET_ASSIGNMENT rows of assetCode into new rows for assetReplace, keeping
   * assign date, type, assigner, active flag and organisation. It reads only rows still marked
   * 'Y', so it has to run before that asset's assignments are deactivated.
   */
  public int insertAssetAssignAssetReplace( String assetCode, String assetReplace, String username )
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT");
      
      // Without a column list the select list follows the table's column order: new id, new asset
      // code, copied assignment columns, four audit values, organisation.
      sql.append(" SELECT ? , ? , ASSET_ASSIGNMENT.ASSIGN_DATE, ASSET_ASSIGNMENT.ASSIGN_TYPE, ASSET_ASSIGNMENT.ASSIGN_BY, ASSET_ASSIGNMENT.IS_ACTIVE, ? , ? , ? , ? , ASSET_ASSIGNMENT.ORGANIZE_ID ");
      sql.append(" FROM ERP_ONEWEB.ASSET_ASSIGNMENT");
      sql.append(" WHERE ASSET_ASSIGNMENT.ASSET_CODE = ? AND ASSET_ASSIGNMENT.IS_ACTIVE = 'Y' ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetAssignAssetReplace---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      // The id is drawn while binding, once per call; if the draw throws, the statement is not run
      // and 0 is returned.
      parameterIndex++;ps.setInt(parameterIndex, getNextSeqUsed_Item());
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Deletes every warranty row of the given asset code and returns the count; 0 when none existed
   * or on error. The deletion is committed at once, apart from any copy that follows.
   */
  public int deleteAssetWarranty( String assetReplace)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" DELETE FROM ERP_ONEWEB.ASSET_WARRANTY");

      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL deleteAssetWarranty---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Deletes every ASSET_MA row of the given asset code and returns the count, with the same
   * commit-at-once behaviour as the warranty delete.
   */
  public int deleteAssetMA( String assetReplace)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" DELETE FROM ERP_ONEWEB.ASSET_MA");

      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL deleteAssetMA---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Copies every ASSET_WARRANTY row of assetCode into rows for assetReplace, keeping the dates,
   * counts, measures, plan and suggestion columns and stamping new audit values. Returns the
   * number copied; deleting assetCode's warranties first would leave nothing to copy.
   */
  public int insertAssetWarranty( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" INSERT INTO ERP_ONEWEB.ASSET_WARRANTY");
      
      // The select list follows the table's column order: asset code first, seven copied warranty
      // columns, four audit values, then type, organisation and the two suggestion columns.
      sql.append(" SELECT ? , ASSET_WARRANTY.EFFECTIVE_DATE, ASSET_WARRANTY.EXPIRED_DATE, ASSET_WARRANTY.NUMBER_WARRANTY, ASSET_WARRANTY.WARRANTY_MEASURE, ASSET_WARRANTY.PLAN_MAINTAIN, ASSET_WARRANTY.PLAN_MAINTAIN_MEASURE, ? , ? , ? , ? , ASSET_WARRANTY.WARRANTY_TYPE, ASSET_WARRANTY.ORGANIZE_ID, ASSET_WARRANTY.SUGGEST_PLAN_MONTH_W, ASSET_WARRANTY.SUGGEST_PLAN_YEAR_W");
      sql.append(" FROM ERP_ONEWEB.ASSET_WARRANTY");
      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetAssignAssetReplace---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Copies every ASSET_MA row of assetCode into rows for assetReplace, keeping contract, suggested
   * plan, organisation and MA period, with new audit values. Returns the number copied.
   */
  public int insertAssetMA( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" INSERT INTO ERP_ONEWEB.ASSET_MA");
      
      // Order matches the ASSET_MA columns: asset code, four copied columns, four audit values,
      // then start and end of MA.
      sql.append(" SELECT ? , ASSET_MA.CONTRACT_MA_ID, ASSET_MA.SUGGEST_PLAN_YEAR, ASSET_MA.SUGGEST_PLAN_MONTH, ASSET_MA.ORGANIZE_ID, ? , ? , ? , ? , ASSET_MA.START_MA, ASSET_MA.END_MA ");
      sql.append(" FROM ERP_ONEWEB.ASSET_MA");
      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetAssignAssetReplace---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Deletes every contract link of the given asset code and returns the count; 0 when none existed
   * or on error.
   */
  public int deleteAssetContractItem( String assetReplace)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" DELETE FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM");

      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL deleteAssetContractItem---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Copies every contract link of assetCode to assetReplace, keeping contract id and organisation
   * and stamping username and today as creator and updater. Returns the number copied.
   */
  public int insertAssetContractItem( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" INSERT INTO ERP_ONEWEB.ASSET_CONTRACT_ITEM");
      
      // Same column order as the explicit list in the two-argument insertAssetContractItem:
      // contract, asset code, organisation, creator, create date, updater, update date.
      sql.append(" SELECT ASSET_CONTRACT_ITEM.CONTRACT_ID, ? , ASSET_CONTRACT_ITEM.ORGANIZE_ID, ?, ? , ? , ? ");
      sql.append(" FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM");
      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetContractItem---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Sets the CONTRACT_ID of asset assetReplace to the CONTRACT_ID currently held by asset
   * assetCode and stamps the update. Returns the number of rows changed.
   */
  public int updateAssetContractID( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" UPDATE ERP_ONEWEB.ASSET");
      // Scalar subquery on the same table: when assetCode has no row it yields NULL and the
      // replacement's CONTRACT_ID is cleared; more than one row with that code makes the statement
      // fail, and 0 is returned.
      sql.append(" SET CONTRACT_ID = (SELECT Z.CONTRACT_ID FROM ERP_ONEWEB.ASSET Z WHERE Z.ASSET_CODE = ? ) ,UPDATE_DATE = ?, UPDATE_BY = ? ");
      sql.append(" WHERE ASSET_CODE = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetContractItem---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Renames ASSET_ITEM_CODE from assetCode to assetReplace in every ASSET_ITEM row that uses it,
   * stamping username and today. Returns the number of rows changed.
   */
  public int updateAssetGroup( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" UPDATE ERP_ONEWEB.ASSET_ITEM");
      sql.append(" SET ASSET_ITEM_CODE = ? ,UPDATE_DATE = ?, UPDATE_BY = ? ");
      sql.append(" WHERE ASSET_ITEM_CODE  = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetContractItem---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Same as updateAssetGroup but rewrites the ASSET_CODE column of ASSET_ITEM instead of
   * ASSET_ITEM_CODE, so it moves the item rows held by one asset code to the other.
   */
  public int updateAssetGroupItem( String assetCode, String assetReplace, String username)
    throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int rslt = 0;
    
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer();
      
      sql.append(" UPDATE ERP_ONEWEB.ASSET_ITEM");
      sql.append(" SET ASSET_CODE = ? ,UPDATE_DATE = ?, UPDATE_BY = ? ");
      sql.append(" WHERE ASSET_CODE  = ? ");
      
      String dSql = sql.toString();
      logger.debug("SQL insertAssetContractItem---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setString(parameterIndex, assetReplace);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, username);
      parameterIndex++;ps.setString(parameterIndex, assetCode);
      
      rslt = ps.executeUpdate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null) {
        try
        {
          conn.setAutoCommit(false);
          conn.commit();
        }
        catch (Exception e) {}
      }
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (ps != null) {
        try
        {
          ps.close();
        }
        catch (Exception e) {}
      }
      if (conn != null) {
        try
        {
          conn.close();
        }
        catch (Exception e) {}
      }
      rs = null;
      ps = null;
    }
    return rslt;
  }
  
  /**
   * Returns BRANCH_NAME for a branch id; "" when the branch is missing or the query fails.
   */
  public String getBranchName(int branchID) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.BRANCH_NAME FROM ERP_ONEWEB.COMPANY_BRANCH X  ");
      sql.append(" WHERE X.BRANCH_ID = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, branchID);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns "description,period" for a maintenance type; a NULL MA_PERIOD reads as 0 through
   * getInt, so a type without a period gives "description,0".
   */
  public String getDesPeriod(String ma_Type) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT  X.MA_DESCRIPTION,X.MA_PERIOD FROM ERP_ONEWEB.MAINTENANCE_TYPE X  ");
      sql.append(" WHERE X.MA_TYPE = ?   ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, ma_Type);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString(1) + "," + rs.getInt(2);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Picks one branch of the given business type and returns "id,name". Branches without a
   * GRAND_OPENING are left out; the most recently opened wins, and among branches opened on the
   * same date the highest BRANCH_ID wins.
   */
  public String getBranchDes(String buType) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT BRANCH_ID,BRANCH_NAME FROM ERP_ONEWEB.COMPANY_BRANCH   ");
      sql.append(" WHERE BU_TYPE = ? AND GRAND_OPENING IS NOT NULL  ");
      sql.append(" ORDER BY GRAND_OPENING DESC,BRANCH_ID DESC ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, buType);

      rs = ps.executeQuery();
      if (rs.next()) {
        // Only the first row of the ordered result is read; "" when no branch of that type has an
        // opening date.
        result = rs.getInt(1) + "," + rs.getString(2);
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns the WARRANTY_DESCRIPTION of the warranty type attached to one contract warranty; ""
   * when the id or the type is missing. The id is bound as text.
   */
  public String getWarrantyDesc(String id) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT CONTRACT_WARRANTY.*,WARRANTY_TYPE.WARRANTY_DESCRIPTION FROM ERP_ONEWEB.CONTRACT_WARRANTY   ");
      sql.append(" JOIN ERP_ONEWEB.WARRANTY_TYPE");
      sql.append(" ON CONTRACT_WARRANTY.WARRANTY_CODE = WARRANTY_TYPE.WARRANTY_TYPE ");
      sql.append(" WHERE CONTRACT_WARRANTY.CONTRACT_WARRANTY_ID = ?  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, id);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString("WARRANTY_DESCRIPTION");
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns the MA_DESCRIPTION of the maintenance type attached to one contract MA row; "" when
   * the id or the type is missing.
   */
  public String getMADesc(String id) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT CONTRACT_MA.*, MAINTENANCE_TYPE.MA_DESCRIPTION FROM ERP_ONEWEB.CONTRACT_MA   ");
      sql.append(" JOIN ERP_ONEWEB.MAINTENANCE_TYPE");
      sql.append(" ON MAINTENANCE_TYPE.MA_TYPE = CONTRACT_MA.MA_TYPE ");
      sql.append(" WHERE CONTRACT_MA.CONTRACT_MA_ID = ?  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, id);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString("MA_DESCRIPTION");
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Turns an officer code into its numeric OFFICER_ID; 0 when the code is unknown or the query
   * fails, so 0 cannot serve as a real id.
   */
  public int getOfficerID(String officerCode) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int result = 0;
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT OFFICER_ID FROM ERP_ONEWEB.COMPANY_OFFICER   ");
      sql.append(" WHERE OFFICER_CODE = ?  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setString(parameterIndex++, officerCode);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getInt("OFFICER_ID");
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns the SERVICE_REQ_CODE of the service request behind one repair; "" when the repair is
   * missing.
   */
  public String getSRSNumber(int repair_ID) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REPAIR   ");
      sql.append(" WHERE ASSET_REPAIR_ID = ?  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, repair_ID);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString("SERVICE_REQ_CODE");
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
  
  /**
   * Returns SUPPLIER_NAME for a supplier id; "" when the supplier is missing or the query fails.
   */
  public String getVendorName(int suppier_ID) throws MasterDAOAssetException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String result = "";
    try
    {
      conn = getConnection("jdbc/application");
      StringBuffer sql = new StringBuffer("");
      logger.debug("<<Start SQL>>");
      sql.append(" SELECT SUPPLIER_NAME FROM ERP_ONEWEB.SUPPLIER_INFO   ");
      sql.append(" WHERE SUPPLIER_ID = ?  ");
      
      String dSql = sql.toString();
      logger.debug("SQL>>>" + dSql);
      
      ps = conn.prepareStatement(dSql);
      
      int parameterIndex = 1;
      
      ps.setInt(parameterIndex++, suppier_ID);

      rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getString("SUPPLIER_NAME");
      }
      logger.debug("result>>>" + result);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage());
    }
    finally
    {
      try
      {
        if (conn != null) {
          conn.commit();
        }
      }
      catch (Exception e) {}
      try
      {
        rs.close();
      }
      catch (Exception e) {}
      try
      {
        ps.close();
      }
      catch (Exception e) {}
      try
      {
        if (conn != null) {
          conn.close();
        }
        conn = null;
      }
      catch (Exception e) {}
      rs = null;
      ps = null;
      conn = null;
    }
    return result;
  }
}
