/*
 * Posts form fields to the /eaf endpoint, naming the handler class in className, and checks what
 * each budget page handler keeps in the shared web session. Some handlers store a value when a
 * display flag says so and hand it back when the flag asks for it. Others are checked by reading
 * the session directly through WebSession. The steps inside each test must run in order, because
 * each request reads what an earlier one left in the same session.
 */
package com.master.dao.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** What the budget pages keep in the session between calls and read back. */
public class BudgetPageSessionTest {

	/**
	 * Builds the form as className first and then the given name/value pairs. For example,
	 * run("X", "A", "1") posts {"className", "X", "A", "1"}, which is two slots plus the pairs. It
	 * returns the page's reply body.
	 */
	private static String run(String className, String... nameValues) throws Exception {
		String[] form = new String[nameValues.length + 2];
		form[0] = "className";
		form[1] = className;
		System.arraycopy(nameValues, 0, form, 2, nameValues.length);
		return WebApp.post("/eaf", form);
	}

	@Test
	public void theEstimatorChosenIsShownBack() throws Exception {
		String estimater = "com.master.dao.control.ManageSessionEstimater";
		for (String name : new String[] { "Officer One", "Officer Two" }) {
			// With DISPLAY=N the handler stores the officer's description and replies empty.
			// DISPLAY=Y then replies with the stored name. The loop runs twice so that the second
			// name must overwrite the first.
			assertEquals("", run(estimater, "DISPLAY", "N", "OFFICER_ID", "O1", "OFFICER_ID_DESC", name));
			assertEquals(name, run(estimater, "DISPLAY", "Y"));
		}
		// A DISPLAY value that is neither Y nor N is expected to reply empty.
		assertEquals("", run(estimater, "DISPLAY", "X"));
	}

	@Test
	public void theRemainingWithdrawalIsShownOnceThenZero() throws Exception {
		String reduce = "com.master.dao.control.ManageSessionReduceAmt";
		assertEquals("", run(reduce, "displayTotalNetRemainAMT", "n", "REMAIN_AMOUNT", "350"));
		// Reading the amount also resets it, so the second read gives "0" and not 350 again.
		assertEquals("350", run(reduce, "displayTotalNetRemainAMT", "y"));
		assertEquals("0", run(reduce, "displayTotalNetRemainAMT", "y"));
	}

	@Test
	public void theOpenedPageAndMenuAreReadBack() throws Exception {
		String page = "com.syvaza.dol.session.module1.SessionForOpenPage";
		assertEquals("", run(page, "setData", "Y", "namePage", "reserve"));
		assertEquals("reserve", run(page, "setData", "N"));
		// The menu id handler replies with the value passed as session.permChkStr1.
		assertEquals("MENU_P11", run("com.syvaza.dol.servlet.GetMenuID", "session.permChkStr1", "MENU_P11"));
		try {
			run(page);
			fail("setData is required");
		} catch (AssertionError expected) {
		}
	}

	@Test
	public void thePagesChoicesAreKeptForTheNextPage() throws Exception {
		// The second post omits PROJECT_NAME, so the earlier "Roads" is expected to survive while
		// STRATEGIC_CODE is overwritten.
		run("com.master.dao.control.ManageSessionStrategic", "STRATEGIC_CODE", "S1", "PROJECT_NAME", "Roads");
		run("com.master.dao.control.ManageSessionStrategic", "STRATEGIC_CODE", "S2");
		assertEquals("S2", WebSession.get("STRATEGIC_CODE"));
		assertEquals("Roads", WebSession.get("PROJECT_NAME"));

		run("com.master.dao.control.ManageSessionSelectedDataEstimated", "SP_CODE", "SP9", "ITEM_AMT", "120");
		assertEquals("SP9", WebSession.get("SP_CODE"));
		assertEquals("120", WebSession.get("ITEM_AMT"));
		// Storing the estimated selection is expected to clear PROJECT_NAME, which the strategic
		// page left in the session.
		assertEquals(null, WebSession.get("PROJECT_NAME"));

		run("com.master.dao.control.ManageSessionReserveBudget", "reqBudgetReserve", "INSERT", "displayData", "y", "RESERVE_AMOUNT", "800");
		assertEquals("800", WebSession.get("RESERVE_AMOUNT"));
		// An UPDATE request stores its request type but leaves the amount at 800 and ignores the 5
		// that was sent; only the INSERT request with displayData=y stored an amount.
		run("com.master.dao.control.ManageSessionReserveBudget", "reqBudgetReserve", "UPDATE", "RESERVE_AMOUNT", "5");
		assertEquals("UPDATE", WebSession.get("reqBudgetReserve"));
		assertEquals("800", WebSession.get("RESERVE_AMOUNT"));

		run("com.master.dao.control.ManageSessionBorrowEstimated", "sessionId", "B7");
		run("com.master.dao.control.ManageSessionOverYearBudget", "sessionId", "T7");
		// The two handlers file the same sessionId field under different session keys, so neither
		// overwrites the other.
		assertEquals("B7", WebSession.get("sessBorrowEstimated"));
		assertEquals("T7", WebSession.get("sessionId"));
		for (String page : new String[] { "ManageSessionBorrowEstimated", "ManageSessionOverYearBudget" }) {
			assertEquals(page + " without sessionId", "", run("com.master.dao.control." + page));
		}
	}
}
