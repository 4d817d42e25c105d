/*
 * Tests TransferManualServlet's stock transfers from warehouse W9 to W8. The transfer helper
 * builds an open transfer of two items, 2 and 1 pieces, and optionally stock for both products at
 * W9. Tests then post a functionName and check the reply, or the STATUS columns read back with
 * WebApp.query. A failing request shows up as an AssertionError from WebApp.post whose message
 * begins with HTTP 500. After it, tests check that statuses and stock kept their earlier values.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import erp.test.WebApp;

/** Stock transfers (TransferManualServlet): submitting one reserves its stock; each receipt at the destination adds what it
 * received to the items, an item received in full closes, and the transfer closes with its last open item. */
public class TransferManualServletTest {

	/**
	 * A stock of 0 leaves neither product with an INVENTORY_CONTROL row. Any other value gives
	 * both products that QUANTITY_AMT at W9, with QTY_RESERVE 0. The delete clears both products'
	 * stock in every warehouse.
	 */
	private static void transfer(String no, String a, String b, int stock) throws Exception {
		// The ? markers are bound in order from the arguments after the SQL.
		WebApp.update("DELETE FROM ERP_ONEWEB.TRANSFER_STOCK WHERE TRANSFER_NO = ?", no);
		WebApp.update("DELETE FROM ERP_ONEWEB.TRANSFER_STOCK_ITEM WHERE TRANSFER_NO = ?", no);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.TRANSFER_STOCK (TRANSFER_NO, STATUS) VALUES (?, 'O')", no);
		WebApp.update("INSERT INTO ERP_ONEWEB.TRANSFER_STOCK_ITEM (TRANSFER_NO, ITEM_ORDER, PRODUCT_ID, FROM_WAREHOUSE_CODE, TO_WAREHOUSE_CODE,"
				+ " TRANSFER_QUANTITY, STATUS) VALUES (?, 1, ?, 'W9', 'W8', 2, 'O'), (?, 2, ?, 'W9', 'W8', 1, 'O')", no, a, no, b);
		if (stock > 0) {
			WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE)"
					+ " VALUES ('W9', ?, ?, 0), ('W9', ?, ?, 0)", a, stock, b, stock);
		}
	}

	@Test
	public void theRefCodeOfAProduct() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE PRODUCT_ID = 'S16TP1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, REF_CODE) VALUES ('S16SO1', 1, 'S16TP1', 'S16RC')");

		// getRefCode finds the REF_CODE through a sale order line of the product.
		assertEquals("S16RC", WebApp.post("/TransferManualServlet", "functionName", "getRefCode", "productID", "S16TP1").trim());
	}

	/**
	 * Reads the header's STATUS from the first row. A missing transfer makes get(0) throw.
	 */
	private static String status(String no) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM ERP_ONEWEB.TRANSFER_STOCK WHERE TRANSFER_NO = ?", no).get(0).get("STATUS");
	}

	@Test
	public void aSubmittedTransferWithStockWaitsForReceipt() throws Exception {
		transfer("P9TF1", "P9TA", "P9TB", 5);

		// With 5 on hand and nothing reserved or booked, all 5 are free.
		assertEquals("5", WebApp.post("/TransferManualServlet", "functionName", "getAvaliable", "productID", "P9TA", "WareHouseCode", "W9").trim());
		WebApp.post("/TransferManualServlet", "functionName", "submitTransfer", "transferNO", "P9TF1");

		// Submitting moves the header, and both items, from O to W.
		assertEquals("W", status("P9TF1"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.TRANSFER_STOCK_ITEM WHERE TRANSFER_NO = 'P9TF1' AND STATUS = 'W'").size());
	}

	/** Submits a transfer that asks for more than its warehouse has free: the request answers an error. */
	private static void submitShort(String no) throws Exception {
		// fail sits inside the try, so its own AssertionError is caught too. Its message does not
		// start with HTTP 500, so assertTrue still fails the test.
		try {
			WebApp.post("/TransferManualServlet", "functionName", "submitTransfer", "transferNO", no);
			fail("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void aTransferOfMoreThanTheStockIsRejected() throws Exception {
		transfer("S42TF1", "S42TA", "S42TB", 1);
		// Both items now ask for 3 while each product has 1 at W9.
		WebApp.update("UPDATE ERP_ONEWEB.TRANSFER_STOCK_ITEM SET TRANSFER_QUANTITY = 3 WHERE TRANSFER_NO = 'S42TF1'");

		submitShort("S42TF1");

		assertEquals("O", status("S42TF1"));
	}

	@Test
	public void aTransferWithoutStockStaysOpen() throws Exception {
		// Stock 0 means no inventory row at all, which must also be rejected.
		transfer("P9TF2", "P9TC", "P9TD", 0);

		submitShort("P9TF2");

		assertEquals("O", status("P9TF2"));
	}

	/**
	 * Receipt rows with REF_ITEM_ORDER 1 and 2 point at the two transfer items. The reply is the
	 * header status followed by the item statuses as List.toString prints them, in item order.
	 */
	private static String received(String receipt, String no, int first, int second) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT_ITEM (RECEIPT_ID, ITEM_ORDER, REF_ITEM_ORDER, GOODS_RECEIVE) VALUES (?, 1, 1, ?),"
				+ " (?, 2, 2, ?)", receipt, first, receipt, second);
		WebApp.post("/TransferManualServlet", "functionName", "updateTFStatus", "recieptID", receipt, "transferNO", no);
		return status(no) + WebApp.query("SELECT STATUS FROM ERP_ONEWEB.TRANSFER_STOCK_ITEM WHERE TRANSFER_NO = ? ORDER BY ITEM_ORDER", no);
	}

	@Test
	public void receiptsCloseTheItemsReceivedInFullAndTheLastOneTheTransfer() throws Exception {
		transfer("P9TF3", "P9TE", "P9TG", 5);

		// Answers two pipe-joined figures, the first being the 5 on hand.
		assertEquals("5|0", WebApp.post("/TransferManualServlet", "functionName", "getInventoryDetail", "productID", "P9TE", "WareHouseCode", "W9").trim());
		// Item 1 receives its full 2 and closes. Item 2 receives 0 of 1 and stays open, so the
		// header stays O.
		assertEquals("O[{STATUS=C}, {STATUS=O}]", received("P9TR3", "P9TF3", 2, 0));
		// A second receipt gives item 2 its 1 piece. Its last open item closing closes the header.
		assertEquals("C[{STATUS=C}, {STATUS=C}]", received("P9TR4", "P9TF3", 0, 1));
	}

	/** Sale order so's open line item of product booked qty at W9, and a completed delivery of dso's line item picking up pickup. */
	private static void booked(String so, int item, String product, int qty, String dso, int pickup) throws Exception {
		// The delivery is filed under dso, which may differ from so, with status C and the same
		// item number.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, STATUS) VALUES (?, ?, ?, 'O')", so, item, product);
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING)"
				+ " VALUES (?, ?, ?, 'W9', ?)", so, item, product, qty);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (SALE_ORDER_NO, REF_ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, PICKUP_QTY_AMT, STATUS)"
				+ " VALUES (?, ?, ?, 'W9', ?, 'C')", dso, item, product, pickup);
	}

	private static void noBookings(String product) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE PRODUCT_ID = ?", product);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE PRODUCT_ID = ?", product);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE PRODUCT_ID = ?", product);
	}

	@Test
	public void eachOpenLineHoldsBackWhatItBookedLessItsOwnPickups() throws Exception {
		noBookings("P9TJ");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9TJ'");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT) VALUES ('W9', 'P9TJ', 10)");
		// Each of the two lines books 4 and picked up 2 on its own order, so each holds back 2.
		booked("P9SO5", 1, "P9TJ", 4, "P9SO5", 2);
		booked("P9SO5", 2, "P9TJ", 4, "P9SO5", 2);

		// 10 on hand − 2 − 2 held back = 6 free.
		assertEquals("6", WebApp.post("/TransferManualServlet", "functionName", "getAvaliable", "productID", "P9TJ", "WareHouseCode", "W9").trim());
	}

	@Test
	public void anotherOrdersDeliveriesFreeNothingAnOrderBooked() throws Exception {
		transfer("P9TF6", "P9TK", "P9TL", 0);
		noBookings("P9TK");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT) VALUES ('W9', 'P9TK', 3)");
		// The booking is on P9SO6 but the delivery is on P9SO7. That pickup frees nothing, so all
		// 3 pieces stay held and the transfer's 2 and 1 cannot be covered.
		booked("P9SO6", 1, "P9TK", 3, "P9SO7", 3);

		submitShort("P9TF6");

		assertEquals("O", status("P9TF6"));
	}

	@Test
	public void aStockMoveThatFailsHalfWayMovesNothing() throws Exception {
		transfer("P9TF5", "P9TH", "P9TI", 5);
		// Both items are marked C, and item 2 loses its destination warehouse, so the move can
		// fail on item 2 after item 1 is reached.
		WebApp.update("UPDATE ERP_ONEWEB.TRANSFER_STOCK_ITEM SET STATUS = 'C', TO_WAREHOUSE_CODE = CASE ITEM_ORDER WHEN 2 THEN NULL"
				+ " ELSE TO_WAREHOUSE_CODE END WHERE TRANSFER_NO = 'P9TF5'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9TR5'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = 'P9TR5'");
		// The receipt row holds 5 of P9TH at W9, the figure that must survive the failed move.
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_RECIEPT (RECEIPT_ID, DOC_NO, PRODUCT_ID, WAREHOUSE_CODE, QTY_ONHAND) VALUES ('P9TR5', 'P9TD5', 'P9TH', 'W9', 5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT (RECEIPT_ID, STATUS) VALUES ('P9TR5', 'C')");

		try {
			WebApp.post("/TransferManualServlet", "functionName", "updateTFStock", "recieptID", "P9TR5", "transferNO", "P9TF5");
			fail("no error");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500"));
		}

		// Both the receipt quantity and the W9 stock are still 5, so nothing of item 1's move
		// stayed.
		assertEquals("[{QTY_ONHAND=5}]", WebApp.query("SELECT QTY_ONHAND FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9TR5'").toString());
		assertEquals("5|0", WebApp.post("/TransferManualServlet", "functionName", "getInventoryDetail", "productID", "P9TH", "WareHouseCode", "W9").trim());
	}
}
