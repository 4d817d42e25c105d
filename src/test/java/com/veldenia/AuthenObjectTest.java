/*
 * Posts two M_BRAND rows to AuthenObject through the EAF host and checks that the reply is SUCCESS
 * and that both rows are written.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class AuthenObjectTest {

	@Test
	public void aSaveItLeavesToTheFrameworkIsWritten() throws Exception {
		// Both ids are cleared first, so the count of 2 holds on reruns.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID IN ('P9AO1', 'P9AO2')");

		String reply = WebApp.post("/eaf", "className", "com.veldenia.AuthenObject",
				"M_BRAND.BRAND_ID", "P9AO1", "M_BRAND.BRAND_ID", "P9AO2");

		assertEquals("SUCCESS", reply);
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID IN ('P9AO1', 'P9AO2')").size());
	}
}
