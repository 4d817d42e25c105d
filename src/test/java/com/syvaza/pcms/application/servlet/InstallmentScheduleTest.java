package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The installments a contract's dates give, monthly or yearly (Oracle row generators in the given SQL), each priced by the
 * formula of the page covering its period. */
public class InstallmentScheduleTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";
	/**
	 * COLUNM_NAME is spelled as the servlet reads it. The reply lists the named column of every
	 * installment row, comma-separated, in row order.
	 */
	private static final String COLUMN = "/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY"
			+ "&MANY_MODULE_NAME=MD1131925407&MODULE_TABLE_NAME=APPLICATION_INSTALLMENT&COLUNM_NAME=EFFECTIVE_DATE";

	@BeforeClass
	public static void contract() throws Exception {
		WebApp.update("DELETE FROM CONTRACT_RENT_FORM WHERE CONT_RENT_ID = '8801'");
		WebApp.update("DELETE FROM FORM_CONTRACT_RENT WHERE CONT_RENT_ID = '8801'");
		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('8801', 'OF-8801')");
		// The contract runs from 2024-01-15 to 2025-03-10. That gives 15 monthly periods and 2
		// yearly ones.
		WebApp.update("INSERT INTO FORM_CONTRACT_RENT (CONT_RENT_ID, EFFECTIVE_DATE, EXPIRED_DATE) VALUES ('8801', DATE '2024-01-15', DATE '2025-03-10')");
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		// a sublease of part of the land: the sublease amount times the contract's share; of all of it: the rent left
		formula("1010", "SUBLEASE_AMT*SHARE", "SUBLEASE_AMT");
		// SHARE is a MODEL variable. It is read from the page store of MD20131336413 at
		// FORM_CONTRACT.SUBLEASE_SHARE, which the sublease test sends as store parameters.
		WebApp.update("INSERT INTO M_FORMULA_VARIABLE (FORMULA_CODE, VARIABLE_CODE, VARIABLE_TYPE, MODULE_ID, PARAM_VALUE)"
				+ " VALUES ('1010', 'SHARE', 'MODEL', 'MD20131336413', 'FORM_CONTRACT.SUBLEASE_SHARE')");
		formula("1011", "TOTAL_RENT-SUBLEASE_AMT", "TOTAL_RENT", "SUBLEASE_AMT");
		// a land rent at its net present value: the first year's rent (1003), raised every YEAR_NUM years (1004), times the
		// year's present value factor (1005)
		formula("1002", "TOTAL_RENT*PV", "TOTAL_RENT", "PV");
		formula("1003", "ESTIMATE_AMT*TARGETLAND_PERCENT/100", "ESTIMATE_AMT", "TARGETLAND_PERCENT");
		formula("1004", "LAST_TOTAL_RENT*(100+ADD_PERCENT)/100", "LAST_TOTAL_RENT", "ADD_PERCENT");
		// The 1.0 keeps the division decimal. RANK counts from 0: year one gives 1/(1+0) = 1 and
		// year two gives 1/(1+1) = 0.5.
		formula("1005", "1.0/(1+RANK)", "RANK");
	}

	/** The formula with its variables, each taken from the values the calculation hands it (MANUAL). */
	private static void formula(String code, String formula, String... variables) throws Exception {
		// The old rows are cleared first so a rerun does not duplicate variables.
		WebApp.update("DELETE FROM M_FORMULA_VARIABLE WHERE FORMULA_CODE = ?", code);
		WebApp.update("DELETE FROM M_FORMULA_TYPE WHERE FORMULA_CODE = ?", code);
		WebApp.update("INSERT INTO M_FORMULA_TYPE (FORMULA_CODE, FORMULA) VALUES (?, ?)", code, formula);
		for (String v : variables)
			WebApp.update("INSERT INTO M_FORMULA_VARIABLE (FORMULA_CODE, VARIABLE_CODE, VARIABLE_TYPE) VALUES (?, ?, 'MANUAL')", code, v);
	}

	@Test
	public void installmentsAreCountedByMonthOrYear() throws Exception {
		// Each test loads the contract itself so it does not depend on test order.
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"15\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=MONTHLY"));
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"2\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=YEARLY"));
		// another type adds no CONNECT BY: the one DUAL row
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"1\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=WEEKLY"));
	}

	@Test
	public void calculatePlansOnePeriodPerMonthOrYear() throws Exception {
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		// The calculate reply empties the module's HTML. The planned rows are read back through
		// COLUMN.
		assertEquals("[{\"id\":\"MD1131925407\",\"value\":\"\"}]", WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=MONTHLY"));
		String months = WebApp.get(COLUMN);
		assertEquals(15, months.split(",").length);
		assertEquals(true, months.startsWith("2024-01-15,2024-02-15,") && months.endsWith(",2025-02-15,2025-03-15"));
		WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=YEARLY");
		assertEquals("2024-01-15,2025-01-15", WebApp.get(COLUMN));
	}

	@Test
	public void eachMonthIsPricedByTheRentFormulaCoveringIt() throws Exception {
		ApplicationValidationTest.rentPriceModule();
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		String f = "&row.MD1131845653.APPLICATION_FORMULA.";
		// Formula rows are parallel repeated parameters: the nth FORMULA_CODE, RENT_PRICE,
		// EFFECTIVE_DATE and EXPIRED_DATE belong together. Dates are dd/MM/yyyy.
		WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=MONTHLY&moduleID=MD1131845653" + f + "FORMULA_CODE=1008" + f
				+ "FORMULA_CODE=1008" + f + "RENT_PRICE=1000" + f + "RENT_PRICE=2000" + f + "EFFECTIVE_DATE=15/01/2024" + f
				+ "EFFECTIVE_DATE=15/07/2024" + f + "EXPIRED_DATE=14/07/2024" + f + "EXPIRED_DATE=14/01/2025");
		// six months at 1000, six at 2000, and the three months no formula covers at nothing
		assertEquals("1000.00,1000.00,1000.00,1000.00,1000.00,1000.00,2000.00,2000.00,2000.00,2000.00,2000.00,2000.00,0.00,0.00,0.00",
				WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "INSTALLMENT_AMT")));
	}

	@Test
	public void aSubleasedYearGetsASubleaseInstallment() throws Exception {
		ApplicationValidationTest.rentPriceModule();
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		String f = "&row.MD1131845653.APPLICATION_FORMULA.";
		// Row one is the rent of 1200 from 2024. Row two is the sublease of 500 from 2025.
		// SUBLEASE_LIST_CODE is left last so PARTIAL selects 1010 and ALL selects 1011.
		String page = EAF + "ApplicationCalculate&INSTALLMENT_TYPE=YEARLY&moduleID=MD1131845653&store.MD20131336413.FORM_CONTRACT.SUBLEASE_SHARE=2"
				+ f + "FORMULA_CODE=1008" + f + "FORMULA_CODE=1009" + f + "FORMULA_TYPE=F1" + f + "FORMULA_TYPE=SUBLEASE" + f + "RENT_PRICE=1200"
				+ f + "RENT_PRICE=" + f + "SUBLEASE_AMT=" + f + "SUBLEASE_AMT=500" + f + "EFFECTIVE_DATE=15/01/2024" + f + "EFFECTIVE_DATE=15/01/2025"
				+ f + "EXPIRED_DATE=14/01/2026" + f + "EXPIRED_DATE=14/01/2026&store.MD20131336413.FORM_CONTRACT.SUBLEASE_LIST_CODE=";
		// each year's rent followed by its sublease (none in the first year): 500 * 2 for a part, 1200 - 500 for all
		WebApp.get(page + "PARTIAL");
		// Two years give four rows: the 2024 rent 1200, its sublease 0.00, the 2025 rent 1200, and
		// its sublease 500*2 = 1000.
		assertEquals("1200.00,0.00,1200.00,1000.00", WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "INSTALLMENT_AMT")));
		// each row keeps its own formula type: the rent F1, the sublease SUBLEASE (the first year's, with no sublease, has none)
		assertEquals("F1,F1,SUBLEASE", WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "FORMULA_TYPE")));
		// The whole land is subleased, so the second sublease row is 1200 - 500 = 700.
		WebApp.get(page + "ALL");
		assertEquals("1200.00,0.00,1200.00,700.00", WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "INSTALLMENT_AMT")));
	}

	@Test
	public void aLandRentIsPricedAtItsPresentValueYearByYear() throws Exception {
		ApplicationValidationTest.rentPriceModule();
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		String f = "&row.MD1131845653.APPLICATION_FORMULA.";
		WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=YEARLY&moduleID=MD1131845653" + f + "FORMULA_CODE=1002" + f + "ESTIMATE_AMT=10000"
				+ f + "TARGETLAND_PERCENT=10" + f + "ADD_PERCENT=10" + f + "YEAR_NUM=2" + f + "EFFECTIVE_DATE=15/01/2024" + f + "EXPIRED_DATE=14/01/2026");
		// 10000 * 10% = 1000 at a factor of 1; then 1000 raised 10% = 1100 at 1/2
		assertEquals("1000.00,550.00", WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "INSTALLMENT_AMT")));
	}
}
