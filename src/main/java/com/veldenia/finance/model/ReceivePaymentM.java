/*
 * Serializable holder for one payment due: the receivableId and recItemId, the payment's list
 * number, name and sequence, the period it falls in, its amount, discount, total and grand total,
 * and its status. Values are only stored, so whoever fills it sets each one.
 */
package com.veldenia.finance.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One payment due on a contract (a receive item) and what is paid on it.
 */
public class ReceivePaymentM implements Serializable {
	/**
	 * Primitive int IDs read 0 until set, so 0 cannot be told apart from a missing ID.
	 */
	private int receivableId;
	private int recItemId;
	private int paymentList;
	private String paymentName;
	private int paymentSequence;
	/**
	 * The getter returns the stored Date itself, not a copy.
	 */
	private Date paymentPeriod;
	/**
	 * These are four separate doubles. For example, an amount of 1000 with a discount of 50 does
	 * not make paymentTotal 950 by itself, because no method here relates them.
	 */
	private double paymentAmount;
	private double paymentDiscount;
	private double paymentTotal;
	private double paymentGrandTotal;
	private String paymentStatus;

	public int getReceivableId() {
		return receivableId;
	}

	public void setReceivableId(int receivableId) {
		this.receivableId = receivableId;
	}

	public int getRecItemId() {
		return recItemId;
	}

	public void setRecItemId(int recItemId) {
		this.recItemId = recItemId;
	}

	public int getPaymentList() {
		return paymentList;
	}

	public void setPaymentList(int paymentList) {
		this.paymentList = paymentList;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public int getPaymentSequence() {
		return paymentSequence;
	}

	public void setPaymentSequence(int paymentSequence) {
		this.paymentSequence = paymentSequence;
	}

	public Date getPaymentPeriod() {
		return paymentPeriod;
	}

	public void setPaymentPeriod(Date paymentPeriod) {
		this.paymentPeriod = paymentPeriod;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public void setPaymentDiscount(double paymentDiscount) {
		this.paymentDiscount = paymentDiscount;
	}

	public double getPaymentTotal() {
		return paymentTotal;
	}

	public void setPaymentTotal(double paymentTotal) {
		this.paymentTotal = paymentTotal;
	}

	public void setPaymentGrandTotal(double paymentGrandTotal) {
		this.paymentGrandTotal = paymentGrandTotal;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
}
