/*
 * Tests the managetax web actions through /webaction. ManageTaxWebAction lists VAT rates.
 * SaveManageTaxWebAction writes a tax invoice from numbered HD_ fields (invoice lines) and HDD_
 * fields (dummy stock lines) and answers the new tax id. LoadEditWebAction reads that invoice back
 * for editing. Before each test, data() seeds two VAT rates, an open invoice and two products, and
 * puts an AutoFillData map with ORGANIZE_ID into the session.
 */
package com.veldenia.managetax.view.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The tax invoice pages' web actions: the VAT list, loading a tax invoice to edit, and saving one whole. */
public class ManageTaxWebActionsTest {
	/**
	 * The simple class name of the action is appended to this for GET requests.
	 */
	private static final String PREFIX = "/webaction?action=com.veldenia.managetax.view.webaction.";

	@Before
	public void data() throws Exception {
		// The LIKE patterns remove only rows made by these tests.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_VAT WHERE VAT_DESC LIKE 'P10%'");
		// One rate is active (A) and one is not (I). The list must show only the first.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_VAT (VAT_DESC, VAT_RATE, VAT_STATUS) VALUES ('P10 VAT 7', 7, 'A')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_VAT (VAT_DESC, VAT_RATE, VAT_STATUS) VALUES ('P10 VAT 10', 10, 'I')");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO LIKE 'P10-W%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE WHERE INVOICE_NO LIKE 'P10-W%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_CODE LIKE 'P10-W%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE (INVOICE_NO, CUSTOMER_ID, STATUS) VALUES ('P10-W1', 'P10-C1', 'O')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-WA', 'P10-WA', 'Shelf')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-WB', 'P10-WB', 'Stool')");
		HashMap autoFill = new HashMap();
		autoFill.put("ORGANIZE_ID", "P10-ORG");
		WebSession.put("AutoFillData", autoFill);
	}

	@Test
	public void listsTheActiveVatRates() throws Exception {
		String reply = WebApp.get(PREFIX + "ManageTaxWebAction");
		assertTrue(reply, reply.contains("VAT_DESC=P10 VAT 7") && !reply.contains("P10 VAT 10"));
	}

	@Test
	public void savesTheTaxInvoiceItsLinesTotalsAndDummyStockAndClosesTheInvoice() throws Exception {
		// The suffix number ties each line's fields together: HD_…1 and HD_…2 are two invoice
		// lines, and HDD_…1 is one dummy stock line.
		String taxId = WebApp.post("/webaction", "action", "com.veldenia.managetax.view.webaction.SaveManageTaxWebAction",
				"DE_ORDER_NO", "P10-W1", "MAG_TAX_DATE", "31/03/2026", "TAX_INV_DATE", "30/03/2026", "CusID", "P10-C1",
				"Sale_Order_No", "SO-2", "Add_Cost", "3", "Total_Inv", "40", "Tax_Fre_Other_Charge", "0", "Total_Before_Vat", "40",
				"Vat", "2.8", "Grand_Total_Inv", "42.8",
				"HD_PRODUCT_CODE1", "P10-WA", "HD_QTY1", "2", "HD_UNIT_COST1", "10", "HD_TOTAL1", "20", "HD_NET_HIDDEN1", "10", "HD_FROM_DUMMY1", "0",
				"HD_PRODUCT_CODE2", "P10-WB", "HD_QTY2", "4", "HD_UNIT_COST2", "5", "HD_TOTAL2", "20", "HD_NET_HIDDEN2", "5", "HD_FROM_DUMMY2", "0",
				"HDD_PRODUCT_CODE1", "P10-WB", "HDD_QTY1", "1", "HDD_UNIT_COST1", "5", "HDD_TOTAL1", "5", "HDD_NET_HIDDEN1", "5", "HDD_FROM_DUMMY1", "0")
				.trim();

		// The reply is T followed by seven digits.
		assertTrue(taxId, taxId.matches("T\\d{7}"));
		// Ordering by product code puts P10-WA (Shelf) first and P10-WB second.
		List<Map<String, Object>> items = WebApp.query(
				"SELECT PRODUCT_NAME, QUANTITY FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = ? ORDER BY PRODUCT_CODE", taxId);
		assertEquals(2, items.size());
		assertEquals("Shelf", items.get(0).get("PRODUCT_NAME"));
		assertEquals(4, ((Number) items.get(1).get("QUANTITY")).intValue());
		// The grand total is stored as posted: 40 before VAT + 2.8 VAT (7% of 40) = 42.8.
		assertEquals(42.8, ((Number) WebApp.query("SELECT GRAND_TOTAL FROM ERP_ONEWEB.TAX_INVOICE_PRICE WHERE TAX_ID = ?", taxId)
				.get(0).get("GRAND_TOTAL")).doubleValue(), 0);
		// Saving the tax invoice closes the source invoice, O → C.
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO = 'P10-W1'").get(0).get("STATUS"));
		// The single HDD line for P10-WB becomes one dummy stock row tied to invoice P10-W1.
		List<Map<String, Object>> dummies = WebApp.query("SELECT INVOICE_NO, PRODUCT_NAME FROM ERP_ONEWEB.STOCK_DUMMY_ITEM WHERE PRODUCT_CODE = 'P10-WB'");
		assertEquals(1, dummies.size());
		assertEquals("P10-W1", dummies.get(0).get("INVOICE_NO"));

		// the edit page loads the saved tax invoice from the session
		String loaded = WebApp.get(PREFIX + "LoadEditWebAction&param1=" + taxId);
		assertTrue(loaded, loaded.contains("session.TAX_NO=" + taxId));
		assertTrue(loaded, loaded.contains("PRODUCT_CODE=P10-WA") && loaded.contains("PRODUCT_CODE=P10-WB"));
		assertTrue(loaded, loaded.contains("VAT_DESC=P10 VAT 7"));
	}

	@Test
	public void joinsLinesOfOneProductAndCostAndKeepsOnlyTheDummyStockLeftOnThePage() throws Exception {
		// Empties the whole dummy stock table, so the count below sees only this test's rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_DUMMY_ITEM");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, QUANTITY, UNIT_COST, TOTAL_LC) VALUES ('P10-DK', 'P10-WA', 2, 10, 20)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, QUANTITY, UNIT_COST, TOTAL_LC) VALUES ('P10-DX', 'P10-WB', 1, 5, 5)");

		// Both HD lines are P10-WA at unit cost 10, and only dummy P10-DK is still on the page.
		String taxId = WebApp.post("/webaction", "action", "com.veldenia.managetax.view.webaction.SaveManageTaxWebAction",
				"DE_ORDER_NO", "P10-W1", "MAG_TAX_DATE", "31/03/2026", "TAX_INV_DATE", "30/03/2026", "CusID", "P10-C1", "Add_Cost", "0",
				"HD_PRODUCT_CODE1", "P10-WA", "HD_QTY1", "2", "HD_UNIT_COST1", "10", "HD_TOTAL1", "20", "HD_NET_HIDDEN1", "10", "HD_FROM_DUMMY1", "1",
				"HD_PRODUCT_CODE2", "P10-WA", "HD_QTY2", "3", "HD_UNIT_COST2", "10", "HD_TOTAL2", "30", "HD_NET_HIDDEN2", "10", "HD_FROM_DUMMY2", "1",
				"HDD_DUMMY_ID1", "P10-DK", "HDD_PRODUCT_CODE1", "P10-WA", "HDD_QTY1", "4", "HDD_UNIT_COST1", "10", "HDD_TOTAL1", "40",
				"HDD_NET_HIDDEN1", "10", "HDD_FROM_DUMMY1", "1").trim();

		// The two lines join into one: 2 + 3 = 5 pieces and 20 + 30 = 50 total.
		Map<String, Object> line = WebApp.query("SELECT COUNT(*) N, SUM(QUANTITY) Q, SUM(TOTAL_LC) T FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = ?", taxId).get(0);
		assertEquals(1, ((Number) line.get("N")).intValue());
		assertEquals(5, ((Number) line.get("Q")).intValue());
		assertEquals(50, ((Number) line.get("T")).intValue());
		// P10-DK takes the page's 4 pieces and 40 total, and P10-DX, no longer on the page, is
		// gone.
		List<Map<String, Object>> dummies = WebApp.query("SELECT DUMMY_ID, QUANTITY, TOTAL_LC FROM ERP_ONEWEB.STOCK_DUMMY_ITEM");
		assertEquals(1, dummies.size());
		assertEquals("P10-DK", dummies.get(0).get("DUMMY_ID"));
		assertEquals(4, ((Number) dummies.get(0).get("QUANTITY")).intValue());
		assertEquals(40, ((Number) dummies.get(0).get("TOTAL_LC")).intValue());
	}

	@Test
	public void aTaxInvoiceWithoutAddedCostIsNotSaved() throws Exception {
		// An empty Add_Cost must end in HTTP 500.
		try {
			WebApp.post("/webaction", "action", "com.veldenia.managetax.view.webaction.SaveManageTaxWebAction",
					"DE_ORDER_NO", "P10-W1", "MAG_TAX_DATE", "31/03/2026", "TAX_INV_DATE", "30/03/2026", "CusID", "P10-C1", "Add_Cost", "");
			fail("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
		// No tax invoice was written, and the source invoice is still open.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.TAX_INVOICE WHERE INVOICE_NO = 'P10-W1'").size());
		assertEquals("O", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO = 'P10-W1'").get(0).get("STATUS"));
	}
}
