// Stand-in for the identity service's user detail model (a user account to create): only the members this project calls.
package com.iam.model;

import java.io.Serializable;

public class UserDetailM implements Serializable {
	private String userName;
	private String officerID;
	private String officerCode;
	private String thaiFirstName;
	private String thaiLastName;
	private String engFirstName;
	private String engLastName;
	private String email;
	private String telephone;
	private String mobilePhone;
	private String fax;
	private String position;
	private String department;
	private String branchID;
	private String organizeID;
	private String region;
	private String description;
	private String status;
	private String extendDate;
	private String createdBy;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOfficerID(String officerID) {
		this.officerID = officerID;
	}

	public String getOfficerCode() {
		return officerCode;
	}

	public void setOfficerCode(String officerCode) {
		this.officerCode = officerCode;
	}

	public void setThaiFirstName(String thaiFirstName) {
		this.thaiFirstName = thaiFirstName;
	}

	public void setThaiLastName(String thaiLastName) {
		this.thaiLastName = thaiLastName;
	}

	public void setEngFirstName(String engFirstName) {
		this.engFirstName = engFirstName;
	}

	public void setEngLastName(String engLastName) {
		this.engLastName = engLastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setExtendDate(String extendDate) {
		this.extendDate = extendDate;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
