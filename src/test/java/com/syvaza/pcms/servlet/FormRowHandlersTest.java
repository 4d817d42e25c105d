/*
 * Exercises the page's form handlers over HTTP through the WebApp helper and checks three things:
 * their replies, the session forms they leave, and the rows they write. Rows are sent as repeated
 * row.module.table.field parameters, one value per row in order. Several handlers later read rows
 * that an earlier request stored. Tests that insert data first delete their own keys, so a rerun
 * starts from the same state.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.junit.Test;

import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;

import erp.test.WebApp;
import erp.test.WebSession;

/** Handlers of the rows and fields of a page's forms: copies, overlaps, search fields, addresses and menus. */
public class FormRowHandlersTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@Test
	public void chosenRowsAreCopiedWithoutTheirAsset() throws Exception {
		// Two rows by position: Desk with P7R1, then Lamp with P7R2; copyRow=1 picks the second.
		String rows = "&row.P7A_ITEM.ASSET_ITEM.ITEM_NAME=Desk&row.P7A_ITEM.ASSET_ITEM.ITEM_NAME=Lamp"
				+ "&row.P7A_ITEM.ASSET_ITEM.ASSET_CODE=P7R1&row.P7A_ITEM.ASSET_ITEM.ASSET_CODE=P7R2";
		assertEquals("", WebApp.get(EAF + "AssetItemProcessCopyRowServlet&entityID=P7A_EN&module=P7A_ITEM&copyRow=1" + rows));
		// One copy of two rows leaves three store actions, with the copy last at index 2.
		Vector kept = ((MasterFormHandler) WebSession.get("P7A_ITEM_session")).getStoreActionList();
		assertEquals(3, kept.size());
		HashMap copy = (HashMap) ((HashMap) ((HashMap) kept.get(2)).get("INSERT")).get("ASSET_ITEM");
		assertEquals("Lamp", copy.get("ITEM_NAME"));
		assertTrue(copy.toString(), !copy.containsKey("ASSET_CODE"));
		// Called again without copyRow on the same session form; the count staying at 3 shows
		// nothing was copied.
		WebApp.get(EAF + "AssetItemProcessCopyRowServlet&module=P7A_ITEM");
		assertEquals(3, ((MasterFormHandler) WebSession.get("P7A_ITEM_session")).getStoreActionList().size());
	}

	/**
	 * Stored rows are RENT 01/01–31/03/2024 and TAX 01/06–30/06/2024; a period is only compared
	 * with rows of its own COST_TYPE.
	 */
	@Test
	public void aPeriodOverlappingAStoredOneOfTheSameTypeIsAnError() throws Exception {
		// the cost rows the page keeps, their periods in date boxes
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'P7A_COST'");
		for (String date : new String[] { "FROM_DATE", "TO_DATE" })
			WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE) VALUES ('P7A_COST', ?, 'ASSET_COST', 'DB')", date);
		String row = "&row.P7A_COST.ASSET_COST.";
		// The overlap check below gets no rows of its own, so it works on the two rows this
		// request left for the module.
		WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=P7A_COST&moduleID=P7A_COST" + row + "FROM_DATE=01/01/2024" + row + "TO_DATE=31/03/2024"
				+ row + "COST_TYPE=RENT" + row + "FROM_DATE=01/06/2024" + row + "TO_DATE=30/06/2024" + row + "COST_TYPE=TAX");
		String url = "/CheckDateOverlapManyRowServlet?moduleId=P7A_COST&table=ASSET_COST&fieldFrom=FROM_DATE&fieldTo=TO_DATE&fieldType=COST_TYPE";
		// 15/03–15/04 runs into the last half of the RENT quarter.
		assertEquals("error", WebApp.get(url + "&type=RENT&dateFrom=15/03/2024&dateTo=15/04/2024"));
		// 01/05–31/07 wholly covers the June TAX period, which also counts as an overlap.
		assertEquals("error", WebApp.get(url + "&type=TAX&dateFrom=01/05/2024&dateTo=31/07/2024"));
		// Same dates as the TAX row but type RENT, so there is no clash; an empty reply means
		// accepted.
		assertEquals("", WebApp.get(url + "&type=RENT&dateFrom=01/06/2024&dateTo=30/06/2024"));
		// Ends 31/05, the day before the TAX period starts: adjacent periods do not overlap.
		assertEquals("", WebApp.get(url + "&type=TAX&dateFrom=01/04/2024&dateTo=31/05/2024"));
	}

	/**
	 * The names depend on each field's type. DOC_DATE, searched from-to, becomes FROM_DOC_DATE and
	 * TO_DOC_DATE. The POP field OWNER gains OWNER_DESC, and the TB field NAME stays as it is. A
	 * bar precedes each name.
	 */
	@Test
	public void searchFieldsOfAModuleAreNamedForTheirType() throws Exception {
		// Creates the P7A_SRCH session form whose field list is replaced below.
		WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=P7A_SRCH&moduleID=P7A_SRCH");
		Vector fields = new Vector();
		String[][] given = { { "DOC_DATE", "DB", "Y" }, { "OWNER", "POP", "N" }, { "NAME", "TB", "N" } };
		for (String[] g : given) {
			ModuleFieldM field = new ModuleFieldM();
			field.setFieldID(g[0]);
			field.setObjType(g[1]);
			field.setSearchFromTo("Y".equals(g[2]));
			fields.add(field);
		}
		((MasterFormHandler) WebSession.get("P7A_SRCH_session")).setVMasterModelMs(fields);
		assertEquals("|FROM_DOC_DATE|TO_DOC_DATE|OWNER|OWNER_DESC|NAME", WebApp.get(EAF + "AjaxGetSearchCriteriaFieldServlet&moduleID=P7A_SRCH"));
		assertEquals("", WebApp.get(EAF + "AjaxGetSearchCriteriaFieldServlet&moduleID=P7A_NO_FIELDS"));
	}

	@Test
	public void anAddressOfTheTypeAskedIsCopied() throws Exception {
		// ADDRESS_TYPE and ROAD pair by position: HOME with Main, WORK with Mill.
		String rows = "&row.P7A_ADDR.CUSTOMER_ADDRESS.ADDRESS_TYPE=HOME&row.P7A_ADDR.CUSTOMER_ADDRESS.ADDRESS_TYPE=WORK"
				+ "&row.P7A_ADDR.CUSTOMER_ADDRESS.ROAD=Main&row.P7A_ADDR.CUSTOMER_ADDRESS.ROAD=Mill";
		// The reply is a JSON array of id/value objects, nine here, with ROAD at index 3.
		JSONArray work = new JSONArray(WebApp.get(EAF + "CopyAddress&moduleName=P7A_ADDR&copy=WORK" + rows));
		assertEquals(9, work.length());
		assertEquals("ROAD", work.getJSONObject(3).getString("id"));
		assertEquals("Mill", work.getJSONObject(3).getString("value"));
		// Sent without rows, HOME still finds Main, so the rows of the previous request are
		// reused.
		assertEquals("Main", new JSONArray(WebApp.get(EAF + "CopyAddress&moduleName=P7A_ADDR&copy=HOME")).getJSONObject(3).getString("value"));
		assertEquals("[]", WebApp.get(EAF + "CopyAddress&moduleName=P7A_ADDR&copy=SHOP"));
	}

	@Test
	public void searchConditionAndMenuAreKeptInTheSession() throws Exception {
		// The %3D arrives decoded, so the session holds ASSET_TYPE=1.
		WebApp.get(EAF + "AssetModifySearchServlet&condition=ASSET_TYPE%3D1");
		assertEquals("ASSET_TYPE=1", WebSession.get("SEARCH_ADDITIONAL"));
		assertEquals("M7", WebApp.get(EAF + "AssetSplitMenuServlet&session.permChkStr1=M7"));
		// A numeric app_id with no functionName answers empty.
		assertEquals("", WebApp.get("/ApplicationServlet?app_id=7"));
		// The helper reports a failed request as an AssertionError starting with its HTTP status;
		// fail() throws one too, but without that prefix, so a missing error still fails the test.
		try {
			WebApp.get("/ApplicationServlet?app_id=x");
			fail("app_id is a number");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	/**
	 * Each of the 22 source tables gets one row for application 150005; the clone must give each
	 * paired contract table one row under the new id.
	 */
	@Test
	public void cloningAnApplicationCopiesItsPartsIntoANewContract() throws Exception {
		// each part of the application (source table) and the contract's table it is copied to
		String[][] parts = {{"APPLICATION_ACTION", "CONTRACT_RENT_ACTION"}, {"APPLICATION_APPOINTMENT", "CONTRACT_RENT_APPOINTMENT"},
				{"APPLICATION_ASSET", "CONTRACT_RENT_ASSET"}, {"APPLICATION_BUILDING", "CONTRACT_RENT_BUILDING"},
				{"APPLICATION_CHARGE", "CONTRACT_RENT_CHARGE"}, {"APPLICATION_CONDITION", "CONTRACT_RENT_CONDITION"},
				{"APPLICATION_DOCUMENT", "CONTRACT_RENT_DOCUMENT"}, {"APPLICATION_GUARANTEE", "CONTRACT_RENT_GUARANTEE"},
				{"APPLICATION_ITEM", "CONTRACT_RENT_ITEM"}, {"APPLICATION_LETTER", "CONTRACT_RENT_LETTER"},
				{"APPLICATION_NOTIFY", "CONTRACT_RENT_NOTIFY"}, {"APPLICATION_PAYMENT_INFO", "CONTRACT_RENT_PAYMENT_INFO"},
				{"APPLICATION_PENALTY", "CONTRACT_RENT_PENALTY"}, {"APPLICATION_PRICE", "CONTRACT_RENT_PRICE"},
				{"APPLICATION_REGISTER", "CONTRACT_RENT_REGISTER"}, {"APPLICATION_SERVICE", "CONTRACT_RENT_SERVICE"},
				{"APPLICATION_STATEMENT", "CONTRACT_RENT_STATEMENT"}, {"APPLICATION_SUBLEASE", "CONTRACT_RENT_SUBLEASE"},
				{"FORM_CONDITIONRENT", "CONTRACT_RENT_CONDITIONRENT"}, {"FORM_CONTRACT", "FORM_CONTRACT_RENT"},
				{"FORM_RENTER", "CONTRACT_FORM_RENTER"}, {"APPLICATION_FORM", "CONTRACT_RENT_FORM"}};
		for (String[] part : parts) {
			WebApp.update("DELETE FROM ERP_ONEWEB." + part[0] + " WHERE APPLICATION_ID = 150005");
			WebApp.update("INSERT INTO ERP_ONEWEB." + part[0] + " (APPLICATION_ID, ORGANIZE_ID) VALUES (150005, 1)");
		}
		// The number is copied, which is how the new contract, whose id the servlet picks, is
		// found below.
		WebApp.update("UPDATE ERP_ONEWEB.APPLICATION_FORM SET APPLICATION_NO = 'C15APP' WHERE APPLICATION_ID = 150005");
		// Sets the user the copies carry as CREATE_BY, checked below as v15user.
		WebApp.get(EAF + "AssetSplitMenuServlet&session.permChkStr3=v15user");

		assertEquals("", WebApp.get("/ApplicationServlet?functionName=clone&app_id=150005"));
		Object contractId = WebApp.query("SELECT APPLICATION_ID FROM ERP_ONEWEB.CONTRACT_RENT_FORM"
				+ " WHERE APPLICATION_NO = 'C15APP'").get(0).get("APPLICATION_ID");
		assertTrue(contractId.toString(), ((Number) contractId).intValue() > 0);
		for (String[] part : parts) {
			// part[1] is the message, so a failure names the contract table lacking its copy.
			assertEquals(part[1], 1, WebApp.query("SELECT 1 FROM ERP_ONEWEB." + part[1]
					+ " WHERE APPLICATION_ID = ? AND ORGANIZE_ID = 1 AND CREATE_BY = 'v15user'", contractId).size());
		}
	}

	@Test
	public void cloningAnApplicationWhosePartIsRefusedAnswersAnError() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 150006");
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_ACTION WHERE APPLICATION_ID = 150006");
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_FORM (APPLICATION_ID, ORGANIZE_ID) VALUES (150006, 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_ACTION (APPLICATION_ID, ORGANIZE_ID, ACTION_TYPE) VALUES (150006, 1, 'P41')");
		// the database refuses the copy of the application's action
		WebApp.update("ALTER TABLE ERP_ONEWEB.CONTRACT_RENT_ACTION ADD CONSTRAINT P41_REFUSED CHECK (ACTION_TYPE <> 'P41')");
		try {
			WebApp.get("/ApplicationServlet?functionName=clone&app_id=150006");
			fail("a contract copied without its action answered as done");
		} catch (AssertionError e) {
			// A refused part must turn the whole clone into a server error, not an empty reply.
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		} finally {
			// In finally, so the constraint is dropped whether or not the clone failed as
			// expected.
			WebApp.update("ALTER TABLE ERP_ONEWEB.CONTRACT_RENT_ACTION DROP CONSTRAINT P41_REFUSED");
		}
	}
}
