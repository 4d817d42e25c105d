/*
 * Calls ERROR_MD20131047103, Save_MD20131047103 and validateStatus, passing
 * APPLICATION_PAYMENT_INFO rows as repeated ROW parameters, each giving one row's STATUS.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** The application's payment accounts: only one may be in use (status SPP0101). */
public class ApplicationPaymentInfoTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";
	private static final String ROW = "&row.MD20131047103.APPLICATION_PAYMENT_INFO.STATUS=";

	@Test
	public void anAccountInUseAmongTheChangedRowsFails() throws Exception {
		// A single SPP0101 among the changed rows makes the check fail.
		assertEquals("FAIL", WebApp.get(EAF + "ERROR_MD20131047103" + ROW + "SPP0102" + ROW + "SPP0101"));
		assertEquals("SUCCESS", WebApp.get(EAF + "ERROR_MD20131047103" + ROW + "SPP0102" + ROW + "SPP0102"));
	}

	@Test
	public void savingTakesEveryAccountOutOfUse() throws Exception {
		// After the save, the check passes with no rows sent, and the stored statuses read back as
		// SPP0102 for both rows.
		assertEquals("SUCCESS", WebApp.get(EAF + "Save_MD20131047103" + ROW + "SPP0101" + ROW + "SPP0102"));
		assertEquals("SUCCESS", WebApp.get(EAF + "ERROR_MD20131047103"));
		assertEquals("SPP0102,SPP0102", WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY"
				+ "&MANY_MODULE_NAME=MD20131047103&MODULE_TABLE_NAME=APPLICATION_PAYMENT_INFO&COLUNM_NAME=STATUS"));
	}

	@Test
	public void choosingASecondAccountInUseIsRefused() throws Exception {
		String page = EAF + "validateStatus&entityID=EN_131220112206687&action=INSERT" + ROW + "SPP0101" + ROW + "SPP0102";
		String reply = WebApp.get(page + "&status=SPP0101");
		// Exactly one error is expected: the reply starts with ERROR_MSG, and no second ERROR_MSG
		// appears past index 20.
		assertTrue(reply, reply.startsWith("[{\"id\":\"ERROR_MSG\"") && reply.indexOf("ERROR_MSG", 20) < 0);
		// Choosing a status that is not in use yields an empty JSON list.
		assertEquals("[]", WebApp.get(page + "&status=SPP0102"));
	}
}
