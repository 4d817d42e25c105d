/*
 * Keeps its values as Strings; assignMentNotifyID and assignBy have getters and setters, while
 * assignRole, createBy and updateBy have getters only and so read null on an object filled through
 * these setters.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;

/**
 * One person or role to notify of a service assignment.
 */
public class AssignMentNotifyDataM implements Serializable {
	private String assignMentNotifyID;
	private String assignBy;
	private String assignRole;
	private String createBy;
	private String updateBy;

	public String getAssignMentNotifyID() {
		return assignMentNotifyID;
	}

	public void setAssignMentNotifyID(String assignMentNotifyID) {
		this.assignMentNotifyID = assignMentNotifyID;
	}

	public String getAssignBy() {
		return assignBy;
	}

	public void setAssignBy(String assignBy) {
		this.assignBy = assignBy;
	}

	public String getAssignRole() {
		return assignRole;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getUpdateBy() {
		return updateBy;
	}
}
