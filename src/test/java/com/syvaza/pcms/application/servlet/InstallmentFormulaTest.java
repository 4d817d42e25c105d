/*
 * Sets up two formulas in the formula tables and checks the charge and guarantee servlets against
 * them: 1014 multiplies the installment by a RATE read from the request, and 1013 multiplies it by
 * a static 3. Each request passes the installment rows as repeated INSTALLMENT_AMT parameters. The
 * expected amounts are worked from the last of them and shown with two decimals. Tests that
 * rewrite formula 1014 restore it in a finally block so later tests still see
 * INSTALLMENT_AMT*RATE.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The charge and the guarantee worked out by formula from the last installment on the page. */
public class InstallmentFormulaTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";
	private static final String ROW = "&row.MD1131925407.APPLICATION_INSTALLMENT.INSTALLMENT_AMT=";

	@BeforeClass
	public static void formulas() throws Exception {
		WebApp.update("DELETE FROM M_FORMULA_VARIABLE WHERE FORMULA_CODE IN ('1013', '1014')");
		WebApp.update("DELETE FROM M_FORMULA_TYPE WHERE FORMULA_CODE IN ('1013', '1014')");
		WebApp.update("INSERT INTO M_FORMULA_TYPE (FORMULA_CODE, FORMULA) VALUES ('1013', 'INSTALLMENT_AMT*MONTHS')");
		WebApp.update("INSERT INTO M_FORMULA_TYPE (FORMULA_CODE, FORMULA) VALUES ('1014', 'INSTALLMENT_AMT*RATE')");
		// VARIABLE_TYPE picks where a variable's value comes from: MANUAL from the installment,
		// STATIC from STATIC_VALUE, REQUEST from the request parameter named in PARAM_VALUE.
		String v = "INSERT INTO M_FORMULA_VARIABLE (FORMULA_CODE, VARIABLE_CODE, VARIABLE_TYPE, STATIC_VALUE, PARAM_VALUE) VALUES (?, ?, ?, ?, ?)";
		WebApp.update(v, "1013", "INSTALLMENT_AMT", "MANUAL", null, null);
		WebApp.update(v, "1013", "MONTHS", "STATIC", "3", null);
		WebApp.update(v, "1014", "INSTALLMENT_AMT", "MANUAL", null, null);
		WebApp.update(v, "1014", "RATE", "REQUEST", null, "RATE");
	}

	@Test
	public void chargesByTheLastInstallment() throws Exception {
		// Only the last installment counts: 250 times a rate of 0.1 gives 25.00, and the earlier
		// 100 is ignored.
		assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"25.00\"}]",
				WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002&RATE=0.1" + ROW + "100" + ROW + "250"));
		// the request value is rounded to two decimals first: 0.125 to 0.12
		assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"30.00\"}]",
				WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002&RATE=0.125" + ROW + "250"));
		// A rate that is not a number yields a charge of 0.00 rather than an error.
		assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"0.00\"}]", WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002&RATE=x" + ROW + "250"));
	}

	@Test
	public void aChargeDividedKeepsItsCents() throws Exception {
		String formula = "UPDATE M_FORMULA_TYPE SET FORMULA = ? WHERE FORMULA_CODE = '1014'";
		try {
			WebApp.update(formula, "INSTALLMENT_AMT/10");
			// 5/10 gives 0.50, so the division is not done in whole numbers.
			assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"0.50\"}]", WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002" + ROW + "5"));
			// the installment goes into the formula as a literal: 1000/1.07 keeps its digits, not 934.60
			WebApp.update(formula, "INSTALLMENT_AMT/1.07");
			assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"934.58\"}]",
					WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002" + ROW + "1000"));
		} finally {
			WebApp.update("UPDATE M_FORMULA_TYPE SET FORMULA = 'INSTALLMENT_AMT*RATE' WHERE FORMULA_CODE = '1014'");
		}
	}

	@Test
	public void aVariableWhoseNameEndsAnothersIsNotReplacedInsideIt() throws Exception {
		try {
			WebApp.update("UPDATE M_FORMULA_TYPE SET FORMULA = 'INSTALLMENT_AMT*AMT' WHERE FORMULA_CODE = '1014'");
			WebApp.update("INSERT INTO M_FORMULA_VARIABLE (FORMULA_CODE, VARIABLE_CODE, VARIABLE_TYPE, STATIC_VALUE) VALUES ('1014', 'AMT', 'STATIC', '2')");
			// With AMT set to 2, 100 times 2 gives 200.00, which holds only if the AMT inside
			// INSTALLMENT_AMT is left whole.
			assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"200.00\"}]", WebApp.get(EAF + "CHARGE_FORMULA&CHARGE_FORMULA=CF002" + ROW + "100"));
		} finally {
			WebApp.update("DELETE FROM M_FORMULA_VARIABLE WHERE FORMULA_CODE = '1014' AND VARIABLE_CODE = 'AMT'");
			WebApp.update("UPDATE M_FORMULA_TYPE SET FORMULA = 'INSTALLMENT_AMT*RATE' WHERE FORMULA_CODE = '1014'");
		}
	}

	@Test
	public void guaranteesThreeInstallments() throws Exception {
		// Three times the last installment: 250 times 3 gives 750.00.
		assertEquals("[{\"id\":\"GUARANTEE_AMT\",\"value\":\"750.00\"}]", WebApp.get(EAF + "FORMULA_GUARANTEE" + ROW + "100" + ROW + "250"));
		// A trailing empty installment makes the last amount blank, so the guarantee is 0.00.
		assertEquals("[{\"id\":\"GUARANTEE_AMT\",\"value\":\"0.00\"}]", WebApp.get(EAF + "FORMULA_GUARANTEE" + ROW + "100" + ROW));
	}

	@Test
	public void anInstallmentTypeWithoutASchedulePlansNoInstallments() throws Exception {
		// An installment type with no schedule leaves the installment grid empty, and with no
		// installment rows at all the guarantee below is 0.00.
		assertEquals("[{\"id\":\"MD1131925407\",\"value\":\"\"}]",
				WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=ONCE" + ROW + "100" + ROW + "250"));
		assertEquals("[{\"id\":\"GUARANTEE_AMT\",\"value\":\"0.00\"}]", WebApp.get(EAF + "FORMULA_GUARANTEE"));
	}
}
