// Stand-in for the EAF form framework's metadata and data DAO: only the members this project calls.
package com.master.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.profile.model.MasterUserM;

public interface MasterDAO {

	public EntityM loadEntityM(String entityID, MasterUserM masterUserM);

	public Vector loadEntityRelation(String entityID);

	public TabM loadTabM(String tabID, String entityID, MasterUserM masterUserM);

	public String findTabIDByModuleID(String entityID, String moduleID);

	public ModuleM loadDatafromModule(String moduleID);

	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM);

	public HashMap loadAllObject(String moduleID);

	public Vector loadSearchCriteria(String moduleID);

	public Vector loadShowColumnsSearch(String moduleID);

	public ArrayList loadDatafromCustomStyle(String moduleID);

	public HashMap getFieldKeyInfo(String moduleID);

	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID);

	public Vector loadQueryPopup(PopupPropM popupPropM, String value, String jndiName);

	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM popupPropM, HashMap hCriteria, Vector vMasterModelMs, int page,
			int volumePerPage, String moduleID, String jndiName);

	public HashMap loadTableData(String tableName, HashMap hCriteria, Vector vMasterModelMs, String moduleID, String jndiName);

	public HashMap loadTableData(String sql, HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, int page,
			int volumePerPage, String orderBy, String orderByType, String moduleID, String jndiName);

	public HashMap loadTableData(HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, int page, int volumePerPage,
			String orderBy, String orderByType, String moduleID, String jndiName);

	public HashMap loadTableDataForMany(HashMap hCriteria, Vector vMasterModelMs, String moduleID, Vector vMainModelMs,
			String jndiName);

	public HashMap loadTableDataForManyManual(HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, String sql,
			String moduleID, Vector vMainModelMs, String jndiName);
}
