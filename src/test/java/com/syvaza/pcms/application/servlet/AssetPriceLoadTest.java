/*
 * Seeds prices for two assets and a land row for only the first one. It then drives the load
 * servlet with both asset codes and reads the loaded price rows back through ReturnAssetCode,
 * checking that the asset with no land row still gets its price.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The prices of an application's assets, with the land's deed where the asset has one (an Oracle outer join). */
public class AssetPriceLoadTest {

	/**
	 * Repeated once per asset: each occurrence adds one asset row's code to the request.
	 */
	private static final String ASSET = "&row.MD1131334126.APPLICATION_ASSET.ASSET_CODE=";

	@BeforeClass
	public static void prices() throws Exception {
		// Deleting first lets the inserts below run again without duplicate keys.
		WebApp.update("DELETE FROM ASSET_PRICE WHERE ASSET_CODE IN ('OF-A1', 'OF-A2')");
		WebApp.update("DELETE FROM PROPERTY_LAND WHERE ASSET_CODE IN ('OF-A1', 'OF-A2')");
		WebApp.update("INSERT INTO ASSET_PRICE (ASSET_PRICE_ID, ASSET_CODE, TOTAL_PRICE) VALUES ('8811', 'OF-A1', 500)");
		WebApp.update("INSERT INTO ASSET_PRICE (ASSET_PRICE_ID, ASSET_CODE, TOTAL_PRICE) VALUES ('8812', 'OF-A2', 700)");
		WebApp.update("INSERT INTO PROPERTY_LAND (ASSET_CODE, DEED_NO, SQW_NUMBER) VALUES ('OF-A1', 'D-8801', 12.5)");
	}

	/**
	 * Reads one column of the price rows the load left under module MD20131149906, as
	 * comma-separated values in row order.
	 */
	private static String column(String column) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=MD20131149906"
				+ "&MODULE_TABLE_NAME=ASSET_PRICE&COLUNM_NAME=" + column);
	}

	@Test
	public void pricesKeepAssetsWithoutLand() throws Exception {
		String load = "/eaf?className=com.syvaza.pcms.application.servlet.Load_MD20131149906";
		assertEquals("[{\"id\":\"MD20131149906\",\"value\":\"\"}]", WebApp.get(load + ASSET + "OF-A1" + ASSET + "OF-A2"));
		assertEquals("8811,8812", column("ASSET_PRICE_ID"));
		// OF-A2 has no PROPERTY_LAND row, so its land figure comes back as 0.0 while its price row
		// is kept.
		assertEquals("12.5,0.0", column("SQW_NUMBER_DESC"));
		// an asset row without its code: no prices
		WebApp.get(load + ASSET);
		assertEquals("", column("ASSET_PRICE_ID"));
	}
}
