/*
 * Runs the PROC_INF_WATER_IN stored procedure and reads the WATER_IN_SEQ sequence, opening a new
 * connection from the jdbc/application source in every call that reaches the database.
 * getWaterInSeqNextVal keeps the value it drew in an instance field, and getWaterInSeqCurrentVal
 * returns that field when it is set instead of querying, so calling nextval first lets the
 * current-value call answer without the database. callProcedureWaterIn takes its sequence number
 * as a parameter and does not read that field. Every failure is logged and rethrown as a
 * PCMSException carrying only the message.
 */
package com.syvaza.pcms.publicutility.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.publicutility.model.PublicUtilityCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.apache.log4j.Logger;

public class PublicUtilityDAOImpl extends ObjectDAO implements PublicUtilityDAO {

	private static final transient Logger	logger	= Logger.getLogger( PublicUtilityDAOImpl.class );

	// The value getWaterInSeqNextVal last drew through this DAO; null until it has run.
	private Integer							waterInSeqVal	= null;

	@Override
	public void callProcedureWaterIn(PublicUtilityCriteriaM publicUtilityCriM, int importingSeq) throws PCMSException {

		Connection conn = null;
		StringBuilder sql = new StringBuilder();

		PreparedStatement ps = null;
		ResultSet rs = null;
		CallableStatement callableStatement = null;
		// JDBC call escape with six placeholders; the setters below bind them by position, so
		// their order must match the procedure's parameter list.
		String procWaterIn = "{call PROC_INF_WATER_IN(?,?,?,?,?,?)}";
		
		try {

			conn = getConnection( "jdbc/application" );

			callableStatement = conn.prepareCall( procWaterIn );
			
			// A null ID is bound as 0 rather than as SQL NULL, so the procedure cannot tell a
			// missing ID from ID 0; the same holds for OrganizeID at position 6.
			if(publicUtilityCriM.getPublicUtilityID()!=null){
				callableStatement.setInt(1, publicUtilityCriM.getPublicUtilityID());
			}else{
				logger.debug("[callProcedureWaterIn] PublicUtilityID is null, set to zero");
				callableStatement.setInt(1, 0);
			}
			callableStatement.setInt(2, importingSeq);
			// Missing dates fall back to today, taken from new Date() and converted by
			// DisplayFormatUtil.parseDate into the type setDate takes.
			if(publicUtilityCriM.getBeforeDate()!=null){
				callableStatement.setDate(3, publicUtilityCriM.getBeforeDate());
			}else{
				logger.debug("[callProcedureWaterIn] PublicUtilityID is null, set to SYSTEM_DATE");
				callableStatement.setDate(3, DisplayFormatUtil.parseDate(new Date()));
			}
			
			if(publicUtilityCriM.getCurrentDate()!=null){
				callableStatement.setDate(4, publicUtilityCriM.getCurrentDate());
			}else{
				logger.debug("[callProcedureWaterIn] PublicUtilityID is null, set to SYSTEM_DATE");
				callableStatement.setDate(4, DisplayFormatUtil.parseDate(new Date()));
			}
			
			// Null and empty user names both end up bound as an empty string.
			if(publicUtilityCriM.getUserName()!=null && !"".equals(publicUtilityCriM.getUserName())){
				callableStatement.setString(5, publicUtilityCriM.getUserName());
			}else{
				logger.debug("[callProcedureWaterIn] userName is null or empty string, set to empty string");
				callableStatement.setString(5, "");
			}

			if(publicUtilityCriM.getOrganizeID()!=null){
				callableStatement.setInt(6, publicUtilityCriM.getOrganizeID());
			}else{
				logger.debug("[callProcedureWaterIn] OrganizeID is null, set to zero");
				callableStatement.setInt(6, 0);
			}
			
			logger.debug("[callProcedureWaterIn] Procedure : " + procWaterIn);
			// Logs the raw criteria, not the bound values, so a defaulted parameter shows up here
			// as null; importingSeq is not logged.
			logger.debug("[callProcedureWaterIn] Parameters : " +publicUtilityCriM.getPublicUtilityID() + ", " + publicUtilityCriM.getBeforeDate() + ", " + publicUtilityCriM.getCurrentDate() + ", " +publicUtilityCriM.getUserName() + ", " +publicUtilityCriM.getOrganizeID() );

			if ( conn != null && callableStatement != null ) {
				logger.debug("[callProcedureWaterIn] Executing...");
				int result = callableStatement.executeUpdate();
				logger.debug("[callProcedureWaterIn] result=" + result);
			}

		} catch ( Exception e ) {
			logger.fatal( e );
			throw new PCMSException( e.getLocalizedMessage() );
		} finally {
			try {
				// rs and ps are never assigned in this method and stay null; the callable
				// statement is closed on its own after the connection.
				closeConnection( conn, rs, ps );
				callableStatement.close();
			} catch ( Exception e ) {
				logger.fatal( "ERROR", e );
				throw new PCMSException( e.getLocalizedMessage() );
			}
		}

	}
	
	
	@Override
	public Integer getWaterInSeqCurrentVal() throws PCMSException {
		Connection conn = null;
		StringBuilder sql = new StringBuilder();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Starts at 0, which is what is returned if the query yields no row.
		Integer result = 0;

		try {

			// Oracle defines currval only in the session that ran nextval, and each call here opens a
			// connection of its own, so the value this DAO drew by getWaterInSeqNextVal is returned.
			if ( waterInSeqVal != null ) {
				return waterInSeqVal;
			}
			conn = getConnection( "jdbc/application" );
			// Without such a value, currval is read on the new connection, which fails unless nextval
			// already ran in that session.
			sql.append( "SELECT WATER_IN_SEQ.currval FROM DUAL " );

			String dSql = String.valueOf( sql );
			logger.debug("[getWaterInSeqCurrentVal] sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement( dSql );

			rs = ps.executeQuery();

			// DUAL gives one row here; if more came, the last one would win.
			while ( rs.next() ) {
				result = rs.getInt( 1 );
			}

		} catch ( Exception e ) {
			logger.fatal( e );
			throw new PCMSException( e.getLocalizedMessage() );
		} finally {
			try {
				closeConnection( conn, rs, ps );
			} catch ( Exception e ) {
				logger.fatal( "ERROR", e );
				throw new PCMSException( e.getLocalizedMessage() );
			}
		}
		logger.debug("[getWaterInSeqCurrentVal] result=" + result);
		return result;
	}
	
	
	@Override
	public Integer getWaterInSeqNextVal() throws PCMSException {
		Connection conn = null;
		StringBuilder sql = new StringBuilder();

		PreparedStatement ps = null;
		ResultSet rs = null;

		Integer result = 0;

		try {

			conn = getConnection( "jdbc/application" );
			sql.append( "SELECT WATER_IN_SEQ.nextval FROM DUAL " );

			String dSql = String.valueOf( sql );
			logger.debug("[getWaterInSeqCurrentVal] sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement( dSql );

			rs = ps.executeQuery();

			while ( rs.next() ) {
				result = rs.getInt( 1 );
			}
			// Set only after the query succeeds; if it throws, the previously drawn value stays.
			// Example: nextval 42 here makes a later getWaterInSeqCurrentVal on this instance
			// return 42 with no query.
			waterInSeqVal = result;

		} catch ( Exception e ) {
			logger.fatal( e );
			throw new PCMSException( e.getLocalizedMessage() );
		} finally {
			try {
				closeConnection( conn, rs, ps );
			} catch ( Exception e ) {
				logger.fatal( "ERROR", e );
				throw new PCMSException( e.getLocalizedMessage() );
			}
		}
		logger.debug("[getWaterInSeqCurrentVal] result=" + result);
		return result;
	}

}
