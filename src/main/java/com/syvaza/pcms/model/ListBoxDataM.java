package com.syvaza.pcms.model;

import java.io.Serializable;

/**
 * One option of a list box: the code sent back and the description shown.
 */
public class ListBoxDataM implements Serializable {
	/**
	 * Either field may be null; nothing here checks them.
	 */
	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
