package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.master.model.GenerateKeyM;
import com.master.util.MasterCacheUtil;

import erp.test.WebApp;

/** A service on the assets ticked on the search page: here their return. */
public class AjaxAssetServiceProcessTest {

	private static Object status(String assetCode) throws Exception {
		return WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("STATUS");
	}

	/** The framework's key definition of a module field: digits only, this length. */
	private static void numberKey(String moduleAndField, int length) {
		GenerateKeyM key = new GenerateKeyM();
		key.setPrefix("");
		key.setPostfix("");
		key.setLength(length);
		MasterCacheUtil.hGenKey.put(moduleAndField, key);
	}

	@Test
	public void theTickedAssetsAreReturned() throws Exception {
		numberKey("MD1131655605_ASSET_RETURN_ID", 6);
		numberKey("MD113173982_RETURN_ITEM_ID", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8S1', 'U'), ('P8S2', 'U'), ('P8S3', 'U')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSET_CODE, IS_ACTIVE) VALUES ('P8S1', 'Y'), ('P8S2', 'Y'), ('P8S3', 'Y')");
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession&entityID=P8_SERVICE&moduleID=P8SERVICE");
		WebApp.get("/AjaxAddValueForCheckBoxServlet?key=ASSET_CODE%3DP8S1&value=P8S1");
		WebApp.get("/AjaxAddValueForCheckBoxServlet?key=ASSET_CODE%3DP8S2&value=P8S2");

		assertEquals("", WebApp.get("/AjaxAssetServiceProcess?process=nothing"));
		assertEquals("U", status("P8S1"));

		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=return&return_by=8&receive_by=8&receive_date=01/02/2026"));
		assertEquals("R", status("P8S1"));
		assertEquals("R", status("P8S2"));
		assertEquals("U", status("P8S3"));
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_CODE IN ('P8S1', 'P8S2')").size());
		assertEquals("[{IS_ACTIVE=N}, {IS_ACTIVE=N}, {IS_ACTIVE=Y}]", WebApp.query(
				"SELECT IS_ACTIVE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8S%' ORDER BY ASSET_CODE").toString());
	}
}
