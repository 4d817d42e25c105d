/*
 * Checks that BookingServlet's InsertBooking books a sale order's items from INVENTORY_CONTROL,
 * numbering the bookings from a given id. It also checks that GenMaxBooking reports the highest
 * id. The order helper seeds two items and their stock in warehouse W9. The last two tests require
 * that a bad id or an item failing midway leaves no booking and no stock change, so all items must
 * be booked as one unit.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class BookingServletTest {

	/**
	 * Item 1 orders 5 of productA against a stock of 8, and item 2 orders 4 of productB against
	 * only 3. So one item can be filled in full and the other only in part.
	 */
	private static void order(String so, String productA, String productB) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN (?, ?)", productA, productB);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, COMPANY_ID, ORDER_QUANTITY, INSTOCK_QUANTITY)"
				+ " VALUES (?, 1, ?, 'C9', 5, 0), (?, 2, ?, 'C9', 4, 0)", so, productA, so, productB);
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE, CREATE_DATE)"
				+ " VALUES ('W9', ?, 8, 0, CURRENT_TIMESTAMP), ('W9', ?, 3, 0, CURRENT_TIMESTAMP)", productA, productB);
	}

	@Test
	public void booksWhatTheStockHoldsAndTakesItOffTheStock() throws Exception {
		order("P9SO1", "P9BKA", "P9BKB");

		WebApp.post("/BookingServlet", "functionName", "InsertBooking", "BeginBookID", "900", "SaleOrderID", "P9SO1");

		List<Map<String, Object>> booked = WebApp.query("SELECT BOOKING_ID, PRODUCT_ID, QUANTITY_BOOKING FROM ERP_ONEWEB.STOCK_BOOKING"
				+ " WHERE SALE_ORDER_NO = 'P9SO1' ORDER BY ITEM_ORDER");
		assertEquals(2, booked.size());
		// Trace: item 1 gets all 5, taking stock from 8 to 3. Item 2 gets the 3 held, taking stock
		// to 0 and its INSTOCK_QUANTITY to 3. Its booking id is 900 + 1 = 901.
		assertEquals(5, ((Number) booked.get(0).get("QUANTITY_BOOKING")).intValue());
		assertEquals(3, ((Number) booked.get(1).get("QUANTITY_BOOKING")).intValue());
		assertEquals(901, ((Number) booked.get(1).get("BOOKING_ID")).intValue());
		assertEquals(3, ((Number) WebApp.query("SELECT QUANTITY_AMT FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9BKA'")
				.get(0).get("QUANTITY_AMT")).intValue());
		assertEquals(0, ((Number) WebApp.query("SELECT QUANTITY_AMT FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9BKB'")
				.get(0).get("QUANTITY_AMT")).intValue());
		assertEquals(3, ((Number) WebApp.query("SELECT INSTOCK_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO1'"
				+ " AND ITEM_ORDER = 2").get(0).get("INSTOCK_QUANTITY")).intValue());
		// Other test data may hold higher booking ids, so only a lower bound of 901 is checked.
		assertEquals(true, Integer.parseInt(WebApp.post("/BookingServlet", "functionName", "GenMaxBooking").trim()) >= 901);
	}

	@Test
	public void aBookingIdThatIsNoNumberBooksNothing() throws Exception {
		order("P9SO2", "P9BKC", "P9BKD");

		try {
			// BeginBookID x must answer HTTP 500, with no booking row written.
			WebApp.post("/BookingServlet", "functionName", "InsertBooking", "BeginBookID", "x", "SaleOrderID", "P9SO2");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO2'").size());
	}

	@Test
	public void aBookingThatFailsHalfWayBooksNothing() throws Exception {
		order("P9SO3", "P9BKE", "P9BKF");
		// A null ordered quantity on item 2 makes the booking fail at the second item, after item
		// 1 could already have been booked.
		WebApp.update("UPDATE ERP_ONEWEB.SALE_ORDER_ITEM SET ORDER_QUANTITY = NULL WHERE SALE_ORDER_NO = 'P9SO3' AND ITEM_ORDER = 2");

		try {
			WebApp.post("/BookingServlet", "functionName", "InsertBooking", "BeginBookID", "910", "SaleOrderID", "P9SO3");
		} catch (AssertionError failed) {
			// the booking's failure may be answered with an error
		}

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO3'").size());
		// Product E's stock still at 8 shows that item 1's booking was undone too.
		assertEquals(8, ((Number) WebApp.query("SELECT QUANTITY_AMT FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9BKE'")
				.get(0).get("QUANTITY_AMT")).intValue());
	}
}
