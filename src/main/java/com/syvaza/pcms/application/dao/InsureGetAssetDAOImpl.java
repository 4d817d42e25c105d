/*
 * Looks up one asset's display details, either by asset number or by application id, through a
 * LEFT-JOINed query over the asset, address, district, rent-contract objective and building
 * tables. Both methods open a connection named "jdbc/application" and run their query. They copy
 * nine result columns into one map, which is stored under the "object" key of the returned
 * JSONObject, and close everything in finally. No state is shared between calls, and any failure,
 * including a failure to close, reaches the caller as a PCMSException.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceInstallmentDAOImpl;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class InsureGetAssetDAOImpl extends ObjectDAO implements InsureGetAssetDAO {

	/**
	 * Both methods log failures here at fatal level before rethrowing; entries appear under the
	 * category of the class passed to getLogger.
	 */
	static Logger logger = Logger.getLogger(ServiceInstallmentDAOImpl.class);
	
	/**
	 * Returns an empty JSONObject with no "object" key when no asset row passes the filter;
	 * otherwise "object" holds the copied columns.
	 */
	@Override
	public JSONObject getCont_asset(String AssetNo) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		JSONObject lastResult = new JSONObject();
		

		try {
			conn = this.getConnection("jdbc/application");
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT ");
			sql.append("NVL(ASSET_ADDRESS.ADDRESS_1,'') AS ADDRESS_1, ");
			sql.append("NVL(ASSET.ASSET_NAME,'') AS ASSET_NAME, ");
			sql.append("NVL(ASSET.ASSET_NO,'') AS ASSET_NO, ");
			sql.append("NVL(ASSET.ASSET_CODE,'') AS ASSET_CODE, ");
			sql.append("NVL(ASSET.GIS_CODE,'') AS GIS_CODE, ");
			sql.append("NVL(ASSET.ORGANIZE_ID,'') AS ORGANIZE_ID, ");
			sql.append("NVL(P_DISTRICT_CPB.DISTRICT_CPB_NAME,'') AS DISTRICT_CPB_NAME, ");
			sql.append("NVL(P_RENT_OBJECTIVE.RENT_OBJECTIVE_NAME,'') AS RENT_OBJECTIVE_NAME, ");
			sql.append("NVL(PROPERTY_BUILDING.SPACE_NUMBER,'') AS SPACE_NUMBER ");
			
			sql.append("FROM ASSET ");
			// LEFT JOINs keep the asset row even when its address, district, contract, objective
			// or building row is missing.
			sql.append("LEFT JOIN ASSET_ADDRESS ON ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
			sql.append("LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ");
			sql.append("LEFT JOIN CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN FORM_CONTRACT_RENT ON CONTRACT_RENT_ASSET.CONT_RENT_ID = FORM_CONTRACT_RENT.CONT_RENT_ID ");
			sql.append("LEFT JOIN P_RENT_OBJECTIVE ON FORM_CONTRACT_RENT.RENT_OBJECTIVE_TYPE = P_RENT_OBJECTIVE.RENT_OBJECTIVE_TYPE ");
			sql.append("LEFT JOIN PROPERTY_BUILDING ON ASSET.ASSET_CODE = PROPERTY_BUILDING.ASSET_CODE ");
			
			// Three ASSET_TYPE codes are excluded. Because != against NULL is never true in SQL,
			// an asset whose ASSET_TYPE is null is excluded too. The asset number is bound as
			// parameter 1 below.
			sql.append("WHERE ASSET.ASSET_TYPE != '5' AND ASSET.ASSET_TYPE != '17' AND ASSET.ASSET_TYPE != '29' AND " +
					" ASSET.ASSET_NO = ?");

			String dSql = String.valueOf(sql);
			System.out.println("dSql = " + dSql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, AssetNo);
			rs = ps.executeQuery();
			 
			List<HashMap> l = new ArrayList<HashMap>();
			HashMap<String, String> result = new HashMap<String, String>();
			
			
			// The contract joins can yield one row per rent contract for the same asset. Every row
			// overwrites the same map, so its values end as the row the database returns last; an
			// asset in two contracts keeps the second row's RENT_OBJECTIVE_NAME.
			while (rs.next()) {
				result.put("ADDRESS_1", rs.getString("ADDRESS_1"));
				result.put("ASSET_NAME", rs.getString("ASSET_NAME"));
				result.put("ASSET_NO", rs.getString("ASSET_NO"));
				result.put("ASSET_CODE", rs.getString("ASSET_CODE"));
				result.put("GIS_CODE", rs.getString("GIS_CODE"));
				result.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				result.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
				result.put("RENT_OBJECTIVE_NAME", rs.getString("RENT_OBJECTIVE_NAME"));
				result.put("SPACE_NUMBER", rs.getString("SPACE_NUMBER"));
				lastResult.put("object", result);
			}
			
			
		} catch (Exception ex) {
			logger.fatal(ex);
			// Only the localized message travels to the caller; the full exception goes to the
			// log.
			throw new PCMSException(ex.getLocalizedMessage());
		} finally {
			try {
				// Runs on success and failure alike. If closing throws, that PCMSException
				// replaces any exception already leaving the try, and no result is returned.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return lastResult;
	}

	
	/**
	 * Uses the same column mapping as getCont_asset but starts from APPLICATION_ASSET to find the
	 * asset linked to an application. APPLICATION_ID is selected but not copied into the map.
	 */
	@Override
	public JSONObject getCont_assetByAppId(Integer AppID) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		JSONObject lastResult = new JSONObject();
		

		try {
			conn = this.getConnection("jdbc/application");
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT ");
			sql.append("NVL(APPLICATION_ASSET.APPLICATION_ID,'') AS APPLICATION_ID, ");
			sql.append("NVL(ASSET_ADDRESS.ADDRESS_1,'') AS ADDRESS_1, ");
			sql.append("NVL(ASSET.ASSET_NAME,'') AS ASSET_NAME, ");
			sql.append("NVL(ASSET.ASSET_NO,'') AS ASSET_NO, ");
			sql.append("NVL(ASSET.ASSET_CODE,'') AS ASSET_CODE, ");
			sql.append("NVL(ASSET.GIS_CODE,'') AS GIS_CODE, ");
			sql.append("NVL(ASSET.ORGANIZE_ID,'') AS ORGANIZE_ID, ");
			sql.append("NVL(P_DISTRICT_CPB.DISTRICT_CPB_NAME,'') AS DISTRICT_CPB_NAME, ");
			sql.append("NVL(P_RENT_OBJECTIVE.RENT_OBJECTIVE_NAME,'') AS RENT_OBJECTIVE_NAME, ");
			sql.append("NVL(PROPERTY_BUILDING.SPACE_NUMBER,'') AS SPACE_NUMBER ");
			
			sql.append("FROM APPLICATION_ASSET ");
			
			// Links with no ASSET row still drop out, because the WHERE clause tests
			// ASSET.ASSET_TYPE, which is null for them.
			sql.append("LEFT JOIN ASSET ON APPLICATION_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN ASSET_ADDRESS ON ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
			sql.append("LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ");
			sql.append("LEFT JOIN CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN FORM_CONTRACT_RENT ON CONTRACT_RENT_ASSET.CONT_RENT_ID = FORM_CONTRACT_RENT.CONT_RENT_ID ");
			sql.append("LEFT JOIN P_RENT_OBJECTIVE ON FORM_CONTRACT_RENT.RENT_OBJECTIVE_TYPE = P_RENT_OBJECTIVE.RENT_OBJECTIVE_TYPE ");
			sql.append("LEFT JOIN PROPERTY_BUILDING ON ASSET.ASSET_CODE = PROPERTY_BUILDING.ASSET_CODE ");
			
			// The id is written into the SQL text as its decimal string, so 42 gives
			// APPLICATION_ID = 42. A null AppID gives = null, which matches no row and yields an
			// empty JSONObject.
			sql.append("WHERE ASSET.ASSET_TYPE != '5' AND ASSET.ASSET_TYPE != '17' AND ASSET.ASSET_TYPE != '29' AND " +
					" APPLICATION_ASSET.APPLICATION_ID = "+AppID);

			String dSql = String.valueOf(sql);
			System.out.println("dSql = " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			 
			List<HashMap> l = new ArrayList<HashMap>();
			HashMap<String, String> result = new HashMap<String, String>();
			
			
			// As in getCont_asset, several joined rows overwrite the same map, and the last row's
			// values remain.
			while (rs.next()) {
				result.put("ADDRESS_1", rs.getString("ADDRESS_1"));
				result.put("ASSET_NAME", rs.getString("ASSET_NAME"));
				result.put("ASSET_NO", rs.getString("ASSET_NO"));
				result.put("ASSET_CODE", rs.getString("ASSET_CODE"));
				result.put("GIS_CODE", rs.getString("GIS_CODE"));
				result.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				result.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
				result.put("RENT_OBJECTIVE_NAME", rs.getString("RENT_OBJECTIVE_NAME"));
				result.put("SPACE_NUMBER", rs.getString("SPACE_NUMBER"));
				lastResult.put("object", result);
			}
			
			
		} catch (Exception ex) {
			logger.fatal(ex);
			throw new PCMSException(ex.getLocalizedMessage());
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
