/*
 * Drives RecieptServlet by functionName and checks what it writes to the receipt, supplier price,
 * purchase invoice and credit note tables. Most tests start from receipt(), which rebuilds an open
 * receipt with two items, then reshape its rows with updates for their case; status() reads
 * getReceiptStatus back. Names such as Reciept, recieptID, STOCK_RECIEPT and
 * UpdatedateLastPurchasePrice must be written exactly as they appear here.
 */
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

	/**
	 * Item 1 receives its full 4 of 4, and item 2 receives receivedOfSecond of 5, so 5 makes the
	 * receipt complete and 3 leaves it short. Each item also gets a STOCK_RECIEPT line, without
	 * which the status reads NO (see aReceiptWithoutStockLinesIsNotReady).
	 */
	private static void receipt(String receipt, int receivedOfSecond) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT (RECEIPT_ID, STATUS) VALUES (?, 'O')", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT_ITEM (RECEIPT_ID, ITEM_ORDER, REF_ITEM_ORDER, DOC_RECEIPT_QTY, GOODS_RECEIVE)"
				+ " VALUES (?, 1, 1, 4, 4), (?, 2, 2, 5, ?)", receipt, receipt, receivedOfSecond);
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_RECIEPT (RECEIPT_ID, ITEM_ORDER) VALUES (?, 1), (?, 2)", receipt, receipt);
	}

	/**
	 * The reply is trimmed so surrounding whitespace does not break comparisons.
	 */
	private static String status(String receipt) throws Exception {
		return WebApp.post("/RecieptServlet", "functionName", "getReceiptStatus", "recieptID", receipt).trim();
	}

	@Test
	public void aReceiptOfEveryItemInFullIsClosedAndOneShortWaits() throws Exception {
		receipt("P9RS1", 5);
		receipt("P9RS2", 3);
		// Before the update, a complete open receipt reports READY_FOR_SUBMIT.
		assertEquals("READY_FOR_SUBMIT", status("P9RS1"));

		// UpdateReceiptStatus takes the id as Reciept, while getReceiptStatus and ApproveReceipt
		// take recieptID.
		WebApp.post("/RecieptServlet", "functionName", "UpdateReceiptStatus", "Reciept", "P9RS1");
		WebApp.post("/RecieptServlet", "functionName", "UpdateReceiptStatus", "Reciept", "P9RS2");

		assertEquals("CLOSED", status("P9RS1"));
		assertEquals("WAITING", status("P9RS2"));
		// Approval is expected to work on the short, waiting receipt too, setting STATUS to 'A'.
		WebApp.post("/RecieptServlet", "functionName", "ApproveReceipt", "recieptID", "P9RS2");
		assertEquals("A", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = 'P9RS2'").get(0).get("STATUS"));
	}

	/** A closed receipt's net prices become its supplier's prices of those products; other supplier prices stay. */
	@Test
	public void aReceiptUpdatesOnlyItsOwnSupplierPrices() throws Exception {
		receipt("S16RP1", 5);
		// The receipt is set closed with its supplier in DELIVERY_BY, and item 2 is deleted so
		// that only S16PP1 is received.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT SET STATUS = 'C', DELIVERY_BY = 'S16SUP' WHERE RECEIPT_ID = 'S16RP1'");
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT_ITEM SET PRODUCT_ID = 'S16PP1', NET_PRICE = 12, DISCOUNT_AMOUNT = 1 WHERE RECEIPT_ID = 'S16RP1'"
				+ " AND ITEM_ORDER = 1");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = 'S16RP1' AND ITEM_ORDER = 2");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID IN ('S16PP1', 'S16PP2')");
		// S16PP2 belongs to another supplier, S16SUP2, and must keep its 7 and 2.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_SUPPLER_ID, PRODUCT_ID, SUPPLIER_ID, PRIORITY, PRICE_AMT, DISCOUNT_AMT)"
				+ " VALUES (-161, 'S16PP1', 'S16SUP', 1, 5, 0), (-162, 'S16PP2', 'S16SUP2', 1, 7, 2)");

		WebApp.post("/RecieptServlet", "functionName", "UpdatedateLastPurchasePrice", "Reciept", "S16RP1");

		assertEquals("[{PRODUCT_ID=S16PP1, PRICE_AMT=12, DISCOUNT_AMT=1}, {PRODUCT_ID=S16PP2, PRICE_AMT=7, DISCOUNT_AMT=2}]", WebApp.query(
				"SELECT PRODUCT_ID, CAST(PRICE_AMT AS INT) PRICE_AMT, CAST(DISCOUNT_AMT AS INT) DISCOUNT_AMT FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE"
				+ " WHERE PRODUCT_ID IN ('S16PP1', 'S16PP2') ORDER BY PRODUCT_ID").toString());
	}

	/** A product on two lines of a receipt takes their net price as its supplier's price. */
	@Test
	public void aProductOnTwoLinesOfAReceiptTakesItsPrice() throws Exception {
		receipt("G8RP1", 5);
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT SET STATUS = 'C', DELIVERY_BY = 'G8SUP' WHERE RECEIPT_ID = 'G8RP1'");
		// There is no ITEM_ORDER filter, so both lines become G8PP1 at net price 12, discount 1.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT_ITEM SET PRODUCT_ID = 'G8PP1', NET_PRICE = 12, DISCOUNT_AMOUNT = 1 WHERE RECEIPT_ID = 'G8RP1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'G8PP1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_SUPPLER_ID, PRODUCT_ID, SUPPLIER_ID, PRIORITY, PRICE_AMT, DISCOUNT_AMT)"
				+ " VALUES (-81, 'G8PP1', 'G8SUP', 1, 5, 0)");

		WebApp.post("/RecieptServlet", "functionName", "UpdatedateLastPurchasePrice", "Reciept", "G8RP1");

		// One row is expected: the second line updates the same supplier price row instead of
		// adding another.
		assertEquals("[{PRICE_AMT=12, DISCOUNT_AMT=1}]", WebApp.query("SELECT CAST(PRICE_AMT AS INT) PRICE_AMT, CAST(DISCOUNT_AMT AS INT) DISCOUNT_AMT"
				+ " FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'G8PP1'").toString());
	}

	/** An open receipt of one order is invoiced: the header takes the receipt's supplier and date and the order's branch,
	 * currency and rate; each line its quantity and price; the price row their sum with the VAT of the order's tax type. */
	@Test
	public void aReceiptIsInvoicedWithItsLinesAndTheVatOfItsOrder() throws Exception {
		receipt("S28RP1", 5);
		// The receipt header supplies organization, supplier, reference and delivery date. REF_NO
		// is how the invoice is found again below.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT SET ORGANIZE_ID = 'ORG28', DELIVERY_BY = 'S28SUP', REF_NO = 'S28REF',"
				+ " DELIVERY_DATE = DATE '2026-03-15' WHERE RECEIPT_ID = 'S28RP1'");
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT_ITEM SET PRODUCT_ID = 'S28P1', DOC_RECEIPT_QTY = 3, GOODS_RECEIVE = 3, RECEIPT_UNITPRICE = 3.35"
				+ " WHERE RECEIPT_ID = 'S28RP1' AND ITEM_ORDER = 1");
		WebApp.update("UPDATE ERP_ONEWEB.RECEIPT_PRODUCT_ITEM SET PRODUCT_ID = 'S28P2', DOC_RECEIPT_QTY = 7, GOODS_RECEIVE = 7, RECEIPT_UNITPRICE = 2.7"
				+ " WHERE RECEIPT_ID = 'S28RP1' AND ITEM_ORDER = 2");
		// The stock lines point at order S28PO1, which RECEIPT_PO_LIST also names. Its
		// PO_APPLICATION and PO_APPLICATION_PRICE rows give branch B28, USD at rate 35, and tax
		// type S28V7 at 7%.
		WebApp.update("UPDATE ERP_ONEWEB.STOCK_RECIEPT SET DOC_NO = 'S28PO1' WHERE RECEIPT_ID = 'S28RP1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('S28P1', 'S28P2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME) VALUES ('S28P1', 'Bolt'), ('S28P2', 'Nut')");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE RECEIPT_ID = 'S28RP1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PO_LIST (RECEIPT_ID, PURCHASE_ORDER_NO, UPDATE_DATE)"
				+ " VALUES ('S28RP1', 'S28PO1', CURRENT_TIMESTAMP)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'S28PO1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION (PURCHASE_ORDER_NO, BRANCH_ID, CURRENCY, EXCHANGE_RATE, STATUS)"
				+ " VALUES ('S28PO1', 'B28', 'USD', 35, 'O')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION_PRICE WHERE PURCHASE_ORDER_NO = 'S28PO1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION_PRICE (PURCHASE_ORDER_NO, TAX_TYPE, DISCOUNT) VALUES ('S28PO1', 'S28V7', 0)");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_VAT WHERE VAT_ID = 'S28V7'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_VAT (VAT_ID, VAT_RATE) VALUES ('S28V7', 7)");
		// Invoice price rows are deleted before the invoice headers because the subquery finds
		// them through PURCHASE_INVOICE.REF_NO.
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_PRICE WHERE PURCHASE_INVOICE_NO IN (SELECT PURCHASE_INVOICE_NO FROM"
				+ " ERP_ONEWEB.PURCHASE_INVOICE WHERE REF_NO = 'S28REF')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE WHERE REF_NO = 'S28REF'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE REF_RECEIPT_NO = 'S28RP1'");

		WebApp.post("/RecieptServlet", "functionName", "InsertPurchaseInvoice", "Reciept", "S28RP1");

		assertEquals("[{BRANCH_ID=B28, ORGANIZE_ID=ORG28, SUPPLIER_ID=S28SUP, CURRENCY=USD, RATE=35, D=15/03/2026}]", WebApp.query(
				"SELECT BRANCH_ID, ORGANIZE_ID, SUPPLIER_ID, CURRENCY, CAST(EXCHANGE_RATE AS INT) RATE, TO_CHAR(DELIVERY_DATE, 'DD/MM/YYYY') D"
				+ " FROM ERP_ONEWEB.PURCHASE_INVOICE WHERE REF_NO = 'S28REF'").toString());
		// Each line total is quantity times unit price: 3 × 3.35 = 10.05 and 7 × 2.7 = 18.90.
		assertEquals("[{PRODUCT_ID=S28P1, Q=3, TOTAL_LC=10.05}, {PRODUCT_ID=S28P2, Q=7, TOTAL_LC=18.90}]", WebApp.query(
				"SELECT PRODUCT_ID, CAST(INVOICE_QUANTITY AS INT) Q, TO_CHAR(TOTAL_LC, 'FM990.00') TOTAL_LC FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM"
				+ " WHERE REF_RECEIPT_NO = 'S28RP1' ORDER BY PRODUCT_ID").toString());
		// 28.95 is the sum of the lines. 7% of it is 2.0265, stored as 2.03, and 28.95 + 2.03 =
		// 30.98.
		assertEquals("[{TOTAL_NET_PRICE=28.95, TAX_TYPE=S28V7, TAX_AMOUNT=2.03, GRAND_TOTAL_PRICE=30.98}]", WebApp.query(
				"SELECT TOTAL_NET_PRICE, TAX_TYPE, TAX_AMOUNT, GRAND_TOTAL_PRICE FROM ERP_ONEWEB.PURCHASE_INVOICE_PRICE WHERE PURCHASE_INVOICE_NO"
				+ " IN (SELECT PURCHASE_INVOICE_NO FROM ERP_ONEWEB.PURCHASE_INVOICE WHERE REF_NO = 'S28REF')").toString());
	}

	@Test
	public void aReceiptWithoutStockLinesIsNotReady() throws Exception {
		receipt("P9RS3", 5);
		// With its STOCK_RECIEPT lines gone, the fully received receipt is expected to report NO.
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = 'P9RS3'");

		assertEquals("NO", status("P9RS3"));
	}

	@Test
	public void anInvoiceLineOfThatQuantityExistsAndItsReceiptIsFound() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = 'P9PIV1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_INVOICE_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, INVOICE_QUANTITY, REF_RECEIPT_NO)"
				+ " VALUES ('P9PIV1', 'P9RP', 4, 'P9RS9')");

		// The invoice already has a P9RP line of quantity 4. Asking about 4 expects N, and asking
		// about 3 expects Y.
		assertEquals("N", WebApp.post("/RecieptServlet", "functionName", "CheckQTYInv", "QTY", "4", "ProductID", "P9RP", "Invo", "P9PIV1").trim());
		assertEquals("Y", WebApp.post("/RecieptServlet", "functionName", "CheckQTYInv", "QTY", "3", "ProductID", "P9RP", "Invo", "P9PIV1").trim());
		// GetReceiptNo is expected to return the REF_RECEIPT_NO of the invoice's line.
		assertEquals("P9RS9", WebApp.post("/RecieptServlet", "functionName", "GetReceiptNo", "Invo", "P9PIV1").trim());
	}

	@Test
	public void aCreditNoteIsOpenedForEachListedPurchaseInvoice() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CREDIT_NOTE WHERE CREDIT_NOTE_NO = 'P9CN1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CREDIT_NOTE_MAPPING_PURCHASE WHERE CREDIT_NOTE_NO = 'P9CN1'");
		// LOCALE is set before the post; the date string passed below must parse in this locale
		// for the expected date to be stored.
		WebSession.put("LOCALE", Locale.US);

		// purchaseInvoiceNoList separates invoice numbers with '|', giving one mapping row each,
		// and the date is passed as DD/MM/YYYY.
		WebApp.post("/RecieptServlet", "functionName", "genCreditNoteData", "CREDIT_NOTE_NO", "P9CN1", "CREDIT_NOTE_DATE", "15/03/2026",
				"EXCHANGE_RATE", "1", "CURRENCY", "THB", "ORGANIZE_ID", "ORG9", "purchaseInvoiceNoList", "P9PIV1|P9PIV2");

		assertEquals("[{STATUS=O, D=15/03/2026}]", WebApp.query("SELECT STATUS, TO_CHAR(CREDIT_NOTE_DATE, 'DD/MM/YYYY') D FROM ERP_ONEWEB.CREDIT_NOTE"
				+ " WHERE CREDIT_NOTE_NO = 'P9CN1'").toString());
		assertEquals("[{PURCHASE_INVOICE_NO=P9PIV1}, {PURCHASE_INVOICE_NO=P9PIV2}]", WebApp.query("SELECT PURCHASE_INVOICE_NO FROM"
				+ " ERP_ONEWEB.CREDIT_NOTE_MAPPING_PURCHASE WHERE CREDIT_NOTE_NO = 'P9CN1' ORDER BY PURCHASE_INVOICE_NO").toString());
	}
}
