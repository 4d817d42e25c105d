// Stand-in for the BPM workflow engine's WorkflowRequest: only the members this project calls.
package com.ava.bpm.model.request;

/** One command to the workflow engine: which job, which process template, which action, by whom. */
public class WorkflowRequest {
	private String jobId;
	private String ptid;
	private String action;
	private String userId;
	private String userRole;

	public String getJobId() { return jobId; }
	public void setJobId(String jobId) { this.jobId = jobId; }
	public String getPtid() { return ptid; }
	public void setPtid(String ptid) { this.ptid = ptid; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserRole() { return userRole; }
	public void setUserRole(String userRole) { this.userRole = userRole; }
}
