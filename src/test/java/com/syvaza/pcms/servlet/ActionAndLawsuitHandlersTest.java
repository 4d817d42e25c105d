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

/** The action (approve, cancel, ...) a user takes on an asset page, and the actions of a legal process. */
public class ActionAndLawsuitHandlersTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@BeforeClass
	public static void module() throws Exception {
		ModuleM main = new ModuleM();
		main.setModuleID("P7A_MAIN");
		main.setUpdateBy("p7user1");
		MasterCacheUtil.hModule.put("P7A_MAIN", main);
		WebApp.get(EAF + "AssetModifySearchServlet&entityID=P7A_EN&moduleID=P7A_MAIN");
	}

	@Test
	public void anActionIsSentOnlyWhileARegisteredRowHasNoStatus() throws Exception {
		String url = EAF + "ActionStatusLogServlet&entityID=P7A_EN&action=REGIS_ASSET_APPROVE&comment=ok&orgId=1&idNo=5,6&moduleId=P7A_REG"
				+ "&store.P7A_REG.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE=SR-1&store.P7A_REG.REGISTER_ASSET_ACTION.SERVICE_REQ_CODE=SR-2"
				+ "&store.P7A_REG.REGISTER_ASSET_ACTION.STATUS=A&store.P7A_REG.REGISTER_ASSET_ACTION.STATUS=";
		assertEquals("Y", WebApp.get(url));
		HashMap detail = (HashMap) WebApp.session("ACTION_DETAIL");
		assertEquals("p7user1", detail.get("USERNAME"));
		assertEquals("SR-2", detail.get("SERVICE_REQ_CODE"));
		assertArrayEquals(new String[] { "5", "6" }, (String[]) detail.get("UNIQUE"));
		assertEquals("N", WebApp.get(url + "B"));
	}

	@Test
	public void aOneRecordActionIsKeptForTheSave() throws Exception {
		assertEquals("N", WebApp.get(EAF + "ActionStatusLogServlet&entityID=P7A_EN&moduleType=ONE&action=REGIS_ASSET_REJECT&comment=late&idNo=9"));
		assertEquals("late", ((HashMap) WebApp.session("ACTION_DETAIL")).get("COMMENT"));
		WebApp.post("/SeparateAssetServlet", "moduleType", "ONE", "action", "SERVICE_REQUEST_APPROVE", "idNo", "9");
		assertEquals("CONT04", ((HashMap) WebApp.session("ACTION_DETAIL")).get("STATUS_CONT"));
		WebApp.post("/SeparateAssetServlet", "moduleType", "ONE", "action", "SERVICE_REQUEST_CANCEL", "idNo", "9");
		assertEquals("CONT02", ((HashMap) WebApp.session("ACTION_DETAIL")).get("STATUS_CONT"));
		try {
			WebApp.get(EAF + "ActionStatusLogServlet&entityID=P7A_EN&moduleType=ONE&action=X");
			fail("idNo is needed");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void lawsuitActionsGetIdsAndAreNotDeletedWhileUsed() throws Exception {
		String url = EAF + "AjaxGetLawsuitprocessServlet&ACTION=";
		assertEquals("", WebApp.get(url + "INSERT&store.MD1132046757.LITIGATION_ACTION.ACTION_NAME=Sue"
				+ "&store.MD1132046757.LITIGATION_ACTION.ACTION_NAME=Appeal"));
		String list = WebApp.get(url + "GET_DATA");
		Matcher m = Pattern.compile("<option value='(\\d+)'>Sue</option><option value='(\\d+)'>Appeal</option></select>").matcher(list);
		assertTrue(list, m.find());
		assertEquals(Long.parseLong(m.group(1)) + 1, Long.parseLong(m.group(2)));

		String used = "&store.MD1131343696.LITIGATION_FEE.LITIGATION_ACTION_ID=0&store.MD1132114731.LITIGATION_STEP.LITIGATION_ACTION_ID=";
		assertEquals("DATA_USED", WebApp.get(url + "DELETE&deleteRow=1" + used + m.group(2)));
		assertEquals("", WebApp.get(url + "DELETE&deleteRow=0" + used + m.group(2)));
		assertEquals("", WebApp.get(url + "UNKNOWN"));
	}
}
