/*
 * A plain data holder for one tracking record, with every value kept as a String: organisation and
 * plan identifiers, cost centre, budget year, project plan and branch identifiers, purchase
 * amounts and document numbers. Fields start as null and setters store whatever they are given,
 * with no checks or conversion. The servlet fills these from an uploaded workbook through
 * POIExcelReader.readTrackingExcel, and receives them keyed by string from the DAO's
 * getTrackingData when it writes an export.
 */
package com.syvaza.asset.jexcel.model;

public class TrackingM {

	private String actionPlanId;
	private String structOrgId;
	/**
	 * Amounts are stored as text, so nothing here parses, rounds or checks them; a blank or
	 * non-numeric value is kept as given, and callers do any numeric handling.
	 */
	private String invAmount;
	private String deliveryAmount;
	private String poAmount;
	private String prAmount;
	private String costCenter;
	private String allocateBgId;
	private String projectMappId;
	private String spendingPlanId;
	private String budgetYear;
	/**
	 * The project plan is carried as an id, a code and a name, and none of them is derived from
	 * the others, so a caller that sets one has to keep the other two consistent.
	 */
	private String projectPlanId;
	private String projectPlanCode;
	private String projectPlanName;
	/**
	 * Branch id, code and name work the same way: three independent values with no link enforced
	 * between them.
	 */
	private String branchId;
	private String branchCode;
	private String branchName;
	/**
	 * The import path in the servlet tests this value and inserts a tracking row only when it is
	 * non-null and not empty, so a record without it is read but never stored.
	 */
	private String prAssetNo;
	private String poAssetNo;
	private String deliveryNo;
	private String invNo;

	
	
	public String getActionPlanId() {
		return actionPlanId;
	}
	public void setActionPlanId(String actionPlanId) {
		this.actionPlanId = actionPlanId;
	}
	public String getStructOrgId(){
		return structOrgId;
	}
	public void setStructOrgId(String structOrgId){
		this.structOrgId=structOrgId;
	}
	public String getInvAmount() {
		return invAmount;
	}
	public void setInvAmount(String invAmount) {
		this.invAmount = invAmount;
	}
	public String getDeliveryAmount() {
		return deliveryAmount;
	}
	public void setDeliveryAmount(String deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}
	public String getPoAmount() {
		return poAmount;
	}
	public void setPoAmount(String poAmount) {
		this.poAmount = poAmount;
	}
	public String getPrAmount() {
		return prAmount;
	}
	public void setPrAmount(String prAmount) {
		this.prAmount = prAmount;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}
	public String getAllocateBgId() {
		return allocateBgId;
	}
	public void setAllocateBgId(String allocateBgId) {
		this.allocateBgId = allocateBgId;
	}
	public String getProjectMappId() {
		return projectMappId;
	}
	public void setProjectMappId(String projectMappId) {
		this.projectMappId = projectMappId;
	}
	public String getSpendingPlanId() {
		return spendingPlanId;
	}
	public void setSpendingPlanId(String spendingPlanId) {
		this.spendingPlanId = spendingPlanId;
	}
	public String getBudgetYear() {
		return budgetYear;
	}
	public void setBudgetYear(String budgetYear) {
		this.budgetYear = budgetYear;
	}
	public String getProjectPlanCode() {
		return projectPlanCode;
	}
	public void setProjectPlanCode(String projectPlanCode) {
		this.projectPlanCode = projectPlanCode;
	}
	public String getProjectPlanName() {
		return projectPlanName;
	}
	public void setProjectPlanName(String projectPlanName) {
		this.projectPlanName = projectPlanName;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	public String getPrAssetNo() {
		return prAssetNo;
	}
	public void setPrAssetNo(String prAssetNo) {
		this.prAssetNo = prAssetNo;
	}
	public String getPoAssetNo() {
		return poAssetNo;
	}
	public void setPoAssetNo(String poAssetNo) {
		this.poAssetNo = poAssetNo;
	}
	public String getDeliveryNo() {
		return deliveryNo;
	}
	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}
	public String getInvNo() {
		return invNo;
	}
	public void setInvNo(String invNo) {
		this.invNo = invNo;
	}
	/**
	 * The projectPlanId and branchName accessors sit apart from the other accessors for their
	 * groups but behave like every other pair: a plain read or write of the field.
	 */
	public String getProjectPlanId() {
		return projectPlanId;
	}
	public void setProjectPlanId(String projectPlanId) {
		this.projectPlanId = projectPlanId;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	
	
	
	
}
