/*
 * Checks ServiceLegalManualClass in search mode and insert mode against module MD1131839700, which
 * a BeforeClass step rebuilds once. The rebuilt module has a work-queue SQL limited to two seeded
 * assignments and one field flagged ONLY_GUI_FLAG. The search test expects the queue to be
 * narrowed by the posted status, while a value posted for the shown-only field is ignored. The
 * insert tests read the prefilled SERVICE_REQUEST values from the JSON form.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** Legal service requests (ServiceLegalManualClass): a new one's form, and the search of the module's work queue narrowed by the
 * chosen statuses, except those its fields mark as shown only (ONLY_GUI_FLAG in M_MODULE_FIELD). */
public class ServiceLegalTest {

	@BeforeClass
	public static void moduleAndAssignments() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD1131839700'");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'MD1131839700'");
		// The ? is bound to the work-queue SQL, which sees only requests 99751 and 99752. Search
		// counts therefore depend on nothing else in SERVICE_ASSIGNMENT.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('MD1131839700', 'SERVICE_REQUEST', ?)",
				"SELECT * FROM (SELECT SERVICE_REQ_ID, STATUS FROM SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (99751, 99752)) SERVICE_ASSIGNMENT");
		// ASSET_STATUS_DLB is marked as shown only, so a value posted for it must not narrow the
		// search.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, SEQ, ONLY_GUI_FLAG) VALUES ('MD1131839700', 'ASSET_STATUS_DLB', 1, 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID IN (99751, 99752)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_REQ_ID, STATUS) VALUES (99751, 'SA01'), (99752, 'SA02')");
	}

	private static JSONArray search(String fields) throws Exception {
		return new JSONObject(WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.service.manual.ServiceLegalManualClass"
				+ "&moduleID=MD1131839700" + fields)).getJSONArray("DATA");
	}

	@Test
	public void assignmentsAreFoundByStatusAndShownOnlyFieldsAreLeftOut() throws Exception {
		// An empty status filter leaves the queue unnarrowed and returns both seeded assignments.
		assertEquals(2, search("&SERVICE_REQUEST.SERVICE_ASSIGNMENT_STATUS_DLB=").length());
		// SA02 keeps only 99752. The NONE posted for the shown-only field changes nothing, or no
		// row would match.
		JSONArray found = search("&SERVICE_REQUEST.SERVICE_ASSIGNMENT_STATUS_DLB=SA02&SERVICE_REQUEST.ASSET_STATUS_DLB=NONE");
		assertEquals(1, found.length());
		assertEquals(99752, found.getJSONObject(0).getInt("SERVICE_REQ_ID"));
	}

	@Test
	public void aNewRequestTakesItsIdAndCodeFromTheModulesKeyAndOpensAsLegal() throws Exception {
		WebApp.update("DELETE FROM EAF_MASTER.M_GENERATE_KEY WHERE MODULE_ID = 'MD1131839700'");
		// The key row gives the module's request id a sequence and the prefix LG. The new id must
		// be LG followed by digits, and it doubles as the request code.
		WebApp.update("INSERT INTO EAF_MASTER.M_GENERATE_KEY (FIELD_ID, MODULE_ID, SEQ_NAME, PREFIX) VALUES ('SERVICE_REQ_ID', 'MD1131839700', 'SERVICE_REQ_ID_SEQ', 'LG')");

		JSONObject form = new JSONObject(WebApp.get("/eaf?mode=insert&className=com.syvaza.pcms.service.manual.ServiceLegalManualClass"
				+ "&entityID=EN_P5LEGAL&moduleID=MD1131839700")).getJSONObject("SERVICE_REQUEST");
		String id = form.getString("SERVICE_REQ_ID");
		assertTrue(id, id.matches("LG\\d+"));
		assertEquals(id, form.getString("SERVICE_REQ_CODE"));
		assertEquals("SEM0902", form.getString("REQUEST_TYPE"));
		assertEquals("TSS0102", form.getString("STATUS"));
		// The request date is today, in the ISO form LocalDate prints.
		assertEquals(LocalDate.now().toString(), form.getString("REQUEST_DATE"));
	}

	@Test
	public void aNewRequestIsOwnedByTheLoginUser() throws Exception {
		// session.userName sets the logged-in user, which the new request's OWNER_BY must take.
		JSONObject form = new JSONObject(WebApp.get("/eaf?mode=insert&className=com.syvaza.pcms.service.manual.ServiceLegalManualClass"
				+ "&entityID=EN_P5LEGAL&moduleID=MD1131839700&session.userName=p5clerk")).getJSONObject("SERVICE_REQUEST");
		assertEquals("p5clerk", form.getString("OWNER_BY"));
	}
}
