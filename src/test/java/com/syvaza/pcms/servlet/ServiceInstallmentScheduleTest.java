/*
 * Drives the Manual_<module> classes, which add unpaid installment rows to a module's list. One
 * column is then read back through ReturnAssetCode with TYPE=MANY, which joins the values of all
 * rows with commas. add posts a fixed type, amount, name and remark along with a begin and end
 * period number, a start month and a year. Dates come back as MMYYYY, one month per period.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** The unpaid installments a service request's page adds, one a month from the given month and year. */
public class ServiceInstallmentScheduleTest {

	/**
	 * Defaults the year to 2024.
	 */
	private static String add(String module, String begin, String end, String month) throws Exception {
		return add(module, begin, end, month, "2024");
	}

	private static String add(String module, String begin, String end, String month, String year) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.servlet.Manual_" + module + "&INSTALLMENT_TYPE=T&INSTALLMENT_AMT=100"
				+ "&INSTALLMENT_NAME=N&REMARK=R&YF=" + year + "&MONTH_TYPE=" + month + "&PERIOD_BEGIN=" + begin + "&PERIOD_END=" + end);
	}

	private static String column(String module, String column) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=" + module
				+ "&MODULE_TABLE_NAME=SERVICE_UNPAID_INSTALLMENT&COLUNM_NAME=" + column);
	}

	@Test
	public void installmentsFollowMonthByMonth() throws Exception {
		add("MD1131849327", "1", "3", "3");
		// Periods 1 to 3 starting in March give three rows: 032024, 042024 and 052024.
		assertEquals("032024,042024,052024", column("MD1131849327", "INSTALLMENT_DATE"));
		add("MD_C_1131849327", "4", "5", "11");
		// Periods 4 and 5 starting in November stay within 2024.
		assertEquals("112024,122024", column("MD_C_1131849327", "INSTALLMENT_DATE"));
		// Installment numbers follow the period numbers rather than counting from 1.
		assertEquals("4,5", column("MD_C_1131849327", "INSTALLMENT_NO"));
		// a period that is no number adds nothing
		add("MD_C_1131849327", "x", "5", "11");
		assertEquals("4,5", column("MD_C_1131849327", "INSTALLMENT_NO"));
	}

	@Test
	public void aScheduleWithoutItsYearKeepsTheRowsAlreadyAdded() throws Exception {
		for (String module : new String[] { "MD1131849327", "MD_C_1131849327" }) {
			add(module, "1", "2", "3");
			String added = column(module, "INSTALLMENT_NO");
			// The last argument empties YF, and the installment numbers must stay as they were
			// before this call.
			add(module, "3", "4", "5", "");
			assertEquals(added, column(module, "INSTALLMENT_NO"));
		}
	}
}
