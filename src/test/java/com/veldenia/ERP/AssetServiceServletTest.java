package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** AssetServiceServlet: the status steps of a service request and its movement. */
public class AssetServiceServletTest {

	private static String status(String table, String column, String key, Object value) throws Exception {
		return (String) WebApp.query("SELECT " + column + " S FROM ERP_ONEWEB." + table + " WHERE " + key + " = ?", value).get(0).get("S");
	}

	@Test
	public void approvingMovesOnlyTheMovementAndSubmittingMovesTheRequestToo() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE IN ('P9SR1', 'P9SR2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID IN (991, 992)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P9SR1', 'Draft'), ('P9SR2', 'Draft')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MOVEMENT (MOVEMENT_ID, SERVICE_REQ_CODE, MOVEMENT_STATUS) VALUES (991, 'P9SR1', 'Draft'),"
				+ " (992, 'P9SR2', 'Draft')");

		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "Updatestatus", "status", "Approve", "movementid", "991").trim());
		assertEquals("Approve", status("SERVICE_MOVEMENT", "MOVEMENT_STATUS", "MOVEMENT_ID", 991));
		assertEquals("Draft", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR1"));

		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "Updatestatus", "status", "Submit",
				"servicereqcode", "P9SR2", "movementid", "992").trim());
		assertEquals("Submit", status("SERVICE_MOVEMENT", "MOVEMENT_STATUS", "MOVEMENT_ID", 992));
		assertEquals("Submit", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR2"));
	}

	@Test
	public void aUsageSubmitsItsRequest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P9SR3'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, SERVICES_REQ_STATUS) VALUES ('P9SR3', 'Draft')");

		assertEquals("true", WebApp.post("/AssetServiceServlet", "functionName", "UpdateSubmitUsage", "servicereqcode", "P9SR3").trim());
		assertEquals("Submit", status("SERVICE_REQUEST", "SERVICES_REQ_STATUS", "SERVICE_REQ_CODE", "P9SR3"));
	}
}
