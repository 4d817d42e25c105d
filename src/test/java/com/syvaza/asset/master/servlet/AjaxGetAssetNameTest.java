package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** The asset form's look-ups by property (AjaxGetAssetName): asset type tab, branch, maintenance type, supplier, contract item. */
public class AjaxGetAssetNameTest {
	private static final String URL = "/AjaxGetAssetName?property=";

	@Test
	public void eachPropertyIsLookedUpInItsTable() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_TYPE WHERE ASSET_TYPE LIKE 'P8%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_TYPE (ASSET_TYPE, TAB_DESC) VALUES ('P8PC', 'TAB_COMPUTER'), ('P8CAR', 'TAB_VEHICLE')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID IN (8801, 8802)");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, BRANCH_NAME) VALUES (8801, 'P8 North'), (8802, 'P8 South')");
		WebApp.update("DELETE FROM ERP_ONEWEB.MAINTENANCE_TYPE WHERE MA_TYPE = 'P8Q'");
		WebApp.update("INSERT INTO ERP_ONEWEB.MAINTENANCE_TYPE (MA_TYPE, MA_PERIOD, MA_DESCRIPTION) VALUES ('P8Q', 90, 'Quarterly')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 8805");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_NAME) VALUES (8805, 'P8 Parts')");

		assertEquals("TAB_COMPUTER", WebApp.get(URL + "assetName&data=P8PC"));
		assertEquals("TAB_VEHICLE", WebApp.get(URL + "assetName&data=P8CAR"));
		assertEquals("", WebApp.get(URL + "assetName&data=P8NONE"));
		assertEquals("P8 North", WebApp.get(URL + "BRANCH_NAME&data=8801"));
		assertEquals("Quarterly,90", WebApp.get(URL + "MA_TYPE&data=P8Q"));
		assertEquals("P8 Parts", WebApp.get(URL + "SUPPLIER_ID&data=8805"));
	}

	@Test
	public void anAssetIsPutOnAContractAndMovedToAnother() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE = 'P8L1'");
		assertEquals("true", WebApp.get(URL + "assetContract&data=P8K1&assetIDCode=P8L1&oldData=0"));
		assertEquals("true", WebApp.get(URL + "assetContract&data=P8K2&assetIDCode=P8L1&oldData=P8K1"));
		assertEquals("[{CONTRACT_ID=P8K2}]",
				WebApp.query("SELECT CONTRACT_ID FROM ERP_ONEWEB.ASSET_CONTRACT_ITEM WHERE ASSET_CODE = 'P8L1'").toString());
	}
}
