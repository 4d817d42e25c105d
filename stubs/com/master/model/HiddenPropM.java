// Stand-in for the EAF form framework's hidden field property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class HiddenPropM implements Serializable {
	private String sourceTag;
	private String defaultValue;

	public String getSourceTag() {
		return sourceTag;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
