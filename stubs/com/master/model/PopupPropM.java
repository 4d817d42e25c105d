// Stand-in for the EAF form framework's popup field property model (the popup's query and the columns it maps back): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class PopupPropM implements Serializable {
	private String sqlCommand;
	private String mapColumn;
	private String mapDescription;
	private String mapEntity;
	private String searchCriteriaEntityID;
	private String sourceTag;
	private int txtSize;
	private int txtMaxLength;
	private int descriptionSize;
	private boolean showGoButton;

	public String getSqlCommand() {
		return sqlCommand;
	}

	public void setSqlCommand(String sqlCommand) {
		this.sqlCommand = sqlCommand;
	}

	public String getMapColumn() {
		return mapColumn;
	}

	public void setMapColumn(String mapColumn) {
		this.mapColumn = mapColumn;
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public String getMapEntity() {
		return mapEntity;
	}

	public void setMapEntity(String mapEntity) {
		this.mapEntity = mapEntity;
	}

	public String getSearchCriteriaEntityID() {
		return searchCriteriaEntityID;
	}

	public void setSearchCriteriaEntityID(String searchCriteriaEntityID) {
		this.searchCriteriaEntityID = searchCriteriaEntityID;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public int getTxtSize() {
		return txtSize;
	}

	public void setTxtSize(int txtSize) {
		this.txtSize = txtSize;
	}

	public int getTxtMaxLength() {
		return txtMaxLength;
	}

	public void setTxtMaxLength(int txtMaxLength) {
		this.txtMaxLength = txtMaxLength;
	}

	public int getDescriptionSize() {
		return descriptionSize;
	}

	public void setDescriptionSize(int descriptionSize) {
		this.descriptionSize = descriptionSize;
	}

	public boolean isShowGoButton() {
		return showGoButton;
	}

	public void setShowGoButton(boolean showGoButton) {
		this.showGoButton = showGoButton;
	}
}
