// Stand-in for the EAF form framework's DAO: the metadata (entities, modules, fields, keys) comes from the
// framework's caches in MasterCacheUtil, which whoever loads metadata fills; the data comes from SQL.
package com.master.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;
import com.profile.model.MasterUserM;

class MasterDAOImpl implements MasterDAO {

	private final String schemaName;

	MasterDAOImpl(String schemaName) {
		this.schemaName = schemaName;
	}

	public EntityM loadEntityM(String entityID, MasterUserM masterUserM) {
		return (EntityM) MasterCacheUtil.hEntity.get(entityID);
	}

	public Vector loadEntityRelation(String entityID) {
		return vector(MasterCacheUtil.hEntityRelate.get(entityID));
	}

	public TabM loadTabM(String tabID, String entityID, MasterUserM masterUserM) {
		return (TabM) MasterCacheUtil.hTab.get(tabID);
	}

	/** hTabIDByModuleID is keyed entityID + "_" + moduleID. */
	public String findTabIDByModuleID(String entityID, String moduleID) {
		return (String) MasterCacheUtil.hTabIDByModuleID.get(entityID + "_" + moduleID);
	}

	public ModuleM loadDatafromModule(String moduleID) {
		return (ModuleM) MasterCacheUtil.hModule.get(moduleID);
	}

	/** hModuleField is keyed entityID + "_" + tabID + "_" + moduleID. */
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM) {
		return vector(MasterCacheUtil.hModuleField.get(entityID + "_" + tabID + "_" + moduleID));
	}

	public HashMap loadAllObject(String moduleID) {
		return map(MasterCacheUtil.hAllObject.get(moduleID));
	}

	public Vector loadSearchCriteria(String moduleID) {
		return vector(MasterCacheUtil.hSearchCriteria.get(moduleID));
	}

	public Vector loadShowColumnsSearch(String moduleID) {
		return vector(MasterCacheUtil.hShowSearch.get(moduleID));
	}

	/** The framework keeps no custom styles in its caches: none. */
	public ArrayList loadDatafromCustomStyle(String moduleID) {
		return new ArrayList();
	}

	public HashMap getFieldKeyInfo(String moduleID) {
		return map(MasterCacheUtil.hFieldKeyInfo.get(moduleID));
	}

	/** hGenKey is keyed moduleID + "_" + fieldID. */
	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID) {
		return (GenerateKeyM) MasterCacheUtil.hGenKey.get(moduleID + "_" + fieldID);
	}

	/** The rows of the popup's SQL whose map column equals value (all rows when value is empty). */
	public Vector loadQueryPopup(PopupPropM popupPropM, String value, String jndiName) {
		HashMap criteria = new HashMap();
		if (value != null && value.length() > 0) criteria.put(popupPropM.getMapColumn(), value);
		return rows(popupPropM.getSqlCommand(), criteria, null, null, null, jndiName);
	}

	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM popupPropM, HashMap hCriteria, Vector vMasterModelMs, int page,
			int volumePerPage, String moduleID, String jndiName) {
		return page(rows(popupPropM.getSqlCommand(), hCriteria, vMasterModelMs, null, null, jndiName), page, volumePerPage);
	}

	/** The first row of the table matching the criteria's fields, or an empty map. */
	public HashMap loadTableData(String tableName, HashMap hCriteria, Vector vMasterModelMs, String moduleID, String jndiName) {
		Vector rows = rows("SELECT * FROM " + table(tableName), hCriteria, keysOf(hCriteria), null, null, jndiName);
		return rows.isEmpty() ? new HashMap() : (HashMap) rows.get(0);
	}

	/** One page of the rows of sql; each row also holds KEY: the module's key fields (hFieldKeyInfo) and their values as text. */
	public HashMap loadTableData(String sql, HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, int page,
			int volumePerPage, String orderBy, String orderByType, String moduleID, String jndiName) {
		HashMap result = page(rows(sql, hCriteria, vMasterModelMs, orderBy, orderByType, jndiName), page, volumePerPage);
		Vector keyFields = keysOf(getFieldKeyInfo(moduleID));
		for (Object row : (Vector) result.get("DATA")) {
			HashMap key = new HashMap();
			for (Object field : keyFields) {
				Object value = ((HashMap) row).get(field);
				key.put(field, value == null ? null : String.valueOf(value));
			}
			((HashMap) row).put("KEY", key);
		}
		return result;
	}

	/** The module's table, searched by the criteria. */
	public HashMap loadTableData(HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, int page, int volumePerPage,
			String orderBy, String orderByType, String moduleID, String jndiName) {
		String sql = "SELECT * FROM " + table(loadDatafromModule(moduleID).getTableName());
		return loadTableData(sql, hCriteria, vMasterModelMs, vShowColumns, page, volumePerPage, orderBy, orderByType, moduleID,
				jndiName);
	}

	/** The rows of the many-module's table that carry the main module's values given in the criteria. */
	public HashMap loadTableDataForMany(HashMap hCriteria, Vector vMasterModelMs, String moduleID, Vector vMainModelMs,
			String jndiName) {
		return loadTableDataForManyManual(hCriteria, vMasterModelMs, null,
				"SELECT * FROM " + table(loadDatafromModule(moduleID).getTableName()), moduleID, vMainModelMs, jndiName);
	}

	public HashMap loadTableDataForManyManual(HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, String sql,
			String moduleID, Vector vMainModelMs, String jndiName) {
		Vector fields = new Vector();
		Vector main = fieldIDs(vMainModelMs);
		for (Object f : fieldIDs(vMasterModelMs)) {
			if (main.contains(f)) fields.add(f);
		}
		return page(rows(sql, hCriteria, fields, null, null, jndiName), 1, Integer.MAX_VALUE);
	}

	private String table(String tableName) {
		return schemaName == null || tableName.indexOf('.') >= 0 ? tableName : schemaName + "." + tableName;
	}

	/**
	 * The rows of sql narrowed to those whose columns equal the non-empty criteria values of the given fields
	 * (ModuleFieldM of search criteria, a LIKE for a like-search, or field names), ordered as asked.
	 */
	private Vector rows(String sql, HashMap hCriteria, Vector fields, String orderBy, String orderByType, String jndiName) {
		StringBuilder text = new StringBuilder("SELECT * FROM (").append(sql).append(") EAF_Q");
		HashMap args = new HashMap();
		int n = 0;
		for (int i = 0; fields != null && hCriteria != null && i < fields.size(); i++) {
			Object f = fields.get(i);
			String field = f instanceof ModuleFieldM ? ((ModuleFieldM) f).getFieldID() : (String) f;
			if (f instanceof ModuleFieldM && !((ModuleFieldM) f).isSearchCriteria()) continue;
			Object value = hCriteria.get(field);
			if (value == null || "".equals(value)) continue;
			boolean like = f instanceof ModuleFieldM && ((ModuleFieldM) f).isSearchLike();
			text.append(n == 0 ? " WHERE " : " AND ").append(field).append(like ? " LIKE :P" : " = :P").append(n);
			args.put("P" + n++, like ? "%" + value + "%" : value);
		}
		if (orderBy != null && orderBy.length() > 0) {
			text.append(" ORDER BY ").append(orderBy).append(orderByType == null ? "" : " " + orderByType);
		}
		return EAFManualUtil.query(jndiName, text.toString(), args);
	}

	private static HashMap page(Vector all, int page, int volumePerPage) {
		Vector data = new Vector();
		long from = (long) (Math.max(page, 1) - 1) * volumePerPage;
		for (int i = 0; i < all.size(); i++) {
			if (i >= from && i < from + volumePerPage) data.add(all.get(i));
		}
		HashMap result = new HashMap();
		result.put("DATA", data);
		result.put("ALL_VOLUME", String.valueOf(all.size()));
		return result;
	}

	private static Vector fieldIDs(Vector models) {
		Vector ids = new Vector();
		for (int i = 0; models != null && i < models.size(); i++) {
			Object m = models.get(i);
			ids.add(m instanceof ModuleFieldM ? ((ModuleFieldM) m).getFieldID() : m);
		}
		return ids;
	}

	private static Vector keysOf(HashMap h) {
		Vector keys = new Vector();
		for (Iterator it = h == null ? null : h.keySet().iterator(); it != null && it.hasNext();) keys.add(it.next());
		return keys;
	}

	private static Vector vector(Object o) {
		return o == null ? new Vector() : (Vector) o;
	}

	private static HashMap map(Object o) {
		return o == null ? new HashMap() : (HashMap) o;
	}
}
