package com.syvaza.asset.master.model;

import java.sql.Date;

/**
 * One department or one division as the HRMS views give it: its code, its name and the day it
 * last changed.
 */
public class MasterDeptDivM {
	private String code;
	private String name;
	/**
	 * A java.sql.Date: treat it as a day and compare by day, not by time of day.
	 */
	private Date lastUpdateDate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
