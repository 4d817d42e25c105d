/*
 * Saves documents of the asset, insurance, warehouse and service screens through the helper's
 * save. Direct queries then check the running number, the workflow status, the log row, and the
 * side changes each save makes on related tables such as ASSET, SERVICE_REQUEST and
 * SERVICE_ASSIGNMENT. Every test first clears and seeds its own rows under its own ids, so runs
 * can repeat. Some saves need an earlier call that sends the page's state before the save:
 * ActionStatusLogServlet's action rows, or ACTION_DETAIL in the session. ACTION_DETAIL is reset in
 * finally.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.clean;
import static com.syvaza.pcms.manual.EafSaveHelper.logged;
import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/**
 * Saving a document of the asset, insurance, warehouse and application screens through /eaf: its running
 * number where it has one, then the first status of its workflow, logged in PROCESS_CONTROL_ACTION.
 */
public class WorkflowSaveTest {

	@Test
	public void registeringAnAssetNumbersItAndMarksItsAssets() throws Exception {
		// Register 9741 is linked to two fresh assets with no status, so the AS001 checked below
		// comes from the save.
		clean("REGISTER_ASSET", "REGISTER_ASSET_ID", 9741);
		WebApp.update("DELETE FROM ERP_ONEWEB.REGISTER_MAPPING_ASSET WHERE REGISTER_ASSET_ID = 9741");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('974101', '974102')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE) VALUES ('974101')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE) VALUES ('974102')");
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_MAPPING_ASSET (REGISTER_ASSET_ID, ASSET_CODE) VALUES (9741, '974101')");
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_MAPPING_ASSET (REGISTER_ASSET_ID, ASSET_CODE) VALUES (9741, '974102')");

		// An INSERT of register 9741 on entity EN_97REG.
		save("RegisterAssetManual", "entityID", "EN_97REG", "action", "INSERT",
				"REGISTER_ASSET.REGISTER_ASSET_ID", "9741", "REGISTER_ASSET.ORGANIZE_ID", "1");

		Map<String, Object> reg = row("SELECT * FROM ERP_ONEWEB.REGISTER_ASSET WHERE REGISTER_ASSET_ID = 9741");
		// yy is the last two digits of the current year, cut from the four-digit year string.
		String yy = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
		// The number is PMS1, the two year digits, then four running digits: 10 characters.
		assertTrue(((String) reg.get("REGISTER_ASSET_NO")).matches("PMS1" + yy + "\\d{4}"));
		// The register starts at AAS001, is logged under its id, and every mapped asset goes to
		// AS001.
		assertEquals("AAS001", reg.get("STATUS"));
		assertEquals("AAS001", logged(9741));
		assertEquals("AS001", row("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974101'").get("STATUS"));
		assertEquals("AS001", row("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974102'").get("STATUS"));
	}

	@Test
	public void askingAnAgentToRegisterMakesAServiceRequestAssignedByTheNewActionRows() throws Exception {
		// Clears the register, its action rows and asset mappings, then maps asset 974411 to it.
		clean("REGISTER_ASSET", "REGISTER_ASSET_ID", 9744);
		for (String table : new String[] { "REGISTER_ASSET_ACTION", "REGISTER_MAPPING_ASSET" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE REGISTER_ASSET_ID = 9744");
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_MAPPING_ASSET (REGISTER_ASSET_ID, ASSET_CODE) VALUES (9744, '974411')");
		// the page's action rows: a module whose assign date is a date box
		for (String table : new String[] { "M_MODULE", "M_MODULE_FIELD" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE MODULE_ID = 'P7RA_ACT'");
		// The module ties the page's action rows to REGISTER_ASSET_ACTION.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('P7RA_ACT', 'REGISTER_ASSET_ACTION')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES ('P7RA_ACT', 'ASSIGN_DATE', 'REGISTER_ASSET_ACTION', 'DB', 1)");
		// the action chosen on the register page, with its action rows (one without a status yet)
		assertEquals("Y", WebApp.get("/eaf?className=com.syvaza.pcms.servlet.ActionStatusLogServlet&entityID=EN_97REGA&moduleID=P7RA_ACT"
				+ "&action=REGIS_ASSET_REQ_AGENT&orgId=1&idNo=9744&moduleId=P7RA_ACT"
				+ "&row.P7RA_ACT.REGISTER_ASSET_ACTION.STATUS=&row.P7RA_ACT.REGISTER_ASSET_ACTION.STATUS=DONE"));

		// Two action rows are posted as repeated field names and matched by position. The first
		// has an empty status and role P7ROLE; the second has status DONE and role P7ROLE2.
		save("RegisterAssetManual", "entityID", "EN_97REGA", "moduleID", "P7RA_ACT", "action", "INSERT",
				"REGISTER_ASSET.REGISTER_ASSET_ID", "9744", "REGISTER_ASSET.ORGANIZE_ID", "1",
				"REGISTER_ASSET_ACTION.REGISTER_ASSET_ID", "9744", "REGISTER_ASSET_ACTION.REGISTER_ASSET_ID", "9744",
				"REGISTER_ASSET_ACTION.REGISTER_ACTION_ID", "97441", "REGISTER_ASSET_ACTION.REGISTER_ACTION_ID", "97442",
				"REGISTER_ASSET_ACTION.STATUS", "", "REGISTER_ASSET_ACTION.STATUS", "DONE",
				"REGISTER_ASSET_ACTION.ASSIGN_ROLE", "P7ROLE", "REGISTER_ASSET_ACTION.ASSIGN_ROLE", "P7ROLE2",
				"REGISTER_ASSET_ACTION.ORGANIZE_ID", "1", "REGISTER_ASSET_ACTION.ORGANIZE_ID", "1",
				"REGISTER_ASSET_ACTION.ASSIGN_DATE", "01/05/2024", "REGISTER_ASSET_ACTION.ASSIGN_DATE", "02/05/2024");

		// The register-agent action moves the register to AAS002, rather than the AAS001 of a
		// plain register save.
		assertEquals("AAS002", row("SELECT STATUS FROM ERP_ONEWEB.REGISTER_ASSET WHERE REGISTER_ASSET_ID = 9744").get("STATUS"));
		Map<String, Object> action = row("SELECT SERVICE_REQ_ID, SERVICE_REQ_CODE FROM ERP_ONEWEB.REGISTER_ASSET_ACTION WHERE REGISTER_ACTION_ID = 97441");
		// Only the row without a status gets a new service request, with a 10-digit code.
		assertTrue(String.valueOf(action.get("SERVICE_REQ_CODE")).matches("\\d{10}"));
		Map<String, Object> assigned = row("SELECT ASSIGN_ROLE, ASSIGN_DATE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = ?", action.get("SERVICE_REQ_ID"));
		assertEquals("P7ROLE", assigned.get("ASSIGN_ROLE"));
		// The assign date comes from that row's date box, read as day/month/year.
		assertEquals(java.sql.Date.valueOf("2024-05-01"), assigned.get("ASSIGN_DATE"));
		// The register's asset is mapped to the new request.
		assertEquals("974411", row("SELECT ASSET_CODE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = ?", action.get("SERVICE_REQ_ID")).get("ASSET_CODE"));
		// The DONE row is left without a request.
		assertEquals(null, row("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.REGISTER_ASSET_ACTION WHERE REGISTER_ACTION_ID = 97442").get("SERVICE_REQ_CODE"));
	}

	@Test
	public void askingAnAgentAgainAssignsTheNewActionRowToTheRequestAlreadyMade() throws Exception {
		// Seeds request 974400 with code P7RQ974400, and a module for the action table with no
		// field rows.
		clean("REGISTER_ASSET", "REGISTER_ASSET_ID", 97440);
		clean("SERVICE_REQUEST", "SERVICE_REQ_ID", 974400);
		WebApp.update("DELETE FROM ERP_ONEWEB.REGISTER_ASSET_ACTION WHERE REGISTER_ASSET_ID = 97440");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 974400");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE) VALUES (974400, 'P7RQ974400')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'P7RB_ACT'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('P7RB_ACT', 'REGISTER_ASSET_ACTION')");
		// the register page's action rows: one already sent to that request, one new
		assertEquals("Y", WebApp.get("/eaf?className=com.syvaza.pcms.servlet.ActionStatusLogServlet&entityID=EN_97REGB&moduleID=P7RB_ACT"
				+ "&action=REGIS_ASSET_REQ_AGENT&orgId=1&idNo=97440&moduleId=P7RB_ACT"
				+ "&row.P7RB_ACT.REGISTER_ASSET_ACTION.STATUS=DONE&row.P7RB_ACT.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE=P7RQ974400"
				+ "&row.P7RB_ACT.REGISTER_ASSET_ACTION.STATUS=&row.P7RB_ACT.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE="));

		// One new action row, with an empty status.
		save("RegisterAssetManual", "entityID", "EN_97REGB", "action", "INSERT",
				"REGISTER_ASSET.REGISTER_ASSET_ID", "97440", "REGISTER_ASSET.ORGANIZE_ID", "1",
				"REGISTER_ASSET_ACTION.REGISTER_ASSET_ID", "97440", "REGISTER_ASSET_ACTION.REGISTER_ACTION_ID", "974401",
				"REGISTER_ASSET_ACTION.STATUS", "", "REGISTER_ASSET_ACTION.ASSIGN_ROLE", "P7ROLE3", "REGISTER_ASSET_ACTION.ORGANIZE_ID", "1");

		// The new row takes the id and code of the request the DONE row already names; || joins
		// the two into the one column A.
		assertEquals("974400 P7RQ974400", row("SELECT SERVICE_REQ_ID || ' ' || SERVICE_REQ_CODE A FROM ERP_ONEWEB.REGISTER_ASSET_ACTION"
				+ " WHERE REGISTER_ACTION_ID = 974401").get("A"));
		// The new row's role becomes an assignment on that existing request.
		assertEquals("P7ROLE3", row("SELECT ASSIGN_ROLE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 974400").get("ASSIGN_ROLE"));
	}

	@Test
	public void publishingAnAssetSetsItsRegisterStatusAndTheStatusOfTheAssetsOfItsItem() throws Exception {
		// Asset 974201 is not seeded, so the row read below comes from the save. Item 974201 links
		// it to asset 974202, seeded at AS001.
		clean("ASSET", "ASSET_CODE", "974201");
		clean("ASSET", "ASSET_CODE", "974202");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '974201'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('974202', 'AS001')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ITEM (ASSET_ITEM_CODE, ASSET_CODE) VALUES ('974201', '974202')");
		save("PublishAssetManual", "ASSET.ASSET_CODE", "974201", "ASSET.ORGANIZE_ID", "1");
		// Publishing sets REGISTER_STATUS to RAS001, logged under the asset code, and moves the
		// item's asset from AS001 to AS003.
		assertEquals("RAS001", row("SELECT REGISTER_STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974201'").get("REGISTER_STATUS"));
		assertEquals("RAS001", logged("974201"));
		assertEquals("AS003", row("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974202'").get("STATUS"));
	}

	@Test
	public void separatingAnAssetNumbersTheRequestAndMarksItsAssets() throws Exception {
		clean("SERVICE_REQUEST", "SERVICE_REQ_ID", 9743);
		// Asset 974301 points at request 9743 before the request exists.
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974301'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, SERVICE_REQ_ID) VALUES ('974301', 9743)");

		save("SeparateAssetManual", "entityID", "EN_97SEP", "action", "INSERT",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "9743", "SERVICE_REQUEST.ORGANIZE_ID", "1");

		Map<String, Object> req = row("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9743");
		// The request gets a 10-digit code and status TSS5101, and its asset moves to AS002.
		assertTrue(((String) req.get("SERVICE_REQ_CODE")).matches("\\d{10}"));
		assertEquals("TSS5101", req.get("STATUS"));
		assertEquals("AS002", row("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974301'").get("STATUS"));
	}

	@Test
	public void distributingAssetsSavesTheRequestWithoutThePagesSummaryRows() throws Exception {
		clean("SERVICE_REQUEST", "SERVICE_REQ_ID", 9748);
		clean("SERVICE_REQUEST", "SERVICE_REQ_ID", 9749);
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSET_INCOME WHERE SERVICE_REQ_ID IN (9748, 9749)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSET_EXPENSE WHERE SERVICE_REQ_ID = 9748");

		// Request 9748 carries two income rows and one expense row. The expense fields use the
		// row.module.table.field names the page sends.
		save("DistributeAssetManual", "entityID", "EN_97DIS", "action", "INSERT",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "9748", "SERVICE_REQUEST.ORGANIZE_ID", "1",
				"SERVICE_ASSET_INCOME.SERVICE_REQ_ID", "9748", "SERVICE_ASSET_INCOME.ASSET_CODE", "974801",
				"SERVICE_ASSET_INCOME.INCOME_AMT", "30",
				"SERVICE_ASSET_INCOME.SERVICE_REQ_ID", "9748", "SERVICE_ASSET_INCOME.ASSET_CODE", "974802",
				"SERVICE_ASSET_INCOME.INCOME_AMT", "12", "row.MD113144279.SERVICE_ASSET_EXPENSE.SERVICE_ASSET_EXPENSE_ID", "97481",
				"row.MD113144279.SERVICE_ASSET_EXPENSE.SERVICE_REQ_ID", "9748", "row.MD113144279.SERVICE_ASSET_EXPENSE.ASSET_CODE", "974801",
				"row.MD113144279.SERVICE_ASSET_EXPENSE.EXPENSE_AMT", "7.5");
		// Request 9749 posts only a COUNT_INCOME_AMT income field.
		save("DistributeAssetManual", "entityID", "EN_97DIS", "action", "INSERT",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "9749", "SERVICE_REQUEST.ORGANIZE_ID", "1",
				"SERVICE_ASSET_INCOME.SERVICE_REQ_ID", "9749", "SERVICE_ASSET_INCOME.COUNT_INCOME_AMT", "2");

		Map<String, Object> req = row("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9748");
		assertTrue(((String) req.get("SERVICE_REQ_CODE")).matches("\\d{10}"));
		// Request 9748 gets a 10-digit code and starts at TSS5002.
		assertEquals("TSS5002", req.get("STATUS"));
		// Both income rows are stored for 9748, while 9749's count field yields no row.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSET_INCOME WHERE SERVICE_REQ_ID = 9748").size());
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSET_INCOME WHERE SERVICE_REQ_ID = 9749").size());
		// Only the posted expense row is stored, with its amount as sent. Comparing the string
		// form also fixes the column order.
		assertEquals("[{ASSET_CODE=974801, EXPENSE_AMT=7.5}]",
				WebApp.query("SELECT ASSET_CODE, EXPENSE_AMT FROM ERP_ONEWEB.SERVICE_ASSET_EXPENSE WHERE SERVICE_REQ_ID = 9748").toString());
	}

	@Test
	public void savingAnAssetOrAWarehouseDocumentStartsTheAssetWorkflow() throws Exception {
		// Clears asset 974401, its occupant, and customer C9744's group type.
		clean("ASSET", "ASSET_CODE", "974401");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_OCCUPANT WHERE ASSET_CODE = '974401'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_GROUP_TYPE WHERE CUSTOMER_ID = 'C9744'");
		save("AssetManual", "ASSET.ASSET_CODE", "974401", "ASSET.ORGANIZE_ID", "1",
				"ASSET_OCCUPANT.ASSET_CODE", "974401", "ASSET_OCCUPANT.CUSTOMER_ID", "C9744");
		// The asset starts at AS001, and its occupant's customer gets group type PSN06.
		assertEquals("AS001", row("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974401'").get("STATUS"));
		assertEquals("PSN06", row("SELECT PERSONAL_TYPE FROM ERP_ONEWEB.CUSTOMER_GROUP_TYPE WHERE CUSTOMER_ID = 'C9744'").get("PERSONAL_TYPE"));

		// A warehouse document logs AS001, the same status code as the asset workflow.
		clean("WAREHOUSE_DOCUMENT", "WAREHOUSE_DOC_ID", 9744);
		save("UpdateStatusWarehouseDocManual", "WAREHOUSE_DOCUMENT.WAREHOUSE_DOC_ID", "9744", "WAREHOUSE_DOCUMENT.ORGANIZE_ID", "1");
		assertEquals("AS001", logged(9744));
	}

	@Test
	public void anAssetIsDeleted() throws Exception {
		clean("ASSET", "ASSET_CODE", "974402");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ORGANIZE_ID) VALUES ('974402', 1)");
		// With action DELETE only the key is posted, without ORGANIZE_ID.
		save("AssetManual", "action", "DELETE", "ASSET.ASSET_CODE", "974402");
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = '974402'").size());
	}

	@Test
	public void newAssetItemsGetAssetCodesAndGivenOnesAreKept() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE IN ('9750', '9751', '9752')");
		// Two item rows without an asset code, in one save.
		save("AssetItemManual", "entityID", "EN_97ITEMS", "session.userName", "p7b",
				"ASSET_ITEM.ASSET_ITEM_CODE", "9750", "ASSET_ITEM.ASSET_ITEM_CODE", "9751");
		// A third item, with its asset code given.
		save("AssetItemManual", "entityID", "EN_97ITEMS", "ASSET_ITEM.ASSET_ITEM_CODE", "9752", "ASSET_ITEM.ASSET_CODE", "975201");

		String first = (String) row("SELECT ASSET_CODE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9750'").get("ASSET_CODE");
		String second = (String) row("SELECT ASSET_CODE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9751'").get("ASSET_CODE");
		assertTrue(first.matches("\\d{7}"));
		assertTrue(second.matches("\\d{7}"));
		// Both new codes have seven digits and they differ.
		assertTrue(!first.equals(second));
		assertEquals("975201", row("SELECT ASSET_CODE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9752'").get("ASSET_CODE"));
	}

	@Test
	public void aNewAssetItemIsACopyOfTheMainAssetAcrossItsTables() throws Exception {
		// Copies from earlier runs are found through the item's asset code, so they must be
		// deleted before the item row itself.
		String copies = "(SELECT ASSET_CODE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9760')";
		for (String t : new String[] { "ASSET", "ASSET_ADDRESS", "PROPERTY_ROOM" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE ASSET_CODE = 'P7MAIN' OR ASSET_CODE IN " + copies);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9760'");
		// The main asset has an address row and a room row; its ASSET row is not seeded.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ADDRESS (ASSET_CODE, ROAD) VALUES ('P7MAIN', 'Mill Road')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_ROOM (ASSET_CODE, ROOM_NO) VALUES ('P7MAIN', 'R-12')");

		// The ASSET fields name the main asset, and item 9760 is posted without an asset code.
		save("AssetItemManual", "entityID", "EN_97ITEMS", "session.userName", "p7copier", "ASSET.ASSET_CODE", "P7MAIN",
				"ASSET.ASSET_NAME", "Hall", "ASSET.ASSET_NO", "N-MAIN", "ASSET_ITEM.ASSET_ITEM_CODE", "9760");

		String copy = (String) row("SELECT ASSET_CODE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_ITEM_CODE = '9760'").get("ASSET_CODE");
		Map<String, Object> asset = row("SELECT * FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", copy);
		assertEquals("Hall", asset.get("ASSET_NAME"));
		// The copy takes the name but not ASSET_NO, records the session user as creator, and
		// starts at AS001.
		assertEquals(null, asset.get("ASSET_NO"));
		assertEquals("p7copier", asset.get("CREATE_BY"));
		assertEquals("AS001", asset.get("STATUS"));
		// The address and room rows are copied under the new code.
		assertEquals("Mill Road", row("SELECT ROAD FROM ERP_ONEWEB.ASSET_ADDRESS WHERE ASSET_CODE = ?", copy).get("ROAD"));
		assertEquals("R-12", row("SELECT ROOM_NO FROM ERP_ONEWEB.PROPERTY_ROOM WHERE ASSET_CODE = ?", copy).get("ROOM_NO"));
	}

	@Test
	public void insuranceClaimsAndServicesStartTheirWorkflows() throws Exception {
		clean("CLAIM_INFO", "CLAIM_NO", "9745");
		// Claims start at TSS2501.
		save("ClaimManualStatusUpdate", "CLAIM_INFO.CLAIM_NO", "9745", "CLAIM_INFO.ORGANIZE_ID", "1");
		assertEquals("TSS2501", row("SELECT STATUS FROM ERP_ONEWEB.CLAIM_INFO WHERE CLAIM_NO = '9745'").get("STATUS"));

		clean("SERVICE_REQUEST", "SERVICE_REQ_ID", 9746);
		save("ServiceInsureManualStatusUpdate", "SERVICE_REQUEST.SERVICE_REQ_ID", "9746", "SERVICE_REQUEST.ORGANIZE_ID", "1");
		// Insurance service requests start at TSS2201.
		assertEquals("TSS2201", row("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 9746").get("STATUS"));
	}

	@Test
	public void aClaimsActionIsNotTakenAgainByTheNextClaim() throws Exception {
		clean("CLAIM_INFO", "CLAIM_NO", "97451");
		clean("CLAIM_INFO", "CLAIM_NO", "97452");
		// The same session map stays in place for both saves.
		WebSession.put("ACTION_DETAIL", new HashMap<>(Collections.singletonMap("ACTION", "CLAIM_INFO_APPROVE")));
		try {
			save("ClaimManualStatusUpdate", "CLAIM_INFO.CLAIM_NO", "97451", "CLAIM_INFO.ORGANIZE_ID", "1");
			save("ClaimManualStatusUpdate", "CLAIM_INFO.CLAIM_NO", "97452", "CLAIM_INFO.ORGANIZE_ID", "1");
		} finally {
			WebSession.put("ACTION_DETAIL", null);
		}
		// Only the first claim gets the approve status TSS2503. The second gets TSS2501, the plain
		// start status.
		assertEquals("TSS2503", row("SELECT STATUS FROM ERP_ONEWEB.CLAIM_INFO WHERE CLAIM_NO = '97451'").get("STATUS"));
		assertEquals("TSS2501", row("SELECT STATUS FROM ERP_ONEWEB.CLAIM_INFO WHERE CLAIM_NO = '97452'").get("STATUS"));
	}

	@Test
	public void aDocumentWithoutItsOrganizeIsSavedWithoutWorkflow() throws Exception {
		clean("CLAIM_INFO", "CLAIM_NO", "9747");
		// Without ORGANIZE_ID the claim is still saved, but with no status and no log row. A
		// direct debit save without it fails instead.
		save("ClaimManualStatusUpdate", "CLAIM_INFO.CLAIM_NO", "9747");
		assertEquals(null, row("SELECT STATUS FROM ERP_ONEWEB.CLAIM_INFO WHERE CLAIM_NO = '9747'").get("STATUS"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '9747'").size());
	}
}
