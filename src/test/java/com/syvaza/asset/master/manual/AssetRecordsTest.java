package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Asset delivery, contract code, repairs and the general service form, saved through the EAF dispatcher. */
public class AssetRecordsTest {

	@Before
	public void twoAssets() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8D%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ORGANIZE_ID, STATUS) VALUES ('P8D1', 1, 'Y'), ('P8D2', 1, 'Y'), ('P8D3', 1, 'Y')");
	}

	private static Object asset(String column, String assetCode) throws Exception {
		return WebApp.query("SELECT " + column + " V FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("V");
	}

	@Test
	public void aDeliveredItemHasItsWholeQuantityStillToReceive() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 8");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetDeliveryInsert",
				"RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "81", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "82",
				"RECEIPT_ASSET_ITEM.RECEIPT_ID", "8", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "8",
				"RECEIPT_ASSET_ITEM.QUANTITY", "5", "RECEIPT_ASSET_ITEM.QUANTITY", "2"));
		assertEquals("[{RECEIPT_ITEM_ID=81, REMAINING=5, RECEIVED=0}, {RECEIPT_ITEM_ID=82, REMAINING=2, RECEIVED=0}]", WebApp.query(
				"SELECT RECEIPT_ITEM_ID, REMAINING, RECEIVED FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 8 ORDER BY 1").toString());
	}

	@Test
	public void aContractItemGivesTheAssetItsContractCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE LIKE 'P8D%'");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetUpdateContractCode",
				"ASSET_CONTRACT_ITEM.CONTRACT_ID", "P8K1", "ASSET_CONTRACT_ITEM.CONTRACT_ID", "P8K1", "ASSET_CONTRACT_ITEM.CONTRACT_ID", "",
				"ASSET_CONTRACT_ITEM.ASSET_CODE", "P8D1", "ASSET_CONTRACT_ITEM.ASSET_CODE", "P8D2", "ASSET_CONTRACT_ITEM.ASSET_CODE", "P8D3",
				"ASSET_CONTRACT_ITEM.ORGANIZE_ID", "1", "ASSET_CONTRACT_ITEM.ORGANIZE_ID", "1", "ASSET_CONTRACT_ITEM.ORGANIZE_ID", "1"));
		assertEquals("P8K1", asset("CONTRACT_ID", "P8D1"));
		assertEquals("P8K1", asset("CONTRACT_ID", "P8D2"));
		assertEquals(null, asset("CONTRACT_ID", "P8D3")); // no contract named
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE LIKE 'P8D%'").size());
	}

	@Test
	public void assetsSentForOnSiteRepairAreInMaintenance() throws Exception {
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetInsertOnsiteService",
				"REPAIR_ITEM.ASSET_REPAIR_ID", "8", "REPAIR_ITEM.ASSET_REPAIR_ID", "8", "REPAIR_ITEM.ASSET_REPAIR_ID", "8",
				"REPAIR_ITEM.ASSET_CODE", "P8D1", "REPAIR_ITEM.ASSET_CODE", "P8D2", "REPAIR_ITEM.ASSET_CODE", ""));
		assertEquals("M", asset("STATUS", "P8D1"));
		assertEquals("M", asset("STATUS", "P8D2"));
		assertEquals("Y", asset("STATUS", "P8D3"));
	}

	@Test
	public void theGeneralServiceFormSavesAsGivenAndItsUpdateIsRefused() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ACTION_RELATE_ASSET WHERE ASSET_CODE LIKE 'P8D%'");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetInsertGeneralService",
				"ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "81", "ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "82",
				"ACTION_RELATE_ASSET.ASSET_CODE", "P8D1", "ACTION_RELATE_ASSET.ASSET_CODE", "P8D2"));
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ACTION_RELATE_ASSET WHERE ASSET_CODE LIKE 'P8D%'").size());

		String reply = WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetUpdateGeneralService", "action", "UPDATE",
				"key", "REPAIR_ITEM_ID", "ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "81", "ACTION_RELATE_ASSET.REPAIR_TYPE", "P8FIX");
		assertTrue(reply, reply.startsWith("INVALID"));
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ACTION_RELATE_ASSET WHERE REPAIR_TYPE = 'P8FIX'").size());
	}

	@Test
	public void newAssetsWithoutAReceiptAreSavedAsGivenWithoutTheViewRows() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8N%'");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddManyAsset",
				"ASSET.ASSET_CODE", "P8N1", "ASSET.ASSET_CODE", "P8N2", "ASSET.ASSET_NAME", "Desk", "ASSET.ASSET_NAME", "Chair",
				"VW_ASSET_CONTRACT.CONTRACT_ID", "P8K9"));
		assertEquals("[{ASSET_CODE=P8N1, ASSET_NAME=Desk}, {ASSET_CODE=P8N2, ASSET_NAME=Chair}]", WebApp.query(
				"SELECT ASSET_CODE, ASSET_NAME FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8N%' ORDER BY 1").toString());
	}

	@Test
	public void receivedItemsWithABatchOrWithoutAnAssetToCopyAreSavedAsGiven() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 9");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetExistSearchAssetCode",
				"RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "91", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "92", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "93",
				"RECEIPT_ASSET_ITEM.RECEIPT_ID", "9", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "9", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "9",
				"RECEIPT_ASSET_ITEM.BATCH_NUMBER", "P8B1", "RECEIPT_ASSET_ITEM.BATCH_NUMBER", "P8B2", "RECEIPT_ASSET_ITEM.BATCH_NUMBER", ""));
		assertEquals("[{RECEIPT_ITEM_ID=91, BATCH_NUMBER=P8B1}, {RECEIPT_ITEM_ID=92, BATCH_NUMBER=P8B2}, {RECEIPT_ITEM_ID=93, BATCH_NUMBER=null}]", WebApp.query(
				"SELECT RECEIPT_ITEM_ID, BATCH_NUMBER FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 9 ORDER BY 1").toString());
	}
}
