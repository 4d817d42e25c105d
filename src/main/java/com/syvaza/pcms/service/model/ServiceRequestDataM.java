/*
 * Holds one service request as plain fields read and written through getters and setters, along
 * with the assignment made for it as a nested ServiceAssignmentDataM. Serializing a request also
 * writes that nested object, so its type must be serializable whenever the field is set.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One SERVICE_REQUEST row, with the assignment made for it.
 */
public class ServiceRequestDataM implements Serializable {
	/**
	 * The ID is kept as a String, so comparisons must use equals rather than ==. It is set
	 * independently of serviceReqCode below.
	 */
	private String serviceReqID;
	private String serviceReqCode;
	private String requestType;
	private String objectiveType;
	private String requestName;
	private String status;
	private String createBy;
	private String updateBy;
	private String requestBy;
	private String requestDesc;
	private String ownerRole;
	private String urgencyType;
	private String remark;
	private String cause;
	/**
	 * A java.sql.Timestamp rather than a plain java.util.Date, so it carries nanoseconds as well
	 * as the date and time.
	 */
	private Timestamp requestDate;
	/**
	 * A boxed Integer, so null means no organization is set; unboxing it into an int while it is
	 * null throws NullPointerException.
	 */
	private Integer organizeID;
	/**
	 * The getter hands out this same object, so changes a caller makes to it show in this request.
	 */
	private ServiceAssignmentDataM serviceAssignment;

	public String getServiceReqID() {
		return serviceReqID;
	}

	public void setServiceReqID(String serviceReqID) {
		this.serviceReqID = serviceReqID;
	}

	public String getServiceReqCode() {
		return serviceReqCode;
	}

	public void setServiceReqCode(String serviceReqCode) {
		this.serviceReqCode = serviceReqCode;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getObjectiveType() {
		return objectiveType;
	}

	public void setObjectiveType(String objectiveType) {
		this.objectiveType = objectiveType;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getRequestBy() {
		return requestBy;
	}

	public String getRequestDesc() {
		return requestDesc;
	}

	public String getOwnerRole() {
		return ownerRole;
	}

	public String getUrgencyType() {
		return urgencyType;
	}

	public String getRemark() {
		return remark;
	}

	public String getCause() {
		return cause;
	}

	public Timestamp getRequestDate() {
		return requestDate;
	}

	public Integer getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(Integer organizeID) {
		this.organizeID = organizeID;
	}

	public ServiceAssignmentDataM getServiceAssignment() {
		return serviceAssignment;
	}
}
