/*
 * Posts use and return forms to the EAF dispatcher and checks asset status, assignments, used
 * items and request status. Once per class, a module P8USE is seeded whose START_DATE is a date
 * field, so posted dates are parsed. Before each test, three assets are reset to status 'Y', each
 * with an open assignment and an unreturned used item, and request P8SR1 is reset to Draft. Posts
 * are built from repeated table.column parameters that pair up by position into rows.
 */
package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** Assets handed out for use on a service request, and given back, through the EAF dispatcher's save. */
public class AssetUseAndReturnTest {

	/** The use form's module, its start date a date box. */
	@BeforeClass
	public static void useForm() throws Exception {
		// The module field types START_DATE as 'DB', so "15/02/2026" is stored as 2026-02-15
		// wherever the tests post moduleID P8USE.
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'P8USE'");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES ('P8USE', 'START_DATE', 'SERVICE_USED', 'DB', 1)");
	}

	/**
	 * Each asset gets an open assignment and an unreturned USED_ITEM; the IDs 8 are shared by all
	 * three rows, so lookups here go by asset code.
	 */
	@Before
	public void twoAssetsInUse() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8A%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8A%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.USED_ITEM WHERE ASSET_CODE LIKE 'P8A%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_CODE LIKE 'P8A%'");
		// Uses and return rows are cleared before the request is recreated, so counts below see
		// only this test's posts.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_USED WHERE SERVICE_REQ_CODE = 'P8SR1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8SR1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P8SR1', 'Draft')");
		for (String code : new String[] { "P8A1", "P8A2", "P8A3" }) {
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES (?, 'Y')", code);
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSIGN_ID, ASSET_CODE, IS_ACTIVE) VALUES (8, ?, 'Y')", code);
			WebApp.update("INSERT INTO ERP_ONEWEB.USED_ITEM (USED_ITEM_ID, ASSET_CODE, IS_RETURN) VALUES (8, ?, 'N')", code);
		}
	}

	/**
	 * Reads the first matching row, so it throws if the asset is missing.
	 */
	private static Object status(String assetCode) throws Exception {
		return WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("STATUS");
	}

	@Test
	public void returnedAssetsAreStoredAndTheirUseEnds() throws Exception {
		// Three return rows share ASSET_RETURN_ID 80 and have IDs 801 to 803, but only two asset
		// codes are posted, so the third row has none.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetmanualReturn",
				"RETURN_ITEM.ASSET_RETURN_ID", "80", "RETURN_ITEM.ASSET_RETURN_ID", "80", "RETURN_ITEM.ASSET_RETURN_ID", "80",
				"RETURN_ITEM.RETURN_ITEM_ID", "801", "RETURN_ITEM.RETURN_ITEM_ID", "802", "RETURN_ITEM.RETURN_ITEM_ID", "803",
				"RETURN_ITEM.ASSET_CODE", "P8A1", "RETURN_ITEM.ASSET_CODE", "P8A2"));

		assertEquals("S", status("P8A1"));
		assertEquals("S", status("P8A2"));
		assertEquals("Y", status("P8A3")); // its return row names no asset
		// All three rows are stored, including the one without an asset.
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_RETURN_ID = 80").size());
		// P8A1's used item is linked to return row 801, paired by position, and marked returned.
		assertEquals("[{RETURN_ITEM_ID=801, IS_RETURN=Y}]",
				WebApp.query("SELECT RETURN_ITEM_ID, IS_RETURN FROM ERP_ONEWEB.USED_ITEM WHERE ASSET_CODE = 'P8A1'").toString());
		// Assignments of the two returned assets close while P8A3's stays open; the rows come back
		// ordered by asset code.
		assertEquals("[{IS_ACTIVE=N}, {IS_ACTIVE=N}, {IS_ACTIVE=Y}]", WebApp.query(
				"SELECT IS_ACTIVE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8A%' ORDER BY ASSET_CODE").toString());
	}

	@Test
	public void assetsTakenForUseAreMarkedByTheRequestType() throws Exception {
		// Request type S0005 marks the posted assets 'U'; the date posted with module P8USE
		// becomes the new assignment's ASSIGN_DATE.
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AeesetInsertManualUsage",
				"SERVICE_USED.ASSET_USED_ID", "81", "SERVICE_USED.SERVICE_REQ_CODE", "P8SR1", "SERVICE_USED.SERVICE_REQ_TYPE", "S0005",
				"SERVICE_USED.RECEIPT_BY", "8", "SERVICE_USED.ORGANIZE_ID", "1",
				"moduleID", "P8USE", "SERVICE_USED.START_DATE", "15/02/2026", "USED_ITEM.ASSET_USED_ID", "81", "USED_ITEM.ASSET_USED_ID", "81",
				"USED_ITEM.ASSET_CODE", "P8A1", "USED_ITEM.ASSET_CODE", "P8A2"));

		assertEquals("U", status("P8A1"));
		assertEquals("U", status("P8A2"));
		assertEquals("Y", status("P8A3"));
		// P8A2 now has its seeded assignment closed with null type and date, plus a new active one
		// typed S0005 from the start date.
		assertEquals("[{IS_ACTIVE=N, ASSIGN_TYPE=null, ASSIGN_DATE=null}, {IS_ACTIVE=Y, ASSIGN_TYPE=S0005, ASSIGN_DATE=2026-02-15 00:00:00.0}]", WebApp.query(
				"SELECT IS_ACTIVE, ASSIGN_TYPE, ASSIGN_DATE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE = 'P8A2' ORDER BY IS_ACTIVE").toString());
		assertEquals("Submit", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8SR1'")
				.get(0).get("S"));

		// any other request type lends the assets out
		WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AeesetInsertManualUsage",
				"SERVICE_USED.ASSET_USED_ID", "82", "SERVICE_USED.SERVICE_REQ_CODE", "P8SR1", "SERVICE_USED.SERVICE_REQ_TYPE", "S0006",
				"SERVICE_USED.RECEIPT_BY", "8", "USED_ITEM.ASSET_USED_ID", "82", "USED_ITEM.ASSET_CODE", "P8A3");
		// S0006 leaves P8A3 at 'B', unlike the 'U' given for S0005.
		assertEquals("B", status("P8A3"));
	}

	@Test
	public void aSubmittedUseClosesTheOpenAssignmentsFromItsStartDateAndSubmitsTheRequest() throws Exception {
		// Indexes count pairs of name and value: 5 and 17 hold the header and item ASSET_USED_ID,
		// and 13 holds the STATUS value.
		String[] use = { "className", "com.syvaza.asset.master.manual.AssetManualUsage", "moduleID", "P8USE",
				"SERVICE_USED.ASSET_USED_ID", "83", "SERVICE_USED.SERVICE_REQ_CODE", "P8SR1", "SERVICE_USED.SERVICE_REQ_TYPE", "S0005",
				"SERVICE_USED.RECEIPT_BY", "8", "SERVICE_USED.STATUS", "Draft", "SERVICE_USED.START_DATE", "15/02/2026",
				"USED_ITEM.ASSET_USED_ID", "83", "USED_ITEM.ASSET_CODE", "P8A1" };
		assertEquals("SUCCESS", WebApp.post("/eaf", use));
		assertEquals("Draft", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8SR1'")
				.get(0).get("S")); // a draft changes no assignment
		// Only the assignment seeded before the test exists, so the draft opened none.
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE = 'P8A1'").size());

		// The second post becomes a submitted use under a fresh ID, 84, so it adds a record
		// instead of reusing 83.
		use[13] = "Submit";
		use[5] = use[17] = "84";
		assertEquals("SUCCESS", WebApp.post("/eaf", use));
		// On submit, the seeded assignment is closed and carries the use's type and start date,
		// and a new active one with the same values is opened.
		assertEquals("[{IS_ACTIVE=N, ASSIGN_TYPE=S0005, ASSIGN_DATE=2026-02-15 00:00:00.0}, {IS_ACTIVE=Y, ASSIGN_TYPE=S0005, ASSIGN_DATE=2026-02-15 00:00:00.0}]",
				WebApp.query("SELECT IS_ACTIVE, ASSIGN_TYPE, ASSIGN_DATE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE = 'P8A1' ORDER BY IS_ACTIVE")
						.toString());
		assertEquals("Submit", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8SR1'")
				.get(0).get("S"));
		// Both uses, the draft 83 and the submitted 84, are stored with the parsed start date,
		// giving 2.
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_USED WHERE SERVICE_REQ_CODE = 'P8SR1' AND START_DATE = DATE '2026-02-15'").size());
	}

	@Test
	public void aUseSavedWithoutAStatusIsStoredAndChangesNoAssignment() throws Exception {
		// No STATUS or RECEIPT_BY is posted; the header is still saved.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualUsage", "moduleID", "P8USE",
				"SERVICE_USED.ASSET_USED_ID", "85", "SERVICE_USED.SERVICE_REQ_CODE", "P8SR1", "SERVICE_USED.SERVICE_REQ_TYPE", "S0005",
				"USED_ITEM.ASSET_USED_ID", "85", "USED_ITEM.ASSET_CODE", "P8A1"));
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_USED WHERE ASSET_USED_ID = 85").size());
		// The seeded assignment is the only one, so no assignment was opened.
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE = 'P8A1'").size());
	}
}
