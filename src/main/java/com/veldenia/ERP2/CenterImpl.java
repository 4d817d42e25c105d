/*
 * Generates identifiers from database sequences. Both methods look up the application DataSource
 * through JNDI and select NEXTVAL from DUAL for the sequence named by table. GenNextCode zero-pads
 * the value to seven digits and appends it to the given prefix. GenNextNum returns the trimmed
 * value alone. Each call opens its own connection, then commits and closes it in finally.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class CenterImpl implements CenterDAO{
	
	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public String GenNextCode(String code,String table) throws Exception {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String Value = null;
		String result = null;
		// Template of seven zeros; only the leading part that the sequence value does not fill is
		// kept as padding.
		String Value2 = "0000000";
		
		try {
			
			InitialContext ctxt = new InitialContext();
			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ");
			// The sequence name is concatenated into the SQL text because JDBC cannot bind an
			// identifier as a parameter, so table must be a plain sequence name.
			sql.append(" "+table+".NEXTVAL AS NEXTV");
			sql.append(" FROM ");
			sql.append(" DUAL ");
			
			String dSql = sql.toString();
			logger.debug("-- Start [GenNextCode] - sql : " + sql);
			logger.debug("-- Start [GenNextCode] - table : " + table);
			
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			
			// If the query returns no row, Value stays null and the following trim call throws
			// NullPointerException.
			if(rs.next()) {
				Value = rs.getString("NEXTV");
			}
			Value.trim();
			
			logger.debug("-- Start [GenNextCode] - Value : " + Value);
			logger.debug("-- Start [GenNextCode] - Value : " + Value.length());
			logger.debug("-- Start [GenNextCode] - Value : " + Value2.length());
			logger.debug("-- Start [GenNextCode] - Value : " + (Value2.length() - Value.length()));
			
			// left-pad the sequence value with zeros to seven digits
			Value2 = Value2.substring(0, Value2.length() - Value.length());
			Value2 = Value2 + Value; 
			code = code + Value2;
			result = code;
			
			logger.debug("-- Start [GenNextCode] - Value : " + Value);
			logger.debug("-- Start [GenNextCode] - Value2 : " + Value2);
			logger.debug("-- Start [GenNextCode] - code : " + code);
			logger.debug("-- Start [GenNextCode] - result : " + result);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Commit runs before anything is closed, and a commit failure is only printed so the
			// close steps still run.
			if (conn != null) {
				try {
					conn.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
		logger.debug("-- [SelectDataBooking] - result : " + result);
		return result;
	}

	@Override
	public String GenNextNum(String code,String table) throws Exception {
		
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			String Value = null;
			String result = null;
			
			try {
				
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();
				
				StringBuffer sql = new StringBuffer();

				sql.append(" SELECT ");
				sql.append(" "+table+".NEXTVAL AS NEXTV");	
				sql.append(" FROM ");
				sql.append(" DUAL ");
				
				String dSql = sql.toString();
				logger.debug("-- Start [GenNextCode] - sql : " + sql);
				logger.debug("-- Start [GenNextCode] - table : " + table);
				
				
				ps = conn.prepareStatement(dSql);
				rs = ps.executeQuery();
				
				if(rs.next()) {
					Value = rs.getString("NEXTV");
				}
				// Returns the raw sequence value without padding; a missing row leaves Value null,
				// and trim then throws.
				result = Value.trim();
				
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (conn != null) {
					try {
						conn.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						throw e;
					}
				}
				if (ps != null) {
					try {
						ps.close();
					} catch (Exception e) {
						throw e;
					}
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception e) {
						throw e;
					}
				}
				rs = null;
				ps = null;

			}

			logger.debug("-- [SelectDataBooking] - result : " + result);
			return result;
		}

}
