/*
 * Serializable aggregate for one receipt against a contract: the ReceiveContractM; Vectors of
 * payments due, cheques and hire recognizances; the cash amounts with their receiveInstallId; the
 * total received; the receiver's name; a barcode number; and an organization ID. It only stores
 * values. Nothing here derives totalReceive from the cash, cheques or payments, so whoever fills
 * it must keep them consistent.
 */
package com.veldenia.finance.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * What is received against one contract: the payments due, and the cash, cheques and hire recognizances received for them.
 */
public class ReceiveDetailM implements Serializable {
	private ReceiveContractM contractM;
	/**
	 * The three Vectors start as null, not empty, so readers must check for null before iterating.
	 * The setters keep the caller's Vector itself.
	 */
	private Vector receivePaymentVec;
	private Vector chequeVec;
	private Vector hireRecognizanceVec;
	/**
	 * cash and cashTotal are separate doubles, and this class sets no rule between them.
	 */
	private double cash;
	private double cashTotal;
	/**
	 * A primitive int, 0 until set.
	 */
	private int cashReceiveInstallId;
	/**
	 * Stored as given, never summed here.
	 */
	private double totalReceive;
	private String receiverName;
	private String barcodeNo;
	private int organizeId;

	public ReceiveContractM getContractM() {
		return contractM;
	}

	public void setContractM(ReceiveContractM contractM) {
		this.contractM = contractM;
	}

	public Vector getReceivePaymentVec() {
		return receivePaymentVec;
	}

	public void setReceivePaymentVec(Vector receivePaymentVec) {
		this.receivePaymentVec = receivePaymentVec;
	}

	public Vector getChequeVec() {
		return chequeVec;
	}

	public void setChequeVec(Vector chequeVec) {
		this.chequeVec = chequeVec;
	}

	public Vector getHireRecognizanceVec() {
		return hireRecognizanceVec;
	}

	public void setHireRecognizanceVec(Vector hireRecognizanceVec) {
		this.hireRecognizanceVec = hireRecognizanceVec;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public double getCashTotal() {
		return cashTotal;
	}

	public void setCashTotal(double cashTotal) {
		this.cashTotal = cashTotal;
	}

	public int getCashReceiveInstallId() {
		return cashReceiveInstallId;
	}

	public void setCashReceiveInstallId(int cashReceiveInstallId) {
		this.cashReceiveInstallId = cashReceiveInstallId;
	}

	public double getTotalReceive() {
		return totalReceive;
	}

	public void setTotalReceive(double totalReceive) {
		this.totalReceive = totalReceive;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setBarcodeNo(String barcodeNo) {
		this.barcodeNo = barcodeNo;
	}

	public int getOrganizeId() {
		return organizeId;
	}
}
