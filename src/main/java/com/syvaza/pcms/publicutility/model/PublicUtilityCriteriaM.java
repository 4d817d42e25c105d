/*
 * Holds its values as objects, so every field can be null when not set.
 */
package com.syvaza.pcms.publicutility.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Parameters of one public utility import: the utility, the period between the two dates, and who runs it.
 */
public class PublicUtilityCriteriaM implements Serializable {
	/**
	 * An Integer, not an int, like organizeID: unset reads null, and unboxing that to int throws
	 * NullPointerException.
	 */
	private Integer publicUtilityID;
	/**
	 * java.sql.Date values; no check keeps beforeDate earlier than currentDate, so the setters
	 * accept any pair or null.
	 */
	private Date beforeDate;
	private Date currentDate;
	private String userName;
	private Integer organizeID;

	public Integer getPublicUtilityID() {
		return publicUtilityID;
	}

	public void setPublicUtilityID(Integer publicUtilityID) {
		this.publicUtilityID = publicUtilityID;
	}

	public Date getBeforeDate() {
		return beforeDate;
	}

	public void setBeforeDate(Date beforeDate) {
		this.beforeDate = beforeDate;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(Integer organizeID) {
		this.organizeID = organizeID;
	}
}
