/*
 * Fetches the next value of a named database sequence by selecting NEXTVAL from DUAL on its own
 * connection, and returns it as a string.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class KeyDAOImpl extends ObjectDAO implements KeyDAO {

	static Logger logger = Logger.getLogger(KeyDAOImpl.class);
	
	public KeyDAOImpl() {}

	/**
	 * Returns null if the query gives no row. Each call uses up one sequence value, even if the
	 * caller discards it.
	 */
	public String getKeySequence(String sequenceID) throws PCMSException{
		String KEY = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection("jdbc/application");
			StringBuilder SQL = new StringBuilder("");
			// A sequence name cannot be bound, so it is joined into the text:
			// "CUSTOMER_TYPE_ID_SEQ" gives "SELECT CUSTOMER_TYPE_ID_SEQ.NEXTVAL KEY_ID FROM DUAL".
			SQL.append(new StringBuilder("SELECT ").append(sequenceID).append(".NEXTVAL KEY_ID FROM DUAL").toString());
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			rs = ps.executeQuery();
			
			if(rs.next()){
				KEY = rs.getString("KEY_ID");
			}
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn,rs,ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return KEY;
		
	}
	
}
