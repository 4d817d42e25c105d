/*
 * Covers the property-tax submit and record classes and the record page's Ajax helper, posting to
 * /eaf and reading PROPERTY_TAX and SERVICE_PROPERTY_TAX back. The helper keeps the module's rows
 * between calls. The record test's submit posts no tax rows and writes what the preceding sum call
 * was given, and the last test's later actions send no rows at all. The calls within a test must
 * therefore keep their order.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * Submitting property tax (ManualServicePropertyTaxSubmit) links each row with no tax yet to its asset's tax of the searched year
 * (CRI_YEAR), making a missing one; recording (ManualServicePropertyTaxRecord) writes the amounts the record page summed
 * (ManualServicePropertyTaxAjax) to each tax; that page's helper drops repeated taxes and works out what is still owed.
 */
public class PropertyTaxRecordTest {
	/**
	 * Prefix under which the submit reads the many-module's tax rows, one value per row in order.
	 */
	private static final String TAXES = "row.MD1131334496.SERVICE_PROPERTY_TAX.";

	@Test
	public void submitLinksTheSearchedYearsTaxOfRowsWithoutOne() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE ASSET_CODE IN ('P5PS1', 'P5PS2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX WHERE SERVICE_REQ_ID = 96311");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96311");
		// Only P5PS1 has a 2015 tax; P5PS2 has none and P5PS3 arrives with its own id.
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ASSET_CODE, YEAR) VALUES (96311, 'P5PS1', 2015)");
		// The submit takes the searched year from CRI_YEAR in the session.
		WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=SET_SESSION&sessionName=CRI_YEAR&sessionValue=2015");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxSubmit",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96311", "SERVICE_REQUEST.SERVICE_REQ_CODE", "",
				TAXES + "SERVICE_REQ_ID", "96311", TAXES + "ASSET_CODE", "P5PS1", TAXES + "PROPERTY_TAX_ID", "",
				TAXES + "SERVICE_REQ_ID", "96311", TAXES + "ASSET_CODE", "P5PS2", TAXES + "PROPERTY_TAX_ID", "",
				TAXES + "SERVICE_REQ_ID", "96311", TAXES + "ASSET_CODE", "P5PS3", TAXES + "PROPERTY_TAX_ID", "96399"));

		// P5PS1 is linked to its existing tax, whose STATUS stays null; P5PS2 gets a new 2015 tax
		// with STATUS FIN2005. P5PS3 already carried an id, so no searched-year tax is made for it
		// and it joins no row here.
		assertEquals("[{ASSET_CODE=P5PS1, YEAR=2015, STATUS=null}, {ASSET_CODE=P5PS2, YEAR=2015, STATUS=FIN2005}]", WebApp.query(
				"SELECT P.ASSET_CODE, P.YEAR, P.STATUS FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX S JOIN ERP_ONEWEB.PROPERTY_TAX P"
						+ " ON CAST(S.PROPERTY_TAX_ID AS INT) = P.PROPERTY_TAX_ID WHERE S.SERVICE_REQ_ID = 96311 ORDER BY P.ASSET_CODE").toString());
		assertTrue(ServiceRequestStatusTest.code(96311).matches("\\d{10}"));
	}

	@Test
	public void submitLinksARowThatAlreadyCarriesItsTax() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX WHERE SERVICE_REQ_ID = 96331");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96331");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxSubmit",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96331", "SERVICE_REQUEST.SERVICE_REQ_CODE", "",
				TAXES + "SERVICE_REQ_ID", "96331", TAXES + "ASSET_CODE", "P5PS4", TAXES + "PROPERTY_TAX_ID", "96331"));

		// The carried id is saved on the link as it came.
		assertEquals("[{PROPERTY_TAX_ID=96331}]", WebApp.query(
				"SELECT PROPERTY_TAX_ID FROM ERP_ONEWEB.SERVICE_PROPERTY_TAX WHERE SERVICE_REQ_ID = 96331").toString());
	}

	@Test
	public void recordWritesTheSummedAmountsToEachTaxAndFlagsRisesOfTenPercent() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE PROPERTY_TAX_ID IN (96321, 96322)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, ORGANIZE_ID, ABSORB_AMT) VALUES (96321, 1, 0), (96322, 1, 7)");
		String rows = "&row.MD1131536542.SERVICE_PROPERTY_TAX.";

		// Two rows per field, in order; the second ABSORB_AMT is empty and the second PAID_AMT is
		// not a number.
		JSONObject sums = new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.service.manual.ManualServicePropertyTaxAjax"
				+ "&action=GET_SUM_INFO_PROPERTY_TAX_RECORD&moduleID=MD1131536542" + rows + "PROPERTY_TAX_ID=96321" + rows + "PROPERTY_TAX_ID=96322"
				+ rows + "TAX_AMT=110" + rows + "TAX_AMT=95" + rows + "ESTIMATE_AMT=100" + rows + "ESTIMATE_AMT=100"
				+ rows + "ABSORB_AMT=5" + rows + "ABSORB_AMT=" + rows + "PAID_AMT=50" + rows + "PAID_AMT=x")).getJSONObject("RESULT");
		// Tax 110 + 95 = 205; absorbed 5 + empty = 5; paid 50 + 'x' = 50. Row 0 is flagged since
		// 110 is ten percent over its estimate of 100; row 1 at 95 is not.
		assertEquals("205 5 50 [0]", sums.getInt("TOTAL_TAX_AMT") + " " + sums.getInt("TOTAL_EXCEPT_AMT") + " " + sums.getInt("TOTAL_SAVE_AMT")
				+ " " + sums.getJSONArray("HIGHLIGHT_ROWS"));

		// Only the request is posted; the amounts come from the rows the sum call kept.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxRecord",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96321", "SERVICE_REQUEST.ORGANIZE_ID", "1"));
		// The empty absorbed amount of the second row leaves its stored 7 in place, and ORDER BY 1
		// DESC puts the 110 row first.
		assertEquals("[{TAX_AMT=110, ABSORB_AMT=5}, {TAX_AMT=95, ABSORB_AMT=7}]", WebApp.query(
				"SELECT TAX_AMT, ABSORB_AMT FROM ERP_ONEWEB.PROPERTY_TAX WHERE PROPERTY_TAX_ID IN (96321, 96322) ORDER BY 1 DESC").toString());
	}

	@Test
	public void theRecordPageDropsRepeatedTaxesAndOwesTheTaxLessThePayment() throws Exception {
		String page = "/eaf?className=com.syvaza.pcms.service.manual.ManualServicePropertyTaxAjax&moduleID=MD_P5PT&action=";
		String rows = "&row.MD_P5PT.SERVICE_PROPERTY_TAX.";

		// The third row repeats T1 and is dropped, so the reply reports a change.
		assertEquals("{\"RESULT\":{\"MODIFIED\":true}}", WebApp.get(page + "CHECK_DUP_PROPERTY_TAX_ID" + rows + "PROPERTY_TAX_ID=T1"
				+ rows + "PROPERTY_TAX_ID=T2" + rows + "PROPERTY_TAX_ID=T1" + rows + "TAX_AMT=100" + rows + "TAX_AMT=40" + rows + "TAX_AMT=1"
				+ rows + "PAID_AMT=70" + rows + "PAID_AMT=50" + rows + "PAID_AMT=1" + rows + "STATUS=" + rows + "STATUS=P" + rows + "STATUS="));
		assertEquals("{\"ROWS_RESULT\":2}", WebApp.get(page + "GET_MODULE_MANY_ROWS"));
		JSONObject checking = new JSONObject(WebApp.get(page + "GET_PROPERTY_TAX_LIST_CHECKING_INFO")).getJSONObject("RESULT");
		// Of the two rows left, one has STATUS P: two in total, one counted as a result, and one
		// remaining.
		assertEquals("2 1 1", checking.getInt("TOTAL_ESTIMATE") + " " + checking.getInt("RESULT_ESTIMATE") + " " + checking.getInt("REMAIN_ESTIMATE"));

		WebApp.get(page + "CALCULATE_NEW_PROPERTY_TAX");
		JSONObject sums = new JSONObject(WebApp.get(page + "GET_SUM_INFO_PROPERTY_TAX_RECORD")).getJSONObject("RESULT");
		// Tax 100 + 40 = 140 and paid 70 + 50 = 120. The 30 to receive is the first row's 100 less
		// 70; the second row, paid 50 against 40, adds nothing.
		assertEquals("140 120 30", sums.getInt("TOTAL_TAX_AMT") + " " + sums.getInt("TOTAL_SAVE_AMT") + " " + sums.getInt("TOTAL_RECEIVE_AMT"));
	}
}
