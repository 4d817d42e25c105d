/*
 * Seeds contract P6-M1 with two assets and rent condition P6R with two detail rows and their
 * commit rows. Each asset has an OLD assignment at sequence 1 and a ROLE assignment at sequence 2.
 * The tests call the Load_ servlets and MD1131334126manual, which fill module rows in the session.
 * The helper rows then reads one column of a module back as comma-joined values.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The application's many-row modules filled from the master data and from the assets on the page (the asset prices
 * module, MD20131149906: AssetPriceLoadTest). */
public class ApplicationModuleLoadTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";

	@BeforeClass
	public static void assetsWithPricesAndConditions() throws Exception {
		// Rows from an earlier run are removed by contract id, asset prefix and condition ids
		// before the seed is inserted again.
		WebApp.update("DELETE FROM CONTRACT_RENT_FORM WHERE CONT_RENT_ID = '6021'");
		WebApp.update("DELETE FROM CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = '6021'");
		for (String t : new String[] { "ASSET", "ASSET_ASSIGNMENT" })
			WebApp.update("DELETE FROM " + t + " WHERE ASSET_CODE LIKE 'P6MA%'");
		WebApp.update("DELETE FROM M_RENT_CONDITION WHERE CONDITIONRENT_ID = 'P6R'");
		WebApp.update("DELETE FROM M_CONDITION_DETAIL WHERE CONDITIONRENT_ID = 'P6R'");
		WebApp.update("DELETE FROM M_CONDITION_COMMIT WHERE CONDITION_DETAIL_ID LIKE 'P6D%'");

		WebApp.update("INSERT INTO CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES ('6021', 'P6-M1')");
		for (int i = 1; i <= 2; i++) {
			WebApp.update("INSERT INTO ASSET (ASSET_CODE) VALUES (?)", "P6MA" + i);
			// Sequence 1 holds OLD and sequence 2 holds ROLE1 or ROLE2; only the higher sequence
			// is expected on the page.
			WebApp.update("INSERT INTO ASSET_ASSIGNMENT (ASSET_CODE, ASSIGN_SEQ, ASSIGN_ROLE) VALUES (?, 1, 'OLD')", "P6MA" + i);
			WebApp.update("INSERT INTO ASSET_ASSIGNMENT (ASSET_CODE, ASSIGN_SEQ, ASSIGN_ROLE) VALUES (?, 2, ?)", "P6MA" + i, "ROLE" + i);
			WebApp.update("INSERT INTO CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES ('6021', ?)", "P6MA" + i);
			WebApp.update("INSERT INTO M_CONDITION_DETAIL (CONDITION_DETAIL_ID, CONDITIONRENT_ID) VALUES (?, 'P6R')", "P6D" + i);
			WebApp.update("INSERT INTO M_CONDITION_COMMIT (CONDITION_DETAIL_ID, COMMIT_DEATIL) VALUES (?, 'commit')", "P6D" + i);
		}
		WebApp.update("INSERT INTO M_RENT_CONDITION (CONDITIONRENT_ID, CONDITIONRENT_NAME) VALUES ('P6R', 'Rent rules')");
	}

	private static String rows(String module, String table, String column) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=" + module
				+ "&MODULE_TABLE_NAME=" + table + "&COLUNM_NAME=" + column);
	}

	@Test
	public void fillsTheRentConditionsFromTheMasterData() throws Exception {
		assertTrue(WebApp.get(EAF + "Load_MD1131538833").contains("MD1131538833"));
		String details = rows("MD1131538833", "FORM_CONDITIONRENT", "CONDITION_DETAIL_ID");
		// Wrapping in commas keeps P6D1 from matching inside a longer id. contains is used instead
		// of equals because other condition rows may be listed as well.
		assertTrue(details, ("," + details + ",").contains(",P6D1,") && ("," + details + ",").contains(",P6D2,"));
	}

	@Test
	public void fillsTheLatestAssignmentOfEachAssetOnThePage() throws Exception {
		// The contract load puts the assets on the page, and MD1131334126manual then builds the
		// other modules from them.
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=P6-M1");
		String reply = WebApp.get(EAF + "MD1131334126manual");
		assertTrue(reply, reply.contains("MD20131149906") && reply.contains("MD20132118729"));
		// ROLE1,ROLE2 and no OLD: each asset contributes only its latest assignment.
		assertEquals("ROLE1,ROLE2", rows("MD20132118729", "APPLICATION_ASSIGNMENT", "ASSIGN_ROLE"));
	}

	@Test
	public void withoutAssetsTheAssignmentsAreEmptied() throws Exception {
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=P6-M1");
		WebApp.get(EAF + "MD1131334126manual");
		// Reloading with an unknown contract removes the assets, and rerunning the manual servlet
		// must then empty the assignment module.
		WebApp.get(EAF + "Load_REF_CONT_RENT_NO&REF_CONT_RENT_NO=P6-NONE");
		WebApp.get(EAF + "MD1131334126manual");
		assertEquals("", rows("MD20132118729", "APPLICATION_ASSIGNMENT", "ASSIGN_ROLE"));
	}
}
