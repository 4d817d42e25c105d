// Stand-in for the EAF form framework's check box value model (one check box of a field): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class CheckBoxValueM implements Serializable {
	private String value;
	private String showName;
	private String sourceTag;
	private String bindColumn;
	private boolean defaultChecked;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShowName() {
		return showName;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public String getBindColumn() {
		return bindColumn;
	}

	public boolean isDefaultChecked() {
		return defaultChecked;
	}
}
