/*
 * Checks the functions of AssetServiceServlet, each chosen by the functionName parameter and
 * posted to the servlet's own path. Status functions are checked in the database, and look-ups
 * answer with fields joined by '|' after a leading '|'. The list functions change the rows a
 * module keeps in its session form. Those rows are first posted through ImgTag on the EAF host and
 * read back with rows by reflection. A last test checks the mail built for a repair's vendor from
 * an email template and the repair's listed assets.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** AssetServiceServlet: the status steps of a service request and its movement; the page's look-ups (a requester, a
 * location, the usages of a request and the request of a usage); the receipt of listed assets on the movement page;
 * assets added to the page's list by their scanned barcodes or serial numbers (movement, contract, usage, return
 * and asset-group pages); the maintenance and warranty plan set
 * on the listed assets. */
public class AssetServiceServletTest {

	private static String status(String table, String column, String key, Object value) throws Exception {
		// Reads one column of the first matching row, aliased as S so that the result map has a
		// fixed key.
		return (String) WebApp.query("SELECT " + column + " S FROM ERP_ONEWEB." + table + " WHERE " + key + " = ?", value).get(0).get("S");
	}

	@Test
	public void approvingMovesOnlyTheMovementAndSubmittingMovesTheRequestToo() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE IN ('P9SR1', 'P9SR2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID IN (991, 992)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P9SR1', 'Draft'), ('P9SR2', 'Draft')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MOVEMENT (MOVEMENT_ID, SERVICE_REQ_CODE, MOVEMENT_STATUS) VALUES (991, 'P9SR1', 'Draft'),"
				+ " (992, 'P9SR2', 'Draft')");

		// The reply is trimmed because it may carry whitespace around true. Approve changes only
		// the movement, and the request linked through SERVICE_REQ_CODE stays Draft.
		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "Updatestatus", "status", "Approve", "movementid", "991").trim());
		assertEquals("Approve", status("SERVICE_MOVEMENT", "MOVEMENT_STATUS", "MOVEMENT_ID", 991));
		assertEquals("Draft", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR1"));

		// Submit with a servicereqcode moves the linked request as well as the movement.
		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "Updatestatus", "status", "Submit",
				"servicereqcode", "P9SR2", "movementid", "992").trim());
		assertEquals("Submit", status("SERVICE_MOVEMENT", "MOVEMENT_STATUS", "MOVEMENT_ID", 992));
		assertEquals("Submit", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR2"));
	}

	@Test
	public void aUsageOrAServiceSubmitsItsRequest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P9SR3'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P9SR3', 'Draft')");

		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "UpdateSubmitUsage", "servicereqcode", "P9SR3").trim());
		assertEquals("Submit", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR3"));

		// The request is reset to Draft so that the second function's effect can be seen on its
		// own.
		WebApp.update("UPDATE ERP_ONEWEB.SERVICE_REQUEST SET SERVICES_REQ_STATUS = 'Draft' WHERE SERVICE_REQ_CODE = 'P9SR3'");
		// This function takes the request code under service_id.
		WebApp.post("/AssetServiceServlet", "functionName", "UpdateStatus_Service_Request", "service_id", "P9SR3");
		assertEquals("Submit", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR3"));
	}

	private static String ask(String... nameValues) throws Exception {
		// Posts the name/value pairs in order and trims the reply.
		return WebApp.post("/AssetServiceServlet", nameValues).trim();
	}

	/** The given fields of each TABLE row of the module's list in the session, "ASSET_CODE:field:...", sorted. */
	private static String rows(String module, String table, String... fields) throws Exception {
		// The module's form sits under <module>_session; its class is not referenced here, so
		// getStoreActionList is reached by reflection.
		Object form = WebSession.get(module + "_session");
		Set<String> rows = new TreeSet<String>();
		for (Object row : (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)) {
			// Each kept row is a map with one entry, an action such as INSERT, whose value maps
			// table names to the row's fields; only that first value is read.
			Map<?, ?> item = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) row).values().iterator().next()).get(table);
			String text = String.valueOf(item.get("ASSET_CODE"));
			// A field that was never set prints as null, which keeps untouched rows visible, e.g.
			// P9A1:null:null:null.
			for (String field : fields) text += ":" + item.get(field);
			// A TreeSet sorts the rows by their text, so the result does not depend on list order.
			rows.add(text);
		}
		return rows.toString();
	}

	@Test
	public void theLookUpsOfTheRequesterTheLocationAndTheUsage() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_ID = 9931");
		// Officer 9931 links to department P9D and branch 9932, which are seeded below; both are
		// needed for the full reply.
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, OFFICER_NAME, OFFICER_LASTNAME, DEPARTMENT, TELEPHONE, MOBILE, EMAIL,"
				+ " BRANCH_ID) VALUES (9931, 'Nid', 'Noi', 'P9D', '021', '081', 'nid@localhost', '9932')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 9932");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, BRANCH_CODE, GOLD_SHORT_NAME) VALUES (9932, 'B32', 'Silom')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_DEPARTMENT WHERE DEPARTMENT_CODE = 'P9D'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_DEPARTMENT (DEPARTMENT_CODE, DEPARTMENT_NAME) VALUES ('P9D', 'Stores')");
		// After the leading '|' come the department name, telephone, mobile, email, full name, and
		// branch code and short name joined by ':'.
		assertEquals("|Stores|021|081|nid@localhost|Nid Noi|B32:Silom", ask("functionName", "assetService", "customerId", "9931"));

		WebApp.update("DELETE FROM ERP_ONEWEB.LOCATION_ASSET WHERE LOCATION_ASSET_ID = 9933");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCATION_ASSET (LOCATION_ASSET_ID, BUILDING, FLOOR, ROOM, RACK, ENCLOSURE, SLOT)"
				+ " VALUES (9933, 'Tower', '3', '301', 'R1', 'E2', 'S4')");
		assertEquals("|Tower|3|301|R1|E2|S4", ask("functionName", "LocationDetail", "locationid", "9933"));

		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_USED WHERE SERVICE_REQ_CODE = 'P9SR4'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_USED (ASSET_USED_ID, SERVICE_REQ_CODE) VALUES (9934, 'P9SR4')");
		// getServiceReqCode answers the usage id for a request code, and getUsageDetail answers
		// the request code for a usage id.
		assertEquals("|9934", ask("functionName", "getServiceReqCode", "servicereqcode", "P9SR4"));
		assertEquals("|P9SR4", ask("functionName", "getUsageDetail", "usageid", "9934"));
	}

	@Test
	public void theListedAssetsOfTheMovementAreReceivedByTheRequester() throws Exception {
		// Keeps two movement rows in the session form of module P9MD_MV.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_MV.MOVEMENT_ITEM.ASSET_CODE", "P9A1",
				"row.P9MD_MV.MOVEMENT_ITEM.ASSET_CODE", "P9A2");

		// assetcode lists P9A2 and P9A9 separated by a comma and a space. P9A9 is not in the list,
		// so only P9A2 gets the receipt and no row is added.
		ask("functionName", "receiptmanual", "assetcode", "P9A2, P9A9", "receiptdate", "05/03/2026", "receiptbydesc", "Nid Noi",
				"receiptby", "9931", "moduleID", "P9MD_MV");

		// The date given as 05/03/2026 is stored as 2026-03-05, so it is read as day/month/year.
		assertEquals("[P9A1:null:null:null, P9A2:9931:Nid Noi:2026-03-05]", rows("P9MD_MV", "MOVEMENT_ITEM", "RECEIPT_BY", "RECEIPT_BY__DESC",
				"RECEIPT_DATE"));
	}

	@Test
	public void aReceivedNewRowStaysARowToInsert() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_MN.MOVEMENT_ITEM.ASSET_CODE", "P9A1");
		ask("functionName", "receiptmanual", "assetcode", "P9A1", "receiptdate", "05/03/2026", "receiptbydesc", "Nid Noi",
				"receiptby", "9931", "moduleID", "P9MD_MN");
		Object form = WebSession.get("P9MD_MN_session");
		Map<?, ?> row = (Map<?, ?>) ((List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)).get(0);
		// After a receipt the row still carries only the INSERT action, so saving the page inserts
		// it rather than updating it.
		assertEquals("[INSERT]", row.keySet().toString());
	}

	@Test
	public void scannedAssetsAreAddedToThePagesList() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P9A3', 'P9A4')");
		// Each asset has both a barcode and a serial number, and VW_ASSET supplies the names shown
		// in the list.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, BARCODE, SERIAL_NO) VALUES ('P9A3', 'BC3', 'SN3'), ('P9A4', 'BC4', 'SN4')");
		WebApp.update("DELETE FROM ERP_ONEWEB.VW_ASSET WHERE ASSET_CODE IN ('P9A3', 'P9A4')");
		WebApp.update("INSERT INTO ERP_ONEWEB.VW_ASSET (ASSET_CODE, ASSET_NAME, BARCODE, SERIAL_NO, ORGANIZE_ID) VALUES ('P9A3', 'Laptop', 'BC3',"
				+ " 'SN3', 1), ('P9A4', 'Screen', 'BC4', 'SN4', 1)");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_SC.MOVEMENT_ITEM.ASSET_CODE", "P9A1");

		// One scan text mixes a barcode of P9A3 with a serial number of P9A4; both are found and
		// added beside the row already kept.
		ask("functionName", "scanbarcode", "serialNo", "BC3,SN4", "moduleID", "P9MD_SC");

		assertEquals("[P9A1:null, P9A3:Laptop, P9A4:Screen]", rows("P9MD_SC", "MOVEMENT_ITEM", "ASSET_NAME__DESC"));
		// Each pair names a scan function and the table its page keeps; the module id is P9MD_
		// followed by that table name.
		String[][] pages = { { "scanbarcodeCONTRACT", "ASSET_CONTRACT_ITEM" }, { "scanbarcodeUSAGE", "USED_ITEM" }, { "scanbarcodeRETURN", "RETURN_ITEM" },
				{ "scanbarcodeASSETGROUP", "ASSET_ITEM" } };
		for (String[] page : pages) {
			// Posting with no rows gives the module a form in the session before the scan.
			WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "P9MD_" + page[1]);
			ask("functionName", page[0], "serialNo", "SN4", "moduleID", "P9MD_" + page[1]);
			assertEquals(page[0], "[P9A4:Screen]", rows("P9MD_" + page[1], page[1], "ASSET_NAME__DESC"));
		}
	}

	@Test
	public void theMaintenanceAndWarrantyPlanIsSetOnTheListedAssets() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_MA.ASSET_MA.ASSET_CODE", "P9A5", "row.P9MD_MA.ASSET_MA.ASSET_CODE", "P9A6",
				"row.P9MD_WA.ASSET_WARRANTY.ASSET_CODE", "P9A5", "row.P9MD_WA.ASSET_WARRANTY.ASSET_CODE", "P9A6");

		// Sets the plan month, plan year, start date and end date on P9A6 only; P9A5 stays unset.
		ask("functionName", "maGetManual", "assetcode", "P9A6", "startDate", "01/04/2026", "endDate", "31/03/2027", "suggestMonth", "6",
				"suggestYear", "2026", "moduleID", "P9MD_MA");
		ask("functionName", "waGetManual", "assetcode", "P9A5", "startDate", "01/04/2026", "endDate", "31/03/2027", "suggestMonth", "9",
				"suggestYear", "2027", "moduleID", "P9MD_WA");

		assertEquals("[P9A5:null:null:null:null, P9A6:6:2026:2026-04-01:2027-03-31]", rows("P9MD_MA", "ASSET_MA", "SUGGEST_PLAN_MONTH",
				"SUGGEST_PLAN_YEAR", "START_MA", "END_MA"));
		// The warranty page uses its own columns, with _W suffixes and with effective and expired
		// dates in place of start and end.
		assertEquals("[P9A5:9:2027:2026-04-01:2027-03-31, P9A6:null:null:null:null]", rows("P9MD_WA", "ASSET_WARRANTY", "SUGGEST_PLAN_MONTH_W",
				"SUGGEST_PLAN_YEAR_W", "EFFECTIVE_DATE", "EXPIRED_DATE"));
	}

	@Test
	public void theRepairsVendorGetsTheListedAssetsOfItsLoadedRepair() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_EMAIL_CONTENT WHERE CONTENT_CODE = 'VENDOR001'");
		// Template VENDOR001 holds the mail's sender, recipient, subject and a table head for the
		// body the servlet returns.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_EMAIL_CONTENT (CONTENT_CODE, MAIL_FROM, MAIL_TO, SUBJECT, CONTENT_DETAIL) VALUES ('VENDOR001',"
				+ " 'erp@localhost', 'vendor@localhost', 'Repair [Subject_Request]', '<table><tr><th>No</th></tr></table>')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REPAIR WHERE ASSET_REPAIR_ID = 9941");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REPAIR (ASSET_REPAIR_ID, VENDOR_EMAIL, SEND_SUBJECT, SUPPLIER_ID) VALUES (9941, 'v@localhost', 'Fan', 7)");
		WebApp.update("DELETE FROM ERP_ONEWEB.REPAIR_ITEM WHERE ASSET_REPAIR_ID = 9941");
		// Repair 9941 holds three assets in the database, but only P9RA1 and P9RA3 are kept in the
		// page's list.
		WebApp.update("INSERT INTO ERP_ONEWEB.REPAIR_ITEM (ASSET_REPAIR_ID, ASSET_CODE) VALUES (9941, 'P9RA1'), (9941, 'P9RA2'), (9941, 'P9RA3')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P9RA1', 'P9RA2', 'P9RA3')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, SERIAL_NO) VALUES ('P9RA1', 'Fan', 'S1'), ('P9RA2', 'Pump', 'S2'), ('P9RA3', 'Lamp', 'S3')");
		// key names ASSET_REPAIR_ID for the kept rows.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "key", "ASSET_REPAIR_ID", "row.P9MD_RP.REPAIR_ITEM.ASSET_REPAIR_ID", "9941",
				"row.P9MD_RP.REPAIR_ITEM.ASSET_CODE", "P9RA1", "row.P9MD_RP.REPAIR_ITEM.ASSET_REPAIR_ID", "9941", "row.P9MD_RP.REPAIR_ITEM.ASSET_CODE", "P9RA3");

		String mail = ask("functionName", "SendToVendor", "supplierId", "7", "moduleIDmany", "P9MD_RP");

		// Splitting on '<tr><td' and subtracting one counts the data rows, so two rows means one
		// row per listed asset.
		assertEquals(mail, 2, mail.split("<tr><td").length - 1);
		// Pump belongs to the repair in the database but is not in the list, so its absence shows
		// the mail is built from the listed rows only.
		assertTrue(mail, mail.contains("<strong>Fan</strong>") && mail.contains("<strong>S3</strong>") && !mail.contains("Pump"));
	}
}
