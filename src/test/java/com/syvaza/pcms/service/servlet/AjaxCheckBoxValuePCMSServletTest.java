/*
 * Drives the checked-row servlet of one entity and module through its function parameter, with all
 * calls sharing one session: Add keeps a key with its value, GetList answers the kept keys, Delete
 * drops the one named by keyForRemove, Clear empties the list, and ChangeStatus works on the kept
 * requests.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** The rows checked in a service request list, kept per main module in the session (AjaxCheckBoxValuePCMSServlet). */
public class AjaxCheckBoxValuePCMSServletTest {
	private static final String URL = "/eaf?className=com.syvaza.pcms.service.servlet.AjaxCheckBoxValuePCMSServlet"
			+ "&entityID=EN_P5CHK&moduleID=MD_P5CHK&function=";

	@Test
	public void addsListsAndRemovesCheckedRows() throws Exception {
		assertEquals("NONE", WebApp.get(URL + "GetList"));

		assertEquals("SUCCESS", WebApp.get(URL + "Add&key=SERVICE_REQ_ID%3D1&value=1"));
		assertEquals("SUCCESS", WebApp.get(URL + "Add&key=SERVICE_REQ_ID%3D2&value=2"));
		// %3D decodes to '=', and GetList puts a bar before each key, in the order the keys were
		// added.
		assertEquals("|SERVICE_REQ_ID=1|SERVICE_REQ_ID=2", WebApp.get(URL + "GetList"));

		assertEquals("SUCCESS", WebApp.get(URL + "Delete&keyForRemove=SERVICE_REQ_ID%3D1"));
		assertEquals("|SERVICE_REQ_ID=2", WebApp.get(URL + "GetList"));
		assertEquals("", WebApp.get(URL + "Unknown"));
	}

	@Test
	public void aStatusChangeThatFailsForOneCheckedRowIsReportedAsFailed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 99861");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, STATUS) VALUES (99861, 'TSS0102')");
		// Clearing first drops any keys that earlier calls left in the session.
		assertEquals("SUCCESS", WebApp.get(URL + "Clear"));
		assertEquals("SUCCESS", WebApp.get(URL + "Add&key=SERVICE_REQ_ID%3D99861&value=99861"));
		assertEquals("SUCCESS", WebApp.get(URL + "Add&key=SERVICE_REQ_ID%3DR-99862&value=R-99862"));

		// R-99862 names no request, so the answer is FAIL, yet request 99861 still moves to
		// TSS1004.
		assertEquals("FAIL", WebApp.get(URL + "ChangeStatus"));
		assertEquals("TSS1004", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 99861").get(0).get("STATUS"));
		assertEquals("SUCCESS", WebApp.get(URL + "Clear"));
	}
}
