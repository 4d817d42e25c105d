/*
 * Checks DeliveryServlet on a delivery order of two picked sale order items. SaleorderFromDO lists
 * its sale orders, DeliveryOrderUpdate ships the picked quantities, and CancleDeliveryOrder only
 * changes statuses. The delivery helper seeds the delivery, its sale order link, the bookings, the
 * reserved stock and the sale order items so that all agree before the call.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class DeliveryServletTest {

	/**
	 * Product a has 2 picked out of 5 booked, with stock 5 of which 5 are reserved. Product b has
	 * 1 picked out of 3 booked, with stock 3 of which 3 are reserved. Every delivery row starts at
	 * status O.
	 */
	private static void delivery(String d, String so, String a, String b) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = ?", d);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = ?", d);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ORDER WHERE DELIVERY_ID = ?", d);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, SALE_ORDER_NO, REF_ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE,"
				+ " PICKUP_QTY_AMT, STATUS) VALUES (?, ?, 1, ?, 'W9', 2, 'O'), (?, ?, 2, ?, 'W9', 1, 'O')", d, so, a, d, so, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_ORDER (DELIVERY_ID, STATUS) VALUES (?, 'O')", d);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ORDER (DELIVERY_ID, SALE_ORDER_NO) VALUES (?, ?)", d, so);
		// Each insert takes the current highest BOOKING_ID plus one, with NVL giving 1 on an empty
		// table.
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), ?, 1, ?, 'W9', 5, 0)", so, a);
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), ?, 2, ?, 'W9', 3, 0)", so, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE) VALUES ('W9', ?, 5, 5),"
				+ " ('W9', ?, 3, 3)", a, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, ORDER_QUANTITY, INSTOCK_QUANTITY,"
				+ " DELIVER_QUANTITY) VALUES (?, 1, ?, 5, 5, 0), (?, 2, ?, 3, 3, 0)", so, a, so, b);
	}

	@Test
	public void deliveringThePickedItemsTakesThemOffStockAndOffTheBookings() throws Exception {
		delivery("P9DO3", "P9SO12", "P9VA", "P9VB");

		// The reply is each sale order number followed by a bar, here just one.
		assertEquals("P9SO12|", WebApp.post("/DeliveryServlet", "functionName", "SaleorderFromDO", "DeliveryID", "P9DO3").trim());
		WebApp.post("/DeliveryServlet", "functionName", "DeliveryOrderUpdate", "DeliveryID", "P9DO3");

		List<Map<String, Object>> stock = WebApp.query("SELECT QUANTITY_AMT, QTY_RESERVE FROM ERP_ONEWEB.INVENTORY_CONTROL"
				+ " WHERE PRODUCT_ID IN ('P9VA', 'P9VB') ORDER BY PRODUCT_ID");
		// Trace: product a loses the 2 picked, so stock goes 5 to 3 and reserve goes 5 to 3.
		// Product b's stock goes 3 to 2. Item 1 shows 2 delivered, and item 2's in-stock quantity
		// falls 3 to 2.
		assertEquals(3, ((Number) stock.get(0).get("QUANTITY_AMT")).intValue());
		assertEquals(3, ((Number) stock.get(0).get("QTY_RESERVE")).intValue());
		assertEquals(2, ((Number) stock.get(1).get("QUANTITY_AMT")).intValue());
		List<Map<String, Object>> items = WebApp.query("SELECT DELIVER_QUANTITY, INSTOCK_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM"
				+ " WHERE SALE_ORDER_NO = 'P9SO12' ORDER BY ITEM_ORDER");
		assertEquals(2, ((Number) items.get(0).get("DELIVER_QUANTITY")).intValue());
		assertEquals(2, ((Number) items.get(1).get("INSTOCK_QUANTITY")).intValue());
		// A delivered order ends at status C.
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = 'P9DO3'").get(0).get("STATUS"));
	}

	@Test
	public void aCancelledDeliveryTakesNothingOffStock() throws Exception {
		delivery("P9DO4", "P9SO13", "P9VC", "P9VD");

		WebApp.post("/DeliveryServlet", "functionName", "CancleDeliveryOrder", "DeliveryID", "P9DO4");

		// Cancelling marks the order and both its items CA, and leaves product c's stock at 5.
		assertEquals("CA", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = 'P9DO4'").get(0).get("STATUS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = 'P9DO4' AND STATUS = 'CA'").size());
		assertEquals(5, ((Number) WebApp.query("SELECT QUANTITY_AMT FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9VC'")
				.get(0).get("QUANTITY_AMT")).intValue());
	}
}
