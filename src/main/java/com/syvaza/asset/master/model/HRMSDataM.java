/*
 * Holds one employee record: an employee code, title and name pairs, branch and email, cost
 * center, division and department codes with names, and a last-update date. Unlike most models in
 * this package it uses camelCase field and accessor names, so property names seen by bean-based
 * mappers are empCode, nameEng and so on. Fields are public and each accessor only reads or
 * assigns one field.
 */
package com.syvaza.asset.master.model;

import java.sql.Date;

public class HRMSDataM {

	/**
	 * Kept as a String, so codes with leading zeros or letters survive unchanged; nothing here
	 * checks format or presence.
	 */
	public String empCode;
	/**
	 * Each title and name comes as an Eng and a Tha variant held in separate fields. Setting one
	 * never fills the other, so either may be null while its partner is set.
	 */
	public String titleEng;
	public String titleTha;
	public String nameEng;
	public String lastNameEng;
	public String nameTha;
	public String lastNameTha;
	public String shortCodeBranch;
	public String email;
	public String costCenter;
	public String oracleCode;
	public String divisionCode;
	public String division;
	public String departmentCode;
	public String department;
	/**
	 * java.sql.Date, which holds a date without time of day.
	 */
	public Date lastUpdateDate;
	public String getEmpCode() {
		return empCode;
	}
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}
	public String getTitleEng() {
		return titleEng;
	}
	public void setTitleEng(String titleEng) {
		this.titleEng = titleEng;
	}
	public String getTitleTha() {
		return titleTha;
	}
	public void setTitleTha(String titleTha) {
		this.titleTha = titleTha;
	}
	public String getNameEng() {
		return nameEng;
	}
	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}
	public String getLastNameEng() {
		return lastNameEng;
	}
	public void setLastNameEng(String lastNameEng) {
		this.lastNameEng = lastNameEng;
	}
	public String getNameTha() {
		return nameTha;
	}
	public void setNameTha(String nameTha) {
		this.nameTha = nameTha;
	}
	public String getLastNameTha() {
		return lastNameTha;
	}
	public void setLastNameTha(String lastNameTha) {
		this.lastNameTha = lastNameTha;
	}
	public String getShortCodeBranch() {
		return shortCodeBranch;
	}
	public void setShortCodeBranch(String shortCodeBranch) {
		this.shortCodeBranch = shortCodeBranch;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}
	public String getOracleCode() {
		return oracleCode;
	}
	public void setOracleCode(String oracleCode) {
		this.oracleCode = oracleCode;
	}
	public String getDivisionCode() {
		return divisionCode;
	}
	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}
	public String getDivision() {
		return division;
	}
	public void setDivision(String division) {
		this.division = division;
	}
	public String getDepartmentCode() {
		return departmentCode;
	}
	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * Returns the stored Date object itself rather than a copy.
	 */
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	
	
	
}
