/*
 * Serializable holder set through three setters: the contract number, its status, and an amount
 * kept as a double, which is subject to binary rounding.
 */
package com.veldenia.finance.model;

import java.io.Serializable;

/**
 * Another contract of the same customer, with its amount.
 */
public class OtherContractM implements Serializable {
	private String contractNo;
	private String contractStatus;
	private double amount;

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
