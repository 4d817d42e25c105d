/*
 * Posts service movements to the EAF dispatcher through AssetManualAddMovementToAssetLocation,
 * which inserts them, and AssetmanualUpdateMovementToAssetLocation, which updates them. It then
 * checks asset status, request status and location rows. Before each test, three assets are reset
 * to status 'Y' and request P8MR is reset to Draft with no movement rows. P8M3 never appears in a
 * post and serves as the control that proves only listed assets change.
 */
package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Moving assets (retirement requests S0003, other types) through the EAF dispatcher's save: the request and the movement's approval. */
public class AssetMovementTest {

	/**
	 * Runs before every test, so each starts with all three assets at 'Y' and no movement for
	 * P8MR.
	 */
	@Before
	public void twoAssets() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8M%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8M1', 'Y'), ('P8M2', 'Y'), ('P8M3', 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8MR'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P8MR', 'Draft')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE SERVICE_REQ_CODE = 'P8MR'");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE LIKE 'P8M%'");
	}

	/**
	 * Reads the first matching row, so it throws if the asset code is missing.
	 */
	private static Object status(String assetCode) throws Exception {
		return WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("STATUS");
	}

	/**
	 * Posts movement 88 with two item rows: MOVEMENT_ID is repeated once per item and paired by
	 * position with the ASSET_CODE values.
	 */
	private static String request(String type) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddMovementToAssetLocation",
				"SERVICE_MOVEMENT.MOVEMENT_ID", "88", "SERVICE_MOVEMENT.SERVICE_REQ_CODE", "P8MR", "SERVICE_MOVEMENT.SERVICE_REQ_TYPE", type,
				"MOVEMENT_ITEM.MOVEMENT_ID", "88", "MOVEMENT_ITEM.MOVEMENT_ID", "88",
				"MOVEMENT_ITEM.ASSET_CODE", "P8M1", "MOVEMENT_ITEM.ASSET_CODE", "P8M2");
	}

	@Test
	public void aRetirementRequestSubmitsTheRequestAndMarksItsAssets() throws Exception {
		// The insert replies SUCCESS followed by the task-list address; the update posts below
		// reply SUCCESS alone.
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", request("S0003"));
		// With S0003, only the two posted assets become 'R' and P8M3 stays 'Y'.
		assertEquals("R", status("P8M1"));
		assertEquals("R", status("P8M2"));
		assertEquals("Y", status("P8M3"));
		assertEquals("Submit", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8MR'")
				.get(0).get("S"));
		// One MOVEMENT_ITEM row is stored per posted asset, giving 2.
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE MOVEMENT_ID = 88").size());
	}

	@Test
	public void anotherRequestTypeSubmitsTheRequestAndLeavesTheAssetsStatus() throws Exception {
		// Another request type still submits the request but leaves asset status at 'Y'.
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", request("S0002"));
		assertEquals("Y", status("P8M1"));
		assertEquals("Submit", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8MR'")
				.get(0).get("S"));
	}

	@Test
	public void anApprovedRetirementRetiresTheAssetsAndACancelledOneStoresThem() throws Exception {
		// The update action works on an existing movement, so the row is seeded in Submit state
		// first.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MOVEMENT (MOVEMENT_ID, SERVICE_REQ_CODE, MOVEMENT_STATUS) VALUES (88, 'P8MR', 'Submit')");
		// Indexes count pairs of name and value: index 11 holds the status value after
		// SERVICE_MOVEMENT.MOVEMENT_STATUS.
		String[] update = { "className", "com.syvaza.asset.master.manual.AssetmanualUpdateMovementToAssetLocation", "action", "UPDATE",
				"key", "MOVEMENT_ID", "SERVICE_MOVEMENT.MOVEMENT_ID", "88", "SERVICE_MOVEMENT.SERVICE_REQ_TYPE", "S0003",
				"SERVICE_MOVEMENT.MOVEMENT_STATUS", "Approve", "MOVEMENT_ITEM.MOVEMENT_ID", "88", "MOVEMENT_ITEM.ASSET_CODE", "P8M1" };
		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		assertEquals("R", status("P8M1"));
		// Only P8M1 is posted as an item here, so P8M2 keeps 'Y'.
		assertEquals("Y", status("P8M2"));
		// Approving a retirement also stamps RETIRE_DATE on the movement.
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID = 88 AND RETIRE_DATE IS NOT NULL").size());

		// The same post is sent again with the status changed, and cancelling the approval sets
		// the asset to 'S'.
		update[11] = "CancelApprove";
		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		assertEquals("S", status("P8M1"));
	}

	@Test
	public void anApprovedTransferMovesTheAssetsToTheNewBranchAndCostCenterFromTheirReceiptDate() throws Exception {
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'P8MOVEIT'");
		// Declaring RECEIPT_DATE as a DB field of the posted module makes "01/04/2026" parse
		// day-first, so it is stored as 2026-04-01.
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES ('P8MOVEIT', 'RECEIPT_DATE', 'MOVEMENT_ITEM', 'DB', 1)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_LOCATION WHERE ASSET_CODE LIKE 'P8M%'");
		// Both assets start with one active location at branch 1.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_LOCATION (ASSET_LOCATION_ID, ASSET_CODE, BRANCH_ID, IS_ACTIVE) VALUES (881, 'P8M1', 1, 'Y'), (882, 'P8M2', 1, 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_TO WHERE MOVEMENT_ID = 89");
		WebApp.update("INSERT INTO ERP_ONEWEB.MOVEMENT_TO (MOVEMENT_ID, BRANCH_ID) VALUES (89, 1)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetmanualUpdateMovementToAssetLocation",
				"moduleID", "P8MOVEIT", "action", "UPDATE", "key", "MOVEMENT_ID", "SERVICE_MOVEMENT.MOVEMENT_ID", "89",
				"SERVICE_MOVEMENT.SERVICE_REQ_TYPE", "S0002", "SERVICE_MOVEMENT.MOVEMENT_STATUS", "Approve", "MOVEMENT_TO.MOVEMENT_ID", "89",
				"MOVEMENT_TO.BRANCH_ID", "77", "MOVEMENT_TO.LOCATION_ASSET_ID", "7", "MOVEMENT_TO.COST_CENTER_CODE", "P8CC7",
				"MOVEMENT_ITEM.MOVEMENT_ID", "89", "MOVEMENT_ITEM.ASSET_CODE", "P8M1", "MOVEMENT_ITEM.RECEIPT_DATE", "01/04/2026",
				"MOVEMENT_ITEM.RECEIPT_BY", "p8user"));
		// P8M1's old location row is deactivated and a new active row at branch 77 starts on the
		// receipt date; ORDER BY IS_ACTIVE puts 'N' before 'Y'.
		assertEquals("[{BRANCH_ID=1, IS_ACTIVE=N, START_DATE=null}, {BRANCH_ID=77, IS_ACTIVE=Y, START_DATE=2026-04-01 00:00:00.0}]", WebApp.query(
				"SELECT BRANCH_ID, IS_ACTIVE, START_DATE FROM ERP_ONEWEB.ASSET_LOCATION WHERE ASSET_CODE = 'P8M1' ORDER BY IS_ACTIVE").toString());
		// Only P8M1, the posted item, gets branch 77 and cost center P8CC7; P8M2 keeps the nulls
		// it was inserted with.
		assertEquals("[{BRANCH_ID=77, COST_CENTER=P8CC7}, {BRANCH_ID=null, COST_CENTER=null}]", WebApp.query(
				"SELECT BRANCH_ID, COST_CENTER FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P8M1', 'P8M2') ORDER BY ASSET_CODE").toString());
	}
}
