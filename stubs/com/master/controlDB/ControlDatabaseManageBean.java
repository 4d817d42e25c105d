// Stand-in for the EAF form framework's writer of result vectors: only the members this project calls, and the write the host's dispatcher uses.
package com.master.controlDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.master.connection.ConnectionService;

public class ControlDatabaseManageBean {

	/** Writes the result vector on its own connection to jdbc/application and commits. */
	public void processControl(Vector vResult, String entityID) throws Exception {
		ConnectionService service = new ConnectionService();
		Connection conn = service.getConnection("jdbc/application");
		try {
			conn.setAutoCommit(false);
			write(conn, vResult);
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			throw e;
		} finally {
			service.closeConnection(conn);
		}
	}

	/**
	 * The plain parameterised INSERT, UPDATE and DELETE of a result vector (each element a map
	 * INSERT/UPDATE/DELETE -> table -> column -> value; an UPDATE's MODULE_FIELD_KEY lists its key
	 * columns, else a loaded row's KEY, its key values, does; a DELETE's columns are all keys) on the given
	 * connection, without commit. An empty text is written as NULL, as Oracle does.
	 */
	public static void write(Connection conn, Vector vResult) throws Exception {
		for (int i = 0; vResult != null && i < vResult.size(); i++) {
			HashMap action = (HashMap) vResult.get(i);
			for (Iterator it = action.keySet().iterator(); it.hasNext();) {
				String mode = (String) it.next();
				HashMap tables = (HashMap) action.get(mode);
				List keys = (List) tables.get("MODULE_FIELD_KEY");
				for (Iterator t = tables.keySet().iterator(); t.hasNext();) {
					String table = (String) t.next();
					if ("MODULE_FIELD_KEY".equals(table)) continue;
					write(conn, mode.toUpperCase(), table, (Map) tables.get(table), keys);
				}
			}
		}
	}

	private static void write(Connection conn, String mode, String table, Map row, List keys) throws Exception {
		List<String> cols = new ArrayList<String>(row.keySet());
		cols.remove("KEY");
		List<String> where = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		if ("INSERT".equals(mode)) {
			sql.append("INSERT INTO ").append(table).append(" (").append(String.join(", ", cols)).append(") VALUES (");
			for (int i = 0; i < cols.size(); i++) sql.append(i == 0 ? "?" : ", ?");
			sql.append(")");
		} else if ("UPDATE".equals(mode)) {
			if (keys != null) where.addAll(keys);
			else if (row.get("KEY") instanceof Map) where.addAll(((Map) row.get("KEY")).keySet());
			cols.removeAll(where);
			sql.append("UPDATE ").append(table).append(" SET ");
			for (int i = 0; i < cols.size(); i++) sql.append(i == 0 ? "" : ", ").append(cols.get(i)).append(" = ?");
		} else if ("DELETE".equals(mode)) {
			where.addAll(cols);
			cols.clear();
			sql.append("DELETE FROM ").append(table);
		} else {
			throw new IllegalArgumentException("Unknown action " + mode);
		}
		for (int i = 0; i < where.size(); i++) sql.append(i == 0 ? " WHERE " : " AND ").append(where.get(i)).append(" = ?");
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		try {
			int n = 1;
			for (String c : cols) ps.setObject(n++, value(row.get(c)));
			for (String c : where) ps.setObject(n++, value(row.get(c)));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static Object value(Object v) {
		return "".equals(v) ? null : v;
	}
}
