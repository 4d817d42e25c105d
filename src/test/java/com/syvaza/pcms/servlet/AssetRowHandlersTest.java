/*
 * Sends asset rows as repeated row.module.table.field parameters to several page servlets. It
 * checks each plain-text or JSON reply and the maps each servlet leaves in the session, each
 * stored under a key equal to the key it holds inside. The class setup inserts assets P7R1 and
 * P7R2, which several tests then name. The summing tests work through module handlers kept in the
 * session under the module id plus _session; the servlets fill their store action lists, and the
 * tests read or extend them.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** Sums, checks and copies over the asset rows a user has added to the many-row modules of an asset page. */
public class AssetRowHandlersTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@BeforeClass
	public static void data() throws Exception {
		// Deleting by the P7R prefix first lets the class run again without duplicate codes.
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P7R%'");
		// Only P7R1 gets a district and status 3, which the survey test reads back.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME, ASSET_TYPE, DISTRICT_CPB, STATUS) VALUES ('P7R1', 'R-1', 'Hall', 1, 'P7D', 3)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME, ASSET_TYPE) VALUES ('P7R2', 'R-2', 'Yard', 1)");
	}

	@Test
	public void assetCostIsTheSumOfThePriceRows() throws Exception {
		// 100.5 + 250 = 350.5. The reply is the sum as text, and the session keeps it as a Double,
		// since the check compares it with the double 350.5.
		assertEquals("350.5", WebApp.get(EAF + "AssetCostSummaryServlet&row.MD113117841.ASSET_PRICE.TOTAL_PRICE=100.5"
				+ "&row.MD113117841.ASSET_PRICE.TOTAL_PRICE=250"));
		assertEquals(350.5, ((HashMap) WebSession.get("SUM_ASSET_COST")).get("SUM_ASSET_COST"));
		// An empty price adds nothing, so the sum is 100, written as 100.0.
		assertEquals("100.0", WebApp.get(EAF + "AssetCostSummaryServlet&row.MD113117841.ASSET_PRICE.TOTAL_PRICE=100"
				+ "&row.MD113117841.ASSET_PRICE.TOTAL_PRICE="));
	}

	@Test
	public void aSecondMainSubdistrictIsRefused() throws Exception {
		// The URL ends with an empty IS_MAIN, so each call below fills in the second row. With N,
		// no row is main and the answer is Y. With Y, one row is main and the answer is N.
		String url = EAF + "CheckAssetMainTambolServlet&moduleId=P7A_TB&row.P7A_TB.ASSET_TUMBON.IS_MAIN=N&row.P7A_TB.ASSET_TUMBON.IS_MAIN=";
		assertEquals("Y", WebApp.get(url + "N"));
		assertEquals("N", WebApp.get(url + "Y"));
		// A module with no rows answers Y.
		assertEquals("Y", WebApp.get(EAF + "CheckAssetMainTambolServlet&moduleId=P7A_TB_NONE"));
	}

	@Test
	public void buildingPricesAreSummedWithTheApproversOfThatRange() throws Exception {
		// After clearing, one range remains: 1000 to 5000 for role R00001. That role is held by
		// user p7boss, whose officer name is Boss.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_RANGE_ASSET WHERE ROLE = 'R00001'");
		WebApp.update("DELETE FROM ERP_ONEWEB.USER_ROLE WHERE USER_NAME LIKE 'p7%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_ID = 7705");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_RANGE_ASSET (ROLE, START_VALUE, FINISH_VALUE) VALUES ('R00001', 1000, 5000)");
		WebApp.update("INSERT INTO ERP_ONEWEB.USER_ROLE (ROLE_ID, USER_NAME) VALUES ('R00001', 'p7boss')");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, USER_NAME, OFFICER_NAME) VALUES (7705, 'p7boss', 'Boss')");
		// The rows hold two assets and two estimates; each call below appends the second estimate.
		String rows = "&row.P7A_MAP.SERVICE_MAPPING_ASSET.ASSET_CODE=P7R1&row.P7A_MAP.SERVICE_MAPPING_ASSET.ASSET_NO=R-1"
				+ "&row.P7A_MAP.SERVICE_MAPPING_ASSET.ASSET_CODE=P7R2&row.P7A_MAP.SERVICE_MAPPING_ASSET.ASSET_NO=R-2"
				+ "&row.P7A_MAP.SERVICE_MAPPING_ASSET.GOVERNMENT_COST_ESTIMATE=1500&row.P7A_MAP.SERVICE_MAPPING_ASSET.GOVERNMENT_COST_ESTIMATE=";
		// 1500 + 2500 = 4000, which falls within 1000 to 5000. So the reply adds that range's
		// approver as user&name after a comma, and the chosen assets are kept as code,number pairs
		// joined by bars.
		assertEquals("4000.0,p7boss&Boss", WebApp.get(EAF + "AssetSumBuildingPriceServlet&moduleId=P7A_MAP" + rows + "2500"));
		assertEquals("P7R1,R-1|P7R2,R-2", ((HashMap) WebSession.get("ASSET_CHOOSE")).get("ASSET_CHOOSE"));
		// above every range: no approver
		assertEquals("9500.0", WebApp.get(EAF + "AssetSumBuildingPriceServlet&moduleId=P7A_MAP" + rows + "8000"));
	}

	@Test
	public void customerFullNameFillsTheEmptyField() throws Exception {
		// The full name is expected to go into OWNER_NAME only while that field is empty; here the
		// URL ends with the empty field.
		String url = EAF + "AssetSetCustomerFullNameServlet&moduleId=P7A_OWN&table=ASSET_OWNER&field=OWNER_NAME"
				+ "&row.P7A_OWN.ASSET_OWNER.CUSTOMER_FULLNAME=Ann%20Lee&row.P7A_OWN.ASSET_OWNER.OWNER_NAME=";
		assertEquals("Ann Lee", WebApp.get(url));
		// An OWNER_NAME that is already filled is kept as it is.
		assertEquals("Own Name", WebApp.get(url + "Own%20Name"));
		// With table OTHER, the reply is empty.
		assertEquals("", WebApp.get(EAF + "AssetSetCustomerFullNameServlet&moduleId=P7A_OWN&table=OTHER&field=OWNER_NAME"));
	}

	@Test
	public void documentAssetsAreKeptWithTheirNumbers() throws Exception {
		// The session key is the sessionName sent, and each registered asset is kept as
		// code,number.
		WebApp.get(EAF + "FindDocumentAssetServlet&moduleId=P7A_FD&table=SERVICE_DOCUMENT&sessionName=P7A_DOC_ASSETS"
				+ "&row.P7A_FD.SERVICE_DOCUMENT.ASSET_CODE=P7R1&row.P7A_FD.SERVICE_DOCUMENT.ASSET_CODE=P7R2");
		assertEquals("P7R1,R-1|P7R2,R-2", ((HashMap) WebSession.get("P7A_DOC_ASSETS")).get("P7A_DOC_ASSETS"));
		// an asset that is not registered is left out, and with none the session keeps nothing
		WebApp.get(EAF + "FindDocumentAssetServlet&moduleId=P7A_FD&table=SERVICE_DOCUMENT&sessionName=P7A_NO_ASSETS"
				+ "&row.P7A_FD.SERVICE_DOCUMENT.ASSET_CODE=P7R9");
		assertNull(WebSession.get("P7A_NO_ASSETS"));
	}

	@Test
	public void incomesAndExpensesAreSummedPerAsset() throws Exception {
		// Module MD1131825192 is opened first; a later test reads its session handler.
		WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=MD1131825192&moduleID=MD1131825192");
		// The income rows are 100 and 50 for P7R1, and the expense is 30 for P7R2. The document
		// row names P7R1.
		String reply = WebApp.get(EAF + "ManageSessionManyRowServlet&moduleID=MD1131810813"
				+ "&row.MD1131215482.SERVICE_DOCUMENT.ASSET_CODE=P7R1"
				+ "&row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE=P7R1&row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT=100"
				+ "&row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE=P7R1&row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT=50"
				+ "&row.MD113144279.SERVICE_ASSET_EXPENSE.ASSET_CODE=P7R2&row.MD113144279.SERVICE_ASSET_EXPENSE.EXPENSE_AMT=30");
		// The reply is empty, and the results go only to the session.
		assertEquals("", reply);
		// Here the sums are kept as strings: 100 + 50 gives 150.0 income, and the expense is 30.0.
		assertEquals("150.0", ((HashMap) WebSession.get("SUM_INCOME")).get("SUM_INCOME"));
		assertEquals("30.0", ((HashMap) WebSession.get("SUM_EXPENSE")).get("SUM_EXPENSE"));
		String assets = (String) ((HashMap) WebSession.get("ASSET_USE")).get("ASSET_USE");
		// The asset numbers of both assets appear joined by a bar, in an order the test does not
		// fix.
		assertTrue(assets, assets.equals("R-1|R-2") || assets.equals("R-2|R-1"));
	}

	@Test
	public void aDeletedIncomeOrExpenseRowIsNotSummed() throws Exception {
		WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=MD1131825192&moduleID=MD1131825192");
		WebApp.get(EAF + "ManageSessionManyRowServlet&moduleID=MD1131810813&row.MD1131215482.SERVICE_DOCUMENT.ASSET_CODE=P7R1"
				+ "&row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE=P7R1&row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT=100"
				+ "&row.MD113144279.SERVICE_ASSET_EXPENSE.ASSET_CODE=P7R2&row.MD113144279.SERVICE_ASSET_EXPENSE.EXPENSE_AMT=30");
		// For both the income and the expense module, a DELETE action with an empty table row is
		// added to the handler's store action list.
		for (String[] m : new String[][] { { "MD113141031", "SERVICE_ASSET_INCOME" }, { "MD113144279", "SERVICE_ASSET_EXPENSE" } }) {
			HashMap table = new HashMap();
			table.put(m[1], new HashMap());
			HashMap delete = new HashMap();
			delete.put("DELETE", table);
			((MasterFormHandler) WebSession.get(m[0] + "_session")).getStoreActionList().add(delete);
		}
		// A call with no rows recomputes the sums from the session. They stay at 100 and 30, so
		// the DELETE entries add nothing.
		WebApp.get(EAF + "ManageSessionManyRowServlet");
		assertEquals("100.0", ((HashMap) WebSession.get("SUM_INCOME")).get("SUM_INCOME"));
		assertEquals("30.0", ((HashMap) WebSession.get("SUM_EXPENSE")).get("SUM_EXPENSE"));
	}

	@Test
	public void incomesAndExpensesWithoutAnAssetAreSummedAsTheirOwnRow() throws Exception {
		WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=MD1131825192&moduleID=MD1131825192");
		WebApp.get(EAF + "ManageSessionManyRowServlet&moduleID=MD1131810813&row.MD1131215482.SERVICE_DOCUMENT.ASSET_CODE=P7R1"
				+ "&row.MD113141031.SERVICE_ASSET_INCOME.ASSET_CODE=P7R1&row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT=100"
				+ "&row.MD113144279.SERVICE_ASSET_EXPENSE.ASSET_CODE=P7R2&row.MD113144279.SERVICE_ASSET_EXPENSE.EXPENSE_AMT=30");
		// These rows have amounts but no ASSET_CODE: 40 of income and 5 of expense.
		WebApp.get(EAF + "ManageSessionManyRowServlet&row.MD113141031.SERVICE_ASSET_INCOME.INCOME_AMT=40"
				+ "&row.MD113144279.SERVICE_ASSET_EXPENSE.EXPENSE_AMT=5");
		// Each entry names the module whose handler is read, the table, the sum field and the
		// expected sum.
		for (String[] m : new String[][] { { "MD1131825192", "SERVICE_ASSET_INCOME", "SUM_INCOME_AMT", "40.0" },
				{ "MD1131810813", "SERVICE_ASSET_EXPENSE", "SUM_EXPENSE_AMT", "5.0" } }) {
			Vector rows = ((MasterFormHandler) WebSession.get(m[0] + "_session")).getStoreActionList();
			// Exactly one action is stored: an INSERT for that table that holds the sum and no
			// asset code.
			assertEquals(m[0], 1, rows.size());
			HashMap row = (HashMap) ((HashMap) ((HashMap) rows.get(0)).get("INSERT")).get(m[1]);
			assertEquals(m[3], row.get(m[2]));
			assertNull(row.get("ASSET_CODE"));
		}
	}

	@Test
	public void surveyDataOfAnAsset() throws Exception {
		// M picks the query and Paramiter gives its value. getData_asset answers with the asset
		// under object.
		JSONObject asset = new JSONObject(WebApp.get(EAF + "ServiceServey&M=getData_asset&Paramiter=P7R1")).getJSONObject("object");
		assertEquals("3", asset.getString("STATUS"));
		// An unknown asset answers {}, and an unknown M answers an empty reply.
		assertEquals("{}", WebApp.get(EAF + "ServiceServey&M=getData_asset&Paramiter=P7R9"));
		assertEquals("", WebApp.get(EAF + "ServiceServey&M=other&Paramiter=P7R1"));

		// the service requests an officer owns, with their assets
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_ID = 7707");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7751");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 7751");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_ID, OFFICER_CODE, USER_NAME) VALUES (7707, 'P7C7', 'p7user7')");
		// Request 7751 is owned by officer code P7C7 and mapped to P7R1. So getData_Officer with
		// P7C7 lists it with asset number R-1.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE, REQUEST_NAME, OWNER_BY) VALUES (7751, 'SR-51', 'Fix roof', 'P7C7')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (7751, 'P7R1')");
		JSONObject request = new JSONObject(WebApp.get(EAF + "ServiceServey&M=getData_Officer&Paramiter=P7C7")).getJSONArray("object").getJSONObject(0);
		assertEquals("Fix roof", request.getString("REQUEST_NAME"));
		assertEquals("R-1", request.getString("ASSET_NO"));
		// An officer code with no requests answers {}.
		assertEquals("{}", WebApp.get(EAF + "ServiceServey&M=getData_Officer&Paramiter=P7C9"));
	}

	@Test
	public void surveyDataShowsTheContractOfTheAssetItself() throws Exception {
		// Two assets share the same owner, and each has its own contract: CR-V15-1 and CR-V15-2.
		for (int i = 1; i <= 2; i++) {
			String asset = "V15SV" + i;
			for (String t : new String[] { "ASSET", "ASSET_OWNER", "CONTRACT_RENT_ASSET" })
				WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE ASSET_CODE = ?", asset);
			WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = ?", 150010 + i);
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE) VALUES (?)", asset);
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_OWNER (ASSET_CODE, CUSTOMER_ID) VALUES (?, 'V15O')", asset);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (?, ?)", 150010 + i, asset);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (?, ?)", 150010 + i, "CR-V15-" + i);
		}
		// V15SV1 must show its own contract number, not the number of the owner's other asset.
		assertEquals("CR-V15-1", new JSONObject(WebApp.get(EAF + "ServiceServey&M=getData_asset&Paramiter=V15SV1"))
				.getJSONObject("object").getString("CONT_RENT_NO"));
	}
}
