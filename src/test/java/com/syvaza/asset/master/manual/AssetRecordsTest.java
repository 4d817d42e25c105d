/*
 * Posts form data to the EAF dispatcher for several asset save handlers and checks the rows they
 * leave behind. The rows cover receipt items, contract codes, repair status, service records, new
 * assets, and copies of an asset made from a received item. Repeated parameter names carry one
 * value per row, paired by position, so the third ASSET_CODE goes with the third CONTRACT_ID.
 * Generated keys come from entries that key puts into the static MasterCacheUtil.hGenKey map.
 * Those entries stay for later tests in the same JVM, which is why one test removes the entry it
 * needs missing.
 */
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

	/**
	 * The column name is pasted into the SQL and the first row is taken, so an asset code with no
	 * row fails the test instead of giving null.
	 */
	private static Object asset(String column, String assetCode) throws Exception {
		return WebApp.query("SELECT " + column + " V FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("V");
	}

	/** The asset entity's main module as AssetLoadDataSearch copies an asset through it; copies get codes PREFIX + 6 digits. */
	public static void assetCopyMetadata(String prefix) throws Exception {
		// Copies of an asset take their codes from this key, a prefix followed by six digits, as
		// the last test checks for P8X.
		key("MD1131510659_ASSET_CODE", prefix, 6);
		String entity = "EN_130327151147531";
		// The entity metadata is deleted and rebuilt on every call, leaving exactly one tab whose
		// MAIN module is MD1131510659 on table ASSET.
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID = ?", entity);
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = ?", entity);
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = ?", entity);
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'MD1131510659'");
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID) VALUES (?)", entity);
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, SEQ) VALUES (?, 'TAB_ID_1131659915', 1)", entity);
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES (?, 'TAB_ID_1131659915', 'MD1131510659', 'MAIN')", entity);
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('MD1131510659', 'ASSET')");
	}

	/** The framework's key definition of a module field: prefix, then the sequence padded to length. */
	private static void key(String moduleAndField, String prefix, int length) {
		// The map key joins module ID and field ID with an underscore, as in
		// MD1131538285_BATCH_NUMBER. The postfix is set to empty, so a generated value is the
		// prefix plus the padded sequence.
		GenerateKeyM key = new GenerateKeyM();
		key.setPrefix(prefix);
		key.setPostfix("");
		key.setLength(length);
		// A put replaces any earlier entry under the same key, and the entry outlives the test.
		MasterCacheUtil.hGenKey.put(moduleAndField, key);
	}

	/** Receipt ID of cost center P8CC on 1 February 2026, without items; order ID numbered poNo, its item ID * 10 at price. */
	private static void receiptAndOrder(int id, String poNo, int price) throws Exception {
		// RECEIPT_MAPPING_ASSET is matched on the ID as text, the same quoting the tests use when
		// they query it.
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = ?", String.valueOf(id));
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET WHERE RECEIPT_ID = ?", id);
		// Every item of the receipt is deleted here as well, so callers insert their receipt items
		// after this call.
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET_ITEM WHERE PO_ITEM_ID = ?", id * 10);
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET WHERE PO_ASSET_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET (RECEIPT_ID, RECEIPT_DATE, COST_CENTER) VALUES (?, DATE '2026-02-01', 'P8CC')", id);
		// For id 96 this makes PO item 960 at the given price under PO 96, and 960 is the
		// PO_ITEM_ID that the test's receipt items name.
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_ASSET_ITEM (PO_ITEM_ID, PO_ASSET_ID, PRICE) VALUES (?, ?, ?)", id * 10, id, price);
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_ASSET (PO_ASSET_ID, PO_ASSET_NO) VALUES (?, ?)", id, poNo);
	}

	@Test
	public void aDeliveredItemHasItsWholeQuantityStillToReceive() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 8");
		// Two items are posted as parallel lists: 81 with quantity 5 and 82 with quantity 2. The
		// save sets REMAINING to the quantity and RECEIVED to 0.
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
		// The third item names no contract; its contract item row is still written, but asset P8D3
		// keeps a null CONTRACT_ID.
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
		// There are three repair items for repair 8, and the last has an empty asset code; only
		// P8D1 and P8D2 move from 'Y' to 'M'.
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
		// With nextEntity and goEntity empty, the reply is SUCCESS followed by the task list
		// address.
		assertEquals("SUCCESS /MasterWeb/FrontController?action=loadMyTaskList", WebApp.post("/eaf", "className",
				"com.syvaza.asset.master.manual.AssetInsertGeneralService", "nextEntity", "", "goEntity", "",
				"ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "81", "ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "82",
				"ACTION_RELATE_ASSET.ASSET_CODE", "P8D1", "ACTION_RELATE_ASSET.ASSET_CODE", "P8D2"));
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ACTION_RELATE_ASSET WHERE ASSET_CODE LIKE 'P8D%'").size());

		// The reply is expected to start with INVALID, and the check after it shows that
		// REPAIR_TYPE P8FIX reached no row.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetUpdateGeneralService", "action", "UPDATE",
				"key", "REPAIR_ITEM_ID", "ACTION_RELATE_ASSET.REPAIR_ITEM_ID", "81", "ACTION_RELATE_ASSET.REPAIR_TYPE", "P8FIX");
		assertTrue(reply, reply.startsWith("INVALID"));
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ACTION_RELATE_ASSET WHERE REPAIR_TYPE = 'P8FIX'").size());
	}

	@Test
	public void newAssetsWithoutAReceiptAreSavedAsGivenWithoutTheViewRows() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8N%'");
		// A VW_ASSET_CONTRACT value is posted alongside, but the check only looks at the two ASSET
		// rows, each code paired with its name by position.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddManyAsset",
				"ASSET.ASSET_CODE", "P8N1", "ASSET.ASSET_CODE", "P8N2", "ASSET.ASSET_NAME", "Desk", "ASSET.ASSET_NAME", "Chair",
				"VW_ASSET_CONTRACT.CONTRACT_ID", "P8K9"));
		assertEquals("[{ASSET_CODE=P8N1, ASSET_NAME=Desk}, {ASSET_CODE=P8N2, ASSET_NAME=Chair}]", WebApp.query(
				"SELECT ASSET_CODE, ASSET_NAME FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8N%' ORDER BY 1").toString());
	}

	@Test
	public void receivedItemsWithABatchOrWithoutAnAssetToCopyAreSavedAsGiven() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 9");
		// None of these items names an asset to copy, so each is saved as posted; item 93's empty
		// batch number reads back as null.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetExistSearchAssetCode",
				"RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "91", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "92", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "93",
				"RECEIPT_ASSET_ITEM.RECEIPT_ID", "9", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "9", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "9",
				"RECEIPT_ASSET_ITEM.BATCH_NUMBER", "P8B1", "RECEIPT_ASSET_ITEM.BATCH_NUMBER", "P8B2", "RECEIPT_ASSET_ITEM.BATCH_NUMBER", ""));
		assertEquals("[{RECEIPT_ITEM_ID=91, BATCH_NUMBER=P8B1}, {RECEIPT_ITEM_ID=92, BATCH_NUMBER=P8B2}, {RECEIPT_ITEM_ID=93, BATCH_NUMBER=null}]", WebApp.query(
				"SELECT RECEIPT_ITEM_ID, BATCH_NUMBER FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 9 ORDER BY 1").toString());
	}

	@Test
	public void receivedItemsReferringToAnAssetCopyItPerPieceEachInANewBatchAndKeepTheirRestToReceive() throws Exception {
		// Copies made here take asset codes from prefix P8Y and batch numbers from P8BATCH plus
		// four digits. New receipt item IDs come from a six-digit key with no prefix.
		assetCopyMetadata("P8Y");
		key("MD1131538285_BATCH_NUMBER", "P8BATCH", 4);
		key("MD1131149389_RECEIPT_ITEM_ID", "", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8Y%'");
		receiptAndOrder(96, "P8PO6", 700);
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, ORGANIZE_ID, STATUS) VALUES ('P8Y1', 'Router', 1, 'Y')");
		// receiptAndOrder only clears the mappings of item 96, so the second item's mappings are
		// cleared here.
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '16961'");
		// Item 96 orders 5 and item 16961 orders 4; both are on PO item 960, priced 700, and
		// nothing has been received yet.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET_ITEM (RECEIPT_ITEM_ID, RECEIPT_ID, PO_ITEM_ID, QUANTITY, REMAINING, RECEIVED) VALUES (96, 96, 960, 5, 5, 0),"
				+ " (16961, 96, 960, 4, 4, 0)");

		// An UPDATE of both items: 96 receives 2 and 16961 receives 1, and each names P8Y1 as the
		// asset to copy.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetExistSearchAssetCode", "action", "UPDATE",
				"key", "RECEIPT_ITEM_ID", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "96", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "96",
				"RECEIPT_ASSET_ITEM.PO_ITEM_ID", "960", "RECEIPT_ASSET_ITEM.RECEIVE_QTY_AMT", "2", "RECEIPT_ASSET_ITEM.REMAINING", "5",
				"RECEIPT_ASSET_ITEM.RECEIVED", "0", "RECEIPT_ASSET_ITEM.REFER_ASSET_CODE", "P8Y1",
				"RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "16961", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "96", "RECEIPT_ASSET_ITEM.PO_ITEM_ID", "960",
				"RECEIPT_ASSET_ITEM.RECEIVE_QTY_AMT", "1", "RECEIPT_ASSET_ITEM.REMAINING", "4", "RECEIPT_ASSET_ITEM.RECEIVED", "0",
				"RECEIPT_ASSET_ITEM.REFER_ASSET_CODE", "P8Y1"));

		// Item 96 received 2, so two copies are mapped to it. Each takes P8Y1's name, the PO
		// number P8PO6 and the cost center P8CC set up by receiptAndOrder, and status 'S'.
		List<Map<String, Object>> copies = WebApp.query("SELECT ASSET_NAME, PURCHASE_ORDER_NO, COST_CENTER, STATUS FROM ERP_ONEWEB.ASSET"
				+ " WHERE ASSET_CODE IN (SELECT ASSET_CODE FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '96')");
		assertEquals("[{ASSET_NAME=Router, PURCHASE_ORDER_NO=P8PO6, COST_CENTER=P8CC, STATUS=S}, {ASSET_NAME=Router, PURCHASE_ORDER_NO=P8PO6,"
				+ " COST_CENTER=P8CC, STATUS=S}]", copies.toString());
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '16961'").size());
		List<Map<String, Object>> batches = WebApp.query("SELECT BATCH_NUMBER FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ITEM_ID IN (96, 16961)");
		// Each of the two items gets its own batch number, P8BATCH followed by four digits.
		assertTrue(batches.toString(), batches.toString().matches("\\[\\{BATCH_NUMBER=P8BATCH\\d{4}}, \\{BATCH_NUMBER=P8BATCH\\d{4}}]"));
		// The save adds a receipt item holding each item's rest: 5 - 2 = 3 for item 96 and 4 - 1 =
		// 3 for item 16961. Their RECEIVED values are 2 and 1 and QUANTITY is 0, so ordering by
		// RECEIVED puts 16961's rest first.
		assertEquals("[{QUANTITY=0, REMAINING=3, RECEIVED=1}, {QUANTITY=0, REMAINING=3, RECEIVED=2}]", WebApp.query("SELECT QUANTITY, REMAINING,"
				+ " RECEIVED FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 96 AND RECEIPT_ITEM_ID NOT IN (96, 16961) ORDER BY RECEIVED").toString());
	}

	@Test
	public void receivedItemsWithAQuantityThatIsNoNumberAreRefusedWhole() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 10");
		String reply;
		// A refused post comes back as an AssertionError from WebApp.post, and its message is kept
		// as the reply to check.
		try {
			// Item 102's quantity 'one' is no number; item 101 is valid on its own.
			reply = WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetExistSearchAssetCode",
					"RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "101", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "102",
					"RECEIPT_ASSET_ITEM.RECEIPT_ID", "10", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "10",
					"RECEIPT_ASSET_ITEM.BATCH_NUMBER", "P8B10", "RECEIPT_ASSET_ITEM.BATCH_NUMBER", "",
					"RECEIPT_ASSET_ITEM.RECEIVE_QTY_AMT", "1", "RECEIPT_ASSET_ITEM.RECEIVE_QTY_AMT", "one");
		} catch (AssertionError refused) {
			reply = refused.getMessage();
		}
		assertTrue(reply, reply.startsWith("HTTP 500"));
		// After the failure no row of receipt 10 exists, not even valid item 101.
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID = 10").size());
	}

	@Test
	public void aReceivedItemWhoseBatchNumberCannotBeMadeIsRefusedWithoutItsAssetMappings() throws Exception {
		assetCopyMetadata("P8Z");
		// Copying is fully set up except for the batch number key, which is removed here because
		// an earlier test may have left it in the static map.
		MasterCacheUtil.hGenKey.remove("MD1131538285_BATCH_NUMBER");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8Z%'");
		receiptAndOrder(95, "P8PO5", 700);
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, ORGANIZE_ID, STATUS) VALUES ('P8Z1', 'Switch', 1, 'Y')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET_ITEM (RECEIPT_ITEM_ID, RECEIPT_ID, PO_ITEM_ID, QUANTITY, REMAINING, RECEIVED) VALUES (95, 95, 950, 2, 2, 0)");

		String reply;
		try {
			reply = WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetExistSearchAssetCode", "action", "UPDATE",
					"key", "RECEIPT_ITEM_ID", "RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID", "95", "RECEIPT_ASSET_ITEM.RECEIPT_ID", "95",
					"RECEIPT_ASSET_ITEM.PO_ITEM_ID", "950", "RECEIPT_ASSET_ITEM.RECEIVE_QTY_AMT", "2", "RECEIPT_ASSET_ITEM.REMAINING", "2",
					"RECEIPT_ASSET_ITEM.RECEIVED", "0", "RECEIPT_ASSET_ITEM.REFER_ASSET_CODE", "P8Z1");
		} catch (AssertionError refused) {
			reply = refused.getMessage();
		}
		assertTrue(reply, reply.startsWith("HTTP 500"));
		// The refused save leaves no RECEIPT_MAPPING_ASSET row for item 95.
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '95'").size());
	}

	@Test
	public void anAssetReceivedThreeTimesIsSavedWithTwoCopiesPricedFromItsOrderInANewBatch() throws Exception {
		key("MD1131510659_ASSET_CODE", "P8X", 6);
		key("MD1131538285_BATCH_NUMBER", "P8BATCH", 4);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_PRICE WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%'");
		receiptAndOrder(97, "P8PO1", 1500);
		// Item 97, on PO item 970 priced 1500, has RECEIVE_QTY_AMT 3, so the one asset posted
		// below should end up as three.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_ASSET_ITEM (RECEIPT_ITEM_ID, RECEIPT_ID, PO_ITEM_ID, RECEIVE_QTY_AMT, QUANTITY, REMAINING,"
				+ " RECEIVED) VALUES (97, 97, 970, 3, 3, 0, 3)");

		// session.customSession names receipt item 97 for the save. Only P8R1 is posted, and it
		// has a serial number.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.master.manual.AssetManualAddManyAsset",
				"session.customSession", "97", "ASSET.ASSET_CODE", "P8R1", "ASSET.ASSET_NAME", "Laptop", "ASSET.SERIAL_NO", "SN1"));

		List<Map<String, Object>> assets = WebApp.query("SELECT ASSET_CODE, ASSET_NAME, SERIAL_NO, PURCHASE_ORDER_NO, COST_CENTER, STATUS"
				+ " FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%' ORDER BY ASSET_CODE");
		// P8R1 sorts before the P8X copies, so index 0 is the posted asset with SN1 and indexes 1
		// and 2 are the copies.
		assertEquals(3, assets.size());
		assertEquals("SN1", assets.get(0).get("SERIAL_NO"));
		assertTrue(assets.get(1).get("ASSET_CODE").toString().matches("P8X\\d{6}"));
		assertEquals("Laptop", assets.get(2).get("ASSET_NAME"));
		// A copy takes the asset's name but not its serial number, and gets the receipt's PO
		// number and cost center.
		assertEquals(null, assets.get(2).get("SERIAL_NO"));
		assertEquals("P8PO1", assets.get(2).get("PURCHASE_ORDER_NO"));
		assertEquals("P8CC", assets.get(2).get("COST_CENTER"));
		// All three assets get a sale price of 1500 from PO item 970, and each is mapped to item
		// 97.
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.ASSET_PRICE WHERE SALE_PRICE = 1500 AND (ASSET_CODE LIKE 'P8R%' OR ASSET_CODE LIKE 'P8X%')").size());
		assertEquals(3, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RECEIPT_MAPPING_ASSET WHERE RECEIPT_ITEM_ID = '97'").size());
		assertTrue(WebApp.query("SELECT BATCH_NUMBER FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ITEM_ID = 97").get(0)
				.get("BATCH_NUMBER").toString().matches("P8BATCH\\d{4}"));
	}
}
