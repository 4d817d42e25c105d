/*
 * Checks that saving a delivery order through the EAF dispatcher turns each stored sale item of
 * the delivery into one packing line, and drops the line of an item that is gone. Each test first
 * deletes the rows of its own delivery ID, then calls save() and reads the result back with
 * packing(). The lines come back ordered by ITEM_ORDER, so index 0 is item 1 and index 1 is item
 * 2.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Saving a delivery order (Delivery through the EAF dispatcher) keeps one packing line per delivered item. */
public class DeliveryTest {

	/**
	 * Posts the delivery ID both as a plain field and as the key of the DELIVERY_ORDER row, with
	 * status O, and returns the dispatcher's reply text, which the tests expect to be SUCCESS.
	 */
	private static String save(String delivery) throws Exception {
		return WebApp.post("/eaf", "className", "com.veldenia.ERP.Delivery", "DELIVERY_ID", delivery,
				"DELIVERY_ORDER.DELIVERY_ID", delivery, "DELIVERY_ORDER.STATUS", "O");
	}

	private static List<Map<String, Object>> packing(String delivery) throws Exception {
		return WebApp.query("SELECT ITEM_ORDER, PRODUCT_ID FROM ERP_ONEWEB.PACKING WHERE DELIVERY_ID = ? ORDER BY ITEM_ORDER", delivery);
	}

	@Test
	public void eachDeliveredItemGetsAPackingLineAndARemovedItemLosesIt() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = 'P9DO5'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING WHERE DELIVERY_ID = 'P9DO5'");
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = 'P9DO5'");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, ORGANIZE_ID, REF_ITEM_ORDER, PRODUCT_CODE, PRODUCT_ID,"
				+ " WAREHOUSE_CODE, PICKUP_QTY_AMT) VALUES ('P9DO5', 'ORG9', 1, 'KA', 'P9KA', 'W9', 1), ('P9DO5', 'ORG9', 2, 'KB', 'P9KB', 'W9', 1)");

		assertEquals("SUCCESS", save("P9DO5"));
		List<Map<String, Object>> lines = packing("P9DO5");
		assertEquals(2, lines.size());
		assertEquals("P9KB", lines.get(1).get("PRODUCT_ID"));

		// Item 2 and the order row are deleted but item 2's packing line is not, so finding a
		// single line afterwards shows that the second save removed it.
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = 'P9DO5' AND REF_ITEM_ORDER = 2");
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = 'P9DO5'");
		assertEquals("SUCCESS", save("P9DO5"));
		lines = packing("P9DO5");
		assertEquals(1, lines.size());
		assertEquals("P9KA", lines.get(0).get("PRODUCT_ID"));
	}

	@Test
	public void aDeliveryWithoutItemsGetsNoPacking() throws Exception {
		// No sale items are inserted for P9DO6, so the test relies on none being stored for it.
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_ORDER WHERE DELIVERY_ID = 'P9DO6'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING WHERE DELIVERY_ID = 'P9DO6'");

		assertEquals("SUCCESS", save("P9DO6"));

		assertEquals(0, packing("P9DO6").size());
	}
}
