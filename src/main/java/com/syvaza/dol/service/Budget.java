/*
 * Mutable carrier that BudgetService and BudgetDAO pass between them for one budget row. Ids are
 * Strings and amounts are Doubles, covering spending, allocation, receipt, reservation, reduction,
 * estimate and transfer values. A given DAO call fills only the fields it needs and leaves the
 * others null. BudgetService reads receive, estimate and reserve-budget values back from lists of
 * these. In updateEstimateBudget it builds one of its own to carry an estimate request total.
 */
package com.syvaza.dol.service;

public class Budget {
/**
 * Ids are kept as Strings throughout.
 */
private String idSpending;
private String idAllocate;
private String idReceive;
private String idReserveItem;
private String idReduceBudget;
private String idReserveBudget;
private String estItemId;
/**
 * updateEstimateBudget compares this to the request id to decide which items count toward the
 * request total.
 */
private String estItemReqId;
private Double spendingAmount;
private Double actualAmount;
/**
 * BudgetService adds this with +=, which unboxes it, so it must be non-null for every item in the
 * receive list.
 */
private Double receiveAmount;
private Double reserveAmount;
private Double reduceTotalAmount;
/**
 * updateEstimateBudget adds estAmt and estReduceTotalAmt together for each matching item. For
 * example, 500.0 and 20.0 add 520.0 to the total. Both must be set on those items.
 */
private Double estAmt;
private Double estReduceTotalAmt;
/**
 * transferOut and transferIn are separate boxed values, and nothing in this class links or nets
 * them.
 */
private Double transferOut;
private Double transferIn;



/**
 * Plain getter with no default; returns null if no value was set.
 */
public Double getTransferOut() {
	return transferOut;
}



public void setTransferOut(Double transferOut) {
	this.transferOut = transferOut;
}



public Double getTransferIn() {
	return transferIn;
}



public void setTransferIn(Double transferIn) {
	this.transferIn = transferIn;
}



public String getEstItemId() {
	return estItemId;
}



public void setEstItemId(String estItemId) {
	this.estItemId = estItemId;
}



public String getEstItemReqId() {
	return estItemReqId;
}



public void setEstItemReqId(String estItemReqId) {
	this.estItemReqId = estItemReqId;
}



public Double getEstAmt() {
	return estAmt;
}



public void setEstAmt(Double estAmt) {
	this.estAmt = estAmt;
}



public Double getEstReduceTotalAmt() {
	return estReduceTotalAmt;
}



public void setEstReduceTotalAmt(Double estReduceTotalAmt) {
	this.estReduceTotalAmt = estReduceTotalAmt;
}



public Double getSpendingAmount() {
	return spendingAmount;
}



public void setSpendingAmount(Double spendingAmount) {
	this.spendingAmount = spendingAmount;
}



public Double getActualAmount() {
	return actualAmount;
}



public void setActualAmount(Double actualAmount) {
	this.actualAmount = actualAmount;
}



public Double getReceiveAmount() {
	return receiveAmount;
}



public void setReceiveAmount(Double receiveAmount) {
	this.receiveAmount = receiveAmount;
}



public String getIdSpending() {
	return idSpending;
}



public void setIdSpending(String idSpending) {
	this.idSpending = idSpending;
}



public String getIdReceive() {
	return idReceive;
}



public void setIdReceive(String idReceive) {
	this.idReceive = idReceive;
}



public String getIdAllocate() {
	return idAllocate;
}



public void setIdAllocate(String idAllocate) {
	this.idAllocate = idAllocate;
}



public String getIdReserveItem() {
	return idReserveItem;
}



public void setIdReserveItem(String idReserveItem) {
	this.idReserveItem = idReserveItem;
}



public String getIdReduceBudget() {
	return idReduceBudget;
}



public void setIdReduceBudget(String idReduceBudget) {
	this.idReduceBudget = idReduceBudget;
}



/**
 * reserveAmount has no link to idReserveBudget inside this class; callers pair them.
 */
public Double getReserveAmount() {
	return reserveAmount;
}



public void setReserveAmount(Double reserveAmount) {
	this.reserveAmount = reserveAmount;
}



public String getIdReserveBudget() {
	return idReserveBudget;
}



/**
 * Whatever the parameter name says, this writes idReserveBudget, not the separate idReserveItem
 * field.
 */
public void setIdReserveBudget(String idReserveBudgetItem) {
	this.idReserveBudget = idReserveBudgetItem;
}



public Double getReduceTotalAmount() {
	return reduceTotalAmount;
}



public void setReduceTotalAmount(Double reduceTotalAmount) {
	this.reduceTotalAmount = reduceTotalAmount;
}





}
