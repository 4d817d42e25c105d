/*
 * Reads application records over JDBC and returns them as a Vector of maps or as a JSON object.
 * Each method gets a connection from the inherited ObjectDAO under the name jdbc/application and
 * runs one parameterised SELECT. It copies each row's columns into a HashMap and closes the
 * connection, result set and statement in a finally block. Rows are not accumulated, so when
 * several rows match, only the last row's values are returned. Failures are logged at fatal level
 * and rethrown as PCMSException carrying only the message text.
 */
package com.syvaza.pcms.application.dao;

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

public class InsureGetApplicationDAOImpl extends ObjectDAO implements
		InsureGetApplicationDAO {
    static Logger logger = Logger.getLogger(InsureGetApplicationDAOImpl.class);
	/**
	 * Returns three maps in a fixed order: form fields, insurance fields, then price fields.
	 * Callers must index the Vector by position 0, 1, 2. When no row matches, the three maps are
	 * still added, empty.
	 */
	@Override
	public Vector getApp_AppId(String AppId) throws PCMSException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject genJSON = new JSONObject();
		HashMap resultAppForm = new HashMap();
		HashMap resultFormInsure = new HashMap();
		HashMap resultAppPrice = new HashMap();
		Vector data = new Vector();
		
		try {
			conn = getConnection("jdbc/application");
			
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append("NVL(APPLICATION_FORM.APPLICATION_ID,'') AS APPLICATION_ID, "); 
			sql.append("NVL(APPLICATION_FORM.APPLICATION_NO,'') AS APPLICATION_NO, "); 
			sql.append("NVL(APPLICATION_FORM.POLICY_NO,'') AS POLICY_NO, "); 
			sql.append("NVL(APPLICATION_FORM.POLICY_YEAR,'') AS POLICY_YEAR, "); 
			// TO_CHAR with 'yyyy-mm-dd' turns the three dates into year-month-day text, so the
			// maps hold strings, not Date objects.
			sql.append("TO_CHAR(NVL(APPLICATION_FORM.APPLICATION_DATE,''),'yyyy-mm-dd') AS APPLICATION_DATE, "); 
			sql.append("TO_CHAR(NVL(APPLICATION_FORM.EFFECTIVE_DATE,''),'yyyy-mm-dd') AS EFFECTIVE_DATE, ");
			sql.append("TO_CHAR(NVL(APPLICATION_FORM.EXPIRED_DATE,''),'yyyy-mm-dd') AS EXPIRED_DATE, ");
			sql.append("NVL(APPLICATION_FORM.STATUS,'') AS STATUS, ");
			sql.append("NVL(APPLICATION_FORM.ORGANIZE_ID,'') AS ORGANIZE_ID, ");
			sql.append("NVL(FORM_INSURE.INSURER_CODE,'') AS INSURER_CODE, ");
			sql.append("NVL(FORM_INSURE.INSURE_TYPE,'') AS INSURE_TYPE, ");
			sql.append("NVL(FORM_INSURE.INSURED_TYPE,'') AS INSURED_TYPE, ");
			sql.append("NVL(FORM_INSURE.USABILITY_UNIT,'') AS USABILITY_UNIT, ");
			sql.append("NVL(FORM_INSURE.SUM_INSURED,'') AS SUM_INSURED, ");
			sql.append("NVL(APPLICATION_PRICE.APPLICATION_PRICE_ID,'') AS APPLICATION_PRICE_ID, ");
			sql.append("NVL(APPLICATION_PRICE.ABSORB_AMT,'') AS ABSORB_AMT, ");
			sql.append("NVL(APPLICATION_PRICE.STAMP_AMT,'') AS STAMP_AMT, ");
			sql.append("NVL(APPLICATION_PRICE.TAX_AMOUNT,'') AS TAX_AMOUNT, ");
			sql.append("NVL(APPLICATION_PRICE.GRAND_TOTAL_PRICE,'') AS GRAND_TOTAL_PRICE, ");
			sql.append("NVL(APPLICATION_PRICE.TOTAL_NET_PRICE,'') AS TOTAL_NET_PRICE ");
			
			sql.append("FROM ");
			sql.append("APPLICATION_FORM ");
			// Both joins are inner, so an application lacking a FORM_INSURE or an
			// APPLICATION_PRICE row yields no row and all three maps stay empty. One with two
			// price rows yields two rows.
			sql.append("INNER JOIN FORM_INSURE ON APPLICATION_FORM.APPLICATION_ID = FORM_INSURE.APPLICATION_ID ");
			sql.append("INNER JOIN APPLICATION_PRICE ON APPLICATION_FORM.APPLICATION_ID = APPLICATION_PRICE.APPLICATION_ID ");
			sql.append("WHERE APPLICATION_FORM.APPLICATION_ID = ?");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql = "+dSql);
			ps = conn.prepareStatement(dSql);
			// The id is bound as a parameter rather than written into the SQL text.
			ps.setString(1, AppId);

			rs = ps.executeQuery();
			ArrayList result = new ArrayList();
			// Each iteration writes the same keys into the same three maps, so after two rows they
			// hold only the second row's values.
			while (rs.next()) {

				resultAppForm.put("APPLICATION_ID", rs.getString("APPLICATION_ID"));
				resultAppForm.put("APPLICATION_NO", rs.getString("APPLICATION_NO"));
				resultAppForm.put("POLICY_NO", rs.getString("POLICY_NO"));
				resultAppForm.put("POLICY_YEAR", rs.getString("POLICY_YEAR"));
				resultAppForm.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				resultAppForm.put("APPLICATION_DATE", rs.getString("APPLICATION_DATE"));
				resultAppForm.put("EFFECTIVE_DATE", rs.getString("EFFECTIVE_DATE"));
				resultAppForm.put("EXPIRED_DATE", rs.getString("EXPIRED_DATE"));
				resultAppForm.put("STATUS", rs.getString("STATUS"));
				
				resultFormInsure.put("INSURER_CODE", rs.getString("INSURER_CODE"));
				resultFormInsure.put("INSURE_TYPE", rs.getString("INSURE_TYPE"));
				resultFormInsure.put("INSURED_TYPE", rs.getString("INSURED_TYPE"));
				resultFormInsure.put("USABILITY_UNIT", rs.getString("USABILITY_UNIT"));
				resultFormInsure.put("SUM_INSURED", rs.getString("SUM_INSURED"));
				
				resultAppPrice.put("ABSORB_AMT", rs.getString("ABSORB_AMT"));
				resultAppPrice.put("STAMP_AMT", rs.getString("STAMP_AMT"));
				resultAppPrice.put("TAX_AMOUNT", rs.getString("TAX_AMOUNT"));
				resultAppPrice.put("GRAND_TOTAL_PRICE", rs.getString("GRAND_TOTAL_PRICE"));
				resultAppPrice.put("TOTAL_NET_PRICE", rs.getString("TOTAL_NET_PRICE"));
				
			}
			
		} catch (Exception ex) {
			logger.fatal(ex);
			// This exception still passes through the finally block, so resources are closed
			// before it leaves the method.
			throw new PCMSException(ex.getLocalizedMessage());
		} finally {
			try {
				// If closing fails, the PCMSException thrown there replaces any exception already
				// leaving the try block, and the earlier message is lost.
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("ERROR", ex);
				throw new PCMSException(ex.getLocalizedMessage());
			}
		}
		// These adds run only when the try block ends normally; any exception leaves the method
		// first.
		data.add(resultAppForm);
		data.add(resultFormInsure);
		data.add(resultAppPrice);
		
		
		return data;
	}

	/**
	 * Returns a JSON object whose one key "object" holds the row map. It returns an empty JSON
	 * object, with no "object" key, when no application has that number.
	 */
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
			// All three joins are left joins, so a missing status name or asset still gives a row
			// with null in those columns. An application with several assets gives one row per
			// asset.
			sql.append("left join m_status on application_form.status = m_status.status_code ");
			sql.append("left join application_asset on application_form.application_id = application_asset.application_id ");
			sql.append("left join asset on application_asset.asset_code = asset.asset_code "); 
			sql.append("WHERE application_no = ?");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql = "+dSql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, AppNo);

			rs = ps.executeQuery();
			ArrayList result = new ArrayList();
			HashMap resultMap = new HashMap();
			// With several asset rows, the same map is put under "object" again each time, so the
			// last row's asset values remain.
			while (rs.next()) {

				resultMap.put("APPLICATION_ID", rs.getString("APPLICATION_ID"));
				resultMap.put("APPLICATION_NO", rs.getString("APPLICATION_NO"));
				resultMap.put("POLICY_NO", rs.getString("POLICY_NO"));
				resultMap.put("APP_STATUS_CODE", rs.getString("APP_STATUS_CODE"));
				resultMap.put("ASSET_CODE", rs.getString("ASSET_CODE"));
				resultMap.put("APPLICATION_FORM_STATUS", rs.getString("APPLICATION_FORM_STATUS"));
				resultMap.put("ASSET_NO_TEMP", rs.getString("ASSET_NO_TEMP"));
				
				lastResult.put("object", resultMap);
				
			}
			
		} catch (Exception ex) {
			logger.fatal(ex);
			throw new PCMSException(ex.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("ERROR", ex);
				throw new PCMSException(ex.getLocalizedMessage());
				
			}
		}
		
		return lastResult;
	}

	/**
	 * Starts from CLAIM_INFO, so the asset comes from the claim's own asset code, not from the
	 * application's asset links.
	 */
	@Override
	public JSONObject getApp_ClaimNo(String CL_NO) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject lastResult = new JSONObject();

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
			// Left joins keep the claim row when its application, asset or status is missing;
			// those columns come back as null map values.
			sql.append("LEFT JOIN APPLICATION_FORM ON CLAIM_INFO.APPLICATION_ID = APPLICATION_FORM.APPLICATION_ID ");
			sql.append("LEFT JOIN ASSET ON CLAIM_INFO.ASSET_CODE = ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN M_STATUS ON APPLICATION_FORM.STATUS = M_STATUS.STATUS_CODE ");
			sql.append("WHERE CLAIM_INFO.CLAIM_NO  = ?");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql = "+dSql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, CL_NO);

			rs = ps.executeQuery();
			ArrayList result = new ArrayList();
			HashMap resultMap = new HashMap();
			while (rs.next()) {

				// The application number is stored under APPLICATION_NO_TEMP, not APPLICATION_NO,
				// so callers must read that key.
				resultMap.put("APPLICATION_NO_TEMP", rs.getString("APPLICATION_NO"));
				resultMap.put("POLICY_NO", rs.getString("POLICY_NO"));
				resultMap.put("CREATE_BY", rs.getString("CREATE_BY"));
				resultMap.put("APPLICATION_FORM_STATUS", rs.getString("APPLICATION_FORM_STATUS"));
				resultMap.put("ASSET_NO_TEMP", rs.getString("ASSET_NO_TEMP"));
				
				
				lastResult.put("object", resultMap);
				
			}
			
		} catch (Exception ex) {
			logger.fatal(ex);
			throw new PCMSException(ex.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("ERROR", ex);
				throw new PCMSException(ex.getLocalizedMessage());
				
			}
		}
		
		// An unknown claim number yields an empty JSON object rather than an exception.
		return lastResult;
	}

}
