/*
 * Drives the branch save handler through the EAF dispatcher and then checks the database. It
 * covers three cases: a new branch copies its template's projects and product mappings, a branch
 * with an empty template gets no projects, and an update writes edit pop-up values into product
 * mappings and retotals their project. Each test deletes, then reinserts, rows under its own fixed
 * IDs, so it can rerun against the same database. Pop-up values wait in the server session between
 * requests: the rows open on a page are posted first, then the pop-up values, then the save, and
 * ClearSession drops them.
 */
package com.syvaza.asset.SaveManual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** A new branch saved from a branch template: its projects and their products are made from the template; a branch
 * updated: the values its pages' edit pop-ups left are written to the products. */
public class SaveManualNewBranchTest {

	@Test
	public void aNewBranchGetsTheProjectsAndProductsOfItsTemplate() throws Exception {
		// The deletes run before the inserts so that a rerun, or an earlier failed run, cannot
		// leave duplicate template, product, branch or project rows under these IDs.
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_BRANCH WHERE TMP_BRANCH_ID = 88");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_PROJECT WHERE TMP_BRANCH_ID = 88");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT WHERE TMP_PROJECT_ID IN (881, 882)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('8801', '8802')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8899");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8899");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_BRANCH (TMP_BRANCH_ID, ORGANIZE_ID) VALUES (88, 8)");
		// Template branch 88 gets two projects, and each gets one product mapping on the next
		// insert: 881 maps product 8801 at 100 x 2 = 200, and 882 maps 8802 at 50 x 3 = 150.
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_PROJECT (TMP_PROJECT_ID, TMP_BRANCH_ID, TMP_PROJECT_CODE, TMP_PROJECT_NAME, UPLIFT, COST_CENTER, PROJECT_TYPE)"
				+ " VALUES (881, 88, 'P8PJ1', 'Shop fit-out', 10, 'CC8', 'NEW'),"
				+ " (882, 88, 'P8PJ2', 'Signage', 0, 'CC8', 'NEW')");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT (TMP_PROJECT_ID, PRODUCT_ID, PRICE, QUANTITY, TOTAL) VALUES (881, 8801, 100, 2, 200), (882, 8802, 50, 3, 150)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('8801', 'P8SHELF', 'Shelf'), ('8802', 'P8SIGN', 'Sign')");

		// Registers CREATE_DATE of COMPANY_BRANCH as a 'DB' field of module P8BRANCH, the moduleID
		// the save below is posted with; the date check at the end of this test rests on it.
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'P8BRANCH'");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES ('P8BRANCH', 'CREATE_DATE', 'COMPANY_BRANCH', 'DB', 1)");

		// Each COMPANY_BRANCH.* parameter is a column of the new branch. TMP_BRANCH_ID 88 picks
		// the template to copy, and CREATE_BY and CREATE_DATE are expected on every copied project
		// as well.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch", "moduleID", "P8BRANCH",
				"COMPANY_BRANCH.BRANCH_ID", "8899", "COMPANY_BRANCH.TMP_BRANCH_ID", "88", "COMPANY_BRANCH.BRANCH_NAME", "P8 New branch",
				"COMPANY_BRANCH.CREATE_BY", "p8user", "COMPANY_BRANCH.CREATE_DATE", "02/03/2026"));

		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8899").size());
		// Ordering by PROJECT_CODE makes index 0 the copy of P8PJ1 and index 1 the copy of P8PJ2.
		List<Map<String, Object>> projects = WebApp.query(
				"SELECT PROJECT_ID, PROJECT_CODE, PROJECT_NAME, UPLIFT, CREATE_BY, CREATE_DATE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8899 ORDER BY PROJECT_CODE");
		assertEquals(2, projects.size());
		assertEquals("P8PJ1", projects.get(0).get("PROJECT_CODE"));
		assertEquals("Signage", projects.get(1).get("PROJECT_NAME"));
		assertEquals("p8user", projects.get(0).get("CREATE_BY"));
		// The date was posted as 02/03/2026 and reads back as 2 March, so it is read day first.
		assertEquals("2026-03-02 00:00:00.0", String.valueOf(projects.get(1).get("CREATE_DATE")));
		// The save makes new project IDs, so the first project's ID is read back to find its
		// mappings. Only template 881's mapping should sit under it, with product 8801, quantity 2
		// and total 200; the CAST keeps TOTAL printing as 200.
		Object firstProject = projects.get(0).get("PROJECT_ID");
		assertEquals("[{PRODUCT_ID=8801, QUANTITY=2, TOTAL=200}]", WebApp.query(
				"SELECT PRODUCT_ID, QUANTITY, CAST(TOTAL AS INT) TOTAL FROM ERP_ONEWEB.PRODUCT_MAPPING WHERE PROJECT_ID = ?", firstProject).toString());
	}

	@Test
	public void aNewBranchGivesTheEditPopUpsValuesToTheTemplateProductEdited() throws Exception {
		// Drops pop-up values that an earlier test may have left in the shared session before the
		// save below.
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_BRANCH WHERE TMP_BRANCH_ID = 87");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_PROJECT WHERE TMP_BRANCH_ID = 87");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT WHERE TMP_PROJECT_ID IN (871, 872)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('8701', '8702')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8896");
		// The mappings are removed before their projects, because the subquery finds them through
		// branch 8896's PROJECT rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_MAPPING WHERE PROJECT_ID IN (SELECT PROJECT_ID FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8896)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8896");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_BRANCH (TMP_BRANCH_ID, ORGANIZE_ID) VALUES (87, 8)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_PROJECT (TMP_PROJECT_ID, TMP_BRANCH_ID, TMP_PROJECT_CODE, TMP_PROJECT_NAME, UPLIFT, COST_CENTER, PROJECT_TYPE)"
				+ " VALUES (871, 87, 'P7PJ1', 'Shop fit-out', 10, 'CC8', 'NEW'), (872, 87, 'P7PJ2', 'Signage', 0, 'CC8', 'NEW')");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT (TMP_PROJECT_ID, PRODUCT_ID, PRICE, QUANTITY, TOTAL) VALUES (871, 8701, 100, 2, 200), (872, 8702, 50, 3, 150)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('8701', 'P7SHELF', 'Shelf'), ('8702', 'P7SIGN', 'Sign')");
		// the first template product open on the new branch's page, and the values its edit pop-up leaves
		WebApp.post("/eaf", "className", "com.veldenia.ERP.ERPServiceServlet", "functionName", "none",
				"store.MD1131624303.PRODUCT_MAPPING.PROJECT_ID", "1", "store.MD1131624303.PRODUCT_MAPPING.PRODUCT_ID", "8701");
		// This post carries no product ID: it edits the product stored by the post just before it,
		// so the two calls must stay in this order.
		WebApp.post("/EditNewBranchPopUpServlet", "PRICE", "20", "QUANTITY", "3", "TOTAL", "60", "REMARK_PLAN", "more");

		// Unlike the first test no moduleID is posted; the save still copies both projects of
		// template 87.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch",
				"COMPANY_BRANCH.BRANCH_ID", "8896", "COMPANY_BRANCH.TMP_BRANCH_ID", "87", "COMPANY_BRANCH.BRANCH_NAME", "P7 New branch"));
		// Clearing straight after the save keeps product 8701's pop-up values from reaching any
		// other test's save.
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession");

		// Only 8701 carries the pop-up values 20 x 3 = 60 and the remark. 8702 keeps its template
		// values 50, 3 and 150 with no remark.
		assertEquals("[{PRODUCT_ID=8701, PRICE=20, QUANTITY=3, TOTAL=60, REMARK_PLAN=more}, {PRODUCT_ID=8702, PRICE=50, QUANTITY=3, TOTAL=150, REMARK_PLAN=null}]",
				WebApp.query("SELECT M.PRODUCT_ID, CAST(M.PRICE AS INT) PRICE, M.QUANTITY, CAST(M.TOTAL AS INT) TOTAL, M.REMARK_PLAN FROM ERP_ONEWEB.PRODUCT_MAPPING M"
				+ " JOIN ERP_ONEWEB.PROJECT P ON P.PROJECT_ID = M.PROJECT_ID WHERE P.BRANCH_ID = 8896 ORDER BY M.PRODUCT_ID").toString());
	}

	@Test
	public void aBranchWithoutATemplateGetsNoProjects() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8898");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8898");
		// An empty TMP_BRANCH_ID means no template: the branch row is written and no project is
		// made.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch",
				"COMPANY_BRANCH.BRANCH_ID", "8898", "COMPANY_BRANCH.TMP_BRANCH_ID", "", "COMPANY_BRANCH.BRANCH_NAME", "P8 Plain branch"));
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8898").size());
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8898").size());
	}

	@Test
	public void aBranchUpdateSavesTheEditPopUpsValuesAndTotalsTheirProjectUntilTheSessionIsCleared() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8897");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE PROJECT_ID = 8871");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_MAPPING WHERE PROJECT_ID = 8871");
		// Branch 8897 has one project, 8871, with two mappings: 8801 at 10 x 1 = 10 and 8802 at 5
		// x 3 = 15.
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, BRANCH_NAME) VALUES (8897, 'P8 Old name')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROJECT (PROJECT_ID, BRANCH_ID) VALUES (8871, 8897)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_MAPPING (PROJECT_ID, PRODUCT_ID, PRICE, QUANTITY, TOTAL) VALUES (8871, 8801, 10, 1, 10), (8871, 8802, 5, 3, 15)");
		// the product row open on each tab's page, among the first tab's rows, and the values its edit pop-up leaves
		WebApp.post("/eaf", "className", "com.veldenia.ERP.ERPServiceServlet", "functionName", "none",
				"row.MD1131624303.PRODUCT_MAPPING.PROJECT_ID", "8871",
				"store.MD1131624303.PRODUCT_MAPPING.PROJECT_ID", "8871", "store.MD1131624303.PRODUCT_MAPPING.PRODUCT_ID", "8801",
				"store.MD1131739686.PRODUCT_MAPPING.PROJECT_ID", "8871", "store.MD1131739686.PRODUCT_MAPPING.PRODUCT_ID", "8801");
		// The first pop-up carries plan fields and the second, for the other tab, carries purchase
		// fields; both target product 8801, which was stored for each tab just above.
		WebApp.post("/EditNewBranchPopUpServlet", "PRICE", "20", "QUANTITY", "3", "TOTAL", "60", "REMARK_PLAN", "more");
		WebApp.post("/EditNewBranchPopUpServletTab2", "PR_DATE", "05/01/2026", "PR_ASSET_NO", "P8PR1", "PO_DATE", "07/01/2026",
				"PO_ASSET_NO", "P8PO1", "REMARK_PUCHASE", "ordered");
		// An UPDATE keyed by BRANCH_ID; index 11 of this array is the UPDATE_BY value, which the
		// second save swaps.
		String[] update = { "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch", "action", "UPDATE", "key", "BRANCH_ID",
				"COMPANY_BRANCH.BRANCH_ID", "8897", "COMPANY_BRANCH.BRANCH_NAME", "P8 New name", "COMPANY_BRANCH.UPDATE_BY", "p8user" };

		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		// PR_DATE 05/01/2026 reads back as 5 January, again day first. UPDATE_BY comes from the
		// branch post, not from either pop-up.
		assertEquals("[{PRICE=20, QUANTITY=3, TOTAL=60, REMARK_PLAN=more, PR_ASSET_NO=P8PR1, PR_DATE=2026-01-05 00:00:00.0, PO_ASSET_NO=P8PO1,"
				+ " REMARK_PUCHASE=ordered, UPDATE_BY=p8user}]", WebApp.query("SELECT CAST(PRICE AS INT) PRICE, QUANTITY, CAST(TOTAL AS INT) TOTAL,"
				+ " REMARK_PLAN, PR_ASSET_NO, PR_DATE, PO_ASSET_NO, REMARK_PUCHASE, UPDATE_BY FROM ERP_ONEWEB.PRODUCT_MAPPING"
				+ " WHERE PROJECT_ID = 8871 AND PRODUCT_ID = 8801").toString());
		// The project total is recomputed from its mappings: the new 60 for 8801 plus the
		// untouched 15 for 8802 gives 75.
		assertEquals("[{TOTAL=75, UPDATE_BY=p8user}]", WebApp.query("SELECT TOTAL, UPDATE_BY FROM ERP_ONEWEB.PROJECT WHERE PROJECT_ID = 8871").toString());
		assertEquals("P8 New name", WebApp.query("SELECT BRANCH_NAME FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8897").get(0).get("BRANCH_NAME"));

		// Clears the kept rows and pop-up values; the same update is then posted again under
		// another user, so any project it touches would show that user.
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession");
		update[11] = "p8other";
		assertEquals("SUCCESS", WebApp.post("/eaf", update));
		// the first tab's kept rows are gone: its project is not touched again
		assertEquals("p8user", WebApp.query("SELECT UPDATE_BY FROM ERP_ONEWEB.PROJECT WHERE PROJECT_ID = 8871").get(0).get("UPDATE_BY"));
	}
}
