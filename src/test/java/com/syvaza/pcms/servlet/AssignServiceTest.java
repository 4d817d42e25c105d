package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import erp.test.WebApp;

/** Assigning a service request to departments (by the division) and the departments' own steps. */
public class AssignServiceTest {

	private static final String DIVISION = "/eaf?className=com.syvaza.pcms.servlet.DivisionAssignService&ACTION=";
	private static final String DEPARTMENT = "/eaf?className=com.syvaza.pcms.servlet.DepartmentAssignService&ACTION=";

	@Test
	public void theDivisionChoosesAmongItsDepartments() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_STRUCTURE WHERE STRUCTURE_CODE LIKE 'P7D%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.P_URGENCY_TYPE WHERE URGENCY_TYPE = 'P7U'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, ORGANIZE_ID) VALUES ('P7D1', 'Survey Dept', 'C066', 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, ORGANIZE_ID) VALUES ('P7D2', 'Legal Dept', 'C066', 0)");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_URGENCY_TYPE (URGENCY_TYPE, URGENCY_NAME, ORGANIZE_ID) VALUES ('P7U', 'Urgent', 0)");

		String page = WebApp.get(DIVISION + "open&SERVICE_REQ_ID=77");
		assertTrue(page, page.contains("<input name=\"SERVICE_REQ_ID_SUBMIT\" type=\"hidden\" value=\"77\">"));
		assertTrue(page, page.contains("value = \"P7D1\"") && page.contains("Survey Dept") && page.contains("Legal Dept"));
		assertTrue(page, page.contains("<option value=\"P7U\" >Urgent</option>") && page.contains("submitAssign('setID');"));

		WebApp.get(DIVISION + "setID&ORGANIZE_ID=3&TOTAL_DEPARTMENT=2&CH_0=P7D1&REMIND_NO_0=2&URGENCY_TYPE_0=P7U&START_DATE_0=01/02/2567"
				+ "&FINISH_DATE_0=05/02/2567&CH_1=");
		Vector departments = (Vector) WebApp.session("DEPARTMENT_DATA");
		assertEquals(1, departments.size());
		assertEquals("P7D1", ((HashMap) departments.get(0)).get("STRUCTURE_CODE"));
		assertEquals(2, ((HashMap) departments.get(0)).get("REMIND_NO"));
		assertEquals(3, WebApp.session("ORGANIZE_ID"));
	}

	@Test
	public void theDepartmentKeepsItsAssignmentAndCountsItsWork() throws Exception {
		WebApp.get(DEPARTMENT + "setseq&SERVICE_ASSIGN_ID=41&ORGANIZE_ID=7&SERVICE_REQ_ID=77&PROCESS_ACTION=open");
		assertEquals("SERVICE_ASSIGN_ID=41&SERVICE_REQ_ID=77&ORGANIZE_ID=7", WebApp.get(DEPARTMENT + "getseq"));

		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE ASSIGN_BY LIKE 'p7%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (1, 77, 'p7worker', 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (2, 78, 'p7worker', 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (3, 79, 'p7worker', 8)");
		assertEquals("2", WebApp.get(DEPARTMENT + "getCountWork&ASSIGN_BY=p7worker"));
		assertEquals("0", WebApp.get(DEPARTMENT + "getCountWork&ASSIGN_BY=p7nobody"));

		WebApp.get(DEPARTMENT + "setseq&PROCESS_ACTION=search");
		assertEquals("search", WebApp.get(DEPARTMENT + "getseq"));
		assertEquals("", WebApp.get("/eaf?className=com.syvaza.pcms.servlet.DepartmentAssignService"));
	}

	@Test
	public void statusOfTheRequest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7731, 7732)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (7731, 7, 'TSS1403')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS) VALUES (7732, 7, 'TSS1408')");
		assertEquals("TSS1403", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7731&ORGANIZE_ID=7"));
		assertEquals("TSS1408", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7732&ORGANIZE_ID=7"));
		assertEquals("", WebApp.get(DEPARTMENT + "getStatusReq&SERVICE_REQ_ID=7732&ORGANIZE_ID=8"));
	}
}
