/*
 * Tests ProductManualServlet's look-ups by seeding rows with WebApp.update, posting a functionName
 * with its parameters, and comparing the trimmed text reply. The inspection tests also post form
 * values to /eaf to open a module form in the session. They then call a servlet function that
 * fills that form, and read the RECEIPT_PRODUCT_ITEM rows it queued for insert from the form's
 * store action list, by reflection. Tests that seed data first delete the rows under their own
 * keys, so a rerun starts from the same state.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Product look-ups of the order pages: by reference code, by id, stock in a warehouse, prices and pack size; a
 * goods-receipt row edited on the inspection page keeps its shown fields and what is still to receive (none past the order). */
public class ProductManualServletTest {

	/**
	 * Arguments alternate name and value. The reply is trimmed so that trailing whitespace or line
	 * ends in the servlet's output do not break the string comparisons.
	 */
	private static String ask(String... nameValues) throws Exception {
		return WebApp.post("/ProductManualServlet", nameValues).trim();
	}

	@Test
	public void findsProductsByReferenceCodeAndIdAndTheirStock() throws Exception {
		// Rows left by an earlier run are cleared under these test keys before the same keys are
		// inserted again.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_REF_CODE WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID = 'P9BRM'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE, TYPE_ID, BRAND_CODE) VALUES"
				+ " ('P9MA', 'Mouse', 'MA', 'T1', 'P9BRM'), ('P9MB', 'Monitor', 'MB', 'T2', 'P9BRM')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_REF_CODE (PRODUCT_ID, REFER_PRODUCT_CODE) VALUES ('P9MA', 'REF-MA'), ('P9MB', 'REF-MB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_BRAND (BRAND_ID, BRAND_DESC) VALUES ('P9BRM', 'Brand M')");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT) VALUES ('W9', 'P9MB', 7)");

		// The reply is pipe-joined: id, name, code, type, then the brand description looked up in
		// M_BRAND through BRAND_CODE, then the brand code itself.
		assertEquals("P9MB|Monitor|MB|T2|Brand M|P9BRM", ask("functionName", "getProductIdAndName", "refCode", "REF-MB"));
		assertEquals("Mouse", ask("functionName", "getProductName", "productID", "P9MA"));
		// Only P9MB has an INVENTORY_CONTROL row, 7 pieces in W9.
		assertEquals("7", ask("functionName", "getQuantityInStock", "warehouse", "W9", "productId", "P9MB"));
	}

	@Test
	public void anUnknownReferenceCodeAnswersNo() throws Exception {
		// No PRODUCT_REF_CODE row carries this code, so the servlet answers the literal NO rather
		// than an empty reply.
		assertEquals("NO", ask("functionName", "getProductIdAndName", "refCode", "REF-P9-NONE"));
	}

	/** The last sale price (the active one), the last quote (its date and price, also per currency) and the pieces in a unit. */
	@Test
	public void findsTheLastPricesAndThePackSize() throws Exception {
		for (String table : new String[] { "PRODUCT", "PRICE", "PRODUCT_UOM", "RFQ_ITEM" }) {
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE PRODUCT_ID = 'P9MP'");
		}
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME) VALUES ('P9MP', 'Printer')");
		// Price -95 has the later effective time but is inactive (N) at 80. Price -96 is earlier
		// but active (Y) at 90. The expected 90 shows that the active flag picks the price, not
		// the later date.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG, EFFECTIVE) VALUES (-95, 'P9MP', 80, 'N',"
				+ " TIMESTAMP '2026-03-01 00:00:00'), (-96, 'P9MP', 90, 'Y', TIMESTAMP '2026-01-01 00:00:00')");
		assertEquals("90", ask("functionName", "getLastSaleOrder", "productId", "P9MP"));

		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE RFQ_NO IN ('P9MQ1', 'P9MQ2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, CURRENCY, RFQ_DATE) VALUES ('P9MQ1', 'USD', DATE '2026-02-01'), ('P9MQ2', 'EUR', DATE '2026-03-01')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ_ITEM (RFQ_NO, PRODUCT_ID, UNIT_PRICE_FC) VALUES ('P9MQ1', 'P9MP', 55.5), ('P9MQ2', 'P9MP', 60.5)");
		// The later-dated quote wins whatever its currency: its date comes back as day/month/year,
		// joined by a pipe to its unit price of 60.5.
		assertEquals("01/03/2026|60.5", ask("functionName", "getQuoteUnitPriceAndLastDate", "productId", "P9MP"));
		// Limiting the search to USD quotes leaves only P9MQ1, at 55.5.
		assertEquals("55.5", ask("functionName", "getSuppilerQuotePrice", "productId", "P9MP", "RFQCurrency", "USD"));

		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_UOM (PRODUCT_ID, QTY_UNIT, UNIT) VALUES ('P9MP', 12, 'BOX')");
		assertEquals("12", ask("functionName", "getQtyUnitUOM", "productID", "P9MP", "unit", "BOX"));
	}

	/** Receipt R1 on two purchase orders: each open line still to receive, less what earlier receipts' invoices credited. */
	@Test
	public void theInspectionListHoldsTheOpenLinesOfTheReceiptsOrders() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PO_LIST WHERE RECEIPT_ID = 'Q17R1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO IN ('Q17PO1', 'Q17PO2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('Q17IA', 'Q17IB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = 'Q17R0'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = 'Q17PI0'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_RETURN_ITEM WHERE PURCHASE_INVOICE_NO = 'Q17PI0'");
		// Receipt Q17R1 covers two purchase orders, so the reload must gather the open lines of
		// both.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PO_LIST (RECEIPT_ID, PURCHASE_ORDER_NO) VALUES ('Q17R1', 'Q17PO1'), ('Q17R1', 'Q17PO2')");
		// PO1's line was ordered 5 with 1 received; PO2's line was ordered 2 with none received.
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION_ITEM (PURCHASE_ORDER_NO, REF_ITEM_ORDER, PRODUCT_ID, QUANTITY, RECEIVE_QUANTITY, STATUS)"
				+ " VALUES ('Q17PO1', 171, 'Q17IA', 5, 1, 'O'), ('Q17PO2', 172, 'Q17IB', 2, 0, 'O')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE) VALUES ('Q17IA', 'Lamp', 'Q17A'), ('Q17IB', 'Cable', 'Q17B')");
		// An earlier receipt Q17R0 of PO1's product was invoiced on Q17PI0, and a return on that
		// invoice credits 1 piece.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT_ITEM (RECEIPT_ID, DOC_NO, PRODUCT_ID) VALUES ('Q17R0', 'Q17PO1', 'Q17IA')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_INVOICE_ITEM (PURCHASE_INVOICE_NO, REF_RECEIPT_NO, PRODUCT_ID) VALUES ('Q17PI0', 'Q17R0', 'Q17IA')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_RETURN_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, CREDIT_NOTE_QUANTITY) VALUES ('Q17PI0', 'Q17IA', 1)");
		// Opens module MD1121612143, so its form exists in the session under MD1121612143_session
		// when it is read below.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD1121612143");

		ask("functionName", "reloadDataIQC_PO", "receiptId", "Q17R1");
		Object form = WebSession.get("MD1121612143_session");
		StringBuilder rows = new StringBuilder();
		// Each store action is a map whose INSERT entry maps a table name to that row's column
		// map.
		for (Object action : (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)) {
			Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) action).get("INSERT")).get("RECEIPT_PRODUCT_ITEM");
			rows.append(row.get("DOC_NO") + " " + row.get("PRODUCT_ID") + " " + row.get("QUANTITY") + "; ");
		}
		// Worked: PO1 gives 5 ordered − 1 received − 1 credited = 3, and PO2 gives 2 − 0 = 2, in
		// the order of the receipt's purchase orders.
		assertEquals("Q17PO1 Q17IA 3; Q17PO2 Q17IB 2; ", rows.toString());
	}

	/** The page's row edited to the goods received (saveEdit before, afterSaveEdit after): its outstanding quantity. */
	private static String outstandingAfterReceiving(String received) throws Exception {
		// Sets the row of module P9MD_IQC to quantity 10 and description Scanner before the edit
		// begins.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.module", "P9MD_IQC", "row.P9MD_IQC.RECEIPT_PRODUCT_ITEM.QUANTITY", "10",
				"row.P9MD_IQC.RECEIPT_PRODUCT_ITEM.PRODUCT_NAME__DESC", "Scanner");
		ask("functionName", "saveEdit");
		// The goods received are posted only after saveEdit, so afterSaveEdit works out the
		// outstanding quantity from the edited row.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_IQC.RECEIPT_PRODUCT_ITEM.GOODS_RECEIVE", received);
		ask("functionName", "afterSaveEdit");
		Object form = WebSession.get("P9MD_IQC_session");
		List<?> rows = (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form);
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) rows.get(0)).get("INSERT")).get("RECEIPT_PRODUCT_ITEM");
		return row.get("PRODUCT_NAME__DESC") + " " + row.get("OUTSTANDING__DESC");
	}

	@Test
	public void anInspectedRowIsOutstandingByWhatIsNotYetReceived() throws Exception {
		// 10 − 4 = 6. Receiving 12, more than the 10 ordered, gives 0 rather than −2.
		assertEquals("Scanner 6", outstandingAfterReceiving("4"));
		assertEquals("Scanner 0", outstandingAfterReceiving("12"));
	}

	@Test
	public void aRowReceivedWithDecimalsIsOutstandingByTheRest() throws Exception {
		// 10 − 2.5 = 7.5: the decimal part is kept, not rounded.
		assertEquals("Scanner 7.5", outstandingAfterReceiving("2.5"));
	}
}
