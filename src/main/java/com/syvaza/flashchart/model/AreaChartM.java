/*
 * Names what an area chart draws: the table, the data column, the description column and the axis,
 * each set by a setter and stored as given.
 */
package com.syvaza.flashchart.model;

public class AreaChartM {
	private String axis;
	private String dataFieldName;
	private String descFieldName;
	private String tableName;

	public void setAxis(String axis) {
		this.axis = axis;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public void setDescFieldName(String descFieldName) {
		this.descFieldName = descFieldName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
