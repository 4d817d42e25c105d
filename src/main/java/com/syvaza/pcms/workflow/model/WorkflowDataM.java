/*
 * Carries the data of one workflow step between layers as a serializable bean of eight string
 * fields. WorkflowDAOImpl reads uniqueID and PTID to look up a job, and uniqueID, jobID,
 * organizeID and userName to insert a work-queue row. action, roleID and moduleID are only stored
 * and printed here.
 */
package com.syvaza.pcms.workflow.model;

import java.io.Serializable;

public class WorkflowDataM implements Serializable, Cloneable {
	private String uniqueID;
	private String jobID;
	private String PTID;
	private String action;
	private String userName;
	private String roleID;
	private String moduleID;
	private String organizeID;
	
	public String getUniqueID() {
		return uniqueID;
	}
	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}
	
	public String getJobID() {
		return jobID;
	}
	public void setJobID(String jobID) {
		this.jobID = jobID;
	}
	
	public String getPTID() {
		return PTID;
	}
	/**
	 * Writes the PTID field. The parameter is named pTID, so no this. qualifier is needed.
	 */
	public void setPTID(String pTID) {
		PTID = pTID;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
		
	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	
	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getOrganizeID() {
		return organizeID;
	}
	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}
	
	/**
	 * Lists all eight fields in declaration order; unset fields print as null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WorkflowDataM [uniqueID=");
		builder.append(uniqueID);
		builder.append(", jobID=");
		builder.append(jobID);
		builder.append(", PTID=");
		builder.append(PTID);
		builder.append(", action=");
		builder.append(action);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", roleID=");
		builder.append(roleID);
		builder.append(", moduleID=");
		builder.append(moduleID);
		builder.append(", organizeID=");
		builder.append(organizeID);
		builder.append("]");
		return builder.toString();
	}
	
	
}
