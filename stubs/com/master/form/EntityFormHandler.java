// Stand-in for the EAF form framework's entity form (kept in the session as <entityID>_session): only the members this project calls.
package com.master.form;

import java.util.HashMap;
import java.util.Vector;

import com.master.model.EntityM;

public class EntityFormHandler implements java.io.Serializable {

	private EntityM entityM;
	private String mainModuleID;
	private String currentTab;
	/** INSERT or UPDATE: the mode of the entity's form. */
	private String currentMode;
	private String mainKeyTable;
	private String[] allModuleView = new String[0];
	private boolean clickSearch;
	private HashMap tabHasMap = new HashMap();
	/** Module ID -> MasterFormHandler of the entity's modules. */
	private HashMap moduleHashMap = new HashMap();
	/** Module ID -> the rows to save (a result vector). */
	private HashMap resultToDBHashMap = new HashMap();
	private Vector formErrors = new Vector();

	public EntityM getEntityM() { return entityM; }
	public void setEntityM(EntityM entityM) { this.entityM = entityM; }
	public String getMainModuleID() { return mainModuleID; }
	public void setMainModuleID(String mainModuleID) { this.mainModuleID = mainModuleID; }
	public String getCurrentTab() { return currentTab; }
	public void setCurrentTab(String currentTab) { this.currentTab = currentTab; }
	public String getCurrentMode() { return currentMode; }
	public void setCurrentMode(String currentMode) { this.currentMode = currentMode; }
	public String getMainKeyTable() { return mainKeyTable; }
	public String[] getAllModuleView() { return allModuleView; }
	public boolean isClickSearch() { return clickSearch; }
	public HashMap getTabHasMap() { return tabHasMap; }
	public void setTabHasMap(HashMap tabHasMap) { this.tabHasMap = tabHasMap; }
	public HashMap getModuleHashMap() { return moduleHashMap; }
	public HashMap getResultToDBHashMap() { return resultToDBHashMap; }
	public void setResultToDBHashMap(HashMap resultToDBHashMap) { this.resultToDBHashMap = resultToDBHashMap; }
	public Vector getFormErrors() { return formErrors; }
	public void setFormErrors(Vector formErrors) { this.formErrors = formErrors; }
}
