/*
 * Stores every value, ids included, as a String with plain getters and setters, so an unset field
 * reads null and no check links the customer, type and organisation ids.
 */
package com.syvaza.pcms.model;

import java.io.Serializable;

/**
 * One customer-to-customer-type link of an organisation, with its personal type.
 */
public class CustomerTypeGroupDataM implements Serializable {
	private String customerID;
	private String customerTypeID;
	/**
	 * Free text; no fixed set of personal types is enforced.
	 */
	private String personalType;
	private String organizeID;
	/**
	 * createBy and updateBy are not filled automatically; the caller sets them.
	 */
	private String createBy;
	private String updateBy;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getCustomerTypeID() {
		return customerTypeID;
	}

	public void setCustomerTypeID(String customerTypeID) {
		this.customerTypeID = customerTypeID;
	}

	public String getPersonalType() {
		return personalType;
	}

	public void setPersonalType(String personalType) {
		this.personalType = personalType;
	}

	public String getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
}
