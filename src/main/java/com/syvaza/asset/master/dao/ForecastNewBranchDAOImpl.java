/*
 * Reads the distinct business type values of the forecast branch group table for one budget year
 * and returns them as a Vector of strings. It opens a connection on each call, then commits and
 * closes everything in the finally block.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.constant.BigCAssetConstant;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ForecastNewBranchDAOImpl extends ConnectionService implements ForecastNewBranchDAO{

	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Rows are added to this field and it is never cleared, so a second call on the same object
	 * returns the earlier rows followed by the new ones.
	 */
	Vector v = new Vector();
	public Vector getBusinessType(String budgetYear)throws Exception{
		int index =0;
		Connection conn = null; 
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			// The connection comes from the inherited getConnection under jdbc/application, not
			// under one of the JDBC_ names in BigCAssetConstant.
			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append("  SELECT DISTINCT BU_TYPE");
			sql.append("  FROM");
			sql.append("    "+ BigCAssetConstant.TABLE_FORECAST_BRANCH_GROUP + "  ");
			sql.append("  WHERE FORECAST_BRANCH_GROUP.BUDGET_YEAR = CAST(? AS INT)");
		
			String dSql = sql.toString();
			logger.debug("SQL getBusinessType "+dSql);
			ps = conn.prepareStatement(dSql);
			index++;
			// budgetYear is bound as a string and the database casts it to an integer. A
			// non-numeric value makes the query fail, not return an empty result.
			ps.setString(index, budgetYear);
			rs = ps.executeQuery();
			
			// The SQL has no ORDER BY, so the types arrive in whatever order the database returns
			// them.
			while(rs.next()){
				v.add(rs.getString("BU_TYPE"));
			}
		}catch (Exception e) {	
			e.printStackTrace();
			throw e; 
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e; 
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
		
			conn = null;
			ps  = null;
			rs = null;
		}
		// The field itself is returned, so a caller changing the Vector also changes what this
		// object returns on the next call.
		logger.debug("Vector v : "+v);
		return v;
	}
}
