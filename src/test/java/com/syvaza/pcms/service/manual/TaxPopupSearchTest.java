/*
 * Drives each pop-up search through search, which rewrites the M_MODULE row for a module id with a
 * table name and a work-queue query, then asks /eaf in search mode and parses the JSON reply. The
 * replies carry a DATA array of rows and an ALL_VOLUME count. Because the tests choose the
 * work-queue SQL, the rows returned show which module row each pop-up class read.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** The six tax pop-up searches: each lists one page of its own module's work queue, the module's definition read from M_MODULE. */
public class TaxPopupSearchTest {

	/**
	 * Deletes and reinserts the module row, so each call fully replaces any definition an earlier
	 * call left for the same id.
	 */
	private static JSONObject search(String className, String moduleID, String table, String sql) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = ?", moduleID);
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES (?, ?, ?)", moduleID, table, sql);
		return new JSONObject(WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.service.manual." + className + "&moduleID=" + moduleID));
	}

	@Test
	public void propertyAndLocalTaxesOfTheWorkQueueAreListed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE ASSET_CODE LIKE 'EAF9973%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ASSET_CODE, TAX_AMT) VALUES (99731, 'EAF99731', 100)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ASSET_CODE, TAX_AMT) VALUES (99732, 'EAF99732', 250)");
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE ASSET_CODE LIKE 'EAF9973%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, ASSET_CODE) VALUES (99733, 'EAF99733')");

		// The property query orders by id, so DATA holds 99731 with 100 and then 99732 with 250.
		JSONObject property = search("ManualServicePropertyTaxSubmitPopupSearch", "MD113156212a", "PROPERTY_TAX",
				"SELECT PROPERTY_TAX_ID, TAX_AMT FROM PROPERTY_TAX WHERE ASSET_CODE LIKE 'EAF9973%' ORDER BY PROPERTY_TAX_ID");
		JSONArray rows = property.getJSONArray("DATA");
		// ALL_VOLUME comes back as a string; 2 matches the two property rows seeded under the
		// EAF9973 prefix.
		assertEquals("2", property.getString("ALL_VOLUME"));
		assertEquals(99731, rows.getJSONObject(0).getInt("PROPERTY_TAX_ID"));
		assertEquals(250, rows.getJSONObject(1).getInt("TAX_AMT"));

		JSONObject local = search("ManualServiceLocalTaxRecordPopupSearch", "MD113156212j", "LOCAL_TAX",
				"SELECT LOCAL_TAX_ID FROM LOCAL_TAX WHERE ASSET_CODE LIKE 'EAF9973%'");
		assertEquals(99733, local.getJSONArray("DATA").getJSONObject(0).getInt("LOCAL_TAX_ID"));
	}

	@Test
	public void aCriterionLeftInTheSessionBeforeTheFirstSearchStillLists() throws Exception {
		String criterion = "/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=SET_SESSION&sessionName=CRI_PROVINCE_CODE&sessionValue=";
		String[][] popups = { { "ManualServiceLocalTaxAdvancePopupSearch", "MD113156212p", "SELECT 'MD113156212p' MODULE FROM DUAL" },
				{ "ManualServiceLocalTaxRecordPopupSearch", "MD113156212j", "SELECT LOCAL_TAX_ID FROM LOCAL_TAX WHERE ASSET_CODE LIKE 'EAF9973%'" },
				{ "ManualServicePropertyTaxAdvancePopupSearch", "MD113156212", "SELECT 'MD113156212' MODULE FROM DUAL" } };
		// Sets CRI_PROVINCE_CODE to 10 in the session before any pop-up has searched.
		WebApp.get(criterion + "10");
		try {
			for (String[] popup : popups)
				assertTrue(popup[0], search(popup[0], popup[1], "LOCAL_TAX", popup[2]).has("DATA"));
		} finally {
			// Runs even when an assertion fails, putting back an empty criterion so the value 10
			// does not stay in the session for later tests.
			WebApp.get(criterion);
		}
	}

	@Test
	public void eachOtherPopupListsItsOwnModulesWorkQueue() throws Exception {
		String[][] popups = { { "ManualServiceLocalTaxAdvancePopupSearch", "MD113156212p" }, { "ManualServiceLocalTaxSubmitPopupSearch", "MD113156212h" },
				{ "ManualServicePropertyTaxAdvancePopupSearch", "MD113156212" }, { "ManualServicePropertyTaxRecordPopupSearch", "MD113156212b" } };
		for (String[] popup : popups) {
			// The query only echoes the module id; for example, MD113156212h comes back as MODULE
			// for the local-tax submit pop-up, which shows that the pop-up read its own module
			// row.
			JSONObject found = search(popup[0], popup[1], "LOCAL_TAX", "SELECT '" + popup[1] + "' MODULE FROM DUAL");
			assertEquals(popup[0], popup[1], found.getJSONArray("DATA").getJSONObject(0).getString("MODULE"));
		}
	}
}
