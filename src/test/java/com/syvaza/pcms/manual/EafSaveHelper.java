package com.syvaza.pcms.manual;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import erp.test.WebApp;

/** Saves through /eaf and reads back what they wrote, for the tests of this package. */
final class EafSaveHelper {

	private EafSaveHelper() {
	}

	/** POSTs the save of className (in this package) with the fields (name, value, ...); the reply must be SUCCESS. */
	static void save(String className, String... fields) throws Exception {
		// Two extra slots, so that the className pair comes first.
		String[] form = new String[fields.length + 2];
		form[0] = "className";
		form[1] = "com.syvaza.pcms.manual." + className;
		System.arraycopy(fields, 0, form, 2, fields.length);
		assertEquals("SUCCESS", WebApp.post("/eaf", form));
	}

	static Map<String, Object> row(String sql, Object... args) throws Exception {
		// Returns the first row only; List.get(0) throws when nothing matches.
		return WebApp.query(sql, args).get(0);
	}

	/** Removes the row of table whose key is id, and its status log lines. */
	static void clean(String table, String key, Object id) throws Exception {
		// table and key go into the SQL text, and only id is bound.
		WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE " + key + " = ?", id);
		// The log keys on a string UNIQUE_ID, so id is passed as String.valueOf(id).
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?", String.valueOf(id));
	}

	/** The status logged for the document id in PROCESS_CONTROL_ACTION. */
	static String logged(Object id) throws Exception {
		return (String) row("SELECT STATUS_CODE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?", String.valueOf(id)).get("STATUS_CODE");
	}
}
