/*
 * Drives two service screens through /eaf: assigning a service request to departments, and saving
 * a department's assignment. It checks the rows they write with direct queries. Each flow needs an
 * earlier post that sends the page's choices (the departments, or the status of the pressed
 * button) before the save that uses them, so those calls must keep their order. Test rows use ids
 * 9820, 9821 and 9830 and are deleted first, so reruns start clean.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Assigning a service request to departments, and closing the work of an assignment. */
public class ServiceAssignmentTest {

	@Test
	public void assigningARequestMakesOneRequestPerAssetForEachDepartment() throws Exception {
		// Clears the assignments, the request and any requests made from it (found by their shared
		// REQUEST_DESC), then seeds request 9820 at TSS1401 with two assets.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 9820");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9820 OR REQUEST_DESC = 'p7b-9820'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE IN ('982001', '982002')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, REQUEST_DESC, STATUS) VALUES (9820, 1, 'p7b-9820', 'TSS1401')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (ASSET_CODE, SERVICE_REQ_ID, ORGANIZE_ID) VALUES ('982001', 9820, 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (ASSET_CODE, SERVICE_REQ_ID, ORGANIZE_ID) VALUES ('982002', 9820, 1)");

		// the page picks the departments first
		WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.DivisionAssignService", "ACTION", "setID", "ORGANIZE_ID", "1",
				"TOTAL_DEPARTMENT", "3", "CH_0", "DEP1", "URGENCY_TYPE_0", "U1", "START_DATE_0", "01/01/2557", "FINISH_DATE_0", "31/01/2557",
				"CH_2", "DEP2", "URGENCY_TYPE_2", "U2", "START_DATE_2", "02/01/2557", "FINISH_DATE_2", "28/02/2557");
		// The save uses the departments posted just before. Indexes 0 and 2 are chosen out of
		// TOTAL_DEPARTMENT 3; index 1 has no CH_ field.
		save("DivisionAssignManual", "action", "UPDATE", "key", "SERVICE_REQ_ID",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "9820", "SERVICE_REQUEST.ORGANIZE_ID", "1");

		// The original request moves to TSS1415.
		assertEquals("TSS1415", row("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9820").get("STATUS"));
		// New requests are found by the shared description, leaving out 9820 itself. Two assets
		// give two rows, each starting at TSS1402.
		List<Map<String, Object>> made = WebApp.query(
				"SELECT SERVICE_REQ_ID, STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE REQUEST_DESC = 'p7b-9820' AND SERVICE_REQ_ID <> 9820");
		assertEquals(2, made.size());
		assertEquals("TSS1402", made.get(0).get("STATUS"));
		List<Map<String, Object>> assigned = WebApp.query(
				"SELECT ASSIGN_ROLE, ASSIGN_FROM, STATUS FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 9820 ORDER BY ASSIGN_ROLE");
		// Two departments times two assets gives 4 rows. Ordered by role, DEP1 comes first and
		// DEP2 last.
		assertEquals(4, assigned.size());
		assertEquals("DEP1", assigned.get(0).get("ASSIGN_ROLE"));
		assertEquals("DEP2", assigned.get(3).get("ASSIGN_ROLE"));
		// The first row records C066 as ASSIGN_FROM.
		assertEquals("C066", assigned.get(0).get("ASSIGN_FROM"));
		// The seeded mapping of asset 982001 plus one more, for the request made from it.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE = '982001'").size());
	}

	@Test
	public void savingAgainWithoutChoosingDepartmentsFailsInsteadOfAnsweringSuccess() throws Exception {
		// The same seeding with one asset and one department, and no urgency type.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 9821");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9821 OR REQUEST_DESC = 'p7b-9821'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE = '982101'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, REQUEST_DESC, STATUS) VALUES (9821, 1, 'p7b-9821', 'TSS1401')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (ASSET_CODE, SERVICE_REQ_ID, ORGANIZE_ID) VALUES ('982101', 9821, 1)");
		WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.DivisionAssignService", "ACTION", "setID", "ORGANIZE_ID", "1",
				"TOTAL_DEPARTMENT", "1", "CH_0", "DEP1", "START_DATE_0", "01/01/2557", "FINISH_DATE_0", "31/01/2557");
		// This first save succeeds with the posted department.
		save("DivisionAssignManual", "action", "UPDATE", "key", "SERVICE_REQ_ID",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "9821", "SERVICE_REQUEST.ORGANIZE_ID", "1");

		// the departments chosen went with the first save
		try {
			// No department post comes before this save, so it must fail with HTTP 500. fail's own
			// AssertionError would not pass the message check below.
			WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.DivisionAssignManual", "action", "UPDATE", "key", "SERVICE_REQ_ID",
					"SERVICE_REQUEST.SERVICE_REQ_ID", "9821", "SERVICE_REQUEST.ORGANIZE_ID", "1");
			fail("a save without departments answered SUCCESS");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	/**
	 * Seeds request 9830 and assignments 98301 and 98302, all at TSS1402, after removing
	 * leftovers.
	 */
	private static void assignments() throws Exception {
		// the assignment DAO binds an assignment id as a number; ids the sequence never gives (other screens' test rows)
		// would stop its comparisons
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE NOT REGEXP_LIKE(SERVICE_ASSIGN_ID, '^[0-9]+$')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 9830");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9830");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (9830, 1, 'TSS1402')");
		for (int id : new int[] { 98301, 98302 }) {
			WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (?, 9830, 1, 'TSS1402')", id);
		}
	}

	@Test
	public void finishingTheWorkOfAnAssignmentClosesTheRequestAndAllItsAssignments() throws Exception {
		assignments();
		// the page sets the status its button stands for first
		WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.DepartmentAssignService", "ACTION", "setUpdateStatus", "STATUS", "TSS1403");
		// The status posted just before applies to this save of assignment 98301.
		save("ManageConstruct", "action", "UPDATE", "key", "SERVICE_ASSIGN_ID",
				"SERVICE_ASSIGNMENT.SERVICE_ASSIGN_ID", "98301", "SERVICE_ASSIGNMENT.ORGANIZE_ID", "1", "SERVICE_ASSIGNMENT.REMARK", "done");

		// The request moves to TSS1403, and so do both assignments, not only the one saved.
		assertEquals("TSS1403", row("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9830").get("STATUS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 9830 AND STATUS = 'TSS1403'").size());
	}

	@Test
	public void withoutAStatusFromThePageOnlyTheAssignmentIsSaved() throws Exception {
		assignments();
		// No setUpdateStatus post comes before this save.
		save("ManageConstruct", "action", "UPDATE", "key", "SERVICE_ASSIGN_ID",
				"SERVICE_ASSIGNMENT.SERVICE_ASSIGN_ID", "98301", "SERVICE_ASSIGNMENT.ORGANIZE_ID", "1", "SERVICE_ASSIGNMENT.REMARK", "later");

		// The request keeps TSS1402 and no assignment reaches TSS1403, while the remark on 98301
		// is still saved.
		assertEquals("TSS1402", row("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9830").get("STATUS"));
		assertEquals("later", row("SELECT REMARK FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_ASSIGN_ID = '98301'").get("REMARK"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 9830 AND STATUS = 'TSS1403'").size());
	}
}
