/*
 * Checks that BookingFIFOServlet's BookingFIFO function with Type 2 books a receipt's goods to the
 * items of the sale order behind the received purchase order. It books only when the receipt's
 * status is C, not O. The received helper seeds the whole chain in one call, and the two tests
 * differ only in the receipt status they pass.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** FIFO booking of goods received for a sale order's purchase order (BookingFIFOServlet, type 2). */
public class BookingFIFOServletTest {

	/**
	 * Sale order items 1 and 2 ask for 3 of P9XA and 2 of P9XB. The purchase order items point
	 * back at them through REF_ITEM_ORDER. The receipt lines carry the purchase order number as
	 * DOC_NO, with the same quantities in warehouse W9.
	 */
	private static void received(String so, String po, String receipt, String receiptStatus) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_APPLICATION_ITEM WHERE PURCHASE_ORDER_NO = ?", po);
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_RECIEPT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE RECEIPT_ID = ?", receipt);
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, PURCHASE_QUANTITY, INSTOCK_QUANTITY,"
				+ " ORGANIZE_ID) VALUES (?, 1, 'P9XA', 3, 0, 'ORG9'), (?, 2, 'P9XB', 2, 0, 'ORG9')", so, so);
		WebApp.update("INSERT INTO ERP_ONEWEB.PO_APPLICATION_ITEM (PURCHASE_ORDER_NO, ITEM_ORDER, REF_ITEM_ORDER, PRODUCT_ID, QUANTITY)"
				+ " VALUES (?, 1, 1, 'P9XA', 3), (?, 2, 2, 'P9XB', 2)", po, po);
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_RECIEPT (RECEIPT_ID, DOC_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY)"
				+ " VALUES (?, ?, 1, 'P9XA', 'W9', 3), (?, ?, 2, 'P9XB', 'W9', 2)", receipt, po, receipt, po);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIPT_PRODUCT (RECEIPT_ID, STATUS) VALUES (?, ?)", receipt, receiptStatus);
	}

	@Test
	public void theReceivedGoodsAreBookedToTheSaleOrderItems() throws Exception {
		received("P9SO40", "P9PO40", "P9R40", "C");

		WebApp.post("/BookingFIFOServlet", "functionName", "BookingFIFO", "Saleorder", "P9SO40", "Type", "2", "ReceiptNo", "P9R40");

		// Ordering by ITEM_ORDER puts P9XA with its full 3 in row 0 and P9XB with 2 in row 1.
		List<Map<String, Object>> booked = WebApp.query("SELECT PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING FROM ERP_ONEWEB.STOCK_BOOKING"
				+ " WHERE SALE_ORDER_NO = 'P9SO40' ORDER BY ITEM_ORDER");
		assertEquals(2, booked.size());
		assertEquals(3, ((Number) booked.get(0).get("QUANTITY_BOOKING")).intValue());
		assertEquals("P9XB", booked.get(1).get("PRODUCT_ID"));
		assertEquals(2, ((Number) booked.get(1).get("QUANTITY_BOOKING")).intValue());
	}

	@Test
	public void goodsOfAnOpenReceiptAreNotBooked() throws Exception {
		received("P9SO41", "P9PO41", "P9R41", "O");

		WebApp.post("/BookingFIFOServlet", "functionName", "BookingFIFO", "Saleorder", "P9SO41", "Type", "2", "ReceiptNo", "P9R41");

		// A receipt still at status O must leave STOCK_BOOKING without any row for the order.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO41'").size());
	}
}
