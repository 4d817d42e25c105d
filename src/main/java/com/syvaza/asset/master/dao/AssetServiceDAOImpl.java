/*
 * Reads and writes asset records on the ERP_ONEWEB schema. It reads requester, location, usage,
 * vendor, email-template and packing details, and it writes asset location, assignment and
 * used-item rows. Every method that runs SQL gets its own connection from "jdbc/application" and
 * runs one prepared statement. In its finally block it turns off auto-commit, commits, then closes
 * the result set, statement and connection, so no two calls share a transaction and a caller that
 * chains calls, as UpdateOrInsertAssetLocation does, gets each step committed on its own. Inserts
 * draw their keys from Oracle sequences through private helpers, each on a separate connection.
 * Every Timestamp bound comes from the one Date captured when the instance is built.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetEmailContentM;
import com.syvaza.asset.master.model.AssetEmailSendToVendorM;
import com.syvaza.asset.master.model.AssetVM;
import com.syvaza.asset.master.model.AssetlocationM;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection from ConnectionService. Each method keeps the same shape: build the SQL
 * text, prepare it, bind with a running parameterIndex, execute, then commit and close in finally.
 * A new method that follows this pattern keeps the commit before the connection is closed.
 */
public class AssetServiceDAOImpl
  extends ConnectionService
  implements AssetServiceDAO
{
  /**
   * Keyed to the runtime class through getClass(), so a subclass logs under its own name.
   */
  Logger logger = Logger.getLogger(getClass());
  protected String schemaName = "ERP_ONEWEB";
  protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
  protected String schemaLocal = "EAF_MASTER";
  /**
   * Captured once when the DAO is constructed. Every CREATE_DATE and UPDATE_DATE timestamp below
   * is built from this instant, so an instance kept alive for an hour stamps its rows with its
   * creation time, not with the time of each write.
   */
  protected Date today = new Date();
  
  /**
   * Looks up one company officer by id and packs six fields into a pipe-prefixed string in this
   * order: department name, telephone, mobile, email, full name, branch. With no matching row it
   * returns ""; when several rows match, only the last one read is kept. A null column appears as
   * the text "null" because the values are joined by string concatenation.
   */
  public String RequesterDetail(int officer_id)
    throws Exception
  {
    this.logger.debug("-- Start [RequesterDetail] - officer_id: " + officer_id);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("RequesterDetail");
    try
    {
      // The connection comes from the inherited getConnection by name; every method in this class
      // asks for the same source.
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT ");
      // The full name is the first and last name joined by one space in SQL, so the Java side
      // receives it as a single column.
      sql.append(" A.OFFICER_NAME || ' ' || A.OFFICER_LASTNAME AS OFFICER__DESC, ");
      sql.append(" A.DEPARTMENT, ");
      sql.append(" A.TELEPHONE, ");
      sql.append(" A.MOBILE, ");
      sql.append(" A.EMAIL, ");
      // The branch is rendered as branch code, a colon, then the short name, all in one column.
      sql.append(" B.BRANCH_CODE || ':'|| B.GOLD_SHORT_NAME AS BRANCH__DESC, ");
      sql.append(" C.DEPARTMENT_NAME  ");
      sql.append(" FROM ");
      sql.append("ERP_ONEWEB").append(".COMPANY_OFFICER").append(" A ");
      // The LEFT JOINs keep the officer even when the branch or department lookup fails. Those
      // columns then come back null and are written into the result as "null".
      sql.append(" LEFT JOIN ");
      sql.append("ERP_ONEWEB").append(".COMPANY_BRANCH").append(" B ");
      sql.append(" ON A.BRANCH_ID = B.BRANCH_ID ");
      sql.append(" LEFT JOIN ");
      sql.append("ERP_ONEWEB").append(".M_DEPARTMENT").append(" c ");
      sql.append(" ON A.DEPARTMENT = C.DEPARTMENT_CODE ");
      sql.append(" WHERE ");
      sql.append(" OFFICER_ID = ? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL RequesterDetail---> " + dSql);
      this.logger.debug("-- [RequesterDetail] - sql : " + sql + "--officer_id : " + officer_id);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setInt(parameterIndex, officer_id);
      rs = ps.executeQuery();
      while (rs.next())
      {
        StringBuilder strResult = new StringBuilder();
        // Every field, the first included, gets a leading pipe. Splitting "|IT|021|..." on "|"
        // therefore gives an empty element at index 0, the department name at index 1 and the
        // branch at index 6.
        strResult.append("|" + rs.getString("DEPARTMENT_NAME"));
        strResult.append("|" + rs.getString("TELEPHONE"));
        strResult.append("|" + rs.getString("MOBILE"));
        strResult.append("|" + rs.getString("EMAIL"));
        strResult.append("|" + rs.getString("OFFICER__DESC"));
        strResult.append("|" + rs.getString("BRANCH__DESC"));
        resultS = strResult.toString();
      }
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
          // Auto-commit is switched off and a commit is issued even for this read. The commit runs
          // before the closes below, so it acts on a still-open connection. The same sequence ends
          // every method in this class.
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
    this.logger.debug("-- [RequesterDetail] - result : " + resultS);
    return resultS;
  }
  
  /**
   * Returns the ASSET_LOCATION_ID of the active location row for an asset code, as a decimal
   * string, or "" when there is none. If more than one active row exists, the last one read wins.
   * A null id reads as 0 through getInt and comes back as "0".
   */
  public String find_assetlocationid(String assetCode)
    throws Exception
  {
    this.logger.debug("-- Start [find_assetlocationid] - assetCode: " + assetCode);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("find_assetlocationid");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT ");
      sql.append(" ASSET_LOCATION_ID ");
      sql.append(" FROM ");
      sql.append("ERP_ONEWEB" + ".ASSET_LOCATION");
      sql.append(" WHERE ");
      // Only IS_ACTIVE='Y' rows are considered, the same rows that UpdateAssetLocation closes.
      sql.append(" ASSET_CODE = ? AND IS_ACTIVE ='Y' ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL find_assetlocationid---> " + dSql);
      this.logger.debug("-- [find_assetlocationid ] - sql : " + sql + "--assetCode : " + assetCode);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setString(parameterIndex, assetCode);
      rs = ps.executeQuery();
      while (rs.next()) {
        resultS = String.valueOf(rs.getInt("ASSET_LOCATION_ID"));
      }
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
    this.logger.debug("-- [find_assetlocationid] - result : " + resultS);
    return resultS;
  }
  
  /**
   * Records a new location for an asset. With a non-zero asset_location_id, it first closes the
   * asset's active rows through UpdateAssetLocation and inserts a fresh active row only when that
   * update touched no rows. With id 0, it inserts directly. For example, id 15 with two active
   * rows gives chk 2 and nothing is inserted; id 15 with no active row gives chk 0 and one new row
   * with a new sequence id. The result is always true; failures reach the caller only as
   * exceptions from the two callees.
   */
  public boolean UpdateOrInsertAssetLocation(AssetlocationM assetlocationm)
    throws Exception
  {
    boolean flag = false;
    int chk = 0;
    this.logger.debug("UpdateOrInsertAssetLocation >>>>> " + assetlocationm.getAsset_code());
    if (assetlocationm.getAsset_location_id() != 0)
    {
      // The SQL in both callees writes IS_ACTIVE itself. This setter only changes the model the
      // caller holds and the value InsertAssetLocation logs.
      assetlocationm.setIs_active("N");
      // chk is the JDBC update count, that is, the number of active rows for this asset code that
      // were just closed and committed on their own connection.
      chk = UpdateAssetLocation(assetlocationm);
      this.logger.debug("IF UpdateOrInsertAssetLocation STATUS " + chk);
      flag = true;
      if (chk == 0)
      {
        assetlocationm.setIs_active("Y");
        // InsertAssetLocation overwrites asset_location_id on the model with a fresh sequence
        // value, so after this call the caller's model carries the new row's id.
        InsertAssetLocation(assetlocationm);
        flag = true;
      }
    }
    else
    {
      // Reached only when asset_location_id is 0, the int default. The asset code is not examined
      // here.
      this.logger.debug(" assetlocationm.getAsset_code() == null ");
      assetlocationm.setIs_active("Y");
      InsertAssetLocation(assetlocationm);
      flag = true;
    }
    this.logger.debug("UpdateOrInsertAssetLocation FLAG " + flag);
    return flag;
  }
  
  /**
   * Closes every active location row of the model's asset code. It sets IS_ACTIVE to 'N' and
   * stamps the remark, updater, update time, organize id and cost center. END_DATE takes the
   * model's start date. It returns the JDBC row count, which UpdateOrInsertAssetLocation uses to
   * decide whether to insert.
   */
  public int UpdateAssetLocation(AssetlocationM assetlocationm)
    throws Exception
  {
    this.logger.debug("-- Start [UpdateAssetLocation] - asset_location_id: " + assetlocationm.asset_location_id);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("find_assetlocationid");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" UPDATE ");
      sql.append("ERP_ONEWEB" + ".ASSET_LOCATION");
      sql.append(" 	SET");
      sql.append(" 		    REMARK = ?,");
      sql.append(" 		    IS_ACTIVE = 'N',");
      sql.append(" 		    UPDATE_BY = ?,");
      sql.append(" 	    UPDATE_DATE = ?,");
      sql.append(" 	    END_DATE = ? ,");
      sql.append(" 	    ORGANIZE_ID = ? ,");
      sql.append(" 	    COST_CENTER_CODE = ? ");
      sql.append(" 		WHERE");
      // Rows are matched by asset code, not by asset_location_id. The id on the model only steers
      // the caller's branch and never reaches this statement.
      sql.append(" 	    ASSET_CODE=? AND IS_ACTIVE='Y'");
      String dSql = String.valueOf(sql);
      System.out.println("SQL find_assetlocationid---> " + dSql);
      System.out.println("getLocation_asset_id ++" + assetlocationm.getLocation_asset_id());
      System.out.println("getBranch_id ++" + assetlocationm.getBranch_id());
      System.out.println("getRemark ++" + assetlocationm.getRemark());
      System.out.println("getUpdate_by ++" + assetlocationm.getUpdate_by());
      System.out.println("getStart_date ++" + assetlocationm.getStart_date());
      System.out.println("" + assetlocationm.getOrganize_id());
      System.out.println("getOrganize_id ++" + assetlocationm.getAsset_code());
      
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      // Binds follow the SET list: remark, updater, update time, end date, organize id, cost
      // center, then the asset code for the WHERE clause.
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getRemark());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getUpdate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      // ps.setDate takes a java.sql.Date, so the model's start date is already of that type and is
      // passed through unchanged as END_DATE.
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getStart_date());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getOrganize_id());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCost_center_code());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getAsset_code());
      // Returning from inside the try block still runs the finally block, so the commit and closes
      // happen before the count reaches the caller.
      return ps.executeUpdate();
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
      PreparedStatement ps1 = null;
      ResultSet rs1 = null;
    }
  }
  
  /**
   * Adds one active ASSET_LOCATION row for the model's asset. The key comes from
   * ASSET_LOCATION_ID_SEQ and is written back into the model before binding. IS_ACTIVE is fixed to
   * 'Y' in the SQL, and CREATE_DATE and UPDATE_DATE both get the today instant. It returns the
   * JDBC insert count, 1 when the row is added.
   */
  public int InsertAssetLocation(AssetlocationM assetlocationm)
    throws Exception
  {
    this.logger.debug("-- Start [InsertAssetLocation] - assetlocationm: " + assetlocationm.asset_location_id);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("InsertAssetLocation");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("		INSERT 	INTO ERP_ONEWEB" + ".ASSET_LOCATION		");
      sql.append("			(ASSET_LOCATION_ID,");
      sql.append("			ASSET_CODE,");
      sql.append("			LOCATION_ASSET_ID,");
      sql.append("			BRANCH_ID,");
      sql.append("			REMARK,");
      sql.append("			IS_ACTIVE,");
      sql.append("			CREATE_BY,");
      sql.append("            CREATE_DATE,");
      sql.append("			START_DATE,");
      sql.append("			ORGANIZE_ID, 	    ");
      sql.append("			COST_CENTER_CODE, 	    ");
      sql.append("			UPDATE_DATE) 	    ");
      // Eleven placeholders surround the literal 'Y'. The eleven binds below must follow the
      // column list order, so CREATE_DATE is the seventh bind, START_DATE the eighth and
      // UPDATE_DATE the eleventh.
      sql.append("			VALUES  ( ?,?,?,?,?,'Y',?,?,?,?,?,?) ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL find_assetlocationid---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      // getNextSeq opens and commits its own connection. The drawn value is used up even if the
      // insert below fails, and if the sequence query returns no row, the id stays 0.
      assetlocationm.setAsset_location_id(getNextSeq());
      

      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getAsset_location_id());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getAsset_code());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getLocation_asset_id());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getBranch_id());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getRemark());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setDate(parameterIndex, assetlocationm.getStart_date());
      parameterIndex++;ps.setInt(parameterIndex, assetlocationm.getOrganize_id());
      parameterIndex++;ps.setString(parameterIndex, assetlocationm.getCost_center_code());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      
      this.logger.debug("asset_location_id    >>>>>" + assetlocationm.getAsset_location_id());
      this.logger.debug("getAsset_code    >>>>>" + assetlocationm.getAsset_code());
      this.logger.debug("getLocation_asset_id    >>>>>" + assetlocationm.getLocation_asset_id());
      this.logger.debug("getBranch_id    >>>>>" + assetlocationm.getBranch_id());
      this.logger.debug("getRemark    >>>>>" + assetlocationm.getRemark());
      this.logger.debug("getIs_active    >>>>>" + assetlocationm.getIs_active());
      this.logger.debug("getCreate_by    >>>>>" + assetlocationm.getCreate_by());
      this.logger.debug("getStart_date    >>>>>" + assetlocationm.getStart_date());
      this.logger.debug("getOrganize_id   >>>>> " + assetlocationm.getOrganize_id());
      return ps.executeUpdate();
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
      PreparedStatement ps1 = null;
      ResultSet rs1 = null;
    }
  }
  
  /**
   * Only reads. It returns the ASSET_CODE of every ASSET_ITEM row with the given item code, in the
   * order the database returns them; an unknown item code gives an empty list.
   */
  public List<String> UpdateOrInsertAssetLocationAllAsset(String assetitemcode)
    throws Exception
  {
    this.logger.debug("-- Start [UpdateOrInsertAssetLocationAllAsset] - assetlocationm: " + assetitemcode);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    // A Vector is used as the List implementation; its methods are synchronized, and the method
    // returns it as a plain List.
    List<String> resultL = new Vector();
    System.out.println("UpdateOrInsertAssetLocationAllAsset");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT ");
      sql.append("  ASSET_CODE  ");
      sql.append(" FROM ");
      sql.append("ERP_ONEWEB" + ".ASSET_ITEM");
      sql.append(" WHERE ");
      sql.append(" ASSET_ITEM_CODE =?");
      String dSql = String.valueOf(sql);
      System.out.println("SQL UpdateOrInsertAssetLocationAllAsset---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setString(parameterIndex, assetitemcode);
      rs = ps.executeQuery();
      while (rs.next()) {
        resultL.add(rs.getString("ASSET_CODE"));
      }
      return resultL;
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
   * Generic single-column update. On every row of tablename whose key column equals keyvalue, it
   * sets field to Status and UPDATE_DATE to the today instant, so the named table must have an
   * UPDATE_DATE column. It returns true once executeUpdate returns, even when no row matched;
   * errors surface as exceptions.
   */
  public boolean UpdateStatus(String tablename, String key, String keyvalue, String field, String Status)
    throws Exception
  {
    this.logger.debug("-- Start [UpdateStatus] - assetlocationm: " + tablename + " key =" + key + " Status =" + Status);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean resultS = false;
    System.out.println("UpdateStatus");
    try
    {
      conn = getConnection("jdbc/application");
      
      // table, column and key names are concatenated; only values can be bound
      StringBuffer sql = new StringBuffer();
      sql.append(" UPDATE ");
      sql.append(" " + tablename);
      sql.append(" SET ");
      sql.append(" " + field + " = ? ");
      sql.append(", UPDATE_DATE = ? ");
      sql.append(" WHERE ");
      sql.append("  " + key + " = ? ");
      String dSql = String.valueOf(sql);
      this.logger.debug("SQL UpdateStatus---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      // Bind order is the new status, the update time, then the key value, matching the field,
      // UPDATE_DATE and key placeholders in the text above.
      parameterIndex++;ps.setString(parameterIndex, Status);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      // most callers give the key as an SQL literal ('A1'), some as it is (A1): bind the value itself
      if (keyvalue != null && keyvalue.length() > 1 && keyvalue.startsWith("'") && keyvalue.endsWith("'")) keyvalue = keyvalue.substring(1, keyvalue.length() - 1).replace("''", "'");
      parameterIndex++;ps.setString(parameterIndex, keyvalue);
      ps.executeUpdate();
      resultS = true;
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
    return resultS;
  }
  
  /**
   * Creates an active ASSET_ASSIGNMENT row for an asset, keyed from ASSET_ASSIGN_ID_SEQ. ASSIGN_BY
   * comes from the model's update_by parsed to an int, while CREATE_BY takes create_by as a
   * string. It returns true after the insert; failures are thrown.
   */
  public boolean InsertAsset_AssetAssignment(AssetAsignmentM assetasignmentm)
    throws Exception
  {
    this.logger.debug("-- Start [InsertAssetLocation] - assetcode: " + assetasignmentm.getAsset_code());
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    boolean flag = false;
    System.out.println("InsertAssetLocation");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT ");
      sql.append("	INTO ");
      sql.append("    ERP_ONEWEB" + ".ASSET_ASSIGNMENT");
      sql.append("	(");
      sql.append("	ASSIGN_ID,");
      sql.append("	ASSET_CODE,");
      sql.append("	ASSIGN_DATE,");
      sql.append("	ASSIGN_TYPE,");
      sql.append("	ASSIGN_BY,");
      sql.append("	IS_ACTIVE,");
      sql.append("	CREATE_BY,");
      sql.append("	CREATE_DATE,");
      sql.append("	ORGANIZE_ID,");
      sql.append("	UPDATE_DATE");
      sql.append("	)");
      sql.append("	VALUES");
      // Nine placeholders plus the literal 'Y' for IS_ACTIVE. CREATE_DATE and UPDATE_DATE, the
      // seventh and ninth binds, both take the today instant.
      sql.append(" (?,?,?,?,?,'Y',?,?,?,? )");
      String dSql = String.valueOf(sql);
      System.out.println("SQL find_assetlocationid---> " + dSql);
      this.logger.debug("assetasignmentm.getUpdate_date() >>> " + assetasignmentm.getUpdate_date());
      
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      


      // ASSIGN_BY stays 0 when update_by is empty. A non-numeric value such as "abc" makes
      // Integer.parseInt throw NumberFormatException here, before any sequence value is drawn.
      int assignBy = 0;
      if ((assetasignmentm.getUpdate_by() != "") && (!assetasignmentm.getUpdate_by().equalsIgnoreCase(null)) && (!assetasignmentm.getUpdate_by().equalsIgnoreCase(""))) {
        assignBy = Integer.parseInt(assetasignmentm.getUpdate_by());
      }
      parameterIndex++;ps.setInt(parameterIndex, getNextSeqAsset_Asign());
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getAsset_code());
      // The model already supplies a java.sql.Date for setDate. UpdateAsset_AssetAssignment
      // instead rebuilds its date from the millisecond value.
      parameterIndex++;ps.setDate(parameterIndex, assetasignmentm.getAssign_date());
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getAssign_type());
      parameterIndex++;ps.setInt(parameterIndex, assignBy);
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getCreate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, assetasignmentm.getOrganize_id());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      ps.executeUpdate();
      flag = true;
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
    return flag;
  }
  
  /**
   * Closes the asset's active assignment rows. It sets IS_ACTIVE to 'N' and overwrites the assign
   * date, type, assigner, updater, update time and organize id with the model's values. If one
   * asset has several active rows, all of them change. The result is true whenever no exception is
   * thrown, whatever the row count.
   */
  public boolean UpdateAsset_AssetAssignment(AssetAsignmentM assetasignmentm)
    throws Exception
  {
    this.logger.debug("-- Start [UpdateAsset_AssetAssignment] - assetasignmentm: " + assetasignmentm.getAssign_date());
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean flag = true;
    System.out.println("UpdateAsset_AssetAssignment");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("UPDATE ");
      sql.append("ERP_ONEWEB" + ".ASSET_ASSIGNMENT");
      sql.append("	SET");
      sql.append("    ASSIGN_DATE = ?,");
      sql.append("    ASSIGN_TYPE = ?,");
      sql.append("    ASSIGN_BY = ?,");
      sql.append("    IS_ACTIVE = 'N',");
      sql.append("    UPDATE_BY = ?,");
      sql.append("    UPDATE_DATE = ?,");
      sql.append("    ORGANIZE_ID = ?");
      sql.append("    WHERE");
      sql.append("    IS_ACTIVE = 'Y' AND ASSET_CODE=? ");
      String dSql = String.valueOf(sql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      int assignBy = 0;
      if ((assetasignmentm.getUpdate_by() != "") && (!assetasignmentm.getUpdate_by().equalsIgnoreCase(null)) && (!assetasignmentm.getUpdate_by().equalsIgnoreCase(""))) {
        assignBy = Integer.parseInt(assetasignmentm.getUpdate_by());
      }
      // The assign date must be non-null, because its millisecond value is read to build the
      // java.sql.Date.
      parameterIndex++;ps.setDate(parameterIndex, new java.sql.Date(assetasignmentm.getAssign_date().getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getAssign_type());
      parameterIndex++;ps.setInt(parameterIndex, assignBy);
      // UPDATE_BY receives the raw update_by string, while ASSIGN_BY above received the same value
      // parsed to an int.
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getUpdate_by());
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, assetasignmentm.getOrganize_id());
      parameterIndex++;ps.setString(parameterIndex, assetasignmentm.getAsset_code());
      
      ps.executeUpdate();
      flag = true;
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
    return flag;
  }
  
  /**
   * Records one asset as used under an ASSET_USED_ID, not yet returned (IS_RETURN 'N'), with a key
   * from USED_ITEM_ID_SEQ. UpdateUsed_Item later marks the rows with the same asset code as
   * returned. The result is true unless an exception is thrown.
   */
  public boolean InsertUsed_Item(int assetusedid, String assetcode, int organizeid, String create_by)
    throws Exception
  {
    this.logger.debug("-- Start [InsertUsed_Item] - assetusedid: " + assetusedid + " assetcode : " + assetcode + " organizeid :" + organizeid);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean flag = true;
    System.out.println("InsertUsed_Item");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" INSERT ");
      sql.append("  INTO ");
      sql.append("ERP_ONEWEB" + ".USED_ITEM");
      sql.append("    (");
      sql.append("        USED_ITEM_ID,");
      sql.append("        ASSET_USED_ID,");
      sql.append("        ASSET_CODE,");
      sql.append("        IS_RETURN,");
      sql.append("        CREATE_BY,");
      sql.append("        CREATE_DATE,");
      sql.append("        ORGANIZE_ID");
      sql.append("    )");
      sql.append("    VALUES(?,?,?,'N',?,?,?)");
      String dSql = String.valueOf(sql);
      this.logger.debug("dSql InsertUsed_Item  ---->" + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      // The sequence value is drawn on a second connection that commits on its own, while this
      // statement is already prepared on the first.
      parameterIndex++;ps.setInt(parameterIndex, getNextSeqUsed_Item());
      parameterIndex++;ps.setInt(parameterIndex, assetusedid);
      parameterIndex++;ps.setString(parameterIndex, assetcode);
      parameterIndex++;ps.setString(parameterIndex, create_by);
      
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, organizeid);
      ps.executeUpdate();
      flag = true;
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
    return flag;
  }
  
  /**
   * Reads the next ASSET_ASSIGN_ID_SEQ value on its own connection and returns 0 if the query
   * yields no row. Each call uses up one value, whether or not the caller's insert succeeds.
   */
  private int getNextSeqAsset_Asign()
    throws Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int resultSEQ = 0;
    System.out.println("getNextSeqAsset_Asign");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      // Both operands of each test are fixed literals, so the second branch is taken and the
      // Oracle form, nextval selected from DUAL, is the query that runs.
      if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
        sql.append("	select NEXTVAL ('ERP_ONEWEB" + ".ASSET_ASSIGN_ID_SEQ')");
      } else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
        sql.append("	select ERP_ONEWEB" + ".ASSET_ASSIGN_ID_SEQ.nextval from DUAL ");
      }
      String dSql = String.valueOf(sql);
      System.out.println("SQL getNextSeqAsset_Asign ---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      rs = ps.executeQuery();
      while (rs.next())
      {
        // The value is read through the NEXTVAL column label that the query produces. Only one row
        // comes back, so the loop body runs once.
        resultSEQ = rs.getInt("NEXTVAL");
        this.logger.debug("getNextSeqAsset_Asign " + resultSEQ);
      }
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
    return resultSEQ;
  }
  
  /**
   * Reads the next ASSET_LOCATION_ID_SEQ value on its own connection, with the same literal branch
   * choice as getNextSeqAsset_Asign. It returns 0 when no row comes back. InsertAssetLocation is
   * its caller in this class.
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
      if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
        sql.append("	select NEXTVAL ('ERP_ONEWEB" + ".ASSET_LOCATION_ID_SEQ')");
      } else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
        sql.append("	select ERP_ONEWEB" + ".ASSET_LOCATION_ID_SEQ.nextval from DUAL ");
      }
      String dSql = String.valueOf(sql);
      System.out.println("SQL getNextSeq ---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      rs = ps.executeQuery();
      while (rs.next())
      {
        resultSEQ = rs.getInt("NEXTVAL");
        this.logger.debug("GetNextSeq AssetLocationID " + resultSEQ);
      }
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
    return resultSEQ;
  }
  
  /**
   * Reads the next USED_ITEM_ID_SEQ value on its own connection for InsertUsed_Item. It returns 0
   * when no row comes back, and each call uses up one value.
   */
  private int getNextSeqUsed_Item()
    throws Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int resultSEQ = 0;
    this.logger.debug("getNextSeqUsed_Item");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
        sql.append("	select NEXTVAL ('ERP_ONEWEB" + ".USED_ITEM_ID_SEQ')");
      } else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
        sql.append("	select ERP_ONEWEB" + ".USED_ITEM_ID_SEQ.nextval from DUAL ");
      }
      String dSql = String.valueOf(sql);
      this.logger.debug("SQL getNextSeqUsed_Item ---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      rs = ps.executeQuery();
      while (rs.next())
      {
        resultSEQ = rs.getInt("NEXTVAL");
        this.logger.debug("getNextSeqUsed_Item " + resultSEQ);
      }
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
    return resultSEQ;
  }
  
  /**
   * Marks an asset as returned. Every USED_ITEM row with the asset code gets IS_RETURN 'Y', the
   * today instant and the return item id. The id arrives as text: "" becomes 0 and "42" becomes
   * 42, while non-numeric text throws NumberFormatException before any connection is opened.
   */
  public boolean UpdateUsed_Item(String returnItemId, String assetcode)
    throws Exception
  {
    this.logger.debug("-- Start [UpdateUsed_Item] - assetcode: " + assetcode);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean flag = true;
    int returnItem_Id = 0;
    if ((!returnItemId.equalsIgnoreCase("")) && (!returnItemId.equalsIgnoreCase(null)) && (returnItemId != "")) {
      returnItem_Id = Integer.parseInt(returnItemId);
    }
    System.out.println("UpdateUsed_Item");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append(" UPDATE ");
      sql.append("ERP_ONEWEB" + ".USED_ITEM");
      sql.append("	SET");
      sql.append("	    IS_RETURN = 'Y',");
      sql.append("	    UPDATE_DATE =?, RETURN_ITEM_ID = ?	");
      sql.append("    WHERE");
      // There is no IS_RETURN filter, so rows already marked returned are stamped again with the
      // new return id and update time.
      sql.append("    ASSET_CODE=?");
      this.logger.debug("sql = " + sql);
      String dSql = String.valueOf(sql);
      

      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setInt(parameterIndex, returnItem_Id);
      parameterIndex++;ps.setString(parameterIndex, assetcode);
      

      ps.executeUpdate();
      flag = true;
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
    return flag;
  }
  
  /**
   * Deactivates the asset's active assignment rows and stamps UPDATE_DATE. Unlike
   * UpdateAsset_AssetAssignment, it leaves the assign date, type and assigner unchanged. It
   * returns true unless an exception is thrown.
   */
  public boolean UpdataStatus_AssetAssignMent(String assetcode)
    throws Exception
  {
    this.logger.debug("-- Start [UpdataStatus_AssetAssignMent] - assetcode: " + assetcode);
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean flag = true;
    System.out.println("UpdataStatus_AssetAssignMent");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("UPDATE ");
      sql.append("ERP_ONEWEB.ASSET_ASSIGNMENT");
      sql.append("	SET");
      sql.append("    IS_ACTIVE = 'N',");
      sql.append("    UPDATE_DATE = ? ");
      sql.append("    WHERE");
      sql.append("    IS_ACTIVE = 'Y' AND ASSET_CODE = ? ");
      this.logger.debug("sql = " + sql);
      String dSql = String.valueOf(sql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      


      this.logger.debug("asset code=" + assetcode);
      parameterIndex++;ps.setTimestamp(parameterIndex, new Timestamp(this.today.getTime()));
      parameterIndex++;ps.setString(parameterIndex, assetcode);
      ps.executeUpdate();
      flag = true;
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
    return flag;
  }
  
  /**
   * Reads one LOCATION_ASSET row and returns "|building|floor|room|rack|enclosure|slot". For
   * example, building A, floor 3, room 301 and a null rack, enclosure and slot give
   * "|A|3|301|null|null|null". The other selected columns are read but not used. With no row the
   * result is "", and with several rows the last one wins.
   */
  public String LocationDetail(int locationId)
    throws Exception
  {
    this.logger.debug("-- Start [LocationDetail] - locationId: " + locationId);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("LocationDetail");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("	SELECT ");
      sql.append("    BRANCH_ID, ");
      sql.append("    BUILDING, ");
      sql.append("    FLOOR, ");
      sql.append("    ROOM, ");
      sql.append("    CREATE_BY, ");
      sql.append("    CREATE_DATE, ");
      sql.append("    UPDATE_BY, ");
      sql.append("    UPDATE_DATE, ");
      sql.append("    ORGANIZE_ID, ");
      sql.append("    COMPANY_DEPT_ID, RACK,ENCLOSURE ,SLOT ");
      sql.append(" FROM  ");
      sql.append("ERP_ONEWEB" + ".LOCATION_ASSET");
      sql.append("	 where LOCATION_ASSET_ID =? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL LocationDetail---> " + dSql);
      this.logger.debug("-- [LocationDetail] - sql : " + sql + "--locationId : " + locationId);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setInt(parameterIndex, locationId);
      rs = ps.executeQuery();
      while (rs.next())
      {
        StringBuilder strResult = new StringBuilder();
        strResult.append("|" + rs.getString("BUILDING"));
        strResult.append("|" + rs.getString("FLOOR"));
        strResult.append("|" + rs.getString("ROOM"));
        strResult.append("|" + rs.getString("RACK"));
        strResult.append("|" + rs.getString("ENCLOSURE"));
        strResult.append("|" + rs.getString("SLOT"));
        resultS = strResult.toString();
      }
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
    this.logger.debug("-- [RequesterDetail] - result : " + resultS);
    return resultS;
  }
  
  /**
   * Returns the ASSET_USED_ID of the SERVICE_USED row for a service request code, with one leading
   * pipe, such as "|57". A caller must drop the pipe before parsing it as a number. With no match
   * the result is ""; with several matches the last row read wins.
   */
  public String LoadUsageId(String servicereqcode)
    throws Exception
  {
    this.logger.debug("-- Start [LoadUsageId] - servicereqcode: " + servicereqcode);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("LoadUsageId");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("    SELECT       ");
      sql.append("    ASSET_USED_ID");
      sql.append("    FROM         ");
      sql.append("    ERP_ONEWEB" + ".SERVICE_USED ");
      sql.append("    WHERE        ");
      sql.append("    SERVICE_REQ_CODE =? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL servicereqcode---> " + dSql);
      this.logger.debug("-- [servicereqcode] - sql : " + sql + "--servicereqcode : " + servicereqcode);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setString(parameterIndex, servicereqcode);
      rs = ps.executeQuery();
      while (rs.next())
      {
        StringBuilder strResult = new StringBuilder();
        strResult.append("|" + rs.getString("ASSET_USED_ID"));
        resultS = strResult.toString();
      }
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
    this.logger.debug("-- [RequesterDetail] - result : " + resultS);
    return resultS;
  }
  
  /**
   * The reverse of LoadUsageId: it returns the SERVICE_REQ_CODE for a usage id with one leading
   * pipe, such as "|" followed by the code. With no match the result is "", and with several
   * matches the last row wins.
   */
  public String LoadServiceReqCode(int usageid)
    throws Exception
  {
    this.logger.debug("-- Start [LoadServiceReqCode] - usageid: " + usageid);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("LoadServiceReqCode");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("    SELECT       ");
      sql.append("    SERVICE_REQ_CODE");
      sql.append("    FROM         ");
      sql.append("    ERP_ONEWEB" + ".SERVICE_USED ");
      sql.append("    WHERE        ");
      sql.append("    ASSET_USED_ID =? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL LoadServiceReqCode---> " + dSql);
      this.logger.debug("-- [LoadServiceReqCode] - sql : " + sql + "--usageid : " + usageid);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      

      parameterIndex++;ps.setInt(parameterIndex, usageid);
      rs = ps.executeQuery();
      while (rs.next())
      {
        StringBuilder strResult = new StringBuilder();
        strResult.append("|" + rs.getString("SERVICE_REQ_CODE"));
        resultS = strResult.toString();
      }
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
    this.logger.debug("-- [RequesterDetail] - result : " + resultS);
    return resultS;
  }
  
  /**
   * Resolves scanned values to asset codes. Each array entry may match either BARCODE or
   * SERIAL_NO, and one ASSET_CODE is returned per matching ASSET row, in the order the database
   * returns them. No match gives an empty list.
   */
  public List<String> SelectAsset_Code(String[] barcode)
    throws Exception
  {
    this.logger.debug("-- Start [SelectAsset_Code] - barcode length: " + barcode.length);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    List<String> asset_code_List = new ArrayList();
    
    System.out.println("SelectAsset_Code");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("    SELECT       ");
      sql.append("     ASSET_CODE ");
      sql.append("    FROM         ");
      sql.append("    ERP_ONEWEB" + ".ASSET ");
      sql.append("    WHERE        ");
      // For the entries {"B1","S2"}, the clause becomes BARCODE =? OR SERIAL_NO =? OR BARCODE =?
      // OR SERIAL_NO =?. The else branch writes the same pair the loop would write for a single
      // entry. An empty array appends nothing after WHERE, so at least one entry is required.
      if (barcode.length != 1) {
        for (int i = 0; i < barcode.length; i++) {
          if (i == 0) {
            sql.append("    BARCODE =? OR  SERIAL_NO =?  ");
          } else {
            sql.append(" OR   BARCODE =? OR  SERIAL_NO =?  ");
          }
        }
      } else {
        sql.append("    BARCODE =? OR  SERIAL_NO =? ");
      }
      String dSql = String.valueOf(sql);
      System.out.println("SQL LoadServiceReqCode---> " + dSql);
      ps = conn.prepareStatement(dSql);
      // each barcode is matched against both BARCODE and SERIAL_NO
      int parameterIndex = 0;
      // parameterIndex ends at twice barcode.length, matching the two placeholders written per
      // entry above; for {"B1","S2"} the binds are B1, B1, S2, S2.
      for (int i = 0; i < barcode.length; i++) {
        parameterIndex++;ps.setString(parameterIndex, barcode[i]);
        parameterIndex++;ps.setString(parameterIndex, barcode[i]);
      }
      rs = ps.executeQuery();
      while (rs.next())
      {
        String assetCode = rs.getString("ASSET_CODE");
        asset_code_List.add(assetCode);
      }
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
    this.logger.debug("-- [SelectAsset_Code] - result Size : " + asset_code_List.size());
    return asset_code_List;
  }
  
  /**
   * Loads VW_ASSET rows for a list of asset codes into AssetVM objects; DISTINCT drops view rows
   * that are identical in every selected column. ORGANIZE_ID and LIFE_TIME__DESC are read with
   * getInt, so a null in either comes back as 0.
   */
  public List<AssetVM> SelectAsset_itemView(List<String> assetcode)
    throws Exception
  {
    System.out.println("-- Start [SelectAsset_item] - assetcode length: " + assetcode.size());
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    List<AssetVM> assetvmList = new ArrayList();
    System.out.println("SelectAsset_item");
    try
    {
      conn = getConnection("jdbc/application");
      


      StringBuffer sql = new StringBuffer();
      sql.append("    SELECT   DISTINCT    ");
      sql.append("    ASSET_CODE, ");
      sql.append("    ASSET_NAME, ");
      sql.append("     ASSET_TYPE__DESC, ");
      sql.append("     BRAND__DESC, ");
      sql.append("     MODEL__DESC, ");
      sql.append("     SERIAL_NO ,");
      sql.append("     BARCODE ,");
      sql.append("     ORGANIZE_ID ,");
      sql.append("     LIFE_TIME__DESC ");
      sql.append("    FROM         ");
      sql.append("    ERP_ONEWEB" + ".VW_ASSET ");
      sql.append("    WHERE        ");
      // Codes are joined with OR, one placeholder each. For three codes the clause is ASSET_CODE
      // =? OR ASSET_CODE =? OR ASSET_CODE =?, bound in list order below. An empty list leaves
      // WHERE with no condition, so the list must not be empty.
      if (assetcode.size() != 1) {
        for (int i = 0; i < assetcode.size(); i++) {
          if (i == 0) {
            sql.append("    ASSET_CODE =? ");
          } else {
            sql.append(" OR   ASSET_CODE =? ");
          }
        }
      } else {
        sql.append("    ASSET_CODE =? ");
      }
      String dSql = String.valueOf(sql);
      System.out.println("SQL SelectAsset_item---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      for (int i = 0; i < assetcode.size(); i++) {
        parameterIndex++;ps.setString(parameterIndex, assetcode.get(i));
      }
      rs = ps.executeQuery();
      while (rs.next())
      {
        AssetVM assetvm = new AssetVM();
        assetvm.setAsset_code(rs.getString("ASSET_CODE"));
        assetvm.setAsset_name(rs.getString("ASSET_NAME"));
        assetvm.setAsset_type__desc(rs.getString("ASSET_TYPE__DESC"));
        assetvm.setBrand__desc(rs.getString("BRAND__DESC"));
        assetvm.setModel__desc(rs.getString("MODEL__DESC"));
        assetvm.setBarcode(rs.getString("BARCODE"));
        assetvm.setSerial_no(rs.getString("SERIAL_NO"));
        assetvm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
        assetvm.setLife_time__desc(rs.getInt("LIFE_TIME__DESC"));
        assetvmList.add(assetvm);
      }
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
    this.logger.debug("-- [SelectAsset_item] - result Size : " + assetvmList.size());
    return assetvmList;
  }
  
  /**
   * For one repair, lists the vendor email, send subject and supplier id together with the name
   * and serial of each repaired asset, limited to the given asset codes. SERVICE_REPAIR links to
   * REPAIR_ITEM by repair id, and REPAIR_ITEM links to ASSET by asset code. DISTINCT removes
   * repeated combinations of the six selected columns.
   */
  public List<AssetEmailSendToVendorM> loadVendorDetail(int assetRepairId, List<String> AssetCode)
    throws Exception
  {
    System.out.println("-- Start [SelectAsset_item] - assetcode length: " + AssetCode.size());
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    List<AssetEmailSendToVendorM> sendToVendorList = new ArrayList();
    System.out.println("loadVendorDetail Dao");
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("    SELECT DISTINCT ");
      sql.append("			    	T3.ASSET_CODE, ");
      sql.append("			    	T1.VENDOR_EMAIL, ");
      sql.append("			        T1.SEND_SUBJECT, ");
      sql.append("			        T3.ASSET_NAME, ");
      sql.append("			        T3.SERIAL_NO, ");
      sql.append("			        T1.SUPPLIER_ID ");
      sql.append("		FROM       ERP_ONEWEB" + ".SERVICE_REPAIR   T1 ,				   ERP_ONEWEB" + ".REPAIR_ITEM       T2 ,                   ERP_ONEWEB" + ".ASSET            T3  ");
      sql.append("		WHERE       T1.ASSET_REPAIR_ID = T2.ASSET_REPAIR_ID   ");
      sql.append("		       AND  T2.ASSET_CODE = T3.ASSET_CODE    ");
      // The repair id is an int, so concatenating it puts only digits, and possibly a minus sign,
      // into the SQL text. The asset codes below are bound as parameters.
      sql.append("		       AND  T1.ASSET_REPAIR_ID= " + assetRepairId + "  ");
      // For the codes {A,B,C}, this builds AND T3.ASSET_CODE IN (? , ? , ?) from a first piece "IN
      // (? ,", middle pieces "? ," and a last piece "?)", then binds A, B and C in order. A single
      // code uses = ? instead. An empty list adds no filter and binds nothing, so every asset of
      // the repair is returned.
      if (AssetCode.size() != 1) {
        for (int i = 0; i < AssetCode.size(); i++) {
          if (AssetCode.size() == 1) {
            sql.append(" AND   T3.ASSET_CODE IN (? )");
          } else if (i == 0) {
            sql.append(" AND   T3.ASSET_CODE IN (? ,");
          } else if (i + 1 == AssetCode.size()) {
            sql.append(" ?) ");
          } else {
            sql.append(" ? ,");
          }
        }
      } else {
        sql.append(" AND   T3.ASSET_CODE =? ");
      }
      String dSql = String.valueOf(sql);
      System.out.println("SQL loadVendorDetail---> " + dSql);
      ps = conn.prepareStatement(dSql);
      int parameterIndex = 0;
      for (int i = 0; i < AssetCode.size(); i++) {
        parameterIndex++;ps.setString(parameterIndex, AssetCode.get(i));
      }
      rs = ps.executeQuery();
      while (rs.next())
      {
        AssetEmailSendToVendorM sendToVendorM = new AssetEmailSendToVendorM();
        sendToVendorM.setAsset_name(rs.getString("ASSET_NAME"));
        sendToVendorM.setSend_subject(rs.getString("SEND_SUBJECT"));
        sendToVendorM.setSerial_no(rs.getString("SERIAL_NO"));
        sendToVendorM.setVendor_email(rs.getString("VENDOR_EMAIL"));
        // SUPPLIER_ID is read with getInt, so a null supplier comes back as 0.
        sendToVendorM.setSupplier_id(rs.getInt("SUPPLIER_ID"));
        sendToVendorM.setAsset_code(rs.getString("ASSET_CODE"));
        sendToVendorList.add(sendToVendorM);
      }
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
    this.logger.debug("loadVendorDetail Result Return ==" + sendToVendorList.size());
    return sendToVendorList;
  }
  
  /**
   * Fetches the email template with the given content code into an AssetEmailContentM created
   * before the query. With no match, the caller gets that empty object rather than null. With
   * several matches, every field holds the values of the last row read.
   */
  public AssetEmailContentM loadformatEmail(String content_code)
    throws Exception
  {
    System.out.println("-- Start [loadformatEmail] - content_code : " + content_code);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String resultS = "";
    System.out.println("loadformatEmail Dao");
    AssetEmailContentM assetemailcontentm = new AssetEmailContentM();
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("  SELECT ");
      sql.append("     CONTENT_ID, ");
      sql.append("     REMINDER_ID,");
      sql.append("     CONTENT_CODE,");
      sql.append("     CONTENT_NAME,");
      sql.append("     MAIL_FROM,");
      sql.append("     MAIL_TO,");
      sql.append("     MAIL_CC,");
      sql.append("     SENDING_CHANNEL_TYPE,");
      sql.append("     SUBJECT,");
      sql.append("     CONTENT_DETAIL,");
      sql.append("     IS_ACTIVE,");
      sql.append("     ORGANIZE_ID,");
      sql.append("     CREATE_DATE,");
      sql.append("     CREATE_BY,");
      sql.append("     UPDATE_DATE,");
      sql.append("     UPDATE_BY");
      sql.append(" FROM");
      sql.append("    ERP_ONEWEB" + ".SERVICE_EMAIL_CONTENT  ");
      sql.append("  WHERE CONTENT_CODE =? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL loadformatEmail---> " + dSql);
      int parameterIndex = 0;
      ps = conn.prepareStatement(dSql);
      


      parameterIndex++;ps.setString(parameterIndex, content_code);
      
      rs = ps.executeQuery();
      while (rs.next())
      {
        assetemailcontentm.setContent_id(rs.getInt("CONTENT_ID"));
        assetemailcontentm.setReminder_id(rs.getInt("REMINDER_ID"));
        assetemailcontentm.setContent_code(rs.getString("CONTENT_CODE"));
        assetemailcontentm.setContent_name(rs.getString("CONTENT_NAME"));
        assetemailcontentm.setMail_from(rs.getString("MAIL_FROM"));
        assetemailcontentm.setMail_to(rs.getString("MAIL_TO"));
        assetemailcontentm.setMail_cc(rs.getString("MAIL_CC"));
        assetemailcontentm.setSending_channel_type(rs.getString("SENDING_CHANNEL_TYPE"));
        assetemailcontentm.setSubject(rs.getString("SUBJECT"));
        assetemailcontentm.setContent_detail(rs.getString("CONTENT_DETAIL"));
        assetemailcontentm.setIs_active(rs.getString("IS_ACTIVE"));
        assetemailcontentm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
        assetemailcontentm.setCreate_date(rs.getTimestamp("CREATE_DATE"));
        assetemailcontentm.setCreate_by(rs.getString("CREATE_BY"));
        assetemailcontentm.setUpdate_date(rs.getTimestamp("UPDATE_DATE"));
        assetemailcontentm.setUpdate_by(rs.getString("UPDATE_BY"));
      }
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
    this.logger.debug("loadformatEmail Result Return ==" + assetemailcontentm.getContent_code());
    return assetemailcontentm;
  }
  
  /**
   * For a product barcode, returns one HashMap per packing line joined to its delivery-sale item
   * and product, holding nine values as strings under their column names. The inner joins drop
   * packing lines that lack a matching delivery item or product. A barcode with no match gives an
   * empty Vector.
   */
  public Vector checkAmtProduct(String barcode)
    throws Exception
  {
    System.out.println("-- Start [checkAmtProduct] - barcode : " + barcode);
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    StringBuilder strResult = new StringBuilder();
    String resultS = "";
    System.out.println("checkAmtProduct Dao");
    Vector resultVec = new Vector();
    AssetEmailContentM assetemailcontentm = new AssetEmailContentM();
    try
    {
      conn = getConnection("jdbc/application");
      
      StringBuffer sql = new StringBuffer();
      sql.append("  SELECT  ");
      sql.append("        PACKING.*, ");
      sql.append("      PRODUCT.*, ");
      sql.append("    DELIVERY_SALE_ITEM.*  ");
      sql.append("  FROM  ");
      sql.append("      ERP_ONEWEB.PACKING  ");
      sql.append("  JOIN ERP_ONEWEB.DELIVERY_SALE_ITEM  ");
      sql.append("  ON  ");
      sql.append("      PACKING.ITEM_ORDER = DELIVERY_SALE_ITEM.REF_ITEM_ORDER  ");
      sql.append("  JOIN ERP_ONEWEB.PRODUCT  ");
      sql.append("  ON  ");
      sql.append("      PACKING.PRODUCT_ID = PRODUCT.PRODUCT_ID  ");
      // The barcode filter applies to PRODUCT, so every packing line of every product carrying
      // this barcode is returned.
      sql.append("    WHERE PRODUCT.BARCODE =? ");
      String dSql = String.valueOf(sql);
      System.out.println("SQL loadformatEmail---> " + dSql);
      int parameterIndex = 0;
      ps = conn.prepareStatement(dSql);
      


      parameterIndex++;ps.setString(parameterIndex, barcode);
      
      rs = ps.executeQuery();
      while (rs.next())
      {
        HashMap hash = new HashMap();
        // These values are the driver's getString text and may be null when the column is null in
        // the joined row.
        hash.put("PACKING_ID", rs.getString("PACKING_ID"));
        hash.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
        hash.put("PRODUCT_ID", rs.getString("PRODUCT_ID"));
        // The quantity is read with getInt and then turned into text, so a null quantity is stored
        // as "0" rather than as null.
        hash.put("PICKUP_QTY_AMT", String.valueOf(rs.getInt("PICKUP_QTY_AMT")));
        hash.put("ITEM_ORDER", rs.getString("ITEM_ORDER"));
        hash.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
        hash.put("REF_CODE", rs.getString("REF_CODE"));
        hash.put("BARCODE", rs.getString("BARCODE"));
        hash.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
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
    return resultVec;
  }
}
