package com.syvaza.pcms.grp.manual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Saving a group application: the form is written, then its workflow status is set and logged. */
public class ApplicationGRPManualTest {

	@Before
	public void clean() throws Exception {
		WebApp.update("DELETE FROM APPLICATION_FORM_GRP WHERE APPLICATION_GRP_ID LIKE 'P6GRP%'");
		WebApp.update("DELETE FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID LIKE 'P6GRP%'");
	}

	private static String save(String id, String organizeID) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.pcms.grp.manual.ApplicationGRPManual", "session.userName", "p6user",
				"APPLICATION_FORM_GRP.APPLICATION_GRP_ID", id, "APPLICATION_FORM_GRP.ORGANIZE_ID", organizeID,
				"APPLICATION_FORM_GRP.UPDATE_BY", "p6user");
	}

	private static List<Map<String, Object>> saved(String id) throws Exception {
		return WebApp.query("SELECT STATUS, ORGANIZE_ID FROM APPLICATION_FORM_GRP WHERE APPLICATION_GRP_ID = ?", id);
	}

	@Test
	public void savesEachGroupAsPreparedAndLogsIt() throws Exception {
		assertEquals("SUCCESS", save("P6GRP1", "7"));
		assertEquals("SUCCESS", save("P6GRP2", "8"));
		assertEquals("APP01", saved("P6GRP1").get(0).get("STATUS"));
		assertEquals("APP01", saved("P6GRP2").get(0).get("STATUS"));
		List<Map<String, Object>> log = WebApp.query("SELECT UNIQUE_ID, STATUS_CODE, ORGANIZE_ID, CREATE_BY FROM PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID LIKE 'P6GRP%' ORDER BY UNIQUE_ID");
		assertEquals(2, log.size());
		assertEquals("APP01", log.get(1).get("STATUS_CODE"));
		assertEquals("8", log.get(1).get("ORGANIZE_ID"));
		assertEquals("p6user", log.get(1).get("CREATE_BY"));
	}

	@Test
	public void withoutAnOrganizationTheGroupIsSavedWithoutStatus() throws Exception {
		assertEquals("SUCCESS", save("P6GRP3", ""));
		assertEquals(1, saved("P6GRP3").size());
		assertEquals(null, saved("P6GRP3").get(0).get("STATUS"));
		assertEquals(0, WebApp.query("SELECT 1 FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = 'P6GRP3'").size());
	}
}
