/*
 * Serializable holder for one received cheque: its number, bank and branch, its date and expiry,
 * its amount with the part still unused, and a receiveInstallId. Every value passes unchanged
 * through getters and setters.
 */
package com.veldenia.finance.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One cheque received; amountTotal is the part of it not yet used on payments.
 */
public class ReceiveChequeDetailM implements Serializable {
	private String chequeNo;
	private String bank;
	private String branch;
	/**
	 * The Date getters return the stored objects themselves, so a caller that changes one changes
	 * this cheque.
	 */
	private Date chequeDate;
	private Date chequeExpire;
	/**
	 * Both amounts are doubles, so sums of them can show binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double amount;
	private double amountTotal;
	/**
	 * A primitive int, so an unset value reads as 0 rather than null.
	 */
	private int receiveInstallId;

	public String getChequeNo() {
		return chequeNo;
	}

	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public Date getChequeDate() {
		return chequeDate;
	}

	public void setChequeDate(Date chequeDate) {
		this.chequeDate = chequeDate;
	}

	public Date getChequeExpire() {
		return chequeExpire;
	}

	public void setChequeExpire(Date chequeExpire) {
		this.chequeExpire = chequeExpire;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(double amountTotal) {
		this.amountTotal = amountTotal;
	}

	public int getReceiveInstallId() {
		return receiveInstallId;
	}

	public void setReceiveInstallId(int receiveInstallId) {
		this.receiveInstallId = receiveInstallId;
	}
}
