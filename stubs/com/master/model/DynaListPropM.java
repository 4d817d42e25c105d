// Stand-in for the EAF form framework's dynamic list property model (a list box filled from a query): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class DynaListPropM implements Serializable {
	private String mfID;
	private String columnValue;
	private String columnShow;
	private String conditionValue;
	private String defaultValue;

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getColumnShow() {
		return columnShow;
	}

	public void setColumnShow(String columnShow) {
		this.columnShow = columnShow;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
