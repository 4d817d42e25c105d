/*
 * Seeds one rent contract, P6-001 (id 6001), with two assets and their prices, land and buildings,
 * plus a renter with an income and a statement. It also seeds formula 1015, built from MANUAL,
 * STATIC and CLASS variables. Each test first calls Load_REF_CONT_RENT_NO, which fills the
 * application's modules in the session from the contract. It then reads them back through
 * ReturnAssetCode, Load_MD1131845653 or CHARGE_FORMULA, so each result reflects the last load in
 * that session.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** An application is filled from an earlier contract; its estimate and charges are worked out from the loaded rows. */
public class ApplicationFromContractTest {

	/**
	 * Tests append the class name relative to com.syvaza.pcms, plus its query parameters.
	 */
	private static final String EAF = "/eaf?className=com.syvaza.pcms.";

	@BeforeClass
	public static void contractWithTwoAssets() throws Exception {
		// Rows from an earlier run are removed by contract id, asset-code prefix, customer and
		// formula code before the seed is inserted again.
		for (String t : new String[] { "CONTRACT_RENT_FORM", "FORM_CONTRACT_RENT", "CONTRACT_RENT_ASSET", "CONTRACT_FORM_RENTER",
				"CONTRACT_RENT_STATEMENT" })
			WebApp.update("DELETE FROM " + t + " WHERE CONT_RENT_ID = '6001'");
		for (String t : new String[] { "ASSET", "ASSET_ASSIGNMENT", "ASSET_PRICE", "PROPERTY_LAND", "PROPERTY_BUILDING" })
			WebApp.update("DELETE FROM " + t + " WHERE ASSET_CODE LIKE 'P6A%'");
		WebApp.update("DELETE FROM CUSTOMER_INFO WHERE CUSTOMER_ID = '60001'");
		WebApp.update("DELETE FROM CUSTOMER_INCOME WHERE CUSTOMER_ID = '60001'");
		WebApp.update("DELETE FROM M_FORMULA_VARIABLE WHERE FORMULA_CODE = '1015'");
		WebApp.update("DELETE FROM M_FORMULA_TYPE WHERE FORMULA_CODE = '1015'");

		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('6001', 'P6-001')");
		// RENT_OBJECTIVE_TYPE R1 is the value later read from the FORM_CONTRACT row.
		WebApp.update("INSERT INTO FORM_CONTRACT_RENT (CONT_RENT_ID, RENT_OBJECTIVE_TYPE, EFFECTIVE_DATE, EXPIRED_DATE) VALUES ('6001', 'R1', DATE '2024-01-15', DATE '2024-12-10')");
		// With i = 1 and 2: P6A1 gets land 10, space 1 and a wooden building; P6A2 gets land 20,
		// space 2 and no wood. Their CREATE_DATE values are the 1st and 2nd of the month.
		for (int i = 1; i <= 2; i++) {
			WebApp.update("INSERT INTO ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME) VALUES (?, ?, ?)", "P6A" + i, "P6-NO" + i, "Land " + i);
			WebApp.update("INSERT INTO ASSET_ASSIGNMENT (ASSET_CODE, ASSIGN_SEQ) VALUES (?, 1)", "P6A" + i);
			WebApp.update("INSERT INTO CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE, CREATE_DATE) VALUES ('6001', ?, DATE '2024-01-0" + i + "')", "P6A" + i);
			WebApp.update("INSERT INTO PROPERTY_LAND (ASSET_CODE, LAND_AMT) VALUES (?, ?)", "P6A" + i, 10 * i);
			WebApp.update("INSERT INTO PROPERTY_BUILDING (ASSET_CODE, SPACE_NUMBER, IS_METERIALWOOD) VALUES (?, ?, ?)", "P6A" + i, i, i == 1 ? "Y" : "N");
		}
		// The prices add up to 1300 + 200.5 = 1500.50, the estimate shown later as "1,500.50".
		WebApp.update("INSERT INTO ASSET_PRICE (ASSET_CODE, TOTAL_PRICE) VALUES ('P6A1', 1300)");
		WebApp.update("INSERT INTO ASSET_PRICE (ASSET_CODE, TOTAL_PRICE) VALUES ('P6A2', 200.5)");
		WebApp.update("INSERT INTO CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME) VALUES ('60001', 'Renter One')");
		WebApp.update("INSERT INTO CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES ('6001', '60001')");
		WebApp.update("INSERT INTO CUSTOMER_INCOME (CUSTOMER_ID, INCOME_AMT) VALUES ('60001', 1000)");
		WebApp.update("INSERT INTO CONTRACT_RENT_STATEMENT (CONT_RENT_ID, CUSTOMER_ID) VALUES ('6001', '60001')");

		// charge = estimate * rate + land + space + wood + income / 100
		WebApp.update("INSERT INTO M_FORMULA_TYPE (FORMULA_CODE, FORMULA) VALUES ('1015', 'ESTIMATE_AMT*V_RATE+V_LAND+V_SPACE+V_WOOD+V_INCOME/100')");
		// ESTIMATE_AMT is MANUAL, with no value stored here, while V_RATE holds the static 0.1.
		// Each CLASS variable names the class in PARAM_VALUE that yields its value.
		String v = "INSERT INTO M_FORMULA_VARIABLE (FORMULA_CODE, VARIABLE_CODE, VARIABLE_TYPE, STATIC_VALUE, PARAM_VALUE) VALUES ('1015', ?, ?, ?, ?)";
		WebApp.update(v, "ESTIMATE_AMT", "MANUAL", null, null);
		WebApp.update(v, "V_RATE", "STATIC", "0.1", null);
		WebApp.update(v, "V_LAND", "CLASS", null, "com.syvaza.pcms.application.formula.LAND_AMT");
		WebApp.update(v, "V_SPACE", "CLASS", null, "com.syvaza.pcms.application.formula.SPACE");
		WebApp.update(v, "V_WOOD", "CLASS", null, "com.syvaza.pcms.application.formula.SPACE_METERIALWOOD");
		WebApp.update(v, "V_INCOME", "CLASS", null, "com.syvaza.pcms.application.formula.INCOME");
	}

	private static String load(String contractNo) throws Exception {
		return WebApp.get(EAF + "application.servlet.Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=" + contractNo);
	}

	@Test
	public void loadsTheContractsAssetsAndEstimatesTheirPrice() throws Exception {
		String reply = load("P6-001");
		// The reply names the three modules the load is expected to fill.
		assertTrue(reply, reply.contains("MD1131334126") && reply.contains("MD20131430972") && reply.contains("MD20131336413"));
		// The asset module's rows list P6A1 then P6A2, the order in which the two assets were
		// created.
		assertEquals("P6A1,P6A2", WebApp.get(EAF + "common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=MD1131334126"
				+ "&MODULE_TABLE_NAME=APPLICATION_ASSET&COLUNM_NAME=ASSET_CODE"));
		assertEquals("R1", WebApp.get(EAF + "common.util.ReturnAssetCode&TYPE=ONE&MANY_MODULE_NAME=MD20131336413"
				+ "&MODULE_TABLE_NAME=FORM_CONTRACT&COLUNM_NAME=RENT_OBJECTIVE_TYPE"));
		// The estimate is the sum of both prices, printed with a thousands separator and two
		// decimals.
		assertEquals("1,500.50", WebApp.get(EAF + "application.servlet.Load_MD1131845653"));
	}

	@Test
	public void loadsTheContractsOwnDocuments() throws Exception {
		WebApp.update("DELETE FROM CONTRACT_RENT_DOCUMENT WHERE DOCUMENT_NO LIKE 'P6D%'");
		// Only P6D1 belongs to contract 6001. P6D2's document id is '6001' but its contract is
		// 6002, so loading must match on CONT_RENT_ID and not on the document id.
		WebApp.update("INSERT INTO CONTRACT_RENT_DOCUMENT (CONT_DOC_ID, CONT_RENT_ID, DOCUMENT_NO) VALUES ('1', 6001, 'P6D1'), ('6001', 6002, 'P6D2')");
		load("P6-001");
		assertEquals("P6D1", WebApp.get(EAF + "common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=MD20131324766"
				+ "&MODULE_TABLE_NAME=APPLICATION_DOCUMENT&COLUNM_NAME=DOCUMENT_NO"));
	}

	@Test
	public void anUnknownContractLeavesNoAssets() throws Exception {
		load("P6-001");
		// Loading an unknown contract after a known one must clear the assets left by the first
		// load.
		load("P6-NONE");
		assertEquals("", WebApp.get(EAF + "common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=MD1131334126"
				+ "&MODULE_TABLE_NAME=APPLICATION_ASSET&COLUNM_NAME=ASSET_CODE"));
		// With no assets, the estimate prints as 0.00.
		assertEquals("0.00", WebApp.get(EAF + "application.servlet.Load_MD1131845653"));
	}

	@Test
	public void chargesByTheFormulaOfTheLoadedAssetsAndRenters() throws Exception {
		// The expected value works out as 150.05 + 30 + 3 + 1 + 10 = 194.05, with CF003 expected
		// to select the seeded formula 1015.
		load("P6-001");
		// 1500.50 * 0.1 + (10 + 20) + (1 + 2) + 1 (the wooden building) + 1000 / 100 (the estimate goes into the formula without grouping)
		assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"194.05\"}]",
				WebApp.get(EAF + "application.servlet.CHARGE_FORMULA&CHARGE_FORMULA=CF003"));
	}

	@Test
	public void anotherChargeFormulaChargesNothing() throws Exception {
		load("P6-001");
		// A charge code other than CF003 answers with the same JSON shape, holding 0.00.
		assertEquals("[{\"id\":\"CHARGE_AMT\",\"value\":\"0.00\"}]",
				WebApp.get(EAF + "application.servlet.CHARGE_FORMULA&CHARGE_FORMULA=CF999"));
	}
}
