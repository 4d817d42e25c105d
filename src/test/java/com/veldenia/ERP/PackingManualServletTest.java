/*
 * Checks the manual packing servlet against one delivery held in the session: a scanned reference
 * code is matched to the delivery's item and its packing line, and the packed items are listed.
 * delivery() rewrites the rows and then stores the delivery ID in the session through the
 * dispatcher, so the servlet calls need no delivery parameter.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

public class PackingManualServletTest {

	private static void delivery(String delivery) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING WHERE DELIVERY_ID = ?", delivery);
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = ?", delivery);
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING_ITEM WHERE PACKING_ID IN ('P9PK1', 'P9PK2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9DA', 'P9DB')");
		// Packing line P9PK1 and sale item RC-A share item order 1, and P9PK2 and RC-B share item
		// order 2; only P9PK1 has a packed item.
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING (PACKING_ID, ORGANIZE_ID, PRODUCT_ID, PRODUCT_CODE, ITEM_ORDER, WAREHOUSE_CODE, DELIVERY_ID)"
				+ " VALUES ('P9PK1', 'ORG9', 'P9DA', 'DA', 1, 'W9', ?), ('P9PK2', 'ORG9', 'P9DB', 'DB', 2, 'W9', ?)", delivery, delivery);
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME) VALUES ('P9DA', 'Lamp'), ('P9DB', 'Cable')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, REF_ITEM_ORDER, WAREHOUSE_CODE, REF_CODE, PICKUP_QTY_AMT)"
				+ " VALUES (?, 1, 'W9', 'RC-A', 3), (?, 2, 'W9', 'RC-B', 5)", delivery, delivery);
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING_ITEM (PACKING_ID, PACKING_TYPE, PACKING_NO, ITEM_ORDER, ITEM_QTY_AMT)"
				+ " VALUES ('P9PK1', 'BOX', 'N1', 1, 3)");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.deliveryID", delivery);
	}

	@Test
	public void aScannedCodeFindsItsItemOfTheDeliveryAndThePackedItemsAreListed() throws Exception {
		delivery("P9D1");

		// RC-B leads to item 2, so the reply carries product P9DB, its pickup quantity of 5 and
		// packing line P9PK2.
		String reply = WebApp.post("/PackingManualServlet", "functionName", "checkProductAmt", "refCode", "RC-B");
		assertEquals("{\"ALL_VOLUME\":\"1\",\"DATA\":{\"PRODUCT_ID\":\"P9DB\",\"PRODUCT_CODE\":\"DB\",\"PRODUCT_NAME\":\"Cable\",\"REF_CODE\":\"RC-B\","
				+ "\"PICKUP_QTY_AMT\":\"5\",\"PACKING_ID\":\"P9PK2\",\"ORGANIZE_ID\":\"ORG9\"}}", reply.trim());
		reply = WebApp.post("/PackingManualServlet", "functionName", "getPackingItem");
		assertTrue(reply, reply.startsWith("[{\"PACKING_TYPE\":\"BOX\",\"PACKING_NO\":\"N1\",\"PRODUCT_CODE\":\"DA\""));
		assertTrue(reply, reply.contains("\"ITEM_QTY_AMT\":\"3\""));
	}

	@Test
	public void aCodeNotOnTheDeliveryFindsNothing() throws Exception {
		delivery("P9D2");

		// With no match, the reply holds a zero count and no DATA key.
		assertEquals("{\"ALL_VOLUME\":\"0\"}", WebApp.post("/PackingManualServlet", "functionName", "checkProductAmt", "refCode", "RC-X").trim());
	}
}
