/*
 * Exercises the new-branch servlets: taking a stored branch template into the page's session form,
 * the reload check that reports whether that form holds data, and the look-up of a product's
 * project dates. template() rewrites the template tables, and newSession() drops the cookies so
 * that each test starts with an empty form.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

import erp.test.WebApp;

/** The new-branch pages: a branch template taken into the page's form, the reload check, the project dates (the edit
 * pop-ups: SaveManualNewBranchTest). */
public class NewBranchPagesTest {

	/**
	 * Replaces the branch template with one holding a single project that maps two products, and
	 * stores those products' codes and names.
	 */
	private static void template(String branch, String project) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_BRANCH WHERE TMP_BRANCH_ID = ?", branch);
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_PROJECT WHERE TMP_BRANCH_ID = ?", branch);
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT WHERE TMP_PROJECT_ID = ?", project);
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_BRANCH (TMP_BRANCH_ID, ORGANIZE_ID) VALUES (?, '7')", branch);
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_PROJECT (TMP_PROJECT_ID, TMP_BRANCH_ID, TMP_PROJECT_CODE, TMP_PROJECT_NAME, UPLIFT,"
				+ " COST_CENTER, PROJECT_TYPE) VALUES (?, ?, 'PJ1', 'Project one', '5', 'CC1', 'T')", project, branch);
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT (TMP_PROJECT_ID, PRODUCT_ID, PRICE, QUANTITY, TOTAL)"
				+ " VALUES (?, '9921', 100, 2, 200), (?, '9922', 50, 1, 50)", project, project);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('9921', '9922')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('9921', 'PC1', 'Desk'), ('9922', 'PC2', 'Chair')");
	}

	/** A new HTTP session: the page's form starts empty. */
	private static void newSession() throws Exception {
		// Once the cookies are removed, the next request carries no session cookie, so the server
		// opens a fresh session.
		WebApp.get("/CheckDisabledReloadServlet");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
	}

	@Test
	public void aTemplateTakenIntoTheFormMakesThePageReloadDisabled() throws Exception {
		template("9901", "9911");
		newSession();

		// The reload check replies 0 while the form is empty and 1 once a template has been taken
		// in.
		assertEquals("0", WebApp.post("/CheckDisabledReloadServlet", "check", "0"));
		WebApp.post("/AssetTmpBranchIdServlet", "Tmp_branch_id", "9901");
		assertEquals("1", WebApp.post("/CheckDisabledReloadServlet", "check", "0"));
	}

	@Test
	public void anUnknownTemplateAddsNothingToTheForm() throws Exception {
		newSession();

		// Template 9999 is never inserted, so nothing is added and the check stays 0.
		WebApp.post("/AssetTmpBranchIdServlet", "Tmp_branch_id", "9999");
		assertEquals("0", WebApp.post("/CheckDisabledReloadServlet", "check", "0"));
	}

	@Test
	public void theProjectDatesOfAProductComeBackJoined() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_MAPPING WHERE PROJECT_ID = '9911'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_MAPPING (PRODUCT_ID, PROJECT_ID, PO_DATE, PR_DATE)"
				+ " VALUES ('9921', '9911', DATE '2026-03-05', DATE '2026-02-01')");

		// PR_DATE comes before PO_DATE, each in day/month/year form and followed by a plus sign;
		// product 9922 has no mapping row for this project, so its reply is empty.
		assertEquals("01/02/2026+05/03/2026+", WebApp.post("/AssetNewBranchGetDateServlet", "PRODUCT_ID", "9921", "PROJECT_ID", "9911"));
		assertEquals("", WebApp.post("/AssetNewBranchGetDateServlet", "PRODUCT_ID", "9922", "PROJECT_ID", "9911"));
	}
}
