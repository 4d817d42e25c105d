/*
 * Posts the ApplicationGRPManual save and checks the database afterwards. Each save sends the key
 * column name, the group id, the organization and the updater. A plain save is expected to set
 * status APP01 on the group and log one PROCESS_CONTROL_ACTION row for it, while an empty
 * organization leaves out both. An UPDATE of a group with mapped contracts builds one application
 * per contract and keeps that set on repeated saves. It also removes the application of a contract
 * that is unmapped.
 */
package com.syvaza.pcms.grp.manual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Saving a group application: the form is written, then its workflow status is set and logged. */
public class ApplicationGRPManualTest {

	/**
	 * Runs before every test and clears only P6GRP ids, so each plain save starts with no group or
	 * log row.
	 */
	@Before
	public void clean() throws Exception {
		WebApp.update("DELETE FROM APPLICATION_FORM_GRP WHERE APPLICATION_GRP_ID LIKE 'P6GRP%'");
		WebApp.update("DELETE FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID LIKE 'P6GRP%'");
	}

	/**
	 * A plain save uses the INSERT action.
	 */
	private static String save(String id, String organizeID) throws Exception {
		return save(id, organizeID, "INSERT");
	}

	/**
	 * key names the key column; the user name goes both into the session and into UPDATE_BY.
	 */
	private static String save(String id, String organizeID, String action) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.pcms.grp.manual.ApplicationGRPManual", "session.userName", "p6user",
				"action", action, "key", "APPLICATION_GRP_ID",
				"APPLICATION_FORM_GRP.APPLICATION_GRP_ID", id, "APPLICATION_FORM_GRP.ORGANIZE_ID", organizeID,
				"APPLICATION_FORM_GRP.UPDATE_BY", "p6user");
	}

	/**
	 * Returns one row per group id, with its STATUS and ORGANIZE_ID.
	 */
	private static List<Map<String, Object>> saved(String id) throws Exception {
		return WebApp.query("SELECT STATUS, ORGANIZE_ID FROM APPLICATION_FORM_GRP WHERE APPLICATION_GRP_ID = ?", id);
	}

	@Test
	public void savesEachGroupAsPreparedAndLogsIt() throws Exception {
		assertEquals("SUCCESS", save("P6GRP1", "7"));
		assertEquals("SUCCESS", save("P6GRP2", "8"));
		assertEquals("APP01", saved("P6GRP1").get(0).get("STATUS"));
		assertEquals("APP01", saved("P6GRP2").get(0).get("STATUS"));
		// Ordered by UNIQUE_ID, so index 1 is the row for P6GRP2.
		List<Map<String, Object>> log = WebApp.query("SELECT UNIQUE_ID, STATUS_CODE, ORGANIZE_ID, CREATE_BY FROM PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID LIKE 'P6GRP%' ORDER BY UNIQUE_ID");
		assertEquals(2, log.size());
		assertEquals("APP01", log.get(1).get("STATUS_CODE"));
		// String.valueOf lets the check pass whether the column comes back as a number or as a
		// string.
		assertEquals("8", String.valueOf(log.get(1).get("ORGANIZE_ID")));
		assertEquals("p6user", log.get(1).get("CREATE_BY"));
	}

	@Test
	public void makesOneApplicationForEachMappedContract() throws Exception {
		// The clean-up deletes dependent rows through a subquery on APPLICATION_GRP_ITEM, so the
		// items themselves must be deleted last.
		WebApp.update("DELETE FROM APP_MAPPING_CONTRACT WHERE APPLICATION_GRP_ID = 'P6GRP4'");
		WebApp.update("DELETE FROM APPLICATION_CHARGE_GRP WHERE APPLICATION_GRP_ID = 'P6GRP4'");
		WebApp.update("DELETE FROM CONTRACT_RENT_ASSET WHERE CONT_RENT_ID IN ('6031', '6032')");
		WebApp.update("DELETE FROM CONTRACT_FORM_RENTER WHERE CONT_RENT_ID IN ('6031', '6032')");
		for (String t : new String[] { "APPLICATION_FORM", "APPLICATION_ASSET", "FORM_RENTER", "APPLICATION_CHARGE" })
			WebApp.update("DELETE FROM " + t + " WHERE APPLICATION_ID IN (SELECT APPLICATION_ID FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = 'P6GRP4')");
		WebApp.update("DELETE FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = 'P6GRP4'");
		// The group's single FEE charge is expected to be copied to each application.
		WebApp.update("INSERT INTO APPLICATION_CHARGE_GRP (APPLICATION_GRP_ID, CHARGE_TYPE, CHARGE_AMT) VALUES ('P6GRP4', 'FEE', '50')");
		// i = 1 and 2 give contracts 6031 and 6032, assets P6GA1 and P6GA2, and customers 60031
		// and 60032.
		for (int i = 1; i <= 2; i++) {
			WebApp.update("INSERT INTO APP_MAPPING_CONTRACT (APPLICATION_GRP_ID, CONT_RENT_ID, ORGANIZE_ID) VALUES ('P6GRP4', ?, '7')", String.valueOf(6030 + i));
			WebApp.update("INSERT INTO CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (?, ?)", String.valueOf(6030 + i), "P6GA" + i);
			WebApp.update("INSERT INTO CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES (?, ?)", String.valueOf(6030 + i), String.valueOf(60030 + i));
		}

		// a group saved earlier, now saved again with its contracts mapped
		WebApp.update("INSERT INTO APPLICATION_FORM_GRP (APPLICATION_GRP_ID, ASSET_TYPE, ORGANIZE_ID) VALUES ('P6GRP4', 'CAS001', 7)");
		// The group row was inserted directly, so the save uses UPDATE. Organization 7 matches
		// both the group and its mappings.
		assertEquals("SUCCESS", save("P6GRP4", "7", "UPDATE"));

		// These are inner joins, so a contract counts only if its application has a form, an
		// asset, a renter and a charge row. The ordering puts 6031 at index 0 and 6032 at index 1.
		List<Map<String, Object>> apps = WebApp.query("SELECT I.CONT_RENT_ID, A.ASSET_CODE, R.CUSTOMER_ID, C.CHARGE_TYPE, F.STATUS"
				+ " FROM APPLICATION_GRP_ITEM I JOIN APPLICATION_FORM F ON F.APPLICATION_ID = I.APPLICATION_ID"
				+ " JOIN APPLICATION_ASSET A ON A.APPLICATION_ID = I.APPLICATION_ID JOIN FORM_RENTER R ON R.APPLICATION_ID = I.APPLICATION_ID"
				+ " JOIN APPLICATION_CHARGE C ON C.APPLICATION_ID = I.APPLICATION_ID WHERE I.APPLICATION_GRP_ID = 'P6GRP4' ORDER BY I.CONT_RENT_ID");
		assertEquals(2, apps.size());
		assertEquals("P6GA1", apps.get(0).get("ASSET_CODE"));
		assertEquals("60032", apps.get(1).get("CUSTOMER_ID"));
		assertEquals("FEE", apps.get(1).get("CHARGE_TYPE"));

		// The group's ASSET_TYPE CAS001 is expected on the applications' forms; index 1 reads the
		// second form.
		assertEquals("CAS001", WebApp.query("SELECT ASSET_TYPE FROM APPLICATION_FORM WHERE APPLICATION_ID IN"
				+ " (SELECT APPLICATION_ID FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = 'P6GRP4')").get(1).get("ASSET_TYPE"));
		// A second UPDATE with the same mappings still leaves two items, with no duplicate
		// applications.
		assertEquals("SUCCESS", save("P6GRP4", "7", "UPDATE"));
		assertEquals(2, WebApp.query("SELECT 1 FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = 'P6GRP4'").size());

		// a contract taken out of the group takes its application with it
		Object dropped = WebApp.query("SELECT APPLICATION_ID FROM APPLICATION_GRP_ITEM WHERE CONT_RENT_ID = '6032'").get(0).get("APPLICATION_ID");
		// Unmapping 6032 and saving again should leave only 6031 in the group.
		WebApp.update("DELETE FROM APP_MAPPING_CONTRACT WHERE APPLICATION_GRP_ID = 'P6GRP4' AND CONT_RENT_ID = '6032'");
		assertEquals("SUCCESS", save("P6GRP4", "7", "UPDATE"));
		assertEquals("6031", WebApp.query("SELECT CONT_RENT_ID FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = 'P6GRP4'").get(0).get("CONT_RENT_ID"));
		// Every table is checked for the dropped application id, the group item included.
		for (String t : new String[] { "APPLICATION_FORM", "APPLICATION_ASSET", "FORM_RENTER", "APPLICATION_CHARGE", "APPLICATION_GRP_ITEM" })
			assertEquals(t, 0, WebApp.query("SELECT 1 FROM " + t + " WHERE APPLICATION_ID = ?", dropped).size());
	}

	@Test
	public void withoutAnOrganizationTheGroupIsSavedWithoutStatus() throws Exception {
		// An empty ORGANIZE_ID still saves the group row.
		assertEquals("SUCCESS", save("P6GRP3", ""));
		assertEquals(1, saved("P6GRP3").size());
		// The row's STATUS is expected to be null, and no log row is written for this group.
		assertEquals(null, saved("P6GRP3").get(0).get("STATUS"));
		assertEquals(0, WebApp.query("SELECT 1 FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = 'P6GRP3'").size());
	}
}
