/*
 * Tests the follow-up search. Before the tests run, module EAFM_FOLLOW is installed with a work
 * queue that selects two requests and exposes ORGANIZE_ID as WORKING_DAY, set to 10 for 99741 and
 * 45 for 99742. Each test runs the search class with a FOLLOW_TYPE parameter and checks which
 * requests come back.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The follow-up search of service requests: the main module's work queue (M_MODULE) narrowed to the chosen age band. */
public class ServiceFollowUpSearchTest {

	@BeforeClass
	public static void moduleAndRequests() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'EAFM_FOLLOW'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('EAFM_FOLLOW', 'SERVICE_REQUEST', ?)",
				"SELECT * FROM (SELECT SERVICE_REQ_ID, ORGANIZE_ID AS WORKING_DAY FROM SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (99741, 99742)) Q");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (99741, 99742)");
		// Deleted and reinserted so both requests always have these WORKING_DAY values.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID) VALUES (99741, 10), (99742, 45)");
	}

	/**
	 * followType is a ready query fragment, or an empty string for no band.
	 */
	private static String search(String followType) throws Exception {
		return WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.service.manual.Manual_EN_131105110056843MSearch"
				+ "&entityID=EN_131105110056843M&moduleID=EAFM_FOLLOW" + followType);
	}

	private static JSONArray rows(String followType) throws Exception {
		return new JSONObject(search(followType)).getJSONArray("DATA");
	}

	@Test
	public void requestsAreFoundByHowLongTheyHaveWaited() throws Exception {
		// FOL001 finds 99741 at 10 days, FOL002 finds only 99742 at 45, FOL004 finds neither, and
		// an empty type leaves both.
		assertEquals(99741, rows("&SERVICE_REQUEST.FOLLOW_TYPE=FOL001").getJSONObject(0).getInt("SERVICE_REQ_ID"));
		JSONArray twoMonths = rows("&SERVICE_REQUEST.FOLLOW_TYPE=FOL002");
		assertEquals(1, twoMonths.length());
		assertEquals(45, twoMonths.getJSONObject(0).getInt("WORKING_DAY"));
		assertEquals(0, rows("&SERVICE_REQUEST.FOLLOW_TYPE=FOL004").length());
		assertEquals(2, rows("&SERVICE_REQUEST.FOLLOW_TYPE=").length());
	}
}
