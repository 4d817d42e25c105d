/*
 * Saves projects, communities and customers through the package's save helper. It then checks the
 * stored codes, statuses, board and branch rows, and the CUSTOMER_GROUP_TYPE rows written for
 * board or reference customers. Customer validation is driven by module fields inserted for the
 * test and by values an earlier GET places in the module's session form, which the save then
 * reads. A community load is checked through the session form of its board module.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** Customers, communities and projects saved through /eaf, with the customer group types their boards give. */
public class CustomerCommunityProjectTest {

	/**
	 * customers is a ready SQL list of quoted ids pasted into the query. Rows come back ordered by
	 * customer id, so index 0 holds the lower id.
	 */
	private static List<Map<String, Object>> groupTypes(String customers) throws Exception {
		return WebApp.query("SELECT CUSTOMER_ID, PERSONAL_TYPE FROM ERP_ONEWEB.CUSTOMER_GROUP_TYPE WHERE CUSTOMER_ID IN (" + customers
				+ ") ORDER BY CUSTOMER_ID");
	}

	@Test
	public void aNewProjectIsNumberedActivatedAndItsBoardGrouped() throws Exception {
		// Project, board and group-type rows are removed first, so the save inserts fresh rows and
		// the counts below start at zero.
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE PROJECT_ID = '9781'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT_BOARD WHERE PROJECT_ID = '9781'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_GROUP_TYPE WHERE CUSTOMER_ID IN ('C97811', 'C97812')");

		// The two board rows repeat the same field names, and each triple becomes one
		// PROJECT_BOARD row. session.userName supplies the saving user.
		save("ProjectManual", "session.userName", "p7b", "PROJECT.PROJECT_ID", "9781", "PROJECT.ORGANIZE_ID", "1",
				"PROJECT_BOARD.PROJECT_ID", "9781", "PROJECT_BOARD.CUSTOMER_ID", "C97811", "PROJECT_BOARD.ORGANIZE_ID", "1",
				"PROJECT_BOARD.PROJECT_ID", "9781", "PROJECT_BOARD.CUSTOMER_ID", "C97812", "PROJECT_BOARD.ORGANIZE_ID", "1");

		Map<String, Object> project = row("SELECT * FROM ERP_ONEWEB.PROJECT WHERE PROJECT_ID = '9781'");
		// The generated code is PRO followed by four or more digits.
		assertTrue(((String) project.get("PROJECT_CODE")).matches("PRO\\d{4,}"));
		assertEquals("SPP0101", project.get("STATUS"));
		List<Map<String, Object>> types = groupTypes("'C97811', 'C97812'");
		assertEquals(2, types.size());
		// Each customer on a new project's board gets group type PSN18.
		assertEquals("PSN18", types.get(0).get("PERSONAL_TYPE"));
		assertEquals("PSN18", types.get(1).get("PERSONAL_TYPE"));
	}

	@Test
	public void aNewCommunityIsActivatedWithItsBoard() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_COMMUNITY WHERE COMMUNITY_CODE = 'COM9784'");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMMUNITY_BOARD WHERE COMMUNITY_CODE = 'COM9784'");

		save("CommunityManual", "M_COMMUNITY.COMMUNITY_CODE", "COM9784", "M_COMMUNITY.COMMUNITY_NAME", "Riverside",
				"COMMUNITY_BOARD.COMMUNITY_CODE", "COM9784", "COMMUNITY_BOARD.CUSTOMER_ID", "C97841",
				"COMMUNITY_BOARD.COMMUNITY_CODE", "COM9784", "COMMUNITY_BOARD.CUSTOMER_ID", "C97842");

		// A new community gets the same starting status as a new project.
		assertEquals("SPP0101", row("SELECT STATUS FROM ERP_ONEWEB.M_COMMUNITY WHERE COMMUNITY_CODE = 'COM9784'").get("STATUS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.COMMUNITY_BOARD WHERE COMMUNITY_CODE = 'COM9784'").size());
		// Unlike a project's board, a community's board customers get no group types.
		assertEquals(0, groupTypes("'C97841', 'C97842'").size());
	}

	@Test
	public void aCustomerSavesItsBranchesUnderTheirOwnColumnsAndGroupsItsReferences() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_BRANCH WHERE CUSTOMER_ID = 'C9785'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_REFERENCE WHERE CUSTOMER_ID = 'C9785'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_GROUP_TYPE WHERE CUSTOMER_ID IN ('C97851', 'C97852')");

		// Branch fields arrive under the customer form's names and are stored under the branch
		// table's own columns. REFER_CUSTOMER_ID is stored as BRANCH_CODE, CUSTOMER_FULLNAME as
		// BRANCH_NAME, and TELEPHONE_NO as TELEPHONE.
		save("CustomerManual", "entityID", "EN_131207134909687", "moduleID", "MD20131351699",
				"CUSTOMER_BRANCH.CUSTOMER_ID", "C9785", "CUSTOMER_BRANCH.REFER_CUSTOMER_ID", "B01",
				"CUSTOMER_BRANCH.CUSTOMER_FULLNAME", "Head office", "CUSTOMER_BRANCH.TELEPHONE_NO", "021234567",
				"CUSTOMER_BRANCH.CPB_INS_DEPT_CODE", "X",
				"CUSTOMER_REFERENCE.CUSTOMER_ID", "C9785", "CUSTOMER_REFERENCE.REFER_CUSTOMER_ID", "C97851", "CUSTOMER_REFERENCE.ORGANIZE_ID", "1",
				"CUSTOMER_REFERENCE.CUSTOMER_ID", "C9785", "CUSTOMER_REFERENCE.REFER_CUSTOMER_ID", "C97852", "CUSTOMER_REFERENCE.ORGANIZE_ID", "1");

		Map<String, Object> branch = row("SELECT * FROM ERP_ONEWEB.CUSTOMER_BRANCH WHERE CUSTOMER_ID = 'C9785'");
		assertEquals("B01", branch.get("BRANCH_CODE"));
		assertEquals("Head office", branch.get("BRANCH_NAME"));
		assertEquals("021234567", branch.get("TELEPHONE"));
		List<Map<String, Object>> types = groupTypes("'C97851', 'C97852'");
		assertEquals(2, types.size());
		// Referenced customers get PSN20; only the first one's type is checked.
		assertEquals("PSN20", types.get(0).get("PERSONAL_TYPE"));
	}

	@Test
	public void aCustomerWithAMalformedEmailOrAnAgeOverTwelveMonthsIsRefused() throws Exception {
		// Two text-box fields of the customer info table supply the labels, E-mail and Months,
		// that the refusal message names.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'MD20131351699'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES ('MD20131351699', 'EMAIL', 'CUSTOMER_INFO', 'E-mail', 'TB', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES ('MD20131351699', 'AGE_MONTH', 'CUSTOMER_INFO', 'Months', 'TB', 2)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_BRANCH WHERE CUSTOMER_ID = 'C9787'");
		// the customer page's fields, as it leaves them in the module's form (a lookup of the same page keeps them there)
		String page = "/eaf?className=com.syvaza.pcms.servlet.AssetSplitMenuServlet&moduleID=MD20131351699&store.MD20131351699.CUSTOMER_INFO.";
		// The lookup stores the malformed address and an age of 13 months in the module's session
		// form. The save checks that form rather than the fields it is posted.
		WebApp.get(page + "EMAIL=ann.example@com&store.MD20131351699.CUSTOMER_INFO.AGE_MONTH=13");

		// Posted directly, because save requires SUCCESS. The reply must match this exact text,
		// listing both failures by label with Months first.
		assertEquals("INVALID [Months: worng Pattern., E-mail: worng Pattern. (Ex: xxx@gmail.com)]", WebApp.post("/eaf", "className",
				"com.syvaza.pcms.manual.CustomerManual", "entityID", "EN_131207134909687", "moduleID", "MD20131351699",
				"CUSTOMER_BRANCH.CUSTOMER_ID", "C9787"));
		// A refused save writes no branch row.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.CUSTOMER_BRANCH WHERE CUSTOMER_ID = 'C9787'").size());

		// a good address and no age (taken as 0 months) pass
		WebApp.get(page + "EMAIL=ann@example.com&store.MD20131351699.CUSTOMER_INFO.AGE_MONTH=");
		// The session form now holds a well-formed address and a blank age.
		save("CustomerManual", "entityID", "EN_131207134909687", "moduleID", "MD20131351699", "CUSTOMER_BRANCH.CUSTOMER_ID", "C9787");
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.CUSTOMER_BRANCH WHERE CUSTOMER_ID = 'C9787'").size());
		// The blank age is written back into the session form as "0".
		assertEquals("0", ((Map) ((MasterFormHandler) WebSession.get("MD20131351699_session")).getStoreHashMap().get("CUSTOMER_INFO")).get("AGE_MONTH"));
		// Removes the fields again, so other tests of this module run without these checks.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'MD20131351699'");
	}

	@Test
	public void aLoadedCommunityGetsNoMadeUpBoardRows() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD20131725997'");
		// The board module must exist, with its table, for the load to keep a session form for it.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('MD20131725997', 'COMMUNITY_BOARD')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_COMMUNITY WHERE COMMUNITY_CODE = 'COM9786'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_COMMUNITY (COMMUNITY_CODE, COMMUNITY_NAME) VALUES ('COM9786', 'Hillside')");

		String loaded = WebApp.get("/eaf?className=com.syvaza.pcms.manual.CommunityManual&mode=load&M_COMMUNITY.COMMUNITY_CODE=COM9786");
		assertTrue(loaded, loaded.contains("\"COMMUNITY_NAME\":\"Hillside\""));
		// The board's form holds no actions after the load: no board row is made up for the
		// community.
		assertEquals("[]", ((MasterFormHandler) WebSession.get("MD20131725997_session")).getStoreActionList().toString());
	}
}
