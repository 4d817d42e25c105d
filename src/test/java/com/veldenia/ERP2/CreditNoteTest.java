/*
 * Checks that saving credit note items through the /eaf dispatcher with CreditNoteSaveManual adds
 * each item's quantity to its returned item's CREDIT_NOTE_QUANTITY. Deleting one item must take
 * back only that item's quantity. RecieptServlet must then accept a return quantity only up to
 * what is not yet credited. The helpers seed two returned items, post one form for a set of items
 * and read the credited quantity back.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import erp.test.WebApp;

/** Credit notes on returned purchase items: CreditNoteSaveManual through the EAF dispatcher, the return quantity check of RecieptServlet. */
public class CreditNoteTest {

	/**
	 * Return a is invoiced 10 and b is invoiced 8, with nothing credited. Their old credit note
	 * items are removed so earlier runs cannot add to the totals.
	 */
	private static void returns(String a, String b) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PURCHASE_RETURN_ITEM WHERE RETURN_ID IN (?, ?)", a, b);
		WebApp.update("DELETE FROM ERP_ONEWEB.CREDIT_NOTE_ITEM WHERE RETURN_ID IN (?, ?)", a, b);
		WebApp.update("INSERT INTO ERP_ONEWEB.PURCHASE_RETURN_ITEM (RETURN_ID, INVOICE_QUANTITY, CREDIT_NOTE_QUANTITY) VALUES (?, 10, 0), (?, 8, 0)", a, b);
	}

	/**
	 * Each item is a triple of item number, return id and quantity, with fixed prices and totals.
	 * The same field names repeat once per item within one form.
	 */
	private static String save(String[][] items) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList("className", "com.veldenia.ERP2.CreditNoteSaveManual",
				"entityID", "EN_131129195306364", "action", "INSERT"));
		for (String[] item : items) {
			form.addAll(Arrays.asList("CREDIT_NOTE_ITEM.CREDIT_NOTE_ITEM_NO", item[0], "CREDIT_NOTE_ITEM.RETURN_ID", item[1],
					"CREDIT_NOTE_ITEM.INVOICE_QUANTITY", item[2], "CREDIT_NOTE_ITEM.UNIT_PRICE", "2", "CREDIT_NOTE_ITEM.UNIT_PRICE_FC", "2",
					"CREDIT_NOTE_ITEM.TOTAL_LC", "6", "CREDIT_NOTE_ITEM.TOTAL_FC", "6", "CREDIT_NOTE_ITEM.UPDATE_BY", "p9"));
		}
		return WebApp.post("/eaf", form.toArray(new String[0]));
	}

	private static int credited(String returnID) throws Exception {
		return ((Number) WebApp.query("SELECT CREDIT_NOTE_QUANTITY FROM ERP_ONEWEB.PURCHASE_RETURN_ITEM WHERE RETURN_ID = ?", returnID)
				.get(0).get("CREDIT_NOTE_QUANTITY")).intValue();
	}

	@Test
	public void creditNoteItemsAddTheirQuantityToTheReturnedItems() throws Exception {
		returns("P9RT1", "P9RT2");

		assertEquals("SUCCESS", save(new String[][] { { "9101", "P9RT1", "3" }, { "9102", "P9RT2", "4" } }));

		assertEquals(3, credited("P9RT1"));
		assertEquals(4, credited("P9RT2"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.CREDIT_NOTE_ITEM WHERE RETURN_ID IN ('P9RT1', 'P9RT2')").size());
		// Trace: P9RT1 has 10 invoiced and 3 credited, so 7 remain. Asking for 8 is refused and
		// the reply reports 7; asking for 7 is accepted.
		String reply = WebApp.post("/RecieptServlet", "functionName", "validateReturnItemQuantity", "returnID", "P9RT1", "quantity", "8");
		assertTrue(reply, reply.contains("\"IS_VALID\":\"N\"") && reply.contains("\"INVOICE_QUANTITY\":\"7\""));
		reply = WebApp.post("/RecieptServlet", "functionName", "validateReturnItemQuantity", "returnID", "P9RT1", "quantity", "7");
		assertTrue(reply, reply.contains("\"IS_VALID\":\"Y\""));
	}

	@Test
	public void aDeletedItemLeavesTheOtherItemsQuantityCredited() throws Exception {
		returns("P9RT5", "P9RT6");
		// Both items credit P9RT5, 3 + 4 = 7 in all.
		assertEquals("SUCCESS", save(new String[][] { { "9105", "P9RT5", "3" }, { "9106", "P9RT5", "4" } }));

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.veldenia.ERP2.CreditNoteSaveManual", "entityID",
				"EN_131129195306364", "action", "DELETE", "CREDIT_NOTE_ITEM.CREDIT_NOTE_ITEM_NO", "9105", "CREDIT_NOTE_ITEM.RETURN_ID", "P9RT5"));

		// Deleting item 9105 takes off its 3, leaving 7 - 3 = 4.
		assertEquals(4, credited("P9RT5"));
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.CREDIT_NOTE_ITEM WHERE RETURN_ID = 'P9RT5'").size());
	}

	@Test
	public void anItemQuantityThatIsNoNumberCreditsNothing() throws Exception {
		returns("P9RT3", "P9RT4");

		try {
			// A quantity of x must answer HTTP 500 and leave P9RT3's credited quantity at 0.
			save(new String[][] { { "9103", "P9RT3", "x" } });
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}

		assertEquals(0, credited("P9RT3"));
	}
}
