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

	public String getMapDescription() {
		return mapDescription;
	}

	public String getMapEntity() {
		return mapEntity;
	}

	public String getSearchCriteriaEntityID() {
		return searchCriteriaEntityID;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public int getTxtSize() {
		return txtSize;
	}

	public int getTxtMaxLength() {
		return txtMaxLength;
	}

	public int getDescriptionSize() {
		return descriptionSize;
	}

	public boolean isShowGoButton() {
		return showGoButton;
	}
}
