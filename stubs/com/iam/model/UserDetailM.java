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

	public String getOfficerID() {
		return officerID;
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

	public String getThaiFirstName() {
		return thaiFirstName;
	}

	public void setThaiFirstName(String thaiFirstName) {
		this.thaiFirstName = thaiFirstName;
	}

	public String getThaiLastName() {
		return thaiLastName;
	}

	public void setThaiLastName(String thaiLastName) {
		this.thaiLastName = thaiLastName;
	}

	public String getEngFirstName() {
		return engFirstName;
	}

	public void setEngFirstName(String engFirstName) {
		this.engFirstName = engFirstName;
	}

	public String getEngLastName() {
		return engLastName;
	}

	public void setEngLastName(String engLastName) {
		this.engLastName = engLastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getBranchID() {
		return branchID;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public String getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDescription() {
		return description;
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

	public String getExtendDate() {
		return extendDate;
	}

	public void setExtendDate(String extendDate) {
		this.extendDate = extendDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
