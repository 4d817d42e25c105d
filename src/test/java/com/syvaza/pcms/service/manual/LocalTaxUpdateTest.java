package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Updating recorded local taxes (ManualServiceLocalTaxUpdateForRecord): the payment fields are saved, the page-only and assessed fields are not. */
public class LocalTaxUpdateTest {

	@Test
	public void savesThePaymentButNotTheAssessedTax() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID IN (96801, 96802)");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, TAX_AMT, STATUS) VALUES (96801, 500, 'N'), (96802, 600, 'N')");

		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxUpdateForRecord",
				"action", "UPDATE", "key", "LOCAL_TAX_ID",
				"LOCAL_TAX.LOCAL_TAX_ID", "96801", "LOCAL_TAX.PAID_AMT", "450", "LOCAL_TAX.STATUS", "P", "LOCAL_TAX.TAX_AMT", "1",
				"LOCAL_TAX.LAND_NUMBER", "L1",
				"LOCAL_TAX.LOCAL_TAX_ID", "96802", "LOCAL_TAX.PAID_AMT", "600", "LOCAL_TAX.STATUS", "P", "LOCAL_TAX.TAX_AMT", "2",
				"LOCAL_TAX.LAND_NUMBER", "L2");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> rows = WebApp.query("SELECT TAX_AMT, PAID_AMT, STATUS FROM ERP_ONEWEB.LOCAL_TAX"
				+ " WHERE LOCAL_TAX_ID IN (96801, 96802) ORDER BY LOCAL_TAX_ID");
		assertEquals(500, ((Number) rows.get(0).get("TAX_AMT")).intValue());
		assertEquals(450, ((Number) rows.get(0).get("PAID_AMT")).intValue());
		assertEquals("P", rows.get(1).get("STATUS"));
		assertEquals(600, ((Number) rows.get(1).get("TAX_AMT")).intValue());
	}
}
