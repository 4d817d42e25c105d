/*
 * Exercises the tax invoice servlets end to end over HTTP, seeding rows through WebApp.update and
 * reading results back through WebApp.query. One invoice with two product lines is seeded before
 * each test. The lookup servlets answer with JavaScript-style object text. The save, edit and
 * delete servlets take numbered form fields (HD_… for tax lines, HDD_… for dummy stock) and write
 * to the tax invoice tables. A failing servlet is expected to surface as an AssertionError whose
 * message starts with "HTTP 500". Some servlets also read the session, and ORGANIZE_ID comes from
 * AutoFillData placed there.
 */
package com.raldefen.accounting.servlet;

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

/** Tax invoice management: the invoice lookups, and saving, editing and deleting a tax invoice's lines. */
public class ManageTaxTest {

	/**
	 * Clears every P10- row and all dummy stock, so counts of STOCK_DUMMY_ITEM rows are exact. It
	 * then seeds invoice P10-INV1 with a grand total of 1070.5, status P10S described as Open, and
	 * two lines whose products exist in PRODUCT.
	 */
	@Before
	public void invoiceWithTwoLines() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO LIKE 'P10-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_ITEM WHERE INVOICE_NO LIKE 'P10-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_PRICE WHERE INVOICE_NO LIKE 'P10-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_DOCSTATUS WHERE STATUS_ID = 'P10S'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_CODE LIKE 'P10-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_DUMMY_ITEM");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE (INVOICE_NO, CUSTOMER_ID, STATUS) VALUES ('P10-INV1', 'P10-C1', 'P10S')");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_PRICE (INVOICE_NO, GRAND_TOTAL_PRICE) VALUES ('P10-INV1', 1070.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_DOCSTATUS (STATUS_ID, STATUS_DESC) VALUES ('P10S', 'Open')");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_ITEM (INVOICE_NO, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_PRICE, REF_ITEM_ORDER) VALUES ('P10-INV1', 'P10-A', 'Desk', 3, 12.5, 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_ITEM (INVOICE_NO, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_PRICE, REF_ITEM_ORDER) VALUES ('P10-INV1', 'P10-B', 'Chair', 2, 4, 2)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-A', 'P10-A', 'Desk')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-B', 'P10-B', 'Chair')");
		// The save servlet takes the new tax invoice's ORGANIZE_ID from this session map.
		HashMap autoFill = new HashMap();
		autoFill.put("ORGANIZE_ID", "P10-ORG");
		WebSession.put("AutoFillData", autoFill);
	}

	@Test
	public void looksUpTheInvoiceItsLinesAndTheDummyStock() throws Exception {
		// getValueDB replies with the invoice's grand total and status description joined by a
		// pipe.
		assertEquals("1070.5|Open", WebApp.get("/GetDeliveryServlet?functionName=getValueDB&INVOICE_ID=P10-INV1"));
		String lines = WebApp.get("/GetDeliveryServlet?functionName=getCurrentMS&INVOICE_ID=P10-INV1");
		// TOTAL_LC is 3 × 12.5 = 37.5. The second line is checked through its TOTAL key, 2 × 4 =
		// 8, printed without a decimal part.
		assertTrue(lines, lines.contains("PRODUCT_CODE:'P10-A'") && lines.contains("TOTAL_LC:'37.5'"));
		assertTrue(lines, lines.contains("PRODUCT_CODE:'P10-B'") && lines.contains("TOTAL:'8'"));
		// An unknown invoice gives an empty list from getCurrentMS, but an empty string from
		// getValueDB.
		assertEquals("[]", WebApp.get("/GetDeliveryServlet?functionName=getCurrentMS&INVOICE_ID=P10-NONE"));
		assertEquals("", WebApp.get("/GetDeliveryServlet?functionName=getValueDB&INVOICE_ID=P10-NONE"));
		// getCurrentMSSearch, keyed by DELIVERY_ID, is expected to answer exactly as getCurrentMS
		// does for the same id.
		assertEquals(lines, WebApp.get("/GetDeliveryServlet?functionName=getCurrentMSSearch&DELIVERY_ID=P10-INV1"));

		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, REF_ITEM_ORDER, QUANTITY, UNIT_COST, TOTAL_LC) VALUES ('P10-D1', 'P10-A', 'Desk', 'R1', 1, 1, 12.5, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, PRODUCT_NAME, REF_CODE, REF_ITEM_ORDER, QUANTITY, UNIT_COST, TOTAL_LC) VALUES ('P10-D2', 'P10-B', 'Chair', 'R2', 2, 4, 4, 16)");
		String dummies = WebApp.get("/GetDeliveryServlet?functionName=getDummyRecord");
		assertTrue(dummies, dummies.contains("DUMMY_ID:'P10-D1'") && dummies.contains("DUMMY_ID:'P10-D2'"));
		// Both code and name filter the search, so only the Chair line matches "Cha".
		String found = WebApp.get("/ManageTaxSearchServlet?functionName=searchDummyProduct&PRODUCT_CODE=P10&PRODUCT_NAME=Cha");
		assertTrue(found, found.contains("PRODUCT_CODE:'P10-B'") && !found.contains("P10-A"));
		// The name filter is case-sensitive: a lowercase "cha" finds nothing.
		assertEquals("[]", WebApp.get("/ManageTaxSearchServlet?functionName=searchDummyProduct&PRODUCT_CODE=P10&PRODUCT_NAME=cha"));
	}

	@Test
	public void savesATaxInvoiceWithTwoLinesItsTotalsAndClosesTheInvoice() throws Exception {

		// The status sent as X is not kept; the new header is stored with O. The reply is the new
		// tax id, trimmed of surrounding whitespace.
		String taxId = WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInv", "INVOICE_NO", "P10-INV1",
				"MANAGE_DATE", "2026-03-31", "TAX_INV_DATE", "2026-03-30", "CUSTOMER_ID", "P10-C1", "REF_NO", "SO-1",
				"COST_MARGIN", "5", "STATUS", "X").trim();
		// The new tax id is T followed by seven digits.
		assertTrue(taxId, taxId.matches("T\\d{7}"));
		List<Map<String, Object>> tax = WebApp.query("SELECT STATUS, ORGANIZE_ID, INVOICE_NO FROM ERP_ONEWEB.TAX_INVOICE WHERE TAX_ID = ?", taxId);
		assertEquals("O", tax.get(0).get("STATUS"));
		assertEquals("P10-ORG", tax.get(0).get("ORGANIZE_ID"));

		// Lines are numbered 1, 2, … in the field names. No product name is sent, so it is
		// expected to be looked up from PRODUCT by code.
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInvItem", "TAX_SEQ", taxId,
				"HD_PRODUCT_CODE1", "P10-A", "HD_REF_CODE1", "R1", "HD_REF_ITEM_ORDER_HIDDEN1", "1", "HD_QTY1", "3", "HD_UNIT_COST1", "12.5", "HD_TOTAL1", "37.5", "HD_NET_HIDDEN1", "12",
				"HD_PRODUCT_CODE2", "P10-B", "HD_REF_CODE2", "R2", "HD_REF_ITEM_ORDER_HIDDEN2", "2", "HD_QTY2", "2", "HD_UNIT_COST2", "4", "HD_TOTAL2", "8", "HD_NET_HIDDEN2", "4");
		List<Map<String, Object>> items = WebApp.query(
				"SELECT PRODUCT_NAME, QUANTITY, TOTAL_LC FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = ? ORDER BY PRODUCT_CODE", taxId);
		assertEquals(2, items.size());
		assertEquals("Desk", items.get(0).get("PRODUCT_NAME"));
		assertEquals(3, ((Number) items.get(0).get("QUANTITY")).intValue());
		assertEquals(37.5, ((Number) items.get(0).get("TOTAL_LC")).doubleValue(), 0);
		assertEquals("Chair", items.get(1).get("PRODUCT_NAME"));

		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInvPrice", "TAX_SEQ", taxId,
				"TOTAL", "45.5", "FAOCHARGE", "4.5", "TOTAL_BEF_VAT", "50", "VAT", "3.5", "GRAND_TOTAL", "53.5");
		assertEquals(53.5, ((Number) WebApp.query("SELECT GRAND_TOTAL FROM ERP_ONEWEB.TAX_INVOICE_PRICE WHERE TAX_ID = ?", taxId)
				.get(0).get("GRAND_TOTAL")).doubleValue(), 0);
		// The header lookup joins the customer and status tables, so both must hold matching rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID = 'P10-C1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_NAME) VALUES ('P10-C1', 'Somchai')");
		// Adds status O only when it is missing, so repeated runs do not fail on a duplicate key.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_DOCSTATUS (STATUS_ID, STATUS_DESC) SELECT 'O', 'Open' FROM DUAL "
				+ "WHERE NOT EXISTS (SELECT 1 FROM ERP_ONEWEB.M_DOCSTATUS WHERE STATUS_ID = 'O')");
		String header = WebApp.get("/GetTableDataServlet?functionName=getInterfaceHeader&TAX_INVOICE=" + taxId);
		// TAX_INV_DATE is sent as year-month-day and comes back day/month/year.
		assertTrue(header, header.contains("TAX_DATE:'30/03/2026'") && header.contains("CUSTOMER_NAME:'Somchai'") && header.contains("GRAND_TOTAL:'53.5'"));
		// editInvStatus closes the source invoice by setting its status to C.
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "editInvStatus", "INVOICE_NO", "P10-INV1");
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO = 'P10-INV1'").get(0).get("STATUS"));

		// Here the lowercase code "p10" still matches, so this search's product code filter
		// ignores case.
		String lines = WebApp.get("/ManageTaxSearchServlet?functionName=getCurrentMSSearch&INVOICE_ID=P10-INV1&PRODUCT_CODE=p10&PRODUCT_NAME=");
		assertTrue(lines, lines.contains("PRODUCT_CODE:'P10-A'") && lines.contains("PRODUCT_CODE:'P10-B'"));
	}

	@Test
	public void searchesListLinesWithoutAReferenceCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE WHERE TAX_ID = 'A16-T1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE (TAX_ID, INVOICE_NO) VALUES ('A16-T1', 'A16-INV1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('A16-T1', 1, 'P10-A', 'Desk', 3, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('A16-D1', 'P10-A', 'Desk', 1, 12.5)");

		String lines = WebApp.get("/ManageTaxSearchServlet?functionName=getCurrentMSSearch&INVOICE_ID=A16-INV1&PRODUCT_CODE=P10&PRODUCT_NAME=");
		// A line with no reference code is printed as a bare null, not as a quoted string.
		assertTrue(lines, lines.contains("PRODUCT_CODE:'P10-A'") && lines.contains("REF_CODE:null"));
		String dummies = WebApp.get("/ManageTaxSearchServlet?functionName=searchDummyProduct&PRODUCT_CODE=P10&PRODUCT_NAME=Desk");
		assertTrue(dummies, dummies.contains("PRODUCT_CODE:'P10-A'") && dummies.contains("REF_CODE:null"));
	}

	@Test
	public void keepsTheUnitAndNetCostsApartAndMergesALineOfTheSameCost() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T2'");

		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInvItem", "TAX_SEQ", "A16-T2",
				"HD_PRODUCT_CODE1", "P10-A", "HD_QTY1", "3", "HD_UNIT_COST1", "12.5", "HD_TOTAL1", "37.5", "HD_NET_HIDDEN1", "11");
		Map<String, Object> line = WebApp.query("SELECT UNIT_COST, NET_UNIT_COST FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T2'").get(0);
		// The unit cost and the net cost arrive in separate fields and must be stored in separate
		// columns.
		assertEquals(12.5, ((Number) line.get("UNIT_COST")).doubleValue(), 0);
		assertEquals(11, ((Number) line.get("NET_UNIT_COST")).doubleValue(), 0);
		// The dummy line has the same product and cost, so it is added to the existing line: 37.5
		// + 12.5 = 50 in one row.
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDummyDataToTaxInvItem", "TAX_SEQ", "A16-T2",
				"HD_PRODUCT_CODE1", "P10-A", "HD_QTY1", "1", "HD_UNIT_COST1", "12.5", "HD_TOTAL1", "12.5", "HD_NET_HIDDEN1", "11");
		List<Map<String, Object>> items = WebApp.query("SELECT QUANTITY, TOTAL_LC FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T2'");
		assertEquals(1, items.size());
		assertEquals(50, ((Number) items.get(0).get("TOTAL_LC")).doubleValue(), 0);
	}

	@Test
	public void aTaxInvoiceWithoutCostMarginIsNotSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE WHERE INVOICE_NO = 'P10-INV9'");

		// fail throws an AssertionError too, so the message check below is what tells the
		// servlet's HTTP 500 apart from a request that wrongly succeeded.
		try {
			WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInv", "INVOICE_NO", "P10-INV9",
					"MANAGE_DATE", "2026-03-31", "TAX_INV_DATE", "2026-03-30", "CUSTOMER_ID", "P10-C1", "COST_MARGIN", "");
			fail("a failed save answers an error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
		// The failed save must leave no header behind.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.TAX_INVOICE WHERE INVOICE_NO = 'P10-INV9'").size());
	}

	@Test
	public void aTaxInvoiceLineThatCannotBeSavedAnswersAnError() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T3'");
		// two products under one code: the line's product name can't be looked up
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-C1', 'P10-C', 'Lamp'), ('P10-C2', 'P10-C', 'Lamp')");

		try {
			WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToTaxInvItem", "TAX_SEQ", "A16-T3",
					"HD_PRODUCT_CODE1", "P10-C", "HD_QTY1", "1", "HD_UNIT_COST1", "9", "HD_TOTAL1", "9", "HD_NET_HIDDEN1", "9");
			fail("a line not saved answers an error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
		// The failure must leave no partial line.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'A16-T3'").size());
	}

	@Test
	public void aProductNameWithAnApostropheIsListedEscaped() throws Exception {
		// The doubled quote is the SQL way to store one apostrophe.
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, PRODUCT_NAME, QUANTITY, UNIT_COST) VALUES ('P10-D3', 'P10-K', 'Kid''s chair', 1, 5)");

		String found = WebApp.get("/ManageTaxSearchServlet?functionName=searchDummyProduct&PRODUCT_CODE=P10-K&PRODUCT_NAME=Kid");
		// The reply escapes the apostrophe with a backslash so that the quoted string stays well
		// formed.
		assertTrue(found, found.contains("PRODUCT_NAME:'Kid\\'s chair'"));
	}

	@Test
	public void dummyStockOfTheSameProductAndCostIsAddedToTheExistingLine() throws Exception {

		// The two posts carry the same product and unit cost, so the second adds to the first row:
		// quantity 2 + 3 = 5 and total 25 + 37.5 = 62.5. The name Desk is filled in from PRODUCT.
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToStockDumItem", "INVOICE_NO", "P10-INV1",
				"HDD_PRODUCT_CODE1", "P10-A", "HDD_QTY1", "2", "HDD_UNIT_COST1", "12.5", "HDD_TOTAL1", "25");
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDataToStockDumItem", "INVOICE_NO", "P10-INV1",
				"HDD_PRODUCT_CODE1", "P10-A", "HDD_QTY1", "3", "HDD_UNIT_COST1", "12.5", "HDD_TOTAL1", "37.5");

		List<Map<String, Object>> rows = WebApp.query("SELECT DUMMY_ID, QUANTITY, TOTAL_LC, PRODUCT_NAME FROM ERP_ONEWEB.STOCK_DUMMY_ITEM");
		assertEquals(1, rows.size());
		assertEquals(5, ((Number) rows.get(0).get("QUANTITY")).intValue());
		assertEquals(62.5, ((Number) rows.get(0).get("TOTAL_LC")).doubleValue(), 0);
		assertEquals("Desk", rows.get(0).get("PRODUCT_NAME"));
	}

	@Test
	public void editsTheHeaderAndLinesAndDeletesTheLinesLeftOut() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE WHERE TAX_ID = 'P10-T1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'P10-T1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE (TAX_ID, INVOICE_NO, REF_NO, COST_MARGIN) VALUES ('P10-T1', 'P10-INV1', 'OLD', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('P10-T1', 1, 'P10-A', 3, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('P10-T1', 2, 'P10-B', 2, 4)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('P10-D1', 'P10-A', 1, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_DUMMY_ITEM (DUMMY_ID, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('P10-D2', 'P10-B', 4, 4)");

		// The header is found by TAX_INVOICE; REF_NO and COST_MARGIN replace the seeded OLD and 1.
		WebApp.post("/ManageTaxEditDataServlet", "functionName", "editManageTaxDataToTaxInv", "TAX_INVOICE", "P10-T1", "REF_NO", "SO-9", "COST_MARGIN", "7");
		Map<String, Object> header = WebApp.query("SELECT REF_NO, COST_MARGIN FROM ERP_ONEWEB.TAX_INVOICE WHERE TAX_ID = 'P10-T1'").get(0);
		assertEquals("SO-9", header.get("REF_NO"));
		assertEquals(7, ((Number) header.get("COST_MARGIN")).intValue());
		// The line to edit is picked by its ITEM_ORDER, sent as HD_ITEM_ORDER1.
		WebApp.post("/ManageTaxEditDataServlet", "functionName", "editManageTaxDataToTaxInvItem", "TAX_INVOICE", "P10-T1",
				"HD_ITEM_ORDER1", "1", "HD_QTY1", "2", "HD_UNIT_COST1", "12.5", "HD_TOTAL1", "25");
		assertEquals(2, ((Number) WebApp.query("SELECT QUANTITY FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'P10-T1' AND ITEM_ORDER = 1")
				.get(0).get("QUANTITY")).intValue());
		// Dummy stock is picked by DUMMY_ID alone, with no tax id.
		WebApp.post("/ManageTaxEditDataServlet", "functionName", "editManageTaxDataToStockDumItem", "HDD_DUMMY_ID1", "P10-D2", "HDD_QTY1", "6", "HDD_TOTAL1", "24");
		assertEquals(6, ((Number) WebApp.query("SELECT QUANTITY FROM ERP_ONEWEB.STOCK_DUMMY_ITEM WHERE DUMMY_ID = 'P10-D2'").get(0).get("QUANTITY")).intValue());

		// The orders listed are the ones kept. Listing only order 2 deletes order 1.
		WebApp.post("/ManageTaxDeleteDataServlet", "functionName", "deleteManageTaxDataFromTaxInvItem", "TAX_INVOICE", "P10-T1", "HD_ITEM_ORDER1", "2");
		List<Map<String, Object>> left = WebApp.query("SELECT ITEM_ORDER FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'P10-T1'");
		assertEquals(1, left.size());
		assertEquals(2, ((Number) left.get(0).get("ITEM_ORDER")).intValue());
		// The same rule holds for dummy stock: listing P10-D1 keeps it and deletes P10-D2.
		WebApp.post("/ManageTaxDeleteDataServlet", "functionName", "deleteManageTaxDataFromStockDumItem", "HDD_DUMMY_ID1", "P10-D1");
		List<Map<String, Object>> dummies = WebApp.query("SELECT DUMMY_ID FROM ERP_ONEWEB.STOCK_DUMMY_ITEM");
		assertEquals(1, dummies.size());
		assertEquals("P10-D1", dummies.get(0).get("DUMMY_ID"));
	}

	@Test
	public void movesDummyStockIntoTheTaxInvoiceAndRewritesItsPrice() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'P10-T2'");
		WebApp.update("DELETE FROM ERP_ONEWEB.TAX_INVOICE_PRICE WHERE TAX_ID = 'P10-T2'");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_ITEM (TAX_ID, ITEM_ORDER, PRODUCT_CODE, QUANTITY, UNIT_COST) VALUES ('P10-T2', 1, 'P10-A', 3, 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TAX_INVOICE_PRICE (TAX_ID, GRAND_TOTAL) VALUES ('P10-T2', 37.5)");

		// a line of the same product and cost adds to it, another becomes a new line, one without its net cost is left out
		WebApp.post("/ManageTaxSaveDataServlet", "functionName", "saveManageTaxDummyDataToTaxInvItem", "TAX_SEQ", "P10-T2",
				"HD_PRODUCT_CODE1", "P10-A", "HD_QTY1", "2", "HD_UNIT_COST1", "12.5", "HD_TOTAL1", "25", "HD_NET_HIDDEN1", "12.5",
				"HD_PRODUCT_CODE2", "P10-B", "HD_QTY2", "1", "HD_UNIT_COST2", "4", "HD_TOTAL2", "4", "HD_NET_HIDDEN2", "4",
				"HD_PRODUCT_CODE3", "P10-C", "HD_QTY3", "1", "HD_UNIT_COST3", "9", "HD_TOTAL3", "9");
		List<Map<String, Object>> items = WebApp.query(
				"SELECT PRODUCT_CODE, PRODUCT_NAME, QUANTITY, TOTAL_LC FROM ERP_ONEWEB.TAX_INVOICE_ITEM WHERE TAX_ID = 'P10-T2' ORDER BY PRODUCT_CODE");
		// P10-A merges to 3 + 2 = 5 with a total of 37.5 + 25 = 62.5. P10-B becomes a new line
		// named from PRODUCT. P10-C has no HD_NET_HIDDEN3 and is left out, which makes two rows.
		assertEquals(2, items.size());
		assertEquals(5, ((Number) items.get(0).get("QUANTITY")).intValue());
		assertEquals(62.5, ((Number) items.get(0).get("TOTAL_LC")).doubleValue(), 0);
		assertEquals("Chair", items.get(1).get("PRODUCT_NAME"));

		// The FAOCHARGE field is stored in the FREIGHT_PRICE column.
		WebApp.post("/ManageTaxEditDataServlet", "functionName", "editManageTaxDataToTaxInvPrice", "TAX_INVOICE", "P10-T2",
				"TOTAL", "66.5", "FAOCHARGE", "3.5", "TOTAL_BEF_VAT", "70", "VAT", "4.9", "GRAND_TOTAL", "74.9");
		Map<String, Object> price = WebApp.query("SELECT FREIGHT_PRICE, GRAND_TOTAL FROM ERP_ONEWEB.TAX_INVOICE_PRICE WHERE TAX_ID = 'P10-T2'").get(0);
		assertEquals(3.5, ((Number) price.get("FREIGHT_PRICE")).doubleValue(), 0);
		assertEquals(74.9, ((Number) price.get("GRAND_TOTAL")).doubleValue(), 0);
	}

	@Test
	public void keepsTheChosenTaxInvoiceInTheSession() throws Exception {
		// getTaxInvoice echoes the id it is given.
		assertEquals("P10-T7", WebApp.get("/ManageTaxSessionServlet?functionName=getTaxInvoice&TAX_INVOICE=P10-T7"));
		// The edit web action stores its param1 as the chosen tax invoice, and getTaxInvoiceForJSP
		// reads it back from the same session.
		WebApp.get("/webaction?action=com.veldenia.managetax.view.webaction.LoadEditWebAction&param1=P10-T8");
		assertEquals("P10-T8", WebApp.get("/ManageTaxSessionServlet?functionName=getTaxInvoiceForJSP"));
		// An empty function name gives an empty reply.
		assertEquals("", WebApp.get("/ManageTaxSessionServlet?functionName="));
	}
}
