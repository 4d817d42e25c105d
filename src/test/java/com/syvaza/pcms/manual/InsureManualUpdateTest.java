/*
 * Sets up one insurance application with its insure and price rows, and registers its three dates
 * as date boxes of the page's module. It then loads the application through the application
 * servlet, so the session holds the values each update is compared against. Each test saves an
 * UPDATE through the package's save helper and reads APPLICATION_ENDORSE, which gets one row per
 * field whose posted value differs from the loaded one.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Updating an insurance application: each changed field is endorsed with its old and new value. */
public class InsureManualUpdateTest {

	@Before
	public void application() throws Exception {
		// Rows of all four tables for 9840 are removed, so each test starts from the same
		// application with no endorsement.
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9840");
		WebApp.update("DELETE FROM ERP_ONEWEB.FORM_INSURE WHERE APPLICATION_ID = 9840");
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_PRICE WHERE APPLICATION_ID = 9840");
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_ENDORSE WHERE APPLICATION_ID = 9840");
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_FORM (APPLICATION_ID, APPLICATION_NO, POLICY_NO, POLICY_YEAR, APPLICATION_DATE, "
				+ "EFFECTIVE_DATE, EXPIRED_DATE, STATUS, ORGANIZE_ID) VALUES (9840, 'A9840', 'P1', '2557', DATE '2014-01-01', "
				+ "DATE '2014-02-01', DATE '2015-01-31', 'APP01', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.FORM_INSURE (APPLICATION_ID, INSURER_CODE, INSURE_TYPE, INSURED_TYPE, USABILITY_UNIT, SUM_INSURED) "
				+ "VALUES (9840, 'I1', 'T1', 'D1', 'U1', 1000)");
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_PRICE (APPLICATION_PRICE_ID, APPLICATION_ID, ABSORB_AMT, STAMP_AMT, TAX_AMOUNT, "
				+ "GRAND_TOTAL_PRICE, TOTAL_NET_PRICE) VALUES (98401, 9840, 1, 2, 3, 4, 5)");
		// the application's dates are date boxes of its page
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'P7INS_APP'");
		// Registering the dates as date boxes lets the posted day/month/year text be read as
		// dates.
		for (String date : new String[] { "APPLICATION_DATE", "EFFECTIVE_DATE", "EXPIRED_DATE" })
			WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE) VALUES ('P7INS_APP', ?, 'APPLICATION_FORM', 'DB')", date);
		// the screen loads the application first; the update compares against what it loaded
		WebApp.get("/eaf?className=com.syvaza.pcms.servlet.InsureGetApplicationByAppId&AppID=9840");
	}

	/**
	 * Posts the loaded values, as user p7b, except for the policy number and expiry date, so only
	 * those two fields can differ.
	 */
	private static void update(String policyNo, String expired) throws Exception {
		save("InsureManualUpdate", "session.userName", "p7b", "moduleID", "P7INS_APP", "action", "UPDATE", "key", "APPLICATION_ID",
				"APPLICATION_FORM.APPLICATION_ID", "9840", "APPLICATION_FORM.APPLICATION_NO", "A9840",
				"APPLICATION_FORM.POLICY_NO", policyNo, "APPLICATION_FORM.POLICY_YEAR", "2557",
				"APPLICATION_FORM.APPLICATION_DATE", "01/01/2014", "APPLICATION_FORM.EFFECTIVE_DATE", "01/02/2014",
				"APPLICATION_FORM.EXPIRED_DATE", expired, "APPLICATION_FORM.STATUS", "APP01", "APPLICATION_FORM.ORGANIZE_ID", "1",
				"FORM_INSURE.APPLICATION_ID", "9840", "FORM_INSURE.INSURER_CODE", "I1");
	}

	@Test
	public void changedFieldsAreEndorsedAndSaved() throws Exception {
		update("P2", "30/06/2015");

		assertEquals("P2", row("SELECT POLICY_NO FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9840").get("POLICY_NO"));
		List<Map<String, Object>> endorsed = WebApp.query(
				"SELECT OLD_VALUE, NEW_VALUE, CREATE_BY FROM ERP_ONEWEB.APPLICATION_ENDORSE WHERE APPLICATION_ID = 9840 ORDER BY OLD_VALUE");
		// Two changes give two rows. Ordered by OLD_VALUE, the date text sorts before P1 because
		// digits sort before letters.
		assertEquals(2, endorsed.size());
		assertEquals("2015-01-31", endorsed.get(0).get("OLD_VALUE"));
		// Dates are endorsed as year-month-day text, not in the form they were posted.
		assertEquals("2015-06-30", endorsed.get(0).get("NEW_VALUE"));
		assertEquals("P1", endorsed.get(1).get("OLD_VALUE"));
		assertEquals("P2", endorsed.get(1).get("NEW_VALUE"));
		// The saving user from session.userName becomes CREATE_BY.
		assertEquals("p7b", endorsed.get(1).get("CREATE_BY"));
	}

	@Test
	public void anUnchangedApplicationIsNotEndorsed() throws Exception {
		// The same values as loaded, dates included, produce no endorsement.
		update("P1", "31/01/2015");
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.APPLICATION_ENDORSE WHERE APPLICATION_ID = 9840").size());
	}
}
