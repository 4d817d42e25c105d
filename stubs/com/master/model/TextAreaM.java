// Stand-in for the EAF form framework's text area property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class TextAreaM implements Serializable {
	private String mfID;
	private int rowSize;
	private int columnSize;
	private int maxLenth;
	private String sourceTag;
	private String defaultValue;
	private boolean richText;

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public int getRowSize() {
		return rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public int getMaxLenth() {
		return maxLenth;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isRichText() {
		return richText;
	}
}
