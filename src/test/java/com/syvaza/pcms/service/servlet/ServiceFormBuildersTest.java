/*
 * Seeds one asset with a rent contract, a renter and receivable items. It then calls the
 * form-building Process handlers with the asset code as a posted row value and compares their JSON
 * replies, which name the module ids they filled. The damage form opened afterwards in insert mode
 * shows the unpaid summary, and the test reads it after the Process call that ran in the same
 * session.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * The handlers that build a service request's forms from the assets on it (Process_MD*): the renters, contracts and unpaid
 * months of each asset's rent contracts, each form named in the reply with its process mode (a one-module form shown by
 * ServiceDamageManualClass opening a new record).
 */
public class ServiceFormBuildersTest {
	private static final String EAF = "/eaf?className=com.syvaza.pcms.service.servlet.";

	@Test
	public void theAssetsContractsFillTheFormsAndTheUnpaidMonthsAreSummed() throws Exception {
		// Each entry names a table and its key column, so one loop clears all five tables for id
		// 95961.
		for (String table : new String[] { "CONTRACT_RENT_ASSET WHERE CONT_RENT_ID", "CONTRACT_RENT_FORM WHERE CONT_RENT_ID",
				"CONTRACT_FORM_RENTER WHERE CONT_RENT_ID", "RECEIVABLE WHERE UNIQUE_ID", "RECEIVE_ITEM WHERE RECEIVABLE_ID" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " = 95961");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID = 'P5FC1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME) VALUES ('P5FC1', 'Renter One')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (95961, 'P5FB1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, EFFECTIVE_DATE) VALUES (95961, 'R-95961', DATE '2014-01-01')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID, RENT_TYPE) VALUES (95961, 'P5FC1', 'RT002')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVABLE (RECEIVABLE_ID, UNIQUE_ID) VALUES (95961, 95961)");
		// unpaid: 500.50 due in January, 300.25 and 100 in February; an item paid over is no debt
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_ITEM (RECEIVE_ITEM_ID, RECEIVABLE_ID, OUTSTANDING_AMT, DUE_DATE) VALUES"
				+ " (959611, 95961, -500.50, DATE '2014-01-05'), (959612, 95961, -300.25, DATE '2014-02-05'),"
				+ " (959613, 95961, -100, DATE '2014-02-20'), (959614, 95961, 50, DATE '2014-03-05')");

		// The reply lists the five module ids the handler filled, each with an empty value.
		assertEquals("[{\"id\":\"MD1131149960\",\"value\":\"\"},{\"id\":\"MD1131325120\",\"value\":\"\"},{\"id\":\"MD11314564\",\"value\":\"\"},"
				+ "{\"id\":\"MD113149696\",\"value\":\"\"},{\"id\":\"MD1131658492\",\"value\":\"\"}]",
				WebApp.get(EAF + "Process_MD1131717687&row.MD1131717687.SERVICE_MAPPING_ASSET.ASSET_CODE=P5FB1"));
		JSONObject unpaid = new JSONObject(WebApp.get("/eaf?mode=insert&className=com.syvaza.pcms.service.manual.ServiceDamageManualClass"
				+ "&moduleID=MD113149696")).getJSONObject("SERVICE_UNPAID");
		// The three negative items give 500.50 + 300.25 + 100 = 900.75 and fall in two months,
		// January and February; the positive 50 is left out.
		assertEquals("900.75 in 2", unpaid.getString("TOTAL_AMOUNT") + " in " + unpaid.getString("PERIOD"));

		// The same asset code posted to two other Process handlers names their own modules.
		assertEquals("[{\"id\":\"MD1131424335M\",\"value\":\"\"},{\"id\":\"MD1131513669M\",\"value\":\"\"}]",
				WebApp.get(EAF + "Process_MD113141045M&row.MD113141045M.ASSET.ASSET_CODE=P5FB1"));
		assertEquals("[{\"id\":\"MD113205425M\",\"value\":\"\"}]", WebApp.get(EAF + "Process_MD1131924732M&row.MD1131924732M.ASSET.ASSET_CODE=P5FB1"));
	}

	@Test
	public void theRentersFormMarksTheCustomerWhoRequests() throws Exception {
		// Both calls post the renter row P5FC1; only the first also sends CUSTOMER_ID as a
		// separate parameter.
		String update = EAF + "ManualUpdateMD1131149960&row.MD1131149960.SERVICE_RENTER.CUSTOMER_ID=P5FC1&ENGINE=INSERT";
		assertEquals("[{\"id\":\"MD1131149960\",\"value\":\"\"}]", WebApp.get(update + "&CUSTOMER_ID=P5FC1"));
		try {
			// WebApp.get is expected to fail here with an AssertionError whose message starts HTTP
			// 500. A normal reply reaches the IllegalStateException, which the catch does not
			// take, so the test fails.
			WebApp.get(update);
			throw new IllegalStateException("a renter list without a customer answered");
		} catch (AssertionError expected) {
			assertEquals("HTTP 500", expected.getMessage().substring(0, 8));
		}
		// Loading the renter module answers an empty JSON list, and Process_MD1131334567 answers
		// an empty body.
		assertEquals("[]", WebApp.get(EAF + "Load_MD1131149960"));
		assertEquals("", WebApp.get(EAF + "Process_MD1131334567"));
	}
}
