/*
 * Calls the division assignment servlet and the department assignment servlet with an ACTION
 * parameter. It checks the page or text they answer, the values they keep in the session, and the
 * SERVICE_REQUEST, SERVICE_ASSIGNMENT and SURVEY_HEADER rows they write. Division calls choose
 * departments by slot: TOTAL_DEPARTMENT says how many CH_n fields are read, and an empty CH_n
 * skips that slot. Department calls rely on setseq first storing the assignment, request and
 * organisation ids. The later getseq, getSupportType and submit calls send none of these ids.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Assigning a service request to departments (by the division) and the departments' own steps. */
public class AssignServiceTest {

	private static final String DIVISION = "/eaf?className=com.syvaza.pcms.servlet.DivisionAssignService&ACTION=";
	private static final String DEPARTMENT = "/eaf?className=com.syvaza.pcms.servlet.DepartmentAssignService&ACTION=";

	@Test
	public void theDivisionChoosesAmongItsDepartments() throws Exception {
		// Departments P7D1 and P7D2 both reference C066, and urgency P7U is added, so the open
		// page has entries to list.
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_STRUCTURE WHERE STRUCTURE_CODE LIKE 'P7D%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.P_URGENCY_TYPE WHERE URGENCY_TYPE = 'P7U'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, ORGANIZE_ID) VALUES ('P7D1', 'Survey Dept', 'C066', 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, ORGANIZE_ID) VALUES ('P7D2', 'Legal Dept', 'C066', 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_URGENCY_TYPE (URGENCY_TYPE, URGENCY_NAME, ORGANIZE_ID) VALUES ('P7U', 'Urgent', 0)");

		// The page is expected to carry the request id in a hidden field, one choice per
		// department, the urgency option and the setID submit script.
		String page = WebApp.get(DIVISION + "open&SERVICE_REQ_ID=77");
		assertTrue(page, page.contains("<input name=\"SERVICE_REQ_ID_SUBMIT\" type=\"hidden\" value=\"77\">"));
		assertTrue(page, page.contains("value = \"P7D1\"") && page.contains("Survey Dept") && page.contains("Legal Dept"));
		assertTrue(page, page.contains("<option value=\"P7U\" >Urgent</option>") && page.contains("submitAssign('setID');"));

		// TOTAL_DEPARTMENT=2 with CH_1 empty, so only P7D1 is kept in DEPARTMENT_DATA.
		WebApp.get(DIVISION + "setID&ORGANIZE_ID=3&TOTAL_DEPARTMENT=2&CH_0=P7D1&REMIND_NO_0=2&URGENCY_TYPE_0=P7U&START_DATE_0=01/02/2567"
				+ "&FINISH_DATE_0=05/02/2567&CH_1=");
		Vector departments = (Vector) WebSession.get("DEPARTMENT_DATA");
		assertEquals(1, departments.size());
		assertEquals("P7D1", ((HashMap) departments.get(0)).get("STRUCTURE_CODE"));
		// REMIND_NO and ORGANIZE_ID come back as Integers, not as the strings that were sent.
		assertEquals(2, ((HashMap) departments.get(0)).get("REMIND_NO"));
		assertEquals(3, WebSession.get("ORGANIZE_ID"));
	}

	@Test
	public void submittingMakesARequestForEachAssetAssignedToTheDepartmentsChosen() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 7761");
		// Requests made by earlier runs for the P7DA assets are found through their mapping rows,
		// so they are deleted before the mappings are.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7761 OR SERVICE_REQ_ID IN"
				+ " (SELECT SERVICE_REQ_ID FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE LIKE 'P7DA%')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE LIKE 'P7DA%'");
		// Request 7761, at TSS1401, has two assets: P7DA1 and P7DA2.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, REQUEST_NAME, STATUS, ORGANIZE_ID) VALUES (7761, 'Survey', 'TSS1401', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE, ORGANIZE_ID) VALUES (7761, 'P7DA1', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE, ORGANIZE_ID) VALUES (7761, 'P7DA2', 1)");

		// There are three slots; slots 0 and 2 are chosen, and slot 2 has no urgency.
		assertEquals("", WebApp.get(DIVISION + "submit&ORGANIZE_ID=1&SERVICE_REQ_ID_SUBMIT=7761&TOTAL_DEPARTMENT=3"
				+ "&CH_0=P7D1&REMIND_NO_0=1&URGENCY_TYPE_0=P7U&START_DATE_0=01/02/2567&FINISH_DATE_0=05/02/2567"
				+ "&CH_1=&CH_2=P7D2&REMIND_NO_2=2&START_DATE_2=01/03/2567&FINISH_DATE_2=05/03/2567"));

		// The source request moves to TSS1415.
		assertEquals("TSS1415", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7761").get(0).get("STATUS"));
		// The new requests are the requests other than 7761 that are mapped to the P7DA assets,
		// ordered by asset code.
		List<Map<String, Object>> made = WebApp.query("SELECT R.STATUS, R.REQUEST_NAME, R.SERVICE_REQ_CODE, M.ASSET_CODE FROM ERP_ONEWEB.SERVICE_REQUEST R"
				+ " JOIN ERP_ONEWEB.SERVICE_MAPPING_ASSET M ON M.SERVICE_REQ_ID = R.SERVICE_REQ_ID WHERE M.ASSET_CODE LIKE 'P7DA%' AND R.SERVICE_REQ_ID <> 7761 ORDER BY M.ASSET_CODE");
		// One new request is made per asset, at TSS1402 and with the source request's name.
		assertEquals(2, made.size());
		assertEquals("TSS1402", made.get(1).get("STATUS"));
		assertEquals("Survey", made.get(1).get("REQUEST_NAME"));
		// The code is four digits followed by at least six more.
		assertTrue(String.valueOf(made.get(0).get("SERVICE_REQ_CODE")).matches("\\d{4}\\d{6,}"));
		List<Map<String, Object>> assigned = WebApp.query("SELECT ASSIGN_ROLE, ASSIGN_SEQ, ASSIGN_FROM FROM ERP_ONEWEB.SERVICE_ASSIGNMENT"
				+ " WHERE REF_SERVICE_REQ_ID = 7761 ORDER BY ASSIGN_ROLE");
		// 2 assets × 2 departments gives 4 assignments. Ordered by role, P7D1 comes first and P7D2
		// last, with C066, the departments' reference, as ASSIGN_FROM.
		assertEquals(4, assigned.size());
		assertEquals("P7D1", assigned.get(0).get("ASSIGN_ROLE"));
		assertEquals("P7D2", assigned.get(3).get("ASSIGN_ROLE"));
		assertEquals("C066", assigned.get(3).get("ASSIGN_FROM"));

		// a request of another organisation is left as it is
		assertEquals("", WebApp.get(DIVISION + "submit&ORGANIZE_ID=2&SERVICE_REQ_ID_SUBMIT=7761&TOTAL_DEPARTMENT=1&CH_0=P7D1"));
		// The count is still 4, so the submit for organisation 2 wrote nothing.
		assertEquals(4, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 7761").size());
	}

	@Test
	public void aDepartmentChosenWithItsDatesLeftBlankIsAssignedToo() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE REF_SERVICE_REQ_ID = 7762");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7762 OR SERVICE_REQ_ID IN"
				+ " (SELECT SERVICE_REQ_ID FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE = 'P7DB1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE ASSET_CODE = 'P7DB1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, REQUEST_NAME, STATUS, ORGANIZE_ID) VALUES (7762, 'Survey', 'TSS1401', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE, ORGANIZE_ID) VALUES (7762, 'P7DB1', 1)");

		// Empty dates on a chosen slot still make an assignment, with START_DATE null.
		WebApp.get(DIVISION + "submit&ORGANIZE_ID=1&SERVICE_REQ_ID_SUBMIT=7762&TOTAL_DEPARTMENT=1&CH_0=P7D1&START_DATE_0=&FINISH_DATE_0=");
		assertEquals("[{ASSIGN_ROLE=P7D1, START_DATE=null}]", WebApp.query("SELECT ASSIGN_ROLE, START_DATE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT"
				+ " WHERE REF_SERVICE_REQ_ID = 7762").toString());
	}

	@Test
	public void aDivisionRequestWithoutAnActionAnswersAnError() throws Exception {
		// Without ACTION, an HTTP 500 is expected. fail's own AssertionError lacks that prefix, so
		// the check in the catch fails the test if the call succeeds.
		try {
			WebApp.get("/eaf?className=com.syvaza.pcms.servlet.DivisionAssignService");
			fail("a request without ACTION answered as done");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void theDepartmentKeepsItsAssignmentAndCountsItsWork() throws Exception {
		// With PROCESS_ACTION=open, setseq keeps the ids, and getseq answers them as a query
		// string.
		WebApp.get(DEPARTMENT + "setseq&SERVICE_ASSIGN_ID=41&ORGANIZE_ID=7&SERVICE_REQ_ID=77&PROCESS_ACTION=open");
		assertEquals("SERVICE_ASSIGN_ID=41&SERVICE_REQ_ID=77&ORGANIZE_ID=7", WebApp.get(DEPARTMENT + "getseq"));

		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE ASSIGN_BY LIKE 'p7%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (1, 77, 'p7worker', 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (2, 78, 'p7worker', 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (3, 79, 'p7worker', 8)");
		// Only the two p7worker rows in organisation 7, the one setseq stored, are expected to
		// count; the row in organisation 8 is left out.
		assertEquals("2", WebApp.get(DEPARTMENT + "getCountWork&ASSIGN_BY=p7worker"));
		// A user with no rows counts 0, answered as text.
		assertEquals("0", WebApp.get(DEPARTMENT + "getCountWork&ASSIGN_BY=p7nobody"));

		// PROCESS_ACTION=search replaces the kept state, and getseq then answers just search.
		WebApp.get(DEPARTMENT + "setseq&PROCESS_ACTION=search");
		assertEquals("search", WebApp.get(DEPARTMENT + "getseq"));
		try {
			WebApp.get("/eaf?className=com.syvaza.pcms.servlet.DepartmentAssignService");
			fail("a request without ACTION answered as done");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void theDepartmentSurveysAndPassesTheWorkOn() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (7770, 7771)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7770, 7771)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SURVEY_HEADER WHERE SERVICE_REQ_ID IN (7770, 7771)");
		WebApp.update("DELETE FROM ERP_ONEWEB.P_SURVEY_FORM_TYPE WHERE SURVEY_FORM_TYPE IN ('PSFT01', 'PSFT04')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_SURVEY_FORM_TYPE (SURVEY_FORM_TYPE, SURVEY_FORM_NAME) VALUES ('PSFT01', 'Land')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_SURVEY_FORM_TYPE (SURVEY_FORM_TYPE, SURVEY_FORM_NAME) VALUES ('PSFT04', 'Building')");
		for (int r = 7770; r <= 7771; r++) {
			// Both requests, and their C067 assignments, start at TSS1402 in organisation 7.
			WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, STATUS, ORGANIZE_ID) VALUES (?, 'TSS1402', 7)", r);
			WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_ROLE, ASSIGN_SEQ, STATUS, ORGANIZE_ID)"
					+ " VALUES (?, ?, 'C067', 1, 'TSS1402', 7)", r, r);
		}

		// the survey forms the department's role may use
		WebApp.get(DEPARTMENT + "setseq&SERVICE_ASSIGN_ID=7770&ORGANIZE_ID=7&SERVICE_REQ_ID=7770&PROCESS_ACTION=open");
		// The form types are listed as options for the role of assignment 7770, which setseq kept.
		String forms = WebApp.get(DEPARTMENT + "getSupportType");
		assertTrue(forms, forms.contains("<option value=\"PSFT01\">Land</option>") && forms.contains("<option value=\"PSFT04\">Building</option>"));

		// submitting opens the surveys and hands the work on to the workers named
		assertEquals("", WebApp.get(DEPARTMENT + "submit&SURVEY_FORM_TYPE=PSFT01,PSFT04&COUNT=2&ASSIGN_DATE=01/02/2567"
				+ "&ASSIGN_ROLE_1=C067&ASSIGN_BY_1=p7worker&START_DATE_1=02/02/2567&FINISH_DATE_1=09/02/2567&WORKER_NUM_1=3"));
		// Assignment 7770 and its request both move to TSS1403.
		assertEquals("TSS1403", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_ASSIGN_ID = 7770").get(0).get("STATUS"));
		assertEquals("TSS1403", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7770").get(0).get("STATUS"));
		// One survey header is made per form type sent: two in all, with support types PSS02 and
		// PSS09.
		List<Map<String, Object>> surveys = WebApp.query("SELECT SURVEY_SUPPORT_TYPE FROM ERP_ONEWEB.SURVEY_HEADER WHERE SERVICE_REQ_ID = 7770"
				+ " ORDER BY SURVEY_SUPPORT_TYPE");
		assertEquals(2, surveys.size());
		assertEquals("PSS02", surveys.get(0).get("SURVEY_SUPPORT_TYPE"));
		assertEquals("PSS09", surveys.get(1).get("SURVEY_SUPPORT_TYPE"));
		// COUNT=2, but only slot 1 is filled. It makes one assignment for p7worker that holds
		// WORKER_NUM 3.
		List<Map<String, Object>> work = WebApp.query("SELECT WORKER_NUM, STATUS FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 7770"
				+ " AND ASSIGN_BY = 'p7worker'");
		assertEquals(1, work.size());
		// String.valueOf lets the check pass whether the column comes back as a number or as text.
		assertEquals("3", String.valueOf(work.get(0).get("WORKER_NUM")));

		// a status closes the request with all its assignments
		WebApp.get(DEPARTMENT + "updatestatus&SERVICE_ASSIGN_ID=7771&ORGANIZE_ID=7&STATUS=TSS1409");
		// The request is reached through assignment id 7771, sent together with its organisation.
		assertEquals("TSS1409", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7771").get(0).get("STATUS"));

	}

	@Test
	public void statusOfTheRequest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7731, 7732)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (7731, 7, 'TSS1403')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (7732, 7, 'TSS1408')");
		// getStatusReq answers the request's status as text.
		assertEquals("TSS1403", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7731&ORGANIZE_ID=7"));
		assertEquals("TSS1408", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7732&ORGANIZE_ID=7"));
		// With organisation 8, no request matches and the reply is empty.
		assertEquals("", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7732&ORGANIZE_ID=8"));
	}
}
