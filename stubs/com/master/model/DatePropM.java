// Stand-in for the EAF form framework's date field property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class DatePropM implements Serializable {
	private int size;
	private int maxLength;
	private String sourceTag;
	private boolean buddhistFlag;
	private boolean useCalendar;

	public int getSize() {
		return size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public boolean isBuddhistFlag() {
		return buddhistFlag;
	}

	public boolean isUseCalendar() {
		return useCalendar;
	}
}
