/*
 * Before each test, rebuilds quotation P10Q1 version 1 with three items of quantity 10, 20 and 30.
 * P10-Q1 gets supplier SA and P10-Q2 gets SB, while P10-Q3 has none. SaveSupplierQuote gets
 * supplier|item order pairs and writes RFQ and RFQ_ITEM rows, read back by joining on RFQ_NO.
 * SupplierWebAction gets item orders and records items that have no supplier price in
 * SUPPLIER_QUOTE_ITEM_PENDING.
 */
package com.veldenia.supplier.view.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Supplier quotations: a request for quotation per supplier of the chosen items; items without a supplier wait as pending. */
public class SupplierQuoteTest {

	/**
	 * RFQ_ITEM rows are reached only through their RFQ's quotation number, so they are deleted
	 * through a subquery before RFQ itself.
	 */
	@Before
	public void quotationWithThreeItems() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'P10Q1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = 'P10Q1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID LIKE 'P10-Q%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO IN (SELECT RFQ_NO FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = 'P10Q1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = 'P10Q1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'P10Q1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, BRANCH_ID, CURRENCY, EXCHANGE_RATE) VALUES ('P10Q1', '1', 'BR1', 'THB', 1)");
		// Item i gets order i, product P10-Qi and quantity i*10, so item order 2 is P10-Q2 with
		// 20.
		for (int i = 1; i <= 3; i++) {
			WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION_ITEM (QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, ORGANIZE_ID, PRODUCT_ID, PRODUCT_NAME, QUANTITY) "
					+ "VALUES ('P10Q1', '1', ?, 'O1', ?, ?, ?)", i, "P10-Q" + i, "Item " + i, i * 10);
		}
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P10-Q1', 'SA', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P10-Q2', 'SB', 1)");
	}

	@Test
	public void makesOneRequestForQuotationPerSupplier() throws Exception {
		// The item value SA|1|SB|2 reads as pairs: SA for item order 1 and SB for item order 2.
		// saveFlag on comes back as session.saveFlag=Y.
		String reply = WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SaveSupplierQuote",
				"param1", "P10Q1|1-SA|1|SB|2", "qno", "P10Q1", "vno", "1", "item", "SA|1|SB|2", "saveFlag", "on");

		assertTrue(reply, reply.contains("session.saveFlag=Y"));
		List<Map<String, Object>> rfqs = WebApp.query("SELECT R.SUPPLIER_ID, I.PRODUCT_ID, I.QUANTITY FROM ERP_ONEWEB.RFQ R, ERP_ONEWEB.RFQ_ITEM I "
				+ "WHERE R.RFQ_NO = I.RFQ_NO AND R.QUOTATION_NO = 'P10Q1' ORDER BY R.SUPPLIER_ID");
		// Sorted by supplier, the first row is SA with P10-Q1, and the second is SB with the 20 of
		// item order 2.
		assertEquals(2, rfqs.size());
		assertEquals("SA", rfqs.get(0).get("SUPPLIER_ID"));
		assertEquals("P10-Q1", rfqs.get(0).get("PRODUCT_ID"));
		assertEquals("SB", rfqs.get(1).get("SUPPLIER_ID"));
		assertEquals(20, ((Number) rfqs.get(1).get("QUANTITY")).intValue());
	}

	@Test
	public void itemsChosenForOneSupplierShareOneRequestAndAnUncheckedSaveIsN() throws Exception {
		// Giving P10-Q3 supplier SA as well lets both chosen items go to the same supplier.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P10-Q3', 'SA', 1)");
		// With no saveFlag sent, the session flag is N. SA|1|SA|3 puts item orders 1 and 3 under
		// SA.
		String reply = WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SaveSupplierQuote",
				"param1", "P10Q1|1-SA|1|SA|3", "qno", "P10Q1", "vno", "1", "item", "SA|1|SA|3");

		assertTrue(reply, reply.contains("session.saveFlag=N"));
		// Comparing distinct RFQ numbers with joined rows shows one request that holds two items.
		List<Map<String, Object>> rfqs = WebApp.query("SELECT COUNT(DISTINCT R.RFQ_NO) N, COUNT(*) ITEMS, MIN(R.SUPPLIER_ID) S FROM ERP_ONEWEB.RFQ R, "
				+ "ERP_ONEWEB.RFQ_ITEM I WHERE R.RFQ_NO = I.RFQ_NO AND R.QUOTATION_NO = 'P10Q1'");
		assertEquals(1, ((Number) rfqs.get(0).get("N")).intValue());
		assertEquals(2, ((Number) rfqs.get(0).get("ITEMS")).intValue());
		assertEquals("SA", rfqs.get(0).get("S"));
	}

	@Test
	public void itemsWithoutASupplierWaitAsPendingOnce() throws Exception {
		// param1 comes back unchanged in session.STR1. Of items 1 and 3, only P10-Q3 lacks a
		// supplier price.
		String reply = WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SupplierWebAction", "param1", "P10Q1|1-X|1|3");
		assertTrue(reply, reply.contains("session.STR1=P10Q1|1-X|1|3"));
		// The identical second call must not add a second pending row for P10-Q3.
		WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SupplierWebAction", "param1", "P10Q1|1-X|1|3");

		List<Map<String, Object>> pending = WebApp.query("SELECT PRODUCT_ID, GENERATE_FLAG FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'P10Q1'");
		assertEquals(1, pending.size());
		assertEquals("P10-Q3", pending.get(0).get("PRODUCT_ID"));
		// The pending row carries GENERATE_FLAG N.
		assertEquals("N", pending.get(0).get("GENERATE_FLAG"));
	}

	/** Asked again with one more item without a supplier, the new item waits as pending too. */
	@Test
	public void aNewItemAskedWithOneAlreadyPendingWaitsToo() throws Exception {
		// Makes P10-Q3 pending on its own first.
		WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SupplierWebAction", "param1", "P10Q1|1-X|3");
		// Removing P10-Q2's price leaves it without a supplier for the next call.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'P10-Q2'");

		WebApp.post("/webaction", "action", "com.veldenia.supplier.view.webaction.SupplierWebAction", "param1", "P10Q1|1-X|2|3");

		// Matching the whole list's text checks both product ids and also that P10-Q3 was not
		// stored twice.
		assertEquals("[{PRODUCT_ID=P10-Q2}, {PRODUCT_ID=P10-Q3}]", WebApp.query("SELECT PRODUCT_ID FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING"
				+ " WHERE QUOTATION_NO = 'P10Q1' ORDER BY PRODUCT_ID").toString());
	}
}
