/*
 * Tests the verify step: the load puts the pipe-separated request list in the session together
 * with one ServiceVerifyM per request, and the submit then moves each listed request to TSS1307. A
 * second test checks that a non-numeric organizeID gives Error and leaves the status as it was.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** Sending service requests to verify: LoadSendVerifyWebAction counts their assets, SubmitSendVerifyWebAction sends them. */
public class SendVerifyTest {

	@Test
	public void countsTheAssetsAndSendsEachRequest() throws Exception {
		ServiceRequestStatusTest.request(95301, "P5-V1");
		ServiceRequestStatusTest.request(95302, "P5-V2");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID IN (95301, 95302)");
		// 95301 gets two assets and 95302 one, yet the load below still expects 2 ServiceVerifyM
		// entries, one per request rather than per asset.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (95301,'P5A1'),(95301,'P5A2'),(95302,'P5A3')");

		String loaded = WebApp.get("/webaction?action=com.syvaza.pcms.service.manual.LoadSendVerifyWebAction&paramID=95301|95302");
		assertTrue(loaded, loaded.contains("session.PRM_SERVICE_REQ_ID=95301|95302"));
		// Splitting with limit -1 keeps a trailing empty part, so length minus one is the number
		// of occurrences.
		assertEquals(2, loaded.split("ServiceVerifyM@", -1).length - 1);

		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitSendVerifyWebAction",
				"session.userName", "p5clerk", "serviceReqIDList", "95301|95302", "organizeID", "1");
		assertEquals("Success", reply);
		assertEquals("TSS1307", ServiceRequestStatusTest.status(95301));
		assertEquals("TSS1307", ServiceRequestStatusTest.status(95302));
	}

	@Test
	public void aWrongOrganizeIdIsAnError() throws Exception {
		ServiceRequestStatusTest.request(95303, "P5-V3");

		// The organizeID "x" is not a number; the reply is Error and the request stays at TSS1301.
		assertEquals("Error", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitSendVerifyWebAction",
				"serviceReqIDList", "95303", "organizeID", "x"));
		assertEquals("TSS1301", ServiceRequestStatusTest.status(95303));
	}
}
