/*
 * Drives ChequeActionStatusManualServlet for organization 1 with an idNo list and an action, then
 * reads the STATUS columns back from the database. Each test starts from two slips in FIN0502,
 * each with one FIN1201 item and one FIN0903 installment. The tests check which rows each action
 * changes, and that an unknown action fails without changing anything.
 */
package com.syvaza.pcms.finance.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

public class ChequeActionStatusManualServletTest {

	/**
	 * orgId is fixed at 1; each test appends idNo and action.
	 */
	private static final String URL = "/eaf?className=com.syvaza.pcms.finance.servlet.ChequeActionStatusManualServlet&orgId=1";

	/**
	 * Runs before every test, so each test sees the seeded statuses whatever earlier tests
	 * changed.
	 */
	@Before
	public void slips() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID IN (9711, 9712)");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID IN (9711, 9712)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID IN (97111, 97121)");
		for (int id : new int[] { 9711, 9712 }) {
			WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT (DEPOSIT_ID, STATUS) VALUES (?, 'FIN0502')", id);
			// Installment ids derive from the slip id: 9711 gives 97111 and 9712 gives 97121.
			WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_ITEM (DEPOSIT_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (?, ?, 'FIN1201')", id, id * 10 + 1);
			WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, STATUS) VALUES (?, 'FIN0903')", id * 10 + 1);
		}
	}

	/**
	 * Returns the STATUS of the first matching row. The table and key column are concatenated into
	 * the SQL, while the id is bound as a parameter.
	 */
	private static String status(String table, String key, int id) throws Exception {
		return (String) WebApp.query("SELECT STATUS FROM ERP_ONEWEB." + table + " WHERE " + key + " = ?", id).get(0).get("STATUS");
	}

	@Test
	public void cancellingSlipsSetsSlipItemAndInstallmentStatuses() throws Exception {
		// idNo takes a comma-separated list, so both slips are cancelled in one call, and the
		// reply body is expected to be empty.
		assertEquals("", WebApp.get(URL + "&idNo=9711,9712&action=CHEQUE_DEPOSIT_CANCEL"));

		for (int id : new int[] { 9711, 9712 }) {
			assertEquals("FIN0506", status("DEPOSIT", "DEPOSIT_ID", id));
			// The item status stays FIN1201 while the slip and its installment change.
			assertEquals("FIN1201", status("DEPOSIT_ITEM", "DEPOSIT_ID", id));
			assertEquals("FIN0901", status("RECEIVE_INSTALLMENT", "RECEIVE_INSTALL_ID", id * 10 + 1));
		}
	}

	@Test
	public void approvingLeavesInstallmentsAndOtherSlips() throws Exception {
		WebApp.get(URL + "&idNo=9711&action=CHEQUE_DEPOSIT_APPROVE");

		assertEquals("FIN0503", status("DEPOSIT", "DEPOSIT_ID", 9711));
		assertEquals("FIN1202", status("DEPOSIT_ITEM", "DEPOSIT_ID", 9711));
		assertEquals("FIN0903", status("RECEIVE_INSTALLMENT", "RECEIVE_INSTALL_ID", 97111));
		// Slip 9712 is not in idNo and keeps FIN0502.
		assertEquals("FIN0502", status("DEPOSIT", "DEPOSIT_ID", 9712));
	}

	@Test
	public void returningAnInstallmentToTheRenterMarksItsResponseItem() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RECEIVE_INSTALL_ID = 97111");
		WebApp.update("INSERT INTO ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM (RESPONSE_DEPOSIT_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9711, 97111, 'FIN1204')");

		WebApp.get(URL + "&idNo=97111&action=RECEIVE_INSTALLMENT_RETURN");

		// Here idNo names an installment, not a slip.
		assertEquals("FIN1205", status("RESPONSE_DEPOSIT_ITEM", "RECEIVE_INSTALL_ID", 97111));
	}

	@Test
	public void returningAnInstallmentLeavesItsItemsOfOtherStatuses() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RECEIVE_INSTALL_ID = 97121");
		WebApp.update("INSERT INTO ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM (RESPONSE_DEPOSIT_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9711, 97121, 'FIN1203'), (9712, 97121, 'FIN1204')");

		WebApp.get(URL + "&idNo=97121&action=RECEIVE_INSTALLMENT_RETURN");

		// Only the item in FIN1204 moves to FIN1205; the FIN1203 item is untouched. The expected
		// text is the list's toString, with rows ordered by RESPONSE_DEPOSIT_ID.
		assertEquals("[{STATUS=FIN1203}, {STATUS=FIN1205}]", WebApp.query(
				"SELECT STATUS FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RECEIVE_INSTALL_ID = 97121 ORDER BY RESPONSE_DEPOSIT_ID").toString());
	}

	@Test
	public void anUnknownActionFailsAndChangesNothing() throws Exception {
		try {
			WebApp.get(URL + "&idNo=9711&action=NO_SUCH_ACTION");
			fail();
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().startsWith("HTTP 500"));
		}

		// The slip keeps its seeded status after the failed request.
		assertEquals("FIN0502", status("DEPOSIT", "DEPOSIT_ID", 9711));
	}
}
