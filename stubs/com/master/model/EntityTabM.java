// Stand-in for the EAF form framework's entity tab model (one tab of an entity): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class EntityTabM implements Serializable {
	private String tabID;
	private String tabCode;

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public String getTabCode() {
		return tabCode;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}
}
