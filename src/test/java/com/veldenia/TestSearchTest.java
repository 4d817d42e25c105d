package com.veldenia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** TestSearch (a save hook through the EAF dispatcher) never lets a save through. */
public class TestSearchTest {

	@Test
	public void aSaveIsRefusedAndWritesNothing() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9TS1'");

		// The reply is INVALID, and no product row may exist afterwards.
		assertEquals("INVALID", WebApp.post("/eaf", "className", "com.veldenia.TestSearch", "PRODUCT.PRODUCT_ID", "P9TS1"));
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9TS1'").size());
	}
}
