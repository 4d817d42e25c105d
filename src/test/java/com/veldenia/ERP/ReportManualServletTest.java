/*
 * Checks the JSON report list that ReportManualServlet's getReport function returns for a report
 * group. The test first writes the group, report and per-entity report rows straight into the
 * database. Each test deletes its own rows before inserting, so a rerun starts from the same
 * state.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

public class ReportManualServletTest {

	@Test
	public void listsTheReportsOfAGroup() throws Exception {
		// The rows of earlier runs are removed first, or the inserts below would meet duplicates.
		// Both reports share group P9G with the same sequence.
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT_GROUP WHERE GROUP_ID = 'P9G'");
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT WHERE REPORT_ID IN ('P9RP1', 'P9RP2')");
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT_ENTITY WHERE REPORT_ID IN ('P9RP1', 'P9RP2')");
		WebApp.update("INSERT INTO EAF_MASTER.M_REPORT_GROUP (GROUP_ID, GROUP_NAME, GROUP_SEQ, REPORT_ID) VALUES ('P9G', 'Sales', 1, 'P9RP1'),"
				+ " ('P9G', 'Sales', 1, 'P9RP2')");
		WebApp.update("INSERT INTO EAF_MASTER.M_REPORT (REPORT_ID, REPORT_NAME, REPORT_DESC) VALUES ('P9RP1', 'Stock', 'Stock on hand'),"
				+ " ('P9RP2', 'Orders', 'Open orders')");
		WebApp.update("INSERT INTO EAF_MASTER.M_REPORT_ENTITY (REPORT_ID, ENTITY_ID, REPORT_PATH, OUTPUT_PATH, FILE_NAME) VALUES"
				+ " ('P9RP1', 'EN_P9A', 'r/a.jasper', 'out', 'a'), ('P9RP2', 'EN_P9B', 'r/b.jasper', 'out', 'b')");

		String reply = WebApp.post("/ReportManualServlet", "functionName", "getReport", "pageNo", "1", "groupId", "P9G");

		// Only the start of the reply is compared: the count as the string "2", then the first
		// report, Stock. The second report is checked by a fragment instead.
		assertTrue(reply, reply.startsWith("{\"ALL_VOLUME\":\"2\",\"DATA\":[{\"REPORT_NAME\":\"Stock\""));
		assertTrue(reply, reply.contains("\"ENTITY_ID\":\"EN_P9B\",\"REPORT_PATH\":\"r/b.jasper\""));
		// An unknown group must still give a well-formed reply with count "0" and an empty DATA
		// array.
		assertEquals("{\"ALL_VOLUME\":\"0\",\"DATA\":[]}", WebApp.post("/ReportManualServlet", "functionName", "getReport", "pageNo", "1",
				"groupId", "P9NONE").trim());
	}

	@Test
	public void aPageNumberIsRequired() throws Exception {
		try {
			// With pageNo missing, the error text must mention NumberFormatException. The
			// IllegalStateException thrown below is not an AssertionError, so it escapes the catch
			// and fails the test if no error came.
			WebApp.post("/ReportManualServlet", "functionName", "getReport", "groupId", "P9G");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NumberFormatException"));
		}
	}
}
