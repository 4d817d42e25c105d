/*
 * Checks the product import save posted to /eaf against the ERP_ONEWEB price tables. Each test
 * deletes its own product ids from PRODUCT, PRICE and STANDARD_PRICE, seeds the active prices its
 * case needs, then posts one form in which the four PRODUCT fields repeat once per product, in
 * order, and reads the tables back. The assertions show RFQ_PRICE landing in STANDARD_PRICE and
 * SALE_PRICE in PRICE.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class ImportProductSaveManualTest {

	/** An imported price that differs expires the product's active price and becomes the active one; an unchanged one stays. */
	@Test
	public void savesTheProductsAndTheirNewPrices() throws Exception {
		// The deletes run before the inserts so that a rerun starts from the seeded rows only,
		// under ids no other test uses.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB')");
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB')");
		// P9IPA is seeded at the same sale price it is posted with (11), and P9IPB at 5 against a
		// posted 12. Only P9IPA gets a standard price: 3 against a posted 7.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG) VALUES (-91, 'P9IPA', 11, 'Y'), (-92, 'P9IPB', 5, 'Y')");
		WebApp.update("INSERT INTO ERP_ONEWEB.STANDARD_PRICE (STANDARD_PRICE_ID, PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG) VALUES (-91, 'P9IPA', 3, 'Y')");

		String reply = WebApp.post("/eaf", "className", "com.veldenia.ERP2.ImportProductSaveManual",
				"PRODUCT.PRODUCT_ID", "P9IPA", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "7", "PRODUCT.SALE_PRICE", "11",
				"PRODUCT.PRODUCT_ID", "P9IPB", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "8", "PRODUCT.SALE_PRICE", "12");

		assertEquals("SUCCESS", reply);
		// The product row itself takes the posted sale price.
		assertEquals(12, ((Number) WebApp.query("SELECT SALE_PRICE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9IPB'")
				.get(0).get("SALE_PRICE")).intValue());
		// Ordering by ACTIVE_FLAG puts 'N' before 'Y', so an expired row comes before the row that
		// replaced it. P9IPA keeps a single row because 11 was posted unchanged.
		assertEquals("[{PRODUCT_ID=P9IPA, P=11, ACTIVE_FLAG=Y}, {PRODUCT_ID=P9IPB, P=5, ACTIVE_FLAG=N},"
				+ " {PRODUCT_ID=P9IPB, P=12, ACTIVE_FLAG=Y}]", WebApp.query("SELECT PRODUCT_ID, CAST(SALE_PRICE AS INT) P, ACTIVE_FLAG"
				+ " FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB') ORDER BY PRODUCT_ID, ACTIVE_FLAG").toString());
		// P9IPA's 3 is expired by 7. P9IPB had no standard price, so 8 is simply added as active.
		assertEquals("[{PRODUCT_ID=P9IPA, P=3, ACTIVE_FLAG=N}, {PRODUCT_ID=P9IPA, P=7, ACTIVE_FLAG=Y},"
				+ " {PRODUCT_ID=P9IPB, P=8, ACTIVE_FLAG=Y}]", WebApp.query("SELECT PRODUCT_ID, CAST(STANDARD_PRICE AS INT) P, ACTIVE_FLAG"
				+ " FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID IN ('P9IPA', 'P9IPB') ORDER BY PRODUCT_ID, ACTIVE_FLAG").toString());
	}

	/** An empty price is left out: the row's other price and the rows after it are still written. */
	@Test
	public void anEmptyPriceIsSkipped() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('Q17P2', 'Q17P3')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID IN ('Q17P2', 'Q17P3')");
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID IN ('Q17P2', 'Q17P3')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG) VALUES (-171, 'Q17P3', 3, 'Y')");
		WebApp.update("INSERT INTO ERP_ONEWEB.STANDARD_PRICE (STANDARD_PRICE_ID, PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG) VALUES (-171, 'Q17P3', 1, 'Y')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.veldenia.ERP2.ImportProductSaveManual",
				"PRODUCT.PRODUCT_ID", "Q17P2", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "1.7", "PRODUCT.SALE_PRICE", "",
				"PRODUCT.PRODUCT_ID", "Q17P3", "PRODUCT.ORGANIZE_ID", "ORG9", "PRODUCT.RFQ_PRICE", "2", "PRODUCT.SALE_PRICE", "4"));
		// STANDARD_PRICE is scaled by 10 before the cast to INT so that 1.7 survives as 17.
		// Q17P3's seeded 1 and posted 2 appear as 10 and 20.
		assertEquals("[{PRODUCT_ID=Q17P2, P=17, ACTIVE_FLAG=Y}, {PRODUCT_ID=Q17P3, P=10, ACTIVE_FLAG=N}, {PRODUCT_ID=Q17P3, P=20, ACTIVE_FLAG=Y}]",
				WebApp.query("SELECT PRODUCT_ID, CAST(STANDARD_PRICE * 10 AS INT) P, ACTIVE_FLAG FROM ERP_ONEWEB.STANDARD_PRICE"
				+ " WHERE PRODUCT_ID IN ('Q17P2', 'Q17P3') ORDER BY PRODUCT_ID, ACTIVE_FLAG").toString());
		// Q17P2 has no PRICE row at all because its sale price was empty. Ordering by ACTIVE_FLAG
		// alone is enough because only Q17P3 has rows.
		assertEquals("[{PRODUCT_ID=Q17P3, P=3, ACTIVE_FLAG=N}, {PRODUCT_ID=Q17P3, P=4, ACTIVE_FLAG=Y}]", WebApp.query("SELECT PRODUCT_ID,"
				+ " CAST(SALE_PRICE AS INT) P, ACTIVE_FLAG FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID IN ('Q17P2', 'Q17P3') ORDER BY ACTIVE_FLAG").toString());
	}
}
