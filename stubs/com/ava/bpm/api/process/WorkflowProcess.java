// Stand-in for the BPM workflow engine's WorkflowProcess API: only the members this project calls.
package com.ava.bpm.api.process;

import com.ava.bpm.dao.WorkflowDAOFactory;
import com.ava.bpm.model.request.WorkflowRequest;
import com.ava.bpm.model.response.WorkflowResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Starts and moves workflow jobs. The stand-in keeps each job as a row of BPM_JOB (its process
 * template, last action, user, role and state) on the caller's connection; with autoCommit "Y" it
 * commits each command, with "N" the caller commits. Result codes: "00" success, "01" the job
 * already exists (start), "02" no such job (complete), "99" a database error.
 */
public class WorkflowProcess {
	private final Connection conn;
	private final boolean autoCommit;

	public WorkflowProcess(Connection conn, String autoCommit) {
		this.conn = conn;
		this.autoCommit = "Y".equalsIgnoreCase(autoCommit);
	}

	public WorkflowResponse startFlow(WorkflowRequest request) {
		try {
			if (WorkflowDAOFactory.getWorkflowDAO().isExistingJob(request.getJobId(), conn)) {
				return new WorkflowResponse("01", "Job " + request.getJobId() + " already exists");
			}
			PreparedStatement ps = conn.prepareStatement("INSERT INTO BPM_JOB (JOB_ID, PTID, ACTION, USER_ID, USER_ROLE, JOB_STATUS, UPDATE_DATE) VALUES (?, ?, ?, ?, ?, 'STARTED', CURRENT_TIMESTAMP)");
			try {
				ps.setString(1, request.getJobId());
				ps.setString(2, request.getPtid());
				ps.setString(3, request.getAction());
				ps.setString(4, request.getUserId());
				ps.setString(5, request.getUserRole());
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			return done();
		} catch (SQLException e) {
			return new WorkflowResponse("99", e.getMessage());
		}
	}

	public WorkflowResponse completeJob(WorkflowRequest request) {
		try {
			PreparedStatement ps = conn.prepareStatement("UPDATE BPM_JOB SET ACTION = ?, USER_ID = ?, USER_ROLE = ?, JOB_STATUS = 'COMPLETED', UPDATE_DATE = CURRENT_TIMESTAMP WHERE JOB_ID = ?");
			int rows;
			try {
				ps.setString(1, request.getAction());
				ps.setString(2, request.getUserId());
				ps.setString(3, request.getUserRole());
				ps.setString(4, request.getJobId());
				rows = ps.executeUpdate();
			} finally {
				ps.close();
			}
			if (rows == 0) {
				return new WorkflowResponse("02", "No job " + request.getJobId());
			}
			return done();
		} catch (SQLException e) {
			return new WorkflowResponse("99", e.getMessage());
		}
	}

	private WorkflowResponse done() throws SQLException {
		if (autoCommit) {
			conn.commit();
		}
		return new WorkflowResponse("00", "Success");
	}
}
