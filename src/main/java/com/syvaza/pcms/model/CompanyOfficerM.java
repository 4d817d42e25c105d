package com.syvaza.pcms.model;

import java.io.Serializable;

/**
 * A COMPANY_OFFICER row; filled by property name from the lower-cased column names.
 */
public class CompanyOfficerM implements Serializable {
	/**
	 * The underscore name must match the lower-cased column name officer_fullname for the fill by
	 * property name to reach it.
	 */
	private String officer_fullname;

	public String getOfficer_fullname() {
		return officer_fullname;
	}

	public void setOfficer_fullname(String officer_fullname) {
		this.officer_fullname = officer_fullname;
	}
}
