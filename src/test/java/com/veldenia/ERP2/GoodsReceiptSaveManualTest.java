/*
 * Tests GoodsReceiptSaveManual through /eaf. It saves the STOCK_RECIEPT rows in the form and adds
 * them to stock at W9. RECEIPT_PRODUCT_ITEM rows in the form take that stock back. A receipt on a
 * purchase order made for sale orders also changes those orders' quantities. Helpers reset a
 * receipt header, its link to P9PO9, the product's stock and the purchase order before each
 * scenario.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class GoodsReceiptSaveManualTest {

	/**
	 * Leaves an open receipt header linked to P9PO9, and no stock at all for the product.
	 */
	private static void receipt(String receipt, String product) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = ?", product);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT (RECEIPT_ID, STATUS) VALUES (?, 'O')", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PO_LIST (RECEIPT_ID, PURCHASE_ORDER_NO) VALUES (?, 'P9PO9')", receipt);
	}

	/** The receipts' purchase order P9PO9, made without sale orders ("Y") or for them ("N"). */
	private static void purchaseOrder(String withoutSO) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'P9PO9'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION (PURCHASE_ORDER_NO, WITHOUT_SO_FLAG, STATUS) VALUES ('P9PO9', ?, 'O')", withoutSO);
	}

	/**
	 * Each line is receipt,product,quantity. It becomes five name/value pairs, 10 strings, after
	 * the className pair, with warehouse W9 and document P9PO9 fixed. Two lines give 2 + 20 = 22
	 * strings, and the repeated names form one row per line.
	 */
	private static String save(String... stockLines) throws Exception {
		String[] form = new String[2 + stockLines.length * 10];
		form[0] = "className";
		form[1] = "com.veldenia.ERP2.GoodsReceiptSaveManual";
		for (int i = 0; i < stockLines.length; i++) {
			String[] f = stockLines[i].split(",");
			String[] pairs = { "STOCK_RECIEPT.RECEIPT_ID", f[0], "STOCK_RECIEPT.PRODUCT_ID", f[1], "STOCK_RECIEPT.QTY_ONHAND", f[2],
					"STOCK_RECIEPT.WAREHOUSE_CODE", "W9", "STOCK_RECIEPT.DOC_NO", "P9PO9" };
			System.arraycopy(pairs, 0, form, 2 + i * 10, 10);
		}
		return WebApp.post("/eaf", form);
	}

	/**
	 * Asserts exactly one W9 row, so a duplicated stock row fails here rather than giving a wrong
	 * count.
	 */
	private static int onHand(String product) throws Exception {
		List<Map<String, Object>> rows = WebApp.query("SELECT QUANTITY_AMT FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE WAREHOUSE_CODE = 'W9'"
				+ " AND PRODUCT_ID = ?", product);
		assertEquals(1, rows.size());
		return ((Number) rows.get(0).get("QUANTITY_AMT")).intValue();
	}

	@Test
	public void receivedGoodsArePutIntoTheWarehouseStock() throws Exception {
		purchaseOrder("Y");
		receipt("P9R1", "P9GRA");
		receipt("P9R2", "P9GRB");

		assertEquals("SUCCESS", save("P9R1,P9GRA,4", "P9R2,P9GRB,6"));

		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID IN ('P9R1', 'P9R2')").size());
		assertEquals(4, onHand("P9GRA"));
		assertEquals(6, onHand("P9GRB"));
	}

	@Test
	public void goodsOfAReceiptNotOnFileDoNotReachTheStock() throws Exception {
		// P9R3 has no RECEIPT_PRODUCT header. The save still answers SUCCESS, but no stock row
		// appears for its product.
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9GRC'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9R3'");

		assertEquals("SUCCESS", save("P9R3,P9GRC,5"));

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9GRC'").size());
	}

	/** A receipt of two stock rows raises each row's stock once, and a later save of its items takes each back once. */
	@Test
	public void aReceiptOfTwoStockRowsIsPostedAndTakenBackOnce() throws Exception {
		purchaseOrder("Y");
		receipt("S16R1", "S16GA");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'S16GB'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = 'S16R1'");

		// Two stock rows of one receipt raise each product once: 3 and 2.
		assertEquals("SUCCESS", save("S16R1,S16GA,3", "S16R1,S16GB,2"));
		assertEquals(3, onHand("S16GA"));
		assertEquals(2, onHand("S16GB"));

		// Items 1 and 2, named by REF_ITEM_ORDER, take each product back once: 3 → 0 and 2 → 0,
		// not below zero.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.veldenia.ERP2.GoodsReceiptSaveManual", "RECEIPT_PRODUCT_ITEM.RECEIPT_ID", "S16R1",
				"RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER", "1", "RECEIPT_PRODUCT_ITEM.RECEIPT_ID", "S16R1", "RECEIPT_PRODUCT_ITEM.REF_ITEM_ORDER", "2"));
		assertEquals(0, onHand("S16GA"));
		assertEquals(0, onHand("S16GB"));
	}

	/** A receipt of a purchase order made for sale orders also moves what the sale orders booked beyond their stock. */
	@Test
	public void aReceiptForSaleOrdersMovesTheirBookedQuantities() throws Exception {
		purchaseOrder("N");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P14SO9'");
		// The line has 5 in stock, 0 received and 8 to purchase.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, INSTOCK_QUANTITY, RECEIVE_QUANTITY, PURCHASE_QUANTITY)"
				+ " VALUES ('P14SO9', 1, 5, 0, 8)");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P14SO9'");
		// 10 booked − 2 delivered leaves 8 still booked.
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (SALE_ORDER_NO, ITEM_ORDER, QUANTITY_BOOKING, QUANTITY_DELIVERED) VALUES ('P14SO9', 1, 10, 2)");
		receipt("P14R1", "P14GRA");

		assertEquals("SUCCESS", save("P14R1,P14GRA,4"));

		assertEquals(4, onHand("P14GRA"));
		// Of the 4 received, 3 move to the order, which is the 8 still booked less the 5 in stock.
		// Received goes 0 → 3, in stock 5 → 8, and to purchase 8 → 5.
		assertEquals("[{RECEIVE_QUANTITY=3, INSTOCK_QUANTITY=8, PURCHASE_QUANTITY=5}]", WebApp.query("SELECT RECEIVE_QUANTITY, INSTOCK_QUANTITY,"
				+ " PURCHASE_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P14SO9'").toString());
	}

	/** A receipt whose booking to its sale order fails, here on a sale order line without a purchase quantity, answers an error. */
	@Test
	public void aReceiptWhoseBookingFailsIsNotReportedSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'S42PO'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION (PURCHASE_ORDER_NO, SALE_ORDER_NO, WITHOUT_SO_FLAG, STATUS) VALUES ('S42PO', 'S42SO', 'N', 'O')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'S42SO'");
		// This line has no PURCHASE_QUANTITY, which makes the booking step fail.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, STATUS) VALUES ('S42SO', 1, 'S42GA', 'O')");
		receipt("S42R1", "S42GA");
		// Relinks the receipt from P9PO9 to S42PO, the purchase order made for S42SO.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PO_LIST SET PURCHASE_ORDER_NO = 'S42PO' WHERE RECEIPT_ID = 'S42R1'");

		// As in the other tests, the fail inside the try fails the test through assertTrue,
		// because its message lacks HTTP 500.
		try {
			save("S42R1,S42GA,4");
			fail("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}
}
