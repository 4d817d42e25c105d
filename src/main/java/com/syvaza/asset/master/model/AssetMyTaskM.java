/*
 * Holds one entry of a task list: the request and service it refers to, who asked, its status and
 * two dates. The class declares setters only, and each one stores its argument as given.
 */
package com.syvaza.asset.master.model;

import java.util.Date;

public class AssetMyTaskM {
	/**
	 * An int like organizeID and serviceid, so a value never set reads as 0, not null.
	 */
	private int no;
	private int organizeID;
	private String requestBy;
	/**
	 * A java.util.Date kept by reference, so the caller's Date object is shared with this task.
	 */
	private Date requestDate;
	private String serviceCode;
	private String serviceReqType;
	private String serviceType;
	private int serviceid;
	private String status;
	private Date updateDate;

	public void setNo(int no) {
		this.no = no;
	}

	public void setOrganizeID(int organizeID) {
		this.organizeID = organizeID;
	}

	public void setRequestBy(String requestBy) {
		this.requestBy = requestBy;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setServiceReqType(String serviceReqType) {
		this.serviceReqType = serviceReqType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
