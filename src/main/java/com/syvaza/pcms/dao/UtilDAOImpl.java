/*
 * Runs three single-value JDBC lookups and returns each result as a string. Every method follows
 * the same steps: open a connection, run a prepared statement, read the result, then release the
 * connection, result set and statement in finally through the inherited closeConnection. Any
 * failure, including one while closing, is logged and rethrown as PCMSException with only the
 * original message.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UtilDAOImpl extends ObjectDAO implements UtilDAO {

	Logger logger = Logger.getLogger(getClass());

	public String getSQLMainModule(String entity_id) throws PCMSException,
			SQLException {
		logger.debug("-- Start [getSQLMainModule] ");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		int parameterIndex = 0;
		String result = "";

		try {

			// Uses this object's inherited getConnection on jdbc/master, while the other two
			// methods open jdbc/application through a separate ObjectDAO.
			conn = this.getConnection("jdbc/master");

			sql.append(" SELECT m.SQL_WORKQUEUE FROM M_TAB_MODULE tm ,M_MODULE m ");
			sql.append(" WHERE tm.MODULE_ID = m.MODULE_ID AND tm.ENTITY_ID = ? AND tm.RELATION_TYPE = 'MAIN' ");

			String dSql = String.valueOf(sql);
			logger.debug("-- [getSQLMainModule] - sql : " + dSql);

			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setString(parameterIndex, entity_id);	
			

			rs = ps.executeQuery();

			// Loops over every row but keeps only the last value; when no row matches, the result
			// stays an empty string.
			while (rs.next()) {
				result = rs.getString(1);
			}

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {

				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("-- [getSQLMainModule] - result : " + result);
		return result;
	}

	@Override
	public String getKeyNoPrefix(String seq_id, int maxlength)
			throws PCMSException, SQLException {
		logger.debug("-- Start [getKeyFromSEQ] ");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String zero = "";
		String result = "";

		try {

			ObjectDAO objDao = new ObjectDAO();
			conn = objDao.getConnection("jdbc/application");

			// The sequence name cannot be bound as a parameter, so only plain identifiers are allowed
			if (seq_id == null || !seq_id.matches("[A-Za-z0-9_$#.]+")) {
				throw new PCMSException("Invalid sequence name : " + seq_id);
			}

			ps = conn.prepareStatement("SELECT "+seq_id+".NEXTVAL FROM DUAL");

			rs = ps.executeQuery();

			if (rs.next()) {

				result = String.valueOf(rs.getInt(1));

				// Pads to maxlength with leading zeros and never truncates: 42 with maxlength 6
				// gives 000042, 1234567 with maxlength 5 stays 1234567, and a maxlength of zero or
				// less adds nothing.
				int addLen = maxlength - result.length();
				if (addLen > 0) {
					for (int xx = 0; xx < addLen; xx++) {
						zero = zero +"0";
					}
				}
				result = zero + result;
			}

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {

				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("-- [getKeyFromSEQ] - result : " + result);
		return result;
	}

	@Override
	public String getUserRoleID(String userName)
			throws PCMSException, SQLException {
		logger.debug("-- Start [getUserRoleID][Input] == " + userName);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String result = "";

		try {

			ObjectDAO objDao = new ObjectDAO();
			conn = objDao.getConnection("jdbc/application");

			ps = conn.prepareStatement("SELECT ROLE_ID FROM USER_ROLE WHERE USER_NAME = ? ");
			ps.setString(1, userName);

			rs = ps.executeQuery();

			// Reads only the first row, so a user with several roles gets whichever row the
			// database returns first; no row gives an empty string.
			if (rs.next()) {
				result = rs.getString("ROLE_ID");	
			}

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {

				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("-- [getUserRoleID] - result : " + result);
		return result;
	}

}
