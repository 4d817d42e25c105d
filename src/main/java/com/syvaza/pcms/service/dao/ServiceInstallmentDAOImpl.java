/*
 * Reads rent-contract data for one asset and generates monthly installment rows, both through
 * Oracle queries on the "jdbc/application" connection. getCont_asset joins the asset to its rent
 * contract, district and renter, adds an installment-amount total, and returns the fields as a
 * JSON object. getInstallment_MONTH expands a start month into a run of consecutive months. It
 * appends each month as an INSERT action for SERVICE_UNPAID_INSTALLMENT to the caller's vector,
 * continuing that vector's row numbering. Each method opens its own connection, wraps any failure
 * in PCMSException and closes the connection, result set and statement in finally.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Connection handling comes from ObjectDAO, and the only field is the static logger, so the
 * methods share no state and need no call order.
 */
public class ServiceInstallmentDAOImpl extends ObjectDAO implements ServiceInstallmentDAO {

  static Logger logger = Logger.getLogger(ServiceInstallmentDAOImpl.class);
  
	public String SetMonth(String month) {
    return null;
  }
    
    /**
     * Returns {"object": {...}} with seven text fields for the asset, or an empty JSON object when
     * no row matches; NVL turns missing values into 0 for the type columns and a space for the
     * texts.
     */
    @Override
    public JSONObject getCont_asset(String AssetCode) throws PCMSException {

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    JSONObject lastResult = new JSONObject();

    try {
      conn = getConnection("jdbc/application");
      
        StringBuilder sql = new StringBuilder();
        sql.append("select NVL(ASSET.ASSET_TYPE,0) AS ASSET_TYPE, ");
        sql.append("NVL(CONTRACT_RENT_FORM.CONT_RENT_NO,' ') AS CONT_RENT_NO, ");        
        sql.append("NVL(P_DISTRICT_CPB.DISTRICT_CPB_NAME,' ') AS DISTRICT_CPB_NAME, ");
        sql.append("NVL(CONTRACT_RENT_FORM.STATUS,' ') AS STATUS, ");
        sql.append("NVL(CONTRACT_RENT_FORM.CONTRACTRENT_TYPE,0) AS CONTRACTRENT_TYPE, ");
        sql.append("NVL(CONTRACT_FORM_RENTER.CUSTOMER_NAME, ' ') AS CUSTOMER_NAME, ");
        sql.append("(select NVL(SUM(CONTRACT_RENT_INSTALLMENT.INSTALLMENT_AMT),0) ");
        sql.append(" from CONTRACT_RENT_FORM ");
        sql.append("left join  CONTRACT_RENT_INSTALLMENT ");
        sql.append("on CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_INSTALLMENT.CONT_RENT_ID ");
        sql.append("left join M_STATUS ");
        sql.append("on CONTRACT_RENT_INSTALLMENT.STATUS = M_STATUS.STATUS_CODE ");
        sql.append("left join CONTRACT_RENT_ASSET ");
        sql.append("on CONTRACT_RENT_ASSET.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
        sql.append("left join ASSET ");
        sql.append("on ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
        // The sub-select totals INSTALLMENT_AMT over the asset's contract installments whose
        // status is FIN0103, with NVL giving 0 when none match; it depends only on the asset code,
        // so it is the same for every outer row.
        sql.append("where M_STATUS.STATUS_CODE = 'FIN0103' and ASSET.ASSET_CODE = ?) AS INSTALLMENT_AMT ");   
        sql.append("from ASSET ");
        sql.append("left join P_DISTRICT_CPB ");
        sql.append("on P_DISTRICT_CPB.DISTRICT_CPB = ASSET.DISTRICT_CPB ");
        sql.append("left join CONTRACT_RENT_ASSET ");
        sql.append("on ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
        sql.append("left join CONTRACT_RENT_FORM ");
        sql.append("on CONTRACT_RENT_ASSET.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
        sql.append("left join CONTRACT_RENT_INSTALLMENT ");
        sql.append("on  CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_INSTALLMENT.CONT_RENT_ID ");
        sql.append("left join CONTRACT_FORM_RENTER ");
        sql.append("on CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID ");
        sql.append("left join P_RENT_TYPE ");
        sql.append("on CONTRACT_FORM_RENTER.RENT_TYPE = P_RENT_TYPE.RENT_TYPE ");
        // Because these tests sit in WHERE, rows where the left joins found no renter of type
        // RT002 are dropped, so an asset without such a contract yields no row.
        sql.append("where P_RENT_TYPE.RENT_TYPE = 'RT002' AND "+" ASSET.ASSET_CODE = ?");     


      String dSql = sql.toString();
      System.out.println("dSql = "+dSql);

      ps = conn.prepareStatement(dSql);
      // the asset code is used both in the sub-select and in the outer filter
      ps.setString(1, AssetCode);
      ps.setString(2, AssetCode);

      rs = ps.executeQuery();

      ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

      // One map is filled in place for every row, so when the joins return several rows, such as
      // one per installment, the values of the last row read are returned.
      HashMap<String, String> result = new HashMap<String, String>();
      while (rs.next()) {
        result.put("ASSET_TYPE", rs.getString("ASSET_TYPE"));
        result.put("CONT_RENT_NO", rs.getString("CONT_RENT_NO"));
        result.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
        result.put("STATUS", rs.getString("STATUS"));
        result.put("INSTALLMENT_AMT", rs.getString("INSTALLMENT_AMT"));
        result.put("CONTRACTRENT_TYPE", rs.getString("CONTRACTRENT_TYPE"));
        result.put("CUSTOMER_NAME", rs.getString("CUSTOMER_NAME"));
        lastResult.put("object", result);
      }

    } catch (Exception e) {
      logger.fatal(e);
      // Any SQL or driver error reaches the caller only as a PCMSException carrying its message.
      throw new PCMSException(e.getLocalizedMessage());
    } finally {
      try {
        // closeConnection receives whatever was opened, including nulls when an earlier step
        // failed; an exception thrown here replaces one already leaving the try block.
        closeConnection(conn, rs, ps);
      } catch (Exception ex) {
        logger.fatal("ERROR", ex);
        throw new PCMSException(ex.getLocalizedMessage());
      }
    }

    return lastResult;
  }



/**
 * Generates num consecutive monthly installments starting at month MONTH_TYPE of year YEAR_TYPE,
 * appends them to storeActionList and returns that same vector; begin is the installment number of
 * the first generated row.
 */
@Override
public Vector getInstallment_MONTH(int begin,int num,String INSTALLMENT_TYPE,String INSTALLMENT_NAME,String INSTALLMENT_AMT,String Remark,String MONTH_TYPE,String YEAR_TYPE,Vector storeActionList) throws PCMSException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    HashMap<String, HashMap> keyHashmap = new HashMap<String, HashMap>();
    HashMap<String, HashMap> keyTable = new HashMap<String, HashMap>();
    try {
      conn = getConnection("jdbc/application");

      StringBuilder sql = new StringBuilder();
      // Placeholders 1 to 4 echo the caller's name, amount, remark and type onto every row, and
      // placeholder 5 is the start date, so the setString calls below must keep this order.
      sql.append("SELECT ROWNUM ROW_NO, M.INSTALLMENT_NO,to_char(M.START_DATE,'MMyyyy') INSTALLMENT_DATE,? AS INSTALLMENT_NAME,? AS INSTALLMENT_AMT,? AS REMARK, ");
      sql.append(" ? AS INSTALLMENT_TYPE ");
      sql.append(" FROM ( SELECT LEVEL INSTALLMENT_NO, ");
      // LEVEL runs from 1 to num and ADD_MONTHS rolls over year ends: with num = 3 and MONTH_TYPE
      // "11", INSTALLMENT_DATE comes out as 11, 12 and then 01 of the next year.
      sql.append("TRUNC(ADD_MONTHS(START_DATE,LEVEL-1)) START_DATE, ");
      sql.append(" TRUNC(ADD_MONTHS(START_DATE,LEVEL))-1 END_DATE, ");
      sql.append(" TO_CHAR(ADD_MONTHS(START_DATE,LEVEL-1),'YYYY') YEAR ");
      sql.append(" FROM (SELECT to_date(?,'ddMMyyyy') START_DATE FROM DUAL) ");
      sql.append(" CONNECT BY LEVEL <= "+num);
      sql.append(" )M ");
      sql.append(" ORDER BY M.START_DATE ");
      logger.debug(sql);
      String dSql = sql.toString();


      System.out.println("dSql = "+dSql);

      ps = conn.prepareStatement(dSql);
      // bound as text so a null argument still reads back as "null"
      ps.setString(1, String.valueOf(INSTALLMENT_NAME));
      ps.setString(2, String.valueOf(INSTALLMENT_AMT));
      ps.setString(3, String.valueOf(Remark));
      ps.setString(4, String.valueOf(INSTALLMENT_TYPE));
      // The format is ddMMyyyy, so MONTH_TYPE must be two digits and YEAR_TYPE four; MONTH_TYPE
      // "03" gives "0103" followed by the year, the first day of that month.
      ps.setString(5, "01"+MONTH_TYPE+YEAR_TYPE);
      rs = ps.executeQuery();
      HashMap<String, String> result = new HashMap<String, String>();
      // Numbering continues from the vector's size: with 5 entries present, new rows get ROW_NO 6,
      // 7 and so on, while an empty vector uses the query's ROWNUM from 1.
      int rowNo = storeActionList.size();

      while (rs.next()) {
          // Fresh maps per row keep each vector entry separate; reusing them would make every
          // appended entry show the last row.
          result = new HashMap<String, String>();
          keyTable = new HashMap<String, HashMap>();

          keyHashmap = new HashMap<String, HashMap>();
              if (rowNo > 0) {
                      rowNo++;
                          result.put("ROW_NO",Integer.toString(rowNo));
                  } else {
                          result.put("ROW_NO",rs.getString("ROW_NO"));
                  }
          

          // INSTALLMENT_NO counts from begin, not from LEVEL: begin 4 with num 3 gives 4, 5 and 6.
          result.put("INSTALLMENT_NO", Integer.toString(begin));
          begin++;
          result.put("INSTALLMENT_DATE", rs.getString("INSTALLMENT_DATE"));
          result.put("INSTALLMENT_NAME" ,rs.getString("INSTALLMENT_NAME"));
          result.put("INSTALLMENT_AMT" ,rs.getString("INSTALLMENT_AMT"));
          result.put("INSTALLMENT_TYPE", rs.getString("INSTALLMENT_TYPE"));
          result.put("REMARK", rs.getString("REMARK"));

          
          keyTable.put("SERVICE_UNPAID_INSTALLMENT", result);
          // Each entry has the shape {"INSERT": {"SERVICE_UNPAID_INSTALLMENT": row}}, an action
          // key, then a table key, then the row's column values.
          keyHashmap.put("INSERT", keyTable);
          logger.debug("Data in Row >>>>>" + keyHashmap.toString());
          storeActionList.add(keyHashmap);
      }

  } catch (Exception e) {
      logger.fatal(e);
      throw new PCMSException(e.getLocalizedMessage());
    } finally {
      try {
        closeConnection(conn, rs, ps);
      } catch (Exception ex) {
        logger.fatal("ERROR", ex);
        throw new PCMSException(ex.getLocalizedMessage());
      }
    }

    // Rows are added to the caller's vector in place, so if an exception occurs partway, the rows
    // already added stay in it.
    return storeActionList;
  }
}
