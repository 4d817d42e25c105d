/*
 * Exercises sending service requests to other departments, and the agency load pages. The load
 * action is called with a pipe-separated list of request IDs, and the submit action is then posted
 * with per-row fields suffixed by a row number. The tests then read SERVICE_ASSIGNMENT rows and
 * request statuses back from the database. The submit posts no request IDs of its own, so each
 * test calls the load first, and the assignments it checks belong to the requests that load named.
 * Each test creates its requests through ServiceRequestStatusTest.request and deletes earlier
 * assignments, so the counts start from zero on every run.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/**
 * Sending service requests to other departments: LoadSendOtherDeptWebAction keeps them, SubmitSendOtherDeptWebAction assigns the
 * checked rows; the agency pages (LoadSendAnAgencyWebAction, LoadSendJobAgenciesWebAction).
 */
public class SendOtherDeptTest {
	/**
	 * Request IDs are appended to this prefix, several of them joined by '|'.
	 */
	private static final String LOAD = "/webaction?action=com.syvaza.pcms.service.manual.LoadSendOtherDeptWebAction&paramID=";

	@Test
	public void eachCheckedDepartmentGetsAnAssignmentOfEachRequest() throws Exception {
		ServiceRequestStatusTest.request(95701, "P5-D1");
		ServiceRequestStatusTest.request(95702, "P5-D2");
		// Without this delete a rerun would add to the rows of the previous run and the count of 4
		// below would fail.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (95701, 95702)");

		WebApp.get(LOAD + "95701|95702");
		// checkRow1 and checkRow2 are both filled, so both rows are sent for each loaded request;
		// the per-row fields (detailN, runningNoN, startDateN) travel with their row.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitSendOtherDeptWebAction",
				"session.userName", "p5clerk", "checkRow1", "1", "runningNo1", "1", "urgency_type_1", "U1", "startDate1", "03/04/2014",
				"detail1", "to legal", "checkRow2", "2", "runningNo2", "2", "detail2", "to local");

		assertEquals("Success", reply);
		List<Map<String, Object>> rows = WebApp.query("SELECT SERVICE_REQ_ID, ASSIGN_ROLE, ASSIGN_SEQ, REMARK, STATUS, START_DATE"
				+ " FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (95701, 95702) ORDER BY SERVICE_REQ_ID, ASSIGN_ROLE");
		// 2 checked rows times 2 loaded requests gives 4 assignments; ordered by request then
		// role, rows 0 and 1 belong to 95701 and rows 2 and 3 to 95702.
		assertEquals(4, rows.size());
		// Row 1 of the form lands under role C023 with its detail1 remark, and row 2 under C024
		// with its runningNo2 as ASSIGN_SEQ.
		assertEquals("C023", rows.get(0).get("ASSIGN_ROLE"));
		assertEquals("to legal", rows.get(0).get("REMARK"));
		// startDate1 "03/04/2014" is read day first, giving 2014-04-03.
		assertEquals("2014-04-03", rows.get(0).get("START_DATE").toString().substring(0, 10));
		assertEquals("C024", rows.get(3).get("ASSIGN_ROLE"));
		assertEquals("2", rows.get(3).get("ASSIGN_SEQ"));
		assertEquals("TSS1304", rows.get(3).get("STATUS"));
		assertEquals("TSS1304", ServiceRequestStatusTest.status(95702));
	}

	@Test
	public void noCheckedRowSendsNothing() throws Exception {
		ServiceRequestStatusTest.request(95703, "P5-D3");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 95703");

		WebApp.get(LOAD + "95703");
		// Neither an empty checkRow1 nor a checkRow2 of "x" leads to an assignment, yet the reply
		// is still Success.
		assertEquals("Success", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.SubmitSendOtherDeptWebAction",
				"checkRow1", "", "checkRow2", "x"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 95703").size());
		// The request keeps TSS1301, the status it has right after setup in these tests.
		assertEquals("TSS1301", ServiceRequestStatusTest.status(95703));
	}

	@Test
	public void theAgencyPageGetsTheRequestsAndTheBusinessUnitsOfEachKind() throws Exception {
		ServiceRequestStatusTest.request(95704, "P5-D4");
		// Recreated each run: two level-2 BUT001 units, one level-2 BUT002 unit and one level-3
		// BUT001 unit.
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_STRUCTURE WHERE STRUCTURE_CODE LIKE 'P5BU%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_LEVEL, BU_TYPE) VALUES"
				+ " ('P5BU1', 'Unit 1', 2, 'BUT001'), ('P5BU2', 'Unit 2', 2, 'BUT001'), ('P5BU3', 'Unit 3', 2, 'BUT002'), ('P5BU4', 'Unit 4', 3, 'BUT001')");

		Map<String, Integer> loaded = new HashMap<>();
		// The reply is read as key=value lines; for each key, splitting with limit -1 keeps
		// trailing empty parts, so parts minus one counts the "DataM@" occurrences, e.g. "x
		// DataM@1 DataM@2" splits into 3 parts and counts 2.
		for (String line : WebApp.get("/webaction?action=com.syvaza.pcms.service.manual.LoadSendAnAgencyWebAction&paramID=95704").split("\n"))
			loaded.put(line.split("=")[0], line.split("DataM@", -1).length - 1);
		// One request was loaded, so its list holds one entry.
		assertEquals(1, (int) loaded.get("session.vtServiceRequest"));
		// The expected 2 are P5BU1 and P5BU2; the level-3 P5BU4 is not counted even though it is
		// BUT001.
		assertEquals(2, (int) loaded.get("session.companyStrucBUT001CacheDataM"));
		// At least P5BU3, plus any other non-BUT001 units already in the table, hence >= rather
		// than an exact count.
		assertTrue(loaded.get("session.companyStrucNotBUT001CacheDataM") >= 1);

		// The job-agencies page replies with only its action line and the two model flags, with no
		// session data.
		assertEquals("action=com.syvaza.pcms.service.manual.LoadSendJobAgenciesWebAction\npreModelRequest=true\nrequiredModelRequest=false",
				WebApp.get("/webaction?action=com.syvaza.pcms.service.manual.LoadSendJobAgenciesWebAction&paramID=95704").trim());
	}
}
