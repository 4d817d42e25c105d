/*
 * Every field is a String, so each reads null until set; each getter returns exactly what its
 * setter stored, with no checks or conversion.
 */
package com.syvaza.pcms.common.model;

import java.io.Serializable;

/**
 * One control action taken on a record of a module: its status code and cause.
 */
public class ProcessControlActionDataM implements Serializable {
	private String uniqueID;
	private String module;
	/**
	 * statusCode and cause are free text; no set of codes is enforced here.
	 */
	private String statusCode;
	private String cause;
	/**
	 * Text here, while the asset scheduler models keep organize_id as an int, so values passed
	 * between them need converting.
	 */
	private String organizeID;
	private String createBy;
	private String updateBy;

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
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
