/*
 * Carries one row of actual spending for a project plan at a branch. It records the allocation and
 * cost center the row belongs to, the budget year, a quantity, an overall actual amount, and one
 * amount for each calendar month. It is a plain bean with getters and setters and no logic;
 * getActualdata returns such rows in a map keyed by a string.
 */
package com.syvaza.asset.jexcel.model;

import java.math.BigDecimal;

/**
 * No constructor is declared, so every field starts as null, including the BigDecimal amounts.
 * Code that adds them up must treat null as missing rather than zero.
 */
public class ActualM {
	
	private String						allocateBgId;
	private String						costCenter;
    /**
     * Held as a String here, while QuickBudgetM keeps its budgetYear as a BigDecimal, so moving a
     * year between the two needs an explicit conversion.
     */
    private String						budgetYear;
    private String						projectPlanId;
    private String						projectPlanCode;
    private String						projectPlanName;
    private String						branchId;
    private String						branchCode;
    private String						branchName;
    /**
     * A BigDecimal like the amounts, so a fractional quantity keeps its exact value.
     */
    private BigDecimal                  quantity;
    /**
     * Stored on its own: nothing in this class keeps it equal to the sum of janActual through
     * decActual, so whoever fills the row decides whether they agree.
     */
    private BigDecimal                  actual;
    /**
     * Twelve monthly amounts, January to December, each with its own getter and setter. There is
     * no indexed accessor, so looping over months means calling each one by name.
     */
    private BigDecimal                  janActual;
    private BigDecimal                  febActual;
    private BigDecimal                  marActual;
    private BigDecimal                  aprActual;
    private BigDecimal                  mayActual;
    private BigDecimal                  junActual;
    private BigDecimal                  julActual;
    private BigDecimal                  augActual;
    private BigDecimal                  sepActual;
    private BigDecimal                  octActual;
    private BigDecimal                  novActual;
    private BigDecimal                  decActual;

	public String getAllocateBgId() {
		return allocateBgId;
	}
	public void setAllocateBgId(String allocateBgId) {
		this.allocateBgId = allocateBgId;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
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
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getActual() {
		return actual;
	}
	public void setActual(BigDecimal actual) {
		this.actual = actual;
	}
	public BigDecimal getJanActual() {
		return janActual;
	}
	public void setJanActual(BigDecimal janActual) {
		this.janActual = janActual;
	}
	public BigDecimal getFebActual() {
		return febActual;
	}
	public void setFebActual(BigDecimal febActual) {
		this.febActual = febActual;
	}
	public BigDecimal getMarActual() {
		return marActual;
	}
	public void setMarActual(BigDecimal marActual) {
		this.marActual = marActual;
	}
	public BigDecimal getAprActual() {
		return aprActual;
	}
	public void setAprActual(BigDecimal aprActual) {
		this.aprActual = aprActual;
	}
	public BigDecimal getMayActual() {
		return mayActual;
	}
	public void setMayActual(BigDecimal mayActual) {
		this.mayActual = mayActual;
	}
	public BigDecimal getJunActual() {
		return junActual;
	}
	public void setJunActual(BigDecimal junActual) {
		this.junActual = junActual;
	}
	public BigDecimal getJulActual() {
		return julActual;
	}
	public void setJulActual(BigDecimal julActual) {
		this.julActual = julActual;
	}
	public BigDecimal getAugActual() {
		return augActual;
	}
	public void setAugActual(BigDecimal augActual) {
		this.augActual = augActual;
	}
	public BigDecimal getSepActual() {
		return sepActual;
	}
	public void setSepActual(BigDecimal sepActual) {
		this.sepActual = sepActual;
	}
	public BigDecimal getOctActual() {
		return octActual;
	}
	public void setOctActual(BigDecimal octActual) {
		this.octActual = octActual;
	}
	public BigDecimal getNovActual() {
		return novActual;
	}
	public void setNovActual(BigDecimal novActual) {
		this.novActual = novActual;
	}
	public BigDecimal getDecActual() {
		return decActual;
	}
	/**
	 * The parameter is named defActual, but the value is stored in decActual, the December amount.
	 */
	public void setDecActual(BigDecimal defActual) {
		this.decActual = defActual;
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
