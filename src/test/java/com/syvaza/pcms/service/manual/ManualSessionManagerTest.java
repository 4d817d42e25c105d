/*
 * Exercises ManualSessionManager's SET_SESSION, GET_SESSION and REMOVE_SESSION actions over GET
 * requests and reads the stored text back from the reply. A value set under one name must not
 * disturb another. A name outside the names the handler accepts is not stored. An attribute placed
 * by other means can be neither overwritten nor removed through these actions.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** The page's session values (ManualSessionManager): set, read and remove a value under a name the pages set; other session attributes
 * stay untouched. */
public class ManualSessionManagerTest {
	private static final String URL = "/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager";

	@Test
	public void setsReadsAndRemovesANamedValue() throws Exception {
		WebApp.get(URL + "&action=SET_SESSION&sessionName=SERVICE_RETURN_SESSION&sessionValue=page1");
		// The value is URL-encoded: %3D arrives as an equals sign and is read back as
		// SERVICE_REQ_ID=1.
		WebApp.get(URL + "&action=SET_SESSION&sessionName=SERVICE_KEY_SESSION&sessionValue=SERVICE_REQ_ID%3D1");

		assertEquals("page1", WebApp.get(URL + "&action=GET_SESSION&sessionName=SERVICE_RETURN_SESSION"));
		assertEquals("SERVICE_REQ_ID=1", WebApp.get(URL + "&action=GET_SESSION&sessionName=SERVICE_KEY_SESSION"));

		WebApp.get(URL + "&action=REMOVE_SESSION&sessionName=SERVICE_RETURN_SESSION");
		// A removed name reads back as the empty string, while the other name keeps its value.
		assertEquals("", WebApp.get(URL + "&action=GET_SESSION&sessionName=SERVICE_RETURN_SESSION"));
		assertEquals("SERVICE_REQ_ID=1", WebApp.get(URL + "&action=GET_SESSION&sessionName=SERVICE_KEY_SESSION"));
	}

	@Test
	public void aNameNoPageSetsIsNotSet() throws Exception {
		WebApp.get(URL + "&action=SET_SESSION&sessionName=ASSET_CHOOSE&sessionValue=981101,N-1");

		// ASSET_CHOOSE is not among the names the handler accepts, so the set is ignored and the
		// read gives the empty string.
		assertEquals("", WebApp.get(URL + "&action=GET_SESSION&sessionName=ASSET_CHOOSE"));
	}

	@Test
	public void anAttributeItDidNotSetIsNeitherReplacedNorRemoved() throws Exception {
		// The action is unknown and does nothing, but the session.userName parameter seeds the
		// session's userName as clerk, as the GET_USERNAME read below shows.
		WebApp.get(URL + "&action=UNKNOWN&session.userName=clerk");

		WebApp.get(URL + "&action=SET_SESSION&sessionName=userName&sessionValue=other");
		WebApp.get(URL + "&action=REMOVE_SESSION&sessionName=userName");
		assertEquals("{\"USERNAME\":\"clerk\"}",
				WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualAssignmentUtil&action=GET_USERNAME"));
	}
}
