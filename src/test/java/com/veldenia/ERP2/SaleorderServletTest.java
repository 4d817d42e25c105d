package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class SaleorderServletTest {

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

		assertEquals("Y", WebApp.post("/SaleorderServlet", "functionName", "CheckDOOpen", "Saleorder", "P9SO10", "Itemorder", "1").trim());
		assertEquals("N", WebApp.post("/SaleorderServlet", "functionName", "CheckDOOpen", "Saleorder", "P9SO10", "Itemorder", "2").trim());
		WebApp.post("/SaleorderServlet", "functionName", "CancleSaleOrder", "Saleorder", "P9SO10");

		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO10'").get(0).get("STATUS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO10' AND STATUS = 'C'").size());
	}

	@Test
	public void cancellingAnotherOrderLeavesThisOneOpen() throws Exception {
		order("P9SO11", "P9DO2");

		WebApp.post("/SaleorderServlet", "functionName", "CancleSaleOrder", "Saleorder", "P9SO99");

		assertEquals("O", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO11'").get(0).get("STATUS"));
	}
}
