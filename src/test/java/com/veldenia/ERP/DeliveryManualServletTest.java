/*
 * Drives DeliveryManualServlet's functions by POSTing functionName plus their parameters. Before
 * each, a request to ImgTag has set up the page's module or rows in the session. The pick-up list
 * is rebuilt from the delivery's sale orders and their stock bookings and answered as a row count.
 * The rows themselves are read back by reflection from the session form's store actions. Other
 * tests check the edit round trip and the invoice's currency, rate and prices.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The delivery page's pick-up list: the booked, not yet delivered items of the delivery's sale orders; a row edited on the
 * page gets back the fields it showed before (saveEdit, afterSaveEdit) and its outstanding quantity anew. */
public class DeliveryManualServletTest {

	@Test
	public void thePickUpListHoldsEachBookedItemOfTheDelivery() throws Exception {
		// Clears rows of earlier runs for this delivery, order, products and warehouse.
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ORDER WHERE DELIVERY_ID = 'P9DO7'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO30'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO30'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9WA', 'P9WB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.WAREHOUSE WHERE WAREHOUSE_CODE = 'P9W'");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ORDER (DELIVERY_ID, SALE_ORDER_NO, ORGANIZE_ID) VALUES ('P9DO7', 'P9SO30', 'ORG9')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, STATUS, ORDER_QUANTITY, DELIVER_QUANTITY)"
				+ " VALUES ('P9SO30', 1, 'P9WA', 'O', 4, 0), ('P9SO30', 2, 'P9WB', 'O', 2, 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE) VALUES ('P9WA', 'Wire', 'WA'), ('P9WB', 'Bolt', 'WB')");
		// The key is one more than the table's largest, taken inside the insert itself; on an
		// empty table NVL makes the maximum 0, so the key is 1.
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), 'P9SO30', 1, 'P9WA', 'P9W', 4, 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), 'P9SO30', 2, 'P9WB', 'P9W', 2, 2)");
		WebApp.update("INSERT INTO ERP_ONEWEB.WAREHOUSE (WAREHOUSE_CODE, WAREHOUSE_NAME) VALUES ('P9W', 'Main')");
		// Sets up module MD112164910 in the session; the pick-up list fills that module's form,
		// read back by the next test.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD112164910");

		assertEquals("1", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9DO7").trim());
		WebApp.update("UPDATE ERP_ONEWEB.STOCK_BOOKING SET QUANTITY_DELIVERED = 0 WHERE SALE_ORDER_NO = 'P9SO30'");
		assertEquals("2", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9DO7").trim());
	}

	/** A product on two lines of the order: each line shows only its own bookings, per warehouse. */
	@Test
	public void eachOrderLineShowsItsOwnBookings() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ORDER WHERE DELIVERY_ID = 'Q17D1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'Q17SO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'Q17SO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'Q17P1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.WAREHOUSE WHERE WAREHOUSE_CODE IN ('Q17W1', 'Q17W2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ORDER (DELIVERY_ID, SALE_ORDER_NO, ORGANIZE_ID) VALUES ('Q17D1', 'Q17SO1', 'ORG9')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, STATUS, ORDER_QUANTITY, DELIVER_QUANTITY)"
				+ " VALUES ('Q17SO1', 1, 'Q17P1', 'O', 7, 0), ('Q17SO1', 4, 'Q17P1', 'O', 2, 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE) VALUES ('Q17P1', 'Pump', 'Q17')");
		WebApp.update("INSERT INTO ERP_ONEWEB.WAREHOUSE (WAREHOUSE_CODE, WAREHOUSE_NAME) VALUES ('Q17W1', 'One'), ('Q17W2', 'Two')");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES (-171, 'Q17SO1', 1, 'Q17P1', 'Q17W1', 3, 0), (-172, 'Q17SO1', 1, 'Q17P1', 'Q17W2', 4, 0),"
				+ " (-173, 'Q17SO1', 4, 'Q17P1', 'Q17W1', 2, 0)");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD112164910");

		// One row per booking, three in all, not one per product or per order line.
		assertEquals("3", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "Q17D1").trim());
		Object form = WebSession.get("MD112164910_session");
		StringBuilder rows = new StringBuilder();
		// The form is typed Object here, so getStoreActionList is reached by reflection; each
		// action's INSERT map holds its DELIVERY_SALE_ITEM row.
		for (Object action : (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)) {
			Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) action).get("INSERT")).get("DELIVERY_SALE_ITEM");
			rows.append(row.get("REF_ITEM_ORDER") + " " + row.get("WAREHOUSE_CODE") + " " + row.get("PICKUP_QTY_AMT") + "; ");
		}
		assertEquals("1 Q17W1 3; 1 Q17W2 4; 4 Q17W1 2; ", rows.toString());
	}

	@Test
	public void anUnknownDeliveryHasNothingToPickUp() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD112164910");

		// A delivery with no sale orders answers 0, not an error.
		assertEquals("0", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9NONE").trim());
	}

	@Test
	public void anEditedRowKeepsItsShownFieldsAndItsOutstandingIsWhatIsLeftToPickUp() throws Exception {
		// Posts one row under module P9MD_DEL: order P9SO31, quantity 10, pick-up 0.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.module", "P9MD_DEL", "row.P9MD_DEL.DELIVERY_SALE_ITEM.SALE_ORDER_NO",
				"P9SO31", "row.P9MD_DEL.DELIVERY_SALE_ITEM.QUANTITY", "10", "row.P9MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "0");
		// Runs while the row still has all three fields.
		WebApp.post("/DeliveryManualServlet", "functionName", "saveEdit");
		// This request carries only the new pick-up amount, 4.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "4");

		WebApp.post("/DeliveryManualServlet", "functionName", "afterSaveEdit");

		Object form = WebSession.get("P9MD_DEL_session");
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) ((List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)).get(0))
				.get("INSERT")).get("DELIVERY_SALE_ITEM");
		// Order and quantity are back as before the edit, and outstanding is 10 − 4 = 6.
		assertEquals("P9SO31 10 4 6", row.get("SALE_ORDER_NO") + " " + row.get("QUANTITY") + " " + row.get("PICKUP_QTY_AMT") + " "
				+ row.get("OUTSTANDING__DESC"));
	}

	/** A pick-up amount with decimals leaves the rest of the quantity outstanding. */
	@Test
	public void aPickUpAmountWithDecimalsLeavesTheRestOutstanding() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.module", "V20MD_DEL", "row.V20MD_DEL.DELIVERY_SALE_ITEM.SALE_ORDER_NO",
				"V20SO1", "row.V20MD_DEL.DELIVERY_SALE_ITEM.QUANTITY", "10", "row.V20MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "0");
		WebApp.post("/DeliveryManualServlet", "functionName", "saveEdit");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.V20MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "2.5");

		WebApp.post("/DeliveryManualServlet", "functionName", "afterSaveEdit");

		Object form = WebSession.get("V20MD_DEL_session");
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) ((List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)).get(0))
				.get("INSERT")).get("DELIVERY_SALE_ITEM");
		// 10 − 2.5 = 7.5, so the outstanding keeps the fraction.
		assertEquals("V20SO1 10 2.5 7.5", row.get("SALE_ORDER_NO") + " " + row.get("QUANTITY") + " " + row.get("PICKUP_QTY_AMT") + " "
				+ row.get("OUTSTANDING__DESC"));
	}

	/** An invoice takes the currency and rate of its own delivery's sale order, and its line that sale order's item price. */
	@Test
	public void anInvoiceTakesItsOwnSaleOrdersCurrencyAndPrices() throws Exception {
		for (String t : new String[] { "SALE_ORDER", "SALE_ORDER_ITEM", "DELIVERY_SALE_ITEM" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE SALE_ORDER_NO IN ('S16SOA', 'S16SOB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE_DELIVERY_ORDER WHERE INVOICE_NO IN ('S16INVA', 'S16INVB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVOICE WHERE INVOICE_NO IN ('S16INVA', 'S16INVB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'S16PA'");
		// Order A is USD at 35.5 with price 100; order B is EUR at 40.25 with price 200.
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, SALE_DATE, CURRENCY, EXCHANGE_RATE) VALUES"
				+ " ('S16SOA', DATE '2001-01-01', 'USD', 35.5), ('S16SOB', DATE '2001-01-02', 'EUR', 40.25)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, UNIT_PRICE) VALUES"
				+ " ('S16SOA', 1, 'S16PA', 100), ('S16SOB', 1, 'S16PA', 200)");
		// Delivery S16DA takes 2 from order A and S16DB takes 3 from order B; invoice S16INVA
		// covers S16DA and S16INVB covers S16DB.
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ITEM (DELIVERY_ID, REF_ITEM_ORDER, SALE_ORDER_NO, PRODUCT_ID, PICKUP_QTY_AMT) VALUES"
				+ " ('S16DA', 1, 'S16SOA', 'S16PA', 2), ('S16DB', 1, 'S16SOB', 'S16PA', 3)");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE_DELIVERY_ORDER (DELIVERY_ID, INVOICE_NO) VALUES ('S16DA', 'S16INVA'), ('S16DB', 'S16INVB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVOICE (INVOICE_NO) VALUES ('S16INVA'), ('S16INVB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID) VALUES ('S16PA')");

		String reply = WebApp.post("/DeliveryManualServlet", "functionName", "setExchageRateAndCurrency", "invoiceNO", "S16INVB").trim();
		// The rate may come back with trailing zeros, as 40.25 or 40.2500, hence the pattern
		// before the bar and the currency.
		assertTrue(reply, reply.matches("40\\.250*\\|EUR"));

		// Sets up module MD20131711831, whose session form the invoice items fill.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD20131711831");
		WebApp.post("/DeliveryManualServlet", "functionName", "reloadInvoiceItem", "invoiceNO", "S16INVB", "exchangeRate", "1");
		Object form = WebSession.get("MD20131711831_session");
		List<?> rows = (List<?>) form.getClass().getMethod("getStoreActionList").invoke(form);
		// One item comes back for S16INVB, from order B alone.
		assertEquals(1, rows.size());
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) rows.get(0)).get("INSERT")).get("INVOICE_ITEM");
		// The value is parsed as a double and truncated, so "200" and "200.0" both pass; 200 is
		// order B's price, not order A's 100.
		assertEquals(200, Double.valueOf((String) row.get("UNIT_PRICE")).intValue());
	}
}
