/*
 * Checks two answers of the assignment page's helper: the checkbox values added to the list, and
 * the officer name of the signed-in user.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** The assignment page's helper (ManualAssignmentUtil): the requests checked in its list, and the officer signed in. */
public class ManualAssignmentUtilTest {
	private static final String UTIL = "/eaf?className=com.syvaza.pcms.service.manual.ManualAssignmentUtil&action=";

	@Test
	public void answersTheCheckedRequestsOfTheAssignmentList() throws Exception {
		// Ticks two requests through the checkbox servlet for the list's entity and module; the
		// helper then reads them back.
		String check = "/eaf?className=com.syvaza.pcms.service.servlet.AjaxCheckBoxValuePCMSServlet&entityID=EN_P5ASG"
				+ "&moduleID=MD1131054990M&function=";
		WebApp.get(check + "Add&key=SERVICE_REQ_ID%3D96901&value=96901");
		WebApp.get(check + "Add&key=SERVICE_REQ_ID%3D96902&value=96902");

		JSONObject data = new JSONObject(WebApp.get(UTIL + "GET_CHECKBOX_VALUE")).getJSONObject("DATA");
		// DATA maps each checkbox key to its value, one entry per ticked request.
		assertEquals(2, data.length());
		assertEquals("96902", data.getString("SERVICE_REQ_ID=96902"));
	}

	@Test
	public void answersTheOfficerNameOnlyForAKnownOfficer() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE USER_NAME = 'p5officer'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (USER_NAME, OFFICER_FULLNAME) VALUES ('p5officer', 'Officer Five')");

		assertEquals("Officer Five", new JSONObject(WebApp.get(UTIL + "GET_USERNAME&session.userName=p5officer")).getString("OFFICER_FULLNAME"));
		// For an unknown user the reply carries only USERNAME, echoing the session name, and no
		// OFFICER_FULLNAME.
		assertEquals("{\"USERNAME\":\"p5nobody\"}", WebApp.get(UTIL + "GET_USERNAME&session.userName=p5nobody"));
	}
}
