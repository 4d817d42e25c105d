/*
 * Reads service-survey data over the "jdbc/application" data source: one asset's location, owner,
 * assignment and rent-contract details, the service requests owned by an officer, and an officer's
 * full name by user name. Each method opens its own connection, runs one parameterized query,
 * copies columns into a map or a string, and closes the connection, result set and statement
 * through closeConnection in a finally block. Any failure is logged at fatal level and rethrown as
 * a PCMSException that carries only the original's localized message. This includes failures while
 * closing. The methods share no state beyond the static logger.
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

public class ServiceServeyDAOImpl extends ObjectDAO implements ServiceServeyDAO{
	static Logger logger = Logger.getLogger(ServiceServeyDAOImpl.class);


	/**
	 * Returns a JSON object whose "object" key holds a map of eight text columns for the asset
	 * code. NVL turns a missing joined value into a single space and a missing STATUS into 0, so
	 * every key has a non-null value once a row exists. When no asset matches, the JSON object
	 * comes back empty.
	 */
	@Override
	public JSONObject getData_asset(String AssetCODE)throws PCMSException {
		Connection conn =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject lastResult = new JSONObject();
		try{
			conn = this.getConnection("jdbc/application");
			StringBuilder sql = new StringBuilder();
			// DISTINCT collapses identical rows that the left joins can produce when an asset has
			// several matching joined rows with the same selected values. Rows that differ in any
			// column still come back separately.
			sql.append(" select DISTINCT ");
			sql.append(" NVL(M_PROVINCE.PROVINCE_NAME,' ') AS PROVINCE_NAME, ");
			sql.append(" NVL(COMPANY_STRUCTURE.STRUCTURE_NAME,' ') AS STRUCTURE_NAME, "); 
			sql.append(" NVL(CUSTOMER_INFO.CUSTOMER_NAME,' ') AS CUSTOMER_NAME, "); 
			sql.append(" NVL(CONTRACT_RENT_FORM.CONT_RENT_NO,' ') AS CONT_RENT_NO, "); 
			sql.append(" NVL(P_DISTRICT_CPB.DISTRICT_CPB_NAME,' ') AS DISTRICT_CPB_NAME, ");
			sql.append(" NVL(M_TUMBON.TUMBON_NAME,' ') AS TUMBON_NAME, "); 
			sql.append(" NVL(M_AUMPHUR.AUMPHUR_NAME,' ') AS AUMPHUR_NAME, "); 
			sql.append(" NVL(ASSET.STATUS,0) AS STATUS "); 
			sql.append(" from ASSET "); 
			sql.append(" left join ASSET_ADDRESS "); 
			sql.append(" on ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE "); 
			sql.append(" left join M_PROVINCE ");
			sql.append(" on ASSET_ADDRESS.PROVINCE_CODE = M_PROVINCE.PROVINCE_CODE "); 
			sql.append(" left join ASSET_ASSIGNMENT "); 
			sql.append(" on ASSET.ASSET_CODE = ASSET_ASSIGNMENT.ASSET_CODE "); 
			sql.append(" left join COMPANY_STRUCTURE "); 
			sql.append(" on ASSET_ASSIGNMENT.ASSIGN_ROLE = COMPANY_STRUCTURE.STRUCTURE_CODE "); 
			sql.append(" left join ASSET_OWNER "); 
			sql.append(" on ASSET.ASSET_CODE = ASSET_OWNER.ASSET_CODE "); 
			sql.append(" left join CUSTOMER_INFO ");
			sql.append(" on ASSET_OWNER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID "); 
			sql.append(" left join CONTRACT_RENT_ASSET "); 
			sql.append(" on ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE "); 
			sql.append(" left join CONTRACT_RENT_FORM "); 
			sql.append(" on CONTRACT_RENT_ASSET.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID "); 
			sql.append(" left join M_TUMBON "); 
			sql.append(" on ASSET_ADDRESS.TUMBON = M_TUMBON.TUMBON_CODE "); 
			sql.append(" left join M_AUMPHUR "); 
			sql.append(" on ASSET_ADDRESS.AUMPHUR = M_AUMPHUR.AUMPHUR_CODE "); 
			sql.append(" left join P_DISTRICT_CPB "); 
			sql.append(" on ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB "); 
			sql.append(" where ASSET.ASSET_CODE = ? ");
			
			String dSql = String.valueOf( sql );
			logger.debug("dSql = " + dSql);
			logger.debug("AssetCODE = " + AssetCODE);
	        
			ps=conn.prepareStatement(dSql);
			ps.setString(1, AssetCODE);
			rs=ps.executeQuery();	
			
			HashMap result = new HashMap();
			
			
			// Every row writes into the same map under the same keys. With two rows, for example
			// two owners, the map ends up holding the second row's values, and each pass re-puts
			// that same map under "object".
			while(rs.next()) 
			{ 		
				result.put("PROVINCE_NAME", rs.getString("PROVINCE_NAME"));
				result.put("STRUCTURE_NAME", rs.getString("STRUCTURE_NAME"));
				result.put("CUSTOMER_NAME", rs.getString("CUSTOMER_NAME"));
				result.put("CONT_RENT_NO", rs.getString("CONT_RENT_NO"));
				result.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
				result.put("TUMBON_NAME", rs.getString("TUMBON_NAME"));
				result.put("AUMPHUR_NAME", rs.getString("AUMPHUR_NAME"));
				result.put("STATUS", rs.getString("STATUS"));
			
				lastResult.put("object",result);	
				
			}

		}catch(Exception e){
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		}
		finally{
			// Closing runs on both the normal and the failing path. If it throws here, that
			// PCMSException replaces whatever result or exception was leaving the try block.
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return lastResult;	
	}
	/**
	 * Lists the service requests owned by an officer code. lastResult.append collects one map per
	 * row into a JSON array under "object", so one row gives a one-element array and no row leaves
	 * the object empty. The query starts from COMPANY_OFFICER with left joins, so an officer who
	 * exists but owns no request still yields one row whose request columns are single spaces.
	 */
	@Override
	public JSONObject getData_Officer(String OfficerID)throws PCMSException {
		Connection conn =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject lastResult = new JSONObject();
		try{
			conn = this.getConnection("jdbc/application");
			StringBuilder sql = new StringBuilder();
			sql.append(" select  ");
			// ROWNUM numbers the rows 1, 2, 3 in the order they are fetched. There is no ORDER BY,
			// so that order is whatever the database returns.
			sql.append(" ROWNUM ROW_NO "); 
			sql.append(" ,NVL(SERVICE_REQUEST.SERVICE_REQ_CODE,' ') AS SERVICE_REQ_CODE ");
			sql.append(" ,NVL(SERVICE_REQUEST.REQUEST_NAME,' ') AS REQUEST_NAME ");
			sql.append(" ,NVL(ASSET.ASSET_NO,' ') AS ASSET_NO ");
			sql.append(" ,NVL(PROPERTY_LAND.DEED_NO,' ') AS DEED_NO ");
			sql.append(" ,NVL(PROPERTY_LAND.LAND_NUMBER,' ') AS LAND_NUMBER ");
			sql.append(" ,NVL(M_AUMPHUR.AUMPHUR_NAME,' ') AS AUMPHUR_NAME ");
			sql.append(" ,NVL(M_PROVINCE.PROVINCE_NAME,' ') AS PROVINCE_NAME ");
			sql.append(" ,NVL(CUSTOMER_INFO.CUSTOMER_NAME,' ') AS CUSTOMER_NAME ");
			// TO_CHAR without a format renders the dates in the session's default date format, so
			// the date text depends on database settings.
			sql.append(" ,NVL(TO_CHAR(SERVICE_REQUEST.REQUEST_DATE),' ') AS REQUEST_DATE ");
			sql.append(" ,NVL(TO_CHAR(SERVICE_REQUEST.CLOSED_DATE),' ') AS CLOSED_DATE ");
			sql.append(" ,NVL(M_STATUS.STATUS_NAME,' ') AS STATUS_NAME ");
			sql.append(" from COMPANY_OFFICER "); 
			sql.append(" left join SERVICE_REQUEST "); 
			sql.append(" on COMPANY_OFFICER.OFFICER_CODE = SERVICE_REQUEST.OWNER_BY ");  
			sql.append(" left join SERVICE_MAPPING_ASSET ");
			sql.append(" on SERVICE_REQUEST.SERVICE_REQ_ID = SERVICE_MAPPING_ASSET.SERVICE_REQ_ID ");
			sql.append(" left join ASSET ");
			sql.append(" on SERVICE_MAPPING_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
			sql.append(" left join PROPERTY_LAND ");
			sql.append(" on ASSET.ASSET_CODE = PROPERTY_LAND.ASSET_CODE "); 
			sql.append(" left join ASSET_ADDRESS "); 
			sql.append(" on ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");  
			sql.append(" left join M_AUMPHUR "); 
			sql.append(" on ASSET_ADDRESS.AUMPHUR = M_AUMPHUR.AUMPHUR_CODE ");  
			sql.append(" left join M_PROVINCE "); 
			sql.append(" on ASSET_ADDRESS.PROVINCE_CODE = M_PROVINCE.PROVINCE_CODE ");  
			sql.append(" left join ASSET_OWNER "); 
			sql.append(" on ASSET.ASSET_CODE = ASSET_OWNER.ASSET_CODE ");  
			sql.append(" left join CUSTOMER_INFO "); 
			sql.append(" on ASSET_OWNER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ");  
			sql.append(" left join M_STATUS "); 
			sql.append(" on SERVICE_REQUEST.STATUS = M_STATUS.STATUS_CODE ");

			
			sql.append(" where COMPANY_OFFICER.OFFICER_CODE = ? ");
			
			String dSql = String.valueOf( sql );
			logger.debug("dSql = " + dSql);
			logger.debug("OfficerID = " + OfficerID);
	        
			ps=conn.prepareStatement(dSql);
			ps.setString(1, OfficerID);
			rs=ps.executeQuery();	
			
			HashMap result = new HashMap();
			
			while(rs.next()) 
			{ 	
				// A new map is created for each row so that each appended array entry carries that
				// row's own values.
				result = new HashMap();
				result.put("ROW_NO", rs.getString("ROW_NO"));
				result.put("SERVICE_REQ_CODE", rs.getString("SERVICE_REQ_CODE"));
				result.put("REQUEST_NAME", rs.getString("REQUEST_NAME"));
				result.put("ASSET_NO", rs.getString("ASSET_NO"));
				result.put("DEED_NO", rs.getString("DEED_NO"));
				result.put("LAND_NUMBER", rs.getString("LAND_NUMBER"));
				result.put("AUMPHUR_NAME", rs.getString("AUMPHUR_NAME"));
				result.put("PROVINCE_NAME", rs.getString("PROVINCE_NAME"));
				result.put("CUSTOMER_NAME", rs.getString("CUSTOMER_NAME"));
				result.put("REQUEST_DATE", rs.getString("REQUEST_DATE"));
				result.put("CLOSED_DATE", rs.getString("CLOSED_DATE"));
				result.put("STATUS_NAME", rs.getString("STATUS_NAME"));
			
				lastResult.append("object",result);				
				
			}

		}catch(Exception e){
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		}
		finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return lastResult;	
	}
	/**
	 * Looks up OFFICER_FULLNAME by login user name and reads only the first matching row. An
	 * unknown user name returns an empty string, while a matching row with a null full name
	 * returns null.
	 */
	@Override
	public String getOfficerFullName(String officerName) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String fullName = "";
		try {
			conn = this.getConnection("jdbc/application");
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE USER_NAME = ? ");
			String dSql = String.valueOf(sql);
			logger.debug("dSql = "+dSql );
			logger.debug("OfficerName = "+officerName );
			ps = conn.prepareStatement(dSql);
			ps.setString(1, officerName);
			rs = ps.executeQuery();
			if(rs.next()){
				fullName = rs.getString("OFFICER_FULLNAME");
			}
		} catch (Exception e) {
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return fullName;
	}
}
