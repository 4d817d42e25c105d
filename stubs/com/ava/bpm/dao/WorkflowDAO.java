// Stand-in for the BPM workflow engine's job store (the type WorkflowDAOFactory.getWorkflowDAO() returns).
package com.ava.bpm.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The engine's jobs, one row a job in table BPM_JOB (see the schema's BPM section). */
public class WorkflowDAO {

	public boolean isExistingJob(String jobID, Connection conn) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM BPM_JOB WHERE JOB_ID = ?");
		try {
			ps.setString(1, jobID);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1) > 0;
		} finally {
			ps.close();
		}
	}
}
