/*
 * Checks the servlets that build a project page's list boxes from rows kept in a module's session
 * form. Rows are first posted through the EAF host under row.<module>.<table>.<field> keys. A list
 * servlet is then called, and its result is read from a session HashMap whose key matches the
 * map's own name. Items are joined with '|', and where two fields are used the code and name are
 * joined with '&'. Also covered are activity code generation, an empty or unknown module, and a
 * popup that returns a field of the row matching a customer id.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The list boxes of a project's activities, communities and assets, built from the rows kept in the module's session form. */
public class ProjectListsTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@Test
	public void activitiesGetCodesAndMakeTheirListBox() throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.GenActivityIdServlet", "moduleId", "P7A_ACT",
				"row.P7A_ACT.ACTIVITY.ACTIVITY_NAME", "Clean-up", "row.P7A_ACT.ACTIVITY.ACTIVITY_NAME", "Survey");
		// The generated code of the last activity row is read back; it only has to be ACT followed
		// by at least four digits.
		String last = WebApp.get(EAF + "AssetSetCustomerFullNameServlet&moduleId=P7A_ACT&table=ACTIVITY&field=ACTIVITY_CODE");
		assertTrue(last, last.matches("ACT\\d{4,}"));

		WebApp.get(EAF + "ProjectActivityServlet&moduleId=P7A_ACT");
		// The session map and the key inside it share the same name, spelled ListBox_ACTICTIY as
		// the servlet stores it.
		String list = (String) ((HashMap) WebSession.get("ListBox_ACTICTIY")).get("ListBox_ACTICTIY");
		String[] items = list.split("\\|");
		assertEquals(2, items.length);
		// Items keep the posted row order, so the second item pairs the last generated code with
		// Survey.
		assertTrue(list, items[0].endsWith("&Clean-up") && items[1].equals(last + "&Survey"));
	}

	@Test
	public void communitiesAndAssetsMakeTheirListBoxes() throws Exception {
		// the rows the user added (kept through the EAF host, which answers how many the module holds)
		assertEquals("2", WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.InsureServiceCheckModule", "MD_ID", "P7A_COM",
				"row.P7A_COM.PROJECT_COMMUNITY.COMMUNITY_CODE", "C1", "row.P7A_COM.PROJECT_COMMUNITY.COMMUNITY_NAME", "North",
				"row.P7A_COM.PROJECT_COMMUNITY.COMMUNITY_CODE", "C2", "row.P7A_COM.PROJECT_COMMUNITY.COMMUNITY_NAME", "South"));
		// These two list servlets are reached by their own paths, not through /eaf.
		WebApp.get("/ProjectCommunityServlet?moduleId=P7A_COM");
		assertEquals("C1&North|C2&South", ((HashMap) WebSession.get("ListBox_Community")).get("ListBox_Community"));

		WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.InsureServiceCheckModule", "MD_ID", "P7A_DOC",
				"row.P7A_DOC.PROJECT_ASSET.ASSET_NO", "A-1", "row.P7A_DOC.PROJECT_ASSET.ASSET_NO", "A-2");
		WebApp.get("/ProjectDocumentServlet?moduleId=P7A_DOC");
		assertEquals("A-1|A-2", ((HashMap) WebSession.get("ListBox_Asset")).get("ListBox_Asset"));
	}

	@Test
	public void aModuleWithoutRowsGivesAnEmptyListBoxAndAnUnknownModuleFails() throws Exception {
		// Both the moduleId and moduleID spellings are passed; the resulting list box map exists
		// but is empty.
		WebApp.get(EAF + "ProjectActivityServlet&moduleId=P7A_EMPTY&moduleID=P7A_EMPTY");
		assertTrue(((HashMap) WebSession.get("ListBox_ACTICTIY")).isEmpty());
		try {
			// No rows were ever posted for P7A_MISSING, so the servlet answers HTTP 500, which
			// WebApp.get raises as an AssertionError.
			WebApp.get(EAF + "ProjectActivityServlet&moduleId=P7A_MISSING");
			fail("a module with no form in the session");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void thePopupFindsTheFieldOfTheRowItNames() throws Exception {
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.servlet.EditPopupListProjectServlet",
				"moduleId", "P7A_BOARD", "Type", "Project", "CUSTOMER_ID", "CU2",
				"row.P7A_BOARD.PROJECT_BOARD.CUSTOMER_ID", "CU1", "row.P7A_BOARD.PROJECT_BOARD.COMMUNITY_CODE", "C1",
				"row.P7A_BOARD.PROJECT_BOARD.CUSTOMER_ID", "CU2", "row.P7A_BOARD.PROJECT_BOARD.COMMUNITY_CODE", "C2");
		// CUSTOMER_ID CU2 matches the second kept row, so that row's COMMUNITY_CODE, C2, is
		// returned.
		assertEquals("C2", reply);
		// An id with no matching row, or a Type other than Project, gives an empty reply.
		assertEquals("", WebApp.get(EAF + "EditPopupListProjectServlet&moduleId=P7A_BOARD&Type=Project&CUSTOMER_ID=CU9"));
		assertEquals("", WebApp.get(EAF + "EditPopupListProjectServlet&moduleId=P7A_BOARD&Type=Other&CUSTOMER_ID=CU1"));
	}
}
