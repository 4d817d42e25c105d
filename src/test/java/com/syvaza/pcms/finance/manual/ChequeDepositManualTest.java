/*
 * Drives the cheque deposit and cheque response servlets through posted forms and checks the
 * statuses they write to the ERP_ONEWEB tables. Each test first stores an action in the session
 * through ManualSessionManager. It then posts the slip fields and one group of item fields per
 * item, and the servlet reads the stored action to decide which statuses the slip, its items and
 * the linked receive installments get. The per-test reset leaves both installments at FIN0901 and
 * removes any slips, so the tests can run in any order.
 */
package com.syvaza.pcms.finance.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Cheque deposit slips and their follow-up: the action chosen on screen sets the slip, item and installment statuses. */
public class ChequeDepositManualTest {

	@Before
	public void clean() throws Exception {
		// Runs before every test, so slips from an earlier test never carry into the next one and
		// both installments start from FIN0901.
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID IN (9701, 9702)");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID IN (9701, 9702)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT WHERE RESPONSE_DEPOSIT_ID = 9701");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID = 9701");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID IN (97011, 97012)");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, STATUS) VALUES (97011, 'FIN0901')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, STATUS) VALUES (97012, 'FIN0901')");
	}

	/**
	 * Stores the action under the given session name. The deposit and response servlets posted to
	 * afterwards act on it, and removing it makes the post fail.
	 */
	static void chooseAction(String sessionName, String action) throws Exception {
		WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=SET_SESSION&sessionName="
				+ sessionName + "&sessionValue=" + action);
	}

	/**
	 * Returns STATUS of the first row only, so callers pass queries expected to match exactly one
	 * row. An empty result makes get(0) throw rather than return null.
	 */
	static String status(String sql) throws Exception {
		return (String) WebApp.query(sql).get(0).get("STATUS");
	}

	@Test
	public void savingASlipNumbersItAndMarksItsItemsAndInstallments() throws Exception {
		chooseAction("CHEQUE_DEPOSIT_ACTION", "CHEQUE_DEPOSIT_SAVE");
		// Each repeated DEPOSIT_ITEM.DEPOSIT_ID and RECEIVE_INSTALL_ID pair becomes one item, so
		// this slip carries two items, for installments 97011 and 97012.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeDepositManual",
				"DEPOSIT.DEPOSIT_ID", "9701", "DEPOSIT.ORGANIZE_ID", "1",
				"DEPOSIT_ITEM.DEPOSIT_ID", "9701", "DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97011",
				"DEPOSIT_ITEM.DEPOSIT_ID", "9701", "DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97012");

		assertEquals("SUCCESS", reply);
		Map<String, Object> slip = WebApp.query("SELECT DEPOSIT_CODE, STATUS FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID = 9701").get(0);
		assertEquals("FIN0501", slip.get("STATUS"));
		// No DEPOSIT_CODE was posted, so saving generates one of five digits.
		assertTrue(((String) slip.get("DEPOSIT_CODE")).matches("\\d{5}"));
		List<Map<String, Object>> items = WebApp.query("SELECT STATUS FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID = 9701");
		assertEquals(2, items.size());
		assertEquals("FIN1201", items.get(0).get("STATUS"));
		assertEquals("FIN1201", items.get(1).get("STATUS"));
		assertEquals("FIN0903", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97011"));
		assertEquals("FIN0903", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97012"));
	}

	@Test
	public void anActionThatSetsNoItemStatusLeavesItemsAndInstallments() throws Exception {
		chooseAction("CHEQUE_DEPOSIT_ACTION", "CHEQUE_DEPOSIT_REQ_APPROVE");
		// A request for approval sets the slip to FIN0502 but keeps the posted code D-9702 and the
		// posted item status. It leaves installment 97011 at FIN0901.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeDepositManual",
				"DEPOSIT.DEPOSIT_ID", "9702", "DEPOSIT.DEPOSIT_CODE", "D-9702",
				"DEPOSIT_ITEM.DEPOSIT_ID", "9702", "DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97011", "DEPOSIT_ITEM.STATUS", "FIN1202"));

		Map<String, Object> slip = WebApp.query("SELECT DEPOSIT_CODE, STATUS FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID = 9702").get(0);
		assertEquals("D-9702", slip.get("DEPOSIT_CODE"));
		assertEquals("FIN0502", slip.get("STATUS"));
		assertEquals("FIN1202", status("SELECT STATUS FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID = 9702"));
		assertEquals("FIN0901", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97011"));
	}

	@Test
	public void withoutAChosenActionNothingIsSaved() throws Exception {
		WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=REMOVE_SESSION&sessionName=CHEQUE_DEPOSIT_ACTION");
		try {
			// With no action in the session the servlet answers HTTP 500, which WebApp.post raises
			// as an AssertionError, and no slip row is written.
			WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeDepositManual", "DEPOSIT.DEPOSIT_ID", "9701");
			fail();
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().startsWith("HTTP 500"));
		}
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID = 9701").size());
	}

	@Test
	public void approvingAResponseSetsEachInstallmentFromItsItem() throws Exception {
		chooseAction("CHEQUE_RESPONSE_ACTION", "RESPONSE_DEPOSIT_APPROVE");
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeResponseManual",
				"RESPONSE_DEPOSIT.RESPONSE_DEPOSIT_ID", "9701",
				"RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97011",
				"RESPONSE_DEPOSIT_ITEM.STATUS", "FIN1203",
				"RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97012",
				"RESPONSE_DEPOSIT_ITEM.STATUS", "FIN1204");

		assertEquals("SUCCESS", reply);
		Map<String, Object> response = WebApp.query(
				"SELECT RESPONSE_DEPOSIT_CODE, STATUS FROM ERP_ONEWEB.RESPONSE_DEPOSIT WHERE RESPONSE_DEPOSIT_ID = 9701").get(0);
		// Approving sets the response to FIN1303 and, as with a saved slip, generates a five-digit
		// code.
		assertEquals("FIN1303", response.get("STATUS"));
		assertTrue(((String) response.get("RESPONSE_DEPOSIT_CODE")).matches("\\d{5}"));
		// Each installment follows its own item: the one whose item has FIN1203 moves to FIN0902,
		// and the one with FIN1204 stays at FIN0901.
		assertEquals("FIN0902", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97011"));
		assertEquals("FIN0901", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97012"));
	}

	@Test
	public void rejectingAResponseMarksEveryItemNotPassed() throws Exception {
		chooseAction("CHEQUE_RESPONSE_ACTION", "RESPONSE_DEPOSIT_REJECT");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeResponseManual",
				"RESPONSE_DEPOSIT.RESPONSE_DEPOSIT_ID", "9701",
				"RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97011",
				"RESPONSE_DEPOSIT_ITEM.STATUS", "FIN1204"));

		assertEquals("FIN1301", status("SELECT STATUS FROM ERP_ONEWEB.RESPONSE_DEPOSIT WHERE RESPONSE_DEPOSIT_ID = 9701"));
		// Rejecting stores FIN1203 on the item even though FIN1204 was posted.
		assertEquals("FIN1203", status("SELECT STATUS FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID = 9701"));
		assertEquals("FIN0901", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97011"));
	}

	@Test
	public void cancellingAResponseReturnsEveryInstallmentWithAStatus() throws Exception {
		// Both installments start at FIN0903 here so the test can show that the cancel changes
		// only the one whose item has a status.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIVE_INSTALLMENT SET STATUS = 'FIN0903' WHERE RECEIVE_INSTALL_ID IN (97011, 97012)");
		chooseAction("CHEQUE_RESPONSE_ACTION", "RESPONSE_DEPOSIT_CANCEL");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ChequeResponseManual",
				"RESPONSE_DEPOSIT.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT.RESPONSE_DEPOSIT_CODE", "R-9701",
				"RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97011",
				"RESPONSE_DEPOSIT_ITEM.STATUS", "FIN1203",
				"RESPONSE_DEPOSIT_ITEM.RESPONSE_DEPOSIT_ID", "9701", "RESPONSE_DEPOSIT_ITEM.RECEIVE_INSTALL_ID", "97012",
				"RESPONSE_DEPOSIT_ITEM.STATUS", ""));

		Map<String, Object> response = WebApp.query(
				"SELECT RESPONSE_DEPOSIT_CODE, STATUS FROM ERP_ONEWEB.RESPONSE_DEPOSIT WHERE RESPONSE_DEPOSIT_ID = 9701").get(0);
		assertEquals("R-9701", response.get("RESPONSE_DEPOSIT_CODE"));
		assertEquals("FIN1306", response.get("STATUS"));
		assertEquals("FIN0901", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97011"));
		// The second item was posted with an empty status, so its installment keeps FIN0903.
		assertEquals("FIN0903", status("SELECT STATUS FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97012"));
	}
}
