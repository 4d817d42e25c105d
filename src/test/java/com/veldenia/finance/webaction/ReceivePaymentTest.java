/*
 * Tests the rent-contract payment flow through "/webaction". LoadMainReceiveWebAction loads a
 * contract's due items into the session, each SavePopup action adds a payment or a paid-list item,
 * and SaveMainReceiveWebAction writes it all out. The calls must run in that order within one web
 * session, since each step works on what the one before left there. The @Before method rebuilds
 * contract 9101 with one due item and sets the session user.
 */
package com.veldenia.finance.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Receiving payments on a rent contract: load it, add cash, cheques, recognizance and paid-list items, save. */
public class ReceivePaymentTest {
	/**
	 * GET calls append the class name and its query parameters to this prefix.
	 */
	private static final String ACTION = "/webaction?action=com.veldenia.finance.webaction.";

	@Before
	public void contractWithOneDueItem() throws Exception {
		// Deletes children before parents: installment items, then receive items, then the
		// receivable. Installments by p10cashier from earlier runs are removed too, so the counts
		// below start from zero.
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 9101");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID = 9101");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE = 'P10S'");
		WebApp.update("DELETE FROM ERP_ONEWEB.INSTALLMENT_ITEM WHERE RECEIVE_ITEM_ID IN (SELECT RECEIVE_ITEM_ID FROM ERP_ONEWEB.RECEIVE_ITEM "
				+ "WHERE RECEIVABLE_ID IN (SELECT RECEIVABLE_ID FROM ERP_ONEWEB.RECEIVABLE WHERE UNIQUE_ID = 9101))");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVABLE_ID IN (SELECT RECEIVABLE_ID FROM ERP_ONEWEB.RECEIVABLE WHERE UNIQUE_ID = 9101)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVABLE WHERE UNIQUE_ID = 9101");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_BY = 'p10cashier'");
		// Contract number P10/2026 is the key that loadType=contract looks up.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, STATUS, IS_ACTIVE) VALUES (9101, 'P10/2026', 'P10S', 'A')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('P10S', 'Active')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID, CUSTOMER_FULLNAME, RENT_TYPE) VALUES (9101, 9101, 'Somsri', 'RT002')");
		// The receivable fell due five days ago. Its single item 9101 totals 1000 with nothing
		// received yet.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVABLE (RECEIVABLE_ID, UNIQUE_ID, DUE_DATE, STATUS) VALUES (9101, 9101, CURRENT_DATE - 5, 'FIN1022')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_ITEM (RECEIVE_ITEM_ID, ACCOUNT_TRAN_ID, RECEIVABLE_ID, GRAND_TOTAL_PRICE, RECEIVE_AMT, STATUS) "
				+ "VALUES (9101, 9101, 9101, 1000, 0, 'FIN1022')");
		// The saves are expected to record this name in UPDATE_BY and RECEIVE_BY.
		WebSession.put("userName", "p10cashier");
	}

	@Test
	public void receivesTheDueItemInCashAndByCheque() throws Exception {
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=contract&code=P10/2026");
		String cash = WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "600");
		// A saved popup's reply holds "session.POPULATE_POPUP="; the empty-amount test checks that
		// this is absent.
		assertTrue(cash, cash.contains("session.POPULATE_POPUP="));
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveChequeWebAction", "amount", "400",
				"chequeNo", "CQ-P10", "bank", "B01", "branch", "Silom", "chequeDate", "01/04/2026");
		// 600 cash plus 400 cheque is 1000, the item's whole total.
		WebApp.get(ACTION + "SaveMainReceiveWebAction");

		Map<String, Object> item = WebApp.query("SELECT RECEIVE_AMT, OUTSTANDING_AMT, STATUS, UPDATE_BY FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0);
		// Fully paid: 1000 received and 0 outstanding, and the item and receivable both move to
		// FIN1023.
		assertEquals(1000, ((Number) item.get("RECEIVE_AMT")).intValue());
		assertEquals(0, ((Number) item.get("OUTSTANDING_AMT")).intValue());
		assertEquals("FIN1023", item.get("STATUS"));
		assertEquals("p10cashier", item.get("UPDATE_BY"));
		assertEquals("FIN1023", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.RECEIVABLE WHERE RECEIVABLE_ID = 9101").get(0).get("STATUS"));
		List<Map<String, Object>> installs = WebApp.query("SELECT RECEIVE_CHANNEL_CODE, CHEQUE_NO, RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_INSTALLMENT "
				+ "WHERE RECEIVE_BY = 'p10cashier' ORDER BY RECEIVE_CHANNEL_CODE");
		// One installment per channel, ordered by code: "cash" with 600 first, then the cheque
		// with 400.
		assertEquals(2, installs.size());
		assertEquals("cash", installs.get(0).get("RECEIVE_CHANNEL_CODE"));
		assertEquals(600, ((Number) installs.get(0).get("RECEIVE_AMT")).intValue());
		assertEquals("CQ-P10", installs.get(1).get("CHEQUE_NO"));
		assertEquals(400, ((Number) installs.get(1).get("RECEIVE_AMT")).intValue());
	}

	@Test
	public void aPartPaymentLeavesTheRestOutstanding() throws Exception {
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=id&code=9101");
		// The item's ACCOUNT_TRAN_ID is 9101, so of the 250 recognizance and the 150 cash only the
		// cash is applied.
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveHireRecognizanceWebAction", "amount", "250");
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "150");
		WebApp.get(ACTION + "SaveMainReceiveWebAction");

		Map<String, Object> item = WebApp.query("SELECT RECEIVE_AMT, OUTSTANDING_AMT, STATUS FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0);
		// recognizance settles only the paid-list items of list 0, so the cash alone is applied
		assertEquals(150, ((Number) item.get("RECEIVE_AMT")).intValue());
		// The outstanding amount is stored as received minus total: 150 − 1000 = −850.
		assertEquals(-850, ((Number) item.get("OUTSTANDING_AMT")).intValue());
		assertEquals("FIN1025", item.get("STATUS"));

		// the next receive takes up the rest
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=id&code=9101");
		// After a reload, 850 more cash brings the received amount to 150 + 850 = 1000.
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "850");
		WebApp.get(ACTION + "SaveMainReceiveWebAction");
		assertEquals(1000, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0).get("RECEIVE_AMT")).intValue());
	}

	@Test
	public void recognizancePaysAnItemOfListZero() throws Exception {
		// Setting ACCOUNT_TRAN_ID to 0 puts the item in list 0, so the 1000 recognizance applies
		// to it.
		WebApp.update("UPDATE ERP_ONEWEB.RECEIVE_ITEM SET ACCOUNT_TRAN_ID = 0 WHERE RECEIVE_ITEM_ID = 9101");
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=id&code=9101");
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveHireRecognizanceWebAction", "amount", "1000");
		WebApp.get(ACTION + "SaveMainReceiveWebAction");

		assertEquals(1000, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0).get("RECEIVE_AMT")).intValue());
		// The recognizance is recorded as an installment with channel code 'hire'.
		assertEquals(1000, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_BY = 'p10cashier' "
				+ "AND RECEIVE_CHANNEL_CODE = 'hire'").get(0).get("RECEIVE_AMT")).intValue());
	}

	@Test
	public void aPaidListItemGetsItsOwnReceivableWithTheListsSequence() throws Exception {
		// Account transaction 9102, named water, gets sequence 2; paid_list 9102 below refers to
		// it.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_ACCOUNT_TRANSACTION WHERE ACCOUNT_TRAN_ID = 9102");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_ACCOUNT_SEQUENCE WHERE ACCOUNT_TRAN_ID = 9102");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_ACCOUNT_TRANSACTION (ACCOUNT_TRAN_ID, ACCOUNT_TRAN_NAME) VALUES (9102, 'water')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_ACCOUNT_SEQUENCE (ACCOUNT_TRAN_ID, ACCOUNT_TRAN_SEQ) VALUES (9102, 2)");
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=id&code=9101");
		// Adds a water item of 150 with no discount, then pays exactly 150 in cash.
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupPaidListWebAction", "paid_list", "9102",
				"listName", "water", "amount", "150", "discount", "0", "total", "150");
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "150");
		WebApp.get(ACTION + "SaveMainReceiveWebAction");

		// The paid-list item is expected as a new receive item under another receivable of the
		// same contract, carrying ACCOUNT_TRAN_ID 9102 and 150 received. Due item 9101 stays at 0,
		// so the cash went to the new item.
		List<Map<String, Object>> items = WebApp.query("SELECT I.ACCOUNT_TRAN_ID, I.GRAND_TOTAL_PRICE, I.RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM I, "
				+ "ERP_ONEWEB.RECEIVABLE R WHERE I.RECEIVABLE_ID = R.RECEIVABLE_ID AND R.UNIQUE_ID = 9101 AND R.RECEIVABLE_ID <> 9101");
		assertEquals(1, items.size());
		assertEquals(9102, ((Number) items.get(0).get("ACCOUNT_TRAN_ID")).intValue());
		assertEquals(150, ((Number) items.get(0).get("RECEIVE_AMT")).intValue());
		assertEquals(0, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0).get("RECEIVE_AMT")).intValue());
	}

	@Test
	public void findsTheContractByTheNumberInItsBarcode() throws Exception {
		// The load's reply is not checked. Paying 1000 afterwards settles item 9101, which shows
		// that the barcode led to contract 9101.
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=barcode&code=|0994123456789012345678901200000000P10202600");
		WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "1000");
		WebApp.get(ACTION + "SaveMainReceiveWebAction");
		assertEquals(1000, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0).get("RECEIVE_AMT")).intValue());
	}

	@Test
	public void anEmptyCashAmountChangesNothing() throws Exception {
		WebApp.get(ACTION + "LoadMainReceiveWebAction&loadType=id&code=9101");
		// An empty amount is expected to save no popup, so the main save leaves RECEIVE_AMT at 0.
		String reply = WebApp.post("/webaction", "action", "com.veldenia.finance.webaction.SavePopupReceiveCashWebAction", "amount", "");
		assertFalse(reply, reply.contains("POPULATE_POPUP"));
		WebApp.get(ACTION + "SaveMainReceiveWebAction");
		assertEquals(0, ((Number) WebApp.query("SELECT RECEIVE_AMT FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID = 9101").get(0).get("RECEIVE_AMT")).intValue());
	}
}
