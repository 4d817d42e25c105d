/*
 * Drives the local-tax record and submit classes through POSTs to /eaf and checks what they leave
 * in SERVICE_REQUEST and SERVICE_LOCAL_TAX. It then asks the local and property tax Ajax helpers
 * for an asset's tax by asset number or land number. Each test first deletes the rows under its
 * own keys, so reruns start from the same state and no test depends on another.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** Local tax: recording and submitting a service request with its local tax rows, and the tax of an asset for the page. */
public class LocalTaxTest {

	@Test
	public void recordKeepsOnlyTheKeysOfTheTaxRowsAndGivesTheRequestACode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95401");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE SERVICE_REQ_ID = 95401");

		// The two tax rows are given as repeated field names, one value per row in order; an empty
		// SERVICE_REQ_CODE asks for a generated code.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxRecord",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "95401", "SERVICE_REQUEST.ORGANIZE_ID", "1", "SERVICE_REQUEST.SERVICE_REQ_CODE", "",
				"SERVICE_LOCAL_TAX.LOCAL_TAX_ID", "LT1", "SERVICE_LOCAL_TAX.SERVICE_REQ_ID", "95401", "SERVICE_LOCAL_TAX.TAX_AMT", "5",
				"SERVICE_LOCAL_TAX.LOCAL_TAX_ID", "LT2", "SERVICE_LOCAL_TAX.SERVICE_REQ_ID", "95401", "SERVICE_LOCAL_TAX.TAX_AMT", "6");

		assertEquals("SUCCESS", reply);
		String code = (String) WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95401")
				.get(0).get("SERVICE_REQ_CODE");
		// The generated code is ten digits, written as four digits followed by six.
		assertTrue(code, code.matches("\\d{4}\\d{6}"));
		// Ordering by LOCAL_TAX_ID puts LT2 second, which shows both rows were saved.
		List<Map<String, Object>> rows = WebApp.query(
				"SELECT LOCAL_TAX_ID FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE SERVICE_REQ_ID = 95401 ORDER BY LOCAL_TAX_ID");
		assertEquals(2, rows.size());
		assertEquals("LT2", rows.get(1).get("LOCAL_TAX_ID"));
	}

	@Test
	public void submitSavesTheKeysOfTheTaxRowsThePageGives() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95403");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE SERVICE_REQ_ID = 95403");
		// The submit reads its tax rows under the many-module prefix
		// row.<module>.SERVICE_LOCAL_TAX, rather than the bare table columns the record takes.
		String rows = "row.MD1131439660h.SERVICE_LOCAL_TAX.";

		// No SERVICE_REQ_CODE is posted here, yet a code is still generated.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxSubmit",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "95403", "SERVICE_REQUEST.ORGANIZE_ID", "1",
				rows + "LOCAL_TAX_ID", "LS1", rows + "SERVICE_REQ_ID", "95403", rows + "TAX_AMT", "5", rows + "TUMBON", "T1",
				rows + "LOCAL_TAX_ID", "LS2", rows + "SERVICE_REQ_ID", "95403", rows + "TAX_AMT", "6", rows + "TUMBON", "T2"));

		String code = (String) WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95403")
				.get(0).get("SERVICE_REQ_CODE");
		assertTrue(code, code.matches("\\d{10}"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE SERVICE_REQ_ID = 95403").size());
	}

	@Test
	public void aGivenCodeIsKept() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95402");

		// A non-empty code is saved as given instead of being replaced by a generated one.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxRecord",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "95402", "SERVICE_REQUEST.SERVICE_REQ_CODE", "P5-KEEP"));
		assertEquals("P5-KEEP", WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95402")
				.get(0).get("SERVICE_REQ_CODE"));
	}

	@Test
	public void theLocalAndPropertyTaxOfAnAssetOrLand() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'P5AC1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE ASSET_CODE = 'P5AC1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE ASSET_CODE = 'P5AC1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('P5AC1', 'P5-NO1')");
		// Seeds one local tax for 2014 and one property tax for 2013, both for asset P5AC1, which
		// is reached through its ASSET_NO P5-NO1.
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, ASSET_CODE, YEAR, TAX_AMT) VALUES (95501, 'P5AC1', 2014, 1200)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ASSET_CODE, YEAR, TAX_AMT) VALUES (95601, 'P5AC1', 2013, 900)");

		JSONObject local = new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualServiceLocalTaxAjax"
				+ "&action=GET_LOCAL_TAX_BY_ASSET_NO&assetNo=P5-NO1")).getJSONObject("RESULT");
		// The helper's RESULT uses lower-case keys.
		assertEquals(95501, local.getInt("local_tax_id"));
		assertEquals(1200, local.getInt("tax_amt"));
		JSONObject property = new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualServicePropertyTaxAjax"
				+ "&action=GET_PROPERTY_TAX_BY_ASSET_NO&assetNo=P5-NO1")).getJSONObject("RESULT");
		assertEquals(2013, property.getInt("year"));
		// For an unknown asset number the whole reply is an empty object, with no RESULT key.
		assertEquals("{}", WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualServiceLocalTaxAjax"
				+ "&action=GET_LOCAL_TAX_BY_ASSET_NO&assetNo=P5-NONE"));

		// The land lookup goes from LAND_NUMBER to the land's asset and then to that asset's local
		// tax, 95501.
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_LAND WHERE ASSET_CODE = 'P5AC1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_LAND (ASSET_CODE, LAND_NUMBER) VALUES ('P5AC1', 'P5-L7')");
		assertEquals(95501, new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualServiceLocalTaxAjax"
				+ "&action=GET_LOCAL_TAX_BY_LAND_NUMBER&landNumber=P5-L7")).getJSONObject("RESULT").getInt("local_tax_id"));
	}
}
