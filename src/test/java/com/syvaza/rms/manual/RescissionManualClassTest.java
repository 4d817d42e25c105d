/*
 * Saves a rescission through RescissionManualClass on the EAF host and checks the resulting status
 * and the PROCESS_CONTROL_ACTION log. With no ACTION_DETAIL map in the session, the save sets
 * asset 1160 to AS001 and logs it under module ASSET. With such a map, the application moves to
 * APP07, and the log takes its cause and creator from that map, which is used only once. Before
 * each test, rows for the ids used are removed and asset 1160 is reseeded.
 */
package com.syvaza.rms.manual;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Saving a rescission: the application is saved, then its status moves as the chosen action says and the move is logged. */
public class RescissionManualClassTest {

	@Before
	public void clean() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID IN (1160, 1161)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('1160', '1161')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('1160', '1162')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE) VALUES ('1160')");
	}

	private static String save(String id) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.rms.manual.RescissionManualClass", "APPLICATION_FORM.APPLICATION_ID", id,
				"APPLICATION_FORM.ORGANIZE_ID", "1", "APPLICATION_FORM.UPDATE_BY", "p11user");
	}

	/**
	 * Reads every log row for the unique id, in whatever order the database returns them.
	 */
	private static List<Map<String, Object>> log(String id) throws Exception {
		return WebApp.query("SELECT MODULE, STATUS_CODE, CAUSE, CREATE_BY FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?", id);
	}

	@Test
	public void theChosenActionOrElseAnAssetSaveIsApplied() throws Exception {
		assertEquals("SUCCESS", save("1160"));
		assertEquals("AS001", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '1160'").get(0).get("STATUS"));
		// The asset save records no cause, so nulls are stripped from the map's text before
		// comparing.
		assertEquals("{MODULE=ASSET, STATUS_CODE=AS001, CAUSE=, CREATE_BY=p11user}", log("1160").get(0).toString().replace("null", ""));

		HashMap action = new HashMap();
		action.put("ACTION", "APPLICATION_CANCEL");
		action.put("COMMENT", "rescinded");
		action.put("USERNAME", "p11boss");
		// The session map chooses the action; its comment becomes the cause and its user name
		// becomes the log's creator in place of UPDATE_BY.
		WebSession.put("ACTION_DETAIL", action);
		assertEquals("SUCCESS", save("1161"));
		assertEquals("APP07", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 1161").get(0).get("STATUS"));
		assertEquals("{MODULE=APPLICATION_FORM, STATUS_CODE=APP07, CAUSE=rescinded, CREATE_BY=p11boss}", log("1161").get(0).toString());

		// the action is used once
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 1161");
		// After the row is deleted, saving again leaves the application with no status, which
		// shows the session action was dropped after its first use.
		assertEquals("SUCCESS", save("1161"));
		assertEquals(null, WebApp.query("SELECT STATUS FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 1161").get(0).get("STATUS"));
	}

	/**
	 * A post with no application fields makes the host answer with an error, which WebApp.post
	 * raises as an AssertionError.
	 */
	@Test(expected = AssertionError.class)
	public void aSaveWithoutApplicationFails() throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.rms.manual.RescissionManualClass", "ASSET.ASSET_CODE", "1162");
	}
}
