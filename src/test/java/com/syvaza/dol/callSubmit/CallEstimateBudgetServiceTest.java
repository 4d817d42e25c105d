/*
 * Drives CallEstimateBudgetService through WebApp posts against a seeded reserve item and checks
 * the estimate rows it stores. The first two tests post SessionForSearchResrvBudget first, so the
 * estimate post finds a page to return to in the session. The third skips that post and expects an
 * HTTP 500 with nothing stored. @Before resets the fixed ids 1150 and 1151, then seeds reserve
 * item 115001 with 1000 reserved and a -50 reduction for item 115011. The first test's sums depend
 * on those two rows.
 */
package com.syvaza.dol.callSubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.master.model.EntityRedirectM;

import erp.test.WebApp;
import erp.test.WebSession;

/** Saving an estimate against the reserve item chosen before: the estimate's totals and its reserve's remain follow. */
public class CallEstimateBudgetServiceTest {

	@Before
	public void reserveAndPage() throws Exception {
		// Clears rows left by an earlier run, so the first test's totals start from the two rows
		// inserted below and nothing else.
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_BUDGET_ID = 1150");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID IN (1150, 1151)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_REQ_ID IN (1150, 1151)");
		WebApp.update("DELETE FROM ERP_ONEWEB.REDUCE_ESTIMATE WHERE ESTIMATE_ITEM_ID = 115011");
		// RESERVE_AMOUNT 1000 is the base of the 550 remain asserted in the first test.
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET_ITEM (RESERVE_ITEM_ID, RESERVE_BUDGET_ID, ALLOCATE_BG_ID, RESERVE_AMOUNT) "
				+ "VALUES (115001, 1150, 115001, 1000)");
		// This -50 is the reduction the first test expects to find copied into ESTIMATE_REDUCE of
		// item 115011.
		WebApp.update("INSERT INTO ERP_ONEWEB.REDUCE_ESTIMATE (ESTIMATE_ITEM_ID, REDUCE_AMOUNT) VALUES (115011, -50)");
	}

	/**
	 * Every query passed here selects one column, so the single value of the first row's map is
	 * that column. Widening it to double lets ids and amounts alike be compared with
	 * assertEquals(double, double, 0).
	 */
	private static double number(String sql) throws Exception {
		return ((Number) WebApp.query(sql).get(0).values().iterator().next()).doubleValue();
	}

	@Test
	public void anEstimateTakesTheReserveItemAndRecalculates() throws Exception {
		// the estimate page opens from the reserve search page, the page to return to
		WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionForSearchResrvBudget", "entityID", "P11_EN_RES",
				"menuName", "MENU_130913111116250", "RESERVE_TYPE", "0");
		// Repeated parameter names carry one value per row: two items, 115011 at 300 and 115012 at
		// 200, both under request 1150. session.RESERVE_ITEM_ID supplies the reserve item chosen
		// earlier.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.dol.callSubmit.CallEstimateBudgetService",
				"entityID", "P11_EN_EST", "moduleID", "P11_MD_EST", "session.RESERVE_ITEM_ID", "115001",
				"ESTIMATE_REQUEST.ESTIMATE_REQ_ID", "1150",
				"ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "115011", "ESTIMATE_ITEM.ESTIMATE_ITEM_ID", "115012",
				"ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1150", "ESTIMATE_ITEM.ESTIMATE_REQ_ID", "1150",
				"ESTIMATE_ITEM.ESTIMATE_AMOUNT", "300", "ESTIMATE_ITEM.ESTIMATE_AMOUNT", "200"));

		// The last entry of the session's back list must point back to the chosen reserve item
		// through RESERVE_ITEM_ID.
		Vector back = (Vector) WebSession.get("generalBackTabList_session");
		assertEquals("115001", ((EntityRedirectM) back.lastElement()).getBackFieldKey().get("RESERVE_ITEM_ID"));
		assertEquals(115001, number("SELECT RESERVE_ITEM_ID FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1150"), 0);
		assertEquals(-50, number("SELECT ESTIMATE_REDUCE FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_ITEM_ID = 115011"), 0);
		// 115011 has the seeded reduction: 300 + (-50) = 250. 115012 has no reduction row, so its
		// remain stays at its amount of 200.
		assertEquals(250, number("SELECT ESTIMATE_REMAIN_AMT FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_ITEM_ID = 115011"), 0);
		assertEquals(200, number("SELECT ESTIMATE_REMAIN_AMT FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_ITEM_ID = 115012"), 0);
		// Total is 250 + 200 = 450, and the reserve's remain is 1000 - 450 = 550.
		assertEquals(450, number("SELECT TOTAL_ESTIMATE_AMT FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1150"), 0);
		assertEquals(550, number("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 115001"), 0);
	}

	@Test
	public void anEstimateSavedWithoutAChosenReserveItemIsStoredWithNone() throws Exception {
		// a new session: no reserve item chosen yet
		WebApp.get("/CheckDisabledReloadServlet");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		// Opening the search page in the fresh session gives the estimate post a page to return
		// to, but no session.RESERVE_ITEM_ID is sent afterwards.
		WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionForSearchResrvBudget", "entityID", "P11_EN_RES",
				"menuName", "MENU_130913111116250", "RESERVE_TYPE", "0");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.dol.callSubmit.CallEstimateBudgetService",
				"entityID", "P11_EN_EST", "moduleID", "P11_MD_EST", "ESTIMATE_REQUEST.ESTIMATE_REQ_ID", "1151"));
		// The request row is still written; only its reserve column is left null.
		assertEquals("[{RESERVE_ITEM_ID=null}]", WebApp.query("SELECT RESERVE_ITEM_ID FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1151").toString());
	}

	@Test
	public void withoutThePageToReturnToNothingIsSaved() throws Exception {
		// a new session: the estimate page opened from no other page
		WebApp.get("/CheckDisabledReloadServlet");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		// fail() also throws AssertionError and lands in this same catch, so the startsWith check
		// is what tells a server error apart from a successful save.
		try {
			WebApp.post("/eaf", "className", "com.syvaza.dol.callSubmit.CallEstimateBudgetService", "entityID", "P11_EN_EST",
					"moduleID", "P11_MD_EST", "ESTIMATE_REQUEST.ESTIMATE_REQ_ID", "1151");
			fail("the page to return to is needed");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().startsWith("HTTP 500"));
		}
		// Request 1151 was posted, yet no row may exist for it after the failed save.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1151").size());
	}
}
