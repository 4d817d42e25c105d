// Stand-in for the EAF form framework's tab model (a tab and the modules on it): only the members this project calls.
package com.master.model;

import java.io.Serializable;
import java.util.Vector;

public class TabM implements Serializable {
	private String tabID;
	private Vector tabModuleMs = new Vector();

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public Vector getTabModuleMs() {
		return tabModuleMs;
	}

	public void setTabModuleMs(Vector tabModuleMs) {
		this.tabModuleMs = tabModuleMs;
	}
}
