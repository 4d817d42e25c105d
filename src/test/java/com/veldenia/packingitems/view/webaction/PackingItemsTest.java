/*
 * Posts a packing-items string to the PackingItems web action and reads PACKING_ITEM back to see
 * what was written. Packings are split by &. Each packing splits by commas into packing type,
 * packing no and its items. Items are split by # and their fields by @: packing id, organize id,
 * quantity, row state and, for existing rows, item order. In the tests, row state 1 inserts, 2
 * updates, 0 deletes, and an empty state writes nothing.
 */
package com.veldenia.packingitems.view.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class PackingItemsTest {
	private static final String ACTION = "com.veldenia.packingitems.view.webaction.PackingItems";

	@Test
	public void insertsEachItemOfThePackingThroughTheDispatcher() throws Exception {
		// Clearing PN-T1 first keeps the row count exact when the test runs again.
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING_ITEM WHERE PACKING_NO = 'PN-T1'");

		String reply = WebApp.post("/webaction", "action", ACTION,
				"param1", "BOX,PN-T1,PK-1@ORG-1@5@1#PK-2@ORG-1@3@1");

		assertTrue(reply, reply.contains("preModelRequest=true"));
		List<Map<String, Object>> rows = WebApp.query(
				"SELECT PACKING_ID, ITEM_QTY_AMT, ORGANIZE_ID, PACKING_TYPE FROM ERP_ONEWEB.PACKING_ITEM WHERE PACKING_NO = 'PN-T1' ORDER BY PACKING_ID");
		assertEquals(2, rows.size());
		assertEquals("PK-1", rows.get(0).get("PACKING_ID"));
		// Quantities come back as some numeric JDBC type, so they are read through Number.
		assertEquals(5, ((Number) rows.get(0).get("ITEM_QTY_AMT")).intValue());
		assertEquals("PK-2", rows.get(1).get("PACKING_ID"));
		assertEquals(3, ((Number) rows.get(1).get("ITEM_QTY_AMT")).intValue());
		assertEquals("BOX", rows.get(1).get("PACKING_TYPE"));
	}

	@Test
	public void updatesAndDeletesItemsByTheirOrderAcrossPackings() throws Exception {
		// The fixed item orders 91001 and 91002 let both rows be found again, even though they sit
		// under different packing numbers.
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING_ITEM WHERE ITEM_ORDER IN (91001, 91002)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING_ITEM (ITEM_ORDER, PACKING_ID, ITEM_QTY_AMT, PACKING_NO) VALUES (91001, 'PK-5', 1, 'PN-T3')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING_ITEM (ITEM_ORDER, PACKING_ID, ITEM_QTY_AMT, PACKING_NO) VALUES (91002, 'PK-6', 1, 'PN-T4')");

		// Worked example: BOX/PN-T3 updates 91001 to quantity 9 with state 2, and BAG/PN-T4
		// deletes 91002 with state 0. One row is left, and it carries BOX.
		WebApp.post("/webaction", "action", ACTION, "param1", "BOX,PN-T3,PK-5@ORG-1@9@2@91001&BAG,PN-T4,PK-6@ORG-1@1@0@91002");

		List<Map<String, Object>> rows = WebApp.query("SELECT ITEM_ORDER, ITEM_QTY_AMT, PACKING_TYPE FROM ERP_ONEWEB.PACKING_ITEM WHERE ITEM_ORDER IN (91001, 91002)");
		assertEquals(1, rows.size());
		assertEquals(9, ((Number) rows.get(0).get("ITEM_QTY_AMT")).intValue());
		assertEquals("BOX", rows.get(0).get("PACKING_TYPE"));
	}

	@Test
	public void anItemWithAnEmptyRowStateIsNotWritten() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING_ITEM WHERE PACKING_NO = 'PN-T2'");

		// The fourth field is empty, so PK-3 with item order 7 is not written, yet the reply still
		// reports preModelRequest=true.
		String reply = WebApp.post("/webaction", "action", ACTION,
				"param1", "BOX,PN-T2,PK-3@ORG-1@2@@7");

		assertTrue(reply, reply.contains("preModelRequest=true"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.PACKING_ITEM WHERE PACKING_NO = 'PN-T2'").size());
	}
}
