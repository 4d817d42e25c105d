/*
 * Drives the path from sale order to purchase order. FulfillmentServlet's InsertUpdatePOTemp
 * records a supplier request per item in FULFILLMENT_PO. PurchaseOrderServlet's GenerateToPO turns
 * the requests into a purchase order with items and prices, and CanclePurchaseOrder closes one.
 * Fulfillment books items from warehouse stock, and GetSupplier lists an item's suppliers. The
 * order helper seeds a two-item sale order and its products, and several tests require that a
 * failure midway keeps no partial rows.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Fulfillment of sale order items by suppliers (FulfillmentServlet) and the purchase orders made of them (PurchaseOrderServlet);
 * fulfillment from stock: an item booked in a warehouse reserves the stock, booked again the booking changes, up to the free stock. */
public class FulfillmentPurchaseOrderTest {

	/**
	 * Item 1 orders and asks to purchase 3 of P9GA (Alpha), and item 2 does the same with 2 of
	 * P9GB (Beta). The products' codes GA and GB appear in checkIsFulfill's reply.
	 */
	private static void order(String so) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.FULFILLMENT_PO WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, ORGANIZE_ID) VALUES (?, 'ORG9')", so);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, PRODUCT_NAME, ORDER_QUANTITY,"
				+ " PURCHASE_QUANTITY, ORGANIZE_ID) VALUES (?, 1, 'P9GA', 'Alpha', 3, 3, 'ORG9'), (?, 2, 'P9GB', 'Beta', 2, 2, 'ORG9')", so, so);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9GA', 'P9GB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE) VALUES ('P9GA', 'GA'), ('P9GB', 'GB')");
	}

	@Test
	public void eachItemIsRequestedFromItsSupplierOnce() throws Exception {
		order("P9SO6");

		// Each detail is sale order*item|supplier|quantity, one item per call.
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO6*1|P9S1|3");
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO6*2|P9S2|2");

		List<Map<String, Object>> rows = WebApp.query("SELECT ITEM_ORDER, SUPPLIER_ID, PRODUCT_ID, QUANTITY, PO_FLAG FROM ERP_ONEWEB.FULFILLMENT_PO"
				+ " WHERE SALE_ORDER_NO = 'P9SO6' ORDER BY ITEM_ORDER");
		assertEquals(2, rows.size());
		assertEquals("P9S1", rows.get(0).get("SUPPLIER_ID"));
		assertEquals("P9GB", rows.get(1).get("PRODUCT_ID"));
		assertEquals(2, ((Number) rows.get(1).get("QUANTITY")).intValue());
		// A fresh request carries PO_FLAG N until a purchase order is made of it.
		assertEquals("N", rows.get(1).get("PO_FLAG"));
		// With every item requested, checkIsFulfill answers empty, and CheckIsGeneratePO stays N
		// as no purchase order exists yet.
		assertEquals("", WebApp.post("/PurchaseOrderServlet", "functionName", "checkIsFulfill", "saleorder", "P9SO6").trim());
		assertEquals("N", WebApp.post("/PurchaseOrderServlet", "functionName", "CheckIsGeneratePO", "saleorder", "P9SO6").trim());
	}

	@Test
	public void theRequestedItemsBecomeAPurchaseOrderOfTheirSupplier() throws Exception {
		order("P9SO9");
		// A unit price of 10 makes the sale order totals 3 × 10 and 2 × 10.
		WebApp.update("UPDATE ERP_ONEWEB.SALE_ORDER_ITEM SET PURCHASE_QUANTITY = 0, UNIT_PRICE = 10, UNIT_PRICE_FC = 10, TOTAL_LC = ORDER_QUANTITY * 10,"
				+ " TOTAL_FC = ORDER_QUANTITY * 10 WHERE SALE_ORDER_NO = 'P9SO9'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_PRICE WHERE SALE_ORDER_NO = 'P9SO9'");
		// A discount of 5, and VAT at rate 7 through tax type P9V7.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_PRICE (SALE_ORDER_NO, DISCOUNT, TAX_TYPE, ORGANIZE_ID) VALUES ('P9SO9', 5, 'P9V7', '9')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_VAT WHERE VAT_ID = 'P9V7'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_VAT (VAT_ID, VAT_RATE, VAT_DESC) VALUES ('P9V7', 7, 'VAT 7')");
		// Both items go to supplier P9S3, 1 and 2 units, so one purchase order for that supplier
		// is expected.
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO9*1|P9S3|1");
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO9*2|P9S3|2");
		// Sets the session user name through the dispatcher; the price row below must record it as
		// CREATE_BY.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.userName", "p9user");

		// substring(2) drops the reply's first two characters to leave the new purchase order
		// number.
		String po = WebApp.post("/PurchaseOrderServlet", "functionName", "GenerateToPO", "POcode", "", "saleorder", "P9SO9").trim().substring(2);

		assertEquals("P9S3", WebApp.query("SELECT SUPPLIER_ID FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = ?", po).get(0).get("SUPPLIER_ID"));
		// Item totals follow the requested quantities at price 10: 1 × 10 = 10 and 2 × 10 = 20.
		assertEquals("[{TOTAL_LC=10, TOTAL_FC=10}, {TOTAL_LC=20, TOTAL_FC=20}]", WebApp.query("SELECT CAST(TOTAL_LC AS INT) TOTAL_LC,"
				+ " CAST(TOTAL_FC AS INT) TOTAL_FC FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO = ? ORDER BY REF_ITEM_ORDER", po).toString());
		Map<String, Object> price = WebApp.query("SELECT TOTAL_NET_PRICE, TAX_AMOUNT, CREATE_BY FROM ERP_ONEWEB.PO_APPLICATION_PRICE"
				+ " WHERE PURCHASE_ORDER_NO = ?", po).get(0);
		// Trace: 10 + 20 = 30 net. The tax of 1.75 equals 7 percent of 30 - 5 = 25.
		assertEquals(30.0, ((Number) price.get("TOTAL_NET_PRICE")).doubleValue(), 0.001);
		assertEquals(1.75, ((Number) price.get("TAX_AMOUNT")).doubleValue(), 0.001);
		assertEquals("p9user", price.get("CREATE_BY"));
		assertEquals("Y", WebApp.post("/PurchaseOrderServlet", "functionName", "CheckIsGeneratePO", "saleorder", "P9SO9").trim());
	}

	@Test
	public void aZeroQuantityRequestsNothingAndTheItemIsListedAsNotFulfilled() throws Exception {
		order("P9SO7");

		// A quantity of 0 must write no request row.
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO7*1|P9S1|0");

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.FULFILLMENT_PO WHERE SALE_ORDER_NO = 'P9SO7'").size());
		String reply = WebApp.post("/PurchaseOrderServlet", "functionName", "checkIsFulfill", "saleorder", "P9SO7");
		// Unrequested items are listed as product code : name, here both.
		assertTrue(reply, reply.contains("GA : Alpha") && reply.contains("GB : Beta"));
	}

	@Test
	public void cancellingAPurchaseOrderClosesItAndGivesBackTheOrderedQuantity() throws Exception {
		order("P9SO8");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'P9PO8'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO IN ('P9PO8', 'S16PO8')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION (PURCHASE_ORDER_NO, SALE_ORDER_NO, STATUS) VALUES ('P9PO8', 'P9SO8', 'O')");
		// the sale order's first item is on two purchase orders, 1 on this one, 2 on another
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION_ITEM (PURCHASE_ORDER_NO, ITEM_ORDER, REF_ITEM_ORDER, PRODUCT_ID, QUANTITY, STATUS)"
				+ " VALUES ('P9PO8', 1, 1, 'P9GA', 1, 'O'), ('S16PO8', 1, 1, 'P9GA', 2, 'O')");
		// The request is flagged Y, so CheckIsGeneratePO reports a purchase order before the
		// cancel.
		WebApp.update("INSERT INTO ERP_ONEWEB.FULFILLMENT_PO (REQ_NO, SALE_ORDER_NO, ITEM_ORDER, PO_FLAG, QUANTITY)"
				+ " VALUES ((SELECT NVL(MAX(REQ_NO), 0) + 1 FROM ERP_ONEWEB.FULFILLMENT_PO), 'P9SO8', 1, 'Y', 3)");

		assertEquals("Y", WebApp.post("/PurchaseOrderServlet", "functionName", "CheckIsGeneratePO", "saleorder", "P9SO8").trim());
		WebApp.post("/PurchaseOrderServlet", "functionName", "CanclePurchaseOrder", "PurchaseOrder", "P9PO8");

		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.PO_APPLICATION WHERE PURCHASE_ORDER_NO = 'P9PO8'").get(0).get("STATUS"));
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO = 'P9PO8'").get(0).get("STATUS"));
		List<Map<String, Object>> items = WebApp.query("SELECT PURCHASE_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO8'"
				+ " ORDER BY ITEM_ORDER");
		// Trace: item 1 asked to purchase 3, and the cancelled order held 1 of them, so 3 - 1 = 2
		// remains. Item 2 was on no cancelled order and keeps 2.
		assertEquals(2, ((Number) items.get(0).get("PURCHASE_QUANTITY")).intValue());
		assertEquals(2, ((Number) items.get(1).get("PURCHASE_QUANTITY")).intValue());
	}

	/**
	 * Posts a booking detail and returns, as text, the joined row of booking, warehouse
	 * reservation and sale order item 1. The query is fixed to P9SO7, P9GA and warehouse P9W.
	 */
	private static String book(String detail) throws Exception {
		WebApp.post("/FulfillmentServlet", "functionName", "Fulfillment", "StringBookingDetail", detail);
		return WebApp.query("SELECT B.QUANTITY_BOOKING, I.QTY_RESERVE, S.INSTOCK_QUANTITY FROM ERP_ONEWEB.STOCK_BOOKING B, ERP_ONEWEB.INVENTORY_CONTROL I,"
				+ " ERP_ONEWEB.SALE_ORDER_ITEM S WHERE B.SALE_ORDER_NO = 'P9SO7' AND I.PRODUCT_ID = 'P9GA' AND I.WAREHOUSE_CODE = 'P9W'"
				+ " AND S.SALE_ORDER_NO = 'P9SO7' AND S.ITEM_ORDER = 1").toString();
	}

	@Test
	public void anItemBookedFromAWarehouseReservesItsStock() throws Exception {
		order("P9SO7");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO7'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9GA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE) VALUES ('P9W', 'P9GA', 10, 0)");

		// In each call the sixth value equals what the previous call booked. Trace: booking 2
		// reserves 2. Rebooking at 3 replaces rather than adds, giving 3. Asking 15 from a stock
		// of 10 is capped at 10.
		assertEquals("[{QUANTITY_BOOKING=2, QTY_RESERVE=2, INSTOCK_QUANTITY=2}]", book("P9SO7|1|P9GA|P9W|2|0|10"));
		assertEquals("[{QUANTITY_BOOKING=3, QTY_RESERVE=3, INSTOCK_QUANTITY=3}]", book("P9SO7|1|P9GA|P9W|3|2|10"));
		assertEquals("[{QUANTITY_BOOKING=10, QTY_RESERVE=10, INSTOCK_QUANTITY=10}]", book("P9SO7|1|P9GA|P9W|15|3|10"));
	}

	/** The second warehouse holds no stock of the item: the booking fails and the first warehouse's booking is not kept. */
	@Test
	public void aBookingThatFailsAtALaterWarehouseBooksNothing() throws Exception {
		order("P9SO14");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE PRODUCT_ID = 'P9GB'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9GB'");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT, QTY_RESERVE) VALUES ('P9W', 'P9GB', 10, 0)");

		try {
			// After the order, item and product, the detail repeats warehouse, quantity, booked
			// and stock once per warehouse; P9W2 has no INVENTORY_CONTROL row.
			WebApp.post("/FulfillmentServlet", "functionName", "Fulfillment", "StringBookingDetail", "P9SO14|2|P9GB|P9W|2|0|10|P9W2|1|0|10");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}

		// P9W's reservation back at 0 shows its booking was undone along with the rest.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO14'").size());
		assertEquals(0, ((Number) WebApp.query("SELECT QTY_RESERVE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID = 'P9GB'")
				.get(0).get("QTY_RESERVE")).intValue());
	}

	/** The item has no foreign-currency price, so making its purchase order fails: no part of it is kept and the item stays requested. */
	@Test
	public void aPurchaseOrderThatFailsMidwayKeepsNothing() throws Exception {
		order("P9SO15");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION WHERE SALE_ORDER_NO = 'P9SO15'");
		WebApp.update("UPDATE ERP_ONEWEB.SALE_ORDER_ITEM SET PURCHASE_QUANTITY = 0, UNIT_PRICE = 10 WHERE SALE_ORDER_NO = 'P9SO15'");
		WebApp.post("/FulfillmentServlet", "functionName", "InsertUpdatePOTemp", "StringPODetail", "P9SO15*1|P9S5|1");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.userName", "p9user");

		// The reply is not checked, only the rows left afterwards.
		WebApp.post("/PurchaseOrderServlet", "functionName", "GenerateToPO", "POcode", "", "saleorder", "P9SO15");

		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.PO_APPLICATION WHERE SALE_ORDER_NO = 'P9SO15'").size());
		// CheckIsGeneratePO staying N shows the request was not flagged, and PURCHASE_QUANTITY
		// stays at its seeded 0.
		assertEquals("N", WebApp.post("/PurchaseOrderServlet", "functionName", "CheckIsGeneratePO", "saleorder", "P9SO15").trim());
		assertEquals(0, ((Number) WebApp.query("SELECT PURCHASE_QUANTITY FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO15'"
				+ " AND ITEM_ORDER = 1").get(0).get("PURCHASE_QUANTITY")).intValue());
	}

	@Test
	public void theSuppliersOfAnItemComeInTheirPriorityOrder() throws Exception {
		order("P14SO1");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'P9GA'");
		// Supplier 91401 has PRIORITY 2 and is inserted first, so the reply's order can only
		// follow PRIORITY.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P9GA', '91401', 2), ('P9GA', '91402', 1)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID IN (91401, 91402)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_CODE, SUPPLIER_NAME) VALUES (91401, 'SA', 'Second'), (91402, 'SB', 'First')");

		// Each supplier appears as id|code|name|0| and ends with *, lowest PRIORITY value first.
		assertEquals("91402|SB|First|0|*91401|SA|Second|0|*",
				WebApp.post("/FulfillmentServlet", "functionName", "GetSupplier", "SaleOrderID", "P14SO1", "ItemOrder", "1").trim());
	}
}
