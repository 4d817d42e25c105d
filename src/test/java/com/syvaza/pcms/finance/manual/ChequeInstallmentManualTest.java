/*
 * Checks the cheque follow-up search. It seeds two deposit slips with cheques, stores a search
 * condition in the session, asks ChequeInstallmentManual to search in module MD113124837, and
 * scans the DATA rows. Slip 9793 carries FIN0503, the status the approve action sets in
 * ChequeActionStatusManualServletTest, and slip 9794 carries FIN0502. Only the two cheques of 9793
 * are expected in the result.
 */
package com.syvaza.pcms.finance.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

public class ChequeInstallmentManualTest {

	@Test
	public void theFollowUpListShowsChequesOfApprovedSlipsAwaitingAnAnswer() throws Exception {
		// The deletes run before the inserts, child rows first, so a rerun starts from the same
		// rows and the fixed ids never collide.
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_INSTALLMENT WHERE RECEIVE_INSTALL_ID IN (97931, 97932, 97933)");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_ITEM WHERE DEPOSIT_ID IN (9793, 9794)");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT WHERE DEPOSIT_ID IN (9793, 9794)");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE = 'FIN0903'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('FIN0903', 'Deposited')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT (DEPOSIT_ID, STATUS) VALUES (9793, 'FIN0503')");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT (DEPOSIT_ID, STATUS) VALUES (9794, 'FIN0502')");
		// Each pair is {RECEIVE_INSTALL_ID, DEPOSIT_ID}. Cheque numbers are "Q" plus the id, so
		// 97931 gives Q97931.
		int[][] cheques = { { 97931, 9793 }, { 97932, 9793 }, { 97933, 9794 } };
		for (int[] c : cheques) {
			WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID, CHEQUE_NO, CHEQUE_DATE, RECEIVE_AMT, STATUS) "
					+ "VALUES (?, ?, DATE '2014-01-05', 500, 'FIN0903')", c[0], "Q" + c[0]);
			WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_ITEM (DEPOSIT_ID, RECEIVE_INSTALL_ID, STATUS) VALUES (?, ?, 'FIN1202')", c[1], c[0]);
		}
		// The condition is put in the session before the search call below.
		WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=SET_SESSION"
				+ "&sessionName=CHEQUE_SEARCH_CONDITION&sessionValue=EN_140131112333297a");

		JSONObject result = new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.finance.manual.ChequeInstallmentManual&mode=search&moduleID=MD113124837"));

		JSONArray rows = result.getJSONArray("DATA");
		int found = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String no = row.optString("CHEQUE_NO");
			if (no.equals("Q97933")) throw new AssertionError("a cheque of an unapproved slip is listed");
			if (no.equals("Q97931") || no.equals("Q97932")) {
				found++;
				// The row's STATUS is expected as FIN1203, while STATUS_NAME is expected to be the
				// name the test gave FIN0903 in M_STATUS.
				assertEquals("FIN1203", row.getString("STATUS"));
				assertEquals("Deposited", row.getString("STATUS_NAME"));
			}
		}
		// Counting the matches keeps the test from passing on an empty DATA array.
		assertEquals(2, found);
	}
}
