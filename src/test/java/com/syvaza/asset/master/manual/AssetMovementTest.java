package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Moving assets (retirement requests S0003) through the EAF dispatcher's save: the request and the movement's approval. */
public class AssetMovementTest {

	@Before
	public void twoAssets() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8M%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8M1', 'Y'), ('P8M2', 'Y'), ('P8M3', 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8MR'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P8MR', 'Draft')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE SERVICE_REQ_CODE = 'P8MR'");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE LIKE 'P8M%'");
	}

	private static Object status(String assetCode) throws Exception {
		return WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("STATUS");
	}

	private static String request(String type) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddMovementToAssetLocation",
				"SERVICE_MOVEMENT.MOVEMENT_ID", "88", "SERVICE_MOVEMENT.SERVICE_REQ_CODE", "P8MR", "SERVICE_MOVEMENT.SERVICE_REQ_TYPE", type,
				"MOVEMENT_ITEM.MOVEMENT_ID", "88", "MOVEMENT_ITEM.MOVEMENT_ID", "88",
				"MOVEMENT_ITEM.ASSET_CODE", "P8M1", "MOVEMENT_ITEM.ASSET_CODE", "P8M2");
	}

	@Test
	public void aRetirementRequestSubmitsTheRequestAndMarksItsAssets() throws Exception {
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", request("S0003"));
		assertEquals("R", status("P8M1"));
		assertEquals("R", status("P8M2"));
		assertEquals("Y", status("P8M3"));
		assertEquals("Submit", WebApp.query("SELECT SERVICES_REQ_STATUS S FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8MR'")
				.get(0).get("S"));
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE MOVEMENT_ID = 88").size());
	}

	@Test
	public void anotherRequestTypeLeavesTheAssetsWithoutStatus() throws Exception {
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", request("S0002"));
		assertEquals(null, status("P8M1")); // an empty status, which the database keeps as null
	}

	@Test
	public void anApprovedRetirementRetiresTheAssetsAndACancelledOneStoresThem() throws Exception {
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MOVEMENT (MOVEMENT_ID, SERVICE_REQ_CODE, MOVEMENT_STATUS) VALUES (88, 'P8MR', 'Submit')");
		String[] update = { "className", "com.syvaza.asset.master.manual.AssetmanualUpdateMovementToAssetLocation", "action", "UPDATE",
				"key", "MOVEMENT_ID", "SERVICE_MOVEMENT.MOVEMENT_ID", "88", "SERVICE_MOVEMENT.SERVICE_REQ_TYPE", "S0003",
				"SERVICE_MOVEMENT.MOVEMENT_STATUS", "Approve", "MOVEMENT_ITEM.MOVEMENT_ID", "88", "MOVEMENT_ITEM.ASSET_CODE", "P8M1" };
		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		assertEquals("R", status("P8M1"));
		assertEquals("Y", status("P8M2"));
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID = 88 AND RETIRE_DATE IS NOT NULL").size());

		update[11] = "CancelApprove";
		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		assertEquals("S", status("P8M1"));
	}
}
