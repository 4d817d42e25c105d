/*
 * Checks that ManualSearchReservBudget's search page lists the reserve budgets whose types fit the
 * menuName and RESERVE_TYPE that SessionForSearchResrvBudget keeps in the session. Once per class
 * it seeds budgets of types 1, 6 and 7, with codes P11-S1, P11-S6 and P11-S7. Each search posts
 * the session values first and then fetches the page, whose text is checked for those codes.
 */
package com.syvaza.dol.manualSearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** Searching reserve budgets: the menu and reserve type kept in the session choose the reserve types shown. */
public class ManualSearchReservBudgetTest {

	@BeforeClass
	public static void reserves() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET WHERE RESERVE_BUDGET_CODE LIKE 'P11-S%'");
		for (String type : new String[] { "1", "6", "7" }) {
			// The ids come out as 1130 + type: 1131, 1136 and 1137.
			WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET (RESERVE_BUDGET_ID, RESERVE_BUDGET_CODE, RESERVE_TYPE) VALUES (?, ?, ?)",
					1130 + Integer.parseInt(type), "P11-S" + type, type);
		}
	}

	private static String search(String menu, String type) throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionForSearchResrvBudget", "menuName", menu, "RESERVE_TYPE", type);
		return WebApp.get("/eaf?mode=search&className=com.syvaza.dol.manualSearch.ManualSearchReservBudget");
	}

	@Test
	public void eachMenuShowsItsReserveTypes() throws Exception {
		// Under MENU_140123140120235 with type 0, only types 6 and 7 may appear.
		String borrow = search("MENU_140123140120235", "0");
		assertTrue(borrow.contains("P11-S6") && borrow.contains("P11-S7"));
		assertFalse(borrow.contains("P11-S1"));

		// Under MENU_130913111116250 with type 0, only type 1 may appear.
		String reserve = search("MENU_130913111116250", "0");
		assertTrue(reserve.contains("P11-S1"));
		assertFalse(reserve.contains("P11-S6") || reserve.contains("P11-S7"));

		// RESERVE_TYPE 1 under the same menu widens the list to both groups.
		String all = search("MENU_130913111116250", "1");
		assertTrue(all.contains("P11-S1") && all.contains("P11-S6"));
	}

	/**
	 * The page is expected to answer with an error, which WebApp raises as an AssertionError.
	 */
	@Test(expected = AssertionError.class)
	public void aSearchWithoutMenuFails() throws Exception {
		WebApp.get("/eaf?mode=search&className=com.syvaza.dol.manualSearch.ManualSearchReservBudget");
	}
}
