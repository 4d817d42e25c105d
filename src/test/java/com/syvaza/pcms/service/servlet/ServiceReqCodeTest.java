package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import erp.test.WebApp;

/** The code of a new service request: SERVICE_REQ_CODE draws it once and keeps it in the module form MD113177204. */
public class ServiceReqCodeTest {

	@Test
	public void drawsACodeOnceAndKeepsItInTheSession() throws Exception {
		String first = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.SERVICE_REQ_CODE"))
				.getJSONObject(0).getString("value");
		String second = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.SERVICE_REQ_CODE"))
				.getJSONObject(0).getString("value");

		assertTrue(first, first.matches("PCMS\\d{6}\\d{5}"));
		assertEquals(first, second);
	}
}
