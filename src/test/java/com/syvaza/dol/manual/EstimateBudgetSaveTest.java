/*
 * Posts the manual save classes SaveEstimateBudget, SaveCreateEstBudget, SaveChangeEstBudget and
 * SaveIncreaseEstBudget, then counts the rows each leaves in ESTIMATE_REQUEST, ESTIMATE_ITEM,
 * REDUCE_ESTIMATE and RESERVE_BUDGET_ITEM. @Before clears the id ranges 1120–1129 and
 * 112000–112999 that every test draws from. Two tests first set session values through a session
 * class (SessionForClickAddManageBudget or SessionReduceEstimate). In the create test, the order
 * of the two saves decides which one keeps its reserve item.
 */
package com.syvaza.dol.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Saving budget estimates: which rows of the form each save keeps. */
public class EstimateBudgetSaveTest {

	@Before
	public void clean() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID BETWEEN 1120 AND 1129");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_REQ_ID BETWEEN 1120 AND 1129");
		WebApp.update("DELETE FROM ERP_ONEWEB.REDUCE_ESTIMATE WHERE ESTIMATE_ITEM_ID BETWEEN 112000 AND 112999");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_BUDGET_ID BETWEEN 1120 AND 1129");
	}

	/**
	 * Builds the SQL by concatenation; the table and condition text come only from literals in
	 * this class.
	 */
	private static int count(String table, String where) throws Exception {
		return WebApp.query("SELECT * FROM ERP_ONEWEB." + table + " WHERE " + where).size();
	}

	@Test
	public void anEstimateKeepsItsRequestAndTheItemsWithYearAndAmount() throws Exception {
		// Three item rows are posted: 112001 has both year and amount, 112002 lacks a year and
		// 112003 lacks an amount. The asserts below expect only 112001 to be stored, and the
		// posted REDUCE_ESTIMATE row to be dropped.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.dol.manual.SaveEstimateBudget",
				"ESTIMATE_REQUEST.ESTIMATE_REQ_ID", "1120",
				"ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1120", "ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1120", "ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1120",
				"ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "112001", "ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "112002", "ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "112003",
				"ESTIMATE_ITEM.ESTIMATE_YEAR", "2026", "ESTIMATE_ITEM.ESTIMATE_YEAR", "", "ESTIMATE_ITEM.ESTIMATE_YEAR", "2026",
				"ESTIMATE_ITEM.ESTIMATE_AMOUNT", "100", "ESTIMATE_ITEM.ESTIMATE_AMOUNT", "50", "ESTIMATE_ITEM.ESTIMATE_AMOUNT", "",
				"REDUCE_ESTIMATE.ESTIMATE_ITEM_ID", "112001"));

		assertEquals(1, count("ESTIMATE_REQUEST", "ESTIMATE_REQ_ID = 1120"));
		assertEquals(1, count("ESTIMATE_ITEM", "ESTIMATE_REQ_ID = 1120"));
		assertEquals(1, count("ESTIMATE_ITEM", "ESTIMATE_ITEM_ID = 112001"));
		assertEquals(0, count("REDUCE_ESTIMATE", "ESTIMATE_ITEM_ID = 112001"));
	}

	@Test
	public void aCreatedEstimateSkipsTheReserveItemsOnceAfterAdd() throws Exception {
		// SessionForClickAddManageBudget answers with an empty body once it has recorded the
		// clickCreateEstimater flag in the session.
		assertEquals("", WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionForClickAddManageBudget",
				"clickCreateEstimater", "Y"));
		// The order matters. The first save (1121) comes right after the flag is set and stores no
		// reserve items. The second (1122) stores its reserve item, so the skip happens once per
		// add.
		for (String id : new String[] { "1121", "1122" }) {
			assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.dol.manual.SaveCreateEstBudget",
					"ESTIMATE_REQUEST.ESTIMATE_REQ_ID", id, "RESERVE_BUDGET_ITEM.RESERVE_BUDGET_ID", id));
		}
		assertEquals(2, count("ESTIMATE_REQUEST", "ESTIMATE_REQ_ID IN (1121, 1122)"));
		assertEquals(0, count("RESERVE_BUDGET_ITEM", "RESERVE_BUDGET_ID = 1121"));
		assertEquals(1, count("RESERVE_BUDGET_ITEM", "RESERVE_BUDGET_ID = 1122"));

		try {
			// Posting the session class without clickCreateEstimater is expected to be rejected.
			WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionForClickAddManageBudget");
			fail("the add flag is required");
		} catch (AssertionError expected) {
		}
	}

	@Test
	public void aChangedEstimateKeepsItsReductionsButNoNewItems() throws Exception {
		// SessionReduceEstimate keeps the posted year and month in the session, where the next
		// line reads them back.
		assertEquals("", WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionReduceEstimate",
				"OFFICER_ID", "O1", "ESTIMATE_YEAR", "2026", "ESTIMATE_MONTH", "03"));
		assertEquals("2026 03", WebSession.get("ESTIMATE_YEAR") + " " + WebSession.get("ESTIMATE_MONTH"));
		// On success, the reply is SUCCESS followed by the search URL to load next. The posted
		// item row for request 1123 is not stored, while both REDUCE_ESTIMATE rows are.
		assertEquals("SUCCESS /FrontController?action=loadSearchEntity&entityID=EN_130913094032640&tabID=TAB_ID_1131124375"
				+ "&searchForUpdate=Y&permChkStr1=MENU_130913111116250&permChkStr2=System&permChkStr3=0",
				WebApp.post("/eaf", "className", "com.syvaza.dol.manual.SaveChangeEstBudget",
				"ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "112301", "ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1123",
				"REDUCE_ESTIMATE.ESTIMATE_ITEM_ID", "112301", "REDUCE_ESTIMATE.ESTIMATE_ITEM_ID", "112302",
				"REDUCE_ESTIMATE.REDUCE_AMOUNT", "-20", "REDUCE_ESTIMATE.REDUCE_AMOUNT", "-5"));

		assertEquals(0, count("ESTIMATE_ITEM", "ESTIMATE_REQ_ID = 1123"));
		assertEquals(2, count("REDUCE_ESTIMATE", "ESTIMATE_ITEM_ID IN (112301, 112302)"));
	}

	@Test
	public void anIncreaseIsSavedByTheFramework() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1124");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_REQ_ID = 1124");
		// One request and one item are posted with no other columns, and one row of each is
		// expected.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.dol.manual.SaveIncreaseEstBudget",
				"ESTIMATE_REQUEST.ESTIMATE_REQ_ID", "1124", "ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1124"));

		assertEquals(1, count("ESTIMATE_REQUEST", "ESTIMATE_REQ_ID = 1124"));
		assertEquals(1, count("ESTIMATE_ITEM", "ESTIMATE_REQ_ID = 1124"));
	}
}
