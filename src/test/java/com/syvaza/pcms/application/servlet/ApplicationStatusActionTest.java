/*
 * Drives the application list's status buttons over HTTP against two seeded applications, then
 * checks each status move and its rows in PROCESS_CONTROL_ACTION with direct queries. The setup
 * runs before every test, so each test starts from two applications with no status and no log.
 * press builds the button form, and status reads the result back.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** The buttons of the application list move each ticked application to its next status, and log the move. */
public class ApplicationStatusActionTest {

	/**
	 * Deleting first lets reruns start clean. The inserts set only the id, so STATUS starts null,
	 * which nothingTickedChangesNothing relies on.
	 */
	@Before
	public void twoApplications() throws Exception {
		WebApp.update("DELETE FROM APPLICATION_FORM WHERE APPLICATION_ID IN (6101, 6102)");
		// The log keys applications by UNIQUE_ID as text, hence the quoted ids.
		WebApp.update("DELETE FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('6101', '6102')");
		WebApp.update("INSERT INTO APPLICATION_FORM (APPLICATION_ID) VALUES ('6101')");
		WebApp.update("INSERT INTO APPLICATION_FORM (APPLICATION_ID) VALUES ('6102')");
	}

	/**
	 * The form is a flat list of name/value pairs: four fixed entries, then one checkRow pair per
	 * id. For two ids the array holds 8 entries, with indexes 4 to 7 holding the two checkRow
	 * pairs.
	 */
	private static String press(String button, String... ids) throws Exception {
		String[] form = new String[4 + 2 * ids.length];
		form[0] = "className";
		form[1] = "com.syvaza.pcms.application.servlet.Action_EN_131220112206687";
		form[2] = "ENTITY_BUTTON";
		form[3] = button;
		for (int i = 0; i < ids.length; i++) {
			form[4 + 2 * i] = "checkRow";
			// Each ticked row carries its key columns as a query string. The ORGANIZE_ID of 7 is
			// what the log check later expects.
			form[5 + 2 * i] = "APPLICATION_ID=" + ids[i] + "&ORGANIZE_ID=7";
		}
		return WebApp.post("/eaf", form);
	}

	private static String status(String id) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM APPLICATION_FORM WHERE APPLICATION_ID = ?", id).get(0).get("STATUS");
	}

	@Test
	public void movesEachTickedApplicationAndLogsIt() throws Exception {
		// BT001 moves both applications from no status to APP01, and the answer is "[]".
		assertEquals("[]", press("BT001", "6101", "6102"));
		assertEquals("APP01", status("6101"));
		assertEquals("APP01", status("6102"));
		// Only 6101 is ticked, so only it moves on to APP02 and 6102 stays at APP01.
		assertEquals("[]", press("BT006", "6101"));
		assertEquals("APP02", status("6101"));
		assertEquals("APP01", status("6102"));
		List<Map<String, Object>> log = WebApp.query("SELECT UNIQUE_ID, STATUS_CODE, ORGANIZE_ID, MODULE FROM PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID IN ('6101', '6102') ORDER BY PROCESS_ACTION_ID");
		// There are two rows from the first press and one from the second. Ordering by
		// PROCESS_ACTION_ID makes index 2 the APP02 move.
		assertEquals(3, log.size());
		assertEquals("APP02", log.get(2).get("STATUS_CODE"));
		// String.valueOf lets the id compare equal whatever type the driver returns for the
		// column.
		assertEquals("7", String.valueOf(log.get(2).get("ORGANIZE_ID")));
		assertEquals("EN_131220112206687", log.get(2).get("MODULE"));
	}

	@Test
	public void logsTheMoveAsTheUserWhoPressedTheButton() throws Exception {
		// This is the same form as press, with session.userName added; the log records that name
		// as both creator and updater.
		WebApp.post("/eaf", "className", "com.syvaza.pcms.application.servlet.Action_EN_131220112206687", "session.userName", "p61clerk",
				"ENTITY_BUTTON", "BT001", "checkRow", "APPLICATION_ID=6101&ORGANIZE_ID=7");
		Map<String, Object> log = WebApp.query("SELECT CREATE_BY, UPDATE_BY FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '6101'").get(0);
		assertEquals("p61clerk", log.get("CREATE_BY"));
		assertEquals("p61clerk", log.get("UPDATE_BY"));
	}

	@Test
	public void aButtonWithoutAMoveFromTheStatusKeepsIt() throws Exception {
		press("BT001", "6101");
		// BT013 has no move from APP01, so the status stays.
		press("BT013", "6101");
		assertEquals("APP01", status("6101"));
	}

	@Test
	public void openingTheApplicationLoadsNothingMore() throws Exception {
		assertEquals("[]", WebApp.get("/eaf?className=com.syvaza.pcms.application.servlet.LoadEN_131220112206687&entityID=EN_131220112206687"));
	}

	@Test
	public void nothingTickedChangesNothing() throws Exception {
		// No ids gives a four-entry form with no checkRow, and the seeded row keeps its null
		// status.
		assertEquals("[]", press("BT001"));
		assertEquals(null, status("6101"));
	}
}
