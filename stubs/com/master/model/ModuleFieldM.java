// Stand-in for the EAF form framework's module field model (one field of a module and how it is shown and searched): only the members this project calls.
package com.master.model;

import java.io.Serializable;
import java.util.Vector;

public class ModuleFieldM implements Serializable {
	private String moduleID;
	private String mfID;
	private String fieldID;
	private String tableName;
	private String showFieldName;
	private String objType;
	private String objProperty;
	private String alignment;
	private int seq;
	private int fieldGroup;
	private int columnCount;
	private boolean mergeFlag;
	private boolean questionFlag;
	private boolean viewFlag;
	private boolean onlyGUIFlag;
	private boolean keepHistory;
	private boolean conditionTabFlag;
	private boolean filterFlag;
	private boolean useDuplicateFunc;
	private boolean searchCriteria;
	private boolean searchFromTo;
	private boolean searchIgnoreCase;
	private boolean searchLike;
	private boolean searchShow;
	private String joinSearchTable;
	private String toDateField;
	private Vector vDependencyFields = new Vector();
	private Vector vValidateCodes = new Vector();

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getShowFieldName() {
		return showFieldName;
	}

	public void setShowFieldName(String showFieldName) {
		this.showFieldName = showFieldName;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public String getObjProperty() {
		return objProperty;
	}

	public void setObjProperty(String objProperty) {
		this.objProperty = objProperty;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(int fieldGroup) {
		this.fieldGroup = fieldGroup;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isMergeFlag() {
		return mergeFlag;
	}

	public void setMergeFlag(boolean mergeFlag) {
		this.mergeFlag = mergeFlag;
	}

	public boolean isQuestionFlag() {
		return questionFlag;
	}

	public void setQuestionFlag(boolean questionFlag) {
		this.questionFlag = questionFlag;
	}

	public boolean isViewFlag() {
		return viewFlag;
	}

	public void setViewFlag(boolean viewFlag) {
		this.viewFlag = viewFlag;
	}

	public boolean isOnlyGUIFlag() {
		return onlyGUIFlag;
	}

	public void setOnlyGUIFlag(boolean onlyGUIFlag) {
		this.onlyGUIFlag = onlyGUIFlag;
	}

	public boolean isKeepHistory() {
		return keepHistory;
	}

	public void setKeepHistory(boolean keepHistory) {
		this.keepHistory = keepHistory;
	}

	public boolean isConditionTabFlag() {
		return conditionTabFlag;
	}

	public void setConditionTabFlag(boolean conditionTabFlag) {
		this.conditionTabFlag = conditionTabFlag;
	}

	public boolean isFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(boolean filterFlag) {
		this.filterFlag = filterFlag;
	}

	public boolean isUseDuplicateFunc() {
		return useDuplicateFunc;
	}

	public void setUseDuplicateFunc(boolean useDuplicateFunc) {
		this.useDuplicateFunc = useDuplicateFunc;
	}

	public boolean isSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(boolean searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public boolean isSearchFromTo() {
		return searchFromTo;
	}

	public void setSearchFromTo(boolean searchFromTo) {
		this.searchFromTo = searchFromTo;
	}

	public boolean isSearchIgnoreCase() {
		return searchIgnoreCase;
	}

	public void setSearchIgnoreCase(boolean searchIgnoreCase) {
		this.searchIgnoreCase = searchIgnoreCase;
	}

	public boolean isSearchLike() {
		return searchLike;
	}

	public void setSearchLike(boolean searchLike) {
		this.searchLike = searchLike;
	}

	public boolean isSearchShow() {
		return searchShow;
	}

	public void setSearchShow(boolean searchShow) {
		this.searchShow = searchShow;
	}

	public String getJoinSearchTable() {
		return joinSearchTable;
	}

	public void setJoinSearchTable(String joinSearchTable) {
		this.joinSearchTable = joinSearchTable;
	}

	public String getToDateField() {
		return toDateField;
	}

	public void setToDateField(String toDateField) {
		this.toDateField = toDateField;
	}

	public Vector getVDependencyFields() {
		return vDependencyFields;
	}

	public void setVDependencyFields(Vector vDependencyFields) {
		this.vDependencyFields = vDependencyFields;
	}

	public Vector getVValidateCodes() {
		return vValidateCodes;
	}

	public void setVValidateCodes(Vector vValidateCodes) {
		this.vValidateCodes = vValidateCodes;
	}
}
