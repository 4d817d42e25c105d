/*
 * Seeds two contracts. P6-V1 (6011) has dates and a statement row for customer 60011. P6-V2 (6012)
 * has the same customer only as a renter. Each test loads a contract through
 * Load_REF_CONT_RENT_NO, which sets the session's modules and contract dates, then calls one check
 * servlet. The servlet answers FAIL or SUCCESS, or a JSON list of id/value pairs. rentPriceModule
 * writes module metadata so that error lists can start with the module's name. It is called only
 * by the test for dates outside the contract.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The checks an application's pages run on the rows and dates held in the session before it is saved. */
public class ApplicationValidationTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";

	@BeforeClass
	public static void contractWithAStatement() throws Exception {
		for (String t : new String[] { "CONTRACT_RENT_FORM", "FORM_CONTRACT_RENT", "CONTRACT_RENT_STATEMENT", "CONTRACT_FORM_RENTER" })
			WebApp.update("DELETE FROM " + t + " WHERE CONT_RENT_ID IN ('6011', '6012')");
		WebApp.update("DELETE FROM CUSTOMER_INFO WHERE CUSTOMER_ID = '60011'");
		WebApp.update("INSERT INTO CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME) VALUES ('60011', 'Guarantor')");
		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('6011', 'P6-V1')");
		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('6012', 'P6-V2')");
		// 2024-01-15 to 2024-12-10 are the bounds that the rent and price date checks compare
		// against.
		WebApp.update("INSERT INTO FORM_CONTRACT_RENT (CONT_RENT_ID, EFFECTIVE_DATE, EXPIRED_DATE) VALUES ('6011', DATE '2024-01-15', DATE '2024-12-10')");
		WebApp.update("INSERT INTO CONTRACT_RENT_STATEMENT (CONT_RENT_ID, CUSTOMER_ID) VALUES ('6011', '60011')");
		WebApp.update("INSERT INTO CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES ('6012', '60011')");
	}

	/** The rent price module's definition and its two date boxes in the EAF metadata (M_MODULE, M_MODULE_FIELD). */
	static void rentPriceModule() throws Exception {
		// Deleting before inserting leaves exactly one definition with two fields however often
		// the tests run.
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'MD1131845653'");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'MD1131845653'");
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, MODULE_NAME, TABLE_NAME, COLUMN_COUNT) VALUES ('MD1131845653', 'Rent price', 'FORM_CONTRACT_PRICE', 2)");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES ('MD1131845653', 'EFFECTIVE_DATE', 'APPLICATION_FORMULA', 'Effective from', 'DB', 1)");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES ('MD1131845653', 'EXPIRED_DATE', 'APPLICATION_FORMULA', 'Expires on', 'DB', 2)");
	}

	private static void load(String contractNo) throws Exception {
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=" + contractNo);
	}

	@Test
	public void aTaxInvoiceRenterFailsWhileStatementRowsArePending() throws Exception {
		load("P6-V1");
		// P6-V1 has a statement row, so marking a tax-invoice renter fails, while N passes. P6-V2
		// has no statement row and passes with Y.
		assertEquals("FAIL", WebApp.get(EAF + "ERROR_MD20131430972&IS_TAX_INVOICE=Y"));
		assertEquals("SUCCESS", WebApp.get(EAF + "ERROR_MD20131430972&IS_TAX_INVOICE=N"));
		load("P6-V2");
		assertEquals("SUCCESS", WebApp.get(EAF + "ERROR_MD20131430972&IS_TAX_INVOICE=Y"));
		// nor may a changed renter be the tax invoice's already
		String renter = "&row.MD20131430972.FORM_RENTER.IS_TAX_INVOICE=";
		// When the posted renter rows already include a Y, a new Y fails; when they hold only N,
		// it passes.
		assertEquals("FAIL", WebApp.get(EAF + "ERROR_MD20131430972&IS_TAX_INVOICE=Y" + renter + "N" + renter + "Y"));
		assertEquals("SUCCESS", WebApp.get(EAF + "ERROR_MD20131430972&IS_TAX_INVOICE=Y" + renter + "N"));
	}

	@Test
	public void theFieldsAFormulaNeedsAreMarkedMandatory() throws Exception {
		load("P6-V1");
		// Formula 1007 with only EFFECTIVE_DATE given must mark FORMULA_TYPE, RENT_PERCENT and
		// EXPIRED_DATE as mandatory, and must say nothing about the date that was supplied.
		String reply = WebApp.get(EAF + "ERROR_MD1131845653&FORMULA_CODE=1007&EFFECTIVE_DATE=01/02/2567");
		assertTrue(reply, reply.contains("{\"id\":\"FORMULA_TYPE\",\"value\":\"MANDATORY\"}")
				&& reply.contains("{\"id\":\"RENT_PERCENT\",\"value\":\"MANDATORY\"}")
				&& reply.contains("{\"id\":\"EXPIRED_DATE\",\"value\":\"MANDATORY\"}") && !reply.contains("\"EFFECTIVE_DATE\""));
	}

	/**
	 * 01/02 to 01/12 lie inside the contract's 15/01 to 10/12, so no entries are returned.
	 */
	@Test
	public void rentDatesInsideTheContractPass() throws Exception {
		load("P6-V1");
		// Buddhist-era dates: 2567 is 2024
		assertEquals("[]", WebApp.get(EAF + "ERROR_MD1131845653&FORMULA_CODE=1008&FORMULA_TYPE=F1&RENT_PRICE=100"
				+ "&EFFECTIVE_DATE=01/02/2567&EXPIRED_DATE=01/12/2567"));
	}

	@Test
	public void priceDatesInsideTheContractPass() throws Exception {
		load("P6-V1");
		// The dates equal the contract's own bounds and still pass, so both ends count as inside.
		assertEquals("[]", WebApp.get(EAF + "validateDupEff&entityID=EN_131220112206687&module=MD1131845653&FORMULA_CODE=1008"
				+ "&EFFECTIVE_DATE=15/01/2567&EXPIRED_DATE=10/12/2567"));
	}

	@Test
	public void datesOutsideTheContractAreReportedUnderTheModulesName() throws Exception {
		rentPriceModule();
		load("P6-V1");
		// 01/01 is before the 15/01 start and 31/12 is after the 10/12 expiry, so both dates fall
		// outside.
		String dates = "&moduleID=MD1131845653&module=MD1131845653&FORMULA_CODE=1008&EFFECTIVE_DATE=01/01/2567&EXPIRED_DATE=31/12/2567";
		String rent = WebApp.get(EAF + "ERROR_MD1131845653&FORMULA_TYPE=F1&RENT_PRICE=100" + dates);
		// The list starts with the module name "Rent price", taken from the M_MODULE row written
		// by rentPriceModule.
		assertTrue(rent, rent.startsWith("[{\"id\":\"ERROR_MSG\",\"value\":\"Rent price\"}"));
		// Splitting on ERROR_MSG gives one piece more than the number of occurrences, since the
		// reply never ends with that word; three entries are expected.
		assertEquals(3, rent.split("ERROR_MSG").length - 1);
		String price = WebApp.get(EAF + "validateDupEff&entityID=EN_131220112206687" + dates);
		assertTrue(price, price.startsWith("[{\"id\":\"ERROR_MSG\",\"value\":\"Rent price\"}"));
		assertEquals(3, price.split("ERROR_MSG").length - 1);
	}

	@Test
	public void withoutContractDatesTheyAreAskedFor() throws Exception {
		// The unknown contract leaves no contract dates in the session. The error list then opens
		// with the fixed contract heading in the expected literal instead of a module name.
		load("P6-NONE");
		String reply = WebApp.get(EAF + "ERROR_MD1131845653&FORMULA_CODE=1008&FORMULA_TYPE=F1&RENT_PRICE=100"
				+ "&EFFECTIVE_DATE=01/02/2567&EXPIRED_DATE=01/12/2567");
		assertTrue(reply, reply.startsWith("[{\"id\":\"ERROR_MSG\",\"value\":\"ข้อมูลสัญญาเช่า\"}"));
		assertEquals(3, reply.split("ERROR_MSG").length - 1);
	}

	@Test
	public void monthlyRentIsMarkedOnTheContractForm() throws Exception {
		load("P6-V1");
		// For P6-V1 the servlet returns Y and also sets IS_MONTHLYRENT on the FORM_CONTRACT row of
		// MD20131336413.
		assertEquals("Y", WebApp.get(EAF + "IS_MONTHLYRENT"));
		assertEquals("Y", WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=ONE"
				+ "&MANY_MODULE_NAME=MD20131336413&MODULE_TABLE_NAME=FORM_CONTRACT&COLUNM_NAME=IS_MONTHLYRENT"));
	}
}
