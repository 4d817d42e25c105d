/*
 * Seeds P_BANK rows and checks that AjaxCustomerGetBankName answers the BANK_NAME_TH of the posted
 * bankCode as plain text.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class AjaxCustomerGetBankNameTest {

	private static final String URL = "/eaf?className=com.syvaza.pcms.servlet.AjaxCustomerGetBankName&bankCode=";

	@Test
	public void givesTheBankNameOfEachCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.P_BANK WHERE BANK_CODE IN ('B01','B02')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_BANK (BANK_CODE, BANK_NAME_TH) VALUES ('B01', 'First Bank')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_BANK (BANK_CODE, BANK_NAME_TH) VALUES ('B02', 'Second Bank')");

		assertEquals("First Bank", WebApp.get(URL + "B01"));
		assertEquals("Second Bank", WebApp.get(URL + "B02"));
	}

	@Test
	public void anEmptyCodeGivesAnEmptyReply() throws Exception {
		// With nothing after bankCode= the reply is an empty body.
		assertEquals("", WebApp.get(URL));
	}
}
