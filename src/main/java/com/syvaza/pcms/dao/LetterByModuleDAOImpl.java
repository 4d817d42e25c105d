/*
 * Writes a letter record into one of three letter tables and looks up which module a letter type
 * belongs to. insert reads the model's module code and hands the same model and caller-supplied
 * connection to insertApplication ("AP"), insertLegal ("LW") or insertService ("SV"). Each of
 * these binds model fields to a fixed positional INSERT, runs it and closes only its statement, so
 * commit and rollback stay with the caller. findModuleType works differently: it opens, commits
 * and closes its own connection, named "jdbc/application".
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.LetterByModuleDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class LetterByModuleDAOImpl extends ObjectDAO implements LetterByModuleDAO {

	/**
	 * Built from getClass(), so log lines carry the runtime class name, which is a subclass's name
	 * if this class is extended.
	 */
	Logger logger = Logger.getLogger(this.getClass());


	/**
	 * Any module code other than "AP", "LW" or "SV", including null, matches no branch, so nothing
	 * is written and no exception is raised. The constant-first equals calls are what keep a null
	 * code from throwing.
	 */
	@Override
	public void insert(LetterByModuleDataM model,Connection conn)throws SQLException {
		logger.debug("-- [insert] - start");

		//find type
		if ("AP".equals(model.getModuleType())) {
			insertApplication(model,conn);
		}else if ("LW".equals(model.getModuleType())) {
			insertLegal(model,conn);
		}else if ("SV".equals(model.getModuleType())) {
			insertService(model,conn);
		}
	}

	/**
	 * The column list names 17 columns but only 15 are bound, because CREATE_DATE and UPDATE_DATE
	 * take SYSDATE in the SQL. The bind order below must follow the column list exactly. The
	 * model's unique id is stored as APPLICATION_ID.
	 */
	public void insertApplication(LetterByModuleDataM model,Connection conn)throws SQLException{
		logger.debug("-- [insertApplication] - start");

		PreparedStatement ps = null;
		// Incremented before each bind, so the first value goes to index 1, as JDBC parameters are
		// 1-based.
		int parameterIndex = 0;

		try {

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO APPLICATION_LETTER (APP_LETTER_ID,APPLICATION_ID,LETTER_TYPE,RECIEVE_NO,SEND_DATE,LETTER_DATE, ");
			sql.append(" ADDITIONAL,ENDOFLETTER,SIGN_BY,IS_INSTEAD,STATUS,RECEIVE_DATE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,SYSDATE) ");

			String dSql = sql.toString();

			logger.debug("-- [insertApplication] - sql : " + dSql);
			ps = conn.prepareStatement(dSql);

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getLetterId());

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getUniqueId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getLetterType());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getReceiveNo());

			parameterIndex++;
			// The model holds dates as strings, and DisplayFormatUtil.parseDate turns them into
			// the java.sql.Date that setDate needs. SEND_DATE, LETTER_DATE and RECEIVE_DATE all go
			// through this conversion.
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getSendDate()));

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getLetterDate()));

			parameterIndex ++;
			ps.setString(parameterIndex, model.getAdditional());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getEndOfLetter());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getSignBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getIsInstead());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getStatus());

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getReceiveDate()));

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getOrganizeId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getCreateBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getUpdateBy());

			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			// Non-SQL exceptions, such as runtime errors from date parsing, are wrapped with the
			// original as cause, so callers only ever handle SQLException. An existing
			// SQLException is rethrown as is.
			throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
    	}finally {
			try {
				// Only the statement is closed here, since the connection belongs to the caller. A
				// failure while closing is logged and swallowed, so it neither hides the exception
				// thrown above nor turns a successful insert into an error.
				closeConnection(ps);
			}catch (Exception e) {
				logger.fatal("ERROR", e);
	        }
		}
	}

	/**
	 * Twenty columns with 18 binds, CREATE_DATE and UPDATE_DATE again coming from SYSDATE. The
	 * unique id becomes LAWSUIT_ID. Unlike the application insert, LETTER_DATE is bound before
	 * SEND_DATE, because that is their order in this column list.
	 */
	public void insertLegal(LetterByModuleDataM model,Connection conn)throws SQLException{
		logger.debug("-- [insertLegel] - start");

		PreparedStatement ps = null;
		int parameterIndex = 0;


		try {

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO LAWSUIT_LETTER (LAW_LETTER_ID,LAWSUIT_ID,LETTER_NO,LETTER_TYPE,PATTERNLETER_TYPE,LEGAL_NO,SUBJECTLETTER_TYPE,LETTER_DATE, ");
			sql.append(" SEND_DATE,ADDITIONAL,ENDOFLETTER,SIGN_BY,IS_INSTEAD,STATUS,RECEIVE_DATE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,SYSDATE) ");

			String dSql = sql.toString();

			logger.debug("-- [insertLegel] - sql : " + dSql);
			ps = conn.prepareStatement(dSql);

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getLetterId());

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getUniqueId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getLetterNo());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getLetterType());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getPatternLetterType());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getLegalNo());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getSubjectLetterType());

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getLetterDate()));

			parameterIndex++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getSendDate()));

			parameterIndex ++;
			ps.setString(parameterIndex, model.getAdditional());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getEndOfLetter());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getSignBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getIsInstead());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getStatus());

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getReceiveDate()));

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getOrganizeId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getCreateBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getUpdateBy());

			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
    	}finally {
    		try{
    			closeConnection(ps);
			}catch (Exception e2){
				logger.fatal("ERROR", e2);
			}
		}
	}

	/**
	 * Twenty columns with 18 binds. The unique id becomes SERVICE_REQ_ID, and this table alone
	 * also takes RESPONSE_NO, DELIVERY_TYPE and OWNER_ROLE from the model.
	 */
	public void insertService(LetterByModuleDataM model,Connection conn)throws SQLException{
		logger.debug("-- [insertService] - start");

		PreparedStatement ps = null;
		int parameterIndex = 0;

		try {

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO SERVICE_LETTER (SERVICE_LETTER_ID,SERVICE_REQ_ID,LETTER_TYPE,RECIEVE_NO,RESPONSE_NO,SEND_DATE,LETTER_DATE,ADDITIONAL, ");
			sql.append(" ENDOFLETTER,SIGN_BY,IS_INSTEAD,STATUS,DELIVERY_TYPE,OWNER_ROLE,RECEIVE_DATE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,SYSDATE) ");

			String dSql = sql.toString();

			logger.debug("-- [insertService] - sql : " + dSql);
			ps = conn.prepareStatement(dSql);

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getLetterId());

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getUniqueId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getLetterType());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getReceiveNo());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getResponseNo());

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getSendDate()));

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getLetterDate()));

			parameterIndex ++;
			ps.setString(parameterIndex, model.getAdditional());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getEndOfLetter());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getSignBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getIsInstead());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getStatus());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getDeliveryType());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getOwnerRole());

			parameterIndex ++;
			ps.setDate(parameterIndex, DisplayFormatUtil.parseDate(model.getReceiveDate()));

			parameterIndex ++;
			ps.setInt(parameterIndex, model.getOrganizeId());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getCreateBy());

			parameterIndex ++;
			ps.setString(parameterIndex, model.getUpdateBy());

			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
    	}finally {
    		try{
    			closeConnection(ps);
			}catch (Exception e2){
				logger.fatal("ERROR", e2);
			}
		}
	}

	/**
	 * Returns the MODULE value of P_LETTER_TYPE for the given letter type. When no row matches,
	 * the result is the empty string it starts with.
	 */
	@Override
	public String findModuleType(String letterType)throws SQLException{

		logger.debug("-- [insertService] - start");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int parameterIndex = 0;

		String moduleName = "";

		try {

			// Unlike the insert methods, this one obtains its own connection, so it does not join
			// a transaction the caller has open.
			conn = getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MODULE FROM P_LETTER_TYPE WHERE LETTER_TYPE = ? ");

			String dSql = sql.toString();

			logger.debug("-- [insertService] - sql : " + dSql);
			ps = conn.prepareStatement(dSql);

			parameterIndex ++;
			ps.setString(parameterIndex, letterType);

			rs = ps.executeQuery();
			// Each row overwrites moduleName, so if several rows share the letter type, the value
			// from the last row read is returned.
			while (rs.next()) {
				moduleName = rs.getString("MODULE");
			}
		} catch (Exception e) {
			// On failure the connection is rolled back before the exception is logged and
			// rethrown. The finally block below still runs afterwards.
			if(conn != null){
				conn.rollback();
			}
			logger.fatal("ERROR", e);
			throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
    	}finally {
    		try{
				if(conn != null){
					conn.commit();
				}
    			// The result set, statement and connection are released together through the
    			// ObjectDAO helper, after the commit.
    			closeConnection(conn, rs, ps);
			}catch (Exception e2){
				// If the commit or close fails, a rollback is tried and the error is only logged.
				// In that case the method still returns the module name it read.
				conn.rollback();
				logger.fatal("ERROR", e2);
			}
		}
		return moduleName;
	}

}
