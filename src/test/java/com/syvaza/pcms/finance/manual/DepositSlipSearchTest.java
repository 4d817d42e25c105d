package com.syvaza.pcms.finance.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** The deposit slip search: the work queue of the entity's main module, as its M_MODULE row defines it. */
public class DepositSlipSearchTest {

	private static String search(String moduleID) throws Exception {
		return WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.finance.manual.DepositSlipManualClass&entityID=EN_EAF9972"
				+ "&moduleID=" + moduleID);
	}

	@Test
	public void theSlipsOfTheModulesWorkQueueAreListed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'EAFM_SLIP'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('EAFM_SLIP', 'DEPOSIT_SLIP',"
				+ " 'SELECT DEPOSIT_SLIP_ID, STATUS FROM DEPOSIT_SLIP WHERE ORGANIZE_ID = 9972 ORDER BY DEPOSIT_SLIP_ID')");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_SLIP WHERE ORGANIZE_ID = 9972");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_SLIP (DEPOSIT_SLIP_ID, STATUS, ORGANIZE_ID) VALUES (99721, 'DS01', 9972)");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_SLIP (DEPOSIT_SLIP_ID, STATUS, ORGANIZE_ID) VALUES (99722, 'DS02', 9972)");

		JSONObject result = new JSONObject(search("EAFM_SLIP"));
		JSONArray slips = result.getJSONArray("DATA");
		assertEquals("2", result.getString("ALL_VOLUME"));
		assertEquals(99721, slips.getJSONObject(0).getInt("DEPOSIT_SLIP_ID"));
		assertEquals("DS02", slips.getJSONObject(1).getString("STATUS"));
	}

	@Test
	public void aModuleWithoutMetadataIsAnError() throws Exception {
		try {
			search("EAFM_NO_SUCH_MODULE");
			throw new IllegalStateException("searched a module with no definition");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500"));
		}
	}
}
