package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The installments a contract's dates give, monthly or yearly (Oracle row generators in the given SQL). */
public class InstallmentScheduleTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";
	private static final String COLUMN = "/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY"
			+ "&MANY_MODULE_NAME=MD1131925407&MODULE_TABLE_NAME=APPLICATION_INSTALLMENT&COLUNM_NAME=EFFECTIVE_DATE";

	@BeforeClass
	public static void contract() throws Exception {
		WebApp.update("DELETE FROM CONTRACT_RENT_FORM WHERE CONT_RENT_ID = '8801'");
		WebApp.update("DELETE FROM FORM_CONTRACT_RENT WHERE CONT_RENT_ID = '8801'");
		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('8801', 'OF-8801')");
		WebApp.update("INSERT INTO FORM_CONTRACT_RENT (CONT_RENT_ID, EFFECTIVE_DATE, EXPIRED_DATE) VALUES ('8801', DATE '2024-01-15', DATE '2025-03-10')");
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
	}

	@Test
	public void installmentsAreCountedByMonthOrYear() throws Exception {
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"15\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=MONTHLY"));
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"2\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=YEARLY"));
		// another type adds no CONNECT BY: the one DUAL row
		assertEquals("[{\"id\":\"INSTALLMENT_NUM\",\"value\":\"1\"}]", WebApp.get(EAF + "INSTALLMENT_NUM&INSTALLMENT_TYPE=WEEKLY"));
	}

	@Test
	public void calculatePlansOnePeriodPerMonthOrYear() throws Exception {
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=OF-8801");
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
		WebApp.get(EAF + "ApplicationCalculate&INSTALLMENT_TYPE=MONTHLY&moduleID=MD1131845653" + f + "FORMULA_CODE=1008" + f
				+ "FORMULA_CODE=1008" + f + "RENT_PRICE=1000" + f + "RENT_PRICE=2000" + f + "EFFECTIVE_DATE=15/01/2024" + f
				+ "EFFECTIVE_DATE=15/07/2024" + f + "EXPIRED_DATE=14/07/2024" + f + "EXPIRED_DATE=14/01/2025");
		// six months at 1000, six at 2000, and the three months no formula covers at nothing
		assertEquals("1000.00,1000.00,1000.00,1000.00,1000.00,1000.00,2000.00,2000.00,2000.00,2000.00,2000.00,2000.00,0.00,0.00,0.00",
				WebApp.get(COLUMN.replace("EFFECTIVE_DATE", "INSTALLMENT_AMT")));
	}
}
