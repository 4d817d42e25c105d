/*
 * Copies every record stored under one asset code into a new asset code, table by table, using
 * Oracle INSERT ... SELECT statements on a JDBC connection that the caller supplies.
 * SaveAssetModel drives the copy. It calls the per-table methods in a fixed sequence, first the
 * ASSET-family tables and then the PROPERTY-family tables, and passes each one the same source
 * code, target code, user name and connection. Each method reads the rows whose ASSET_CODE equals
 * the source code and writes them back with ASSET_CODE set to the target code. It also sets the
 * creator and updater to the user name and both dates to SYSDATE, and where a table has a
 * generated ID column it takes a fresh sequence value per row. None of the methods commits, rolls
 * back or closes the connection, so whoever owns it decides whether the copied rows are kept. Any
 * failure is logged and rethrown as a PCMSException carrying only the original message.
 */
package com.syvaza.pcms.asset.dao;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Extends ObjectDAO, whose closeConnection releases each statement. Apart from its logger it holds
 * no state, so one instance can run copies for different asset codes one after another.
 */
public class AssetItemDAOImpl extends ObjectDAO implements AssetItemDAO
{
  /**
   * The logger is named after the runtime class, so output from a subclass carries the subclass
   * name rather than this one.
   */
  Logger logger = Logger.getLogger(getClass());
  /**
   * Copies the asset under mainCode into copyCode across the asset and property tables, running
   * one INSERT ... SELECT per table. The same connection is used for every step and is neither
   * committed nor closed here, so all the inserted rows share the caller's transaction handling.
   */
  public void SaveAssetModel(String mainCode,String copyCode, String userName, Connection conn) throws PCMSException 
  {
	  // Each step throws PCMSException on failure, which stops the sequence at that point. Rows
	  // inserted by earlier steps stay pending on the connection until the caller commits or rolls
	  // back.
	  createTableASSET(mainCode,copyCode,userName,conn);
	  createTableASSET_ADDRESS(mainCode,copyCode,userName,conn);
	  createTableASSET_ASSIGNMENT(mainCode,copyCode,userName,conn);
	  createTableASSET_ESTIMATE_USABLE(mainCode,copyCode,userName,conn);
	  createTableASSET_METERIAL(mainCode,copyCode,userName,conn);
	  createTableASSET_PORTION(mainCode,copyCode,userName,conn);
	  createTableASSET_PRICE(mainCode,copyCode,userName,conn);
	  createTableASSET_TAX(mainCode,copyCode,userName,conn);
	  createTableASSET_TUMBON(mainCode,copyCode,userName,conn);
	  createTableASSET_USABILITY(mainCode,copyCode,userName,conn);
	  createTableASSET_WITHHOLD(mainCode,copyCode,userName,conn);
	  createTableASSET_ZONE_BUILDING(mainCode,copyCode,userName,conn);
	  
	  // The PROPERTY-family copies start only after all ASSET-family copies have returned
	  // normally. If any earlier step throws, none of these run.
	  createTablePROPERTY_BUILDING(mainCode,copyCode,userName,conn);
	  createTablePROPERTY_FLOOR(mainCode,copyCode,userName,conn);
	  createTablePROPERTY_GENERAL_SPACE(mainCode,copyCode,userName,conn);
	  createTablePROPERTY_LAND(mainCode,copyCode,userName,conn);
	  createTablePROPERTY_MARKET(mainCode,copyCode,userName,conn);
	  createTablePROPERTY_ROOM(mainCode,copyCode,userName,conn);
  }


  /**
   * Copies the main ASSET row of mainCode under copyCode. Unlike every other copy method here, it
   * binds five parameters instead of four, because the STATUS column gets a value looked up at run
   * time instead of the source row's status. REGISTER_STATUS, ASSET_NO and REGISTER_DATE are
   * written as null, so the copy starts without them while the other descriptive columns are
   * carried over unchanged.
   */
  public void createTableASSET(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET ");
			   SQL.append(" (ASSET_CODE,ASSET_NAME,ASSET_TYPE,ORGANIZE_ID,IS_ASSET_SET,IS_SPARE_PART,");
			   SQL.append(" SERIAL_NO,DESCRIPTION,BARCODE,IMAGE_PRODUCT,BRAND_CODE,MODEL_CODE,COLOR,");
			   SQL.append(" COUNTRY_ORIGINAL,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,LIFE_TIME,");
			   SQL.append(" OWNER_SHIP,STATUS,KEYWORD_SEARCH,YEAR_OF_PRODUCT,CONTRACT_ID,BRANCH_ID,");
			   SQL.append(" PURCHASE_ORDER_NO,PRODUCT_ID,RECEIPT_ITEM_ID,PICTURE,COST_CENTER,MA_FLAG,");
			   SQL.append(" DISTRICT_CPB,COMMUNITY_CODE,PROJECT_CODE,COMMONWEAL_CODE,REGISTER_STATUS,");
			   SQL.append(" GIS_CODE,ASSET_NO,LAYER_CODE,REQUEST_DATE,SERVICE_REQ_ID,BUILDING_DATE,");
			   SQL.append(" REGISTER_DATE,ZONE_CODE,IS_CONTRACT)");
			   SQL.append(" SELECT ?,ASSET_NAME,ASSET_TYPE,ORGANIZE_ID,IS_ASSET_SET,IS_SPARE_PART,");
			   SQL.append(" SERIAL_NO,DESCRIPTION,BARCODE,IMAGE_PRODUCT,BRAND_CODE,MODEL_CODE,COLOR,");
			   // CREATE_DATE and UPDATE_DATE both take SYSDATE, the database clock when the
			   // statement runs, not the dates stored on the source row.
			   SQL.append(" COUNTRY_ORIGINAL,?,SYSDATE,?,SYSDATE,LIFE_TIME,");
			   SQL.append(" OWNER_SHIP,?,KEYWORD_SEARCH,YEAR_OF_PRODUCT,CONTRACT_ID,BRANCH_ID,");
			   SQL.append(" PURCHASE_ORDER_NO,PRODUCT_ID,RECEIPT_ITEM_ID,PICTURE,COST_CENTER,MA_FLAG,");
			   // The literal nulls fill the REGISTER_STATUS, ASSET_NO and REGISTER_DATE positions.
			   // The SELECT list must keep exactly the count and order of the INSERT column list,
			   // or values land in the wrong columns.
			   SQL.append(" DISTRICT_CPB,COMMUNITY_CODE,PROJECT_CODE,COMMONWEAL_CODE,null,");
			   SQL.append(" GIS_CODE,null,LAYER_CODE,REQUEST_DATE,SERVICE_REQ_ID,BUILDING_DATE,");
			   SQL.append(" null,ZONE_CODE,IS_CONTRACT ");
			   // If no row has ASSET_CODE equal to mainCode, the SELECT yields nothing and zero
			   // rows are inserted without any error. Oracle evaluates the SELECT against the
			   // table as it stood when the statement began, so rows added by this same statement
			   // are not read back, even when copyCode equals mainCode.
			   SQL.append(" FROM ASSET WHERE ASSET_CODE = ? ");
			   // The logged text still shows question-mark placeholders; the bound values,
			   // including the user name, do not appear in the log.
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   // STATUS comes from UpdateWorkFlowAndStatus, read with key ASSET_SAVE and then
			   // STATUS_ACTION. The lookup runs after the statement is prepared, so if it throws,
			   // the catch below wraps the error and the finally block still hands the statement
			   // to closeConnection.
			   UpdateWorkFlowAndStatus update = new UpdateWorkFlowAndStatus();
	           String status = update.get("ASSET_SAVE").get("STATUS_ACTION");
	           // Parameters bind top to bottom: 1 is ASSET_CODE in the SELECT list, 2 is
	           // CREATE_BY, 3 is UPDATE_BY, 4 is STATUS and 5 is the WHERE filter. For example,
	           // with mainCode A100, copyCode A200 and user u1, the row read by ASSET_CODE = A100
	           // is written back with ASSET_CODE A200 and u1 as both creator and updater.
	           ps.setString(index++, copyCode);
   		   	   ps.setString(index++, userName);
   		   	   ps.setString(index++, userName);
   		   	   ps.setString(index++, status);
	           ps.setString(index++, mainCode);
			   // The returned row count is discarded, so the caller cannot tell a copy of zero
			   // rows from a copy of one or many.
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      // The full stack trace is logged here because the new PCMSException receives only the
	      // localized message, not the original exception as its cause.
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          // closeConnection, inherited from ObjectDAO, is given only the statement, so the
          // Connection passed in stays open for the remaining copy steps. ps is still null at this
          // point if prepareStatement threw.
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          // A failure while releasing the statement is logged and rethrown in the same way as a
          // failure during the insert.
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies every ASSET_ADDRESS row of mainCode under copyCode, keeping BUILDING_CODE and all
   * address fields. No generated ID column appears in this statement, so each copied row differs
   * from its source only in ASSET_CODE and the four audit columns.
   */
  public void createTableASSET_ADDRESS(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_ADDRESS ");
			   SQL.append(" (ASSET_CODE,ADDRESS_NO,ADDRESS_1,ADDRESS_2,FLOOR_NO,SOI,ROAD,TUMBON,AUMPHUR,PROVINCE_CODE,");
			   SQL.append(" ZIPCODE,REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,BUILDING_CODE)");
			   SQL.append(" SELECT ?,ADDRESS_NO,ADDRESS_1,ADDRESS_2,FLOOR_NO,SOI,ROAD,TUMBON,AUMPHUR,PROVINCE_CODE,");
			   // CREATE_BY and UPDATE_BY both receive the same user name, so the copy records one
			   // person as both creator and last updater.
			   SQL.append(" ZIPCODE,REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE,BUILDING_CODE");
			   SQL.append(" FROM ASSET_ADDRESS WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   // The four placeholders bind in this order: the new ASSET_CODE, CREATE_BY,
			   // UPDATE_BY, then the source code in the WHERE clause. Every copy method after the
			   // ASSET one uses this same order.
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies assignment rows with ASSIGN_SEQ, START_DATE, END_DATE and IS_ACTIVE unchanged. For
   * example, a source asset with three assignment rows, one of them active, yields three new rows
   * under copyCode with the same single row active.
   */
  public void createTableASSET_ASSIGNMENT(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_ASSIGNMENT ");
			   SQL.append(" (ASSET_CODE,ASSIGN_SEQ,ASSIGN_DATE,ASSIGN_TYPE,ASSIGN_BY,ASSIGN_ROLE,START_DATE,END_DATE,");
			   SQL.append(" IS_ACTIVE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ORIGINAL_ROLE,WORKING_ROLE)");
			   SQL.append(" SELECT ?,ASSIGN_SEQ,ASSIGN_DATE,ASSIGN_TYPE,ASSIGN_BY,ASSIGN_ROLE,START_DATE,END_DATE,");
			   SQL.append(" IS_ACTIVE,ORGANIZE_ID,?,SYSDATE,?,SYSDATE,ORIGINAL_ROLE,WORKING_ROLE");
			   SQL.append(" FROM ASSET_ASSIGNMENT WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies usable-life estimate rows. ESTIMATE_YEAR_ID is listed before ASSET_CODE and is filled
   * from a sequence instead of being copied from the source row.
   */
  public void createTableASSET_ESTIMATE_USABLE(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_ESTIMATE_USABLE ");
			   SQL.append(" (ESTIMATE_YEAR_ID,ASSET_CODE,USABLE_YEAR,ESTIMATE_USER,ESTIMATE_ROLE,");
			   SQL.append(" CURRENT_AGE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ESTIMATE_DATE)");
			   // NEXTVAL fills the first column and is not a placeholder, so the first question
			   // mark is still ASSET_CODE. Oracle evaluates NEXTVAL once per selected row, so two
			   // source rows advance the sequence twice, for example to 501 and 502, and each copy
			   // gets its own ID.
			   SQL.append(" SELECT ASSET_ESTIMATE_USABLE_ID_SEQ.NEXTVAL,?,USABLE_YEAR,ESTIMATE_USER,ESTIMATE_ROLE,");
			   SQL.append(" CURRENT_AGE,ORGANIZE_ID,?,SYSDATE,?,SYSDATE,ESTIMATE_DATE");
			   SQL.append(" FROM ASSET_ESTIMATE_USABLE WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           // The WHERE filter is the fourth bound value, which restricts the copy to rows of
	           // the source asset only.
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies material rows and gives each one a fresh ASSET_METERIAL_ID from its sequence.
   * METERIAL_CODE, METERIAL_TYPE, MATERIAL_NUMBER and REMARK are carried over unchanged.
   */
  public void createTableASSET_METERIAL(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_METERIAL ");
			   SQL.append(" (ASSET_METERIAL_ID,ASSET_CODE,METERIAL_CODE,METERIAL_TYPE,MATERIAL_NUMBER,");
			   SQL.append(" REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ASSET_METERIAL_ID_SEQ.NEXTVAL,?,METERIAL_CODE,METERIAL_TYPE,MATERIAL_NUMBER,");
			   SQL.append(" REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM ASSET_METERIAL WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies PORTION_MAIN and PORTION_SUB pairs, giving each copied row a new ASSET_PORTION_ID. A
   * source asset with no portion rows inserts nothing here and the sequence continues.
   */
  public void createTableASSET_PORTION(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_PORTION ");
			   SQL.append(" (ASSET_PORTION_ID,ASSET_CODE,PORTION_MAIN,PORTION_SUB,");
			   SQL.append(" ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ASSET_PORTION_ID_SEQ.NEXTVAL,?,PORTION_MAIN,PORTION_SUB,");
			   SQL.append(" ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM ASSET_PORTION WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies price rows with EFFECTIVE_DATE, EXPIRED_DATE, IS_ACTIVE and ACCOUNT_TRAN_ID as they
   * are, so the copy inherits the same validity windows and active flags as the source.
   */
  public void createTableASSET_PRICE(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_PRICE ");
			   SQL.append(" (ASSET_PRICE_ID,ASSET_CODE,ZONE,AREA,MEASURE_TYPE,PRICE_UNIT,TOTAL_PRICE,");
			   SQL.append(" RENTAL_PRICE,EFFECTIVE_DATE,EXPIRED_DATE,IS_ACTIVE,ORGANIZE_ID,CREATE_BY,");
			   SQL.append(" CREATE_DATE,UPDATE_BY,UPDATE_DATE,ESTIMATECOST_TYPE,WORK_ROLE,ACCOUNT_TRAN_ID,REMARK)");
			   // ASSET_PRICE_ID is drawn from ASSET_PRICE_DOCUMENT_ID_SEQ, the sequence named in
			   // this SELECT, once per copied row.
			   SQL.append(" SELECT ASSET_PRICE_DOCUMENT_ID_SEQ.NEXTVAL,?,ZONE,AREA,MEASURE_TYPE,PRICE_UNIT,TOTAL_PRICE,");
			   SQL.append(" RENTAL_PRICE,EFFECTIVE_DATE,EXPIRED_DATE,IS_ACTIVE,ORGANIZE_ID,?,");
			   SQL.append(" SYSDATE,?,SYSDATE,ESTIMATECOST_TYPE,WORK_ROLE,ACCOUNT_TRAN_ID,REMARK");
			   SQL.append(" FROM ASSET_PRICE WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies tax rows with a new ASSET_TAX_ID per row. ZONE comes last in both the column list and
   * the SELECT list, and the two lists must stay aligned by position.
   */
  public void createTableASSET_TAX(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_TAX ");
			   SQL.append(" (ASSET_TAX_ID,ASSET_CODE,AREA,ESTIMATECOST_TYPE,MEASURE_TYPE,");
			   SQL.append(" PRICE_UNIT,TOTAL_PRICE,RENTAL_PRICE,EFFECTIVE_DATE,EXPIRED_DATE,IS_ACTIVE,");
			   SQL.append(" ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ZONE)");
			   SQL.append(" SELECT ASSET_TAX_ID_SEQ.NEXTVAL,?,AREA,ESTIMATECOST_TYPE,MEASURE_TYPE,");
			   SQL.append(" PRICE_UNIT,TOTAL_PRICE,RENTAL_PRICE,EFFECTIVE_DATE,EXPIRED_DATE,IS_ACTIVE,");
			   SQL.append(" ORGANIZE_ID,?,SYSDATE,?,SYSDATE,ZONE");
			   SQL.append(" FROM ASSET_TAX WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies the location rows including IS_MAIN, so whichever row is flagged main for mainCode is
   * also flagged main for copyCode.
   */
  public void createTableASSET_TUMBON(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_TUMBON ");
			   SQL.append(" (ASSET_TUMBON_ID,ASSET_CODE,TUMBON_CODE,AUMPHUR_CODE,PROVINCE_CODE,");
			   SQL.append(" ZIPCODE,IS_MAIN,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ASSET_TUMBON_ID_SEQ.NEXTVAL,?,TUMBON_CODE,AUMPHUR_CODE,PROVINCE_CODE,");
			   SQL.append(" ZIPCODE,IS_MAIN,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM ASSET_TUMBON WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies usability rows, including BUSINESS_TYPE, BUSINESS_NAME, ASSIGN_ROLE and the effective
   * and expiry dates, giving each one a new ASSET_USABILITY_ID.
   */
  public void createTableASSET_USABILITY(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_USABILITY ");
			   SQL.append(" (ASSET_USABILITY_ID,ASSET_CODE,USABILITY_TYPE,BUSINESS_TYPE,BUSINESS_NAME,ORGANIZE_ID,");
			   SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ASSIGN_ROLE,EFFECTIVE_DATE,EXPIRED_DATE,REMARK)");
			   SQL.append(" SELECT ASSET_USABILITY_ID_SEQ.NEXTVAL,?,USABILITY_TYPE,BUSINESS_TYPE,BUSINESS_NAME,ORGANIZE_ID,");
			   SQL.append(" ?,SYSDATE,?,SYSDATE,ASSIGN_ROLE,EFFECTIVE_DATE,EXPIRED_DATE,REMARK");
			   SQL.append(" FROM ASSET_USABILITY WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies withhold rows with their EFFECTIVE_DATE, EXPIRED_DATE and WORK_ROLE unchanged. Each row
   * gets an ID from ASSET_WITHHOLD_ID_SEQ.
   */
  public void createTableASSET_WITHHOLD(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_WITHHOLD ");
			   SQL.append(" (ASSET_WITHHOLD_ID,ASSET_CODE,EFFECTIVE_DATE,EXPIRED_DATE,WORK_ROLE,");
			   SQL.append(" REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ASSET_WITHHOLD_ID_SEQ.NEXTVAL,?,EFFECTIVE_DATE,EXPIRED_DATE,WORK_ROLE,");
			   SQL.append(" REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM ASSET_WITHHOLD WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  /**
   * Copies zone and building rows with new ZONE_BUILDING_IDs. ZONE_ASSET_CODE is copied as it is
   * and is not remapped; only ASSET_CODE takes copyCode.
   */
  public void createTableASSET_ZONE_BUILDING(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ASSET_ZONE_BUILDING ");
			   SQL.append(" (ZONE_BUILDING_ID,ASSET_CODE,ZONE_ASSET_CODE,DIRECTION_TYPE,BUILDING_NAME,");
			   SQL.append(" BUILDING_TYPE,ADDRESS,FLOOR_NUMBER,SPACE_AMOUNT,AREA_AMOUNT,ORGANIZE_ID,");
			   SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,LOCATION_TYPE)");
			   SQL.append(" SELECT ASSET_ZONE_BUILDING_ID_SEQ.NEXTVAL,?,ZONE_ASSET_CODE,DIRECTION_TYPE,BUILDING_NAME,");
			   SQL.append(" BUILDING_TYPE,ADDRESS,FLOOR_NUMBER,SPACE_AMOUNT,AREA_AMOUNT,ORGANIZE_ID,");
			   SQL.append(" ?,SYSDATE,?,SYSDATE,LOCATION_TYPE");
			   SQL.append(" FROM ASSET_ZONE_BUILDING WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Action Plan
  public void createTableACTION_PLAN(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies the ACTION_PLAN rows tied to mainCode under copyCode, with new ACTION_PLAN_IDs
		// and the same codes, names, man-day figures and ORGANIZE_ID. It takes the same four
		// arguments and uses the same binding order as the other copy methods.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO ACTION_PLAN ");
			   SQL.append(" (ACTION_PLAN_ID,ASSET_CODE,STRATEGIC_ID,ACTION_PLAN_CODE,ACTION_PLAN_NAME,STRATEGIC,MIS_DOMAIN,");
			   SQL.append(" PROJECT_SIZE,OBJECTIVE,PROJECT_MANAGER,STAKEHOLDER,INSOURCE_MANDAY,OUTSOURCE_MANDAY,");
			   SQL.append(" TOTAL_MANDAY,UPLIFT,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   // ACTION_PLAN_CODE and STRATEGIC_ID are copied unchanged, so the source and the
			   // copy carry the same plan code under different asset codes.
			   SQL.append(" SELECT ACTION_PLAN_ID_SEQ.NEXTVAL,?,STRATEGIC_ID,ACTION_PLAN_CODE,ACTION_PLAN_NAME,STRATEGIC,MIS_DOMAIN,");
			   SQL.append(" PROJECT_SIZE,OBJECTIVE,PROJECT_MANAGER,STAKEHOLDER,INSOURCE_MANDAY,OUTSOURCE_MANDAY,");
			   SQL.append(" TOTAL_MANDAY,UPLIFT,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM ACTION_PLAN WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - Building
  public void createTablePROPERTY_BUILDING(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies building details, including BUILDING_CODE, BUILDING_VALUE, REGISTER_ASSET_DATE
		// and REGISTER_FAD_DATE. None of these are cleared, unlike the ASSET copy, which writes
		// null for its own REGISTER_DATE.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_BUILDING ");
			   SQL.append(" (ASSET_CODE,BUILDING_NAME,BUILDING_TYPE,FLOOR_NUMBER,ROOM_NUMBER,SPACE_NUMBER,CAVERN_NUMBER,");
			   SQL.append(" IS_CONSERVATION,REGISTER_ASSET_DATE,REGISTER_FAD_DATE,BUILDING_DATE,BUILDING_REMARK,");
			   SQL.append(" BUILDING_IMPORTANT,SURVEY_LAST_DATE,ESTIMATE_YEAR,ESTIMATE_DATE,BUILDING_VALUE,IS_METER,");
			   SQL.append(" IS_WATER,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,IS_METERIALWOOD,BUILDING_CODE,CONSTRUCT_AREA)");
			   SQL.append(" SELECT ?,BUILDING_NAME,BUILDING_TYPE,FLOOR_NUMBER,ROOM_NUMBER,SPACE_NUMBER,CAVERN_NUMBER,");
			   SQL.append(" IS_CONSERVATION,REGISTER_ASSET_DATE,REGISTER_FAD_DATE,BUILDING_DATE,BUILDING_REMARK,");
			   SQL.append(" BUILDING_IMPORTANT,SURVEY_LAST_DATE,ESTIMATE_YEAR,ESTIMATE_DATE,BUILDING_VALUE,IS_METER,");
			   // IS_METERIALWOOD, BUILDING_CODE and CONSTRUCT_AREA come last, matching the order
			   // at the end of the INSERT column list.
			   SQL.append(" IS_WATER,ORGANIZE_ID,?,SYSDATE,?,SYSDATE,IS_METERIALWOOD,BUILDING_CODE,CONSTRUCT_AREA");
			   SQL.append(" FROM PROPERTY_BUILDING WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - Floor
  public void createTablePROPERTY_FLOOR(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies per-floor rows. Each dimension value travels with its unit-type column, so a
		// row's WIDTH_NUMBER and WIDTH_TYPE stay paired in the copy.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_FLOOR ");
			   SQL.append(" (ASSET_CODE,FLOOR_NO,FLOOR_NUMBER,ROOM_NUMBER,BUILDING_NAME,WIDTH_NUMBER,WIDTH_TYPE,");
			   SQL.append(" LENGTH_NUMBER,LENGTH_TYPE,HEIGHT_NUMBER,HEIGHT_TYPE,AREA_NUMBER,BUILDING_DATE,");
			   SQL.append(" ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ?,FLOOR_NO,FLOOR_NUMBER,ROOM_NUMBER,BUILDING_NAME,WIDTH_NUMBER,WIDTH_TYPE,");
			   SQL.append(" LENGTH_NUMBER,LENGTH_TYPE,HEIGHT_NUMBER,HEIGHT_TYPE,AREA_NUMBER,BUILDING_DATE,");
			   SQL.append(" ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM PROPERTY_FLOOR WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - General_Space
  public void createTablePROPERTY_GENERAL_SPACE(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies general-space rows, SPACE_NO and ADVERTISE_TYPE included, without generating any
		// ID. Every column except ASSET_CODE and the audit fields matches its source row.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_GENERAL_SPACE ");
			   SQL.append(" (ASSET_CODE,SPACE_NO,SPACE_NAME,ADVERTISE_TYPE,WIDTH_NUMBER,WIDTH_TYPE,LENGTH_NUMBER,");
			   SQL.append(" LENGTH_TYPE,HEIGHT_NUMBER,HEIGHT_TYPE,AREA_NUMBER,BUILDING_DATE,ESTIMATE_AGE,");
			   SQL.append(" ESTIMATE_DATE,REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ?,SPACE_NO,SPACE_NAME,ADVERTISE_TYPE,WIDTH_NUMBER,WIDTH_TYPE,LENGTH_NUMBER,");
			   SQL.append(" LENGTH_TYPE,HEIGHT_NUMBER,HEIGHT_TYPE,AREA_NUMBER,BUILDING_DATE,ESTIMATE_AGE,");
			   SQL.append(" ESTIMATE_DATE,REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM PROPERTY_GENERAL_SPACE WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - Land
  public void createTablePROPERTY_LAND(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies land records with DEED_TYPE, DEED_NO, BOOK_NO, PAGE_NO, LAND_NO and the
		// RAI_NUMBER, NGAN_NUMBER and SQW_NUMBER columns unchanged.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_LAND ");
			   SQL.append(" (ASSET_CODE,DEED_TYPE,DEED_NO,BOOK_NO,PAGE_NO,PORTION,LAND_NUMBER,SURVEYPAGE_NUMBER,");
			   SQL.append(" RAI_NUMBER,NGAN_NUMBER,SQW_NUMBER,LAND_AMT,IS_BLIND,DESCRIPTION,ORGANIZE_ID,");
			   SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,LAND_NO)");
			   SQL.append(" SELECT ?,DEED_TYPE,DEED_NO,BOOK_NO,PAGE_NO,PORTION,LAND_NUMBER,SURVEYPAGE_NUMBER,");
			   SQL.append(" RAI_NUMBER,NGAN_NUMBER,SQW_NUMBER,LAND_AMT,IS_BLIND,DESCRIPTION,ORGANIZE_ID,");
			   SQL.append(" ?,SYSDATE,?,SYSDATE,LAND_NO");
			   SQL.append(" FROM PROPERTY_LAND WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - Market
  public void createTablePROPERTY_MARKET(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies market booth rows keyed in the data by BOOTH_NO, along with MARKET_NAME and the
		// area columns, under copyCode.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_MARKET ");
			   SQL.append(" (ASSET_CODE,BOOTH_NO,MARKET_NAME,BOOTH_NUMBER,RAI_NUMBER,NGAN_NUMBER,SQW_NUMBER,AREA_NUMBER,");
			   SQL.append(" BUILDING_DATE,ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			   SQL.append(" SELECT ?,BOOTH_NO,MARKET_NAME,BOOTH_NUMBER,RAI_NUMBER,NGAN_NUMBER,SQW_NUMBER,AREA_NUMBER,");
			   SQL.append(" BUILDING_DATE,ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ORGANIZE_ID,?,SYSDATE,?,SYSDATE");
			   SQL.append(" FROM PROPERTY_MARKET WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
  //Property - Room
  public void createTablePROPERTY_ROOM(String mainCode,String copyCode,String userName, Connection conn) throws PCMSException
	{
		// Copies room rows, ROOM_TYPE included, and is the last step SaveAssetModel calls. When
		// this method returns normally, every statement in that sequence has run without error.
		PreparedStatement ps = null;
		try
		{
			   StringBuilder SQL = new StringBuilder("");
			   SQL.append(" INSERT INTO PROPERTY_ROOM ");
			   SQL.append(" (ASSET_CODE,ROOM_NO,FLOOR_NO,WIDTH_NUMBER,WIDTH_TYPE,LENGTH_NUMBER,LENGTH_TYPE,");
			   SQL.append(" HEIGHT_NUMBER,HEIGHT_TYPE,BUILDING_DATE,AREA_NUMBER,ORGANIZE_ID,CREATE_BY,");
			   SQL.append(" CREATE_DATE,UPDATE_BY,UPDATE_DATE,ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ROOM_TYPE)");
			   SQL.append(" SELECT ?,ROOM_NO,FLOOR_NO,WIDTH_NUMBER,WIDTH_TYPE,LENGTH_NUMBER,LENGTH_TYPE,");
			   SQL.append(" HEIGHT_NUMBER,HEIGHT_TYPE,BUILDING_DATE,AREA_NUMBER,ORGANIZE_ID,?,");
			   SQL.append(" SYSDATE,?,SYSDATE,ESTIMATE_AGE,ESTIMATE_DATE,REMARK,ROOM_TYPE");
			   SQL.append(" FROM PROPERTY_ROOM WHERE ASSET_CODE = ? ");
			   logger.debug("SQL "+SQL);
			   ps = conn.prepareStatement(SQL.toString());
			   int index = 1;
			   ps.setString(index++, copyCode);
		   	   ps.setString(index++, userName);
		   	   ps.setString(index++, userName);
	           ps.setString(index++, mainCode);
			   // As in every other step, the insert runs on the caller's connection and is not
			   // committed here.
			   ps.executeUpdate();
		}
		catch (Exception e)
	    {
	      logger.fatal("ERROR",e);
	      throw  new PCMSException(e.getLocalizedMessage()); 
	    }
		finally
        {
         try
         {
          closeConnection(ps);
         }catch(Exception e1)
         {
          logger.fatal("ERROR",e1);
          throw  new PCMSException(e1.getLocalizedMessage()); 
         }
        }
	}
  
}
