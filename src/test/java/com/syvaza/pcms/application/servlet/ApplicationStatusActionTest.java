package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** The buttons of the application list move each ticked application to its next status, and log the move. */
public class ApplicationStatusActionTest {

	@Before
	public void twoApplications() throws Exception {
		WebApp.update("DELETE FROM APPLICATION_FORM WHERE APPLICATION_ID LIKE 'P6AP%'");
		WebApp.update("DELETE FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID LIKE 'P6AP%'");
		WebApp.update("INSERT INTO APPLICATION_FORM (APPLICATION_ID) VALUES ('P6AP1')");
		WebApp.update("INSERT INTO APPLICATION_FORM (APPLICATION_ID) VALUES ('P6AP2')");
	}

	private static String press(String button, String... ids) throws Exception {
		String[] form = new String[4 + 2 * ids.length];
		form[0] = "className";
		form[1] = "com.syvaza.pcms.application.servlet.Action_EN_131220112206687";
		form[2] = "ENTITY_BUTTON";
		form[3] = button;
		for (int i = 0; i < ids.length; i++) {
			form[4 + 2 * i] = "checkRow";
			form[5 + 2 * i] = "APPLICATION_ID=" + ids[i] + "&ORGANIZE_ID=7";
		}
		return WebApp.post("/eaf", form);
	}

	private static String status(String id) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM APPLICATION_FORM WHERE APPLICATION_ID = ?", id).get(0).get("STATUS");
	}

	@Test
	public void movesEachTickedApplicationAndLogsIt() throws Exception {
		assertEquals("[]", press("BT001", "P6AP1", "P6AP2"));
		assertEquals("APP01", status("P6AP1"));
		assertEquals("APP01", status("P6AP2"));
		assertEquals("[]", press("BT006", "P6AP1"));
		assertEquals("APP02", status("P6AP1"));
		assertEquals("APP01", status("P6AP2"));
		List<Map<String, Object>> log = WebApp.query("SELECT UNIQUE_ID, STATUS_CODE, ORGANIZE_ID, MODULE FROM PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID LIKE 'P6AP%' ORDER BY PROCESS_ACTION_ID");
		assertEquals(3, log.size());
		assertEquals("APP02", log.get(2).get("STATUS_CODE"));
		assertEquals("7", log.get(2).get("ORGANIZE_ID"));
		assertEquals("EN_131220112206687", log.get(2).get("MODULE"));
	}

	@Test
	public void aButtonWithoutAMoveFromTheStatusKeepsIt() throws Exception {
		press("BT001", "P6AP1");
		press("BT013", "P6AP1");
		assertEquals("APP01", status("P6AP1"));
	}

	@Test
	public void nothingTickedChangesNothing() throws Exception {
		assertEquals("[]", press("BT001"));
		assertEquals(null, status("P6AP1"));
	}
}
