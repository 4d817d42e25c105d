package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import erp.test.WebApp;

/**
 * The numbers a new service request form draws once and keeps in its module form: the request code (SERVICE_REQ_CODE, form
 * MD113177204) and the application group number (Process_MD1131025804).
 */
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

	@Test
	public void drawsAnApplicationGroupNumberOnce() throws Exception {
		String first = new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD1131025804"))
				.getJSONObject(0).getString("value");

		assertTrue(first, first.matches("\\d{6}/\\d{4}"));
		assertEquals(first, new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD1131025804"))
				.getJSONObject(0).getString("value"));
	}
}
