// Stand-in for the BPM workflow engine's WorkflowDAOFactory: only the members this project calls.
package com.ava.bpm.dao;

public class WorkflowDAOFactory {
	public static WorkflowDAO getWorkflowDAO() {
		return new WorkflowDAO();
	}
}
