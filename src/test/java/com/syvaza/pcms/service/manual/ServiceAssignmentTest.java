/*
 * Tests assigning service requests. The load action is called with pipe-separated IDs and a popup
 * name, and the submit form then carries no request IDs, so it assigns the requests that the load
 * kept. The first test checks one SERVICE_ASSIGNMENT row per loaded request, holding the posted
 * values. The second test checks that a load naming a request the test never created leads to no
 * assignment.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Assigning service requests: LoadServiceAssignmentWebAction keeps them in the session, SubmitServiceAssignmentWebAction saves. */
public class ServiceAssignmentTest {

	@Test
	public void assignsEachLoadedRequestWithTheStatusOfThePopup() throws Exception {
		ServiceRequestStatusTest.request(95201, "P5-A1");
		ServiceRequestStatusTest.request(95202, "P5-A2");
		// Cleared first so exactly the two rows written by this submit are counted.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (95201, 95202)");

		String loaded = WebApp.get("/webaction?action=com.syvaza.pcms.service.manual.LoadServiceAssignmentWebAction"
				+ "&paramID=95201|95202&popupName=EvidencePopup");
		assertTrue(loaded, loaded.contains("session.popupName=EvidencePopup"));
		// start_date "01/02/2014" is read day first and stored as 2014-02-01; the empty
		// finish_date is stored as null.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitServiceAssignmentWebAction",
				"session.userName", "p5boss", "assign_by", "p5tech", "start_date", "01/02/2014", "finish_date", "",
				"urgencytype", "U1", "objecttivetype", "OJT9", "isman", "Y");

		assertEquals("Success", reply);
		List<Map<String, Object>> rows = WebApp.query("SELECT SERVICE_REQ_CODE, STATUS, ASSIGN_BY, OBJECTIVE_TYPE, START_DATE, FINISH_DATE,"
				+ " ASSIGN_SEQ FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (95201, 95202) ORDER BY SERVICE_REQ_ID");
		assertEquals(2, rows.size());
		assertEquals("P5-A1", rows.get(0).get("SERVICE_REQ_CODE"));
		// After a load with EvidencePopup, each assignment and its request end at TSS1302.
		assertEquals("TSS1302", rows.get(1).get("STATUS"));
		assertEquals("p5tech", rows.get(1).get("ASSIGN_BY"));
		assertEquals("OJT9", rows.get(1).get("OBJECTIVE_TYPE"));
		assertEquals("2014-02-01", rows.get(0).get("START_DATE").toString().substring(0, 10));
		assertEquals(null, rows.get(0).get("FINISH_DATE"));
		assertEquals("TSS1302", ServiceRequestStatusTest.status(95202));
	}

	@Test
	public void withNoLoadedRequestsNothingIsAssigned() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE ASSIGN_BY = 'p5none'");
		// This test creates no request 95299, and the post carries no IDs, so the submit has
		// nothing to assign; it still answers Success.
		WebApp.get("/webaction?action=com.syvaza.pcms.service.manual.LoadServiceAssignmentWebAction&paramID=95299&popupName=AssignmentPopup");

		assertEquals("Success", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitServiceAssignmentWebAction",
				"assign_by", "p5none"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE ASSIGN_BY = 'p5none'").size());
	}
}
