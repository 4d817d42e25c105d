/*
 * Calls the asset action servlet, the asset separation servlet and the lawsuit action servlet. It
 * checks their replies, the ACTION_DETAIL map they leave in the session, and the rows they change.
 * A class-level setup caches module P7A_MAIN with update-by p7user1 and opens it once, and later
 * tests expect that user as the acting user. Expected server errors are checked by catching an
 * AssertionError from the request and requiring its message to start with HTTP 500.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.master.model.ModuleM;
import com.master.util.MasterCacheUtil;

import erp.test.WebApp;
import erp.test.WebSession;

/** The action (approve, cancel, ...) a user takes on an asset page, and the actions of a legal process. */
public class ActionAndLawsuitHandlersTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@BeforeClass
	public static void module() throws Exception {
		// The module goes straight into MasterCacheUtil.hModule, so the search servlet call below
		// finds it there.
		ModuleM main = new ModuleM();
		main.setModuleID("P7A_MAIN");
		main.setUpdateBy("p7user1");
		MasterCacheUtil.hModule.put("P7A_MAIN", main);
		WebApp.get(EAF + "AssetModifySearchServlet&entityID=P7A_EN&moduleID=P7A_MAIN");
	}

	@Test
	public void anActionIsSentOnlyWhileARegisteredRowHasNoStatus() throws Exception {
		// The URL carries two rows: SR-1 has status A, and SR-2 has an empty status, which is the
		// last parameter.
		String url = EAF + "ActionStatusLogServlet&entityID=P7A_EN&action=REGIS_ASSET_APPROVE&comment=ok&orgId=1&idNo=5,6&moduleId=P7A_REG"
				+ "&row.P7A_REG.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE=SR-1&row.P7A_REG.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE=SR-2"
				+ "&row.P7A_REG.REGISTER_ASSET_ACTION.STATUS=A&row.P7A_REG.REGISTER_ASSET_ACTION.STATUS=";
		// Because one row lacks a status, the answer is Y. ACTION_DETAIL then holds that row's
		// request code and the idNo list split at its commas.
		assertEquals("Y", WebApp.get(url));
		HashMap detail = (HashMap) WebSession.get("ACTION_DETAIL");
		assertEquals("p7user1", detail.get("USERNAME"));
		assertEquals("SR-2", detail.get("SERVICE_REQ_CODE"));
		assertArrayEquals(new String[] { "5", "6" }, (String[]) detail.get("UNIQUE"));
		// Appending B fills in the second status, so no row is left without one and the answer is
		// N.
		assertEquals("N", WebApp.get(url + "B"));
	}

	@Test
	public void aOneRecordActionIsKeptForTheSave() throws Exception {
		// A one-record action answers N but still keeps its comment in ACTION_DETAIL for the later
		// save.
		assertEquals("N", WebApp.get(EAF + "ActionStatusLogServlet&entityID=P7A_EN&moduleType=ONE&action=REGIS_ASSET_REJECT&comment=late&idNo=9"));
		assertEquals("late", ((HashMap) WebSession.get("ACTION_DETAIL")).get("COMMENT"));
		// Each separation post rewrites STATUS_CONT in the same session map: approve gives CONT04
		// and cancel gives CONT02.
		WebApp.post("/SeparateAssetServlet", "moduleType", "ONE", "action", "SERVICE_REQUEST_APPROVE", "idNo", "9");
		assertEquals("CONT04", ((HashMap) WebSession.get("ACTION_DETAIL")).get("STATUS_CONT"));
		WebApp.post("/SeparateAssetServlet", "moduleType", "ONE", "action", "SERVICE_REQUEST_CANCEL", "idNo", "9");
		assertEquals("CONT02", ((HashMap) WebSession.get("ACTION_DETAIL")).get("STATUS_CONT"));
		// fail throws an AssertionError too, but its message does not start with HTTP 500. So the
		// check in the catch still fails the test when no error comes back.
		try {
			WebApp.get(EAF + "ActionStatusLogServlet&entityID=P7A_EN&moduleType=ONE&action=X");
			fail("idNo is needed");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void aManyRecordActionWhoseStatusUpdateFailsAnswersAnError() throws Exception {
		// no organisation: the action log of the batch can't be written
		try {
			WebApp.get(EAF + "ActionStatusLogServlet&entityID=P7A_EN&moduleType=MANY&action=REGIS_ASSET_APPROVE&comment=ok&idNo=7791");
			fail("a failed status update answered as done");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void separatingAssetsWhoseStatusUpdateFailsAnswersAnError() throws Exception {
		// no organisation: the action log of the batch can't be written
		try {
			WebApp.post("/SeparateAssetServlet", "moduleType", "MANY", "action", "SERVICE_REQUEST_APPROVE", "comment", "fine", "idNo", "7791");
			fail("a failed status update answered as done");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void approvingSeparatedAssetsLogsTheRequestsAndSetsTheirContracts() throws Exception {
		// Clearing all five tables first lets the counts below see only this test's rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7781, 7782)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSET_SEPERATE WHERE SERVICE_REQ_ID IN (7781, 7782)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE CONT_RENT_ID IN (7781, 7782, 7783)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID IN (7781, 7782, 7783)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('7781', '7782')");
		// Each request starts at TSS0101 with one separated asset. An active contract with status
		// CONT01 shares that asset's code.
		for (int id = 7781; id <= 7782; id++) {
			WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, STATUS, ORGANIZE_ID) VALUES (?, 'TSS0101', 1)", id);
			WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSET_SEPERATE (SERVICE_REQ_ID, ASSET_CODE) VALUES (?, ?)", id, "P7SEP" + id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (?, ?)", id, "P7SEP" + id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, STATUS, IS_ACTIVE) VALUES (?, 'CONT01', 'A')", id);
		}
		// an ended contract of the same asset keeps its status
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (7783, 'P7SEP7781')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, STATUS, IS_ACTIVE) VALUES (7783, 'CONT09', 'I')");

		WebApp.post("/SeparateAssetServlet", "moduleType", "MANY", "action", "SERVICE_REQUEST_APPROVE",
				"comment", "fine", "orgId", "1", "idNo", "7781,7782");
		// Both ids in idNo are expected to move to TSS0106. Each gets a log row by p7user1, the
		// update-by of the cached module.
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7781, 7782) AND STATUS = 'TSS0106'").size());
		assertEquals("p7user1", WebApp.query("SELECT CREATE_BY FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '7782'").get(0).get("CREATE_BY"));
		// The two active contracts of the separated assets change to CONT04.
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID IN (7781, 7782) AND STATUS = 'CONT04'").size());
		assertEquals("CONT09", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 7783").get(0).get("STATUS"));
	}

	@Test
	public void lawsuitActionsGetIdsAndAreNotDeletedWhileUsed() throws Exception {
		String url = EAF + "AjaxGetLawsuitprocessServlet&ACTION=";
		// Two ACTION_NAME rows insert two actions in one call, and an empty reply means the call
		// is done.
		assertEquals("", WebApp.get(url + "INSERT&row.MD1132046757.LITIGATION_ACTION.ACTION_NAME=Sue"
				+ "&row.MD1132046757.LITIGATION_ACTION.ACTION_NAME=Appeal"));
		String list = WebApp.get(url + "GET_DATA");
		// The two options must follow in insert order just before the closing select tag. Groups 1
		// and 2 capture their ids.
		Matcher m = Pattern.compile("<option value='(\\d+)'>Sue</option><option value='(\\d+)'>Appeal</option></select>").matcher(list);
		assertTrue(list, m.find());
		// The ids are expected to be consecutive, with the second one above the first.
		assertEquals(Long.parseLong(m.group(1)) + 1, Long.parseLong(m.group(2)));

		// The fee rows name id 0, and the step rows end with the Appeal id appended below.
		String used = "&row.MD1131343696.LITIGATION_FEE.LITIGATION_ACTION_ID=0&row.MD1132114731.LITIGATION_STEP.LITIGATION_ACTION_ID=";
		// While the Appeal id appears in a step row, deleteRow=1 answers DATA_USED. deleteRow=0
		// answers empty.
		assertEquals("DATA_USED", WebApp.get(url + "DELETE&deleteRow=1" + used + m.group(2)));
		assertEquals("", WebApp.get(url + "DELETE&deleteRow=0" + used + m.group(2)));
		// An unknown ACTION answers empty.
		assertEquals("", WebApp.get(url + "UNKNOWN"));
	}
}
