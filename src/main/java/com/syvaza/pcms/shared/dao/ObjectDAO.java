/*
 * Shared JDBC helpers for DAOs. The builders write IN and NOT IN clauses with one placeholder per
 * key, and the matching binders fill those placeholders in the same order and return the next free
 * index. Callers append a built clause to their SQL, then pass the same key list to
 * setPreparedStatement so that placeholder count and bind order line up.
 */
package com.syvaza.pcms.shared.dao;

import com.syvaza.util.Util;
import com.master.connection.ConnectionService;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ObjectDAO extends ConnectionService{
	static Logger logger = Logger.getLogger(ObjectDAO.class);

	/**
	 * Data source name that WorkflowDAOImpl passes to the inherited getConnection.
	 */
	public static final String ERP_ONEWEB ="jdbc/application";
	
	/**
	 * Closes only the statement, and errors from close are swallowed. The connection it came from
	 * stays open for its owner.
	 */
	public final void closeConnection(PreparedStatement ps) throws Exception {
		try {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
				logger.fatal("Connection have error", ex);
				throw new SQLException(ex.getMessage());
		}
		ps = null;
	}
	
	/**
	 * Builds " nextSQL IN ( ?,?,... ) " with one placeholder per key.
	 * @param key
	 * @return the IN clause, or an empty string if key or nextSQL is empty
	 */
	public static String StatementIN(ArrayList<String> key,String nextSQL){
		// Three keys with nextSQL STAFF_ID give " STAFF_ID IN ( ?,?,? ) "; deleteCharAt drops the
		// comma left after the last placeholder.
		StringBuilder SQL = new StringBuilder();
		if(Util.empty(key)||Util.empty(nextSQL)) return SQL.toString();
			SQL.append(" ").append(nextSQL).append(" IN ( ");
			for(String keyID : key){
				SQL.append("?,");
			}
			SQL.deleteCharAt(SQL.length()-1);
			SQL.append(" ) ");
		return SQL.toString();
	}
	public static String StatementNotIN(ArrayList<String> key,String nextSQL){
		StringBuilder SQL = new StringBuilder();
		if(Util.empty(key)||Util.empty(nextSQL)) return SQL.toString();
			SQL.append(" ").append(nextSQL).append(" NOT IN ( ");
			for(String keyID : key){
				SQL.append("?,");
			}
			SQL.deleteCharAt(SQL.length()-1);
			SQL.append(" ) ");
		return SQL.toString();
	}
	/**
	 * Binds each key as a string starting at index. From index 1 with three keys it sets
	 * parameters 1, 2 and 3 and returns 4 for the next parameter.
	 */
	public static int setPreparedStatement(int index, PreparedStatement ps,ArrayList<String> key)throws SQLException{
		int setIndex = index;
		if(Util.empty(key)) return setIndex;
		for(String keyID : key){
			logger.debug("keyID "+keyID);
			ps.setString(setIndex++,keyID);
		}
		return setIndex;
	}
	
	public static Double toNumber(String value){
		// Empty input maps to 0.0. Any other text goes to Double.parseDouble, which throws
		// NumberFormatException if the text is not a number.
		return Util.empty(value)?0:Double.parseDouble(value);
	}
	
	/**
	 * Example:HashMap Value are: <br>
	 * [
	 * {staffID=001,searchName=Sample A},<br>
	 * {staffID=002,searchName=Sample B},<br>
	 * {staffID=003,searchName=Sample C}] <br>
	 * StatementIN(data,"staffID","SEARCH_USER")
	 * @param key
	 * @return SEARCH_USER IN ( ?,?,? )
	 */
	public static String StatementIN(Vector<HashMap> key,String keyID,String nextSQL){
		
		StringBuilder SQL = new StringBuilder();
		if(Util.empty(key)||Util.empty(nextSQL)) return SQL.toString();
		SQL.append(" ").append(nextSQL).append(" IN ( ");
		// Entries whose keyID value is empty get no placeholder. The Vector setPreparedStatement
		// skips the same entries, so the counts match.
		for(HashMap hashMap : key){
			String ID= (String)hashMap.get(keyID);
			if(!Util.empty(ID)) SQL.append("?,");
		}
		SQL.deleteCharAt(SQL.length()-1);
		SQL.append(" ) ");
		return SQL.toString();
	}
	public static int setPreparedStatement(int index, PreparedStatement ps,Vector<HashMap> key,String keyID)throws SQLException{
		int setIndex = index;
		if(Util.empty(key)) return setIndex;
		for(HashMap hashMap : key){
			String ID= (String)hashMap.get(keyID);
			logger.debug("ID >> "+ID);
			if(!Util.empty(ID)) ps.setString(setIndex++,ID);
		}
		return setIndex;
	}
}
