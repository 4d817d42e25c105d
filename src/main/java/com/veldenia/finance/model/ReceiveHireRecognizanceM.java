package com.veldenia.finance.model;

import java.io.Serializable;

/**
 * One hire recognizance received; amountTotal is the part of it not yet used on payments.
 */
public class ReceiveHireRecognizanceM implements Serializable {
	/**
	 * amount is the recognizance as received. It need not equal amountTotal, the unused part.
	 */
	private double amount;
	private double amountTotal;
	/**
	 * Zero until set, so an unset id cannot be told from id 0.
	 */
	private int receiveInstallId;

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
