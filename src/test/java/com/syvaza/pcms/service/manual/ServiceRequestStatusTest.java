/*
 * Seeds service request rows and drives two /eaf actions over them; both take a keyForUpdate list
 * and answer Success. The static helpers request, code and status are also used by other tests to
 * set up rows and read them by SERVICE_REQ_ID.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Cancelling and closing service requests (CancelServiceRequestWebAction, EvidenceSuccessWebAction) through /eaf. */
public class ServiceRequestStatusTest {

	/**
	 * Deletes before inserting so the id can be reused on every run; each seeded request starts in
	 * status TSS1301 under organisation 1.
	 */
	public static void request(int id, String code) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE, REQUEST_NAME, REQUEST_TYPE,"
				+ " OBJECTIVE_TYPE, ORGANIZE_ID, STATUS) VALUES (?, ?, 'request', 'RT1', 'OJT1', 1, 'TSS1301')", id, code);
	}

	public static String code(int id) throws Exception {
		return (String) WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = ?", id).get(0).get("SERVICE_REQ_CODE");
	}

	/**
	 * Reads the row's STATUS; a missing row leaves the result list empty, so get(0) throws.
	 */
	public static String status(int id) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = ?", id).get(0).get("STATUS");
	}

	@Test
	public void cancelsEachRequestNamedInTheKeys() throws Exception {
		request(95101, "P5-C1");
		request(95102, "P5-C2");

		// keyForUpdate holds one entry per request, separated by ':', and each entry is
		// id|organisation|code; the user name is taken from session.userName and is checked in
		// UPDATE_BY below.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.CancelServiceRequestWebAction",
				"session.userName", "p5clerk", "keyForUpdate", "95101|1|P5-C1:95102|1|P5-C2");

		assertEquals("Success", reply);
		assertEquals("TSS1313", status(95101));
		assertEquals("TSS1313", status(95102));
		assertEquals("p5clerk", WebApp.query("SELECT UPDATE_BY FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95102").get(0).get("UPDATE_BY"));
	}

	@Test
	public void evidenceOfSuccessClosesTheRequestAndEmptyKeysChangeNothing() throws Exception {
		request(95103, "P5-C3");

		// An empty key list still answers Success and leaves request 95103 in its seeded status.
		assertEquals("Success", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.EvidenceSuccessWebAction",
				"keyForUpdate", ""));
		assertEquals("TSS1301", status(95103));

		assertEquals("Success", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.EvidenceSuccessWebAction",
				"keyForUpdate", "95103|1|P5-C3"));
		assertEquals("TSS1303", status(95103));
	}
}
