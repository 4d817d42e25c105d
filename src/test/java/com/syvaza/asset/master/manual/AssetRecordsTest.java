package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.master.model.GenerateKeyM;
import com.master.util.MasterCacheUtil;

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
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", WebApp.post("/eaf", "className",
				"com.syvaza.asset.master.manual.AssetInsertGeneralService", "nextEntity", "", "goEntity", "",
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

	@Test
	public void anAssetReceivedThreeTimesIsSavedWithTwoCopiesPricedFromItsOrderInANewBatch() throws Exception {
		GenerateKeyM key = new GenerateKeyM();
		key.setPrefix("P8X");
		key.setPostfix("");
		key.setLength(6);
		MasterCacheUtil.hGenKey.put("MD1131510659_ASSET_CODE", key);
		GenerateKeyM batch = new GenerateKeyM();
		batch.setPrefix("P8BATCH");
		batch.setPostfix("");
		batch.setLength(4);
		MasterCacheUtil.hGenKey.put("MD1131538285_BATCH_NUMBER", batch);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_PRICE WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '97'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET WHERE RECEIPT_ID = 97");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ITEM_ID = 97");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET_ITEM WHERE PO_ITEM_ID = 970");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET WHERE PO_ASSET_ID = 97");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET (RECEIPT_ID, RECEIPT_DATE, COST_CENTER) VALUES (97, DATE '2026-02-01', 'P8CC')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET_ITEM (RECEIPT_ITEM_ID, RECEIPT_ID, PO_ITEM_ID, RECEIVE_QTY_AMT, QUANTITY, REMAINING,"
				+ " RECEIVED) VALUES (97, 97, 970, 3, 3, 0, 3)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_ASSET_ITEM (PO_ITEM_ID, PO_ASSET_ID, PRICE) VALUES (970, 97, 1500)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_ASSET (PO_ASSET_ID, PO_ASSET_NO) VALUES (97, 'P8PO1')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddManyAsset",
				"session.customSession", "97", "ASSET.ASSET_CODE", "P8R1", "ASSET.ASSET_NAME", "Laptop", "ASSET.SERIAL_NO", "SN1"));

		List<Map<String, Object>> assets = WebApp.query("SELECT ASSET_CODE, ASSET_NAME, SERIAL_NO, PURCHASE_ORDER_NO, COST_CENTER, STATUS"
				+ " FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%' ORDER BY ASSET_CODE");
		assertEquals(3, assets.size());
		assertEquals("SN1", assets.get(0).get("SERIAL_NO"));
		assertTrue(assets.get(1).get("ASSET_CODE").toString().matches("P8X\\d{6}"));
		assertEquals("Laptop", assets.get(2).get("ASSET_NAME"));
		assertEquals(null, assets.get(2).get("SERIAL_NO"));
		assertEquals("P8PO1", assets.get(2).get("PURCHASE_ORDER_NO"));
		assertEquals("P8CC", assets.get(2).get("COST_CENTER"));
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ASSET_PRICE WHERE SALE_PRICE = 1500 AND (ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%')").size());
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '97'").size());
		assertTrue(WebApp.query("SELECT BATCH_NUMBER FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ITEM_ID = 97").get(0)
				.get("BATCH_NUMBER").toString().matches("P8BATCH\\d{4}"));
	}
}
