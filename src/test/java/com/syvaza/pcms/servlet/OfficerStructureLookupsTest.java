/*
 * Exercises several lookup classes reached through the EAF host, each answering with plain text.
 * They cover an officer's full name by user name, the structure codes of an officer, the level-2
 * department of the session user, a structure code for a role, per-function data for the session
 * user, districts and subdistricts as select markup, and a subject-number sequence. A setup that
 * runs once for the class seeds a three-level structure chain and two officers attached at levels
 * 2 and 1, and the first tests rely on it. Later tests seed their own rows, and session values are
 * passed as session.* query parameters.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Lookups of officers, their structure (division, department, unit), places and the next subject number. */
public class OfficerStructureLookupsTest {

	/**
	 * The class name is left open, so each call names the servlet right after the package prefix.
	 */
	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	/**
	 * Runs once before all tests, deleting by the P7S prefix and by the two officer ids before
	 * inserting, so repeated runs do not hit duplicate rows.
	 */
	@BeforeClass
	public static void data() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_STRUCTURE WHERE STRUCTURE_CODE LIKE 'P7S%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_ID IN (7701, 7702)");
		// Three levels are chained by STRUCTURE_REFERENCE: P7S3 points to P7S2, which points to
		// the root P7S1, whose reference is NULL.
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, STRUCTURE_LEVEL) VALUES ('P7S1', 'Division One', NULL, 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, STRUCTURE_LEVEL) VALUES ('P7S2', 'Department Two', 'P7S1', 2)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_STRUCTURE (STRUCTURE_CODE, STRUCTURE_NAME, STRUCTURE_REFERENCE, STRUCTURE_LEVEL) VALUES ('P7S3', 'Unit Three', 'P7S2', 3)");
		// Officer 7701 sits at level 2 (P7S2) and officer 7702 at level 1 (P7S1); several lookups
		// below differ by that level.
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, OFFICER_CODE, USER_NAME, OFFICER_NAME, OFFICER_FULLNAME, STRUCTURE_CODE) VALUES (7701, 'P7C1', 'p7user1', 'p7name1', 'Anna Bee', 'P7S2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, OFFICER_CODE, USER_NAME, OFFICER_NAME, OFFICER_FULLNAME, STRUCTURE_CODE) VALUES (7702, 'P7C2', 'p7user2', 'p7name2', 'Carl Dee', 'P7S1')");
	}

	@Test
	public void officerFullNameByUserName() throws Exception {
		assertEquals("Anna Bee", WebApp.get(EAF + "GetOfficerFullName&officerName=p7user1"));
		assertEquals("Carl Dee", WebApp.get(EAF + "GetOfficerFullName&officerName=p7user2"));
		// An empty user name yields an empty reply rather than an error.
		assertEquals("", WebApp.get(EAF + "GetOfficerFullName&officerName="));
	}

	@Test
	public void structureOfTheOfficerAndOfTheUserLoggedIn() throws Exception {
		// complainID carries an officer id here, and the reply lists the codes of all three
		// levels, division first. An unknown id gives an empty string.
		assertEquals("P7S1,P7S2,P7S3", WebApp.get(EAF + "AjaxGetStuctureField&complainID=7701"));
		assertEquals("", WebApp.get(EAF + "AjaxGetStuctureField&complainID=7709"));
		// the department (level 2) of the user in the session
		assertEquals("P7S2,Department Two", WebApp.get(EAF + "AjaxGetAssingRoleDataServlet&session.userName=p7user1"));
		// p7user2 is attached at level 1 and has no department, so both parts come back as the
		// text null.
		assertEquals("null,null", WebApp.get(EAF + "AjaxGetAssingRoleDataServlet&session.userName=p7user2"));
		// a role given is taken as it is; an empty one is looked up from the user
		assertEquals("R9", WebApp.get(EAF + "AjaxGetStructureCode&assRole=R9"));
		// Here the session user name is matched against OFFICER_NAME (p7name1), not against
		// USER_NAME as in the lookups above.
		assertEquals("P7S2", WebApp.get(EAF + "AjaxGetStructureCode&assRole=&session.userName=p7name1"));
		assertEquals("P7S1", WebApp.get(EAF + "AjaxGetStructureCode&assRole=&session.userName=p7name2"));
	}

	@Test
	public void dataOfTheUserByFunction() throws Exception {
		// function is left open, so each call appends its own function name and any extra
		// parameters.
		String url = EAF + "AjaxGetDataFromUsername&session.userName=p7user1&function=";
		// UserStruct answers the user name and the name of the user's structure; StructSearch
		// answers only the code.
		assertEquals("p7user1,Department Two", WebApp.get(url + "UserStruct"));
		assertEquals("P7S2", WebApp.get(url + "StructSearch"));
		WebApp.update("DELETE FROM ERP_ONEWEB.P_MAPPING_DOCUMENT WHERE OBJECTIVE_TYPE = 'P7OBJ'");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_MAPPING_DOCUMENT (OBJECTIVE_TYPE, DOCUMENT_TYPE, DESCRIPTION) VALUES ('P7OBJ', 'D1', 'Deed')");
		// A matched document comes back as ':' followed by its type and description. No match, and
		// an unknown function, both give an empty reply.
		assertEquals(":D1,Deed", WebApp.get(url + "getDocument&objCode=P7OBJ"));
		assertEquals("", WebApp.get(url + "getDocument&objCode=P7NONE"));
		assertEquals("", WebApp.get(url + "unknown"));

		// the user's structure and the one the asset of a service request is assigned to; the request's appointment
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 7741");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7741");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE = 'P7SA'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_APPOINTMENT WHERE SERVICE_REQ_ID = 7741");
		// Request 7741 maps to asset P7SA, which is assigned to P7S3; 7742 has no rows and serves
		// as the empty case below.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID) VALUES (7741, 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (7741, 'P7SA')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSET_CODE, ASSIGN_ROLE) VALUES ('P7SA', 'P7S3')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_APPOINTMENT (SERVICE_REQ_ID) VALUES (7741)");
		// The reply joins the user's structure with the structure of the request's asset. For 7742
		// the second part is empty but the comma stays.
		assertEquals("P7S2,P7S3", WebApp.get(url + "StructCode&serviceID=7741"));
		assertEquals("P7S2,", WebApp.get(url + "StructCode&serviceID=7742"));
		// An appointment row for the request gives Y; without one the reply is empty.
		assertEquals("Y", WebApp.get(url + "getAppoint&serviceID=7741"));
		assertEquals("", WebApp.get(url + "getAppoint&serviceID=7742"));
		// WebApp.get reports a failing status as an AssertionError whose message starts with the
		// HTTP code, so a call with no function parameter is expected to end in a server error.
		try {
			WebApp.get(EAF + "AjaxGetDataFromUsername");
			fail("no function");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void rentObjectiveOfTheRequestsAssetAndTheSearchForm() throws Exception {
		// The chain is: request 7743 maps to asset P7RO, rent contract 7743 holds that asset,
		// application 7743 points to the contract, and that application's form contract holds the
		// rent objective type RO2.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 7743");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = 7743");
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_CONTRACT WHERE APPLICATION_ID = 7743");
		// APPLICATION_ID is compared as a quoted string in FORM_CONTRACT, unlike in the other
		// tables.
		WebApp.update("DELETE FROM ERP_ONEWEB.FORM_CONTRACT WHERE APPLICATION_ID = '7743'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (7743, 'P7RO')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (7743, 'P7RO')");
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_CONTRACT (APPLICATION_ID, CONT_RENT_ID) VALUES (7743, 7743)");
		WebApp.update("INSERT INTO ERP_ONEWEB.FORM_CONTRACT (APPLICATION_ID, RENT_OBJECTIVE_TYPE) VALUES ('7743', 'RO2')");
		String url = EAF + "AjaxGetDataFromUsername&function=";
		assertEquals("RO2", WebApp.get(url + "getRentObj&serviceID=7743"));
		// A request with no mapped asset gives an empty reply.
		assertEquals("", WebApp.get(url + "getRentObj&serviceID=7744"));

		// before a search the page's form manager is pointed at the search module, made once for the session
		assertEquals("", WebApp.get(url + "befSearch"));
		// befSearch replies with nothing but leaves a FormHandleManager under formHandlerManager
		// in the session.
		Object manager = WebSession.get("formHandlerManager");
		assertTrue(manager instanceof com.bara.j2ee.pattern.view.form.FormHandleManager);
		WebApp.get(url + "befSearch");
		// The second call must reuse the same object, checked by reference identity rather than by
		// equality.
		assertTrue(manager == WebSession.get("formHandlerManager"));
	}

	@Test
	public void districtsOfAProvinceAndSubdistrictsOfADistrict() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_AUMPHUR WHERE PROVINCE_CODE = 'P7P'");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_TUMBON WHERE AUMPHUR_CODE = 'P7A1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_AUMPHUR (AUMPHUR_CODE, AUMPHUR_NAME, PROVINCE_CODE) VALUES ('P7A1', 'East', 'P7P')");
		// The ampersand in this name checks that option text is HTML-escaped.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_AUMPHUR (AUMPHUR_CODE, AUMPHUR_NAME, PROVINCE_CODE) VALUES ('P7A2', 'West & Co', 'P7P')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_TUMBON (TUMBON_CODE, TUMBON_NAME, AUMPHUR_CODE) VALUES ('P7T1', 'Riverside', 'P7A1')");

		String districts = WebApp.get(EAF + "AjaxComunityServlet&IS_AUMPHUR=Y&PROVINCE=P7P");
		// IS_AUMPHUR=Y lists the districts of the province; only the start of the markup is
		// checked here.
		assertTrue(districts, districts.startsWith("<select class='listboxtype' name ='AUMPHUR'"));
		assertTrue(districts, districts.contains("<option value='P7A1'>East</option><option value='P7A2'>West &amp; Co</option></select>"));
		// IS_AUMPHUR=N lists the subdistricts of the given district.
		assertEquals("<select class='listboxtype' name ='TUMBON'><option value='P7T1'>Riverside</option></select>",
				WebApp.get(EAF + "AjaxComunityServlet&IS_AUMPHUR=N&AUMPHUR=P7A1"));
		// With no IS_AUMPHUR flag and an empty district, the reply is an empty TUMBON select, so
		// the subdistrict branch is taken when the flag is absent.
		assertEquals("<select class='listboxtype' name ='TUMBON'></select>", WebApp.get(EAF + "AjaxComunityServlet&AUMPHUR="));
	}

	@Test
	public void eachSubjectNumberIsTheNextOfItsSequence() throws Exception {
		// The absolute number depends on the sequence's state, so only the step of one between two
		// calls is checked, e.g. 41 then 42.
		long first = Long.parseLong(WebApp.get(EAF + "AjaxGetSubjectNo"));
		assertEquals(first + 1, Long.parseLong(WebApp.get(EAF + "AjaxGetSubjectNo")));
	}
}
