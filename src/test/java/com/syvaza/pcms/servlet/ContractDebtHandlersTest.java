/*
 * Posts contract rows chosen on several application pages as row parameters of a module. It then
 * calls the helper servlets that read those rows back from the session to build list boxes, sums,
 * module counts and single values. Some later calls post no rows and work on what the session
 * kept, so the order of calls inside a test matters. Sums come back as |-separated fields, and
 * input that cannot be summed gives an empty reply.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** Contracts chosen on the debt-cutting, debt-reduction and cancel-contract pages: their list boxes and sums. */
public class ContractDebtHandlersTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.";

	/**
	 * Repeats one row parameter per value. For example, contracts("M", "K", "100", "250") gives
	 * &row.M.APPLICATION_CONTRACT.K=100&row.M.APPLICATION_CONTRACT.K=250, and no values give an
	 * empty string.
	 */
	private static String contracts(String module, String field, String... values) {
		StringBuilder s = new StringBuilder();
		for (String v : values) s.append("&row.").append(module).append(".APPLICATION_CONTRACT.").append(field).append('=').append(v);
		return s.toString();
	}

	@Test
	public void cancelContractListsTheAssetsOrTheContractsChosen() throws Exception {
		String session = "&entityID=EN_140116170813395&action=INSERT"
				+ contracts("MD1131710659", "ASSET_NO__DESC", "A-1", "A-2") + contracts("MD1131710659", "CONT_RENT_NO__DESC", "K-1", "K-2")
				+ contracts("MD1131710659", "CONT_RENT_ID", "11", "12");
		// With type=ASSET_NO the list box is named ASSET_NO and uses each asset number as both
		// value and label.
		String assets = WebApp.get(EAF + "AjaxGetAssetNoCancelContact&type=ASSET_NO" + session);
		assertEquals("<select class=\"listboxtype\" name=\"ASSET_NO\"> <option value=\"\">---Please Select---</option> "
				+ "<option value=\"A-1\">A-1</option><option value=\"A-2\">A-2</option></select>", assets);
		// No rows are posted here, so the contracts come from the session set by the previous
		// call. Each CONT_RENT_ID is paired by position with its number as label: 11 with K-1 and
		// 12 with K-2.
		String rents = WebApp.get(EAF + "AjaxGetAssetNoCancelContact&type=CONT_RENT_ID");
		assertTrue(rents, rents.endsWith("<option value=\"11\">K-1</option><option value=\"12\">K-2</option></select>"));
	}

	@Test
	public void debtReductionListsAndSumsTheContractsChosen() throws Exception {
		// doc_id is posted empty, and the chosen rows go to module MD1131221970 while moduleID
		// names MD113143944.
		String session = "&entityID=EN_140123121859250&action=INSERT&moduleID=MD113143944"
				+ contracts("MD1131221970", "CONT_RENT_NO__DESC", "K-1", "K-2") + contracts("MD1131221970", "K", "100", "250");
		String list = WebApp.get(EAF + "AjaxGetAssetNoDecreaseDebt&doc_id=" + session);
		assertTrue(list, list.endsWith("<option value=\"K-1\" >K-1</option><option value=\"K-2\" >K-2</option></select>"));
		// The reply is the count of contracts and the sum of K over the session rows: 2 rows, 100
		// + 250 = 350.0.
		assertEquals("2|350.0", WebApp.get(EAF + "AjaxSummaryDecreaseDebt"));
		// an amount that is no whole number stops the sum
		assertEquals("", WebApp.get(EAF + "AjaxSummaryDecreaseDebt" + contracts("MD1131221970", "K", "1.5")));
	}

	@Test
	public void debtLeaseSumsTheInstallmentsOfTheContractsChosen() throws Exception {
		String session = "&entityID=EN_140123144657110&action=INSERT" + contracts("MD1131449561", "ORGANIZE_ID", "1", "1")
				+ contracts("MD1131449561", "CONT_RENT_NO__DESC", "K-1", "K-2") + contracts("MD1131449561", "I", "7", "8");
		assertEquals("0.0|0.0|0.0|15", WebApp.get(EAF + "AjaxSummaryDebtLease" + session));
		assertEquals("", WebApp.get(EAF + "AjaxSummaryDebtLease&row.MD1131449561.APPLICATION_CONTRACT.I=x"));
	}

	@Test
	public void contractsAddedWhileEditingAreSummedToo() throws Exception {
		// With action=UPDATE the same rows give the same sums as on insert.
		assertEquals("0.0|0.0|0.0|15", WebApp.get(EAF + "AjaxSummaryDebtLease&entityID=EN_140123144657110&action=UPDATE"
				+ contracts("MD1131449561", "ORGANIZE_ID", "1", "1") + contracts("MD1131449561", "CONT_RENT_NO__DESC", "K-1", "K-2")
				+ contracts("MD1131449561", "I", "7", "8")));
		assertEquals("2|350.0", WebApp.get(EAF + "AjaxSummaryDecreaseDebt&entityID=EN_140123121859250&action=UPDATE"
				+ contracts("MD1131221970", "K", "100", "250")));
	}

	@Test
	public void returnedAssetsOfTheContractsChosenFillTheAreaTab() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_CONTRACT WHERE APPLICATION_ID IN (7711, 7712)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID IN (7711, 7712)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RETURN_ASSET WHERE APPLICATION_ID IN (7711, 7712)");
		// Seeds two applications, each with a contract numbered KR-<id> and a returned-asset row
		// whose penalty is (id - 7710) * 250, that is 250 for 7711 and 500 for 7712.
		for (int id = 7711; id <= 7712; id++) {
			WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_CONTRACT (APPLICATION_ID, CONT_RENT_ID, ORGANIZE_ID) VALUES (?, ?, 1)", id, id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (?, ?)", id, "KR-" + id);
			WebApp.update("INSERT INTO ERP_ONEWEB.RETURN_ASSET (APPLICATION_ID, PERIOD_DATE, PENALTY_AMT) VALUES (?, '1 year', ?)", id, (id - 7710) * 250);
		}
		String session = "&entityID=EN_140116170813395&action=INSERT&moduleID=MD1131751998";
		// Choosing both contract numbers fills the area-tab module with two rows.
		assertEquals("COMPLETE", WebApp.get(EAF + "AjaxSetSessionSaveAreaTab" + session + contracts("MD1131710659", "CONT_RENT_NO__DESC", "KR-7711", "KR-7712")));
		assertEquals("2", WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=MD1131751998"));
		// Posting only KR-7711 brings the count down to one, so each call replaces the module's
		// rows rather than adding to them.
		assertEquals("COMPLETE", WebApp.get(EAF + "AjaxSetSessionSaveAreaTab" + contracts("MD1131710659", "CONT_RENT_NO__DESC", "KR-7711")));
		assertEquals("1", WebApp.get(EAF + "InsureServiceCheckModule&MD_ID=MD1131751998"));
		// the penalty in plain digits, as Oracle's driver reads it
		assertEquals("250", WebApp.get(EAF + "AssetSetCustomerFullNameServlet&moduleId=MD1131751998&table=RETURN_ASSET&field=PENALTY_AMT"));
	}

	@Test
	public void rentOfAnAssetForItsInstallments() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'P7I1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE ASSET_CODE = 'P7I1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 7721");
		// ASSET_TYPE is stored as the number 2 but is expected back as the string 2.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_TYPE) VALUES ('P7I1', 'I-1', 2)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (7721, 'P7I1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, STATUS, CONTRACTRENT_TYPE) VALUES (7721, 'KI-1', 'ACT', 'CT1')");
		// its installment due (FIN0103)
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_INSTALLMENT WHERE CONT_RENT_ID = 7721");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_INSTALLMENT (CONT_RENT_ID, INSTALLMENT_AMT, STATUS) VALUES (7721, 1200, 'FIN0103')");
		// MERGE adds the status row or replaces it, so a rerun does not fail on a duplicate key.
		WebApp.update("MERGE INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) KEY (STATUS_CODE) VALUES ('FIN0103', 'Due')");
		// the asset's main renter (RT002), and another asset rented to one after it
		WebApp.update("INSERT INTO ERP_ONEWEB.P_RENT_TYPE (RENT_TYPE) SELECT 'RT002' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ERP_ONEWEB.P_RENT_TYPE WHERE RENT_TYPE = 'RT002')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'V15I2'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE ASSET_CODE = 'V15I2'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 150022");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID IN (7721, 150022)");
		// Both contracts have an RT002 renter, and the reply for P7I1 must take Ann from contract
		// 7721, not Bob from contract 150022 of the other asset.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_NAME, RENT_TYPE) VALUES (7721, 'Ann', 'RT002'), (150022, 'Bob', 'RT002')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO, ASSET_TYPE) VALUES ('V15I2', 'I-2', 3)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (150022, 'V15I2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, STATUS) VALUES (150022, 'KI-V15-2', 'ACT')");
		// The reply wraps the asset's contract fields in an object under the key object.
		JSONObject rent = new JSONObject(WebApp.get(EAF + "ServiceInstallment&AssetCode=P7I1")).getJSONObject("object");
		assertEquals("KI-1", rent.getString("CONT_RENT_NO"));
		assertEquals("2", rent.getString("ASSET_TYPE"));
		assertEquals("Ann", rent.getString("CUSTOMER_NAME"));
		// a text contract type stays text; the amount due in plain digits
		assertEquals("CT1", rent.getString("CONTRACTRENT_TYPE"));
		assertEquals("1200", rent.getString("INSTALLMENT_AMT"));
		// An asset with no contract answers an empty JSON object.
		assertEquals("{}", WebApp.get(EAF + "ServiceInstallment&AssetCode=P7I9"));
	}
}
