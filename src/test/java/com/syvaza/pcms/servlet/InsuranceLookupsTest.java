/*
 * Seeds two insurance applications, 7701 and 7702, with their asset, insurer, price and claim
 * rows. The tests then call the lookup handlers and read the JSON they answer, whose fields sit
 * under an "object" key. Unknown or empty keys answer "{}" or an empty string, while a non-numeric
 * id can fail the request outright. One lookup is checked only through what it leaves in the
 * session.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Insurance applications, claims and their assets looked up for the insurance claim and service pages. */
public class InsuranceLookupsTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	@BeforeClass
	public static void data() throws Exception {
		// Clears rows of earlier runs across the five application tables before reinserting.
		for (String t : new String[] { "APPLICATION_FORM", "APPLICATION_ASSET", "FORM_INSURE", "APPLICATION_PRICE", "CLAIM_INFO" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE APPLICATION_ID IN (7701, 7702)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P7AS%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE = 'P7ST'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('P7ST', 'Insured')");
		// The road P7AS2 gets type 5 so the type filter of the asset lookups can be checked.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME, ASSET_TYPE, GIS_CODE, ORGANIZE_ID) VALUES ('P7AS1', 'N-1', 'Shop', '1', 'G1', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_NAME, ASSET_TYPE, GIS_CODE, ORGANIZE_ID) VALUES ('P7AS2', 'N-2', 'Road', '5', 'G2', 1)");
		for (int id = 7701; id <= 7702; id++) {
			WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_FORM (APPLICATION_ID, APPLICATION_NO, POLICY_NO, POLICY_YEAR, STATUS, ORGANIZE_ID, CREATE_BY, APPLICATION_DATE)"
					+ " VALUES (?, ?, ?, '2024', 'P7ST', 1, 'p7user1', DATE '2024-03-05')", id, "APP-" + id, "POL-" + id);
			// Application 7701 holds P7AS1 and 7702 holds P7AS2, but both claims name P7AS1, so a
			// claim's asset can be told apart from its application's.
			WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_ASSET (APPLICATION_ID, ASSET_CODE) VALUES (?, ?)", id, id == 7701 ? "P7AS1" : "P7AS2");
			WebApp.update("INSERT INTO ERP_ONEWEB.FORM_INSURE (APPLICATION_ID, INSURER_CODE, SUM_INSURED) VALUES (?, 'INS1', 1000)", id);
			// Stored as the number 104; the session lookup answers it as the string "104".
			WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_PRICE (APPLICATION_ID, STAMP_AMT, GRAND_TOTAL_PRICE) VALUES (?, 4, 104)", id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CLAIM_INFO (CLAIM_NO, APPLICATION_ID, ASSET_CODE) VALUES (?, ?, 'P7AS1')", "CL-" + id, id);
		}
	}

	/**
	 * Unwraps the "object" member; getJSONObject throws on a reply like "{}" that lacks it, so the
	 * tests compare such replies as text.
	 */
	private static JSONObject object(String reply) {
		return new JSONObject(reply).getJSONObject("object");
	}

	@Test
	public void applicationByNumberAndByClaim() throws Exception {
		JSONObject app = object(WebApp.get(EAF + "InsureGetApplicationByAppNo&APP_NO=APP-7701"));
		assertEquals("POL-7701", app.getString("POLICY_NO"));
		assertEquals("N-1", app.getString("ASSET_NO_TEMP"));
		// The status code P7ST comes back as its name from M_STATUS.
		assertEquals("Insured", app.getString("APPLICATION_FORM_STATUS"));
		assertEquals("POL-7702", object(WebApp.get(EAF + "InsureGetApplicationByAppNo&APP_NO=APP-7702")).getString("POLICY_NO"));
		// An empty number answers "{}" rather than a server error.
		assertEquals("{}", WebApp.get(EAF + "InsureGetApplicationByAppNo&APP_NO="));

		JSONObject claim = object(WebApp.get(EAF + "InsureGetAssetByClaimNo&CL_NO=CL-7702"));
		assertEquals("APP-7702", claim.getString("APPLICATION_NO_TEMP"));
		// N-1 is the claim's own asset, not the one of application 7702 (N-2).
		assertEquals("N-1", claim.getString("ASSET_NO_TEMP"));
		assertEquals("{}", WebApp.get(EAF + "InsureGetAssetByClaimNo&CL_NO=CL-0"));
	}

	@Test
	public void assetOfAnApplicationOrByNumberLeavesRoadsOut() throws Exception {
		JSONObject asset = object(WebApp.get(EAF + "InsureGetAssetByAppId&AppID=7701"));
		assertEquals("P7AS1", asset.getString("ASSET_CODE"));
		assertEquals("Shop", asset.getString("ASSET_NAME"));
		// asset type 5 is left out
		assertEquals("{}", WebApp.get(EAF + "InsureGetAssetByAppId&AppID=7702"));
		// GIS_CODE comes from the ASSET row found by its ASSET_NO.
		assertEquals("G1", object(WebApp.get(EAF + "InsureGetAsset&AssetNO=N-1")).getString("GIS_CODE"));
		assertEquals("{}", WebApp.get(EAF + "InsureGetAsset&AssetNO=N-2"));
		try {
			WebApp.get(EAF + "InsureGetAssetByAppId&AppID=x");
			fail("AppID is a number");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void applicationByIdIsKeptInTheSessionAsItsParts() throws Exception {
		// The reply is not checked; the result is read from the session as InsureVectorOldValue.
		WebApp.get(EAF + "InsureGetApplicationByAppId&AppID=7702");
		Vector parts = (Vector) WebSession.get("InsureVectorOldValue");
		// Three maps, in order: application form, insurance, price.
		assertEquals(3, parts.size());
		assertEquals("POL-7702", ((HashMap) parts.get(0)).get("POLICY_NO"));
		// The DATE column comes back as yyyy-MM-dd text.
		assertEquals("2024-03-05", ((HashMap) parts.get(0)).get("APPLICATION_DATE"));
		assertEquals("INS1", ((HashMap) parts.get(1)).get("INSURER_CODE"));
		assertEquals("104", ((HashMap) parts.get(2)).get("GRAND_TOTAL_PRICE"));
		WebApp.get(EAF + "InsureGetApplicationByAppId&AppID=1");
		// An unknown id replaces the earlier result; its first part is an empty map.
		assertTrue(((HashMap) ((Vector) WebSession.get("InsureVectorOldValue")).get(0)).isEmpty());
	}

	@Test
	public void statusOfAServiceRequest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (7701, 7702)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS, CREATE_BY) VALUES (7701, 1, 'OPEN', 'p7user1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS, CREATE_BY) VALUES (7702, 1, 'DONE', 'p7user2')");
		String url = EAF + "ServiceInsureGetStatusByServiceReqId&serviceReqId=";
		assertEquals("OPEN", object(WebApp.get(url + "7701")).getString("STATUS"));
		assertEquals("p7user2", object(WebApp.get(url + "7702")).getString("CREATE_BY"));
		// A non-numeric id answers empty here, unlike the HTTP 500 of InsureGetAssetByAppId.
		assertEquals("", WebApp.get(url + "abc"));
	}

	@Test
	public void anApprovedRequestWhoseOutboundCallFailsAnswersNothing() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 7703");
		// Only the status differs from the rows above, and the reply is still empty.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, ORGANIZE_ID, STATUS, CREATE_BY) VALUES (7703, 1, 'TSS2205', 'p7user1')");
		// the outbound procedure is not in this database, so the call fails
		assertEquals("", WebApp.get(EAF + "ServiceInsureGetStatusByServiceReqId&serviceReqId=7703"));
	}

	@Test
	public void claimRowsAreCountedAndTheirDamagesSummed() throws Exception {
		// Two damage rows, 1200.5 and 300; the check answers their count.
		String rows = "&row.P7A_CLAIM.CLAIM_DAMAGE.DEMAGE_AMT=1200.5&row.P7A_CLAIM.CLAIM_DAMAGE.DEMAGE_AMT=300";
		assertEquals("2", WebApp.get(EAF + "InsureClaimCheckModule&MD_ID=P7A_CLAIM" + rows));
		// No rows are sent, so the two stored by the check are summed: 1200.5 + 300 = 1500.5,
		// shown with grouping and two decimals.
		assertEquals("1,500.50", WebApp.get(EAF + "InsureClaimSumDamageAmt&MD_ID=P7A_CLAIM"));
		// 1234567.89 + 0.01 = 1234567.90, with a comma every three digits.
		assertEquals("1,234,567.90", WebApp.get(EAF + "InsureClaimSumDamageAmt&MD_ID=P7A_CLAIM"
				+ "&row.P7A_CLAIM.CLAIM_DAMAGE.DEMAGE_AMT=1234567.89&row.P7A_CLAIM.CLAIM_DAMAGE.DEMAGE_AMT=0.01"));
		try {
			// An unparsable amount fails the request instead of counting as zero.
			WebApp.get(EAF + "InsureClaimSumDamageAmt&MD_ID=P7A_CLAIM&row.P7A_CLAIM.CLAIM_DAMAGE.DEMAGE_AMT=x");
			fail("a damage amount is a number");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}
}
