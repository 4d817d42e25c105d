// Stand-in for the EAF form framework's tab module model (a module on a tab and its relation to the main module): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class TabMouleM implements Serializable {
	private String moduleID;
	private String relationType;
	private boolean moreChildFlag;

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public boolean isMoreChildFlag() {
		return moreChildFlag;
	}

	public void setMoreChildFlag(boolean moreChildFlag) {
		this.moreChildFlag = moreChildFlag;
	}
}
