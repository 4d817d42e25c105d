/*
 * Keeps a history of status changes in PROCESS_CONTROL_ACTION, one row per action for a unique ID
 * and module. Inserts run on the caller's connection and leave it open, so they join the caller's
 * transaction. The two status reads each open and close their own connection from
 * jdbc/application. Both reads rank rows by PROCESS_ACTION_ID descending, so the newest action
 * ranks first.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.common.model.ProcessControlActionDataM;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class ProcessControlActionDAOImpl extends ObjectDAO implements ProcessControlActionDAO {
	static Logger logger = Logger.getLogger(ProcessControlActionDAOImpl.class);
	public void createPROCESS_CONTROL_ACTION(ProcessControlActionDataM processM, Connection con) throws PCMSException{
		PreparedStatement ps = null;
		StringBuilder SQL = new StringBuilder();
		try {
			SQL.append(" INSERT INTO PROCESS_CONTROL_ACTION ( PROCESS_ACTION_ID, UNIQUE_ID, CAUSE, MODULE, ");
			SQL.append(" STATUS_CODE, ORGANIZE_ID, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE ) ");
			// Eight placeholders, bound in column order below; both dates come from the database
			// clock via SYSDATE, not from the model.
			SQL.append(" VALUES(  ?,?,?,?,?,?,?, SYSDATE, ?, SYSDATE ) ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			int index = 1;
			// The row key is a fresh value fetched from the key DAO under the name
			// PROCESS_ACTION_ID_SEQ.
			ps.setString(index++, PCMSDaoFactory.getKeyDAO().getKeySequence("PROCESS_ACTION_ID_SEQ"));
			ps.setString(index++, processM.getUniqueID());
			ps.setString(index++, processM.getCause());
			ps.setString(index++, processM.getModule());
			ps.setString(index++, processM.getStatusCode());
			// A null or empty organize ID is stored as the string 0, so the column always gets a
			// value.
			if(processM.getOrganizeID() != null && !processM.getOrganizeID().equals("")) {
				ps.setString(index++, processM.getOrganizeID());
			}else {
				ps.setString(index++, "0");
			}
			ps.setString(index++, processM.getCreateBy());
			ps.setString(index++, processM.getUpdateBy());
			ps.executeQuery();
			
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				// Only the statement is closed; the connection belongs to the caller.
				super.closeConnection(ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
			
		}
	}
	
	public String getBEFORE_STATUS(String UNIQUE_ID, String MODULE) throws PCMSException{
		String BEFORE_STATUS = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = super.getConnection("jdbc/application");
			StringBuilder SQL = new StringBuilder();
			SQL.append(" SELECT STATUS_CODE FROM ( ");
			SQL.append(" SELECT ROW_NUMBER() OVER (Order by PROCESS_ACTION_ID DESC) RN, STATUS_CODE ");
			SQL.append(" FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ? and MODULE = ? ");
			SQL.append(" ORDER BY PROCESS_ACTION_ID DESC ) ");
			// RN 2 is the second-newest action, so this returns the status before the current one.
			// With fewer than two actions, no row comes back and the result stays null. Example:
			// actions with IDs 5, 7 and 9 give RN 1 to 9 and RN 2 to 7, whose status is returned.
			SQL.append(" WHERE RN = 2 ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, UNIQUE_ID);
			ps.setString(index++, MODULE);
			rs = ps.executeQuery();
			if(rs.next()) {
				BEFORE_STATUS = rs.getString("STATUS_CODE");
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				super.closeConnection(con, rs, ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
			
		}
		return BEFORE_STATUS;
	}
	
	public String getCURRENT_STATUS(String UNIQUE_ID, String MODULE) throws PCMSException{
		String CURRENT_STATUS = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = super.getConnection("jdbc/application");
			StringBuilder SQL = new StringBuilder();
			SQL.append(" SELECT STATUS_CODE FROM ( ");
			SQL.append(" SELECT ROW_NUMBER() OVER (Order by PROCESS_ACTION_ID DESC) RN, STATUS_CODE ");
			SQL.append(" FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ? and MODULE = ? ");
			SQL.append(" ORDER BY PROCESS_ACTION_ID DESC ) ");
			// RN 1 is the newest action, so this returns the latest status, or null if the unique
			// ID and module have no actions.
			SQL.append(" WHERE RN = 1 ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, UNIQUE_ID);
			ps.setString(index++, MODULE);
			rs = ps.executeQuery();
			if(rs.next()) {
				CURRENT_STATUS = rs.getString("STATUS_CODE");
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				super.closeConnection(con, rs, ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
			
		}
		return CURRENT_STATUS;
	}
}
