package com.syvaza.asset.SaveManual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** A new branch saved from a branch template: its projects and their products are made from the template. */
public class SaveManualNewBranchTest {

	@Test
	public void aNewBranchGetsTheProjectsAndProductsOfItsTemplate() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_BRANCH WHERE TMP_BRANCH_ID = 88");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_PROJECT WHERE TMP_BRANCH_ID = 88");
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT WHERE TMP_PROJECT_ID IN (881, 882)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('8801', '8802')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8899");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8899");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_BRANCH (TMP_BRANCH_ID, ORGANIZE_ID) VALUES (88, 8)");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_PROJECT (TMP_PROJECT_ID, TMP_BRANCH_ID, TMP_PROJECT_CODE, TMP_PROJECT_NAME, UPLIFT, COST_CENTER, PROJECT_TYPE)"
				+ " VALUES (881, 88, 'P8PJ1', 'Shop fit-out', 10, 'CC8', 'NEW'),"
				+ " (882, 88, 'P8PJ2', 'Signage', 0, 'CC8', 'NEW')");
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT (TMP_PROJECT_ID, PRODUCT_ID, PRICE, QUANTITY, TOTAL) VALUES (881, 8801, 100, 2, 200), (882, 8802, 50, 3, 150)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('8801', 'P8SHELF', 'Shelf'), ('8802', 'P8SIGN', 'Sign')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch",
				"COMPANY_BRANCH.BRANCH_ID", "8899", "COMPANY_BRANCH.TMP_BRANCH_ID", "88", "COMPANY_BRANCH.BRANCH_NAME", "P8 New branch",
				"COMPANY_BRANCH.CREATE_BY", "p8user"));

		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8899").size());
		List<Map<String, Object>> projects = WebApp.query(
				"SELECT PROJECT_ID, PROJECT_CODE, PROJECT_NAME, UPLIFT, CREATE_BY FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8899 ORDER BY PROJECT_CODE");
		assertEquals(2, projects.size());
		assertEquals("P8PJ1", projects.get(0).get("PROJECT_CODE"));
		assertEquals("Signage", projects.get(1).get("PROJECT_NAME"));
		assertEquals("p8user", projects.get(0).get("CREATE_BY"));
		Object firstProject = projects.get(0).get("PROJECT_ID");
		assertEquals("[{PRODUCT_ID=8801, QUANTITY=2, TOTAL=200}]", WebApp.query(
				"SELECT PRODUCT_ID, QUANTITY, CAST(TOTAL AS INT) TOTAL FROM ERP_ONEWEB.PRODUCT_MAPPING WHERE PROJECT_ID = ?", firstProject).toString());
	}

	@Test
	public void aBranchWithoutATemplateGetsNoProjects() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8898");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8898");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.SaveManual.SaveManualNewBranch",
				"COMPANY_BRANCH.BRANCH_ID", "8898", "COMPANY_BRANCH.TMP_BRANCH_ID", "", "COMPANY_BRANCH.BRANCH_NAME", "P8 Plain branch"));
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 8898").size());
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.PROJECT WHERE BRANCH_ID = 8898").size());
	}
}
