/*
 * Checks that saving purchase invoice items through /eaf copies each item's UNIT_PRICE_LC into the
 * NET_PRICE of the matching receipt item, but only when the organization matches. receipt resets
 * the fixture, save builds and posts the form, and netPrice reads the result back.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import erp.test.WebApp;

public class PurchaseInvoiceSaveManualTest {

	/**
	 * Seeds two ORG9 receipt items at NET_PRICE 1 and drops any invoice items already pointing at
	 * the receipt, so a changed price can only come from the save under test.
	 */
	private static void receipt(String receipt) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE REF_RECEIPT_NO = ?", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT_ITEM (RECEIPT_ID, ORGANIZE_ID, PRODUCT_ID, NET_PRICE)"
				+ " VALUES (?, 'ORG9', 'P9PIA', 1), (?, 'ORG9', 'P9PIB', 1)", receipt, receipt);
	}

	/**
	 * Each "PRODUCT=PRICE" argument adds one group of eight item fields under invoice P9PIN1. An
	 * argument without "=" makes split("=")[1] throw ArrayIndexOutOfBoundsException.
	 */
	private static String save(String receipt, String organize, String... productPrices) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList("className", "com.veldenia.ERP2.PurchaseInvoiceSaveManual"));
		for (String pp : productPrices) {
			form.addAll(Arrays.asList("PURCHASE_INVOICE_ITEM.PURCHASE_INVOICE_NO", "P9PIN1", "PURCHASE_INVOICE_ITEM.REF_RECEIPT_NO", receipt,
					"PURCHASE_INVOICE_ITEM.ORGANIZE_ID", organize, "PURCHASE_INVOICE_ITEM.PRODUCT_ID", pp.split("=")[0],
					"PURCHASE_INVOICE_ITEM.UNIT_PRICE_LC", pp.split("=")[1], "PURCHASE_INVOICE_ITEM.DISCOUNT", "0",
					"PURCHASE_INVOICE_ITEM.DISCOUNT_TYPE", "A", "PURCHASE_INVOICE_ITEM.DISCOUNT_AMOUNT", "0"));
		}
		return WebApp.post("/eaf", form.toArray(new String[0]));
	}

	/**
	 * Reads the first matching row; if there is no row, get(0) throws.
	 */
	private static double netPrice(String receipt, String product) throws Exception {
		return ((Number) WebApp.query("SELECT NET_PRICE FROM ERP_ONEWEB.RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? AND PRODUCT_ID = ?",
				receipt, product).get(0).get("NET_PRICE")).doubleValue();
	}

	@Test
	public void theInvoicePricesBecomeTheNetPricesOfTheReceivedItems() throws Exception {
		receipt("P9R5");

		assertEquals("SUCCESS", save("P9R5", "ORG9", "P9PIA=3.5", "P9PIB=4.25"));

		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.PURCHASE_INVOICE_ITEM WHERE REF_RECEIPT_NO = 'P9R5'").size());
		assertEquals(3.5, netPrice("P9R5", "P9PIA"), 0.001);
		assertEquals(4.25, netPrice("P9R5", "P9PIB"), 0.001);
	}

	@Test
	public void anInvoiceItemOfAnotherOrganizationLeavesTheReceiptAlone() throws Exception {
		receipt("P9R6");

		// ORGX differs from the receipt items' ORG9, so the seeded 1 stays.
		assertEquals("SUCCESS", save("P9R6", "ORGX", "P9PIA=3.5"));

		assertEquals(1.0, netPrice("P9R6", "P9PIA"), 0.001);
	}
}
