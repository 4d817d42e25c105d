/*
 * Posts load requests for an asset and for a distribution to /eaf. It then reads the values the
 * load left in the session back through the session manager's GET_SESSION action, the same way the
 * page does.
 */
package com.syvaza.pcms.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** What loading an asset or a distribution leaves in the session for its page (read back as the page does). */
public class AssetLoadTest {

	private static String sessionValue(String name) throws Exception {
		// The session name goes into the query string unencoded, so it must be URL-safe.
		return WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=GET_SESSION&sessionName=" + name);
	}

	@Test
	public void loadingAnAssetTotalsItsPrices() throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.AssetManual", "mode", "load", "ASSET.ASSET_CODE", "981001",
				"row.MD113117841.ASSET_PRICE.TOTAL_PRICE", "10.5", "row.MD113117841.ASSET_PRICE.TOTAL_PRICE", "4.5",
				"row.MD113117841.ASSET_PRICE.TOTAL_PRICE", "");
		// The posted prices total 10.5 + 4.5 = 15.0; the blank third price adds nothing.
		assertEquals("15.0", sessionValue("CUSTOM_SESSION"));
	}

	@Test
	public void loadingADistributionSumsIncomesAndNamesTheAssetsUsed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('981101', '981102')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('981101', 'N-1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('981102', 'N-2')");

		WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.DistributeAssetManual", "mode", "load",
				"row.MD1131133999.SERVICE_MAPPING_ASSET.ASSET_CODE", "981101", "row.MD1131133999.SERVICE_MAPPING_ASSET.ASSET_NO", "N-1",
				"row.MD1131133999.SERVICE_MAPPING_ASSET.ASSET_CODE", "981102", "row.MD1131133999.SERVICE_MAPPING_ASSET.ASSET_NO", "N-2",
				"row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE", "981101", "row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT", "30",
				"row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE", "981101", "row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT", "12",
				"row.MD1131825192.SERVICE_ASSET_INCOME.ROWNUM", "0");

		// Each chosen asset appears as code,number, in posted order, with the assets joined by |.
		assertEquals("981101,N-1|981102,N-2", sessionValue("ASSET_CHOOSE"));
		// Only 981101 has income rows, so only its number, N-1, is named as used.
		assertEquals("N-1", sessionValue("ASSET_USE"));
		// Both income rows of 981101 are added: 30 + 12 = 42.0.
		assertEquals("42.0", sessionValue("SUM_INCOME"));
	}
}
