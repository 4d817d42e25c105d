package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Receipt states (RecieptServlet): a receipt closes when every item is received in full, waits otherwise; approval. */
public class RecieptServletTest {

	private static void receipt(String receipt, int receivedOfSecond) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT (RECEIPT_ID, STATUS) VALUES (?, 'O')", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT_ITEM (RECEIPT_ID, ITEM_ORDER, REF_ITEM_ORDER, DOC_RECEIPT_QTY, GOODS_RECEIVE)"
				+ " VALUES (?, 1, 1, 4, 4), (?, 2, 2, 5, ?)", receipt, receipt, receivedOfSecond);
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_RECIEPT (RECEIPT_ID, ITEM_ORDER) VALUES (?, 1), (?, 2)", receipt, receipt);
	}

	private static String status(String receipt) throws Exception {
		return WebApp.post("/RecieptServlet", "functionName", "getReceiptStatus", "recieptID", receipt).trim();
	}

	@Test
	public void aReceiptOfEveryItemInFullIsClosedAndOneShortWaits() throws Exception {
		receipt("P9RS1", 5);
		receipt("P9RS2", 3);
		assertEquals("READY_FOR_SUBMIT", status("P9RS1"));

		WebApp.post("/RecieptServlet", "functionName", "UpdateReceiptStatus", "Reciept", "P9RS1");
		WebApp.post("/RecieptServlet", "functionName", "UpdateReceiptStatus", "Reciept", "P9RS2");

		assertEquals("CLOSED", status("P9RS1"));
		assertEquals("WAITING", status("P9RS2"));
		WebApp.post("/RecieptServlet", "functionName", "ApproveReceipt", "recieptID", "P9RS2");
		assertEquals("A", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = 'P9RS2'").get(0).get("STATUS"));
	}

	@Test
	public void aReceiptWithoutStockLinesIsNotReady() throws Exception {
		receipt("P9RS3", 5);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9RS3'");

		assertEquals("NO", status("P9RS3"));
	}
}
