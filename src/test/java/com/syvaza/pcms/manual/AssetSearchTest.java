/*
 * Builds search metadata for three throwaway entities, plus a few ASSET and ASSET_ITEM rows, once
 * per class. Each test then posts an /eaf search and checks the JSON reply's ALL_VOLUME count, its
 * DATA rows and their KEY objects. The first entity's module lists assets whose codes start with
 * P14S. The second copies that module and adds the item number as a criterion. The third's SQL
 * divides numbers, to check how quotients come back.
 */
package com.syvaza.pcms.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The asset search pages (/eaf mode=search): an empty hook, or the insurance pop-up keeping the request in a field of
 * its own, gets the framework's own search of its main module; the asset item search narrows the module's SQL by the
 * item number among the page's criteria. */
public class AssetSearchTest {

	@BeforeClass
	public static void metadataAndAssets() throws Exception {
		// Old metadata of all three entities is removed first, so the inserts below cannot collide
		// with rows left by a previous run.
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID IN ('P14_EN_AS', 'P14_EN_AI', 'P14_EN_AY')");
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID IN ('P14_MD_AS', 'P14_MD_AI', 'P14_MD_AY')");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID IN ('P14_MD_AS', 'P14_MD_AI')");
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES ('P14_EN_AS', 'P14_TB_AS', 'P14_MD_AS', 'MAIN')");
		// The module's SQL keeps only assets whose code starts with P14S, so other ASSET rows
		// never reach these searches. Quotes are doubled inside the SQL literal.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('P14_MD_AS', 'ASSET',"
				+ " 'SELECT ASSET.* FROM ASSET WHERE ASSET.ASSET_CODE LIKE ''P14S%''')");
		// ASSET_CODE is the key and is shown in results. ASSET_NAME is a LIKE criterion and is
		// also shown.
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, KEY_FLAG, SEARCH_SHOW) VALUES"
				+ " ('P14_MD_AS', 'MF1', 'ASSET_CODE', 'ASSET', 1, 'Y', 'Y')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, SEARCH_CRITERIA, SEARCH_LIKE, SEARCH_SHOW)"
				+ " VALUES ('P14_MD_AS', 'MF2', 'ASSET_NAME', 'ASSET', 2, 'Y', 'Y', 'Y')");
		// a second entity whose main module has the item number among its search fields
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES ('P14_EN_AI', 'P14_TB_AI', 'P14_MD_AI', 'MAIN')");
		// The item module copies the first module's table and SQL, then its fields, so the two
		// modules differ only by the ASSET_ITEM_NO criterion added below.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) SELECT 'P14_MD_AI', TABLE_NAME, SQL_WORKQUEUE FROM M_MODULE"
				+ " WHERE MODULE_ID = 'P14_MD_AS'");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, KEY_FLAG, SEARCH_CRITERIA, SEARCH_LIKE, SEARCH_SHOW)"
				+ " SELECT 'P14_MD_AI', MF_ID, FIELD_ID, TABLE_NAME, SEQ, KEY_FLAG, SEARCH_CRITERIA, SEARCH_LIKE, SEARCH_SHOW FROM M_MODULE_FIELD"
				+ " WHERE MODULE_ID = 'P14_MD_AS'");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, SEARCH_CRITERIA) VALUES"
				+ " ('P14_MD_AI', 'MF3', 'ASSET_ITEM_NO', 'ASSET', 3, 'Y')");
		// a third whose SQL divides: the assets' life in years, a constant by it, and an NVL of a NUMBER(19) column
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES ('P14_EN_AY', 'P14_TB_AY', 'P14_MD_AY', 'MAIN')");
		// This SQL goes in as a bind parameter, so its quotes need no doubling.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('P14_MD_AY', 'ASSET', ?)", "SELECT ASSET.ASSET_CODE,"
				+ " ASSET.LIFE_TIME / 12 AS LIFE_YEARS, 100 / ASSET.LIFE_TIME AS MONTH_PERCENT, NVL(ASSET.SERVICE_REQ_ID, 0) / 12 * 100 AS REQ_PERCENT"
				+ " FROM ASSET WHERE ASSET.ASSET_CODE IN ('P14S1', 'P14S2') ORDER BY ASSET.ASSET_CODE");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P14S%'");
		// Desk and Chair have lives of 35 and 24 months. Chaise has none, and the third module's
		// SQL leaves it out.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME, LIFE_TIME, SERVICE_REQ_ID) VALUES ('P14S1', 'D-1', 'Desk', 35, 35),"
				+ " ('P14S2', 'C-1', 'Chair', 24, 24), ('P14S3', 'C-2', 'Chaise', NULL, NULL)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ITEM WHERE ASSET_CODE LIKE 'P14S%'");
		// Item code P14S3 hangs under Desk and item code P14S2 under Chaise. Those item codes are
		// asset codes too, whose asset numbers are C-2 and C-1.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ITEM (ASSET_ITEM_CODE, ASSET_CODE) VALUES ('P14S3', 'P14S1'), ('P14S2', 'P14S3')");
	}

	private static JSONObject search(String className, String... criteria) throws Exception {
		// Every call searches the first entity and its module; the criteria follow as name, value
		// pairs.
		String[] base = { "className", className, "mode", "search", "entityID", "P14_EN_AS", "moduleID", "P14_MD_AS" };
		String[] all = new String[base.length + criteria.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(criteria, 0, all, base.length, criteria.length);
		return new JSONObject(WebApp.post("/eaf", all));
	}

	@Test
	public void anEmptyHookGetsTheFrameworksSearchOfItsShowColumnsWithTheirKeys() throws Exception {
		JSONObject found = search("com.syvaza.pcms.manual.AssetSearchManual", "ASSET.ASSET_NAME", "hai");

		// 'hai' matches Chair and Chaise, so two of the three assets are found.
		assertEquals("2", found.getString("ALL_VOLUME"));
		JSONArray rows = found.getJSONArray("DATA");
		assertEquals("Chair", rows.getJSONObject(0).getString("ASSET_NAME"));
		// Rows come back as Chair, then Chaise, each with its key under KEY. ASSET_NO is not a
		// module field, so it is absent from the row.
		assertEquals("P14S3", rows.getJSONObject(1).getJSONObject("KEY").getString("ASSET_CODE"));
		assertFalse(rows.getJSONObject(1).has("ASSET_NO"));
	}

	@Test
	public void theInsurancePopUpKeepingItsOwnRequestGetsTheFrameworksSearch() throws Exception {
		JSONObject found = search("com.syvaza.pcms.manual.InsureManualPopUpSearch", "ASSET.ASSET_NAME", "hai");

		assertEquals("2", found.getString("ALL_VOLUME"));
		assertEquals(2, found.getJSONArray("DATA").length());
		assertEquals("P14S3", found.getJSONArray("DATA").getJSONObject(1).getJSONObject("KEY").getString("ASSET_CODE"));
	}

	@Test
	public void theItemSearchKeepsTheAssetsWhoseItemHasTheNumber() throws Exception {
		// the page leaves its name criterion blank (the session's form keeps the criteria of an earlier search)
		JSONObject found = search("com.syvaza.pcms.manual.AssetItemSearchManual", "ASSET.ASSET_ITEM_NO", "c-2", "ASSET.ASSET_NAME", "");

		// Only Desk has an item (P14S3) whose asset number is C-2, so the lowercase 'c-2' still
		// finds Desk. The blank name criterion narrows nothing.
		assertEquals("1", found.getString("ALL_VOLUME"));
		assertEquals("P14S1", found.getJSONArray("DATA").getJSONObject(0).getString("ASSET_CODE"));
	}

	@Test
	public void theItemSearchIsTheFrameworksSearchOverItsSql() throws Exception {
		JSONObject found = search("com.syvaza.pcms.manual.AssetItemSearchManual", "ASSET.ASSET_ITEM_NO", "c-", "ASSET.ASSET_NAME", "es");

		// 'c-' matches the items of both Desk and Chaise, but only Desk's name contains 'es',
		// which leaves one row.
		assertEquals("1", found.getString("ALL_VOLUME"));
		JSONObject row = found.getJSONArray("DATA").getJSONObject(0);
		assertEquals("P14S1", row.getJSONObject("KEY").getString("ASSET_CODE"));
		assertFalse(row.has("ASSET_NO"));
	}

	@Test
	public void theItemSearchAnswersItselfWhereTheItemNumberIsASearchFieldOfTheMainModule() throws Exception {
		// Here the item number is a field of the main module itself, and the same lookup again
		// finds Desk alone.
		JSONObject found = new JSONObject(WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.AssetItemSearchManual", "mode",
				"search", "entityID", "P14_EN_AI", "moduleID", "P14_MD_AI", "ASSET.ASSET_ITEM_NO", "c-2"));

		assertEquals("1", found.getString("ALL_VOLUME"));
		assertEquals("P14S1", found.getJSONArray("DATA").getJSONObject(0).getJSONObject("KEY").getString("ASSET_CODE"));
	}

	@Test
	public void aSearchWhoseSqlDividesAColumnAConstantOrAnNvlGivesQuotientsOfOraclesDigits() throws Exception {
		JSONArray rows = new JSONObject(WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.AssetSearchManual", "mode", "search",
				"entityID", "P14_EN_AY", "moduleID", "P14_MD_AY")).getJSONArray("DATA");

		// Only Desk and Chair are selected, ordered by code, so index 0 is Desk.
		JSONObject desk = rows.getJSONObject(0), chair = rows.getJSONObject(1);
		// Desk gives 35 / 12 = 2.9166..., 100 / 35 = 2.857142... and 35 / 12 * 100 = 291.666....
		// Chair gives 24 / 12 = 2, 100 / 24 = 4.1666... and 24 / 12 * 100 = 200; the exact values
		// must print without decimals.
		assertShort("2.916666666666666666666666666666", desk.get("LIFE_YEARS").toString());
		assertShort("2.857142857142857142857142857142", desk.get("MONTH_PERCENT").toString());
		assertShort("291.666666666666666666666666666666", desk.get("REQ_PERCENT").toString());
		assertEquals("2", chair.get("LIFE_YEARS").toString());
		assertShort("4.166666666666666666666666666666", chair.get("MONTH_PERCENT").toString());
		assertEquals("200", chair.get("REQ_PERCENT").toString());
	}

	/**
	 * Passes when the value starts with the given digits and is at most 45 characters long, so a
	 * longer quotient fails. The failure message shows the length and the first 60 characters.
	 */
	private static void assertShort(String leadingDigits, String value) {
		assertTrue(value.length() + " characters: " + value.substring(0, Math.min(60, value.length())),
				value.startsWith(leadingDigits) && value.length() <= 45);
	}
}
