/*
 * Keeps the two linked ids and the organisation id as Strings; each accessor reads or writes one
 * field, and nothing here checks that the ids exist or match.
 */
package com.syvaza.pcms.grp.model;

import java.io.Serializable;

/**
 * Links a GRP application to a rent contract of an organisation.
 */
public class AppMapContractDataM implements Serializable {
	private String appGRPID;
	private String contRentID;
	private String organizeID;

	public String getAppGRPID() {
		return appGRPID;
	}

	public void setAppGRPID(String appGRPID) {
		this.appGRPID = appGRPID;
	}

	public String getContRentID() {
		return contRentID;
	}

	public void setContRentID(String contRentID) {
		this.contRentID = contRentID;
	}

	public String getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}
}
