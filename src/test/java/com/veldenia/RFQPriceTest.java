/*
 * Tests that RFQ item prices posted through "/eaf" become STANDARD_PRICE rows. With SaveRFQPrice,
 * each price and the RFQ currency are also copied onto the product, and the RFQ closes once both
 * items carry a non-zero price. SaveManual writes only the standard prices. rfq rebuilds the data
 * and save posts both items as one UPDATE.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Supplier prices entered on an RFQ (SaveRFQPrice, SaveManual through the EAF dispatcher) become the standard prices. */
public class RFQPriceTest {

	/**
	 * Rebuilds an open USD RFQ with two items at unit price 0 and status 'O', plus bare product
	 * rows that hold no RFQ price before the save.
	 */
	private static void rfq(String rfq, String a, String b) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE RFQ_NO = ?", rfq);
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO = ?", rfq);
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN (?, ?)", a, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, CURRENCY, STATUS) VALUES (?, 'USD', 'O')", rfq);
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ_ITEM (RFQ_NO, ITEM_ORDER, PRODUCT_ID, ORGANIZE_ID, UNIT_PRICE, STATUS) VALUES"
				+ " (?, 1, ?, 'ORG9', 0, 'O'), (?, 2, ?, 'ORG9', 0, 'O')", rfq, a, rfq, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID) VALUES (?), (?)", a, b);
	}

	/**
	 * The fields repeat once per item in the same order, and the two "key" parameters make RFQ_NO
	 * plus ITEM_ORDER the row key.
	 */
	private static String save(String className, String rfq, String priceA, String priceB) throws Exception {
		return WebApp.post("/eaf", "className", className, "action", "UPDATE", "key", "RFQ_NO", "key", "ITEM_ORDER",
				"RFQ_ITEM.RFQ_NO", rfq, "RFQ_ITEM.ITEM_ORDER", "1", "RFQ_ITEM.UNIT_PRICE", priceA,
				"RFQ_ITEM.RFQ_NO", rfq, "RFQ_ITEM.ITEM_ORDER", "2", "RFQ_ITEM.UNIT_PRICE", priceB);
	}

	private static String rfqStatus(String rfq) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM ERP_ONEWEB.RFQ WHERE RFQ_NO = ?", rfq).get(0).get("STATUS");
	}

	@Test
	public void quotedPricesBecomeTheActiveStandardPricesAndCloseTheRfq() throws Exception {
		rfq("P9RFQ1", "P9SPA", "P9SPB");
		// S16SPX is not on the RFQ, so its RFQ price of 7 THB must survive the save.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'S16SPX'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, RFQ_PRICE, RFQ_CURRENCY) VALUES ('S16SPX', 7, 'THB')");

		assertEquals("SUCCESS", save("com.veldenia.SaveRFQPrice", "P9RFQ1", "15", "25"));

		List<Map<String, Object>> prices = WebApp.query("SELECT PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG FROM ERP_ONEWEB.STANDARD_PRICE"
				+ " WHERE PRODUCT_ID IN ('P9SPA', 'P9SPB') ORDER BY PRODUCT_ID");
		assertEquals(2, prices.size());
		// Index 1 is P9SPB in PRODUCT_ID order: price 25, active.
		assertEquals(25, ((Number) prices.get(1).get("STANDARD_PRICE")).intValue());
		assertEquals("Y", prices.get(1).get("ACTIVE_FLAG"));
		Map<String, Object> product = WebApp.query("SELECT RFQ_PRICE, RFQ_CURRENCY FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9SPA'").get(0);
		assertEquals(15, ((Number) product.get("RFQ_PRICE")).intValue());
		assertEquals("USD", product.get("RFQ_CURRENCY"));
		assertEquals("C", rfqStatus("P9RFQ1"));
		// The CAST makes the printed map show RFQ_PRICE=7 whatever the column's decimal scale.
		assertEquals("[{RFQ_PRICE=7, RFQ_CURRENCY=THB}]", WebApp.query("SELECT CAST(RFQ_PRICE AS INT) RFQ_PRICE, RFQ_CURRENCY"
				+ " FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'S16SPX'").toString());
	}

	@Test
	public void anItemWithoutAPriceKeepsTheRfqOpen() throws Exception {
		rfq("P9RFQ2", "P9SPC", "P9SPD");

		// Item 2's price of 0 counts as unpriced, so the item and the RFQ both stay 'O'.
		assertEquals("SUCCESS", save("com.veldenia.SaveRFQPrice", "P9RFQ2", "15", "0"));

		assertEquals("O", rfqStatus("P9RFQ2"));
		assertEquals("O", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO = 'P9RFQ2' AND ITEM_ORDER = 2").get(0).get("STATUS"));
	}

	@Test
	public void savingWithoutClosingUpdatesOnlyTheStandardPrices() throws Exception {
		rfq("P9RFQ3", "P9SPE", "P9SPF");

		assertEquals("SUCCESS", save("com.veldenia.SaveManual", "P9RFQ3", "15", "25"));

		// Both standard prices are written, yet the RFQ stays open.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID IN ('P9SPE', 'P9SPF')").size());
		assertEquals("O", rfqStatus("P9RFQ3"));
	}
}
