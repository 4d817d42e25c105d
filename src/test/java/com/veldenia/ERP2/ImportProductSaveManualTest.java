package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

public class ImportProductSaveManualTest {

	@Test
	public void savesTheProductsWithTheirPrices() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB')");

		String reply = WebApp.post("/eaf", "className", "com.veldenia.ERP2.ImportProductSaveManual",
				"PRODUCT.PRODUCT_ID", "P9IPA", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "7", "PRODUCT.SALE_PRICE", "11",
				"PRODUCT.PRODUCT_ID", "P9IPB", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "8", "PRODUCT.SALE_PRICE", "12");

		assertEquals("SUCCESS", reply);
		assertEquals(12, ((Number) WebApp.query("SELECT SALE_PRICE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9IPB'")
				.get(0).get("SALE_PRICE")).intValue());
	}

	@Test
	public void anEmptyPriceFailsAfterTheSave() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9IPC'");
		try {
			WebApp.post("/eaf", "className", "com.veldenia.ERP2.ImportProductSaveManual",
					"PRODUCT.PRODUCT_ID", "P9IPC", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "", "PRODUCT.SALE_PRICE", "5");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NumberFormatException"));
		}
	}
}
