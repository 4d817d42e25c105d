package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/**
 * Saving service requests with their documents (Manual_MD113152626, Manual_MD1131129555): each inserted request gets a new code,
 * each inserted document a number; an update keeps what it is given.
 */
public class ServiceRequestDocumentTest {

	@Test
	public void newRequestsAndDocumentsAreNumbered() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96401, 96402)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_DOCUMENT WHERE SERVICE_REQ_ID = 96401");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD113152626",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96401", "SERVICE_REQUEST.SERVICE_REQ_CODE", "GIVEN",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96402", "SERVICE_REQUEST.SERVICE_REQ_CODE", "",
				"SERVICE_DOCUMENT.SERVICE_DOC_ID", "P5DOC1", "SERVICE_DOCUMENT.SERVICE_REQ_ID", "96401"));

		List<Map<String, Object>> rows = WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST"
				+ " WHERE SERVICE_REQ_ID IN (96401, 96402) ORDER BY SERVICE_REQ_ID");
		String first = (String) rows.get(0).get("SERVICE_REQ_CODE");
		assertTrue(first, first.matches("\\d{10}"));
		assertNotEquals(first, rows.get(1).get("SERVICE_REQ_CODE"));
		String documentNo = (String) WebApp.query("SELECT DOCUMENT_NO FROM ERP_ONEWEB.SERVICE_DOCUMENT WHERE SERVICE_DOC_ID = 'P5DOC1'")
				.get(0).get("DOCUMENT_NO");
		assertTrue(documentNo, documentNo.matches("\\d{10}"));
	}

	@Test
	public void anUpdateKeepsTheGivenCodeAndTheReceiveItemEditorFillsAnEmptyOne() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96403, 96404)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE) VALUES (96403, 'OLD')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD113152626", "action", "UPDATE",
				"key", "SERVICE_REQ_ID", "SERVICE_REQUEST.SERVICE_REQ_ID", "96403", "SERVICE_REQUEST.SERVICE_REQ_CODE", "KEPT"));
		assertEquals("KEPT", WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96403")
				.get(0).get("SERVICE_REQ_CODE"));

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD1131129555",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96404", "SERVICE_REQUEST.SERVICE_REQ_CODE", ""));
		String code = (String) WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96404")
				.get(0).get("SERVICE_REQ_CODE");
		assertTrue(code, code.matches("\\d{10}"));
	}
}
