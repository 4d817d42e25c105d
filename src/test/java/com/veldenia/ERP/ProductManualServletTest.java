package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Product look-ups of the order pages: by reference code, by id, stock in a warehouse. */
public class ProductManualServletTest {

	private static String ask(String... nameValues) throws Exception {
		return WebApp.post("/ProductManualServlet", nameValues).trim();
	}

	@Test
	public void findsProductsByReferenceCodeAndIdAndTheirStock() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_REF_CODE WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID = 'P9BRM'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INVENTORY_CONTROL WHERE PRODUCT_ID IN ('P9MA', 'P9MB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, PRODUCT_CODE, TYPE_ID, BRAND_CODE) VALUES"
				+ " ('P9MA', 'Mouse', 'MA', 'T1', 'P9BRM'), ('P9MB', 'Monitor', 'MB', 'T2', 'P9BRM')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_REF_CODE (PRODUCT_ID, REFER_PRODUCT_CODE) VALUES ('P9MA', 'REF-MA'), ('P9MB', 'REF-MB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_BRAND (BRAND_ID, BRAND_DESC) VALUES ('P9BRM', 'Brand M')");
		WebApp.update("INSERT INTO ERP_ONEWEB.INVENTORY_CONTROL (WAREHOUSE_CODE, PRODUCT_ID, QUANTITY_AMT) VALUES ('W9', 'P9MB', 7)");

		assertEquals("P9MB|Monitor|MB|T2|Brand M|P9BRM", ask("functionName", "getProductIdAndName", "refCode", "REF-MB"));
		assertEquals("Mouse", ask("functionName", "getProductName", "productID", "P9MA"));
		assertEquals("7", ask("functionName", "getQuantityInStock", "warehouse", "W9", "productId", "P9MB"));
	}

	@Test
	public void anUnknownReferenceCodeAnswersNo() throws Exception {
		assertEquals("NO", ask("functionName", "getProductIdAndName", "refCode", "REF-P9-NONE"));
	}
}
