// Stand-in for the EAF form framework's text box property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class TextBoxPropM implements Serializable {
	private int size;
	private int maxLength;
	private String sourceTag;
	private String defaultValue;
	private boolean passwordFlag;

	public int getSize() {
		return size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isPasswordFlag() {
		return passwordFlag;
	}
}
