/*
 * Calls the new-branch forecast check servlets with GET requests on /eaf and compares their text
 * replies, where "0" means found or duplicate and "1" means unknown or new. GetBudgetTypeServlet
 * loads the budget types of one year and returns an empty body. CheckBudgetTypeServlet then
 * answers from that loaded list, so the load must come first, in the same client session. The
 * duplicate and spending-name checks need no load step, and KeepYearInSessionServlet's effect is
 * read back through WebSession.
 */
package com.syvaza.asset.SaveManual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The new-branch forecast's checks: budget types of a year, duplicate business type, spending name. */
public class ForecastChecksTest {
	/**
	 * The prefix ends after the package's dot, so each call appends a servlet class name and then
	 * its '&' parameters.
	 */
	private static final String EAF = "/eaf?className=com.syvaza.asset.SaveManual.";

	@Test
	public void aBudgetTypeIsKnownOnlyAmongTheTypesOfTheYearLoaded() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_ITEM WHERE BG_TEMP_CODE LIKE 'P8%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PHYSICAL_BUDGET WHERE BG_TEMP_CODE LIKE 'P8%'");
		// Each type's template code links it to a year: P8OLD's template is in 2087, so loading
		// 2088 leaves it out.
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_ITEM (BUDGET_TYPE, BG_TEMP_CODE, ORGANIZE_ID) VALUES ('P8CAPEX', 'P8T1', 8), ('P8OPEX', 'P8T2', 8), ('P8OLD', 'P8T3', 8)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PHYSICAL_BUDGET (BG_TEMP_CODE, ORGANIZE_ID, BUDGET_YEAR) VALUES ('P8T1', 8, 2088), ('P8T2', 8, 2088), ('P8T3', 8, 2087)");

		// The load replies with an empty body; its effect shows only through the checks that
		// follow.
		assertEquals("", WebApp.get(EAF + "GetBudgetTypeServlet&YEAR=2088"));
		assertEquals("0", WebApp.get(EAF + "CheckBudgetTypeServlet&BUDGET_TYPE=P8CAPEX"));
		assertEquals("0", WebApp.get(EAF + "CheckBudgetTypeServlet&BUDGET_TYPE=P8OPEX"));
		assertEquals("1", WebApp.get(EAF + "CheckBudgetTypeServlet&BUDGET_TYPE=P8OLD"));
		// a year that is no number: the lookup fails, no type is known
		WebApp.get(EAF + "GetBudgetTypeServlet&YEAR=next");
		// P8CAPEX was known before, so a failed load replaces the earlier list instead of keeping
		// it.
		assertEquals("1", WebApp.get(EAF + "CheckBudgetTypeServlet&BUDGET_TYPE=P8CAPEX"));
	}

	@Test
	public void aBusinessTypeAlreadyForecastInTheYearIsADuplicate() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.FORECAST_BRANCH_GROUP WHERE BU_TYPE LIKE 'P8%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.FORECAST_BRANCH_GROUP (BU_TYPE, BUDGET_YEAR) VALUES ('P8MALL', 2088), ('P8KIOSK', 2088), ('P8SHOP', 2087)");

		assertEquals("0", WebApp.get(EAF + "CheckDuplicateForecastServlet&YEAR=2088&BU_TYPE=P8MALL"));
		assertEquals("0", WebApp.get(EAF + "CheckDuplicateForecastServlet&YEAR=2088&BU_TYPE=P8KIOSK"));
		assertEquals("1", WebApp.get(EAF + "CheckDuplicateForecastServlet&YEAR=2088&BU_TYPE=P8SHOP"));
		// An empty year matches no stored forecast, so even a business type forecast in 2088 is
		// reported as new.
		assertEquals("1", WebApp.get(EAF + "CheckDuplicateForecastServlet&YEAR=&BU_TYPE=P8MALL"));
	}

	@Test
	public void aSpendingNameNotYetInTheFormIsNewAndOneOfItsRowsADuplicate() throws Exception {
		// With a module ID but no posted form rows, every name counts as new.
		assertEquals("1", WebApp.get(EAF + "CheckSpendingNameServlet&moduleID=MD113158807&SPENDING_NAME=P8Rent"));
		// Form rows are passed as row.<module>.SPENDING_BUDGET.SPENDING_NAME parameters, one per
		// row; a name matching any of them answers "0".
		String rows = "&row.MD113158807.SPENDING_BUDGET.SPENDING_NAME=P8Rent&row.MD113158807.SPENDING_BUDGET.SPENDING_NAME=P8Power";
		assertEquals("0", WebApp.get(EAF + "CheckSpendingNameServlet" + rows + "&SPENDING_NAME=P8Power"));
		assertEquals("1", WebApp.get(EAF + "CheckSpendingNameServlet" + rows + "&SPENDING_NAME=P8Water"));
	}

	@Test
	public void theForecastYearIsKeptInTheSession() throws Exception {
		// The servlet answers with an empty body; the year is checked in the server session
		// instead.
		assertEquals("", WebApp.get(EAF + "KeepYearInSessionServlet&YEAR=2088"));
		assertEquals("2088", WebSession.get("YEAR"));
	}
}
