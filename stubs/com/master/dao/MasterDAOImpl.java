// Stand-in for the EAF form framework's DAO: the metadata (entities, modules, fields, keys) comes from the
// framework's caches in MasterCacheUtil; a cache lacking an entry is filled from the metadata tables (M_MODULE,
// M_MODULE_FIELD, M_MODULE_FIELD_VALIDATE, M_MODULE_FIELD_PROPERTY, M_ENTITY, M_ENTITY_TAB, M_TAB_MODULE,
// M_GENERATE_KEY on jdbc/master); the data comes from SQL.
package com.master.dao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import com.master.model.DatePropM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.model.TextBoxPropM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;
import com.profile.model.MasterUserM;

class MasterDAOImpl implements MasterDAO {

	private final String schemaName;

	MasterDAOImpl(String schemaName) {
		this.schemaName = schemaName;
	}

	/** The entity (its M_ENTITY row) and its tabs (M_ENTITY_TAB, in SEQ order). */
	public EntityM loadEntityM(String entityID, MasterUserM masterUserM) {
		Vector rows = MasterCacheUtil.hEntity.containsKey(entityID) ? new Vector()
				: metadata("SELECT * FROM M_ENTITY WHERE ENTITY_ID = :E", entityID, null);
		if (!rows.isEmpty()) {
			HashMap row = (HashMap) rows.get(0);
			EntityM entity = new EntityM();
			entity.setEntityID(entityID);
			entity.setTemplateCode((String) row.get("TEMPLATE_CODE"));
			entity.setThemeCode((String) row.get("THEME_CODE"));
			entity.setCopyAllList("Y".equals(row.get("COPY_ALL_LIST")));
			entity.setShowCheckBox("Y".equals(row.get("SHOW_CHECKBOX")));
			entity.setShowRadio("Y".equals(row.get("SHOW_RADIO")));
			entity.setUnShowMultiResult("Y".equals(row.get("UN_SHOW_MULTI_RESULT")));
			for (Object o : metadata("SELECT TAB_ID, TAB_CODE FROM M_ENTITY_TAB WHERE ENTITY_ID = :E ORDER BY SEQ", entityID, null)) {
				EntityTabM tab = new EntityTabM();
				tab.setTabID((String) ((HashMap) o).get("TAB_ID"));
				tab.setTabCode((String) ((HashMap) o).get("TAB_CODE"));
				entity.getEntityTabs().add(tab);
			}
			MasterCacheUtil.hEntity.put(entityID, entity);
		}
		return (EntityM) MasterCacheUtil.hEntity.get(entityID);
	}

	public Vector loadEntityRelation(String entityID) {
		return vector(MasterCacheUtil.hEntityRelate.get(entityID));
	}

	/** The tab and its modules (M_TAB_MODULE rows of the entity's tab). */
	public TabM loadTabM(String tabID, String entityID, MasterUserM masterUserM) {
		if (!MasterCacheUtil.hTab.containsKey(tabID)) {
			Vector modules = new Vector();
			for (Object o : metadata("SELECT * FROM M_TAB_MODULE WHERE ENTITY_ID = :E AND TAB_ID = :T", entityID, null, tabID)) {
				TabMouleM module = new TabMouleM();
				module.setModuleID((String) ((HashMap) o).get("MODULE_ID"));
				module.setRelationType((String) ((HashMap) o).get("RELATION_TYPE"));
				module.setMoreChildFlag("Y".equals(((HashMap) o).get("MORE_CHILD_FLAG")));
				modules.add(module);
			}
			if (!modules.isEmpty()) {
				TabM tab = new TabM();
				tab.setTabID(tabID);
				tab.setTabModuleMs(modules);
				MasterCacheUtil.hTab.put(tabID, tab);
			}
		}
		return (TabM) MasterCacheUtil.hTab.get(tabID);
	}

	/** hTabIDByModuleID is keyed entityID + "_" + moduleID; filled from M_TAB_MODULE. */
	public String findTabIDByModuleID(String entityID, String moduleID) {
		String key = entityID + "_" + moduleID;
		if (!MasterCacheUtil.hTabIDByModuleID.containsKey(key)) {
			Vector rows = metadata("SELECT TAB_ID FROM M_TAB_MODULE WHERE ENTITY_ID = :E AND MODULE_ID = :M", entityID, moduleID);
			if (!rows.isEmpty() && ((HashMap) rows.get(0)).get("TAB_ID") != null) {
				MasterCacheUtil.hTabIDByModuleID.put(key, ((HashMap) rows.get(0)).get("TAB_ID"));
			}
		}
		return (String) MasterCacheUtil.hTabIDByModuleID.get(key);
	}

	/** The module's definition; filled from its M_MODULE row. */
	public ModuleM loadDatafromModule(String moduleID) {
		if (!MasterCacheUtil.hModule.containsKey(moduleID)) {
			Vector rows = metadata("SELECT * FROM M_MODULE WHERE MODULE_ID = :M", null, moduleID);
			if (!rows.isEmpty()) {
				HashMap row = (HashMap) rows.get(0);
				ModuleM module = new ModuleM();
				module.setModuleID(moduleID);
				module.setModuleName((String) row.get("MODULE_NAME"));
				module.setTableName((String) row.get("TABLE_NAME"));
				module.setSqlWorkQueue((String) row.get("SQL_WORKQUEUE"));
				module.setSqlShowList((String) row.get("SQL_SHOWLIST"));
				module.setColumnCount(number(row.get("COLUMN_COUNT")));
				module.setPagingFlag("Y".equals(row.get("PAGING_FLAG")));
				MasterCacheUtil.hModule.put(moduleID, module);
			}
		}
		return (ModuleM) MasterCacheUtil.hModule.get(moduleID);
	}

	/** hModuleField is keyed entityID + "_" + tabID + "_" + moduleID; filled from M_MODULE_FIELD. */
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM) {
		String key = entityID + "_" + tabID + "_" + moduleID;
		if (!MasterCacheUtil.hModuleField.containsKey(key)) {
			Vector fields = moduleFields(moduleID);
			if (!fields.isEmpty()) MasterCacheUtil.hModuleField.put(key, fields);
		}
		return vector(MasterCacheUtil.hModuleField.get(key));
	}

	/**
	 * The properties of the module's text boxes (TB) and date boxes (DB), from M_MODULE_FIELD_PROPERTY: object type -> MF_ID
	 * -> the type's property model, each of its properties from the column of its name (maxLength: MAX_LENGTH; a flag: Y).
	 */
	public HashMap loadAllObject(String moduleID) {
		if (!MasterCacheUtil.hAllObject.containsKey(moduleID)) {
			HashMap types = new HashMap(), objects = new HashMap();
			types.put("TB", TextBoxPropM.class);
			types.put("DB", DatePropM.class);
			for (Object o : metadata("SELECT F.OBJ_TYPE, P.* FROM M_MODULE_FIELD F JOIN M_MODULE_FIELD_PROPERTY P ON P.MODULE_ID = F.MODULE_ID"
					+ " AND P.MF_ID = F.MF_ID WHERE F.MODULE_ID = :M", null, moduleID)) {
				HashMap row = (HashMap) o;
				Class type = (Class) types.get(row.get("OBJ_TYPE"));
				if (type == null) continue;
				try {
					Object properties = type.getDeclaredConstructor().newInstance();
					for (Field f : type.getDeclaredFields()) {
						Object v = row.get(f.getName().replaceAll("([A-Z])", "_$1").toUpperCase());
						f.setAccessible(true);
						if (v != null) f.set(properties, f.getType() == int.class ? number(v) : f.getType() == boolean.class ? "Y".equals(v) : v);
					}
					((HashMap) objects.computeIfAbsent(row.get("OBJ_TYPE"), k -> new HashMap())).put(row.get("MF_ID"), properties);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			if (!objects.isEmpty()) MasterCacheUtil.hAllObject.put(moduleID, objects);
		}
		return map(MasterCacheUtil.hAllObject.get(moduleID));
	}

	/** The module's fields marked SEARCH_CRITERIA in M_MODULE_FIELD. */
	public Vector loadSearchCriteria(String moduleID) {
		if (!MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
			Vector fields = new Vector();
			for (Object f : moduleFields(moduleID)) if (((ModuleFieldM) f).isSearchCriteria()) fields.add(f);
			if (!fields.isEmpty()) MasterCacheUtil.hSearchCriteria.put(moduleID, fields);
		}
		return vector(MasterCacheUtil.hSearchCriteria.get(moduleID));
	}

	/** The module's fields marked SEARCH_SHOW in M_MODULE_FIELD. */
	public Vector loadShowColumnsSearch(String moduleID) {
		if (!MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
			Vector fields = new Vector();
			for (Object f : moduleFields(moduleID)) if (((ModuleFieldM) f).isSearchShow()) fields.add(f);
			if (!fields.isEmpty()) MasterCacheUtil.hShowSearch.put(moduleID, fields);
		}
		return vector(MasterCacheUtil.hShowSearch.get(moduleID));
	}

	/** The framework keeps no custom styles in its caches: none. */
	public ArrayList loadDatafromCustomStyle(String moduleID) {
		return new ArrayList();
	}

	/** The module's key fields (KEY_FLAG Y in M_MODULE_FIELD): field -> its table. */
	public HashMap getFieldKeyInfo(String moduleID) {
		if (!MasterCacheUtil.hFieldKeyInfo.containsKey(moduleID)) {
			HashMap keys = new HashMap();
			for (Object o : metadata("SELECT FIELD_ID, TABLE_NAME FROM M_MODULE_FIELD WHERE MODULE_ID = :M AND KEY_FLAG = 'Y'", null, moduleID)) {
				keys.put(((HashMap) o).get("FIELD_ID"), ((HashMap) o).get("TABLE_NAME"));
			}
			if (!keys.isEmpty()) MasterCacheUtil.hFieldKeyInfo.put(moduleID, keys);
		}
		return map(MasterCacheUtil.hFieldKeyInfo.get(moduleID));
	}

	/** hGenKey is keyed moduleID + "_" + fieldID; filled from M_GENERATE_KEY. */
	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID) {
		String key = moduleID + "_" + fieldID;
		if (!MasterCacheUtil.hGenKey.containsKey(key)) {
			Vector rows = metadata("SELECT * FROM M_GENERATE_KEY WHERE MODULE_ID = :M AND FIELD_ID = :F", fieldID, moduleID);
			if (!rows.isEmpty()) {
				HashMap row = (HashMap) rows.get(0);
				GenerateKeyM generateKey = new GenerateKeyM();
				generateKey.setPrefix((String) row.get("PREFIX"));
				generateKey.setLength(number(row.get("KEY_LENGTH")));
				generateKey.setPostfix((String) row.get("POSTFIX"));
				MasterCacheUtil.hGenKey.put(key, generateKey);
			}
		}
		return (GenerateKeyM) MasterCacheUtil.hGenKey.get(key);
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

	/**
	 * One page of the rows of sql, of the show columns where there are any; each row also holds KEY: the module's key
	 * fields (hFieldKeyInfo) and their values as text.
	 */
	public HashMap loadTableData(String sql, HashMap hCriteria, Vector vMasterModelMs, Vector vShowColumns, int page,
			int volumePerPage, String orderBy, String orderByType, String moduleID, String jndiName) {
		HashMap result = page(rows(sql, hCriteria, vMasterModelMs, orderBy, orderByType, jndiName), page, volumePerPage);
		Vector keyFields = keysOf(getFieldKeyInfo(moduleID)), showColumns = fieldIDs(vShowColumns);
		for (Object row : (Vector) result.get("DATA")) {
			HashMap key = new HashMap();
			for (Object field : keyFields) {
				Object value = ((HashMap) row).get(field);
				key.put(field, value == null ? null : String.valueOf(value));
			}
			if (!showColumns.isEmpty()) ((HashMap) row).keySet().retainAll(showColumns);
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

	/** The module's M_MODULE_FIELD rows in SEQ order, as field models with their validate codes (M_MODULE_FIELD_VALIDATE). */
	private static Vector moduleFields(String moduleID) {
		Vector fields = new Vector();
		HashMap codes = new HashMap();
		for (Object o : metadata("SELECT MF_ID, VALIDATE_CODE FROM M_MODULE_FIELD_VALIDATE WHERE MODULE_ID = :M", null, moduleID)) {
			((Vector) codes.computeIfAbsent(((HashMap) o).get("MF_ID"), k -> new Vector())).add(((HashMap) o).get("VALIDATE_CODE"));
		}
		for (Object o : metadata("SELECT * FROM M_MODULE_FIELD WHERE MODULE_ID = :M ORDER BY SEQ", null, moduleID)) {
			HashMap row = (HashMap) o;
			ModuleFieldM field = new ModuleFieldM();
			field.setModuleID(moduleID);
			field.setMfID((String) row.get("MF_ID"));
			field.setFieldID((String) row.get("FIELD_ID"));
			field.setTableName((String) row.get("TABLE_NAME"));
			field.setShowFieldName((String) row.get("SHOW_FIELD_NAME"));
			field.setObjType((String) row.get("OBJ_TYPE"));
			field.setSeq(number(row.get("SEQ")));
			field.setOnlyGUIFlag("Y".equals(row.get("ONLY_GUI_FLAG")));
			field.setSearchCriteria("Y".equals(row.get("SEARCH_CRITERIA")));
			field.setSearchLike("Y".equals(row.get("SEARCH_LIKE")));
			field.setSearchShow("Y".equals(row.get("SEARCH_SHOW")));
			if (codes.containsKey(field.getMfID())) field.setVValidateCodes((Vector) codes.get(field.getMfID()));
			fields.add(field);
		}
		return fields;
	}

	/** Rows of a metadata query on jdbc/master: :M is the module, :E the entity, :F the field (those the SQL names). */
	private static Vector metadata(String sql, String entityOrFieldID, String moduleID) {
		return metadata(sql, entityOrFieldID, moduleID, null);
	}

	/** The same, :T bound to the tab. */
	private static Vector metadata(String sql, String entityOrFieldID, String moduleID, String tabID) {
		HashMap args = new HashMap();
		args.put("M", moduleID);
		args.put("E", entityOrFieldID);
		args.put("F", entityOrFieldID);
		args.put("T", tabID);
		return EAFManualUtil.query("jdbc/master", sql, args);
	}

	private static int number(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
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
