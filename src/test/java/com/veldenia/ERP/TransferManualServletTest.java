package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Stock transfers (TransferManualServlet): submitting one reserves its stock; each receipt at the destination adds what it
 * received to the items, an item received in full closes, and the transfer closes with its last open item. */
public class TransferManualServletTest {

	private static void transfer(String no, String a, String b, int stock) throws Exception {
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

		assertEquals("S16RC", WebApp.post("/TransferManualServlet", "functionName", "getRefCode", "productID", "S16TP1").trim());
	}

	private static String status(String no) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM ERP_ONEWEB.TRANSFER_STOCK WHERE TRANSFER_NO = ?", no).get(0).get("STATUS");
	}

	@Test
	public void aSubmittedTransferWithStockWaitsForReceipt() throws Exception {
		transfer("P9TF1", "P9TA", "P9TB", 5);

		assertEquals("5", WebApp.post("/TransferManualServlet", "functionName", "getAvaliable", "productID", "P9TA", "WareHouseCode", "W9").trim());
		WebApp.post("/TransferManualServlet", "functionName", "submitTransfer", "transferNO", "P9TF1");

		assertEquals("W", status("P9TF1"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.TRANSFER_STOCK_ITEM WHERE TRANSFER_NO = 'P9TF1' AND STATUS = 'W'").size());
	}

	@Test
	public void aTransferWithoutStockStaysOpen() throws Exception {
		transfer("P9TF2", "P9TC", "P9TD", 0);

		WebApp.post("/TransferManualServlet", "functionName", "submitTransfer", "transferNO", "P9TF2");

		assertEquals("O", status("P9TF2"));
	}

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

		assertEquals("5|0", WebApp.post("/TransferManualServlet", "functionName", "getInventoryDetail", "productID", "P9TE", "WareHouseCode", "W9").trim());
		assertEquals("O[{STATUS=C}, {STATUS=O}]", received("P9TR3", "P9TF3", 2, 0));
		assertEquals("C[{STATUS=C}, {STATUS=C}]", received("P9TR4", "P9TF3", 0, 1));
	}
}
