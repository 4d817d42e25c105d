/*
 * Tests of the "/SaleorderServlet" endpoint, which picks its work by the functionName parameter.
 * CheckDOOpen answers "Y" or "N" for one item, CancleSaleOrder closes an order and its items, and
 * refreshUpdateQty rewrites item rows held in a page form stored in the web session. The order
 * helper rebuilds an open order and delivery, so every test starts from the same state.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Sale orders (SaleorderServlet): an item on an open delivery, cancelling, and the page's items refreshed with the
 * quantities purchased and in stock that other pages have changed since. */
public class SaleorderServletTest {

	/**
	 * Deletes by order number and delivery id, then inserts the order and items 1 and 2 with
	 * status 'O'. It also links the delivery to the order, inserts the delivery with status 'O',
	 * and adds one delivery item for item 1 with a pickup quantity of 2. Item 2 gets no delivery
	 * item.
	 */
	private static void order(String so, String delivery) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ORDER WHERE DELIVERY_ID = ?", delivery);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = ?", delivery);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = ?", delivery);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, STATUS) VALUES (?, 'O')", so);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, STATUS) VALUES (?, 1, 'O'), (?, 2, 'O')", so, so);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ORDER (DELIVERY_ID, SALE_ORDER_NO) VALUES (?, ?)", delivery, so);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_ORDER (DELIVERY_ID, STATUS) VALUES (?, 'O')", delivery);
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, REF_ITEM_ORDER, PICKUP_QTY_AMT) VALUES (?, 1, 2)", delivery);
	}

	@Test
	public void anItemPickedOnAnOpenDeliveryIsReportedAndCancellingClosesTheOrder() throws Exception {
		order("P9SO10", "P9DO1");

		// trim() drops whitespace around the servlet's text reply. Item 1 is on the open delivery
		// and item 2 is not.
		assertEquals("Y", WebApp.post("/SaleorderServlet", "functionName", "CheckDOOpen", "Saleorder", "P9SO10", "Itemorder", "1").trim());
		assertEquals("N", WebApp.post("/SaleorderServlet", "functionName", "CheckDOOpen", "Saleorder", "P9SO10", "Itemorder", "2").trim());
		WebApp.post("/SaleorderServlet", "functionName", "CancleSaleOrder", "Saleorder", "P9SO10");

		// After cancelling, the header and both items are expected to carry status 'C'.
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO10'").get(0).get("STATUS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO10' AND STATUS = 'C'").size());
	}

	@Test
	public void cancellingAnotherOrderLeavesThisOneOpen() throws Exception {
		order("P9SO11", "P9DO2");

		// P9SO99 is never inserted, and cancelling it must leave P9SO11 open.
		WebApp.post("/SaleorderServlet", "functionName", "CancleSaleOrder", "Saleorder", "P9SO99");

		assertEquals("O", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO11'").get(0).get("STATUS"));
	}

	@Test
	public void thePagesItemsTakeTheCurrentPurchasedAndStockQuantities() throws Exception {
		// Reuses the order of the previous test; order deletes before inserting, so the two tests
		// may run in either order.
		order("P9SO11", "P9DO2");
		// Item 1 gets purchased 2 and in stock 5, and item 2 gets 3 and 6 (ITEM_ORDER + 1 and +
		// 4). The session form does not hold these values yet.
		WebApp.update("UPDATE ERP_ONEWEB.SALE_ORDER_ITEM SET PURCHASE_QUANTITY = ITEM_ORDER + 1, INSTOCK_QUANTITY = ITEM_ORDER + 4"
				+ " WHERE SALE_ORDER_NO = 'P9SO11'");
		// Posting two ITEM_ORDER values under the row.MD1121054248.SALE_ORDER_ITEM prefix is
		// expected to leave two item rows in the session form MD1121054248_session, read below.
		WebApp.post("/eaf", "className", "com.veldenia.ERP.ERPServiceServlet", "functionName", "none",
				"row.MD1121054248.SALE_ORDER_ITEM.ITEM_ORDER", "1", "row.MD1121054248.SALE_ORDER_ITEM.ITEM_ORDER", "2");

		WebApp.post("/SaleorderServlet", "functionName", "refreshUpdateQty", "saleOrderNO", "P9SO11");

		Object form = WebSession.get("MD1121054248_session");
		// The form's type is not imported here, so getStoreActionList is called by reflection.
		List<?> rows = (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form);
		// Each row is expected as an INSERT of SALE_ORDER_ITEM that holds its ITEM_ORDER and the
		// quantities now in the table.
		assertEquals("[{INSERT={SALE_ORDER_ITEM={ITEM_ORDER=1, INSTOCK_QUANTITY=5, PURCHASE_QUANTITY=2}}},"
				+ " {INSERT={SALE_ORDER_ITEM={ITEM_ORDER=2, INSTOCK_QUANTITY=6, PURCHASE_QUANTITY=3}}}]", rows.toString());
	}
}
