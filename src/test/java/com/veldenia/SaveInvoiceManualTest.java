/*
 * Tests that SaveInvoiceManual, posted with INVOICE.INVOICE_NO, numbers that invoice's items 1 to
 * n in ITEM_ORDER order in ITEM_INV_SEQ. Other invoices are left as they are, and an empty invoice
 * number numbers nothing.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class SaveInvoiceManualTest {

	/**
	 * Items are inserted with ITEM_INV_SEQ unset, so any value afterwards comes from the save.
	 */
	private static void invoice(String invoice, int first, int second) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = ?", invoice);
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_ITEM (INVOICE_NO, ITEM_ORDER) VALUES (?, ?), (?, ?)", invoice, first, invoice, second);
	}

	@Test
	public void savingAnInvoiceNumbersItsItemsOneToNInItemOrder() throws Exception {
		// Items are inserted out of order. Numbering follows ITEM_ORDER, so 9105 is expected to
		// get 1 and 9109 to get 2.
		invoice("P9INV1", 9109, 9105);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = 'S16INVB'");
		// Another invoice's item shares ITEM_ORDER 9109, and its 5 must stay, so the numbering
		// must be limited to the posted invoice.
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_ITEM (INVOICE_NO, ITEM_ORDER, ITEM_INV_SEQ) VALUES ('S16INVB', 9109, 5)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.veldenia.SaveInvoiceManual", "INVOICE.INVOICE_NO", "P9INV1"));

		List<Map<String, Object>> items = WebApp.query("SELECT ITEM_INV_SEQ FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = 'P9INV1'"
				+ " ORDER BY ITEM_ORDER");
		assertEquals(1, ((Number) items.get(0).get("ITEM_INV_SEQ")).intValue());
		assertEquals(2, ((Number) items.get(1).get("ITEM_INV_SEQ")).intValue());
		assertEquals(5, ((Number) WebApp.query("SELECT ITEM_INV_SEQ FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = 'S16INVB'").get(0)
				.get("ITEM_INV_SEQ")).intValue());
	}

	@Test
	public void anInvoiceWithoutItsNumberNumbersNothing() throws Exception {
		invoice("P9INV2", 9205, 9209);

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.veldenia.SaveInvoiceManual", "INVOICE.INVOICE_NO", ""));

		// Still null after the save.
		assertNull(WebApp.query("SELECT ITEM_INV_SEQ FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = 'P9INV2'").get(0).get("ITEM_INV_SEQ"));
	}
}
