/*
 * Every field is a String except the three java.sql.Date fields and the vector, so numbers such as
 * assignSeq, workerNum and mechanicNum arrive as text and callers must parse them. Accessors store
 * and return references directly, with no copies or checks. assetCode has a getter but no setter.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * One SERVICE_ASSIGNMENT row of a service request, with the people notified of it.
 */
public class ServiceAssignmentDataM implements Serializable {
	/**
	 * serviceAssignID and serviceReqID are Strings, so an unset id reads null; nothing here links
	 * the assignment to its request.
	 */
	private String serviceAssignID;
	private String serviceReqID;
	private String serviceReqCode;
	/**
	 * requestType, objectiveType and urgencyType are free text; no fixed set of values is enforced
	 * here.
	 */
	private String requestType;
	private String objectiveType;
	private String urgencyType;
	/**
	 * Compared as text, so ordering by it puts '10' before '9'; parse it to an int to order
	 * assignments by number.
	 */
	private String assignSeq;
	private String serviceName;
	private String assignBy;
	private String assignRole;
	/**
	 * A text flag, not a boolean; callers compare it by its exact string value.
	 */
	private String isMain;
	private String condition;
	private String remark;
	private String organizeID;
	private String status;
	/**
	 * workerNum and mechanicNum are text; Integer.parseInt on a null or empty value throws
	 * NumberFormatException, so check the value before parsing.
	 */
	private String workerNum;
	private String mechanicNum;
	private String assignForm;
	private String createBy;
	private String updateBy;
	private String assetCode;
	/**
	 * No check keeps assignDate, startDate and finishDate in order, and any of them may be null.
	 */
	private Date assignDate;
	private Date startDate;
	private Date finishDate;
	/**
	 * Null until setvAssign is called. Vector synchronizes single calls, but iterating while
	 * another thread changes it still needs a lock on the vector.
	 */
	private Vector<AssignMentNotifyDataM> vAssign;

	public String getServiceAssignID() {
		return serviceAssignID;
	}

	public void setServiceAssignID(String serviceAssignID) {
		this.serviceAssignID = serviceAssignID;
	}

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

	public String getUrgencyType() {
		return urgencyType;
	}

	public void setUrgencyType(String urgencyType) {
		this.urgencyType = urgencyType;
	}

	public String getAssignSeq() {
		return assignSeq;
	}

	public void setAssignSeq(String assignSeq) {
		this.assignSeq = assignSeq;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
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

	public void setAssignRole(String assignRole) {
		this.assignRole = assignRole;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWorkerNum() {
		return workerNum;
	}

	public void setWorkerNum(String workerNum) {
		this.workerNum = workerNum;
	}

	public String getMechanicNum() {
		return mechanicNum;
	}

	public void setMechanicNum(String mechanicNum) {
		this.mechanicNum = mechanicNum;
	}

	public String getAssignForm() {
		return assignForm;
	}

	public void setAssignForm(String assignForm) {
		this.assignForm = assignForm;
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

	public String getAssetCode() {
		return assetCode;
	}

	public Date getAssignDate() {
		return assignDate;
	}

	public void setAssignDate(Date assignDate) {
		this.assignDate = assignDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	/**
	 * Returns the held vector itself, so adding or removing entries through it changes this
	 * assignment's notify list.
	 */
	public Vector<AssignMentNotifyDataM> getvAssign() {
		return vAssign;
	}

	/**
	 * Keeps the caller's vector, not a copy, so later changes by the caller show here.
	 */
	public void setvAssign(Vector<AssignMentNotifyDataM> vAssign) {
		this.vAssign = vAssign;
	}
}
