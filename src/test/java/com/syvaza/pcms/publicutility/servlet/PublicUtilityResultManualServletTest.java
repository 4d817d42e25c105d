/*
 * Posts item rows of two modules to PublicUtilityResultManualServlet and checks the count and sum
 * it returns in the first element of a JSON array.
 */
package com.syvaza.pcms.publicutility.servlet;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

public class PublicUtilityResultManualServletTest {

	@Test
	public void countsAndAddsTheBillItemsOfBothModules() throws Exception {
		JSONObject totals = new JSONArray(WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.servlet.PublicUtilityResultManualServlet",
				"row.MD1141621550.PUBLIC_UTILITY_ITEM.UNIT_AMT", "12.5",
				"row.MD1141621550.PUBLIC_UTILITY_ITEM.UNIT_AMT", "7.5",
				"row.MD1132331236.PUBLIC_UTILITY_ITEM.METER_NO", "M-1",
				"row.MD1132331236.OTHER_TABLE.UNIT_AMT", "1000")).getJSONObject(0);

		// Three PUBLIC_UTILITY_ITEM rows across both modules are counted; the OTHER_TABLE row is
		// not.
		assertEquals(3, totals.getInt("COUNT_RECORD"));
		// 12.5 + 7.5 = 20; the 1000 under OTHER_TABLE is left out.
		assertEquals(20.0, totals.getDouble("SUM_UNIT_AMT"), 0.001);
	}
}
