// Stand-in for the EAF form framework's list box property model (one option of a fixed list): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class ListPropM implements Serializable {
	private String value;
	private String showName;
	private String sourceTag;
	private boolean defaultValue;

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

	public boolean isDefaultValue() {
		return defaultValue;
	}
}
