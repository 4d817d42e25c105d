/*
 * Fetches one tax invoice's items through GetTableDataServlet and checks the JavaScript-style
 * object text it returns. Each item's TOTAL_LC is expected to be its quantity times its unit cost.
 * The items are seeded directly in the table before each request.
 */
package com.raldefen.accounting.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

public class GetTableDataServletTest {

	@Test
	public void listsTheItemsOfOneTaxInvoice() throws Exception {
		// Both invoice ids are cleared first so that reruns do not hit duplicate rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID IN ('TX1','TX2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('TX1', 1, 'P-01', 'Desk', 3, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('TX1', 2, 'P-02', 'Chair', 2, 4)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('TX2', 1, 'P-03', 'Lamp', 1, 9)");

		String reply = WebApp.get("/GetTableDataServlet?functionName=getTaxInvoiceItem&TAX_INVOICE=TX1");

		// 3 × 12.5 gives 37.5, and 2 × 4 gives the 8.0 below. TX2's P-03 must be absent because
		// only TX1 was asked for.
		assertTrue(reply, reply.contains("PRODUCT_CODE:'P-01'") && reply.contains("TOTAL_LC:'37.5'"));
		assertTrue(reply, reply.contains("PRODUCT_CODE:'P-02'") && reply.contains("TOTAL_LC:'8.0'"));
		assertTrue(reply, !reply.contains("P-03"));
	}

	@Test
	public void keepsTheCentsOfALargeAmount() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-TX'");
		// A single-precision float cannot hold 3000000.10 to the cent, so this amount shows
		// whether the cents survive.
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('A16-TX', 1, 'P-01', 1, 3000000.10)");

		String reply = WebApp.get("/GetTableDataServlet?functionName=getTaxInvoiceItem&TAX_INVOICE=A16-TX");

		assertTrue(reply, reply.contains("UNIT_COST:'3000000.1'") && reply.contains("TOTAL_LC:'3000000.1'"));
	}

	@Test
	public void anEmptyFunctionNameGivesAnEmptyReply() throws Exception {
		// An empty function name matches no branch, and the reply is empty.
		assertEquals("", WebApp.get("/GetTableDataServlet?functionName="));
	}
}
