package com.syvaza.pcms.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The asset search screens: the main module's work-queue SQL (EAF metadata) narrowed by what the page left. */
public class AssetSearchTest {

	@BeforeClass
	public static void screensAndAssets() throws Exception {
		String[][] screens = {
				{ "EN_97REGS", "MD97REGS", "SELECT REGISTER_ASSET_ID, STATUS FROM REGISTER_ASSET" },
				{ "EN_97SEPS", "MD97SEPS", "SELECT SERVICE_REQ_ID, SERVICE_REQ_CODE FROM SERVICE_REQUEST" },
				{ "EN_97ITEM", "MD97ITEM", "SELECT ASSET_CODE, ASSET_NO FROM ASSET WHERE ASSET_CODE LIKE '9798%'" } };
		for (String[] s : screens) {
			WebApp.update("DELETE FROM ERP_ONEWEB.M_TAB_MODULE WHERE ENTITY_ID = ?", s[0]);
			WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = ?", s[1]);
			WebApp.update("INSERT INTO ERP_ONEWEB.M_TAB_MODULE (ENTITY_ID, MODULE_ID, RELATION_TYPE) VALUES (?, ?, 'MAIN')", s[0], s[1]);
			WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, SQL_WORKQUEUE) VALUES (?, ?)", s[1], s[2]);
		}
		WebApp.update("DELETE FROM ERP_ONEWEB.REGISTER_ASSET WHERE REGISTER_ASSET_ID IN (9798, 9799)");
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_ASSET (REGISTER_ASSET_ID, STATUS) VALUES (9798, 'AAS001')");
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_ASSET (REGISTER_ASSET_ID, STATUS) VALUES (9799, 'AAS002')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (9798, 9799)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE) VALUES (9798, 'S9798')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE) VALUES (9799, 'S9799')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE '9798%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('979801', 'A-1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('979802', 'A-2')");
	}

	private static JSONArray search(String className, String params) throws Exception {
		return new JSONObject(WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.manual." + className + params)).getJSONArray("DATA");
	}

	@Test
	public void registerAssetSearchAddsThePagesCondition() throws Exception {
		JSONArray rows = search("RegisterAssetSearchManual", "&session.entityIDForList=EN_97REGS"
				+ "&session.SEARCH_ADDITIONAL=REGISTER_ASSET_ID+IN+(9798,9799)");
		assertEquals(2, rows.length());

		rows = search("RegisterAssetSearchManual", "&session.entityIDForList=EN_97REGS&session.SEARCH_ADDITIONAL=STATUS='AAS002'+AND+REGISTER_ASSET_ID=9799");
		assertEquals(1, rows.length());
		assertEquals(9799, rows.getJSONObject(0).getInt("REGISTER_ASSET_ID"));
	}

	@Test
	public void assetCentreSearchUsesTheListsScreen() throws Exception {
		JSONArray rows = search("AssetCenterSearchManual", "&entityID=EN_97REGS&session.entityIDForList=EN_97REGS"
				+ "&session.SEARCH_ADDITIONAL=REGISTER_ASSET_ID=9798");
		assertEquals(1, rows.length());
		assertEquals("AAS001", rows.getJSONObject(0).getString("STATUS"));
	}

	@Test
	public void separateAssetSearchFindsTheRequestOfTheChosenId() throws Exception {
		JSONArray rows = search("SeparateAssetSearchManual", "&entityID=EN_97SEPS&session.ID_FOR_SEARCH=9799");
		assertEquals(1, rows.length());
		assertEquals("S9799", rows.getJSONObject(0).getString("SERVICE_REQ_CODE"));
	}

	@Test
	public void assetItemSearchListsTheScreensAssets() throws Exception {
		JSONArray rows = search("AssetItemSearchManual", "&entityID=EN_97ITEM&moduleID=MD97ITEM");
		assertEquals(2, rows.length());
	}
}
