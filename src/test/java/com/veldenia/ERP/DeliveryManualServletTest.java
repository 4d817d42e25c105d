package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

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
		WebApp.update("DELETE FROM ERP_ONEWEB.DELIVERY_SALE_ORDER WHERE DELIVERY_ID = 'P9DO7'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P9SO30'");
		WebApp.update("DELETE FROM ERP_ONEWEB.STOCK_BOOKING WHERE SALE_ORDER_NO = 'P9SO30'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9WA', 'P9WB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.WAREHOUSE WHERE WAREHOUSE_CODE = 'P9W'");
		WebApp.update("INSERT INTO ERP_ONEWEB.DELIVERY_SALE_ORDER (DELIVERY_ID, SALE_ORDER_NO, ORGANIZE_ID) VALUES ('P9DO7', 'P9SO30', 'ORG9')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, STATUS, ORDER_QUANTITY, DELIVER_QUANTITY)"
				+ " VALUES ('P9SO30', 1, 'P9WA', 'O', 4, 0), ('P9SO30', 2, 'P9WB', 'O', 2, 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE) VALUES ('P9WA', 'Wire', 'WA'), ('P9WB', 'Bolt', 'WB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), 'P9SO30', 1, 'P9WA', 'P9W', 4, 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.STOCK_BOOKING (BOOKING_ID, SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, WAREHOUSE_CODE, QUANTITY_BOOKING,"
				+ " QUANTITY_DELIVERED) VALUES ((SELECT NVL(MAX(BOOKING_ID), 0) + 1 FROM ERP_ONEWEB.STOCK_BOOKING), 'P9SO30', 2, 'P9WB', 'P9W', 2, 2)");
		WebApp.update("INSERT INTO ERP_ONEWEB.WAREHOUSE (WAREHOUSE_CODE, WAREHOUSE_NAME) VALUES ('P9W', 'Main')");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD112164910");

		assertEquals("1", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9DO7").trim());
		WebApp.update("UPDATE ERP_ONEWEB.STOCK_BOOKING SET QUANTITY_DELIVERED = 0 WHERE SALE_ORDER_NO = 'P9SO30'");
		assertEquals("2", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9DO7").trim());
	}

	@Test
	public void anUnknownDeliveryHasNothingToPickUp() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD112164910");

		assertEquals("0", WebApp.post("/DeliveryManualServlet", "functionName", "reloadDataPickUpDAO", "deliveryId", "P9NONE").trim());
	}

	@Test
	public void anEditedRowKeepsItsShownFieldsAndItsOutstandingIsWhatIsLeftToPickUp() throws Exception {
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.module", "P9MD_DEL", "row.P9MD_DEL.DELIVERY_SALE_ITEM.SALE_ORDER_NO",
				"P9SO31", "row.P9MD_DEL.DELIVERY_SALE_ITEM.QUANTITY", "10", "row.P9MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "0");
		WebApp.post("/DeliveryManualServlet", "functionName", "saveEdit");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "row.P9MD_DEL.DELIVERY_SALE_ITEM.PICKUP_QTY_AMT", "4");

		WebApp.post("/DeliveryManualServlet", "functionName", "afterSaveEdit");

		Object form = WebSession.get("P9MD_DEL_session");
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) ((List<?>) form.getClass().getMethod("getStoreActionList").invoke(form)).get(0))
				.get("INSERT")).get("DELIVERY_SALE_ITEM");
		assertEquals("P9SO31 10 4 6", row.get("SALE_ORDER_NO") + " " + row.get("QUANTITY") + " " + row.get("PICKUP_QTY_AMT") + " "
				+ row.get("OUTSTANDING__DESC"));
	}
}
