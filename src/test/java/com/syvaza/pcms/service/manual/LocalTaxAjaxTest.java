package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/**
 * The local tax pages' helper (ManualServiceLocalTaxAjax) on the tax rows of a page's many-module: duplicates dropped, rows
 * counted, the amounts still to receive worked out, the totals with the rows whose estimate rises ten percent or more, and
 * the taxes added after the page opened looked up.
 */
public class LocalTaxAjaxTest {
	private static final String AJAX = "/eaf?className=com.syvaza.pcms.service.manual.ManualServiceLocalTaxAjax&action=";

	/** The helper's RESULT for the action on the module, the page's rows given as column=value lists (one value per row). */
	private static JSONObject result(String action, String module, String... columns) throws Exception {
		StringBuilder url = new StringBuilder(AJAX + action + "&moduleID=" + module);
		for (String column : columns) {
			String[] nameValues = column.split("=");
			for (String value : nameValues[1].split(",", -1))
				url.append("&row.").append(module).append('.').append(nameValues[0]).append('=').append(value);
		}
		return new JSONObject(WebApp.get(url.toString()));
	}

	@Test
	public void aRepeatedTaxIsDroppedAndTheRowsLeftToEstimateAreCounted() throws Exception {
		assertEquals("{\"MODIFIED\":true}", result("CHECK_DUP_LOCAL_TAX_ID", "MD_P5LT1",
				"SERVICE_LOCAL_TAX.LOCAL_TAX_ID=L1,L2,L1", "SERVICE_LOCAL_TAX.STATUS=,P,").get("RESULT").toString());
		assertEquals(2, result("GET_MODULE_MANY_ROWS", "MD_P5LT1").getInt("ROWS_RESULT"));
		assertEquals("{\"MODIFIED\":false}", result("CHECK_DUP_LOCAL_TAX_ID", "MD_P5LT1").get("RESULT").toString());
		JSONObject checking = result("GET_LOCAL_TAX_LIST_CHECKING_INFO", "MD_P5LT1").getJSONObject("RESULT");
		assertEquals("2 1 1", checking.getInt("TOTAL_ESTIMATE") + " " + checking.getInt("RESULT_ESTIMATE") + " " + checking.getInt("REMAIN_ESTIMATE"));
	}

	@Test
	public void whatIsLeftToReceiveIsSummedAndRisesOfTenPercentFlagged() throws Exception {
		result("CALCULATE_NEW_LOCAL_TAX", "MD_P5LT2", "SERVICE_LOCAL_TAX.LOCAL_TAX_ID=L1,L2", "SERVICE_LOCAL_TAX.ESTIMATE_AMT=110,95",
				"SERVICE_LOCAL_TAX.TAX_AMT=100,100", "SERVICE_LOCAL_TAX.PAID_AMT=80,120");
		JSONObject sums = result("GET_SUM_INFO_LOCAL_TAX_RECORD", "MD_P5LT2").getJSONObject("RESULT");
		assertEquals("205 200 30 [0]", sums.getInt("TOTAL_ESTIMATE_AMT") + " " + sums.getInt("TOTAL_SAVE_AMT") + " "
				+ sums.getInt("TOTAL_RECEIVE_AMT") + " " + sums.getJSONArray("HIGHLIGHT_ROWS"));

		// a record's estimate is the sum of its five rates' amounts, less what is waived and saved still to receive
		result("CALCULATE_LOCAL_TAX_RECORD", "MD_P5LT3", "SERVICE_LOCAL_TAX.SQW1_AMT=100", "SERVICE_LOCAL_TAX.SQW3_AMT=50",
				"SERVICE_LOCAL_TAX.SQW5_AMT=x", "SERVICE_LOCAL_TAX.ABSORB_AMT=20", "SERVICE_LOCAL_TAX.SAVING_AMT=5");
		sums = result("GET_SUM_INFO_LOCAL_TAX_RECORD", "MD_P5LT3").getJSONObject("RESULT");
		assertEquals("150 125", sums.getInt("TOTAL_ESTIMATE_AMT") + " " + sums.getInt("TOTAL_RECEIVE_AMT"));
	}

	@Test
	public void theUpdatePageTotalsItsTaxesAndCountsThosePaid() throws Exception {
		JSONObject totals = result("GET_CAL_UPDATE_LOCAL_TAX_RECORD_ROWS", "MD_P5LT4", "LOCAL_TAX.TAX_AMT=100,,30",
				"LOCAL_TAX.ESTIMATE_AMT=90,40,", "LOCAL_TAX.IS_PAID_PROPERTY_TAX=Y,N,y").getJSONObject("RESULT");
		assertEquals("130 130", totals.getInt("TOTAL_TAX_AMT") + " " + totals.getInt("TOTAL_ESTIMATE_AMT"));
		assertEquals(2, result("GET_IS_PAID_PROPERTY_TAX_ROWS", "MD_P5LT4").getInt("ROWS_RESULT"));
	}

	@Test
	public void onlyATaxAddedAfterThePageOpenedIsLookedUp() throws Exception {
		String query = "QUERY_DESCRIPTION_DATA";
		assertEquals("{\"MODIFIED\":false}", result(query, "MD_P5LT5", "SERVICE_LOCAL_TAX.LOCAL_TAX_ID=L1").get("RESULT").toString());
		assertEquals("{\"MODIFIED\":true}", result(query, "MD_P5LT5", "SERVICE_LOCAL_TAX.LOCAL_TAX_ID=L1,L2").get("RESULT").toString());
		assertEquals("{\"MODIFIED\":false}", result(query, "MD_P5LT5", "SERVICE_LOCAL_TAX.LOCAL_TAX_ID=L2,L1").get("RESULT").toString());
	}

	@Test
	public void aLandFieldLeftOutCountsAsNoneInTheLandTax() throws Exception {
		result("CALCULATE_LOCAL_TAX_SUBMIT", "MD_P5LT6", "SERVICE_LOCAL_TAX.NGAN_NUMBER=3", "SERVICE_LOCAL_TAX.COMMONWEAL_NGAN_AMT=1");
		assertEquals("0.00 2 0.00", landTax("MD_P5LT6"));
		result("CALCULATE_LOCAL_TAX_SUBMIT", "MD_P5LT7", "SERVICE_LOCAL_TAX.RAI_NUMBER=10", "SERVICE_LOCAL_TAX.NGAN_NUMBER=2",
				"SERVICE_LOCAL_TAX.SQW_NUMBER=30");
		assertEquals("10.00 2.00 30.00", landTax("MD_P5LT7"));
	}

	/** The land tax rai, ngan and square wah the helper left in the module's first row. */
	private static String landTax(String module) throws Exception {
		HashMap row = (HashMap) ((HashMap) ((HashMap) ((MasterFormHandler) WebSession.get(module + "_session")).getStoreActionList()
				.get(0)).get("INSERT")).get("SERVICE_LOCAL_TAX");
		return row.get("LAND_TAX_RAI_AMT") + " " + row.get("LAND_TAX_NGAN_AMT") + " " + row.get("LAND_TAX_SQW_AMT");
	}
}
