// Stand-in for the EAF form framework's helpers for manual classes: only the members this project calls.
package com.master.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import com.master.connection.ConnectionService;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;

public class EAFManualUtil {

	private static EAFManualUtil me;

	public static EAFManualUtil getInstance() {
		if (me == null) me = new EAFManualUtil();
		return me;
	}

	/** The module's form, kept in the session as <moduleID>_session. */
	public static MasterFormHandler getModuleForm(HttpServletRequest request, String moduleID) {
		return (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
	}

	/** The form of the session's current entity (session attribute entityID), kept as <entityID>_session. */
	public static EntityFormHandler getEntityForm(HttpServletRequest request) {
		String entityID = (String) request.getSession().getAttribute("entityID");
		return (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
	}

	/** All rows of sql: DATA -> Vector of column -> value, ALL_VOLUME -> row count as text. */
	public static HashMap loadTableData(HttpServletRequest request, String sql) {
		return loadTableDataPopupList(request, sql, 1, Integer.MAX_VALUE, null, null, null);
	}

	/** The framework's search (see search) of the main module of entityID's form, over sql in place of the module's SQL. */
	public static HashMap loadTableData(HttpServletRequest request, String sql, String entityID) {
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		return search(request, sql, entityID, entityForm.getMainModuleID());
	}

	/**
	 * The framework's own search of the module (ProcessHelper.getSearchResult): sql (null: the module's SQL, M_MODULE,
	 * else its table) narrowed by the form's search criteria of its search fields, its SEARCH_SHOW columns, each row
	 * carrying KEY, one page of the form's paging; an empty map where the module has no form or definition.
	 */
	public static HashMap search(HttpServletRequest request, String sql, String entityID, String moduleID) {
		MasterFormHandler form = getModuleForm(request, moduleID);
		if (form == null || form.getModuleM() == null) return new HashMap();
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
		form.setVShowColumnsSearch(dao.loadShowColumnsSearch(moduleID));
		String jndiName = MasterUtil.getJndiName(request);
		if (sql == null) sql = form.getModuleM().getSqlWorkQueue();
		HashMap result = sql == null || sql.length() == 0
				? dao.loadTableData(form.getHSearchCriteriaData(), form.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(), moduleID, jndiName)
				: dao.loadTableData(sql, form.getHSearchCriteriaData(), form.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(), moduleID, jndiName);
		form.setVShowSearchRecord((Vector) result.get("DATA"));
		form.setAllSearchResultData(Integer.parseInt((String) result.get("ALL_VOLUME")));
		return result;
	}

	/**
	 * One page of the rows of sql (pages from 1), optionally ordered by orderBy orderByType: DATA -> Vector of
	 * column -> value, ALL_VOLUME -> the count of all rows as text.
	 */
	public static HashMap loadTableDataPopupList(HttpServletRequest request, String sql, int page, int volumePerPage,
			String orderBy, String orderByType, String moduleID) {
		HashMap result = new HashMap();
		String query = sql;
		if (orderBy != null && orderBy.length() > 0) {
			query = sql + " ORDER BY " + orderBy + (orderByType == null ? "" : " " + orderByType);
		}
		Vector all = query(MasterUtil.getJndiName(request), query, null);
		Vector data = new Vector();
		long from = (long) (Math.max(page, 1) - 1) * volumePerPage;
		for (int i = 0; i < all.size(); i++) {
			if (i >= from && i < from + volumePerPage) data.add(all.get(i));
		}
		result.put("DATA", data);
		result.put("ALL_VOLUME", String.valueOf(all.size()));
		return result;
	}

	/**
	 * The rows of sql on jndiName (with or without java:comp/env/), :NAME placeholders bound from hArgs; the
	 * first row also becomes the module form's stored values.
	 */
	public static Object manualLoadDataForUpdate(HttpServletRequest request, String moduleID, String sql, String jndiName,
			HashMap hArgs) {
		Vector rows = query(jndiName.replaceFirst("^java:comp/env/", ""), sql, hArgs);
		MasterFormHandler form = getModuleForm(request, moduleID);
		if (form != null && rows.size() > 0) {
			form.getStoreHashMap().putAll((HashMap) rows.get(0));
		}
		return rows;
	}

	/** Each row of table under mode (INSERT/UPDATE/DELETE) in the result vector. */
	public static Vector getTableValueVector(Vector vResult, String tableName, String mode) {
		Vector rows = new Vector();
		for (int i = 0; vResult != null && i < vResult.size(); i++) {
			HashMap tables = (HashMap) ((HashMap) vResult.get(i)).get(mode);
			if (tables != null && tables.get(tableName) != null) rows.add(tables.get(tableName));
		}
		return rows;
	}

	/** Drops the fields from table under mode in every action of the result vector. */
	public static void removeFieldFromEAFResult(Vector vResult, String tableName, String mode, String[] fieldNames) {
		Vector rows = getTableValueVector(vResult, tableName, mode);
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < fieldNames.length; j++) ((HashMap) rows.get(i)).remove(fieldNames[j]);
		}
	}

	/**
	 * Removes table under mode from the result vector: the whole table where removeTable, else only its
	 * keyField; an action left with no table is dropped.
	 */
	public static void removeInResultForProcess(Vector vResult, String mode, String tableName, String keyField,
			boolean removeTable) {
		for (Iterator it = vResult.iterator(); it.hasNext();) {
			HashMap action = (HashMap) it.next();
			HashMap tables = (HashMap) action.get(mode);
			if (tables == null || !tables.containsKey(tableName)) continue;
			if (removeTable) {
				tables.remove(tableName);
				tables.remove("MODULE_FIELD_KEY");
				if (tables.isEmpty()) action.remove(mode);
				if (action.isEmpty()) it.remove();
			} else {
				((HashMap) tables.get(tableName)).remove(keyField);
			}
		}
	}

	/** Rows of sql on the data source jndiName (with or without java:comp/env/); the stand-in's shared reader. */
	public static Vector query(String jndiName, String sql, HashMap hArgs) {
		Vector rows = new Vector();
		Vector args = new Vector();
		String text = sql;
		if (hArgs != null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)").matcher(sql);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				if (!hArgs.containsKey(m.group(1))) continue;
				args.add(hArgs.get(m.group(1)));
				m.appendReplacement(sb, "?");
			}
			m.appendTail(sb);
			text = sb.toString();
		}
		ConnectionService service = new ConnectionService();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = service.getConnection(jndiName.replaceFirst("^java:comp/env/", ""));
			ps = conn.prepareStatement(text);
			for (int i = 0; i < args.size(); i++) ps.setObject(i + 1, args.get(i));
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				HashMap row = new HashMap();
				for (int c = 1; c <= md.getColumnCount(); c++) row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
				rows.add(row);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				service.closeConnection(conn, rs, ps);
			} catch (Exception e) {
			}
		}
		return rows;
	}
}
