/*
 * Integration tests that clear and seed budget tables through WebApp.update, then compare the eaf
 * reply from WebApp.get with the expected next code. They run against a live database and change
 * its rows.
 */
package com.master.dao.control;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import erp.test.WebApp;

/** The next reserve code (R) and transfer code (T): the year's two digits and the year's last number plus one. */
public class BudgetCodeTest {

	/**
	 * The last two characters of the current four-digit year; substring(2) drops the first two.
	 */
	private static final String YY = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);

	@Test
	public void theNextReserveCodeFollowsTheYearsHighest() throws Exception {
		String url = "/eaf?className=com.master.dao.control.GetLastedReserveBudgetCode";
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET WHERE RESERVE_BUDGET_CODE LIKE 'R%'");
		// With no R codes left, numbering starts at 00000001.
		assertEquals("R" + YY + "00000001", WebApp.get(url));

		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET (RESERVE_BUDGET_CODE) VALUES (?)", "R" + YY + "00000041");
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET (RESERVE_BUDGET_CODE) VALUES (?)", "R" + YY + "00000009");
		// This code's year is 00, not the current year, so unless the year ends in 00, the
		// expected 42 shows that codes from other years are ignored.
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET (RESERVE_BUDGET_CODE) VALUES ('R0099999999')");
		// 00000041 beats 00000009, and the next number keeps eight digits: 41 + 1 gives 00000042.
		assertEquals("R" + YY + "00000042", WebApp.get(url));
	}

	@Test
	public void theNextTransferCodeFollowsTheYearsHighest() throws Exception {
		String url = "/eaf?className=com.master.dao.control.GetLastedBudgetFromCode";
		WebApp.update("DELETE FROM ERP_ONEWEB.TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_CODE LIKE 'T%'");
		assertEquals("T" + YY + "00000001", WebApp.get(url));

		WebApp.update("INSERT INTO ERP_ONEWEB.TRANSFER_BUDGET_FROM (BUDGET_FROM_CODE) VALUES (?)", "T" + YY + "00000199");
		WebApp.update("INSERT INTO ERP_ONEWEB.TRANSFER_BUDGET_FROM (BUDGET_FROM_CODE) VALUES (?)", "T" + YY + "00000008");
		// 199 + 1 gives 00000200, so the carry into the hundreds keeps the eight-digit width.
		assertEquals("T" + YY + "00000200", WebApp.get(url));
	}
}
