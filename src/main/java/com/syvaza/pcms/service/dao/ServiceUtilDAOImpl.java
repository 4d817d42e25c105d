/*
 * Builds formatted IDs from database sequences and loads arbitrary SQL results into row maps. The
 * two-argument generateIdSeq first uses getIdSeq to read the sequence name, prefix and postfix
 * registered for a field and module in EAF_MASTER.M_GENERATE_KEY. It then draws NEXTVAL from that
 * sequence under the schema held in mSchema and joins prefix, number and postfix. loadSqlResult
 * turns each query row into a map of column name to value, and createLoadUpdateResult wraps each
 * such row as an UPDATE action for a named table. Each database call opens and closes its own
 * connection.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.OracleDataUtil;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceUtilDAOImpl extends ObjectDAO implements ServiceUtilDAO{
	private static final transient Logger logger = Logger.getLogger(ServiceUtilDAOImpl.class);
	/**
	 * Schema prefix, trailing dot included, that is placed before sequence names. getCurrentIdSeq
	 * strips the dot to get the owner name for the data-dictionary lookup.
	 */
	protected String  mSchema = "ERP_ONEWEB.";
	/**
	 * Example: a registry row with PREFIX "SR", a null POSTFIX and a sequence whose next value is
	 * 15 gives "SR15", because a null prefix or postfix becomes an empty string. The registry
	 * lookup and the NEXTVAL call run on separate connections.
	 */
	@Override
	public String generateIdSeq(String key, String moduleId) throws Exception {
		String result =""; 
		HashMap dataMap = getIdSeq(key, moduleId);
		String seqName = (String)dataMap.get("SEQ_ID");
		String seqId = this.generateIdSeq(seqName);
		String prefix = (String)(dataMap.get("PREFIX")==null?"":dataMap.get("PREFIX"));
		String postfix = (String)(dataMap.get("POSTFIX")==null?"":dataMap.get("POSTFIX"));
		result = prefix+seqId+postfix;
		return result;
	}
	
	/**
	 * Builds the ID the same way as generateIdSeq, but uses the sequence's LAST_NUMBER instead of
	 * NEXTVAL, so the sequence is not advanced.
	 */
	@Override
	public String getCurrentIdSeq(String key, String moduleId) throws Exception {
		String result =""; 
		HashMap dataMap = getIdSeq(key, moduleId);
		String seqName = (String)dataMap.get("SEQ_ID");
		String seqId = this.getCurrentIdSeq(seqName);
		String prefix = (String)(dataMap.get("PREFIX")==null?"":dataMap.get("PREFIX"));
		String postfix = (String)(dataMap.get("POSTFIX")==null?"":dataMap.get("POSTFIX"));
		result = prefix+seqId+postfix;
		return result;
	}
	
	/**
	 * Only the first matching registry row is read. If none matches, rs.next() is false and
	 * reading the columns throws, which is logged and rethrown wrapped in a plain Exception. The
	 * connection is taken before the try, so a failure to obtain it propagates unwrapped.
	 */
	protected HashMap<String, String> getIdSeq(String key, String moduleId) throws Exception{
		HashMap dataMap = new HashMap();
		Connection conn = getConnection("jdbc/application");
		ResultSet rs = null;
		PreparedStatement ps = null;
		try{
			String schemaName = "EAF_MASTER.";
			String sql = "select SEQ_NAME as seqName, PREFIX, POSTFIX, LENGTH from "+schemaName+"M_GENERATE_KEY where FIELD_ID=?"+
						" and MODULE_ID=? ";
			ps = conn.prepareStatement(sql);
			ps.setString(1, key);
			ps.setString(2, moduleId);
			rs = ps.executeQuery();
			rs.next();
			dataMap.put("SEQ_ID", rs.getString("seqName"));
			dataMap.put("PREFIX", rs.getString("PREFIX"));
			dataMap.put("POSTFIX", rs.getString("POSTFIX"));
			dataMap.put("LENGTH", rs.getInt("LENGTH"));
			
		}catch(Exception e){
			logger.error("Can not get SEQ_NAME by key: "+key+"\tmodule: "+moduleId, e);
			throw new Exception(e);
		}finally{
			try { if(rs!=null) rs.close();rs=null;} catch (Exception e) {}
			try { if(ps!=null) ps.close();ps=null;} catch (Exception e) {}
			try { if(conn!=null) conn.close();conn=null;} catch (Exception e) {}
		}
		return dataMap;
	}
	
	/**
	  * <p>Create ID SEQUENCE</p>
	  * @param seqName
	  * @return String ID SEQUENCE
	  **/
	public String generateIdSeq(String seqName) throws Exception{
		Connection conn = getConnection("jdbc/application");
		ResultSet rs = null;
		PreparedStatement ps = null;
		String seqID = null;
		try{
			String schemaName = mSchema;
			// The sequence name is concatenated into the SQL text because an identifier cannot be
			// a bind variable. For example, "ERP_ONEWEB." plus "SR_SEQ" gives "select
			// ERP_ONEWEB.SR_SEQ.NEXTVAL as seqId from DUAL".
			String sql = "select "+schemaName+seqName+".NEXTVAL as seqId from DUAL";
			logger.debug("--------sql---->>"+sql);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			rs.next();
			seqID = rs.getString("seqId");
		}catch(Exception e){
			logger.error("Can not gen SEQ_ID from "+seqName, e);
			// Rollback runs before the error is rethrown. If rollback itself throws, that
			// exception propagates instead of the wrapped one, and the finally block still closes
			// everything.
			conn.rollback();
			throw new Exception(e);
		}finally{
			try { if(rs!=null) rs.close();rs=null;} catch (Exception e) {}
			try { if(ps!=null) ps.close();ps=null;} catch (Exception e) {}
			try{ if(conn!=null) conn.close();conn=null;} catch (Exception e){}
		}
		return seqID;
	}
	
	/**
	  * <p>Get current ID SEQUENCE</p>
	  * @param seqName
	  * @return String ID SEQUENCE
	  **/
	public String getCurrentIdSeq(String seqName) throws Exception{
		Connection conn = getConnection("jdbc/application");
		ResultSet rs = null;
		PreparedStatement ps = null;
		String seqID = null;
		try{
			String schemaName = mSchema;
			// Returns LAST_NUMBER of the sequence from the data dictionary, which is the next
			// number for a sequence without a cache. The sequence itself is not advanced,
			// so two callers can get the same number.
			String owner = schemaName.endsWith(".") ? schemaName.substring(0, schemaName.length()-1) : schemaName;
			// Both names are upper-cased to match the dictionary's stored form. The owner
			// "ERP_ONEWEB" comes from stripping the dot, and a null owner would fall back to the
			// session's current schema.
			String sql = "select LAST_NUMBER as seqId from ALL_SEQUENCES where SEQUENCE_OWNER=nvl(upper(?), SYS_CONTEXT('USERENV','CURRENT_SCHEMA')) and SEQUENCE_NAME=upper(?)";
			logger.debug("--------sql---->>"+sql);
			ps = conn.prepareStatement(sql);
			ps.setString(1, owner);
			ps.setString(2, seqName);
			rs = ps.executeQuery();
			rs.next();
			seqID = rs.getString("seqId");
		}catch(Exception e){
			logger.error("Can not gen SEQ_ID from "+seqName, e);
			conn.rollback();
			throw new Exception(e);
		}finally{
			try { if(rs!=null) rs.close();rs=null;} catch (Exception e) {}
			try { if(ps!=null) ps.close();ps=null;} catch (Exception e) {}
			try{ if(conn!=null) conn.close();conn=null;} catch (Exception e){}
		}
		return seqID;
	}
	
	/**
	 *<p>Load data from sql</p>
	 *@param sql query
	 **/
	@Override
	public Vector<HashMap> loadSqlResult(String sql) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<HashMap> vResult = new Vector<HashMap>();
		HashMap hmData = null;
		try {
			conn = this.getConnection("jdbc/application");			
			logger.debug("[loadSqlResult] - SQL "+sql);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();			
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			String colName = null;
			String colType = null;
			Object colValue = null;
			Object objValue = null;
			Method mSet = null;
			// Each row becomes a new map keyed by column name. Values are read by name and
			// converted by column type name. A null result is stored as null, a java.util.Date
			// goes through ServiceUtil.utilDate2SqlDate, and anything else is stored as its
			// String.valueOf text, so a numeric 42 becomes "42".
			while(rs.next()){	
				hmData = new HashMap();
				for (int i = 1; i <= columnCount; i++) {
					colName = metaData.getColumnName(i);
					colType = metaData.getColumnTypeName(i);
					colValue = rs.getObject(colName);
					objValue = OracleDataUtil.parseOracleDataToJavaObject(colType, colValue);
					if(objValue==null){
						hmData.put(colName, objValue);
					}else if(objValue instanceof Date){
						hmData.put(colName, ServiceUtil.utilDate2SqlDate((Date)objValue));
					}else{
						hmData.put(colName, String.valueOf(objValue));	//save data as string
					}
				}
				vResult.add(hmData);
			}
		} catch (Exception e) {
			logger.fatal("[loadSqlResult] - ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}
		finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {				
				logger.fatal("[loadSqlResult] - ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		
		return vResult;
	}

	/**
	 * Wraps each loaded row as {"UPDATE": {tableID: row}}. For tableID "ASSET" and two rows, the
	 * vector holds two such maps. A PCMSException from loading is logged and swallowed, giving an
	 * empty vector.
	 */
	@Override
	public Vector createLoadUpdateResult(String tableID, String sql) {
		Vector vLoadUpdate = new Vector();
		Vector vLoad = null;
		logger.debug("[createLoadUpdateResult] - tableID "+tableID);
		logger.debug("[createLoadUpdateResult] - SQL "+sql);
		HashMap hmAction = null;
		HashMap hmTable = null;
		HashMap hmData = null;
		try {
			vLoad = this.loadSqlResult(sql);
		} catch (PCMSException e) {
			logger.fatal("[createLoadUpdateResult] - ERROR",e);
			e.printStackTrace();
		}
		logger.debug("[createLoadUpdateResult] - vLoad "+vLoad);
		if(vLoad!=null){
			for(Object obj : vLoad){
				hmData = (HashMap)obj;
				hmAction = new HashMap();
				hmTable = new HashMap();
				hmTable.put(tableID, hmData);
				hmAction.put("UPDATE", hmTable);
				logger.debug("[createLoadUpdateResult] - hmAction "+hmAction);
				vLoadUpdate.add(hmAction);
			}
		}
		logger.debug("[createLoadUpdateResult] - vLoadUpdate "+vLoadUpdate);
		return vLoadUpdate;
	}

}
