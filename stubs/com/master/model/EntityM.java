// Stand-in for the EAF form framework's entity model (an entity: its tabs, actions and list options): only the members this project calls.
package com.master.model;

import java.io.Serializable;
import java.util.Vector;

public class EntityM implements Serializable {
	private String entityID;
	private String templateCode;
	private String themeCode;
	private Vector entityTabs = new Vector();
	private Vector entityActions = new Vector();
	private boolean viewModeFlag;
	private boolean copyAllList;
	private boolean showCheckBox;
	private boolean showRadio;
	private boolean unShowMultiResult;

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public String getThemeCode() {
		return themeCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public Vector getEntityTabs() {
		return entityTabs;
	}

	public void setEntityTabs(Vector entityTabs) {
		this.entityTabs = entityTabs;
	}

	public Vector getEntityActions() {
		return entityActions;
	}

	public void setEntityActions(Vector entityActions) {
		this.entityActions = entityActions;
	}

	public boolean isViewModeFlag() {
		return viewModeFlag;
	}

	public boolean isCopyAllList() {
		return copyAllList;
	}

	public void setCopyAllList(boolean copyAllList) {
		this.copyAllList = copyAllList;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public boolean isShowRadio() {
		return showRadio;
	}

	public void setShowRadio(boolean showRadio) {
		this.showRadio = showRadio;
	}

	public boolean isUnShowMultiResult() {
		return unShowMultiResult;
	}

	public void setUnShowMultiResult(boolean unShowMultiResult) {
		this.unShowMultiResult = unShowMultiResult;
	}
}
