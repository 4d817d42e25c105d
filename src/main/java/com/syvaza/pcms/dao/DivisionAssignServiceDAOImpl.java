/*
 * Reads and writes service-request data in the database registered as jdbc/application:
 * departments under one fixed structure reference, urgency types, service requests mapped into
 * ServiceRequestM, asset mappings, assignments, survey headers, survey form types and a few
 * counts. Every public method takes its own connection from the inherited getConnection, builds
 * its SQL in a StringBuffer, binds values, runs it, and in its finally block commits and closes
 * everything before returning. No call keeps a connection or result open, so a sequence such as
 * inserting a request and then its assignments commits step by step rather than as one unit. The
 * three IN-list lookups accept a comma-separated string of keys, which splitInList and
 * placeholders turn into one bind parameter per key. Read methods return raw Vectors of HashMaps,
 * Strings or ServiceRequestM objects, or a single int, and every failure reaches the caller as a
 * PCMSException.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.ServiceRequestM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implements DivisionAssignServiceDAO on top of ConnectionService, which supplies getConnection;
 * instances hold no per-call state, so one instance can serve repeated calls.
 */
public class DivisionAssignServiceDAOImpl extends ConnectionService implements
		DivisionAssignServiceDAO {
	/**
	 * Shared by all instances; the methods log each SQL string and result at debug level and each
	 * caught error at fatal level with its stack trace.
	 */
	private static Logger logger = Logger
			.getLogger(DivisionAssignServiceDAOImpl.class);
	/**
	 * Set once when the instance is constructed and never refreshed by the methods here; the
	 * inserts and updates take their timestamps from the database's SYSDATE instead.
	 */
	protected Date today = new Date();

	/**
	 * Turns a comma-separated key list into separate values for binding, trimming each item and
	 * removing one pair of surrounding single quotes, so "'12', '15' ,20" becomes "12", "15" and
	 * "20".
	 */
	private static String[] splitInList(String list) {
		// A null list becomes one null value, so the caller still builds IN (?) and binds SQL
		// NULL, which by SQL rules equals nothing and therefore matches no row.
		if (list == null) {
			return new String[] { null };
		}
		// String.split drops trailing empty items, so "A,B," gives two items, while ",A" keeps a
		// leading empty string that is bound as an empty value.
		String[] items = list.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			// The length check keeps a lone "'" as it is; without it substring(1, 0) would throw,
			// because the end index would be less than the start.
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			items[i] = item;
		}
		return items;
	}

	/**
	 * Builds the marks for an IN list with one "?" per value, for example 3 gives "?,?,?", 1 gives
	 * "?" and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < count; i++) {
			// A comma goes before every mark except the first, so no leading or trailing comma is
			// produced.
			if (i > 0) {
				marks.append(",");
			}
			marks.append("?");
		}
		return marks.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector getDepartmentDetail(int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT cf.STRUCTURE_CODE, cf.STRUCTURE_NAME  ");
			sql.append(" FROM COMPANY_STRUCTURE cf ");
			// organize_id is an int, so concatenating it puts only an optional minus sign and
			// digits into the SQL text.
			sql.append(" WHERE  cf.STRUCTURE_REFERENCE = 'C066' AND ORGANIZE_ID = "
					+ organize_id);
			// Appending an empty string converts the StringBuffer into the String that
			// prepareStatement needs.
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// A new map per row keeps rows separate; reusing one map would leave every Vector
				// entry pointing at the last row.
				HashMap tempH = new HashMap();
				tempH.put("STRUCTURE_CODE",
						rs.getString("STRUCTURE_CODE"));
				tempH.put("STRUCTURE_NAME",
						rs.getString("STRUCTURE_NAME"));		
				result.add(tempH);
			}
			logger.debug("result:" + result);

			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			// Clearing the locals after closing drops the references to the closed JDBC objects.
			rs = null;
			ps = null;
			conn = null;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector getUrgencyType(int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT ut.URGENCY_TYPE, ut.URGENCY_NAME  ");
			sql.append(" FROM P_URGENCY_TYPE ut ");
			sql.append(" WHERE  ut.ORGANIZE_ID = " + organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap tempH = new HashMap();
				tempH.put("URGENCY_TYPE",
						rs.getString("URGENCY_TYPE"));
				tempH.put("URGENCY_NAME",
						rs.getString("URGENCY_NAME"));
				result.add(tempH);
			}
			logger.debug("result:" + result);

			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector selectServiceRequest(String serReqID,int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT * ");
			sql.append(" FROM SERVICE_REQUEST sr ");
			// For an input of "'101','102'" this yields IN (?,?) with "101" and "102" bound as
			// strings; a null input yields IN (?) bound to NULL and an empty Vector.
			String[] reqIds = splitInList(serReqID);
			sql.append(" WHERE  sr.SERVICE_REQ_ID in ("+ placeholders(reqIds.length) + ") AND ORGANIZE_ID = "
					+ organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			// Bind positions start at 1, so the pre-increment puts the first key at position 1 and
			// each next key one further on, matching the marks built just before.
			for (int i = 0; i < reqIds.length; i++) {
				parameterIndex++;
				ps.setString(parameterIndex, reqIds[i]);
			}
			rs = ps.executeQuery();			
			// Every row produces its own ServiceRequestM with all columns copied, so the Vector's
			// size equals the number of matching rows.
			while (rs.next()) {
				ServiceRequestM serReqM = new ServiceRequestM();	
				// ResultSet.getInt returns 0 for SQL NULL, so a request with no WORKING_DAY,
				// TAX_YEAR, BUDGET_YEAR or UNPAID_NO reads back as 0 rather than as absent.
				serReqM.setService_req_id(rs.getInt("SERVICE_REQ_ID"));
				serReqM.setService_req_code(rs.getString("SERVICE_REQ_CODE"));
				serReqM.setRequest_channel(rs.getString("REQUEST_CHANNEL"));								
				serReqM.setRequest_type(rs.getString("REQUEST_TYPE"));
				serReqM.setObjective_type(rs.getString("OBJECTIVE_TYPE"));
				serReqM.setRequest_by(rs.getString("REQUEST_BY"));
				serReqM.setRequest_name(rs.getString("REQUEST_NAME"));
				// getDate returns a java.sql.Date, or null when the column is NULL, and that value
				// is handed straight to the model's setter.
				serReqM.setRequest_date(rs.getDate("REQUEST_DATE"));
				serReqM.setRequest_desc(rs.getString("REQUEST_DESC"));
				serReqM.setOwner_role(rs.getString("OWNER_ROLE"));
				serReqM.setOwner_by(rs.getString("OWNER_BY"));
				serReqM.setDocument_no(rs.getString("DOCUMENT_NO"));
				serReqM.setWorking_day(rs.getInt("WORKING_DAY"));
				serReqM.setStatus(rs.getString("STATUS"));
				serReqM.setUrgency_type(rs.getString("URGENCY_TYPE"));
				serReqM.setRemark(rs.getString("REMARK"));
				serReqM.setCause(rs.getString("CAUSE"));
				serReqM.setOrganize_id(rs.getInt("ORGANIZE_ID"));
				serReqM.setCreate_by(rs.getString("CREATE_BY"));
				serReqM.setCreate_date(rs.getDate("CREATE_DATE"));
				serReqM.setUpdate_by(rs.getString("UPDATE_BY"));
				serReqM.setUpdate_date(rs.getDate("UPDATE_DATE"));
				serReqM.setTax_year(rs.getInt("TAX_YEAR"));
				serReqM.setBudget_year(rs.getInt("BUDGET_YEAR"));
				serReqM.setReceive_tax(rs.getDate("RECEIVE_TAX"));
				serReqM.setEstimate_date(rs.getDate("ESTIMATE_DATE"));
				serReqM.setDistribute_by(rs.getString("DISTRIBUTE_BY"));
				serReqM.setUnpaid_no(rs.getInt("UNPAID_NO"));
				serReqM.setContract_type(rs.getString("CONTRACT_TYPE"));
				serReqM.setContract_action_type(rs.getString("CONTRACT_ACTION_TYPE"));
				serReqM.setExt_document_no(rs.getString("EXT_DOCUMENT_NO"));
				serReqM.setRequest_document_no(rs.getString("REQUEST_DOCUMENT_NO"));
				serReqM.setClosed_date(rs.getDate("CLOSED_DATE"));
				serReqM.setFollow_type(rs.getString("FOLLOW_TYPE"));
				serReqM.setReceive_property_date(rs.getDate("RECEIVE_PROPERTY_DATE"));
				serReqM.setRecord_property_date(rs.getDate("RECORD_PROPERTY_DATE"));
				serReqM.setAppeal_date(rs.getDate("APPEAL_DATE"));
				serReqM.setDocument_date(rs.getDate("DOCUMENT_DATE"));
				serReqM.setStatus_date(rs.getDate("STATUS_DATE"));
				serReqM.setInsure_type(rs.getString("INSURE_TYPE"));
				serReqM.setStart_date(rs.getDate("START_DATE"));
				result.add(serReqM);
			}
			logger.debug("result:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector selectAssetFromServiceRequest(int serReqID,int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT ASSET_CODE ");
			sql.append(" FROM SERVICE_MAPPING_ASSET ");
			sql.append(" WHERE  SERVICE_REQ_ID = "+ serReqID + " AND ORGANIZE_ID = "
					+ organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();			
			while (rs.next()) {					
				// Codes are added in the order the database returns them; a NULL code is added as
				// a null element.
				result.add(rs.getString("ASSET_CODE"));
			}
			logger.debug("result Asset code:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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

	
	@Override
	public void insertMappingAssetCode(HashMap data) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" INSERT INTO SERVICE_MAPPING_ASSET (ASSET_CODE,SERVICE_REQ_ID,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ) ");
			// Five bind values fill the five marks; CREATE_DATE and UPDATE_DATE both take the
			// database's SYSDATE at insert time rather than a client clock.
			sql.append(" VALUES( ?,?,?,?,SYSDATE,?,SYSDATE) ");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSET_CODE"));
			parameterIndex++;
			// The map value must be an Integer; a missing key unboxes null and throws a
			// NullPointerException, and a value of another type throws a ClassCastException, and
			// either ends in rollback and a PCMSException.
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("ORGANIZE_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("CREATE_BY"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("UPDATE_BY"));
			// The update count is not checked, so the caller learns of failure only through an
			// exception such as a constraint violation.
			ps.executeUpdate();
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@Override
	public void insertServiceRequestForDepartment(ServiceRequestM data) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" INSERT INTO SERVICE_REQUEST ( ");
			sql.append(" SERVICE_REQ_ID,SERVICE_REQ_CODE,REQUEST_CHANNEL,REQUEST_TYPE,OBJECTIVE_TYPE, ");
			sql.append(" REQUEST_BY,REQUEST_NAME,REQUEST_DATE,REQUEST_DESC,OWNER_ROLE, ");
			sql.append(" OWNER_BY,DOCUMENT_NO,WORKING_DAY,STATUS,URGENCY_TYPE, ");
			sql.append(" REMARK,CAUSE,ORGANIZE_ID,CREATE_BY,CREATE_DATE, ");
			sql.append(" UPDATE_BY,UPDATE_DATE,TAX_YEAR,BUDGET_YEAR,RECEIVE_TAX, ");
			sql.append(" ESTIMATE_DATE,DISTRIBUTE_BY,UNPAID_NO,CONTRACT_TYPE,CONTRACT_ACTION_TYPE, ");
			sql.append(" EXT_DOCUMENT_NO,REQUEST_DOCUMENT_NO,CLOSED_DATE,FOLLOW_TYPE,RECEIVE_PROPERTY_DATE, ");
			sql.append(" RECORD_PROPERTY_DATE,APPEAL_DATE,DOCUMENT_DATE,STATUS_DATE,INSURE_TYPE,START_DATE ) ");
			// Forty-one columns take thirty-nine bind marks because CREATE_DATE and UPDATE_DATE
			// use SYSDATE; the setters below must follow the column order exactly, so adding a
			// column means adding its mark and its setter at the same position.
			sql.append(" VALUES( ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,SYSDATE, ?,SYSDATE,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?) ");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setInt(parameterIndex, data.getService_req_id());
			parameterIndex++;
			ps.setString(parameterIndex, data.getService_req_code());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_channel());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_type());
			parameterIndex++;
			ps.setString(parameterIndex, data.getObjective_type());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_by());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_name());
			// Both branches advance the index so that a null date still takes its slot; otherwise
			// every later value would shift into the wrong column.
			if(data.getRequest_date() != null){
				parameterIndex++;
				// The model's date is passed through DisplayFormatUtil.parseDate before binding; a
				// null date skips that call and binds SQL NULL.
				ps.setDate(parameterIndex,DisplayFormatUtil.parseDate(data.getRequest_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_desc());
			parameterIndex++;
			ps.setString(parameterIndex, data.getOwner_role());
			parameterIndex++;
			ps.setString(parameterIndex, data.getOwner_by());
			parameterIndex++;
			ps.setString(parameterIndex, data.getDocument_no());
			parameterIndex++;
			// Primitive int getters always bind a number, so an unset WORKING_DAY is stored as 0
			// instead of NULL.
			ps.setInt(parameterIndex, data.getWorking_day());
			parameterIndex++;
			ps.setString(parameterIndex, data.getStatus());
			parameterIndex++;
			ps.setString(parameterIndex, data.getUrgency_type());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRemark());
			parameterIndex++;
			ps.setString(parameterIndex, data.getCause());
			parameterIndex++;
			// ORGANIZE_ID is the eighteenth bind and CREATE_BY the nineteenth; the SYSDATE for
			// CREATE_DATE comes next in the SQL and takes no bind, so UPDATE_BY is the twentieth.
			ps.setInt(parameterIndex, data.getOrganize_id());
			parameterIndex++;
			ps.setString(parameterIndex, data.getCreate_by());		
			parameterIndex++;
			ps.setString(parameterIndex, data.getUpdate_by());
			parameterIndex++;
			ps.setInt(parameterIndex, data.getTax_year());
			parameterIndex++;
			ps.setInt(parameterIndex, data.getBudget_year());
			if(data.getReceive_tax() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getReceive_tax()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.getEstimate_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getEstimate_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, data.getDistribute_by());
			parameterIndex++;
			ps.setInt(parameterIndex, data.getUnpaid_no());
			parameterIndex++;
			ps.setString(parameterIndex, data.getContract_type());
			parameterIndex++;
			ps.setString(parameterIndex, data.getContract_action_type());
			parameterIndex++;
			ps.setString(parameterIndex, data.getExt_document_no());
			parameterIndex++;
			ps.setString(parameterIndex, data.getRequest_document_no());
			if(data.getClosed_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getClosed_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, data.getFollow_type());
			if(data.getReceive_property_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getReceive_property_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.getRecord_property_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getRecord_property_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.getAppeal_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getAppeal_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.getDocument_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getDocument_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.getStatus_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getStatus_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			// INSURE_TYPE is the thirty-eighth bind and START_DATE the thirty-ninth and last,
			// matching the single mark at the end of the VALUES list.
			ps.setString(parameterIndex, data.getInsure_type());
			if(data.getStart_date() != null){
				parameterIndex++;
				ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(data.getStart_date()));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@Override
	public void insertServiceAssignment(HashMap data) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" INSERT INTO SERVICE_ASSIGNMENT (");
			sql.append(" SERVICE_ASSIGN_ID,SERVICE_REQ_ID,REF_SERVICE_REQ_ID,URGENCY_TYPE,ASSIGN_SEQ,");
			sql.append(" ASSIGN_FROM,ASSIGN_ROLE,START_DATE,FINISH_DATE,REMARK,");
			sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ORGANIZE_ID, ");
			sql.append(" STATUS) ");
			// Sixteen columns take fourteen bind marks, with CREATE_DATE and UPDATE_DATE filled by
			// SYSDATE.
			sql.append(" VALUES( ?,?,?,?,?, ?,?,?,?,?, ?,SYSDATE,?,SYSDATE,?, ?) ");	
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);			

			parameterIndex++;        
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_ASSIGN_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("REF_SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("URGENCY_TYPE"));
			// A missing ASSIGN_SEQ is stored as SQL NULL, but a reader using getInt sees it as 0.
			if(data.get("ASSIGN_SEQ")!= null){
				parameterIndex++;
				ps.setInt(parameterIndex, (Integer)data.get("ASSIGN_SEQ"));
			}else{
				parameterIndex++;
				ps.setNull(parameterIndex, Types.NULL);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_FROM"));	
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_ROLE"));
			if(data.get("START_DATE") != null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("START_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.get("FINISH_DATE") != null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("FINISH_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("REMARK"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("CREATE_BY"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("UPDATE_BY"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("ORGANIZE_ID"));
			parameterIndex++;
			// STATUS is the fourteenth and last bind; the status value is stored as given, with no
			// check against a list of allowed codes.
			ps.setString(parameterIndex, (String)data.get("STATUS"));
			ps.executeUpdate();
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@Override
	public void updateStatusServiceRequest(int serReqID,int orgainze_id,String status) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" UPDATE  SERVICE_REQUEST SET ");
			sql.append(" STATUS = ?,UPDATE_DATE = SYSDATE ");
			// Binds go in SQL order: the status first, then the organization, then the request id.
			sql.append(" WHERE ORGANIZE_ID = ? AND  SERVICE_REQ_ID = ?");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);	
			parameterIndex++;
			ps.setString(parameterIndex, status);
			parameterIndex++;
			ps.setInt(parameterIndex, orgainze_id);
			parameterIndex++;
			ps.setInt(parameterIndex, serReqID);
			ps.executeUpdate();			
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@Override
	public void insertSurveyHeader(HashMap data) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" INSERT INTO SURVEY_HEADER (");
			sql.append(" SURVEY_HEADER_ID,SERVICE_REQ_ID,SURVEY_FORM_TYPE,ASSIGN_DATE,ASSIGN_NO, ");
			sql.append(" ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE, ");
			sql.append(" STRUCTURE_CODE, SURVEY_SUPPORT_TYPE) ");
			sql.append(" VALUES( ?,?,?,?,?, ?,?,SYSDATE,?,SYSDATE, ?,?) ");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("SURVEY_HEADER_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("SURVEY_FORM_TYPE"));
			// A missing ASSIGN_DATE is bound as NULL while its slot is still counted; a present
			// one must be a java.sql.Date.
			if(data.get("ASSIGN_DATE")!= null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("ASSIGN_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_NO"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("ORGANIZE_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("CREATE_BY"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("UPDATE_BY"));
			parameterIndex++;
			// STRUCTURE_CODE and SURVEY_SUPPORT_TYPE are the ninth and tenth binds, after the
			// UPDATE_BY value and the SYSDATE for UPDATE_DATE.
			ps.setString(parameterIndex, (String)data.get("STRUCTURE_CODE"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("SURVEY_SUPPORT_TYPE"));
			ps.executeUpdate();
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector selectServiceAssignmentBySerReqId(int serReqID , int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT SERVICE_ASSIGN_ID,ASSIGN_ROLE,REF_SERVICE_REQ_ID,URGENCY_TYPE,ASSIGN_SEQ,ASSIGN_FROM,ASSIGN_ROLE,START_DATE,FINISH_DATE,REMARK,STATUS,ORGANIZE_ID ");
			sql.append(" FROM SERVICE_ASSIGNMENT ");
			sql.append(" WHERE  SERVICE_REQ_ID = "+ serReqID + " AND ORGANIZE_ID = "
					+ organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();			
			while (rs.next()) {	
				HashMap tempH = new HashMap();
				tempH.put("ASSIGN_ROLE",rs.getString("ASSIGN_ROLE"));
				// getInt turns NULL into 0, so an assignment inserted with a null ASSIGN_SEQ, or
				// with no reference request, reads back here as 0.
				tempH.put("REF_SERVICE_REQ_ID",rs.getInt("REF_SERVICE_REQ_ID"));
				tempH.put("SERVICE_ASSIGN_ID",rs.getInt("SERVICE_ASSIGN_ID"));
				tempH.put("URGENCY_TYPE",rs.getString("URGENCY_TYPE"));
				tempH.put("ASSIGN_SEQ",rs.getInt("ASSIGN_SEQ"));				
				tempH.put("ASSIGN_FROM",rs.getString("ASSIGN_FROM"));
				// Putting ASSIGN_ROLE a second time stores the same column value under the same
				// key, so the map ends up with one ASSIGN_ROLE entry.
				tempH.put("ASSIGN_ROLE",rs.getString("ASSIGN_ROLE"));
				tempH.put("START_DATE",rs.getDate("START_DATE"));
				tempH.put("FINISH_DATE",rs.getDate("FINISH_DATE"));
				tempH.put("ORGANIZE_ID",rs.getInt("ORGANIZE_ID"));
				tempH.put("STATUS",rs.getString("STATUS"));
				result.add(tempH);
			}
			logger.debug("result:" + result);

			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@Override
	public void insertServiceAssignmentDepartment(HashMap data) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" INSERT INTO SERVICE_ASSIGNMENT (");
			sql.append(" SERVICE_ASSIGN_ID,SERVICE_REQ_ID,REF_SERVICE_REQ_ID,URGENCY_TYPE,ASSIGN_SEQ,");
			sql.append(" ASSIGN_FROM,ASSIGN_ROLE,START_DATE,FINISH_DATE,REMARK,");
			sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,ORGANIZE_ID, ");
			sql.append(" CONDITION,ASSIGN_DATE,ASSIGN_BY,WORKER_NUM,STATUS ) ");
			// The first thirteen binds follow the same order as the plain assignment insert, the
			// five extra columns take binds fourteen to eighteen, and STATUS moves from fourteenth
			// to last.
			sql.append(" VALUES( ?,?,?,?,?, ?,?,?,?,?, ?,SYSDATE,?,SYSDATE,?, ?,?,?,?,?) ");	
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);			

			parameterIndex++;        
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_ASSIGN_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("REF_SERVICE_REQ_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("URGENCY_TYPE"));
			if(data.get("ASSIGN_SEQ")!= null){
				parameterIndex++;
				ps.setInt(parameterIndex, (Integer)data.get("ASSIGN_SEQ"));
			}else{
				parameterIndex++;
				ps.setNull(parameterIndex, Types.NULL);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_FROM"));	
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_ROLE"));
			if(data.get("START_DATE") != null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("START_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			if(data.get("FINISH_DATE") != null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("FINISH_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("REMARK"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("CREATE_BY"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("UPDATE_BY"));
			parameterIndex++;
			ps.setInt(parameterIndex, (Integer)data.get("ORGANIZE_ID"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("CONDITION"));	
			if(data.get("ASSIGN_DATE") != null){
				parameterIndex++;
				ps.setDate(parameterIndex, (java.sql.Date)data.get("ASSIGN_DATE"));
			}else{
				parameterIndex++;
				ps.setDate(parameterIndex, null);
			}
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("ASSIGN_BY"));
			parameterIndex++;
			// WORKER_NUM has no null branch, so it must be present as an Integer; a missing key
			// unboxes null, throws, and leads to rollback and a PCMSException.
			ps.setInt(parameterIndex, (Integer)data.get("WORKER_NUM"));
			parameterIndex++;
			ps.setString(parameterIndex, (String)data.get("STATUS"));
			
			ps.executeUpdate();
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@Override
	public void updateStatusServiceAssignment(int serAssID,int orgainze_id,String status) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" UPDATE  SERVICE_ASSIGNMENT SET ");
			sql.append(" STATUS = ?,UPDATE_DATE = SYSDATE ");
			sql.append(" WHERE ORGANIZE_ID = ? AND  SERVICE_ASSIGN_ID = ?");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);	
			parameterIndex++;
			ps.setString(parameterIndex, status);
			parameterIndex++;
			ps.setInt(parameterIndex, orgainze_id);
			parameterIndex++;
			ps.setInt(parameterIndex, serAssID);
			ps.executeUpdate();			
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	@Override
	public void updateStatusServiceAssignmentByAssignRole(int serReqID,String assign_role,int orgainze_id,String status) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" UPDATE  SERVICE_ASSIGNMENT SET ");
			sql.append(" STATUS = ?,UPDATE_DATE = SYSDATE ");
			// The four binds follow the SQL left to right: status, organization, request id, then
			// the value compared with ASSIGN_FROM.
			sql.append(" WHERE ORGANIZE_ID = ? AND SERVICE_REQ_ID = ? AND  ASSIGN_FROM = ?");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);	
			parameterIndex++;
			ps.setString(parameterIndex, status);
			parameterIndex++;
			ps.setInt(parameterIndex, orgainze_id);
			parameterIndex++;
			ps.setInt(parameterIndex, serReqID);
			parameterIndex++;
			ps.setString(parameterIndex, assign_role);
			ps.executeUpdate();			
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
			
		}
	}
	
	// True when no assignment of the request has a status other than the given one.
	@Override
	public boolean checkStatusServiceRequest(int serReqID,int orgainze_id,String status) throws Exception {
		Connection conn = getConnection("jdbc/application");
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT * ");
			sql.append(" FROM SERVICE_ASSIGNMENT ");
			// The query looks for any assignment whose STATUS differs from the given one; with
			// statuses "C" and "C" and the argument "C" none is found, while "C" and "P" find the
			// "P" row.
			sql.append(" WHERE ORGANIZE_ID = "+ orgainze_id + " AND  SERVICE_REQ_ID = "+ serReqID + 
					" AND  STATUS NOT IN (?)");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setString(parameterIndex, status);
			rs = ps.executeQuery();	
			// One fetched row is enough to answer false; a request with no assignments at all
			// yields true, and rows whose STATUS is NULL never satisfy NOT IN, so they do not
			// change the answer.
			if(rs.next()){
				return false;
			}else{
				return true;
			}			
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
		}
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector selectServiceAssignmentAll(String serAssID ,int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT * ");
			sql.append(" FROM SERVICE_ASSIGNMENT ");
			String[] assIds = splitInList(serAssID);
			sql.append(" WHERE  SERVICE_ASSIGN_ID IN ("+ placeholders(assIds.length) + ") AND ORGANIZE_ID = "
					+ organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			for (int i = 0; i < assIds.length; i++) {
				parameterIndex++;
				ps.setString(parameterIndex, assIds[i]);
			}
			rs = ps.executeQuery();			
			while (rs.next()) {	
				// Unlike selectServiceAssignmentBySerReqId, each map here also carries
				// SERVICE_REQ_ID and ASSIGN_BY, because the rows may come from different requests.
				HashMap serAssign = new HashMap();
				serAssign.put("ASSIGN_ROLE",rs.getString("ASSIGN_ROLE"));
				serAssign.put("REF_SERVICE_REQ_ID",rs.getInt("REF_SERVICE_REQ_ID"));
				serAssign.put("SERVICE_REQ_ID",rs.getInt("SERVICE_REQ_ID"));
				serAssign.put("SERVICE_ASSIGN_ID",rs.getInt("SERVICE_ASSIGN_ID"));
				serAssign.put("URGENCY_TYPE",rs.getString("URGENCY_TYPE"));
				// ASSIGN_SEQ and the two id columns use getInt, so NULL values come back as 0.
				serAssign.put("ASSIGN_SEQ",rs.getInt("ASSIGN_SEQ"));				
				serAssign.put("ASSIGN_FROM",rs.getString("ASSIGN_FROM"));
				serAssign.put("ASSIGN_ROLE",rs.getString("ASSIGN_ROLE"));
				serAssign.put("ASSIGN_BY",rs.getString("ASSIGN_BY"));
				serAssign.put("START_DATE",rs.getDate("START_DATE"));
				serAssign.put("FINISH_DATE",rs.getDate("FINISH_DATE"));
				serAssign.put("ORGANIZE_ID",rs.getInt("ORGANIZE_ID"));
				serAssign.put("STATUS",rs.getString("STATUS"));
				result.add(serAssign);
			}
			logger.debug("result:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector selectSurveyFormType(String SurFormType) throws Exception {
		Connection conn = getConnection("jdbc/application");
		Vector result = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT * ");
			sql.append(" FROM P_SURVEY_FORM_TYPE ");
			// For "'A','B'" this binds "A" and "B" into IN (?,?); a null list binds NULL and
			// returns an empty Vector.
			String[] formTypes = splitInList(SurFormType);
			sql.append(" WHERE SURVEY_FORM_TYPE IN ("+ placeholders(formTypes.length) + ")");
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			for (int i = 0; i < formTypes.length; i++) {
				parameterIndex++;
				ps.setString(parameterIndex, formTypes[i]);
			}
			rs = ps.executeQuery();			
			while (rs.next()) {	
				HashMap serAssign = new HashMap();
				serAssign.put("SURVEY_FORM_TYPE",rs.getString("SURVEY_FORM_TYPE"));
				serAssign.put("SURVEY_FORM_NAME",rs.getString("SURVEY_FORM_NAME"));
	
				result.add(serAssign);
			}
			logger.debug("result:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	
	@Override
	public int selectCountAssetConditon(int serReqID , int organize_id, String condition) throws Exception {
		Connection conn = getConnection("jdbc/application");
		int result = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT COUNT(ASSET_CODE) as COUNT_ASSET ");
			sql.append(" FROM SERVICE_MAPPING_ASSET ");
			sql.append(" WHERE  SERVICE_REQ_ID = "+ serReqID + " AND ORGANIZE_ID = "
					+ organize_id);
			if(!"".equals(condition)){
				sql.append(" AND " + condition);
			}
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();			
			// An aggregate query without GROUP BY returns exactly one row, so the loop runs once
			// and the count stays 0 only when nothing matches.
			while (rs.next()) {					
				result = rs.getInt("COUNT_ASSET");
			}			
			logger.debug("result Asset code:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
	
	@Override
	public int selectGetCountWork(String user_id, int organize_id) throws Exception {
		Connection conn = getConnection("jdbc/application");
		int result = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		try {
			sql.append(" SELECT COUNT(SERVICE_ASSIGN_ID) as COUNT_ASSIGN ");
			sql.append(" FROM SERVICE_ASSIGNMENT ");
			sql.append(" WHERE  ASSIGN_BY = ? AND ORGANIZE_ID = "
					+ organize_id);
			String dSql = sql + "";
			logger.debug("sql : " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setString(parameterIndex, user_id);
			rs = ps.executeQuery();			
			// The COUNT query returns a single row, so this assigns once; a user with no
			// assignments gets 0.
			while (rs.next()) {					
				result = rs.getInt("COUNT_ASSIGN");
			}			
			logger.debug("result count assign:" + result);
			return result;
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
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
}
