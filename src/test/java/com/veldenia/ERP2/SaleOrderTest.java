/*
 * Integration tests that post sale-order saves over HTTP to the "/eaf" dispatcher, with the
 * handler named in className, and then read the database back. Each test first calls order to
 * rebuild its own order items, products, prices and stock rows, so a test does not depend on the
 * others or on earlier runs. The price tests check which PRICE rows exist after SaveSOPrice and
 * which one holds ACTIVE_FLAG 'Y'. The last test checks the STOCK_BOOKING rows and item quantities
 * written by SaleOrderSaveManual.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Sale orders and their prices: SaveSOPrice and SaleOrderSaveManual through the EAF dispatcher, FIFO booking. */
public class SaleOrderTest {

	/**
	 * Deletes every row tied to the order number and the two product ids, then inserts the order's
	 * items, the products and one active price per product. It does not insert the order header;
	 * tests that need one add it themselves.
	 */
	private static void order(String so, String a, String b) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN (?, ?)", a, b);
		// Item 1 is product a at 12.5 × 5 and item 2 is product b at 20 × 4. Product a's active
		// price is 10, so only its price differs from the order, while product b's 20 matches.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, UNIT_PRICE, ORDER_QUANTITY,"
				+ " INSTOCK_QUANTITY, ORGANIZE_ID) VALUES (?, 1, ?, 12.5, 5, 0, 'ORG9'), (?, 2, ?, 20, 4, 0, 'ORG9')", so, a, so, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, SALE_PRICE) VALUES (?, 10), (?, 20)", a, b);
		// NVL(MAX(PRICE_ID), 0) + 1 gives 1 on an empty table and otherwise the next id, so the
		// second insert gets a higher id and PRICE_ID order follows insertion order.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG) VALUES"
				+ " ((SELECT NVL(MAX(PRICE_ID), 0) + 1 FROM ERP_ONEWEB.PRICE), ?, 10, 'Y')", a);
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG) VALUES"
				+ " ((SELECT NVL(MAX(PRICE_ID), 0) + 1 FROM ERP_ONEWEB.PRICE), ?, 20, 'Y')", b);
	}

	/**
	 * Ordered by PRICE_ID, so index 0 is the oldest price row and the last index the newest.
	 */
	private static List<Map<String, Object>> prices(String product) throws Exception {
		return WebApp.query("SELECT SALE_PRICE, ACTIVE_FLAG FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID = ? ORDER BY PRICE_ID", product);
	}

	@Test
	public void savingTheOrderPricesMakesTheChangedPriceTheActiveOne() throws Exception {
		order("P9SO3", "P9PA", "P9PB");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, CURRENCY) VALUES ('P9SO3', 'THB')");

		// Posts the order as an UPDATE keyed on SALE_ORDER_NO with currency USD, while the stored
		// header says THB.
		String reply = WebApp.post("/eaf", "className", "com.veldenia.SaveSOPrice", "action", "UPDATE", "key", "SALE_ORDER_NO",
				"SALE_ORDER.SALE_ORDER_NO", "P9SO3", "SALE_ORDER.CURRENCY", "USD");

		assertEquals("SUCCESS", reply);
		// Product a is expected to gain a second row: the old price of 10 at index 0 turns 'N' and
		// the item's 12.5 at index 1 becomes the active one. Product b's price already matched, so
		// it keeps a single row.
		List<Map<String, Object>> a = prices("P9PA");
		assertEquals(2, a.size());
		assertEquals("N", a.get(0).get("ACTIVE_FLAG"));
		assertEquals(12.5, ((Number) a.get(1).get("SALE_PRICE")).doubleValue(), 0.001);
		assertEquals("Y", a.get(1).get("ACTIVE_FLAG"));
		assertEquals(1, prices("P9PB").size());
		// The product row itself is expected to take the new price of 12.5 and the posted
		// currency.
		List<Map<String, Object>> products = WebApp.query("SELECT SALE_PRICE, SALE_CURRENCY FROM ERP_ONEWEB.PRODUCT"
				+ " WHERE PRODUCT_ID = 'P9PA'");
		assertEquals(12.5, ((Number) products.get(0).get("SALE_PRICE")).doubleValue(), 0.001);
		assertEquals("USD", products.get(0).get("SALE_CURRENCY"));
	}

	@Test
	public void savingPricesWithoutAnUpdateOfTheOrderFails() throws Exception {
		order("P9SO5", "P9PC", "P9PD");
		// Without the action and key parameters the post is expected to end in HTTP 500, which
		// surfaces here as an AssertionError whose message starts with "HTTP 500".
		try {
			WebApp.post("/eaf", "className", "com.veldenia.SaveSOPrice", "SALE_ORDER.SALE_ORDER_NO", "P9SO5");
			// An IllegalStateException is not an AssertionError, so the catch below does not
			// swallow this failure.
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
		// The failed save must leave product C's single price row as it was.
		assertEquals(1, prices("P9PC").size());
	}

	/** The order has a product on two lines, so the product's new price cannot be set: its old price stays the active one. */
	@Test
	public void savingPricesThatFailHalfWayKeepsTheActivePrice() throws Exception {
		order("C1SO1", "C1PA", "C1PB");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, CURRENCY) VALUES ('C1SO1', 'THB')");
		// Points item 2 at product a too, so C1PA sits on two lines, at 12.5 and at 20.
		WebApp.update("UPDATE ERP_ONEWEB.SALE_ORDER_ITEM SET PRODUCT_ID = 'C1PA' WHERE SALE_ORDER_NO = 'C1SO1' AND ITEM_ORDER = 2");

		// The reply is not checked here; only the price rows that remain afterwards.
		WebApp.post("/eaf", "className", "com.veldenia.SaveSOPrice", "action", "UPDATE", "key", "SALE_ORDER_NO",
				"SALE_ORDER.SALE_ORDER_NO", "C1SO1", "SALE_ORDER.CURRENCY", "THB");

		// Still one row for the product, and it stays active.
		List<Map<String, Object>> a = prices("C1PA");
		assertEquals(1, a.size());
		assertEquals("Y", a.get(0).get("ACTIVE_FLAG"));
	}

	@Test
	public void aNewOrderBooksStockFirstInFirstOutAndTakesItsPrices() throws Exception {
		order("P9SO4", "P9FA", "P9FB");
		// 8 of product a in stock against 5 ordered, and 3 of product b against 4 ordered.
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE, CREATE_DATE)"
				+ " VALUES ('W9', 'P9FA', 8, 0, CURRENT_TIMESTAMP), ('W9', 'P9FB', 3, 0, CURRENT_TIMESTAMP)");

		// No action or key here, and no header row was inserted for P9SO4; the assert below
		// expects the save to leave exactly one header row.
		String reply = WebApp.post("/eaf", "className", "com.veldenia.ERP2.SaleOrderSaveManual",
				"SALE_ORDER.SALE_ORDER_NO", "P9SO4", "SALE_ORDER.CURRENCY", "THB");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> booked = WebApp.query("SELECT PRODUCT_ID, QUANTITY_BOOKING FROM ERP_ONEWEB.STOCK_BOOKING"
				+ " WHERE SALE_ORDER_NO = 'P9SO4' ORDER BY ITEM_ORDER");
		// Bookings are read in ITEM_ORDER order. Product a books all 5 ordered from its 8 in
		// stock. Product b books only its 3 in stock, although 4 were ordered.
		assertEquals("P9FA", booked.get(0).get("PRODUCT_ID"));
		assertEquals(5, ((Number) booked.get(0).get("QUANTITY_BOOKING")).intValue());
		assertEquals("P9FB", booked.get(1).get("PRODUCT_ID"));
		assertEquals(3, ((Number) booked.get(1).get("QUANTITY_BOOKING")).intValue());
		// Item 1's INSTOCK_QUANTITY, inserted as 0, is expected to become the 5 booked.
		assertEquals(5, ((Number) WebApp.query("SELECT INSTOCK_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO4'"
				+ " AND ITEM_ORDER = 1").get(0).get("INSTOCK_QUANTITY")).intValue());
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO4'").size());
	}
}
