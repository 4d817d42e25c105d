/*
 * Serializable holder for the contract being paid on: its ID and number, the customer's name,
 * asset registration, address and unit, a status code and name, a black-list flag, and a Vector of
 * the customer's other contracts. Every field has a setter, and contractId alone also has a
 * getter.
 */
package com.veldenia.finance.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * The contract payments are received for, with the customer's other contracts.
 */
public class ReceiveContractM implements Serializable {
	/**
	 * A primitive int, 0 until set.
	 */
	private int contractId;
	private String contractNo;
	private String cusName;
	private String assetRegisNo;
	private String tambolAddress;
	private String originalUnit;
	private String contractStatus;
	private String statusName;
	/**
	 * A primitive boolean, false until set.
	 */
	private boolean blackList;
	/**
	 * The setter stores the caller's Vector itself, so later changes to that Vector show here.
	 * Nothing checks the type of its elements.
	 */
	private Vector otherContractVec;

	public int getContractId() {
		return contractId;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public void setAssetRegisNo(String assetRegisNo) {
		this.assetRegisNo = assetRegisNo;
	}

	public void setTambolAddress(String tambolAddress) {
		this.tambolAddress = tambolAddress;
	}

	public void setOriginalUnit(String originalUnit) {
		this.originalUnit = originalUnit;
	}

	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setBlackList(boolean blackList) {
		this.blackList = blackList;
	}

	public void setOtherContractVec(Vector otherContractVec) {
		this.otherContractVec = otherContractVec;
	}
}
