/*
 * Seeds one delivery with two packed products once for the class. Every pop-up call goes through a
 * helper that puts the fixed class, entity, object and dialog parameters in front of each test's
 * own parameters. Each test first picks the delivery through the packing web action, so the
 * session holds deliveryID=P10-DL1 before the pop-up is asked. The list test checks which products
 * remain and the remaining quantity. The fill-in test checks the JSON reply for a product code.
 */
package com.veldenia.packingitems.display;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The product pop-up of the packing page: the delivery's packed products, searched, and one product filled in. */
public class PopupProductTest {

	/**
	 * Clears rows from earlier runs. Then it ties PK-1 and Lamp to item order 1 with a pickup of
	 * 5, and PK-2 and Rug to item order 2 with a pickup of 10.
	 */
	@BeforeClass
	public static void deliveryWithTwoPackedProducts() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PACKING WHERE DELIVERY_ID = 'P10-DL1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ITEM WHERE DELIVERY_ID = 'P10-DL1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P10-PP1', 'P10-PP2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-PP1', 'PC-1', 'Lamp')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-PP2', 'PC-2', 'Rug')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING (PACKING_ID, ORGANIZE_ID, PRODUCT_ID, PRODUCT_CODE, ITEM_ORDER, WAREHOUSE_CODE, DELIVERY_ID) VALUES ('PK-1', 'O1', 'P10-PP1', 'PC-1', 1, 'W1', 'P10-DL1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PACKING (PACKING_ID, ORGANIZE_ID, PRODUCT_ID, PRODUCT_CODE, ITEM_ORDER, WAREHOUSE_CODE, DELIVERY_ID) VALUES ('PK-2', 'O1', 'P10-PP2', 'PC-2', 2, 'W1', 'P10-DL1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, REF_ITEM_ORDER, WAREHOUSE_CODE, REF_CODE, PICKUP_QTY_AMT) VALUES ('P10-DL1', 1, 'W1', 'RC-1', 5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, REF_ITEM_ORDER, WAREHOUSE_CODE, REF_CODE, PICKUP_QTY_AMT) VALUES ('P10-DL1', 2, 'W1', 'RC-2', 10)");
	}

	/**
	 * Joins the fixed base pairs and the caller's pairs into one varargs array, so more must hold
	 * name and value pairs in order.
	 */
	private static String popup(String... more) throws Exception {
		String[] base = { "className", "com.veldenia.packingitems.display.PopupProduct", "entityID", "P10_PACKING",
				"objID", "PRODUCT_CODE_1", "dialogID", "popProduct" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return WebApp.post("/eaf", all);
	}

	@Test
	public void listsTheDeliverysPackedProductsLessWhatThePageHolds() throws Exception {
		// Picking the delivery here is what puts deliveryID into the session for the pop-up calls
		// below.
		String chosen = WebApp.get("/webaction?action=com.veldenia.packingitems.view.webaction.PackingWebAction&deliveryID=P10-DL1");
		assertTrue(chosen, chosen.contains("session.deliveryID=P10-DL1"));

		// Each productQty entry reads product:qty:packing id. Holding 2 of Lamp against its pickup
		// of 5 leaves remainqty 3, and both products are still listed.
		String list = popup("searchTxt", "", "productQty", "P10-PP1:2:PK-1");
		assertTrue(list, list.contains("Lamp") && list.contains("Rug"));
		assertTrue(list, list.contains("var remainqty = '3'"));
		// Holding all 5 of Lamp drops it from the list, while a remainqty of 10 still appears,
		// which is Rug's pickup quantity.
		String allPacked = popup("searchTxt", "", "productQty", "P10-PP1:5:PK-1,P10-PP2:1:PK-9");
		// a quantity of 10 reads as Oracle gives it ("10", not "1E+1")
		assertTrue(allPacked, !allPacked.contains("Lamp") && allPacked.contains("var remainqty = '10'"));

		// The lower-case search text still finds Rug and leaves Lamp out. No productQty is passed
		// here.
		String searched = popup("searchTxt", "rug");
		assertTrue(searched, searched.contains("Rug") && !searched.contains("Lamp"));
	}

	@Test
	public void fillsInTheOneProductOfAGivenCode() throws Exception {
		// This test sets the delivery again because JUnit does not fix the order in which tests
		// run.
		WebApp.get("/webaction?action=com.veldenia.packingitems.view.webaction.PackingWebAction&deliveryID=P10-DL1");
		// With autoFillFlag 1 the reply is a JSON object that starts with ALL_VOLUME. It is 1 for
		// the known code PC-2, together with Rug's fields, and 0 for the unknown code PC-9.
		String one = popup("autoFillFlag", "1", "searchTxt", "PC-2");
		assertTrue(one, one.startsWith("{\"ALL_VOLUME\":\"1\"") && one.contains("\"PRODUCT_NAME\":\"Rug\""));
		String none = popup("autoFillFlag", "1", "searchTxt", "PC-9");
		assertTrue(none, none.startsWith("{\"ALL_VOLUME\":\"0\""));
	}
}
