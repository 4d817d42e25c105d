/*
 * Seeds EAF metadata and two assets once per class, then requests the AssetGeneralPopUp page and
 * checks the HTML list it renders. The chain is entity → tab → tab-module link with relation type
 * MAIN → module. That module's SQL_WORKQUEUE supplies the rows, and its fields with SEARCH_SHOW
 * 'Y' supply the column headers. The field flagged as key builds each row's "ASSET_CODE=value"
 * key. A second entity with no tab or module covers the reply when no MAIN module exists.
 */
package com.syvaza.asset.master.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The asset pop-up list: the entity's main module, its work queue and shown columns, from the EAF metadata. */
public class AssetGeneralPopUpTest {

	@BeforeClass
	public static void metadataAndAssets() throws Exception {
		// EN_EAFAP0 gets only an entity row and never a tab or module, which is what the
		// missing-MAIN test relies on.
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID IN ('EN_EAFAP', 'EN_EAFAP0')");
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID, TEMPLATE_CODE) VALUES ('EN_EAFAP0', 'PSJ')");
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = 'EN_EAFAP'");
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = 'EN_EAFAP'");
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'EAFM_AP'");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'EAFM_AP'");
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID, TEMPLATE_CODE) VALUES ('EN_EAFAP', 'PSJ')");
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, TAB_CODE, SEQ) VALUES ('EN_EAFAP', 'TB_EAFAP', 'Main', 1)");
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES ('EN_EAFAP', 'TB_EAFAP', 'EAFM_AP', 'MAIN')");
		// The doubled quotes escape the LIKE pattern inside the SQL string literal, so the stored
		// work queue selects only the EAFAP assets seeded below.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('EAFM_AP', 'ASSET',"
				+ " 'SELECT ASSET_CODE, ASSET_NAME FROM ASSET WHERE ASSET_CODE LIKE ''EAFAP%''')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, SEARCH_SHOW) VALUES ('EAFM_AP', 'MF1', 'ASSET_CODE', 'Asset code', 'TB', 1, 'Y')");
		// KEY_FLAG is set apart from the insert; it makes ASSET_CODE the value each row is
		// identified by in addDataAsset.
		WebApp.update("UPDATE M_MODULE_FIELD SET KEY_FLAG = 'Y' WHERE MODULE_ID = 'EAFM_AP' AND FIELD_ID = 'ASSET_CODE'");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, SEARCH_SHOW) VALUES ('EAFM_AP', 'MF2', 'ASSET_NAME', 'Asset name', 'TB', 2, 'Y')");
		// The old test assets are cleared before reinserting, so the work queue returns exactly
		// Desk and Chair.
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'EAFAP%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME) VALUES ('EAFAP1', 'Desk'), ('EAFAP2', 'Chair')");
	}

	/**
	 * Asks for page 1 with ten rows per page as a new request; only the entity ID changes between
	 * the tests.
	 */
	private static String popUp(String entityID) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.asset.master.manual.AssetGeneralPopUp&entityIDForList=" + entityID
				+ "&moduleIDForAction=EAFM_APITEM&moduleID=EAFM_APITEM&newRequestFlag=Y&page=1&volumePerPage=10");
	}

	@Test
	public void theAssetsOfTheWorkQueueAreOfferedByTheirKeys() throws Exception {
		String list = popUp("EN_EAFAP");
		// Headers come from SHOW_FIELD_NAME, not FIELD_ID, so the seeded labels must appear.
		assertTrue(list, list.contains("fontheadtable1\">Asset code<") && list.contains("fontheadtable1\">Asset name<"));
		// The first addDataAsset argument is the row index counted from 0, and the second is the
		// key built from the key field.
		assertTrue(list, list.contains("addDataAsset('0','ASSET_CODE=EAFAP1','2')") && list.contains("addDataAsset('1','ASSET_CODE=EAFAP2','2')"));
		// Cell ids join the field ID and the row index, so ASSET_NAME_1 is the second row, Chair.
		assertTrue(list, list.contains("id=\"ASSET_NAME_1\" class=\"fontdatatable1\"><span>Chair<"));
	}

	@Test
	public void anEntityWithoutAMainModuleSaysSo() throws Exception {
		// Without a MAIN relation, the whole reply is this message and no list is rendered.
		assertEquals("Entity relation type 'MAIN' not found.", popUp("EN_EAFAP0"));
	}
}
