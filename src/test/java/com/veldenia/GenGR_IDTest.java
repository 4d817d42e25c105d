/*
 * Tests the GenGR_ID save hook through "/eaf". On an INSERT of two RECEIPT_PRODUCT rows, only the
 * first RECEIPT_ID is expected to get GenGR_ID.getCurrentYM() in front, and an empty RECEIPT_ID to
 * be stored as null.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class GenGR_IDTest {

	@Test
	public void savesTheReceiptItemsWithTheFirstIdStamped() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE REF_NO IN ('GR-P1','GR-P2')");

		String reply = WebApp.post("/eaf", "className", "com.veldenia.GenGR_ID", "action", "INSERT",
				"RECEIPT_PRODUCT.RECEIPT_ID", "7", "RECEIPT_PRODUCT.REF_NO", "GR-P1",
				"RECEIPT_PRODUCT.RECEIPT_ID", "8", "RECEIPT_PRODUCT.REF_NO", "GR-P2");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> rows = WebApp.query(
				"SELECT RECEIPT_ID, REF_NO FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE REF_NO IN ('GR-P1','GR-P2') ORDER BY REF_NO");
		assertEquals(2, rows.size());
		// Rows ordered by REF_NO: GR-P1 is getCurrentYM() followed by "7", and GR-P2 keeps "8" as
		// posted.
		assertEquals(GenGR_ID.getCurrentYM() + "7", rows.get(0).get("RECEIPT_ID"));
		assertEquals("8", rows.get(1).get("RECEIPT_ID"));
	}

	@Test
	public void anEmptyReceiptIdIsSavedUnchanged() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE REF_NO = 'GR-P3'");

		String reply = WebApp.post("/eaf", "className", "com.veldenia.GenGR_ID",
				"RECEIPT_PRODUCT.RECEIPT_ID", "", "RECEIPT_PRODUCT.REF_NO", "GR-P3");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> rows = WebApp.query("SELECT RECEIPT_ID FROM ERP_ONEWEB.RECEIPT_PRODUCT WHERE REF_NO = 'GR-P3'");
		assertEquals(1, rows.size());
		// This post has no action parameter; the empty id is expected to end up as a null column.
		assertEquals(null, rows.get(0).get("RECEIPT_ID"));
	}
}
