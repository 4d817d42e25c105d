/*
 * Asks the number-drawing handlers for a new service request's code or group number twice in the
 * same session, and checks that the second reply repeats the first. Replies are JSON arrays of id
 * and value objects, and the tests read the value at a fixed position.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import erp.test.WebApp;

/**
 * The numbers a new service request form draws once and keeps in its module form: the request code (SERVICE_REQ_CODE, form
 * MD113177204, MD113113277M, MD113134868M), the application group number (Process_MD1131025804).
 */
public class ServiceReqCodeTest {

	@Test
	public void drawsACodeOnceAndKeepsItInTheSession() throws Exception {
		String first = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.SERVICE_REQ_CODE"))
				.getJSONObject(0).getString("value");
		String second = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.SERVICE_REQ_CODE"))
				.getJSONObject(0).getString("value");

		// The code is PCMS followed by eleven digits, matched as a group of six and a group of
		// five.
		assertTrue(first, first.matches("PCMS\\d{6}\\d{5}"));
		assertEquals(first, second);
	}

	@Test
	public void drawsAnApplicationGroupNumberOnce() throws Exception {
		String first = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD1131025804"))
				.getJSONObject(0).getString("value");

		// The group number is six digits, a slash and four digits.
		assertTrue(first, first.matches("\\d{6}/\\d{4}"));
		assertEquals(first, new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD1131025804"))
				.getJSONObject(0).getString("value"));
	}

	@Test
	public void twoMoreFormsKeepTheirCodeAndCountTheWorkingDays() throws Exception {
		for (String form : new String[] { "Process_MD113113277M", "Process_MD113134868M" }) {
			JSONArray reply = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet." + form + "&REQUEST_DATE=05/01/2014"));
			String code = reply.getJSONObject(0).getString("value");
			assertTrue(code, code.matches("PCMS\\d{6}\\d{5}"));
			// The second call posts no REQUEST_DATE yet returns the same code kept from the first.
			assertEquals(code, new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet." + form))
					.getJSONObject(0).getString("value"));
			// The third entry is the working-day count from 05/01/2014 to today, which must be
			// positive.
			assertTrue(reply.toString(), reply.getJSONObject(2).getInt("value") > 0);
		}
		// The second entry of this form's reply is the status TSS1001.
		assertEquals("TSS1001", new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD113134868M"))
				.getJSONObject(1).getString("value"));
	}
}
