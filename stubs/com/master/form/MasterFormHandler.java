// Stand-in for the EAF form framework's module form (kept in the session as <moduleID>_session): only the members this project calls.
package com.master.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;

public class MasterFormHandler implements java.io.Serializable {

	private ModuleM moduleM;
	private String moduleName;
	private String processMode;
	/** The module's field values: column -> value. */
	private HashMap storeHashMap = new HashMap();
	/** The rows of a many-module: each a map INSERT/UPDATE/DELETE -> table -> column -> value. */
	private Vector storeActionList = new Vector();
	private Vector deleteManyList = new Vector();
	private Vector vMasterModelMs = new Vector();
	private HashMap masterModelHashMap = new HashMap();
	private HashMap hAllobjects = new HashMap();
	private Vector vShowColumnsSearch = new Vector();
	private Vector vShowSearchRecord = new Vector();
	private HashMap hSearchCriteriaData = new HashMap();
	private HashMap hKeysValueOfTable = new HashMap();
	private ArrayList checkBoxValues = new ArrayList();
	private ArrayList customStyles = new ArrayList();
	private Vector formErrors = new Vector();
	private int page = 1;
	private int volumePerPage = 20;
	private int allSearchResultData;
	private int rowID;
	private String searchOrderBy;
	private String searchOrderByType;
	private boolean searchForUpdate;

	public ModuleM getModuleM() { return moduleM; }
	public void setModuleM(ModuleM moduleM) { this.moduleM = moduleM; }
	public String getModuleName() { return moduleName; }
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }
	public String getProcessMode() { return processMode; }
	public void setProcessMode(String processMode) { this.processMode = processMode; }
	public HashMap getStoreHashMap() { return storeHashMap; }
	public void setStoreHashMap(HashMap storeHashMap) { this.storeHashMap = storeHashMap; }
	public Vector getStoreActionList() { return storeActionList; }
	public void setStoreActionList(Vector storeActionList) { this.storeActionList = storeActionList; }
	public Vector getDeleteManyList() { return deleteManyList; }
	public Vector getVMasterModelMs() { return vMasterModelMs; }
	public void setVMasterModelMs(Vector vMasterModelMs) { this.vMasterModelMs = vMasterModelMs; }
	public HashMap getMasterModelHashMap() { return masterModelHashMap; }
	public void setMasterModelHashMap(HashMap masterModelHashMap) { this.masterModelHashMap = masterModelHashMap; }
	public HashMap getHAllobjects() { return hAllobjects; }
	public void setHAllobjects(HashMap hAllobjects) { this.hAllobjects = hAllobjects; }
	public Vector getVShowColumnsSearch() { return vShowColumnsSearch; }
	public void setVShowColumnsSearch(Vector vShowColumnsSearch) { this.vShowColumnsSearch = vShowColumnsSearch; }
	public Vector getVShowSearchRecord() { return vShowSearchRecord; }
	public void setVShowSearchRecord(Vector vShowSearchRecord) { this.vShowSearchRecord = vShowSearchRecord; }
	public HashMap getHSearchCriteriaData() { return hSearchCriteriaData; }
	public HashMap getHKeysValueOfTable() { return hKeysValueOfTable; }
	public ArrayList getCheckBoxValues() { return checkBoxValues; }
	public void setCustomStyles(ArrayList customStyles) { this.customStyles = customStyles; }
	public Vector getFormErrors() { return formErrors; }
	public boolean hasErrors() { return formErrors != null && !formErrors.isEmpty(); }
	public int getPage() { return page; }
	public void setPage(int page) { this.page = page; }
	public int getVolumePerPage() { return volumePerPage; }
	public void setVolumePerPage(int volumePerPage) { this.volumePerPage = volumePerPage; }
	public int getAllSearchResultData() { return allSearchResultData; }
	public void setAllSearchResultData(int allSearchResultData) { this.allSearchResultData = allSearchResultData; }
	public int getRowID() { return rowID; }
	public String getSearchOrderBy() { return searchOrderBy; }
	public String getSearchOrderByType() { return searchOrderByType; }
	public boolean isSearchForUpdate() { return searchForUpdate; }
	public void setSearchForUpdate(boolean searchForUpdate) { this.searchForUpdate = searchForUpdate; }

	/**
	 * A date typed in the Buddhist era (dd/MM/yyyy, year above 2400) given back in the Christian era;
	 * any other value unchanged.
	 */
	public String checkBCDate(ModuleFieldM moduleFieldM, String value) {
		if (value == null) return null;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{1,2}/\\d{1,2}/)(\\d{4})(.*)$").matcher(value.trim());
		if (m.matches() && Integer.parseInt(m.group(2)) > 2400) {
			return m.group(1) + (Integer.parseInt(m.group(2)) - 543) + m.group(3);
		}
		return value;
	}
}
