/*
 * Seeds service requests, officers and repairs once, then calls AjaxGetAssetName, whose property
 * parameter picks the operation and whose data parameter gives its key. One operation returns a
 * request's details. The other stores a note for the request that a repair points to. The comment
 * table is then read back to check what was written.
 */
package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The SRS service requests over SOAP (com.evrovio proxies, the SRS stand-in on localhost): details shown, notes sent. */
public class SRSRequestTest {
	private static final String URL = "/AjaxGetAssetName?property=";

	@BeforeClass
	public static void requests() throws Exception {
		// Rows with the test prefix are deleted first so the inserts can be repeated; repair 1103
		// points at request code P11-none, which has no SRS_REQUEST row.
		WebApp.update("DELETE FROM ERP_ONEWEB.SRS_REQUEST WHERE SRS_NUMBER LIKE 'P11-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SRS_COMMENT WHERE SRS_NUMBER LIKE 'P11-%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SRS_REQUEST VALUES ('P11-1', 'U1101', 'Printer', 'Out of toner'), ('P11-2', 'U1102', 'Laptop', 'Screen broken')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE IN ('U1101', 'U1102')");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, OFFICER_CODE) VALUES (1101, 'U1101'), (1102, 'U1102')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REPAIR WHERE ASSET_REPAIR_ID IN (1101, 1102, 1103)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REPAIR (ASSET_REPAIR_ID, SERVICE_REQ_CODE) VALUES (1101, 'P11-1'), (1102, 'P11-2'), (1103, 'P11-none')");
	}

	@Test
	public void theDetailsOfAServiceRequestAreShownWithItsRequester() throws Exception {
		// The reply starts with the requester's OFFICER_ID, found through officer code U1101,
		// followed by that code and the request's other two columns, all separated by commas.
		assertEquals("1101,U1101,Printer,Out of toner", WebApp.get(URL + "SRS_DESCRIPTION&data=P11-1"));
		assertEquals("1102,U1102,Laptop,Screen broken", WebApp.get(URL + "SRS_DESCRIPTION&data=P11-2"));
		// A request number with no row answers Fail.
		assertEquals("Fail", WebApp.get(URL + "SRS_DESCRIPTION&data=P11-none"));
	}

	@Test
	public void aNoteGoesToTheServiceRequestOfTheRepair() throws Exception {
		assertEquals("true", WebApp.get(URL + "SRS_ADD_NOTE&data=1101&comment=toner+ordered"));
		assertEquals("true", WebApp.get(URL + "SRS_ADD_NOTE&data=1102&comment=sent+to+repair"));
		// Repair 1103 leads to a request that does not exist, so the note is refused with false,
		// and the query below shows that no row is written for it.
		assertEquals("false", WebApp.get(URL + "SRS_ADD_NOTE&data=1103&comment=lost"));
		// Ordering by number keeps the list string stable; the plus signs in the posted comments
		// are stored as spaces.
		assertEquals("[{SRS_NUMBER=P11-1, COMMENTS=toner ordered}, {SRS_NUMBER=P11-2, COMMENTS=sent to repair}]", WebApp.query(
				"SELECT SRS_NUMBER, COMMENTS FROM ERP_ONEWEB.SRS_COMMENT WHERE SRS_NUMBER LIKE 'P11-%' ORDER BY SRS_NUMBER").toString());
	}
}
