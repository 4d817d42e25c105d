/*
 * Tests the save and edit handlers Manual_MD113152626 and Manual_MD1131129555. Save posts carry
 * several rows of one table by repeating the field names. On insert a given code is replaced by a
 * ten-digit one, and each document gets a ten-digit number, while an UPDATE keeps the code it is
 * sent. The load tests build module metadata with module(), seed the linked rows out of key order,
 * and open the request with several moduleID parameters. They then read the handler that the
 * session holds under "<moduleID>_session" to see which row was placed in the edit module.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/**
 * Saving service requests with their documents (Manual_MD113152626, Manual_MD1131129555): each inserted request gets a new code,
 * each inserted document a number; an update keeps what it is given. Opening a request for edit, each reads the rows the
 * framework loaded for its modules (by module ID) and loads its edit module from them.
 */
public class ServiceRequestDocumentTest {

	@Test
	public void newRequestsAndDocumentsAreNumbered() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96401, 96402)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_DOCUMENT WHERE SERVICE_REQ_ID = 96401");

		// The repeated field names give two request rows and one document; 96401 is sent the code
		// GIVEN and 96402 an empty code.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD113152626",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96401", "SERVICE_REQUEST.SERVICE_REQ_CODE", "GIVEN",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96402", "SERVICE_REQUEST.SERVICE_REQ_CODE", "",
				"SERVICE_DOCUMENT.SERVICE_DOC_ID", "P5DOC1", "SERVICE_DOCUMENT.SERVICE_REQ_ID", "96401"));

		List<Map<String, Object>> rows = WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST"
				+ " WHERE SERVICE_REQ_ID IN (96401, 96402) ORDER BY SERVICE_REQ_ID");
		String first = (String) rows.get(0).get("SERVICE_REQ_CODE");
		// Even the given code "GIVEN" ends as ten digits, and the two requests get different
		// codes.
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

		// With action UPDATE and key SERVICE_REQ_ID, the posted code is written over OLD as is.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD113152626", "action", "UPDATE",
				"key", "SERVICE_REQ_ID", "SERVICE_REQUEST.SERVICE_REQ_ID", "96403", "SERVICE_REQUEST.SERVICE_REQ_CODE", "KEPT"));
		assertEquals("KEPT", WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96403")
				.get(0).get("SERVICE_REQ_CODE"));

		// A new request sent with an empty code gets a ten-digit one from this handler too.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.Manual_MD1131129555",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96404", "SERVICE_REQUEST.SERVICE_REQ_CODE", ""));
		String code = (String) WebApp.query("SELECT SERVICE_REQ_CODE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96404")
				.get(0).get("SERVICE_REQ_CODE");
		assertTrue(code, code.matches("\\d{10}"));
	}

	/** A module of the edit page: its table and key fields. */
	private static void module(String moduleID, String table, String... keys) throws Exception {
		// Old metadata is removed so reruns start clean; these tables are named without a schema.
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = ?", moduleID);
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = ?", moduleID);
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES (?, ?)", moduleID, table);
		for (String key : keys) {
			// Each key becomes one field with KEY_FLAG Y and SEQ 1, using the column name as both
			// MF_ID and FIELD_ID; with no keys the module has no fields.
			WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ, KEY_FLAG) VALUES (?, ?, ?, ?, 'TB', 1, 'Y')",
					moduleID, key, key, table);
		}
	}

	private static Object edited(String moduleID, String column) throws Exception {
		// String.valueOf turns a missing column into "null", so an assertion compares texts
		// instead of throwing.
		return String.valueOf(((MasterFormHandler) WebSession.get(moduleID + "_session")).getStoreHashMap().get(column));
	}

	@Test
	public void anOpenedRequestListsTheOutstandingItemsOfItsUnpaidRows() throws Exception {
		module("MD11335849", "SERVICE_REQUEST", "SERVICE_REQ_ID");
		module("MD11358994", "SERVICE_UNPAID", "SERVICE_UNPAID_ID", "RECEIVE_ITEM_ID");
		module("MD1131129555", "RECEIVE_ITEM");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96405");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID) VALUES (96405, 1)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_UNPAID WHERE SERVICE_REQ_ID = 96405");
		// Unpaid row 1 links receive item 96412 and row 2 links 96411.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_UNPAID VALUES (1, 96405, 96412), (2, 96405, 96411)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_ITEM WHERE RECEIVE_ITEM_ID IN (96411, 96412, 96413)");
		// 96413 has 70 outstanding but is not linked, 96412 is linked with 0, and 96411 is linked
		// with 50; only 96411 is both linked and outstanding, so it is the item expected below.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_ITEM (RECEIVE_ITEM_ID, OUTSTANDING_AMT) VALUES (96413, 70), (96412, 0), (96411, 50)");

		// The repeated moduleID parameters open all three modules, and the request and unpaid rows
		// are selected by SERVICE_REQ_ID 96405.
		WebApp.get("/eaf?mode=load&className=com.syvaza.pcms.service.manual.Manual_MD1131129555&entityID=EN_P5UNP&moduleID=MD11335849"
				+ "&moduleID=MD11358994&moduleID=MD1131129555&SERVICE_REQUEST.SERVICE_REQ_ID=96405&SERVICE_UNPAID.SERVICE_REQ_ID=96405");

		assertEquals("96411", edited("MD1131129555", "RECEIVE_ITEM_ID"));
	}

	@Test
	public void anOpenedRequestShowsTheLandOfItsAsset() throws Exception {
		module("MD113148366", "SERVICE_REQUEST", "SERVICE_REQ_ID");
		module("MD113153706", "SERVICE_MAPPING_ASSET", "ASSET_CODE");
		module("MD113152626", "PROPERTY_LAND");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96406, 96407)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID) VALUES (96406, 1)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID IN (96406, 96407)");
		// The mapping for 96407 is inserted first with another land; the expected D-1 shows that
		// the asset of the opened request 96406 is used, not the first row inserted.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (96407, 'P5LAND2'), (96406, 'P5LAND1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P5LAND1', 'P5LAND2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE) VALUES ('P5LAND1'), ('P5LAND2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_LAND WHERE ASSET_CODE IN ('P5LAND1', 'P5LAND2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_LAND (ASSET_CODE, DEED_NO) VALUES ('P5LAND2', 'D-2'), ('P5LAND1', 'D-1')");

		WebApp.get("/eaf?mode=load&className=com.syvaza.pcms.service.manual.Manual_MD113152626&entityID=EN_P5LAND&moduleID=MD113148366"
				+ "&moduleID=MD113153706&moduleID=MD113152626&SERVICE_REQUEST.SERVICE_REQ_ID=96406&SERVICE_MAPPING_ASSET.SERVICE_REQ_ID=96406");

		assertEquals("D-1", edited("MD113152626", "DEED_NO"));
	}
}
