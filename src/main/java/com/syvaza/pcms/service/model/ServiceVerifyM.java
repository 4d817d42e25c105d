/*
 * Holds one service request's verification summary: ids, code, asset number, request name, three
 * asset counts and the organization id. Each value is set and read through its own accessor, with
 * no checks or computed fields.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;

public class ServiceVerifyM implements Serializable, Cloneable {

	private String serviceReqID;
	private String serviceReqCode;
	private String assetNo;
	private String requestName;
	/**
	 * These three counts are set separately, so totalAssetRemian is never derived from the other
	 * two. All three read 0 until set.
	 */
	private int totalAssetName;
	private int totalAssetSend;
	private int totalAssetRemian;
	/**
	 * The organization id is an int here, while the request id is kept as a String.
	 */
	private int organizeID;

	public String getServiceReqID() {
		return serviceReqID;
	}

	public void setServiceReqID(String serviceReqID) {
		this.serviceReqID = serviceReqID;
	}

	public String getServiceReqCode() {
		return serviceReqCode;
	}

	public void setServiceReqCode(String serviceReqCode) {
		this.serviceReqCode = serviceReqCode;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public int getTotalAssetName() {
		return totalAssetName;
	}

	public void setTotalAssetName(int totalAssetName) {
		this.totalAssetName = totalAssetName;
	}

	public int getTotalAssetSend() {
		return totalAssetSend;
	}

	public void setTotalAssetSend(int totalAssetSend) {
		this.totalAssetSend = totalAssetSend;
	}

	public int getTotalAssetRemian() {
		return totalAssetRemian;
	}

	public void setTotalAssetRemian(int totalAssetRemian) {
		this.totalAssetRemian = totalAssetRemian;
	}

	public int getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(int organizeID) {
		this.organizeID = organizeID;
	}

	public String getAssetNo() {
		return assetNo;
	}

	public void setAssetNo(String assetNo) {
		this.assetNo = assetNo;
	}

}
