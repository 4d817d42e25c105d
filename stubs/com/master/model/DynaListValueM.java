// Stand-in for the EAF form framework's dynamic list value model (one option of a dynamic list): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class DynaListValueM implements Serializable {
	private String value;
	private String showValue;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}
}
