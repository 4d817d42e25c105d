/*
 * Looks up one asset's descriptive fields (address, name, number, code, GIS code, organisation,
 * district name, rent objective name, space number) and returns them as a JSON object under the
 * key "object". The lookup can be keyed either by asset number or by application ID; both methods
 * run the same LEFT JOIN query and skip asset types '5', '17' and '29'. Each method gets its
 * connection from the inherited getConnection("jdbc/application") and releases it through
 * closeConnection in finally. Any failure is logged at FATAL and rethrown as PCMSException
 * carrying only the cause's localized message.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Relies on ObjectDAO for getConnection and closeConnection; it keeps no state between calls apart
 * from the shared logger.
 */
public class InsureGetAssetDAOImpl extends ObjectDAO implements
		InsureGetAssetDAO {

	/**
	 * The logger category is ServiceInstallmentDAOImpl, so entries from this class appear under
	 * that name.
	 */
	static Logger logger = Logger
			.getLogger(ServiceInstallmentDAOImpl.class);

	/**
	 * Returns the fields of the asset whose ASSET_NO equals AssetNo; if no row matches, the JSON
	 * object comes back with no keys.
	 */
	@Override
	public JSONObject getCont_asset(String AssetNo) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject lastResult = new JSONObject();

		try {

			conn = getConnection("jdbc/application");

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
			// LEFT JOINs keep the asset row even when no address, district, contract or building
			// matches, but any joined table with several matching rows multiplies the rows
			// returned for one asset.
			sql.append("LEFT JOIN ASSET_ADDRESS ON ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
			sql.append("LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ");
			sql.append("LEFT JOIN CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
			// FORM_CONTRACT_RENT is reached only through CONTRACT_RENT_ASSET, and P_RENT_OBJECTIVE
			// only through FORM_CONTRACT_RENT, so RENT_OBJECTIVE_NAME is filled only when that
			// whole chain matches.
			sql.append("LEFT JOIN FORM_CONTRACT_RENT ON CONTRACT_RENT_ASSET.CONT_RENT_ID = FORM_CONTRACT_RENT.CONT_RENT_ID ");
			sql.append("LEFT JOIN P_RENT_OBJECTIVE ON FORM_CONTRACT_RENT.RENT_OBJECTIVE_TYPE = P_RENT_OBJECTIVE.RENT_OBJECTIVE_TYPE ");
			sql.append("LEFT JOIN PROPERTY_BUILDING ON ASSET.ASSET_CODE = PROPERTY_BUILDING.ASSET_CODE ");

			// The type filters are compared as string literals, and an asset whose ASSET_TYPE is
			// NULL also fails them under SQL's three-valued logic. The asset number goes in as the
			// only bound parameter.
			sql.append("WHERE ASSET.ASSET_TYPE != '5' AND ASSET.ASSET_TYPE != '17' AND ASSET.ASSET_TYPE != '29' AND  ASSET.ASSET_NO = ?");

			String dSql = String.valueOf(sql);
			// Prints the full statement to standard output on every call; the bound value is not
			// part of the text.
			System.out.println("dSql = " + dSql);

			ps = conn.prepareStatement(dSql);
			ps.setString(1, AssetNo);

			rs = ps.executeQuery();

			List<HashMap<String, String>> resultArray = new ArrayList<HashMap<String, String>>();

			// a single map is reused; only the last row ends up in the result
			HashMap<String, String> result = new HashMap<String, String>();

			while (rs.next()) {

				result.put("ADDRESS_1", rs.getString("ADDRESS_1"));
				result.put("ASSET_NAME", rs.getString("ASSET_NAME"));
				result.put("ASSET_NO", rs.getString("ASSET_NO"));
				result.put("ASSET_CODE", rs.getString("ASSET_CODE"));
				result.put("GIS_CODE", rs.getString("GIS_CODE"));
				result.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				result.put("DISTRICT_CPB_NAME",
						rs.getString("DISTRICT_CPB_NAME"));
				result.put("RENT_OBJECTIVE_NAME",
						rs.getString("RENT_OBJECTIVE_NAME"));
				result.put("SPACE_NUMBER", rs.getString("SPACE_NUMBER"));
				// The "object" key exists only after at least one row has been read, so callers
				// must allow for it being absent.
				lastResult.put("object", result);
			}

		} catch (Exception e) {
			// Covers SQL and connection errors alike; the stack trace survives only in the log,
			// because the PCMSException keeps just the message.
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				// An exception thrown from this finally block replaces any exception already
				// propagating from the try block.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return lastResult;
	}

	/**
	 * Same lookup, but it starts from the APPLICATION_ASSET rows whose APPLICATION_ID equals
	 * AppID; the returned map has the same nine keys.
	 */
	@Override
	public JSONObject getCont_assetByAppId(Integer AppID)
			throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject lastResult = new JSONObject();

		try {

			conn = getConnection("jdbc/application");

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
			// Because the WHERE clause tests ASSET.ASSET_TYPE, an application row whose asset code
			// finds no ASSET row is dropped even though this is a LEFT JOIN.
			sql.append("LEFT JOIN ASSET ON APPLICATION_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN ASSET_ADDRESS ON ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
			sql.append("LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ");
			sql.append("LEFT JOIN CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN FORM_CONTRACT_RENT ON CONTRACT_RENT_ASSET.CONT_RENT_ID = FORM_CONTRACT_RENT.CONT_RENT_ID ");
			sql.append("LEFT JOIN P_RENT_OBJECTIVE ON FORM_CONTRACT_RENT.RENT_OBJECTIVE_TYPE = P_RENT_OBJECTIVE.RENT_OBJECTIVE_TYPE ");
			sql.append("LEFT JOIN PROPERTY_BUILDING ON ASSET.ASSET_CODE = PROPERTY_BUILDING.ASSET_CODE ");

			// AppID is appended as text rather than bound, so the statement has no placeholders. A
			// null AppID becomes the word null, which matches no row and yields an empty object.
			sql.append("WHERE ASSET.ASSET_TYPE != '5' AND ASSET.ASSET_TYPE != '17' AND ASSET.ASSET_TYPE != '29' AND  APPLICATION_ASSET.APPLICATION_ID = "
					+ AppID);

			String dSql = String.valueOf(sql);
			System.out.println("dSql = " + dSql);

			ps = conn.prepareStatement(dSql);

			rs = ps.executeQuery();

			List<HashMap<String, String>> resultArray = new ArrayList<HashMap<String, String>>();

			// a single map is reused; only the last row ends up in the result
			HashMap<String, String> result = new HashMap<String, String>();

			while (rs.next()) {

				result.put("ADDRESS_1", rs.getString("ADDRESS_1"));
				result.put("ASSET_NAME", rs.getString("ASSET_NAME"));
				result.put("ASSET_NO", rs.getString("ASSET_NO"));
				result.put("ASSET_CODE", rs.getString("ASSET_CODE"));
				result.put("GIS_CODE", rs.getString("GIS_CODE"));
				result.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				result.put("DISTRICT_CPB_NAME",
						rs.getString("DISTRICT_CPB_NAME"));
				result.put("RENT_OBJECTIVE_NAME",
						rs.getString("RENT_OBJECTIVE_NAME"));
				result.put("SPACE_NUMBER", rs.getString("SPACE_NUMBER"));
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
