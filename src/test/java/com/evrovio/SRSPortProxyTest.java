package com.evrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.ws.WebServiceException;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The SRS client proxies against the SRS stand-in that the webapp publishes on localhost. */
public class SRSPortProxyTest {

	@BeforeClass
	public static void requests() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SRS_REQUEST WHERE SRS_NUMBER LIKE 'P11-%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SRS_COMMENT WHERE SRS_NUMBER LIKE 'P11-%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SRS_REQUEST VALUES ('P11-1', 'U01', 'Printer', 'Out of toner')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SRS_REQUEST VALUES ('P11-2', 'U02', 'Laptop', 'Screen broken')");
	}

	private static GetSRSDetailsResponse details(String number) {
		GetSRSDetailsRequest request = new GetSRSDetailsRequest();
		request.setSRSNumber(number);
		return new GetSRSDetailsPortProxy().getSRSDetails(request);
	}

	private static boolean comment(String number, String text) {
		SetSRSCommentsRequest request = new SetSRSCommentsRequest();
		request.setSRSNumber(number);
		request.setComments(text);
		return new SetSRSCommentsPortProxy().setSRSComments(request).isSuccess();
	}

	@Test
	public void getsTheDetailsOfEachRequest() {
		GetSRSDetailsResponse first = details("P11-1");
		assertEquals("U01", first.getRequesterID());
		assertEquals("Printer", first.getSubject());
		assertEquals("Out of toner", first.getDescription());
		assertEquals("Screen broken", details("P11-2").getDescription());
		try {
			details("P11-none");
			fail("an unknown request must fault");
		} catch (WebServiceException expected) {
		}
	}

	@Test
	public void setsCommentsOnKnownRequestsOnly() throws Exception {
		assertTrue(comment("P11-1", "toner ordered"));
		assertTrue(comment("P11-2", "sent to repair"));
		assertFalse(comment("P11-none", "lost"));
		assertEquals("toner ordered", WebApp.query("SELECT COMMENTS FROM ERP_ONEWEB.SRS_COMMENT WHERE SRS_NUMBER = 'P11-1'").get(0).get("COMMENTS"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SRS_COMMENT WHERE SRS_NUMBER LIKE 'P11-%'").size());
	}
}
