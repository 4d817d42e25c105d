// Stand-in for the EAF form framework's module model (a module's metadata: table, SQL, layout): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class ModuleM implements Serializable {
	private String moduleID;
	private String moduleName;
	private String tableName;
	private String sqlShowList;
	private String sqlWorkQueue;
	private String updateBy;
	private int columnCount;
	private boolean viewModeFlag;
	private boolean pagingFlag;

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSqlShowList() {
		return sqlShowList;
	}

	public void setSqlShowList(String sqlShowList) {
		this.sqlShowList = sqlShowList;
	}

	public String getSqlWorkQueue() {
		return sqlWorkQueue;
	}

	public void setSqlWorkQueue(String sqlWorkQueue) {
		this.sqlWorkQueue = sqlWorkQueue;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isViewModeFlag() {
		return viewModeFlag;
	}

	public boolean isPagingFlag() {
		return pagingFlag;
	}

	public void setPagingFlag(boolean pagingFlag) {
		this.pagingFlag = pagingFlag;
	}
}
