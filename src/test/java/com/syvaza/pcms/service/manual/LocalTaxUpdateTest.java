/*
 * Posts UPDATE actions keyed on LOCAL_TAX_ID to the record and submit update classes and checks
 * which LOCAL_TAX columns change. It then loads an advance for a request and reads the area it
 * leaves for the main form through a second class's insert mode. The advance test relies on the
 * load leaving that area in server-side state for the same module, so the load must come before
 * the insert-mode read.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * Updating local taxes: for the record (ManualServiceLocalTaxUpdateForRecord) the payment fields are saved, the page-only and
 * assessed fields are not; for the submit (ManualServiceLocalTaxUpdateForSubmit) the assessed tax is saved too. Opening an advance
 * (ManualServiceLocalTaxAdvance) shows the area of its first tax on the main form, and saving one gives the request a code.
 */
public class LocalTaxUpdateTest {

	@Test
	public void savesThePaymentButNotTheAssessedTax() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID IN (96801, 96802)");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, TAX_AMT, STATUS) VALUES (96801, 500, 'N'), (96802, 600, 'N')");

		// Each row sends a TAX_AMT of 1 or 2 and a page-only LAND_NUMBER alongside its payment
		// fields.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxUpdateForRecord",
				"action", "UPDATE", "key", "LOCAL_TAX_ID",
				"LOCAL_TAX.LOCAL_TAX_ID", "96801", "LOCAL_TAX.PAID_AMT", "450", "LOCAL_TAX.STATUS", "P", "LOCAL_TAX.TAX_AMT", "1",
				"LOCAL_TAX.LAND_NUMBER", "L1",
				"LOCAL_TAX.LOCAL_TAX_ID", "96802", "LOCAL_TAX.PAID_AMT", "600", "LOCAL_TAX.STATUS", "P", "LOCAL_TAX.TAX_AMT", "2",
				"LOCAL_TAX.LAND_NUMBER", "L2");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> rows = WebApp.query("SELECT TAX_AMT, PAID_AMT, STATUS FROM ERP_ONEWEB.LOCAL_TAX"
				+ " WHERE LOCAL_TAX_ID IN (96801, 96802) ORDER BY LOCAL_TAX_ID");
		// The stored TAX_AMT stays at the seeded 500 although 1 was posted, while the payment of
		// 450 is written.
		assertEquals(500, ((Number) rows.get(0).get("TAX_AMT")).intValue());
		assertEquals(450, ((Number) rows.get(0).get("PAID_AMT")).intValue());
		// The second row's STATUS goes from N to P and its TAX_AMT stays 600.
		assertEquals("P", rows.get(1).get("STATUS"));
		assertEquals(600, ((Number) rows.get(1).get("TAX_AMT")).intValue());
	}

	@Test
	public void theSubmitSavesTheAssessedTaxButNotThePageFields() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID = 96803");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, TAX_AMT) VALUES (96803, 500)");

		// REMARK, ROWNUM and SQW_TAX are page fields posted with the assessed TAX_AMT of 520.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxUpdateForSubmit",
				"action", "UPDATE", "key", "LOCAL_TAX_ID", "LOCAL_TAX.LOCAL_TAX_ID", "96803", "LOCAL_TAX.TAX_AMT", "520",
				"LOCAL_TAX.REMARK", "page note", "LOCAL_TAX.ROWNUM", "1", "LOCAL_TAX.SQW_TAX", "3"));
		// (LOCAL_TAX has none of the page's columns: a save that kept one would fail)
		assertEquals("[{TAX_AMT=520}]", WebApp.query("SELECT TAX_AMT FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID = 96803").toString());
	}

	@Test
	public void anAdvanceShowsTheAreaOfItsFirstTaxAndGetsACode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID = 96811");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, PROVINCE_CODE, AUMPHUR, TUMBON) VALUES (96811, 'P10', 'A1001', 'T100101')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD1131915240p'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('MD1131915240p', 'SERVICE_REQUEST')");
		ServiceRequestStatusTest.request(96811, "");
		String advance = "com.syvaza.pcms.service.manual.ManualServiceLocalTaxAdvance";

		// The load names the request and one tax row of the many-module; the area of that tax is
		// what the main form should show.
		WebApp.get("/eaf?mode=load&className=" + advance + "&entityID=EN_P5ADV&moduleID=MD1131915240p&SERVICE_REQUEST.SERVICE_REQ_ID=96811"
				+ "&row.MD1131334496p.SERVICE_LOCAL_TAX.LOCAL_TAX_ID=96811");
		// Insert mode on the same moduleID returns the SERVICE_REQUEST form, whose _TMP fields
		// carry the area the load left behind.
		JSONObject form = new JSONObject(WebApp.get("/eaf?mode=insert&className=com.syvaza.pcms.service.manual.ServiceDamageManualClass"
				+ "&moduleID=MD1131915240p")).getJSONObject("SERVICE_REQUEST");
		assertEquals("P10 A1001 T100101", form.getString("PROVINCE_CODE_TMP") + " " + form.getString("AUMPHUR_TMP") + " " + form.getString("TUMBON_TMP"));

		// Saving with an empty SERVICE_REQ_CODE makes the advance generate a ten-digit code.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", advance, "action", "UPDATE", "key", "SERVICE_REQ_ID",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96811", "SERVICE_REQUEST.SERVICE_REQ_CODE", ""));
		assertTrue(ServiceRequestStatusTest.code(96811).matches("\\d{10}"));
	}
}
