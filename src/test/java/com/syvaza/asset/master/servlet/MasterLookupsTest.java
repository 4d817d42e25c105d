/*
 * Calls the asset pages' lookup servlets through the EAF dispatcher, whose className parameter
 * picks the class, and checks the text or HTML select each one returns. The bank test seeds its
 * own rows first. The district and role tests match only the opening and closing markup, so they
 * do not depend on the option rows in the database.
 */
package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** The asset pages' small lookups through the EAF dispatcher: bank name, district lists, assign role. */
public class MasterLookupsTest {
	private static final String EAF = "/eaf?className=com.syvaza.asset.master.servlet.";

	@Test
	public void theBankNameOfEachCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.P_BANK WHERE BANK_CODE IN ('P8B1','P8B2')");
		// Deleting the codes first lets this insert run again on a rerun without duplicate codes.
		WebApp.update("INSERT INTO ERP_ONEWEB.P_BANK (BANK_CODE, BANK_NAME_TH) VALUES ('P8B1', 'Asset Bank'), ('P8B2', 'Branch Bank')");

		assertEquals("Asset Bank", WebApp.get(EAF + "AjaxCustomerGetBankName&bankCode=P8B1"));
		assertEquals("Branch Bank", WebApp.get(EAF + "AjaxCustomerGetBankName&bankCode=P8B2"));
		// An empty bankCode yields an empty body rather than an error.
		assertEquals("", WebApp.get(EAF + "AjaxCustomerGetBankName&bankCode="));
	}

	@Test
	public void aDistrictListOrASubDistrictList() throws Exception {
		String districts = WebApp.get(EAF + "AjaxComunityServlet&PROVINCE=10&IS_AUMPHUR=Y");
		assertTrue(districts, districts.startsWith("<select class='listboxtype' name ='AUMPHUR'") && districts.endsWith("</select>"));
		// IS_AUMPHUR=Y asks for a province's district list named AUMPHUR; N together with an
		// AUMPHUR code asks for that district's sub-district list, named TUMBON.
		String subDistricts = WebApp.get(EAF + "AjaxComunityServlet&PROVINCE=10&AUMPHUR=1001&IS_AUMPHUR=N");
		assertTrue(subDistricts, subDistricts.startsWith("<select class='listboxtype' name ='TUMBON'>"));
	}

	@Test
	public void theAssignRoleIsAHiddenList() throws Exception {
		// The user is passed as the session.userName parameter, and the reply is a select that is
		// hidden by its style.
		String role = WebApp.get(EAF + "AjaxGetAssingRoleDataServlet&session.userName=p8user");
		assertTrue(role, role.startsWith("<select class='listboxtype' style='display: none;' name='ASSIGN_ROLE'>"));
	}
}
