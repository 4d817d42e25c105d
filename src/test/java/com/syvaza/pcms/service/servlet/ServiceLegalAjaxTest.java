/*
 * Calls ServiceLegalAjax's initServiceDocument for a module whose key definition the test
 * controls, and checks the four-field reply separated by __|__.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** A legal request's new document (ServiceLegalAjax initServiceDocument): its id and number from the document module's key. */
public class ServiceLegalAjaxTest {
	private static final String URL = "/eaf?className=com.syvaza.pcms.service.servlet.ServiceLegalAjax&entityID=EN_P5LEGAL&moduleID=MD1131028881&action=";

	@Test
	public void aNewDocumentTakesItsIdAndNumberFromTheKeyOrNoneWithoutOne() throws Exception {
		for (String sql : new String[] { "DELETE FROM EAF_MASTER.M_GENERATE_KEY WHERE MODULE_ID = 'MD1131028881'",
				"DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD1131028881'",
				"INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('MD1131028881', 'SERVICE_DOCUMENT')" })
			WebApp.update(sql);

		// With no M_GENERATE_KEY row all four fields are empty, leaving three separators with
		// nothing between them.
		assertEquals("__|____|____|__", WebApp.get(URL + "initServiceDocument"));
		WebApp.update("INSERT INTO EAF_MASTER.M_GENERATE_KEY (FIELD_ID, MODULE_ID, SEQ_NAME, PREFIX) VALUES ('SERVICE_DOC_ID', 'MD1131028881', 'DOCUMENT_ID_SEQ', 'DOC')");
		String reply = WebApp.get(URL + "initServiceDocument");
		// The id is the text before the first separator; it must be DOC followed by digits, from
		// the prefix seeded just above.
		String id = reply.substring(0, reply.indexOf("__|__"));
		assertTrue(reply, id.matches("DOC\\d+"));
		// The id fills the first two fields and the last two stay empty; an action other than
		// initServiceDocument answers nothing.
		assertEquals(id + "__|__" + id + "__|____|__", reply);
		assertEquals("", WebApp.get(URL + "other"));
	}
}
