/*
 * Calls the AjaxGetAssetName servlet with different property values and checks its plain-text
 * replies and the rows it changes. Most properties look up one row by the data parameter. HTML
 * builds a search form from a module's field metadata, and assetContract moves an asset between
 * contracts. INACTIVE replaces one asset by another across the location, assignment, warranty,
 * maintenance, contract and item tables. Each test deletes its fixed-ID rows before inserting
 * them, and rows reads the two replacement assets back as text.
 */
package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The asset form's look-ups by property (AjaxGetAssetName): asset type tab, branch, maintenance type, supplier, warranty, contract item. */
public class AjaxGetAssetNameTest {
	/**
	 * Each request appends the property name to this, then its own parameters, starting with
	 * &data=.
	 */
	private static final String URL = "/AjaxGetAssetName?property=";

	@Test
	public void eachPropertyIsLookedUpInItsTable() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_TYPE WHERE ASSET_TYPE LIKE 'P8%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_TYPE (ASSET_TYPE, TAB_DESC) VALUES ('P8PC', 'TAB_COMPUTER'), ('P8CAR', 'TAB_VEHICLE')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID IN (8801, 8802)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, BRANCH_NAME, BU_TYPE, GRAND_OPENING) VALUES"
				+ " (8801, 'P8 North', 'P8MALL', DATE '2025-05-01'), (8802, 'P8 South', 'P8MALL', DATE '2026-01-10')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_WARRANTY WHERE CONTRACT_WARRANTY_ID = 8806");
		WebApp.update("DELETE FROM ERP_ONEWEB.WARRANTY_TYPE WHERE WARRANTY_TYPE = 'P8W2'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_WARRANTY (CONTRACT_WARRANTY_ID, WARRANTY_CODE) VALUES (8806, 'P8W2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.WARRANTY_TYPE (WARRANTY_TYPE, WARRANTY_DESCRIPTION) VALUES ('P8W2', 'Two years')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_MA WHERE CONTRACT_MA_ID = 8807");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_MA (CONTRACT_MA_ID, MA_TYPE) VALUES (8807, 'P8Q')");
		WebApp.update("DELETE FROM ERP_ONEWEB.MAINTENANCE_TYPE WHERE MA_TYPE = 'P8Q'");
		WebApp.update("INSERT INTO ERP_ONEWEB.MAINTENANCE_TYPE (MA_TYPE, MA_PERIOD, MA_DESCRIPTION) VALUES ('P8Q', 90, 'Quarterly')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 8805");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_NAME) VALUES (8805, 'P8 Parts')");

		// The reply is the asset type's TAB_DESC; an unknown type gives an empty reply, not an
		// error.
		assertEquals("TAB_COMPUTER", WebApp.get(URL + "assetName&data=P8PC"));
		assertEquals("TAB_VEHICLE", WebApp.get(URL + "assetName&data=P8CAR"));
		assertEquals("", WebApp.get(URL + "assetName&data=P8NONE"));
		assertEquals("P8 North", WebApp.get(URL + "BRANCH_NAME&data=8801"));
		// A maintenance type replies with its description and its period, joined by a comma.
		assertEquals("Quarterly,90", WebApp.get(URL + "MA_TYPE&data=P8Q"));
		assertEquals("P8 Parts", WebApp.get(URL + "SUPPLIER_ID&data=8805"));
		// Both branches share BU_TYPE P8MALL, and 8802 opened on 2026-01-10, after 8801's
		// 2025-05-01; the reply gives its ID, then its name.
		assertEquals("8802,P8 South", WebApp.get(URL + "GRAND_OPENING&data=P8MALL")); // the latest opened branch of the business type
		// Both of these look-ups go through a contract row. Warranty 8806 names code P8W2, whose
		// description is the reply; MA 8807 names type P8Q, whose description alone is the reply,
		// without the period.
		assertEquals("Two years", WebApp.get(URL + "ASSET_WARRANTY&data=8806"));
		assertEquals("Quarterly", WebApp.get(URL + "ASSET_MA&data=8807"));
	}

	@Test
	public void theFormOfAModuleIsItsFieldsLabelledTwoToARowWithTheirInputs() throws Exception {
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession&entityID=P8_HTML"); // the entity's page is open
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'P8HTML'");
		// Three fields of module P8HTML are ordered by SEQ, and MF_ID links each one to its size,
		// maximum length, extra tag and calendar flag below.
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES"
				+ " ('P8HTML', 'MF1', 'ASSET_CODE', 'ASSET', 'Asset code', 'TB', 1), ('P8HTML', 'MF2', 'ASSET_NAME', 'ASSET', 'Asset name', 'TB', 2),"
				+ " ('P8HTML', 'MF3', 'RECEIVE_DATE', 'ASSET', 'Received', 'DB', 3)");
		WebApp.update("DELETE FROM M_MODULE_FIELD_PROPERTY WHERE MODULE_ID = 'P8HTML'");
		WebApp.update("INSERT INTO M_MODULE_FIELD_PROPERTY (MODULE_ID, MF_ID, SIZE, MAX_LENGTH, SOURCE_TAG, USE_CALENDAR) VALUES"
				+ " ('P8HTML', 'MF1', 20, 50, 'class=\"code\"', 'N'), ('P8HTML', 'MF2', 40, 300, '', 'N'), ('P8HTML', 'MF3', 10, 10, '', 'Y')");
		// The module ID is passed as data with an empty functions list, and the form's id is
		// search_ followed by the module ID.
		String form = WebApp.get(URL + "HTML&entityID=P8_HTML&data=P8HTML&functions=");
		assertTrue(form, form.startsWith("<form id=\"search_P8HTML\""));
		// Fields go two to a row: ASSET_CODE is in the left box of row 0 and ASSET_NAME in the
		// right box of the same row.
		assertTrue(form, form.contains("<div class=\"textbox50left\" id=\"P8HTMLboxLeft_0\"><div class=\"componentSelect\" ></div>"
				+ "<div class=\"componentNameDiv\" id=\"P8HTML_ASSET_CODE_LabelField\" >Asset code</div>"));
		assertTrue(form, form.contains("id=\"P8HTMLboxRight_0\"") && form.contains("id=\"P8HTML_ASSET_NAME_LabelField\" >Asset name<"));
		assertTrue(form, form.contains("<input type=\"submit\" class=\"button\" id=\"P8HTML_ADD\" name=\"action\" value=\"Add\">"));
		// The textbox takes its size and maxlength from its property row: 20 and 50 for
		// ASSET_CODE.
		assertTrue(form, form.contains("<input type =\"textbox\" name =\"ASSET_CODE\" size = \"20\" maxlength = \"50\""));
		// RECEIVE_DATE has USE_CALENDAR 'Y', so it gets the calendarEN class and an empty value.
		assertTrue(form, form.contains("<input type =\"textbox\" name =\"RECEIVE_DATE\" size = \"10\" maxlength = \"10\" value = \"\"")
				&& form.contains("class = \"calendarEN\""));
	}

	@Test
	public void anAssetIsPutOnAContractAndMovedToAnother() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE = 'P8L1'");
		// The first call passes oldData 0 while the asset has no contract row. The second passes
		// the current contract P8K1, and afterwards one row remains, now holding P8K2.
		assertEquals("true", WebApp.get(URL + "assetContract&data=P8K1&assetIDCode=P8L1&oldData=0"));
		assertEquals("true", WebApp.get(URL + "assetContract&data=P8K2&assetIDCode=P8L1&oldData=P8K1"));
		assertEquals("[{CONTRACT_ID=P8K2}]",
				WebApp.query("SELECT CONTRACT_ID FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE = 'P8L1'").toString());
	}

	@Test
	public void aReplacementTakesOverTheLocationAssignmentWarrantyMaAndContractOfTheAssetItMakesInactive() throws Exception {
		// Both assets' rows are cleared from all seven tables, so each check sees only what this
		// test inserts and what the replacement writes.
		for (String table : new String[] { "ASSET", "ASSET_LOCATION", "ASSET_ASSIGNMENT", "ASSET_WARRANTY", "ASSET_MA", "ASSET_CONTRACT_ITEM", "ASSET_ITEM" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE ASSET_CODE IN ('880002', '880001')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS, CONTRACT_ID) VALUES ('880002', 'Y', 'P8K5'), ('880001', 'Y', NULL)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_LOCATION (ASSET_LOCATION_ID, ASSET_CODE, BRANCH_ID, IS_ACTIVE)"
				+ " VALUES (8801, '880002', 88, 'Y'), (8802, '880001', 1, 'Y')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSIGN_ID, ASSET_CODE, ASSIGN_TYPE, IS_ACTIVE) VALUES (8801, '880002', 'S0005', 'Y')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_WARRANTY (ASSET_CODE, NUMBER_WARRANTY) VALUES ('880002', 2), ('880001', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_MA (ASSET_CODE, CONTRACT_MA_ID) VALUES ('880002', 8011)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_CONTRACT_ITEM (CONTRACT_ID, ASSET_CODE) VALUES ('P8K5', '880002')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ITEM (ASSET_ITEM_CODE, ASSET_CODE) VALUES ('880002', '880002')");

		assertEquals("success", WebApp.get(URL + "INACTIVE&data=880002&dreplace=880001"));
		// Location: 880001's own row at branch 1 is closed, and it gets a new active row at
		// 880002's branch 88, while 880002's row stays active.
		assertEquals("[{ASSET_CODE=880001, BRANCH_ID=1, IS_ACTIVE=N}, {ASSET_CODE=880001, BRANCH_ID=88, IS_ACTIVE=Y}, {ASSET_CODE=880002, BRANCH_ID=88, IS_ACTIVE=Y}]",
				rows("ASSET_CODE, BRANCH_ID, IS_ACTIVE", "ASSET_LOCATION", "ASSET_CODE, IS_ACTIVE"));
		// The assignment moves: 880001 gets an active S0005 row, and 880002's row is closed.
		assertEquals("[{ASSET_CODE=880001, ASSIGN_TYPE=S0005, IS_ACTIVE=Y}, {ASSET_CODE=880002, ASSIGN_TYPE=S0005, IS_ACTIVE=N}]",
				rows("ASSET_CODE, ASSIGN_TYPE, IS_ACTIVE", "ASSET_ASSIGNMENT", "ASSET_CODE"));
		// The warranty count, MA contract and contract item are copied from 880002 to 880001, and
		// 880002 keeps its own rows.
		assertEquals("[{ASSET_CODE=880001, NUMBER_WARRANTY=2}, {ASSET_CODE=880002, NUMBER_WARRANTY=2}]", rows("ASSET_CODE, NUMBER_WARRANTY", "ASSET_WARRANTY", "ASSET_CODE"));
		assertEquals("[{ASSET_CODE=880001, CONTRACT_MA_ID=8011}, {ASSET_CODE=880002, CONTRACT_MA_ID=8011}]", rows("ASSET_CODE, CONTRACT_MA_ID", "ASSET_MA", "ASSET_CODE"));
		assertEquals("[{ASSET_CODE=880001, CONTRACT_ID=P8K5}, {ASSET_CODE=880002, CONTRACT_ID=P8K5}]", rows("ASSET_CODE, CONTRACT_ID", "ASSET_CONTRACT_ITEM", "ASSET_CODE"));
		// 880002's ASSET_ITEM row is gone, and a row for 880001 with item code 880001 stands in
		// its place.
		assertEquals("[{ASSET_CODE=880001, ASSET_ITEM_CODE=880001}]", rows("ASSET_CODE, ASSET_ITEM_CODE", "ASSET_ITEM", "ASSET_CODE"));
		// 880002 ends with status N, while 880001 stays Y and takes contract P8K5.
		assertEquals("[{ASSET_CODE=880001, STATUS=Y, CONTRACT_ID=P8K5}, {ASSET_CODE=880002, STATUS=N, CONTRACT_ID=P8K5}]",
				rows("ASSET_CODE, STATUS, CONTRACT_ID", "ASSET", "ASSET_CODE"));
	}

	@Test
	public void aReplacementRecordsTheLoggedInUserAsCreatorAndUpdater() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE IN ('880012', '880011')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSIGN_ID, ASSET_CODE, ASSIGN_TYPE, IS_ACTIVE) VALUES (8811, '880012', 'S0005', 'Y')");
		// Puts the user name into the session the servlet runs in.
		WebSession.put("userName", "p8clerk");
		assertEquals("success", WebApp.get(URL + "INACTIVE&data=880012&dreplace=880011"));
		// The new assignment row of 880011 has p8clerk as both creator and updater. The closed row
		// of 880012 only gets UPDATE_BY, and its CREATE_BY stays null as inserted.
		assertEquals("[{ASSET_CODE=880011, CREATE_BY=p8clerk, UPDATE_BY=p8clerk}, {ASSET_CODE=880012, CREATE_BY=null, UPDATE_BY=p8clerk}]", WebApp.query(
				"SELECT ASSET_CODE, CREATE_BY, UPDATE_BY FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE IN ('880012', '880011') ORDER BY 1").toString());
	}

	private static String rows(String columns, String table, String orderBy) throws Exception {
		// Columns, table and ordering are pasted into the SQL, and the result is compared as the
		// list's text, so key order in the expected strings follows the column list.
		return WebApp.query("SELECT " + columns + " FROM ERP_ONEWEB." + table + " WHERE ASSET_CODE IN ('880002', '880001') ORDER BY " + orderBy).toString();
	}
}
