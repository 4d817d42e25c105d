/*
 * Before each test, builds one purchase invoice and one open purchase order of supplier P10SUP
 * with two products. The tests then drive the receipt-from-invoice action and read the receipt
 * tables back. Its param1 reads invoice*command*receipt no*lines: the receipt no is empty on a
 * first call, lines are split by & and fields by |. The receipt number the action reports is taken
 * from the reply and passed to later calls. Commands used are save, submit and save_after_submit,
 * and a separate action shows a saved receipt again.
 */
package com.veldenia.receipt.view.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Receipts from a purchase invoice: save the goods of its purchase orders, show them again, submit what was received. */
public class ReceiptTest {
	private static final String FROM_INV = "com.veldenia.receipt.view.webaction.ReceiptFromInv";

	/**
	 * Deletes come before inserts, so every test starts from the same invoice. Each product gets a
	 * PRODUCT row, an invoice item and a PO item with item order i+1 and a received quantity of 0.
	 */
	@Before
	public void invoiceOfTwoProductsOnOneOrder() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE DOC_NO = 'P10-PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE DOC_NO = 'P10-PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE PURCHASE_ORDER_NO = 'P10-PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE DELIVERY_BY = 'P10SUP'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE WHERE PURCHASE_INVOICE_NO = 'P10-PI1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = 'P10-PI1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'P10-PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO = 'P10-PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P10-RP1', 'P10-RP2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_INVOICE (PURCHASE_INVOICE_NO, ORGANIZE_ID, DELIVERY_DATE, SUPPLIER_ID) VALUES ('P10-PI1', 'O1', DATE '2026-03-31', 'P10SUP')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION (PURCHASE_ORDER_NO, SUPPLIER_ID, STATUS) VALUES ('P10-PO1', 'P10SUP', 'O')");
		// Each entry holds product id, code, name and quantity. The quantity serves as both the
		// invoiced and the ordered amount.
		String[][] products = { { "P10-RP1", "RPC-1", "Pen", "5" }, { "P10-RP2", "RPC-2", "Ink", "3" } };
		for (int i = 0; i < products.length; i++) {
			String[] p = products[i];
			WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES (?, ?, ?)", p[0], p[1], p[2]);
			WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_INVOICE_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, ORGANIZE_ID, INVOICE_QUANTITY, REF_CODE, UNIT_PRICE, UNIT_PRICE_LC) "
					+ "VALUES ('P10-PI1', ?, 'O1', ?, 'RC', 10, 10)", p[0], p[3]);
			WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION_ITEM (PURCHASE_ORDER_NO, ITEM_ORDER, REF_ITEM_ORDER, PRODUCT_ID, PRODUCT_NAME, QUANTITY, RECEIVE_QUANTITY, STATUS) "
					+ "VALUES ('P10-PO1', ?, ?, ?, ?, ?, 0, 'O')", i + 1, i + 1, p[0], p[2], p[3]);
		}
	}

	/**
	 * Takes the first run of non-blank characters after session.ReceiptNO=. If the reply holds
	 * none, the test fails and shows the whole reply.
	 */
	private static String receiptNo(String reply) {
		Matcher m = Pattern.compile("session.ReceiptNO=(\\S+)").matcher(reply);
		assertTrue(reply, m.find());
		return m.group(1);
	}

	@Test
	public void savesShowsAndSubmitsTheReceipt() throws Exception {
		// In each line, field 1 is the product id, 2 the quantity, 4 the PO number, 6 the row
		// state, 8 the reason code and 9 the remark. Both lines are in state 1, so a new receipt
		// is made. P10-RP2 takes 2 of its 3 with the remark short.
		String saved = WebApp.post("/webaction", "action", FROM_INV, "Deliverydate", "31/03/2026",
				"param1", "P10-PI1*save**P10-RP1|5|1|P10-PO1|1|1|0|R1|fine&P10-RP2|2|1|P10-PO1|2|1|0|R2|short");
		String receipt = receiptNo(saved);

		// The receipt header's DELIVERY_BY is the invoice's supplier.
		assertEquals("P10SUP", WebApp.query("SELECT DELIVERY_BY FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = ?", receipt).get(0).get("DELIVERY_BY"));
		List<Map<String, Object>> items = WebApp.query("SELECT PRODUCT_CODE, DOC_RECEIPT_QTY, REMARK FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM "
				+ "WHERE RECEIPT_ID = ? ORDER BY PRODUCT_CODE", receipt);
		assertEquals(2, items.size());
		assertEquals("RPC-1", items.get(0).get("PRODUCT_CODE"));
		assertEquals(2, ((Number) items.get(1).get("DOC_RECEIPT_QTY")).intValue());
		assertEquals("short", items.get(1).get("REMARK"));
		// Each line gives one STOCK_RECIEPT row. The two lines of the one PO give a single
		// RECEIPT_PO_LIST row, and both invoice items carry the receipt number.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt).size());
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE RECEIPT_ID = ?", receipt).size());
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE REF_RECEIPT_NO = ?", receipt).size());

		// Showing the receipt by invoice, supplier and date finds the same receipt number and
		// lists its lines with ROW_STATE 2. Later calls pass that same state for existing lines.
		String shown = WebApp.post("/webaction", "action", "com.veldenia.receipt.view.webaction.ReceiptWebAction", "param1", "P10-PI1|P10SUP|31/03/2026");
		assertTrue(shown, shown.contains("session.RECEIPT_NO=" + receipt));
		assertTrue(shown, shown.contains("\"PRODUCT_CODE\":\"RPC-1\"") && shown.contains("\"PRODUCT_CODE\":\"RPC-2\""));
		assertTrue(shown, shown.contains("\"ROW_STATE\":\"2\""));

		// Submits the existing receipt with the lines in state 2 and P10-RP1 lowered to 4, so
		// GOODS_RECEIVE becomes 4 and 2.
		WebApp.post("/webaction", "action", FROM_INV, "param1",
				"P10-PI1*submit*" + receipt + "*P10-RP1|4|1|P10-PO1|1|2|0|R1|fine&P10-RP2|2|1|P10-PO1|2|2|0|R2|short");
		List<Map<String, Object>> received = WebApp.query("SELECT GOODS_RECEIVE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? ORDER BY PRODUCT_CODE", receipt);
		assertEquals(4, ((Number) received.get(0).get("GOODS_RECEIVE")).intValue());
		assertEquals(2, ((Number) received.get(1).get("GOODS_RECEIVE")).intValue());
	}

	@Test
	public void aCorrectionAfterSubmitSetsTheReceivedAndStockedQuantity() throws Exception {
		// A first call may submit at once, with an empty receipt number.
		String receipt = receiptNo(WebApp.post("/webaction", "action", FROM_INV,
				"param1", "P10-PI1*submit**P10-RP1|5|1|P10-PO1|1|1|0|R1|fine&P10-RP2|3|1|P10-PO1|2|1|0|R2|fine"));
		// The second line ends after the reason code, so it carries no remark field at all.
		String corrected = "P10-RP1|4|1|P10-PO1|1|2|1|R9|broken", withoutRemark = "P10-RP2|3|1|P10-PO1|2|2|0|R2";
		// After submit, this sets both GOODS_RECEIVE and the stock QUANTITY of P10-RP1 to 4, with
		// reason R9 and remark broken. The line without a remark leaves REMARK null.
		WebApp.post("/webaction", "action", FROM_INV, "param1", "P10-PI1*save_after_submit*" + receipt + "*" + corrected + "&" + withoutRemark);

		Map<String, Object> item = WebApp.query("SELECT I.GOODS_RECEIVE, I.REASON_CODE, I.REMARK, S.QUANTITY FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM I, ERP_ONEWEB.STOCK_RECIEPT S "
				+ "WHERE I.RECEIPT_ID = ? AND S.RECEIPT_ID = I.RECEIPT_ID AND S.PRODUCT_ID = I.PRODUCT_ID AND I.PRODUCT_ID = 'P10-RP1'", receipt).get(0);
		assertEquals(4, ((Number) item.get("GOODS_RECEIVE")).intValue());
		assertEquals(4, ((Number) item.get("QUANTITY")).intValue());
		assertEquals("R9", item.get("REASON_CODE"));
		assertEquals("broken", item.get("REMARK"));
		assertNull(WebApp.query("SELECT REMARK FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? AND PRODUCT_ID = 'P10-RP2'", receipt).get(0).get("REMARK"));
	}

	@Test
	public void aLineOfAnotherRowStateIsTakenOffTheReceipt() throws Exception {
		String receipt = receiptNo(WebApp.post("/webaction", "action", FROM_INV,
				"param1", "P10-PI1*save**P10-RP1|5|1|P10-PO1|1|1|0|R1|fine&P10-RP2|2|1|P10-PO1|2|1|0|R2|short"));

		// Saving again with P10-RP2 in state 3 takes it out of the item, stock and PO-list tables.
		// P10-RP1 in state 2 stays, so the one PO-list row remains.
		WebApp.post("/webaction", "action", FROM_INV, "param1",
				"P10-PI1*save*" + receipt + "*P10-RP1|5|1|P10-PO1|1|2|0|R1|fine&P10-RP2|2|1|P10-PO1|2|3|0|R2|short");

		List<Map<String, Object>> items = WebApp.query("SELECT PRODUCT_ID FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ?", receipt);
		assertEquals(1, items.size());
		assertEquals("P10-RP1", items.get(0).get("PRODUCT_ID"));
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt).size());
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE RECEIPT_ID = ?", receipt).size());
	}

	@Test
	public void aLineThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
		// A line of seven fields, with no reason or remark, is not saved, and the reply reports
		// preModelRequest=false.
		String reply = WebApp.post("/webaction", "action", FROM_INV, "param1", "P10-PI1*save**P10-RP1|5|1|P10-PO1|1|1|0");
		assertTrue(reply, reply.contains("preModelRequest=false"));
	}
}
