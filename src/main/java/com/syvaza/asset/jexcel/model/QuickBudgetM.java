/*
 * Carries one budget planning row for a project plan, optionally at a branch. It holds the
 * identifiers that link the row to an action plan, organisation structure, cost center,
 * allocation, project mapping and spending plan. It also holds frequency, units, price uplift,
 * total, budget and suggested year figures, effective month and expected receipt. It is a plain
 * bean without logic, used by the DAO methods that read budget rows and by InsertBudgetData.
 */
package com.syvaza.asset.jexcel.model;

import java.math.BigDecimal;

/**
 * No constructor is declared, so all fields start as null, and arithmetic on an unset BigDecimal
 * field throws NullPointerException.
 */
public class QuickBudgetM {

	private String						actionPlanId;
	private String						structOrgId;
	/**
	 * Held as a String, although effectiveMonth below is a BigDecimal, so comparing the two needs
	 * a conversion.
	 */
	private String						maMonth;
	private String						costCenter;
	private String						allocateBgId;
    private String						projectMappId;
    private String						spendingPlanId;
    private String						projectPlanId;
    private String						projectPlanCode;
    private String						projectPlanName;
    /**
     * The three branch fields are independent strings, and the class does not check that the code
     * and name belong to the same id.
     */
    private String                      branchId;
    private String						branchCode;
    private String						branchName;
    private String                     	frequency;
    private BigDecimal                  unit;
    private BigDecimal                  priceUplift;
    /**
     * Stored as given: nothing here derives it from unit and priceUplift, so a caller that changes
     * either must also set total.
     */
    private BigDecimal                  total;
    /**
     * Numeric here but a String in ActualM, so matching a budget row to an actual row by year
     * needs a conversion.
     */
    private BigDecimal                  budgetYear;
    private BigDecimal                  suggestYear;
    private BigDecimal                  effectiveMonth;
    private BigDecimal                  expectReceive;



	public String getActionPlanId() {
		return actionPlanId;
	}
	public void setActionPlanId(String actionPlanId) {
		this.actionPlanId = actionPlanId;
	}
	public String getStructOrgId() {
		return structOrgId;
	}
	public void setStructOrgId(String structOrgId) {
		this.structOrgId = structOrgId;
	}
	public String getMaMonth() {
		return maMonth;
	}
	public void setMaMonth(String maMonth) {
		this.maMonth = maMonth;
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
    public BigDecimal getBudgetYear() {
		return budgetYear;
	}
	public void setBudgetYear(BigDecimal budgetYear) {
		this.budgetYear = budgetYear;
	}
	public String getSpendingPlanId() {
		return spendingPlanId;
	}
	public void setSpendingPlanId(String spendingPlanId) {
		this.spendingPlanId = spendingPlanId;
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
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public BigDecimal getUnit() {
		return unit;
	}
	public void setUnit(BigDecimal unit) {
		this.unit = unit;
	}
	public BigDecimal getPriceUplift() {
		return priceUplift;
	}
	public void setPriceUplift(BigDecimal priceUplift) {
		this.priceUplift = priceUplift;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	public BigDecimal getSuggestYear() {
		return suggestYear;
	}
	public void setSuggestYear(BigDecimal suggestYear) {
		this.suggestYear = suggestYear;
	}
	public BigDecimal getEffectiveMonth() {
		return effectiveMonth;
	}
	public void setEffectiveMonth(BigDecimal effectiveMonth) {
		this.effectiveMonth = effectiveMonth;
	}
	public BigDecimal getExpectReceive() {
		return expectReceive;
	}
	public void setExpectReceive(BigDecimal expectReceive) {
		this.expectReceive = expectReceive;
	}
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
