/*
 * Posts a property-tax advance for request 96301 with two asset rows and checks the taxes linked
 * to it. The searched year and tumbon are put in the session first, since the advance reads
 * CRI_YEAR and CRI_TUMBON from there. With CRI_YEAR set to 2013, the taxes linked are for 2014.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/**
 * Advancing property tax (ManualServicePropertyTaxAdvance): each asset of the request is linked to its tax of the year after the
 * searched one (CRI_YEAR), a new tax being made from the row where the asset has none.
 */
public class PropertyTaxAdvanceTest {
	/** The request's taxes as its many-module (MD1131334496) leaves them. */
	private static final String TAXES = "row.MD1131334496.SERVICE_PROPERTY_TAX.";
	/**
	 * Each session call appends its name and value to this URL.
	 */
	private static final String SESSION = "/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=SET_SESSION";

	@Test
	public void linksTheNextYearsTaxOfEachAssetMakingTheMissingOne() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE ASSET_CODE IN ('P5AV1', 'P5AV2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX WHERE SERVICE_REQ_ID = 96301");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96301");
		// Only P5AV1 has a 2014 tax, so P5AV2 exercises the branch that makes a new one.
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ASSET_CODE, YEAR, TAX_AMT) VALUES (96301, 'P5AV1', 2014, 700)");
		WebApp.get(SESSION + "&sessionName=CRI_YEAR&sessionValue=2013");
		WebApp.get(SESSION + "&sessionName=CRI_TUMBON&sessionValue=T9");

		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxAdvance",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96301", "SERVICE_REQUEST.ORGANIZE_ID", "1",
				TAXES + "SERVICE_REQ_ID", "96301", TAXES + "ASSET_CODE", "P5AV1", TAXES + "TAX_AMT", "710",
				TAXES + "SERVICE_REQ_ID", "96301", TAXES + "ASSET_CODE", "P5AV2", TAXES + "TAX_AMT", "320");

		assertEquals("SUCCESS", reply);
		// SERVICE_PROPERTY_TAX's PROPERTY_TAX_ID is cast to INT to join PROPERTY_TAX's key.
		List<Map<String, Object>> rows = WebApp.query("SELECT P.PROPERTY_TAX_ID, P.ASSET_CODE, P.YEAR, P.TAX_AMT, P.TUMBON, P.STATUS"
				+ " FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX S JOIN ERP_ONEWEB.PROPERTY_TAX P ON CAST(S.PROPERTY_TAX_ID AS INT) = P.PROPERTY_TAX_ID"
				+ " WHERE S.SERVICE_REQ_ID = 96301 ORDER BY P.ASSET_CODE");
		assertEquals(2, rows.size());
		assertEquals(96301, ((Number) rows.get(0).get("PROPERTY_TAX_ID")).intValue());
		// The existing tax keeps its 700 although the row posted 710.
		assertEquals(700, ((Number) rows.get(0).get("TAX_AMT")).intValue());
		assertEquals(2014, ((Number) rows.get(1).get("YEAR")).intValue());
		// The new tax takes its amount, 320, from the row, its tumbon from CRI_TUMBON, and the
		// status FIN2005.
		assertEquals(320, ((Number) rows.get(1).get("TAX_AMT")).intValue());
		assertEquals("T9", rows.get(1).get("TUMBON"));
		assertEquals("FIN2005", rows.get(1).get("STATUS"));
	}
}
