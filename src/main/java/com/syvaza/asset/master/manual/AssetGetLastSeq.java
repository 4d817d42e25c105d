/*
 * Takes the next value from a named database sequence, using the connection named jdbc/application
 * and writing Oracle or PostgreSQL syntax depending on the configured database type. The public
 * getSeq hands the work to the private query method. Any failure in either method is rethrown as a
 * plain Exception that carries only the message.
 */
package com.syvaza.asset.master.manual;

import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class AssetGetLastSeq extends ConnectionService{
    private static final transient Logger logger = Logger.getLogger(AssetGetLastSeq.class);
	private int getSEQupdate(String strTableName,String idSEQ,String cusId) throws Exception {		
		logger.debug("[dev SEQ Handler]------------ get SEQ --------------");		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int  Result= 0;
		try {
			conn = getConnection("jdbc/application");	        
			StringBuffer sql = new StringBuffer();
			
			// Oracle reads idSEQ.nextval from dual. For PostgreSQL the name is qualified with the
			// ERP_ONEWEB schema and passed to NEXTVAL as text, so idSEQ ASSET_SEQ becomes
			// NEXTVAL('ERP_ONEWEB.ASSET_SEQ').
			if(r2l.util.SystemProperty.DATABASE_TYPE.equals("ORACLE")){				
				sql.append("SELECT "+idSEQ+".nextval from dual ");
			}
			else if(r2l.util.SystemProperty.DATABASE_TYPE.equals("POSTGRESQL")){
			    sql.append("SELECT NEXTVAL('ERP_ONEWEB."+idSEQ+"') ");

			}
			  logger.debug("[dev SEQ Handler]------------ before query --------------");
			  String dSql = String.valueOf(sql);
			  logger.debug("[dev SEQ update]-SQL = " + dSql);			  
			  ps = conn.prepareStatement(dSql);		
			  rs = ps.executeQuery();	
			  // A sequence query returns one row, and 0 is returned when none arrives.
			  if (rs.next()) {
				  Result = rs.getInt(1) ;
				  logger.debug("[dev SEQ update]- Get from fetch = " + rs.getInt(1));			
			    }
			  else{
				  Result=0;
			    }
			  logger.debug("[dev SEQ update]------------ after query, result : " + Result);
		} catch (Exception e) {
			throw new Exception(e.getMessage());			
		} finally {
			// The connection is committed before closing, and each close has its own try so that
			// one failure does not skip the others.
			try {
				if(conn!=null)
					conn.commit();
			} catch (Exception ignored) {
			}
			try {
				rs.close();
			} catch (Exception ignored) {
			}
			try {
				ps.close();
			} catch (Exception ignored) {
			}
			try {
				 if(conn!=null)
				 conn.close();
				 conn = null;
				} catch (Exception ignored) {

			}
			rs = null;
			ps = null;
			conn = null;
		}
		return Result;
	}

	
	/**
	 * Each call advances the sequence, so the value returned is newly taken from it and not the
	 * current one.
	 */
	public int getSeq(String strTableName, String idSEQ , String cusId) throws Exception {
		try {
			int lastSeq = getSEQupdate(strTableName,idSEQ,cusId);
			return lastSeq;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
}
