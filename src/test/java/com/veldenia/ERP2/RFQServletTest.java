/*
 * Drives RFQServlet by functionName. GenRFQ makes an RFQ for a named supplier, GenRFQNew makes
 * RFQs from pending supplier quotes, GenRFQExisting adds pending quotes to an open RFQ, and
 * getSupplierDiscount and getVat return small JSON objects. The str parameter packs the quotation
 * and version before '-', and after it either a supplier with item orders or pending ids, all
 * split by '|'. Each test rebuilds its quotation with quotation(), optionally adds a second
 * version, then reads RFQ and RFQ_ITEM back.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class RFQServletTest {

	/**
	 * RFQ items are deleted before their headers because the subquery finds them through
	 * RFQ.QUOTATION_NO; in the reverse order the headers would be gone and the items left behind.
	 * Version 1 is then seeded with P9RFA (quantity 2) and P9RFB (quantity 3), both with P9S1 as
	 * priority-1 supplier.
	 */
	private static void quotation(String q) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO IN (SELECT RFQ_NO FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = ?)", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = ?", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = ?", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = ?", q);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, BRANCH_ID, CURRENCY, EXCHANGE_RATE, ORGANIZE_ID)"
				+ " VALUES (?, 1, 'B9', 'THB', 1, 'ORG9')", q);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION_ITEM (QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID, PRODUCT_NAME, QUANTITY, ORGANIZE_ID)"
				+ " VALUES (?, 1, 1, 'P9RFA', 'Alpha', 2, 'ORG9'), (?, 1, 2, 'P9RFB', 'Beta', 3, 'ORG9')", q, q);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID IN ('P9RFA', 'P9RFB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P9RFA', 'P9S1', 1), ('P9RFB', 'P9S1', 1)");
	}

	@Test
	public void makesOneRfqForTheSupplierWithTheChosenQuotationItems() throws Exception {
		quotation("P9Q1");

		// "P9Q1|1-P9S1|1|2" asks for quotation P9Q1, version 1, supplier P9S1, item orders 1 and
		// 2.
		WebApp.post("/RFQServlet", "functionName", "GenRFQ", "str", "P9Q1|1-P9S1|1|2");

		List<Map<String, Object>> rfq = WebApp.query("SELECT RFQ_NO, SUPPLIER_ID, STATUS FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = 'P9Q1'");
		// Exactly one RFQ is expected although two items were chosen, because both go to the one
		// supplier named.
		assertEquals(1, rfq.size());
		assertEquals("P9S1", rfq.get(0).get("SUPPLIER_ID"));
		assertEquals("O", rfq.get(0).get("STATUS"));
		// Ordered by REF_ITEM_ORDER, index 1 is the quotation's second item, P9RFB with its
		// quantity 3.
		List<Map<String, Object>> items = WebApp.query("SELECT PRODUCT_ID, QUANTITY, REF_ITEM_ORDER FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO = ?"
				+ " ORDER BY REF_ITEM_ORDER", rfq.get(0).get("RFQ_NO"));
		assertEquals(2, items.size());
		assertEquals("P9RFB", items.get(1).get("PRODUCT_ID"));
		assertEquals(3, ((Number) items.get(1).get("QUANTITY")).intValue());
	}

	/** The quotation's second version, with the same item orders at other quantities. */
	private static void secondVersion(String q) throws Exception {
		// Uses the same item orders as version 1 at quantities 5 and 6, so any row showing 2 or 3
		// would mean version 1 items were taken.
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, BRANCH_ID, CURRENCY, EXCHANGE_RATE, ORGANIZE_ID)"
				+ " VALUES (?, 2, 'B9', 'THB', 1, 'ORG9')", q);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION_ITEM (QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID, PRODUCT_NAME, QUANTITY, ORGANIZE_ID)"
				+ " VALUES (?, 2, 1, 'P9RFA', 'Alpha', 5, 'ORG9'), (?, 2, 2, 'P9RFB', 'Beta', 6, 'ORG9')", q, q);
	}

	/** An RFQ of a quotation's second version: one RFQ, with the items of that version only. */
	@Test
	public void anRfqOfTheSecondVersionTakesOnlyItsItems() throws Exception {
		quotation("G8Q1");
		secondVersion("G8Q1");

		WebApp.post("/RFQServlet", "functionName", "GenRFQ", "str", "G8Q1|2-P9S1|1|2");

		// COUNT(DISTINCT ...) OVER () repeats the number of RFQs of the quotation on every row, so
		// one query checks both the single RFQ and its two items.
		assertEquals("[{RFQS=1, PRODUCT_ID=P9RFA, Q=5}, {RFQS=1, PRODUCT_ID=P9RFB, Q=6}]", WebApp.query("SELECT COUNT(DISTINCT R.RFQ_NO) OVER () RFQS,"
				+ " I.PRODUCT_ID, CAST(I.QUANTITY AS INT) Q FROM ERP_ONEWEB.RFQ R JOIN ERP_ONEWEB.RFQ_ITEM I ON I.RFQ_NO = R.RFQ_NO"
				+ " WHERE R.QUOTATION_NO = 'G8Q1' ORDER BY I.PRODUCT_ID").toString());
	}

	@Test
	public void aRequestWithoutTheSupplierPartMakesNoRfq() throws Exception {
		quotation("P9Q2");

		// With no '-' part there is no supplier, and the expected result is no RFQ.
		WebApp.post("/RFQServlet", "functionName", "GenRFQ", "str", "P9Q2|1");

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = 'P9Q2'").size());
	}

	/** A supplier's discount (percent, none, when it has no setting) and a tax type's VAT (0 for an unknown one). */
	@Test
	public void theSuppliersDiscountAndTheVatOfATaxType() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_SETTING WHERE SUPPLIER_ID = 'P9SD'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_SETTING (SUPPLIER_ID, DISCOUNT, DISCOUNT_TYPE) VALUES ('P9SD', 3.5, 'LOCAL')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_VAT WHERE VAT_ID = 'P9V7'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_VAT (VAT_ID, VAT_RATE, VAT_DESC) VALUES ('P9V7', 7, 'VAT 7')");

		// Every value comes back as a JSON string, numbers included.
		assertEquals("{\"DISCOUNT\":\"3.5\",\"DISCOUNT_TYPE\":\"LOCAL\"}", WebApp.post("/RFQServlet", "functionName", "getSupplierDiscount",
				"SupplierID", "P9SD").trim());
		assertEquals("{\"DISCOUNT\":\"0\",\"DISCOUNT_TYPE\":\"PERCENT\"}", WebApp.post("/RFQServlet", "functionName", "getSupplierDiscount",
				"SupplierID", "P9SNONE").trim());
		assertEquals("{\"VAT_RATE\":\"7\",\"VAT_DESC\":\"VAT 7\"}", WebApp.post("/RFQServlet", "functionName", "getVat", "taxType", "P9V7").trim());
		assertEquals("{\"VAT_RATE\":\"0\",\"VAT_DESC\":\"\"}", WebApp.post("/RFQServlet", "functionName", "getVat", "taxType", "P9VX").trim());
	}

	/** Pending supplier quotes of a quotation: one RFQ for each product's first supplier, with its items. */
	@Test
	public void pendingQuotesMakeOneRfqPerFirstSupplier() throws Exception {
		quotation("P9Q3");
		// Moving P9RFB to supplier P9S2 gives the two pending items different first suppliers,
		// hence two RFQs.
		WebApp.update("UPDATE ERP_ONEWEB.PRODUCT_SUPPLER_PRICE SET SUPPLIER_ID = 'P9S2' WHERE PRODUCT_ID = 'P9RFB'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'P9Q3'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID)"
				+ " VALUES ('P9PD1', 'P9Q3', '1', '1', 'P9RFA'), ('P9PD2', 'P9Q3', '1', '2', 'P9RFB')");

		// After '-' come pending ids rather than a supplier. The suppliers follow
		// PRODUCT_SUPPLER_PRICE, as the P9S2 change above shows.
		WebApp.post("/RFQServlet", "functionName", "GenRFQNew", "str", "P9Q3|1-P9PD1|P9PD2");

		assertEquals("[{SUPPLIER_ID=P9S1, PRODUCT_ID=P9RFA}, {SUPPLIER_ID=P9S2, PRODUCT_ID=P9RFB}]", WebApp.query("SELECT R.SUPPLIER_ID,"
				+ " I.PRODUCT_ID FROM ERP_ONEWEB.RFQ R JOIN ERP_ONEWEB.RFQ_ITEM I ON I.RFQ_NO = R.RFQ_NO WHERE R.QUOTATION_NO = 'P9Q3'"
				+ " ORDER BY R.SUPPLIER_ID").toString());
	}

	/** A pending quote whose first supplier already has an open RFQ for the quotation joins that RFQ ("Y": one was found). */
	@Test
	public void aPendingQuoteJoinsItsSuppliersOpenRfq() throws Exception {
		quotation("P9Q4");
		// P9RQX is an open ('O') RFQ of P9S1, the priority-1 supplier of P9RFB.
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, QUOTATION_NO, QUOTATION_VERSION, SUPPLIER_ID, STATUS) VALUES ('P9RQX', 'P9Q4', '1', 'P9S1', 'O')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'P9Q4'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID)"
				+ " VALUES ('P9PD3', 'P9Q4', '1', '2', 'P9RFB')");

		assertEquals("Y", WebApp.post("/RFQServlet", "functionName", "GenRFQExisting", "str", "P9Q4|1-P9PD3").trim());

		// A single row shows that P9RFB went onto P9RQX and that no second RFQ was made.
		assertEquals("[{RFQ_NO=P9RQX, PRODUCT_ID=P9RFB}]", WebApp.query("SELECT R.RFQ_NO, I.PRODUCT_ID FROM ERP_ONEWEB.RFQ R"
				+ " JOIN ERP_ONEWEB.RFQ_ITEM I ON I.RFQ_NO = R.RFQ_NO WHERE R.QUOTATION_NO = 'P9Q4'").toString());
	}

	/** A pending quote of a quotation's second version makes one RFQ with its one item. */
	@Test
	public void aPendingQuoteOfTheSecondVersionMakesOneRfqItem() throws Exception {
		quotation("G8Q2");
		secondVersion("G8Q2");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'G8Q2'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID)"
				+ " VALUES ('G8PD2', 'G8Q2', '2', '1', 'P9RFA')");

		WebApp.post("/RFQServlet", "functionName", "GenRFQNew", "str", "G8Q2|2-G8PD2");

		// A quantity of 5 is version 2's; version 1 would give 2.
		assertEquals("[{SUPPLIER_ID=P9S1, PRODUCT_ID=P9RFA, Q=5}]", WebApp.query("SELECT R.SUPPLIER_ID, I.PRODUCT_ID, CAST(I.QUANTITY AS INT) Q"
				+ " FROM ERP_ONEWEB.RFQ R JOIN ERP_ONEWEB.RFQ_ITEM I ON I.RFQ_NO = R.RFQ_NO WHERE R.QUOTATION_NO = 'G8Q2'").toString());
	}

	/** A supplier whose only RFQ of the quotation is closed has no open RFQ to join ("N"), and nothing is added. */
	@Test
	public void aPendingQuoteJoinsNoClosedRfq() throws Exception {
		quotation("G8Q3");
		// quotation() already removed the other RFQs of G8Q3, so this is the supplier's only one.
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, QUOTATION_NO, QUOTATION_VERSION, SUPPLIER_ID, STATUS) VALUES ('G8RQC', 'G8Q3', '1', 'P9S1', 'C')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'G8Q3'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID)"
				+ " VALUES ('G8PD3', 'G8Q3', '1', '2', 'P9RFB')");

		assertEquals("N", WebApp.post("/RFQServlet", "functionName", "GenRFQExisting", "str", "G8Q3|1-G8PD3").trim());

		// Only the closed RFQ's items are checked here: G8RQC must have gained nothing.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO = 'G8RQC'").size());
	}

	/** Only the chosen pending quotes go on the RFQ and are flagged, a new one and then the open one. */
	@Test
	public void onlyTheChosenPendingQuotesGoOnTheRfq() throws Exception {
		quotation("S16Q1");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'S16Q1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID)"
				+ " VALUES ('S16PD1', 'S16Q1', '1', '1', 'P9RFA'), ('S16PD2', 'S16Q1', '1', '2', 'P9RFB')");
		// The items and flags queries are each run after a post.
		String items = "SELECT I.PRODUCT_ID FROM ERP_ONEWEB.RFQ R JOIN ERP_ONEWEB.RFQ_ITEM I ON I.RFQ_NO = R.RFQ_NO WHERE R.QUOTATION_NO = 'S16Q1'"
				+ " ORDER BY I.PRODUCT_ID";
		String flags = "SELECT PENDING_ID, GENERATE_FLAG FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'S16Q1' ORDER BY PENDING_ID";

		// Only S16PD1 is named, so S16PD2 is expected to stay off the RFQ with GENERATE_FLAG still
		// null.
		WebApp.post("/RFQServlet", "functionName", "GenRFQNew", "str", "S16Q1|1-S16PD1");

		assertEquals("[{PRODUCT_ID=P9RFA}]", WebApp.query(items).toString());
		assertEquals("[{PENDING_ID=S16PD1, GENERATE_FLAG=Y}, {PENDING_ID=S16PD2, GENERATE_FLAG=null}]", WebApp.query(flags).toString());

		// Both products share supplier P9S1, so S16PD2 joins the open RFQ the first post made
		// instead of starting a new one.
		assertEquals("Y", WebApp.post("/RFQServlet", "functionName", "GenRFQExisting", "str", "S16Q1|1-S16PD2").trim());

		assertEquals("[{PRODUCT_ID=P9RFA}, {PRODUCT_ID=P9RFB}]", WebApp.query(items).toString());
	}
}
