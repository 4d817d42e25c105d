/*
 * Looks up application details with JDBC. Each method borrows a connection from ObjectDAO's
 * getConnection, runs one parameterized SELECT, copies selected columns of the matching row into a
 * string map, and wraps that map under the key "object" in a JSONObject. When no row matches, the
 * returned JSONObject is empty, so callers must check for "object" before reading it. Any failure,
 * including one while closing resources, is logged and rethrown as PCMSException carrying only the
 * message.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class InsureGetApplicationDAOImpl extends ObjectDAO implements InsureGetApplicationDAO {

    /**
     * The logger is created for ServiceInstallmentDAOImpl, so messages from this class appear
     * under that class's logger name.
     */
    static Logger logger = Logger.getLogger(ServiceInstallmentDAOImpl.class);

    @Override
    public JSONObject getApp_AppNo(String AppNo) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        JSONObject lastResult = new JSONObject();
        try {
            conn = getConnection("jdbc/application");

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("NVL(application_form.application_id,'') AS APPLICATION_ID, ");
            sql.append("NVL(application_form.application_no,'') AS APPLICATION_NO, ");
            sql.append("NVL(application_form.policy_no,'') AS POLICY_NO, ");
            sql.append("NVL(application_form.status,'') AS APP_STATUS_CODE, ");
            sql.append("NVL(asset.asset_code,'') AS ASSET_CODE, ");
            sql.append("NVL(asset.asset_no,'') AS ASSET_NO_TEMP, ");
            sql.append("NVL(m_status.status_name,'') AS APPLICATION_FORM_STATUS ");
            sql.append("FROM APPLICATION_FORM ");
            // Left joins keep an application that has no status or asset, with those columns
            // returned as null. An application linked to several assets yields one row per asset,
            // and with no ORDER BY their order follows the database.
            sql.append("left join m_status on application_form.status = m_status.status_code ");
            sql.append("left join application_asset on application_form.application_id = application_asset.application_id ");
            sql.append("left join asset on application_asset.asset_code = asset.asset_code ");
            sql.append("WHERE application_no = ?");

            String dSql = String.valueOf(sql);
            System.out.println("dSql = " + dSql);

            ps = conn.prepareStatement(dSql);
            // The number is bound as a parameter, so it is never spliced into the SQL text.
            ps.setString(1, AppNo);
            rs = ps.executeQuery();

            HashMap<String, String> result;
            // only the last matching row is kept
            while (rs.next()) {
                result = new HashMap<String, String>();

                result.put("APPLICATION_ID", rs.getString("APPLICATION_ID"));
                result.put("APPLICATION_NO", rs.getString("APPLICATION_NO"));
                result.put("POLICY_NO", rs.getString("POLICY_NO"));
                result.put("APP_STATUS_CODE", rs.getString("APP_STATUS_CODE"));
                result.put("ASSET_CODE", rs.getString("ASSET_CODE"));
                result.put("APPLICATION_FORM_STATUS", rs.getString("APPLICATION_FORM_STATUS"));
                result.put("ASSET_NO_TEMP", rs.getString("ASSET_NO_TEMP"));

                lastResult.put("object", result);
            }
        } catch (Exception e) {
            logger.fatal(e);
            // Only the message is carried over; the original exception is not attached as a cause.
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // A PCMSException thrown here from the finally block replaces any exception
                // already leaving the try block.
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return lastResult;
    }

    @Override
    public JSONObject getApp_ClaimNo(String CL_NO) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        JSONObject lastResult = new JSONObject();
        // Prints the claim number to standard output before the query runs.
        System.out.println("################################@@@@@@@@@@@@@@@@   :   " + CL_NO);
        try {
            conn = getConnection("jdbc/application");

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("NVL(APPLICATION_FORM.APPLICATION_NO,'') AS APPLICATION_NO, ");
            sql.append("NVL(APPLICATION_FORM.POLICY_NO,'') AS POLICY_NO, ");
            sql.append("NVL(APPLICATION_FORM.CREATE_BY,'') AS CREATE_BY, ");
            sql.append("NVL(ASSET.ASSET_NO,'') AS ASSET_NO_TEMP, ");
            sql.append("NVL(M_STATUS.STATUS_NAME,'') AS APPLICATION_FORM_STATUS ");
            sql.append("FROM CLAIM_INFO ");
            sql.append("LEFT JOIN APPLICATION_FORM ON CLAIM_INFO.APPLICATION_ID = APPLICATION_FORM.APPLICATION_ID ");
            // The asset comes from the claim's own asset code, not through application_asset as in
            // getApp_AppNo.
            sql.append("LEFT JOIN ASSET ON CLAIM_INFO.ASSET_CODE = ASSET.ASSET_CODE ");
            // The status joins through APPLICATION_FORM, so a claim with no matching application
            // also gets a null status name.
            sql.append("LEFT JOIN M_STATUS ON APPLICATION_FORM.STATUS = M_STATUS.STATUS_CODE ");
            sql.append("WHERE CLAIM_INFO.CLAIM_NO  = ?");

            String dSql = String.valueOf(sql);
            System.out.println("dSql = " + dSql);

            ps = conn.prepareStatement(dSql);
            ps.setString(1, CL_NO);
            rs = ps.executeQuery();

            HashMap<String, String> result;
            // only the last matching row is kept
            while (rs.next()) {
                result = new HashMap<String, String>();

                result.put("APPLICATION_NO_TEMP", rs.getString("APPLICATION_NO"));
                result.put("POLICY_NO", rs.getString("POLICY_NO"));
                result.put("CREATE_BY", rs.getString("CREATE_BY"));
                result.put("APPLICATION_FORM_STATUS", rs.getString("APPLICATION_FORM_STATUS"));
                result.put("ASSET_NO_TEMP", rs.getString("ASSET_NO_TEMP"));

                lastResult.put("object", result);
            }
        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return lastResult;
    }
}
