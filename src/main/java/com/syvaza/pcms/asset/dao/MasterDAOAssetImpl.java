/*
 * Runs lookups against the ERP_ONEWEB tables for the asset module. It reads bank and structure
 * names, officer structure codes, district lists, asset numbers, contract and customer ids,
 * approvers, document groups and a rent settlement summary. Each method takes its own connection
 * from the inherited getConnection under the name "jdbc/application", builds its SQL in a buffer
 * and binds any arguments to positional placeholders. It copies the result set into a String, map
 * or Vector, then commits and closes everything in a finally block. No method changes shared
 * state, so they can be called in any order. Failures are logged and the default or partly filled
 * result is returned instead of an exception.
 */
package com.syvaza.pcms.asset.dao;

import com.syvaza.pcms.model.ContractRentM;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDAOAssetImpl extends ConnectionService implements MasterDAOAsset {

    private static Logger logger = Logger.getLogger(MasterDAOAssetImpl.class);
    protected String schemaName = "ERP_ONEWEB";
    protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
    protected String schemaLocal = "EAF_MASTER";
    protected Date today = new Date();

    /**
     * Returns BANK_NAME_TH of the first P_BANK row with this bank code. The result is "" when
     * nothing matches or the query fails, and null when the matched column itself is null.
     */
    @Override
    public String getBankName(String bank_code) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT BANK_NAME_TH  FROM ERP_ONEWEB.P_BANK  ");
            sql.append(" WHERE BANK_CODE = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                // The block-local counter fixes the placeholder order; this query has one ?, so
                // only index 1 is set.
                int parameterIndex = 1;
                ps.setString(parameterIndex++, bank_code);

            }
            rs = ps.executeQuery();
            // Only the first row is read; any further rows with the same BANK_CODE are ignored.
            if (rs.next()) {

                result = rs.getString("BANK_NAME_TH");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            // Any exception, from getting the connection through reading the row, is logged by
            // message only and the current result is returned. The finally block still runs before
            // that return.
            logger.error(e.getMessage());
            return result;
        } finally {
            // Commit runs even though only a SELECT was issued. Each cleanup step sits in its own
            // try, so one failing step does not skip the closes after it. For example, rs is still
            // null when prepareStatement threw, and the exception from rs.close() is absorbed by
            // its empty catch.
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Returns the name of the level-2 structure linked to the officer with this user name. The
     * result is "" when no officer row matches or on error.
     */
    @Override
    public String getStructName(String userName) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT B.STRUCTURE_NAME ");
            sql.append(" FROM ERP_ONEWEB.COMPANY_OFFICER A  ");
            sql.append(" LEFT JOIN ERP_ONEWEB.COMPANY_STRUCTURE B  ");
            // Because the level test is part of the ON clause, an officer whose structure is not
            // level 2 still yields a row, with a null STRUCTURE_NAME. In that case the method
            // returns null rather than "".
            sql.append(" ON A.STRUCTURE_CODE = B.STRUCTURE_CODE AND B.STRUCTURE_LEVEL = 2 ");
            sql.append(" WHERE A.USER_NAME = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, userName);

            }
            rs = ps.executeQuery();
            if (rs.next()) {

                result = rs.getString("STRUCTURE_NAME");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Builds the comma-joined triple SUB_1,SUB_2,SUB_3 for the officer whose OFFICER_ID equals the
     * argument. The parts are the reference of the officer's structure, the structure code itself,
     * and the code of a structure whose STRUCTURE_REFERENCE points back to it.
     */
    @Override
    public String getStrucAll(String complainID) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT B.STRUCTURE_REFERENCE AS SUB_1,B.STRUCTURE_CODE      AS SUB_2,C.STRUCTURE_CODE      AS SUB_3,A.OFFICER_ID ");
            sql.append(" FROM ERP_ONEWEB.COMPANY_OFFICER A  ");
            sql.append(" LEFT JOIN ERP_ONEWEB.COMPANY_STRUCTURE B  ");
            sql.append(" ON A.STRUCTURE_CODE = B.STRUCTURE_CODE ");
            sql.append(" LEFT JOIN ERP_ONEWEB.COMPANY_STRUCTURE C  ");
            sql.append(" ON B.STRUCTURE_CODE = C.STRUCTURE_REFERENCE ");
            sql.append(" WHERE A.OFFICER_ID = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, complainID);

            }
            rs = ps.executeQuery();
            if (rs.next()) {
                // String concatenation turns SQL nulls into the text "null". For example, a
                // structure with no child gives "R1,S1,null". When several children exist, only
                // the first returned row is used, and the query sets no order.
                result = rs.getString("SUB_1") + "," + rs.getString("SUB_2") + "," + rs.getString("SUB_3");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Draws the next value of SERVICE_REQ_ID_SEQ from DUAL and returns it as a String, or "" on
     * error. Every call advances the sequence even if the caller discards the value, so the
     * numbers handed out can have gaps.
     */
    @Override
    public String getSubjectNo() throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT SERVICE_REQ_ID_SEQ.NEXTVAL FROM DUAL ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            // There are no placeholders, so nothing is bound before execution.
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();
            if (rs.next()) {

                result = rs.getString("NEXTVAL");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Totals the receive amounts for one rental contract number within an organisation and splits
     * them by bad-debt type code. The returned map holds A, B and C for codes BDT003, BDT004 and
     * BDT005, TOTAL over every grouped row, and DETAIL, a Vector with one map per grouped row.
     */
    @Override
    public HashMap summaryAllDept(String org_id, String cont_rent_no, String cont_id) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap result = new HashMap();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            // ROWNUM is taken in the outer select so that SEQ follows the inner ORDER BY on
            // CREATE_DATE. Taken inside, it would number rows before they were sorted.
            sql.append("  SELECT ROWNUM AS SEQ, CONTRACT_RENT_FORM.* FROM(  ");
            sql.append("  \tSELECT");
            sql.append("  \t    CONTRACT_RENT_FORM.CONT_RENT_NO        AS CONT_RENT_NO__DESC,");
            sql.append("  \t    CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME AS CUSTOMER_ID__DESC,");
            sql.append("  \t    ASSET.ASSET_NO           AS ASSET_NO__DESC,");
            sql.append("   ASSET.GIS_CODE           AS GIS_CODE,");
            sql.append("    P_DISTRICT_CPB.DISTRICT_CPB_NAME       AS DISTRICT_CPB__DESC,");
            sql.append("  COMPANY_STRUCTURE.STRUCTURE_NAME       AS STRUCTURE_CODE__DESC,");
            // NVL turns missing receive amounts into 0, so a group whose rows have no receive item
            // sums to 0 rather than null.
            sql.append("  SUM(NVL(RECEIVE_ITEM.RECEIVE_AMT,0)) AS I,");
            sql.append("  CASE WHEN RECEIVE_ITEM.CURRENCY = 'THB' THEN '???' END AS G ");
            sql.append("  ,APPLICATION_CONTRACT.CONT_RENT_ID ");
            sql.append("  ,APPLICATION_CONTRACT.CREATE_DATE ");
            sql.append("   ,APPLICATION_CONTRACT.CREATE_BY");
            sql.append("   ,APPLICATION_CONTRACT.UPDATE_DATE,");
            sql.append("    APPLICATION_CONTRACT.UPDATE_BY");
            sql.append("      ,APPLICATION_CONTRACT.ORGANIZE_ID");
            sql.append("     ,APPLICATION_CONTRACT.APPLICATION_ID");
            sql.append("  ,M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_NAME");
            sql.append("  ,P_BADDEBT_TYPE.BADDEBT_TYPE");
            sql.append("  ,P_BADDEBT_TYPE.BADDEBT_NAME");
            sql.append("  FROM  ERP_ONEWEB.APPLICATION_CONTRACT ");
            sql.append("  LEFT JOIN ERP_ONEWEB.CONTRACT_RENT_FORM ON  APPLICATION_CONTRACT.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.CONTRACT_FORM_RENTER ON CONTRACT_FORM_RENTER.CONT_RENT_ID = APPLICATION_CONTRACT.CONT_RENT_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.CUSTOMER_INFO ON  CONTRACT_FORM_RENTER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.CONTRACT_RENT_ASSET ON CONTRACT_RENT_ASSET.CONT_RENT_ID = APPLICATION_CONTRACT.CONT_RENT_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.ASSET ON CONTRACT_RENT_ASSET.ASSET_CODE = ASSET.ASSET_CODE");
            sql.append("  LEFT JOIN ERP_ONEWEB.COMPANY_OFFICER ON COMPANY_OFFICER.USER_NAME = CONTRACT_RENT_FORM.CREATE_BY");
            sql.append("  LEFT JOIN ERP_ONEWEB.COMPANY_STRUCTURE ON COMPANY_OFFICER.STRUCTURE_CODE = COMPANY_STRUCTURE.STRUCTURE_CODE");
            sql.append("  LEFT JOIN ERP_ONEWEB.P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB");
            // Receive items are matched on UNIQUE_ID against the contract id, so a contract with
            // several items fans out into several rows before grouping. Items that differ in
            // currency, account transaction or bad-debt type end up in separate groups, and so in
            // separate DETAIL entries.
            sql.append("  LEFT JOIN ERP_ONEWEB.RECEIVE_ITEM ON APPLICATION_CONTRACT.CONT_RENT_ID = RECEIVE_ITEM.UNIQUE_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.M_ACCOUNT_TRANSACTION ON RECEIVE_ITEM.ACCOUNT_TRAN_ID = M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_ID");
            sql.append("  LEFT JOIN ERP_ONEWEB.P_BADDEBT_TYPE ON P_BADDEBT_TYPE.BADDEBT_TYPE = M_ACCOUNT_TRANSACTION.BAD_DEBT_TYPE ");
            // The WHERE clause holds two placeholders before the optional third, so binding order
            // is fixed: org_id first, cont_rent_no second, then cont_id only when present.
            sql.append("  WHERE APPLICATION_CONTRACT.ORGANIZE_ID= ? AND CONTRACT_RENT_FORM.CONT_RENT_NO= ?");
            // A null or empty cont_id leaves out the CONT_RENT_ID filter, so every contract under
            // that org_id and cont_rent_no is summed.
            boolean hasContId = !"".equals(cont_id) && cont_id != null;
            if(hasContId){
                sql.append(" AND APPLICATION_CONTRACT.CONT_RENT_ID = ?");
            }
            // Each non-aggregated column in the select list must also appear here. Adding a
            // selected column means adding it to this list too, and that splits the groups
            // further.
            sql.append("  GROUP BY CONTRACT_RENT_FORM.CONT_RENT_NO, CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME, ASSET.ASSET_NO, ASSET.GIS_CODE, P_DISTRICT_CPB.DISTRICT_CPB_NAME, COMPANY_STRUCTURE.STRUCTURE_NAME, RECEIVE_ITEM.CURRENCY,APPLICATION_CONTRACT.CONT_RENT_ID ,APPLICATION_CONTRACT.CREATE_DATE ,APPLICATION_CONTRACT.CREATE_BY,APPLICATION_CONTRACT.UPDATE_DATE,APPLICATION_CONTRACT.UPDATE_BY ,APPLICATION_CONTRACT.ORGANIZE_ID,APPLICATION_CONTRACT.APPLICATION_ID, M_ACCOUNT_TRANSACTION.ACCOUNT_TRAN_NAME ,P_BADDEBT_TYPE.BADDEBT_NAME ,P_BADDEBT_TYPE.BADDEBT_TYPE ");
            sql.append("  ORDER BY  APPLICATION_CONTRACT.CREATE_DATE ASC");
            sql.append("  )CONTRACT_RENT_FORM ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>-------------").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, org_id);
                ps.setString(parameterIndex++, cont_rent_no);
                // Binding this value when its placeholder was not appended would set an index past
                // the last ?, and the statement would fail.
                if (hasContId) {
                    ps.setString(parameterIndex++, cont_id);
                }
            }
            rs = ps.executeQuery();
            // The totals are float, so they carry float rounding. For example, adding 0.1f ten
            // times gives 1.0000001, not 1.0.
            float badDebt_total = 0, offictPay_total = 0, offictReceive_total = 0, total = 0;
            Vector vBadDebt = new Vector();
            while (rs.next()) {
                String debt_type = rs.getString("BADDEBT_TYPE");
                float amt = rs.getFloat("I");
                // Rows whose type is none of the three codes, including rows with a null
                // BADDEBT_TYPE, still add to TOTAL. For example, 100 (BDT003), 40 (BDT005) and 25
                // (no type) give A=100, B=0, C=40 and TOTAL=165.
                if("BDT003".equals(debt_type)){ //ลูกหนี้เสีย
                    badDebt_total +=amt;
                }else if("BDT004".equals(debt_type)){//เจ้าหนี้จ่ายคืน
                    offictPay_total += amt;
                }else if("BDT005".equals(debt_type)){ //เจ้าหนี้รับเงินเกิน
                    offictReceive_total +=amt;
                }
                total +=amt; 
                // Each DETAIL entry keeps the row's SEQ, account transaction name, amount and
                // bad-debt name, in the order of the query.
                HashMap hDebt = new HashMap();
                hDebt.put("SEQ", rs.getInt("SEQ"));
                hDebt.put("ACCOUNT_TRAN_NAME", rs.getString("ACCOUNT_TRAN_NAME"));
                hDebt.put("AMT", rs.getFloat("I"));
                hDebt.put("BADDEBT_NAME", rs.getString("BADDEBT_NAME"));
                vBadDebt.add(hDebt);
            }
            // The values are stored as boxed Float, so callers must cast them to Float, not
            // Double.
            result.put("A", badDebt_total);
            result.put("B", offictPay_total);
            result.put("C", offictReceive_total);
            result.put("TOTAL", total);
            result.put("DETAIL", vBadDebt);
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());
            return result;

        } catch (Exception e) {
            // On failure the map is returned empty, because A, B, C, TOTAL and DETAIL are only put
            // after the loop finishes; callers reading those keys get null.
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
    }

    /**
     * Lists ASSET_NO and GIS_CODE for every ASSET row whose ASSET_NO equals the argument, one map
     * per row. The table name carries no schema, so it resolves against the connection's default
     * schema, unlike the ERP_ONEWEB-qualified queries.
     */
    @Override
    public Vector<HashMap> getAssetByNo(String ASSETNO) throws MasterDAOAssetException{
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    HashMap result = new HashMap();
    Vector<HashMap> vStore = new Vector<HashMap>();
    try {
        conn = this.getConnection("jdbc/application");
        StringBuilder SQL = new StringBuilder("");
        SQL.append(" SELECT * ");
        SQL.append(" FROM ASSET ");
        SQL.append(" WHERE ASSET_NO = ? ");
        logger.debug(new StringBuilder().append("SQL ").append(SQL).toString());
        int index = 1;
        ps = conn.prepareStatement(SQL.toString());
        ps.setString(index++, ASSETNO);
        rs = ps.executeQuery();
        while (rs.next()) {
            HashMap hmData = new HashMap();
            hmData.put("ASSET_NO", rs.getString("ASSET_NO"));
            hmData.put("GIS_CODE", rs.getString("GIS_CODE"));
            logger.debug(new StringBuilder().append(" results hmData >>>").append(hmData).toString());
            vStore.add(hmData);
        }

        logger.debug(new StringBuilder().append("result>>>").append(result).toString());
        return vStore;
    } catch (Exception e) {
        logger.error(e.getMessage());
        // A failure partway through the loop returns the maps added so far.
        return vStore;
    } finally {
        try {
            if (conn != null) {
                conn.commit();
            }
        } catch (Exception e) {
        }
        try {
            rs.close();
        } catch (Exception e) {
        }
        try {
            ps.close();
        } catch (Exception e) {
        }
        try {
            if (conn != null) {
                conn.close();
            }
            conn = null;
        } catch (Exception e) {
        }
        rs = null;
        ps = null;
        conn = null;
    }
}
    
/**
 * Returns a Vector of maps, each holding CODE and NAME from one M_AUMPHUR row of the given
 * province. An unknown province gives an empty Vector, and entries come in whatever order the
 * database returns, since there is no ORDER BY.
 */
@Override
    public Vector getAumPhurFilterByProvince(String provinceCode) throws MasterDAOAssetException {
          Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector vResult = new Vector();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT AUMPHUR_CODE,AUMPHUR_NAME FROM  M_AUMPHUR ");
            sql.append(" WHERE PROVINCE_CODE = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>getAumPhurFilterByProvince>>").append(dSql).toString());
            logger.debug(new StringBuilder().append("Condition Value>>>getAumPhurFilterByProvince>>").append(provinceCode).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++,provinceCode );

            }
            rs = ps.executeQuery();
            while (rs.next()) {
            	HashMap hData = new HashMap();
				hData.put("CODE", rs.getString("AUMPHUR_CODE"));
				hData.put("NAME", rs.getString("AUMPHUR_NAME"));
                vResult.add(hData);				
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
            // Entries already added before a failure stay in the returned Vector.
            return vResult;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return vResult;
    }
    
    
 /**
  * Returns the same CODE/NAME shape from M_TUMBON, filtered on AUMPHUR_CODE. The CODE of an entry
  * from getAumPhurFilterByProvince is the value this method matches on, so the two calls chain.
  */
 @Override
    public Vector getTumBonFilterByAumPhur(String aumPhur) throws MasterDAOAssetException {
          Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector vResult = new Vector();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT TUMBON_CODE,TUMBON_NAME FROM  M_TUMBON ");
            sql.append(" WHERE AUMPHUR_CODE = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>getTumBonFilterByAumPhur>>").append(dSql).toString());
            logger.debug(new StringBuilder().append("Condition Value>>>getTumBonFilterByAumPhur>>").append(aumPhur).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++,aumPhur );

            }
            rs = ps.executeQuery();
            while (rs.next()) {
            	HashMap hData = new HashMap();
				hData.put("CODE", rs.getString("TUMBON_CODE"));
				hData.put("NAME", rs.getString("TUMBON_NAME"));
                vResult.add(hData);				
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
            return vResult;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return vResult;
    }

  
/**
 * Returns a map with STRUCTURE_CODE and STRUCTURE_NAME of the officer's structure, or an empty map
 * if there is none.
 */
@Override
 public HashMap getStructureDataFieterByUSerLogin(String userName) throws MasterDAOAssetException {
          Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap hResult = new HashMap();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            // Here STRUCTURE_LEVEL = 2 sits in the WHERE clause, which discards rows the LEFT JOIN
            // produced without a level-2 structure. An officer at another level therefore gets an
            // empty map here, while getStructName returns null for the same officer.
            sql.append(" SELECT  COMPANY_STRUCTURE.STRUCTURE_CODE,COMPANY_STRUCTURE.STRUCTURE_NAME FROM COMPANY_OFFICER  LEFT JOIN  COMPANY_STRUCTURE ON COMPANY_OFFICER.STRUCTURE_CODE=COMPANY_STRUCTURE.STRUCTURE_CODE  WHERE STRUCTURE_LEVEL = 2 AND COMPANY_OFFICER.USER_NAME = ?");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>getStructureDataFieterByUSerLogin>>").append(dSql).toString());
            logger.debug(new StringBuilder().append("Condition Value>>>getStructureDataFieterByUSerLogin>>").append(userName).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++,userName );

            }
            rs = ps.executeQuery();
            if (rs.next()) {
            	hResult.put("STRUCTURE_CODE", rs.getString("STRUCTURE_CODE"));
				hResult.put("STRUCTURE_NAME", rs.getString("STRUCTURE_NAME"));
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
            return hResult;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return hResult;
    }

    
    /**
     * Maps an ASSET_CODE to its ASSET_NO from the schema-less ASSET table. It returns the first
     * match, or "" when there is no row or on error.
     */
    @Override
    public String getAssetNo(String assetCode) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT ASSET_NO FROM ASSET WHERE ASSET_CODE = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            ps.setString(1, assetCode);
            rs = ps.executeQuery();
            if (rs.next()) {

                result = rs.getString("ASSET_NO");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }
    
     /**
      * Joins every P_MAPPING_DOCUMENT row of the objective type into one string of ":"-prefixed
      * "type,description" pairs.
      */
     @Override
     public String getGroupDocument(String objCode) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT A.DOCUMENT_TYPE, A.DESCRIPTION ");
            sql.append(" FROM ERP_ONEWEB.P_MAPPING_DOCUMENT A  ");
            sql.append(" WHERE A.OBJECTIVE_TYPE = ?  ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, objCode);

            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // Each pair is prefixed with ":". For example, rows (D1, Deed) and (D2, Plan) give
                // ":D1,Deed:D2,Plan", and splitting that on ":" yields an empty first element. No
                // rows gives "". A null column appears as the text "null".
                result += ":" + rs.getString("DOCUMENT_TYPE") + "," + rs.getString("DESCRIPTION");
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Finds an approver for an amount. It takes M_RANGE_ASSET rows with the given ROLE whose
     * START_VALUE to FINISH_VALUE range contains total, then follows USER_ROLE to the officers
     * holding that role.
     */
    @Override
    public Vector getAssetApprover(double total, String role) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector result = new Vector();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT c.OFFICER_NAME ,c.USER_NAME FROM M_RANGE_ASSET m JOIN USER_ROLE u ON m.ROLE = u.ROLE_ID ");
            sql.append(" JOIN COMPANY_OFFICER c on u.USER_NAME = c.USER_NAME ");
            sql.append(" WHERE ? >= m.START_VALUE AND ? <= m.FINISH_VALUE AND m.ROLE = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            // the total is checked against both ends of the range
            ps.setDouble(1, total);
            // Both bounds are inclusive. For example, a total of 10000 matches a range of 10000 to
            // 100000, and so does a total of 100000.
            ps.setDouble(2, total);
            ps.setString(3, role);
            rs = ps.executeQuery();
            // Only the first match is added, as "USER_NAME&OFFICER_NAME", so the Vector holds zero
            // or one element. Which officer comes first is not fixed when several share the role.
            if (rs.next()) {

                result.add(rs.getString("USER_NAME") + "&" + rs.getString("OFFICER_NAME"));
            }

            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

 
   /**
    * Loads return-asset rows for a set of contract numbers and returns them as ContractRentM
    * objects. key must be a Vector of maps that each hold a String under CONT_RENT_NO.
    */
   @Override
 public Vector getDataSaveArea(Vector key) throws MasterDAOAssetException {
          Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector<ContractRentM> vResult = new Vector<ContractRentM> ();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            
              // One ? is generated per key entry. For example, three entries build " WHERE
              // CONTRACT_RENT_FORM.CONT_RENT_NO IN ( ? ,  ? ,  ?)". An empty key gives "IN ()",
              // which the database rejects, so the error path returns an empty Vector.
              String condition =" WHERE CONTRACT_RENT_FORM.CONT_RENT_NO IN (";
               for(int i = 0;i<key.size();i++){
                      condition += " ?";
                        if(i+1 < key.size()){
                            condition +=" , ";
                        }
               }
               
            condition +=")";
            
            sql.append(" SELECT ROWNUM, RETURN_ASSET.* FROM ( ");
            sql.append("     SELECT DISTINCT RETURN_ASSET.PERIOD_DATE , RETURN_ASSET.RETURN_DATE , RETURN_ASSET.PROPERTY_STATUS_TYPE , RETURN_ASSET.PENALTY_AMT, ");
            sql.append("     ASSET.ASSET_NAME ,P_DISTRICT_CPB.DISTRICT_CPB_NAME , CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME , CONTRACT_RENT_FORM.CONT_RENT_NO, ");
            sql.append("     APPLICATION_CONTRACT.APPLICATION_ID,APPLICATION_CONTRACT.CONT_RENT_ID ,APPLICATION_CONTRACT.ORGANIZE_ID,'' as A, '' as B ");
            sql.append("     FROM  ERP_ONEWEB.APPLICATION_CONTRACT ");
            // RETURN_ASSET is LEFT JOINed, so an application with no return record still appears,
            // with null period, return date, status and penalty.
            sql.append("     LEFT JOIN ERP_ONEWEB.RETURN_ASSET ON RETURN_ASSET.APPLICATION_ID = APPLICATION_CONTRACT.APPLICATION_ID ");
            sql.append("     LEFT JOIN ERP_ONEWEB.APPLICATION_ASSET ON APPLICATION_ASSET.APPLICATION_ID = APPLICATION_CONTRACT.APPLICATION_ID ");
            sql.append("     LEFT JOIN ERP_ONEWEB.ASSET ON APPLICATION_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
            sql.append("     LEFT JOIN ERP_ONEWEB.P_DISTRICT_CPB ON P_DISTRICT_CPB.DISTRICT_CPB = ASSET.DISTRICT_CPB ");
            sql.append("     LEFT JOIN ERP_ONEWEB.CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE  = CONTRACT_RENT_ASSET.ASSET_CODE ");
            sql.append("     LEFT JOIN ERP_ONEWEB.CONTRACT_RENT_FORM ON APPLICATION_CONTRACT.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
            sql.append("     LEFT JOIN ERP_ONEWEB.CONTRACT_FORM_RENTER ON CONTRACT_FORM_RENTER.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
            // DISTINCT in the inner select removes the duplicate rows that the chain of joins can
            // produce for the same contract and asset.
            sql.append(condition);
            sql.append(" )RETURN_ASSET ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>getAumPhurFilterByProvince>>----------------------------").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                // Values are bound in the same order and count as the generated placeholders, so
                // the two always match.
                for(int i = 0;i<key.size();i++){
                    // An element that is not a HashMap, or a CONT_RENT_NO value that is not a
                    // String, raises ClassCastException. That exception ends in the catch below,
                    // and the method returns an empty Vector.
                    HashMap hData = (HashMap)key.get(i);
                    String rent_no = (String)hData.get("CONT_RENT_NO");
                    ps.setString(parameterIndex++, rent_no);
                }
            }
            rs = ps.executeQuery();
            while (rs.next()) {
            	ContractRentM Cmodel = new ContractRentM();
                           Cmodel.setAPPLICATION_ID(rs.getString("APPLICATION_ID"));
                           Cmodel.setASSET_NAME(rs.getString("ASSET_NAME"));
                           Cmodel.setCONT_RENT_ID(rs.getString("CONT_RENT_ID"));
                           Cmodel.setCONT_RENT_NO(rs.getString("CONT_RENT_NO"));
                           Cmodel.setCUSTOMER_FULLNAME(rs.getString("CUSTOMER_FULLNAME"));
                           Cmodel.setDISTRICT_CPB_NAME(rs.getString("DISTRICT_CPB_NAME"));
                           Cmodel.setORGANIZE_ID(rs.getString("ORGANIZE_ID"));
                           // PENALTY_AMT is read as BigDecimal, so its exact decimal value is
                           // kept. RETURN_DATE comes back as java.sql.Date, and PERIOD_DATE is
                           // taken as text.
                           Cmodel.setPENALTY_AMT(rs.getBigDecimal("PENALTY_AMT"));
                           Cmodel.setPERIOD_DATE(rs.getString("PERIOD_DATE"));
                           Cmodel.setRETURN_DATE(rs.getDate("RETURN_DATE"));
                           Cmodel.setPROPERTY_STATUS_TYPE(rs.getString("PROPERTY_STATUS_TYPE"));    
                    vResult.add(Cmodel);			
            }

        } catch (Exception e) {
            // Models built before a failure stay in the returned Vector.
            logger.error(e.getMessage());
            return vResult;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return vResult;
    }

    /**
     * Returns the distinct CUSTOMER_IDs of renters on any contract that includes the asset code
     * assetID. DISTINCT spans customer and asset code, but the filter fixes the asset code, so
     * each customer appears once.
     */
    @Override
    public Vector getCustomerID(String serviceReq, String assetID) throws MasterDAOAssetException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector result = new Vector();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT DISTINCT CONTRACT_FORM_RENTER.CUSTOMER_ID,CONTRACT_RENT_ASSET.ASSET_CODE ");
            sql.append(" FROM ERP_ONEWEB.CONTRACT_RENT_ASSET   ");
            sql.append(" JOIN ERP_ONEWEB.CONTRACT_FORM_RENTER   ");
            sql.append(" ON CONTRACT_RENT_ASSET.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID  ");
            sql.append(" WHERE  CONTRACT_RENT_ASSET.ASSET_CODE = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, assetID);

            }
            rs = ps.executeQuery();
            while (rs.next()) {

                result.add(rs.getString("CUSTOMER_ID"));
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Lists the distinct CONT_RENT_IDs of contracts that hold the asset. The inner JOIN with
     * CONTRACT_RENT_FORM drops asset links whose contract has no form row.
     */
    @Override
    public Vector getContractID(String assetID) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector result = new Vector();
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT DISTINCT B.CONT_RENT_ID ");
            sql.append(" FROM ERP_ONEWEB.CONTRACT_RENT_ASSET  A ");
            sql.append(" JOIN ERP_ONEWEB.CONTRACT_RENT_FORM B  ");
            sql.append(" ON A.CONT_RENT_ID = B.CONT_RENT_ID ");
            sql.append(" WHERE  A.ASSET_CODE = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, assetID);

            }
            rs = ps.executeQuery();
            while (rs.next()) {

                result.add(rs.getString("CONT_RENT_ID"));
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Finds RENT_OBJECTIVE_TYPE for the assets mapped to a service request. It goes from
     * SERVICE_MAPPING_ASSET to CONTRACT_RENT_ASSET by asset code, then through
     * APPLICATION_CONTRACT to FORM_CONTRACT.
     */
    @Override
    public String getOldRentObj(String serviceID) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT DISTINCT C.RENT_OBJECTIVE_TYPE ");
            sql.append(" FROM ERP_ONEWEB.CONTRACT_RENT_ASSET  A ");
            sql.append(" JOIN ERP_ONEWEB.APPLICATION_CONTRACT B  ");
            sql.append(" ON A.CONT_RENT_ID = B.CONT_RENT_ID ");
            sql.append(" JOIN ERP_ONEWEB.FORM_CONTRACT C  ");
            sql.append(" ON B.APPLICATION_ID = C.APPLICATION_ID");
            sql.append(" JOIN ERP_ONEWEB.SERVICE_MAPPING_ASSET D  ");
            sql.append(" ON A.ASSET_CODE = D.ASSET_CODE ");
            sql.append(" WHERE  D.SERVICE_REQ_ID = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, serviceID);

            }
            rs = ps.executeQuery();
            // If the assets carry several distinct types, only the first returned row is used, and
            // the query sets no order.
            if (rs.next()) {
                result = rs.getString("RENT_OBJECTIVE_TYPE");
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Returns the officer's own STRUCTURE_CODE with no level filter, unlike getStructName and
     * getStructureDataFieterByUSerLogin, which look only at level 2. The result is "" when the
     * user name has no officer row.
     */
    @Override
    public String getStructureFirst(String userName) throws MasterDAOAssetException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT A.STRUCTURE_CODE ");
            sql.append(" FROM ERP_ONEWEB.COMPANY_OFFICER A ");
            sql.append(" WHERE A.USER_NAME = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, userName);

            }
            rs = ps.executeQuery();
            if (rs.next()) {
                result = rs.getString("STRUCTURE_CODE");
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Returns ASSIGN_ROLE from the ASSET_ASSIGNMENT of an asset mapped to the service request. The
     * SERVICE_REQUEST join only requires that the request exists.
     */
    @Override
    public String getStructureLast(String serviceID) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT C.ASSIGN_ROLE ");
            sql.append(" FROM ERP_ONEWEB.SERVICE_REQUEST  A ");
            sql.append(" JOIN ERP_ONEWEB.SERVICE_MAPPING_ASSET B  ");
            sql.append(" ON A.SERVICE_REQ_ID = B.SERVICE_REQ_ID ");
            sql.append(" JOIN ERP_ONEWEB.ASSET_ASSIGNMENT C  ");
            sql.append(" ON C.ASSET_CODE = B.ASSET_CODE ");
            sql.append(" WHERE  A.SERVICE_REQ_ID = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, serviceID);

            }
            rs = ps.executeQuery();
            // When the request maps several assets, or an asset has several assignments, the first
            // row wins, in no set order.
            if (rs.next()) {
                result = rs.getString("ASSIGN_ROLE");
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

    /**
     * Answers "Y" when at least one SERVICE_APPOINTMENT row exists for the service request and ""
     * otherwise. A failed query also gives "", so callers cannot tell an error from no
     * appointment.
     */
    @Override
    public String getAppointMentService(String serviceID) throws MasterDAOAssetException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.getConnection("jdbc/application");
            StringBuffer sql = new StringBuffer("");
            logger.debug("<<Start SQL>>");
            sql.append(" SELECT A.* ");
            sql.append(" FROM ERP_ONEWEB.SERVICE_APPOINTMENT  A ");
            sql.append(" WHERE  A.SERVICE_REQ_ID = ? ");
            String dSql = String.valueOf(sql);
            logger.debug(new StringBuilder().append("SQL>>>").append(dSql).toString());
            ps = conn.prepareStatement(dSql);
            {
                int parameterIndex = 1;
                ps.setString(parameterIndex++, serviceID);

            }
            rs = ps.executeQuery();
            // None of the selected columns are read; only whether a first row exists matters.
            if (rs.next()) {
                result = "Y";
            }
            logger.debug(new StringBuilder().append("result>>>").append(result).toString());

        } catch (Exception e) {
            logger.error(e.getMessage());
            return result;
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            rs = null;
            ps = null;
            conn = null;
        }
        return result;
    }

}
