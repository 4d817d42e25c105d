/*
 * Drives the PublicUtilityManual save handler through WebApp posts to /eaf and checks the results
 * in ERP_ONEWEB.PUBLIC_UTILITY and in the web session. Each test first deletes its own fixed bill
 * ids, so it can be rerun on the same database. The import tests seed two session maps before
 * posting: a date period and a file name. The handler must remove the file map once it has used
 * it. The failing test and the one-date test clear both maps in finally blocks, so a pending
 * import cannot leak into later tests.
 */
package com.syvaza.pcms.publicutility.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.master.form.EntityFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

public class PublicUtilityManualTest {

	@Test
	public void aSavedBillIsNumberedAndStartsItsWorkflow() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID IN (9731, 9732)");

		// The first bill is posted without a code and must be given one. The second carries its
		// own code, W-9732, which the save must keep unchanged.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual",
				"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9731", "PUBLIC_UTILITY.ORGANIZE_ID", "1"));
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual",
				"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9732", "PUBLIC_UTILITY.ORGANIZE_ID", "1", "PUBLIC_UTILITY.PUBLIC_UTILITY_CODE", "W-9732"));

		Map<String, Object> first = WebApp.query("SELECT * FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9731").get(0);
		// A generated code is exactly seven digits, and a new bill enters its workflow at status
		// FIN1101.
		assertTrue(((String) first.get("PUBLIC_UTILITY_CODE")).matches("\\d{7}"));
		assertEquals("FIN1101", first.get("STATUS"));
		assertEquals("W-9732", WebApp.query("SELECT PUBLIC_UTILITY_CODE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9732").get(0).get("PUBLIC_UTILITY_CODE"));
	}

	@Test
	public void aBillWithAnImportedFileLeadsOnceToItsPage() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9733");
		// The import step calls this sequence and this stored procedure. Creating them here lets
		// the import run, with the procedure bound to the empty waterIn method below so that it
		// does no import work.
		WebApp.update("CREATE SEQUENCE IF NOT EXISTS WATER_IN_SEQ");
		WebApp.update("CREATE ALIAS IF NOT EXISTS PROC_INF_WATER_IN FOR \"" + PublicUtilityManualTest.class.getName() + ".waterIn\"");
		String[] save = { "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual", "entityID", "EN_97PU",
				"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9733", "PUBLIC_UTILITY.ORGANIZE_ID", "1" };
		// This first save has no import pending, so it answers plain SUCCESS and leaves the form
		// handler in the session under EN_97PU_session, whose tab is then set.
		assertEquals("SUCCESS", WebApp.post("/eaf", save));
		((EntityFormHandler) WebSession.get("EN_97PU_session")).setCurrentTab("TAB_PU");
		HashMap<String, String> dates = new HashMap<>();
		// The period is a start date and an end date, separated by a comma, in day/month/year
		// order.
		dates.put("PUBLIC_UTILITY_ITEM_DATE", "01/05/2024,31/05/2024");
		WebSession.put("PUBLIC_UTILITY_ITEM_DATE", dates);
		WebSession.put("MD1141621550IMPORT_FILE", new HashMap<>(Collections.singletonMap("FILE_NAME", "water.txt")));

		// The row is deleted again so that the same parameters are saved once more against an
		// empty table.
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9733");
		// With an import pending, the reply is SUCCESS followed by a link back to the bill's
		// update page, built from the entity id, the tab set above and the bill's two key fields.
		assertEquals("SUCCESS /FrontController?action=loadUpdateEntity&entityID=EN_97PU&tabID=TAB_PU&PUBLIC_UTILITY_ID=9733&ORGANIZE_ID=1",
				WebApp.post("/eaf", save));
		// The file entry was removed after use. That is why the third save, with the same
		// parameters, answers plain SUCCESS: the link is given once per imported file.
		assertNull(WebSession.get("MD1141621550IMPORT_FILE"));
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9733");
		assertEquals("SUCCESS", WebApp.post("/eaf", save));
	}

	/** Stands in for the database's water import procedure, which H2 lacks. */
	public static void waterIn(int publicUtilityID, int importingSeq, Date beforeDate, Date currentDate, String userName, int organizeID) {
	}

	@Test
	public void aBillWhoseImportFailsIsNoSuccess() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9735");
		// Dropping the procedure alias makes the import call fail, even if an earlier test created
		// it.
		WebApp.update("DROP ALIAS IF EXISTS PROC_INF_WATER_IN");
		WebSession.put("PUBLIC_UTILITY_ITEM_DATE", new HashMap<>(Collections.singletonMap("PUBLIC_UTILITY_ITEM_DATE", "01/05/2024,31/05/2024")));
		WebSession.put("MD1141621550IMPORT_FILE", new HashMap<>(Collections.singletonMap("FILE_NAME", "water.txt")));

		// WebApp.post reports a failed HTTP answer as an AssertionError. The AssertionError thrown
		// by fail below does not start with HTTP 500, so a save that wrongly succeeds still fails
		// the test.
		try {
			WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual", "entityID", "EN_97PU",
					"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9735", "PUBLIC_UTILITY.ORGANIZE_ID", "1");
			fail("a save whose import fails answered success");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		} finally {
			// Both entries are cleared whether or not the save failed, so no pending import
			// reaches later tests.
			WebSession.put("PUBLIC_UTILITY_ITEM_DATE", null);
			WebSession.put("MD1141621550IMPORT_FILE", null);
		}
	}

	@Test
	public void aBillWithAFileButOneDateOfItsPeriodIsSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9734");
		// Only one date is given for the period. The save must still succeed with the link and
		// still use up the file entry.
		WebSession.put("PUBLIC_UTILITY_ITEM_DATE", new HashMap<>(Collections.singletonMap("PUBLIC_UTILITY_ITEM_DATE", "01/05/2024")));
		WebSession.put("MD1141621550IMPORT_FILE", new HashMap<>(Collections.singletonMap("FILE_NAME", "water.txt")));

		try {
			String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual", "entityID", "EN_97PU",
					"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9734", "PUBLIC_UTILITY.ORGANIZE_ID", "1");
			assertTrue(reply, reply.startsWith("SUCCESS /FrontController?action=loadUpdateEntity&entityID=EN_97PU"));
			assertNull(WebSession.get("MD1141621550IMPORT_FILE"));
		} finally {
			WebSession.put("PUBLIC_UTILITY_ITEM_DATE", null);
			WebSession.put("MD1141621550IMPORT_FILE", null);
		}
	}
}
