package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Receipt states (RecieptServlet): a receipt closes when every item is received in full, waits otherwise; approval; the
 * invoice quantity check, an invoice's receipt, and a credit note made for purchase invoices (its date read in the
 * session's LOCALE, which login leaves). */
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

	/** A closed receipt's net prices become its supplier's prices of those products; other supplier prices stay. */
	@Test
	public void aReceiptUpdatesOnlyItsOwnSupplierPrices() throws Exception {
		receipt("S16RP1", 5);
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT SET STATUS = 'C', DELIVERY_BY = 'S16SUP' WHERE RECEIPT_ID = 'S16RP1'");
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT_ITEM SET PRODUCT_ID = 'S16PP1', NET_PRICE = 12, DISCOUNT_AMOUNT = 1 WHERE RECEIPT_ID = 'S16RP1'"
				+ " AND ITEM_ORDER = 1");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = 'S16RP1' AND ITEM_ORDER = 2");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID IN ('S16PP1', 'S16PP2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_SUPPLER_ID, PRODUCT_ID, SUPPLIER_ID, PRIORITY, PRICE_AMT, DISCOUNT_AMT)"
				+ " VALUES (-161, 'S16PP1', 'S16SUP', 1, 5, 0), (-162, 'S16PP2', 'S16SUP2', 1, 7, 2)");

		WebApp.post("/RecieptServlet", "functionName", "UpdatedateLastPurchasePrice", "Reciept", "S16RP1");

		assertEquals("[{PRODUCT_ID=S16PP1, PRICE_AMT=12, DISCOUNT_AMT=1}, {PRODUCT_ID=S16PP2, PRICE_AMT=7, DISCOUNT_AMT=2}]", WebApp.query(
				"SELECT PRODUCT_ID, CAST(PRICE_AMT AS INT) PRICE_AMT, CAST(DISCOUNT_AMT AS INT) DISCOUNT_AMT FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE"
				+ " WHERE PRODUCT_ID IN ('S16PP1', 'S16PP2') ORDER BY PRODUCT_ID").toString());
	}

	@Test
	public void aReceiptWithoutStockLinesIsNotReady() throws Exception {
		receipt("P9RS3", 5);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9RS3'");

		assertEquals("NO", status("P9RS3"));
	}

	@Test
	public void anInvoiceLineOfThatQuantityExistsAndItsReceiptIsFound() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = 'P9PIV1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_INVOICE_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, INVOICE_QUANTITY, REF_RECEIPT_NO)"
				+ " VALUES ('P9PIV1', 'P9RP', 4, 'P9RS9')");

		assertEquals("N", WebApp.post("/RecieptServlet", "functionName", "CheckQTYInv", "QTY", "4", "ProductID", "P9RP", "Invo", "P9PIV1").trim());
		assertEquals("Y", WebApp.post("/RecieptServlet", "functionName", "CheckQTYInv", "QTY", "3", "ProductID", "P9RP", "Invo", "P9PIV1").trim());
		assertEquals("P9RS9", WebApp.post("/RecieptServlet", "functionName", "GetReceiptNo", "Invo", "P9PIV1").trim());
	}

	@Test
	public void aCreditNoteIsOpenedForEachListedPurchaseInvoice() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CREDIT_NOTE WHERE CREDIT_NOTE_NO = 'P9CN1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CREDIT_NOTE_MAPPING_PURCHASE WHERE CREDIT_NOTE_NO = 'P9CN1'");
		WebSession.put("LOCALE", Locale.US);

		WebApp.post("/RecieptServlet", "functionName", "genCreditNoteData", "CREDIT_NOTE_NO", "P9CN1", "CREDIT_NOTE_DATE", "15/03/2026",
				"EXCHANGE_RATE", "1", "CURRENCY", "THB", "ORGANIZE_ID", "ORG9", "purchaseInvoiceNoList", "P9PIV1|P9PIV2");

		assertEquals("[{STATUS=O, D=15/03/2026}]", WebApp.query("SELECT STATUS, TO_CHAR(CREDIT_NOTE_DATE, 'DD/MM/YYYY') D FROM ERP_ONEWEB.CREDIT_NOTE"
				+ " WHERE CREDIT_NOTE_NO = 'P9CN1'").toString());
		assertEquals("[{PURCHASE_INVOICE_NO=P9PIV1}, {PURCHASE_INVOICE_NO=P9PIV2}]", WebApp.query("SELECT PURCHASE_INVOICE_NO FROM"
				+ " ERP_ONEWEB.CREDIT_NOTE_MAPPING_PURCHASE WHERE CREDIT_NOTE_NO = 'P9CN1' ORDER BY PURCHASE_INVOICE_NO").toString());
	}
}
