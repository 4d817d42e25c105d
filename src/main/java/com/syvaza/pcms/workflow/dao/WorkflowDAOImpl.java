/*
 * Reads and writes TRANSACTION_WORKQUEUE rows that tie a record's unique ID to a workflow job.
 * getJobID opens and closes its own connection. saveTRANSACTION_WORKQUEUE runs on a connection the
 * caller supplies, so the insert can share the caller's transaction. Every JDBC error is logged
 * and rethrown as PCMSException.
 */
package com.syvaza.pcms.workflow.dao;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.pcms.workflow.model.WorkflowDataM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class WorkflowDAOImpl extends ObjectDAO implements WorkflowDAO{
	/********** LOG4J **********/	
	static Logger logger = Logger.getLogger(WorkflowDAOImpl.class);
	
	@Override
	public String getJobID(WorkflowDataM workflowM) throws PCMSException {
		String JOB_ID = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			// The join to WF_INSTANT limits matches to jobs of the given PTID. When several rows
			// match, only the first returned is used; when none match, JOB_ID stays null.
			SQL.append(" SELECT TW.JOB_ID FROM TRANSACTION_WORKQUEUE TW,WF_INSTANT WI WHERE TW.JOB_ID = WI.JOB_ID AND TW.UNIQUE_ID = ? AND WI.PTID = ? ");
			logger.debug("SQL "+SQL);

			conn = getConnection(ERP_ONEWEB);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			ps.setString(index++, workflowM.getUniqueID());
			ps.setString(index++, workflowM.getPTID());
			
			rs = ps.executeQuery();
			if(rs.next()){
				JOB_ID = rs.getString("JOB_ID");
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
		logger.debug("getJobID().."+JOB_ID);
		return JOB_ID;
	}

	@Override
	public void saveTRANSACTION_WORKQUEUE(WorkflowDataM workflowM,Connection conn) throws PCMSException {
		createTRANSACTION_WORKQUEUE(workflowM, conn);
	}
	
	/**
	 * Closes only its statement and never the passed connection, so commit, rollback and close
	 * stay with the caller.
	 */
	private void createTRANSACTION_WORKQUEUE(WorkflowDataM workflowM,Connection conn) throws PCMSException {
		PreparedStatement ps = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" INSERT INTO TRANSACTION_WORKQUEUE ");
			SQL.append(" (TRAN_WORKQUEUE_ID,UNIQUE_ID,JOB_ID,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			SQL.append(" VALUES(?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			
			int index = 1;
			// Takes a new primary key from the TRAN_WORKQUEUE_ID_SEQ sequence before binding the
			// other columns. CREATE_DATE and UPDATE_DATE come from the database's SYSDATE.
			ps.setString(index++, PCMSDaoFactory.getKeyDAO().getKeySequence("TRAN_WORKQUEUE_ID_SEQ"));
			ps.setString(index++, workflowM.getUniqueID());
			ps.setString(index++, workflowM.getJobID());
			ps.setString(index++, workflowM.getOrganizeID());
			// The user name fills both CREATE_BY and UPDATE_BY, since a new row is created and
			// last updated by the same user.
			ps.setString(index++, workflowM.getUserName());
			ps.setString(index++, workflowM.getUserName());
			
			ps.executeUpdate();
			
		}catch(Exception e){
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		} 
		
	}	


}
