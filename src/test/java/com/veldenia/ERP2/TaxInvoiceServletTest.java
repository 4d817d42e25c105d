/*
 * Tests that TaxInvoiceServlet's getCurrentMS replaces the tax-invoice rows in session form
 * MD113198851_session with one invoice's items. The test seeds the form with a stale row, posts
 * once, and checks the form's list.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** TaxInvoiceServlet (a manual, through the EAF dispatcher) puts an invoice's items into the tax-invoice item list of the page. */
public class TaxInvoiceServletTest {

	/**
	 * Reads the form's rows by reflection, because the form's type is not imported.
	 */
	private static List<?> itemList() throws Exception {
		Object form = WebSession.get("MD113198851_session");
		return (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form);
	}

	@Test
	public void theInvoiceItemsReplaceTheListAsNewRows() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO = 'P9TI1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_ITEM (INVOICE_NO, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_PRICE, REF_ITEM_ORDER)"
				+ " VALUES ('P9TI1', 'PB', 'Stool', 3, 12.5, 2), ('P9TI1', 'PA', 'Shelf', 1, 40, 1)");
		// Seeds the form with one row whose PRODUCT_CODE is "OLD", which the call below must
		// replace.
		WebApp.post("/eaf", "className", "com.veldenia.ERP.ERPServiceServlet", "functionName", "none",
				"row.MD113198851.TAX_INVOICE_ITEM.PRODUCT_CODE", "OLD");

		assertEquals("", WebApp.post("/eaf", "className", "com.veldenia.ERP2.TaxInvoiceServlet", "functionName", "getCurrentMS",
				"invoiceID", "P9TI1"));

		// Two rows, not three: the OLD row must be gone.
		List<?> rows = itemList();
		assertEquals(2, rows.size());
		Map<?, ?> second = (Map<?, ?>) ((Map<?, ?>) ((HashMap<?, ?>) rows.get(1)).get("INSERT")).get("TAX_INVOICE_ITEM");
		assertEquals("PB", second.get("PRODUCT_CODE"));
		// TOTAL is a string holding quantity × unit price, 3 × 12.5 = 37.5 for PB.
		// REF_ITEM_ORDER_HIDDEN carries the invoice item's REF_ITEM_ORDER, 2.
		assertEquals(37.5, Double.parseDouble((String) second.get("TOTAL")), 0);
		assertEquals("2", second.get("REF_ITEM_ORDER_HIDDEN"));
	}
}
