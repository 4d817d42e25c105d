/*
 * Reads the highest sequence number already stored for one external party in a table of the
 * TC_UCIF_DATA schema, so callers can number new rows from it. getSeq is the public entry and
 * delegates to getSEQupdate, which takes a connection from the JNDI DataSource for each call and
 * closes it before returning.
 */
package com.raldefen.cif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class GetModuleManyProspectSEQ {
	private static final transient Logger logger = Logger.getLogger(ManualAddManyKey.class);
	
	/**
	 * Builds SELECT MAX(column) FROM TC_UCIF_DATA.table with table and column names placed in the
	 * SQL text and only the party id bound as a parameter. MAX over no matching rows returns one
	 * row holding SQL NULL, which getInt reads as 0, so a party with no rows gives 0.
	 */
	private int getSEQupdate(String strTableName, String idSEQ, String exId) throws Exception {
		logger.debug("[bank SEQ Handler]------------ get SEQ --------------");
		Connection conn = null;
		PreparedStatement ps = null;
		int Result = 0;
		try{
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/tc_ucif_data");
			conn = ds.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MAX("+idSEQ+") ");
			sql.append("FROM TC_UCIF_DATA."+strTableName + " ");
			sql.append("WHERE EXTERNAL_PARTY_ID = ?");
			logger.debug("[bank SEQ Handler]------------ before query --------------");
			String dSql = String.valueOf(sql);
			ps = conn.prepareStatement(dSql);
			ps.setString(1, exId);
			ResultSet rs = ps.executeQuery();
			logger.debug("[bank SEQ update]-SQL = " + dSql);  
			if (rs.next()) {
				Result = rs.getInt(1);
				logger.debug("[bank SEQ update]- Get from fetch = " + rs.getInt(1));
			}else{
				Result = 0;
			}
			logger.debug("[bank SEQ update]------------ after query, result : " + Result);
			
		}catch(Exception e){
			// The rethrow keeps only the message, so the caller sees a plain Exception without the
			// original type or stack.
			throw new Exception(e.getMessage());
		}finally{
			// Closing the statement also closes its ResultSet; errors while closing are ignored so
			// they cannot replace the result or an earlier exception.
			try{ ps.close(); }catch(Exception ex){}
			try{ conn.close(); }catch(Exception ex){}
		}
		return Result;
		
	}
	
	public int getSeq(String strTableName, String idSEQ, String exId)throws Exception{
		try{
		 	int lastSeq = getSEQupdate(strTableName, idSEQ, exId);
		 	return lastSeq;
		}catch(Exception e){
			 throw new Exception(e.getMessage());
		}
	}
}
