/*
 * Calls each finance result servlet, with rows encoded as repeated row.<module>.<table>.<column>
 * fields, and checks the totals in the first object of the JSON reply. It covers cheque cashing
 * marks and totals, direct debit and import payment sums, cheque counts and ticket book counts. It
 * also covers payable outstanding sums, new payable items, and the cashing summary read from
 * seeded deposit and response items. Some tests then read the module's form from the session to
 * see what the servlet stored there.
 */
package com.syvaza.pcms.finance.servlet;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** The totals the finance pages show under their rows (the rows as the page left them in the module's form). */
public class FinanceResultPagesTest {

	/**
	 * form is a flat list of name, value pairs; a repeated name adds another row, so two
	 * RECEIVE_AMT pairs make two rows.
	 */
	private static JSONObject answer(String... form) throws Exception {
		return new org.json.JSONArray(WebApp.post("/eaf", form)).getJSONObject(0);
	}

	@Test
	public void cashingResultMarksTheChosenChequesAndTotalsThem() throws Exception {
		String c = "com.syvaza.pcms.finance.servlet.CashingResultManualServlet";
		// json[] names row 0 as chosen and decision is 1. The expected totals put that row's 100
		// under ABLE and the other row's 40 under UNABLE, with changedFlag 1.
		JSONObject totals = answer("className", c, "moduleID", "MD97CASH", "decision", "1", "json[]", "0",
				"row.MD97CASH.DEPOSIT_ITEM.RECEIVE_AMT", "100", "row.MD97CASH.DEPOSIT_ITEM.STATUS", "FIN1204",
				"row.MD97CASH.DEPOSIT_ITEM.RECEIVE_AMT", "40", "row.MD97CASH.DEPOSIT_ITEM.STATUS", "FIN1204");
		assertEquals(1, totals.getInt("changedFlag"));
		assertEquals(1, totals.getInt("COUNT_ABLE"));
		assertEquals(100.0, totals.getDouble("CHEQUE_ABLE"), 0.001);
		assertEquals(1, totals.getInt("COUNT_UNABLE"));
		assertEquals(40.0, totals.getDouble("CHEQUE_UNABLE"), 0.001);

		// the marks stay in the form: no decision only totals them again
		totals = answer("className", c, "moduleID", "MD97CASH", "decision", "2");
		// This call sends no rows, so the COUNT_ABLE of 1 can only come from the form the first
		// call left in the session. changedFlag is expected to be 0 for decision 2.
		assertEquals(0, totals.getInt("changedFlag"));
		assertEquals(1, totals.getInt("COUNT_ABLE"));
	}

	@Test
	public void cashingResultWithoutADecisionFails() throws Exception {
		try {
			// The post sits inside the try. If it returns normally, the AssertionError below is
			// thrown outside the try and fails the test.
			WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.servlet.CashingResultManualServlet", "moduleID", "MD97CASH");
		} catch (AssertionError expected) {
			assertEquals(true, expected.getMessage().startsWith("HTTP 500"));
			return;
		}
		throw new AssertionError("no error");
	}

	@Test
	public void directDebitResultAddsTheItemTotals() throws Exception {
		JSONObject totals = answer("className", "com.syvaza.pcms.finance.servlet.DirectDebitResultManualServlet", "moduleID", "MD97DD",
				"row.MD97DD.GENERATE_DIRECTDEBIT_ITEM.GRAND_TOTAL_PRICE", "120.5",
				"row.MD97DD.GENERATE_DIRECTDEBIT_ITEM.GRAND_TOTAL_PRICE", "79.5");
		// 120.5 + 79.5 = 200.
		assertEquals(200.0, totals.getDouble("GRAND_TOTAL_PRICE"), 0.001);
	}

	@Test
	public void importPaymentResultSumsAmountsAndCountsEmptyAsZero() throws Exception {
		JSONObject totals = answer("className", "com.syvaza.pcms.finance.servlet.ImportPaymentResultManualServlet", "moduleID", "MD97IMP",
				"row.MD97IMP.PAYMENT_ITEM.RECEIVE_AMOUNT_OUT", "100", "row.MD97IMP.PAYMENT_ITEM.RECEIVE_AMOUNT_IN", "90",
				"row.MD97IMP.PAYMENT_ITEM.RECEIVE_AMOUNT_OUT", "50", "row.MD97IMP.PAYMENT_ITEM.RECEIVE_AMOUNT_IN", "");
		// OUT totals 100 + 50 = 150. The empty IN value counts as zero, which leaves 90.
		assertEquals(150.0, totals.getDouble("SUM_AMT_OUT"), 0.001);
		assertEquals(90.0, totals.getDouble("SUM_AMT_IN"), 0.001);
		assertEquals(0.0, totals.getDouble("SUM_AMT_DIFF"), 0.001);
		// COUNT_PAYMENT counts rows, 2 here, including the row with an empty IN amount.
		assertEquals(2, totals.getInt("COUNT_PAYMENT"));

		// A module with no rows in the form gives a count of 0 rather than an error.
		totals = answer("className", "com.syvaza.pcms.finance.servlet.ImportPaymentResultManualServlet", "moduleID", "MD97NONE");
		assertEquals(0, totals.getInt("COUNT_PAYMENT"));
	}

	@Test
	public void sumChequeMoneyCountsChequesAndAddsTheirAmounts() throws Exception {
		// No moduleID is sent; the rows are posted under module MD1131125258.
		JSONObject totals = answer("className", "com.syvaza.pcms.finance.servlet.SumChequeMoneyManualServlet",
				"row.MD1131125258.RECEIVE_INSTALLMENT.RECEIVE_AMT", "300",
				"row.MD1131125258.RECEIVE_INSTALLMENT.RECEIVE_AMT", "");
		// The empty amount still counts as a cheque but adds nothing to the 300.
		assertEquals(2, totals.getInt("chequeCount"));
		assertEquals(300.0, totals.getDouble("sumReceiveAmt"), 0.001);
	}

	@Test
	public void ticketResultCountsTicketsBetweenTheNumbers() throws Exception {
		// Two books: A0001 to A0101 with TICKET_NUM 10 and unit 5, and B0001 to B0051 with an
		// empty TICKET_NUM and unit 2.
		JSONObject totals = answer("className", "com.syvaza.pcms.finance.servlet.TicketResultManualServlet", "moduleID", "MD97TIC",
				"row.MD97TIC.TICKET_ITEM.TICKET_EFFECTIVE", "A0001", "row.MD97TIC.TICKET_ITEM.TICKET_EXPIRED", "A0101",
				"row.MD97TIC.TICKET_ITEM.TICKET_NUM", "10", "row.MD97TIC.TICKET_ITEM.TICKET_UNIT", "5",
				"row.MD97TIC.TICKET_ITEM.TICKET_EFFECTIVE", "B0001", "row.MD97TIC.TICKET_ITEM.TICKET_EXPIRED", "B0051",
				"row.MD97TIC.TICKET_ITEM.TICKET_NUM", "", "row.MD97TIC.TICKET_ITEM.TICKET_UNIT", "2");
		assertEquals(2, totals.getInt("COUNT_BOOK"));
		// The expected count matches the number differences 101 - 1 = 100 and 51 - 1 = 50, giving
		// 150. The empty TICKET_NUM adds 0, so COUNT_TICKET_NUM is 10 and the net is 150 - 10 =
		// 140.
		assertEquals(150, totals.getInt("COUNT_TICKET"));
		assertEquals(10, totals.getInt("COUNT_TICKET_NUM"));
		assertEquals(140, totals.getInt("COUNT_TICKET_NET"));
		// The amount is each book's count less its TICKET_NUM, times its unit: (100 - 10) * 5 + 50
		// * 2 = 550.
		assertEquals(90 * 5 + 50 * 2, totals.getDouble("RECEIVE_AMT"), 0.001);
	}

	@Test
	public void payableRequestAddsTheOutstandingOfItsItems() throws Exception {
		String c = "com.syvaza.pcms.finance.servlet.PayableRequestManualServlet";
		// The action selects the operation. The reply is a single object, not an array, carrying
		// SUCCESS and DATA.
		JSONObject reply = new JSONObject(WebApp.post("/eaf", "className", c, "action", "GET_PAYABLE_ITEM_SUM_OUTSTANDING", "moduleID", "MD97PAY",
				"row.MD97PAY.PAYABLE_ITEM.OUTSTANDING_AMT", "100.50", "row.MD97PAY.PAYABLE_ITEM.OUTSTANDING_AMT", "20",
				"row.MD97PAY.PAYABLE_ITEM.OUTSTANDING_AMT", "not a number"));
		assertEquals(true, reply.getBoolean("SUCCESS"));
		// 100.50 + 20 = 120.5. The value that is not a number adds nothing and does not fail the
		// call.
		assertEquals(120.5, reply.getDouble("DATA"), 0.001);

		reply = new JSONObject(WebApp.post("/eaf", "className", c, "action", "NO_SUCH_ACTION"));
		// An unknown action is reported in the reply with SUCCESS false, not as an HTTP error.
		assertEquals(false, reply.getBoolean("SUCCESS"));
		assertEquals("no matching action", reply.getString("ERROR_DESC"));
	}

	@Test
	public void summaryCashingComputesOnlyForTheDepositAndResponseScreens() throws Exception {
		String c = "/eaf?className=com.syvaza.pcms.finance.servlet.SummaryCashingManualServlet&ORGANIZE_ID=1";
		// Each of these calls gets the empty result: an entity other than the two screens, screen
		// b with an empty DEPOSIT_ID, and screen a with no RESPONSE_DEPOSIT_ID.
		assertEquals("[{}]", WebApp.get(c + "&session.entityID=EN_97OTHER&DEPOSIT_ID=1"));
		assertEquals("[{}]", WebApp.get(c + "&session.entityID=EN_140131112333297b&DEPOSIT_ID="));
		assertEquals("[{}]", WebApp.get(c + "&session.entityID=EN_140131112333297a"));
	}

	@Test
	public void summaryCashingTotalsTheChequesOfASlipByStatusAndTheirChargesByWhoPaid() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID = 9795");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID = 9795");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID BETWEEN 97951 AND 97953");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID = 'P7CUST'");
		// Only P7CUST is seeded in CUSTOMER_INFO; P7OFFICE is not.
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID) VALUES ('P7CUST')");
		// Each row is {installment id, amount, bank charge, RECEIVE_BY, item status}. The same
		// status goes on both the deposit item and the response item.
		Object[][] cheques = { { 97951, 100, 10, "P7CUST", "FIN0901" }, { 97952, 100, 10, "P7CUST", "FIN0901" }, { 97953, 50, 5, "P7OFFICE", "FIN0902" } };
		for (Object[] q : cheques) {
			WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, RECEIVE_AMT, BANK_CHARGE, RECEIVE_BY) VALUES (?, ?, ?, ?)", q[0], q[1], q[2], q[3]);
			WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_ITEM (DEPOSIT_ID, ORGANIZE_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9795, 1, ?, ?)", q[0], q[4]);
			WebApp.update("INSERT INTO ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM (RESPONSE_DEPOSIT_ID, ORGANIZE_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9795, 1, ?, ?)", q[0], q[4]);
		}
		// Replacing "=1" touches only ORGANIZE_ID, the sole "=1" in this URL; the final check uses
		// it to query organization 2.
		String c = "/eaf?className=com.syvaza.pcms.finance.servlet.SummaryCashingManualServlet&ORGANIZE_ID=1";
		// The suffix completes the entity id and adds that screen's slip parameter. The deposit
		// and response item tables hold the same rows, so both screens are expected to give the
		// same sums.
		for (String screen : new String[] { "b&DEPOSIT_ID=9795", "a&RESPONSE_DEPOSIT_ID=9795" }) {
			JSONObject sums = new org.json.JSONArray(WebApp.get(c + "&session.entityID=EN_140131112333297" + screen)).getJSONObject(0);
			// The FIN0901 cheques total 100 + 100 = 200 over 2 cheques, and the FIN0902 cheque
			// totals 50 over 1.
			assertEquals(200, sums.getInt("CHEQUE_ABLE"));
			assertEquals(2, sums.getInt("COUNT_ABLE"));
			assertEquals(50, sums.getInt("CHEQUE_UNABLE"));
			assertEquals(1, sums.getInt("COUNT_UNABLE"));
			// The charges of the two P7CUST cheques, 10 + 10 = 20, are expected under
			// CHARGE_PERSON, and P7OFFICE's 5 under CHARGE_OFFICE.
			assertEquals(20, sums.getInt("CHARGE_PERSON"));
			assertEquals(5, sums.getInt("CHARGE_OFFICE"));
		}
		// another organize's slip has no cheques
		assertEquals(0, new org.json.JSONArray(WebApp.get(c.replace("=1", "=2") + "&session.entityID=EN_140131112333297b&DEPOSIT_ID=9795"))
				.getJSONObject(0).getInt("COUNT_ABLE"));
	}

	@Test
	public void summaryCashingKeepsTheSatangOfItsTotals() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID = 9797");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM WHERE RESPONSE_DEPOSIT_ID = 9797");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID = 97971");
		// The fractional amounts 100.50 and 7.25 check that the totals keep their decimals.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, RECEIVE_AMT, BANK_CHARGE, RECEIVE_BY) VALUES (97971, 100.50, 7.25, 'P7OFFICE')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_ITEM (DEPOSIT_ID, ORGANIZE_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9797, 1, 97971, 'FIN0901')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RESPONSE_DEPOSIT_ITEM (RESPONSE_DEPOSIT_ID, ORGANIZE_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (9797, 1, 97971, 'FIN0901')");
		String c = "/eaf?className=com.syvaza.pcms.finance.servlet.SummaryCashingManualServlet&ORGANIZE_ID=1";
		for (String screen : new String[] { "b&DEPOSIT_ID=9797", "a&RESPONSE_DEPOSIT_ID=9797" }) {
			JSONObject sums = new org.json.JSONArray(WebApp.get(c + "&session.entityID=EN_140131112333297" + screen)).getJSONObject(0);
			// A delta of 0 demands the exact value, so rounding to whole units would fail.
			assertEquals(100.5, sums.getDouble("CHEQUE_ABLE"), 0);
			assertEquals(7.25, sums.getDouble("CHARGE_OFFICE"), 0);
		}
	}

	@Test
	public void payableRequestFillsPaymentItemsAddedSinceTheLastCheck() throws Exception {
		// Each entry is a table and WHERE clause appended after DELETE FROM, clearing every row
		// the test seeds.
		for (String t : new String[] { "PAYMENT_ITEM WHERE PAYMENT_ITME_ID IN (97902, 97903)", "PAYMENT_REQUEST WHERE PYRQ_ID = 979",
				"SERVICE_REQUEST WHERE SERVICE_REQ_ID = 97902", "SERVICE_CONTRACT_RENT WHERE SERVICE_REQ_ID = 97902",
				"CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 97902", "M_ACCOUNT_TRANSACTION WHERE ACCOUNT_TRAN_ID = 979",
				"P_PAYMENT_TYPE WHERE PAYMENT_TYPE = 'PT97'", "M_STATUS WHERE STATUS_CODE = 'PS97'" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + t);
		// Item 97902 is linked to a request, account transaction, payment type and status. Its
		// total of 500 less the 120 received gives the 380.0 expected below.
		WebApp.update("INSERT INTO ERP_ONEWEB.PAYMENT_ITEM (PAYMENT_ITME_ID, PYRQ_ID, UNIQUE_ID, ACCOUNT_TRAN_ID, RECEIVE_ITEM_NAME, GRAND_TOTAL_PRICE,"
				+ " RECEIVE_AMT, RECEIVE_TYPE, STATUS) VALUES (97902, 979, 97902, 979, 'Rent May', 500, 120, 'PT97', 'PS97')");
		// Item 97903 has received 150 on a total of 100. 100 - 150 is negative, and the expected
		// amount is 0.
		WebApp.update("INSERT INTO ERP_ONEWEB.PAYMENT_ITEM (PAYMENT_ITME_ID, GRAND_TOTAL_PRICE, RECEIVE_AMT) VALUES (97903, 100, 150)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PAYMENT_REQUEST (PYRQ_ID, PYRQ_CODE) VALUES (979, 'PR-979')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID) VALUES (97902)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_CONTRACT_RENT (SERVICE_REQ_ID, CONT_RENT_ID) VALUES (97902, 97902)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (97902, 'CR-97902')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_ACCOUNT_TRANSACTION (ACCOUNT_TRAN_ID, ACCOUNT_TRAN_NAME) VALUES (979, 'Rent')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_PAYMENT_TYPE (PAYMENT_TYPE, PAYMENT_NAME) VALUES ('PT97', 'Cash')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('PS97', 'Open')");
		String c = "com.syvaza.pcms.finance.servlet.PayableRequestManualServlet";
		// first lists only 97901, which the test never seeds; all adds 97902 and 97903.
		String[] first = { "className", c, "action", "CHECK_ADD_NEW_PAYABLE_ITEM", "moduleID", "MD97CHK",
				"row.MD97CHK.PAYABLE_ITEM.PAYMENT_ITME_ID", "97901" };
		String[] all = { "className", c, "action", "CHECK_ADD_NEW_PAYABLE_ITEM", "moduleID", "MD97CHK",
				"row.MD97CHK.PAYABLE_ITEM.PAYMENT_ITME_ID", "97901", "row.MD97CHK.PAYABLE_ITEM.PAYMENT_ITME_ID", "97902",
				"row.MD97CHK.PAYABLE_ITEM.PAYMENT_ITME_ID", "97903" };
		// DATA is expected to be false when nothing is added, and true when the second call adds
		// the two seeded items.
		assertEquals(false, new JSONObject(WebApp.post("/eaf", first)).getBoolean("DATA"));
		assertEquals(true, new JSONObject(WebApp.post("/eaf", all)).getBoolean("DATA"));

		// the new rows take the payment item's values, what remains to pay (never below zero) and the names of its codes
		Vector rows = ((MasterFormHandler) WebSession.get("MD97CHK_session")).getStoreActionList();
		// Entries 1 and 2 of the action list hold the inserts for 97902 and 97903. Each entry maps
		// INSERT to a table name, which maps to the row's field values.
		HashMap added = (HashMap) ((HashMap) ((HashMap) rows.get(1)).get("INSERT")).get("PAYABLE_ITEM");
		assertEquals("97902", added.get("PAYMENT_ITME_ID"));
		assertEquals("Rent May", added.get("RECEIVE_ITEM_NAME"));
		assertEquals("380.0", added.get("PAYMENT_AMT"));
		assertEquals("PR-979", added.get("PYRQ_CODE"));
		assertEquals("CR-97902", added.get("CONT_RENT_NO"));
		// The __DESC fields carry the names seeded for the item's codes: 979 in
		// M_ACCOUNT_TRANSACTION, PT97 in P_PAYMENT_TYPE and PS97 in M_STATUS.
		assertEquals("Rent", added.get("ACCOUNT_TRAN_ID__DESC"));
		assertEquals("Cash", added.get("RECEIVE_TYPE__DESC"));
		assertEquals("Open", added.get("STATUS__DESC"));
		assertEquals("0", ((HashMap) ((HashMap) ((HashMap) rows.get(2)).get("INSERT")).get("PAYABLE_ITEM")).get("PAYMENT_AMT"));
		// The same post again is expected to return false, since the items are already in the
		// form.
		assertEquals(false, new JSONObject(WebApp.post("/eaf", all)).getBoolean("DATA"));
	}
}
