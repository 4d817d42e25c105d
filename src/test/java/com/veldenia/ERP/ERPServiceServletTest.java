/*
 * Drives two ERPServiceServlet functions through the EAF dispatcher: rounding a unit price by the
 * company setting of the page, and checking an edited row's values against the other rows of the
 * page. A server failure reaches the test as an AssertionError from WebApp.post whose message
 * names the server's exception, which the tests catch and inspect. State lives in the HTTP session
 * (AutoFillData and the page rows of a module) and in the settings and module tables, which each
 * test rewrites first.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** ERPServiceServlet (a manual, through the EAF dispatcher): the price decimal adjustment and the duplicate check. */
public class ERPServiceServletTest {

	/**
	 * Prepends the className pair to the given name/value pairs; for example, two arguments become
	 * a four-entry form.
	 */
	private static String call(String... nameValues) throws Exception {
		String[] form = new String[nameValues.length + 2];
		form[0] = "className";
		form[1] = "com.veldenia.ERP.ERPServiceServlet";
		System.arraycopy(nameValues, 0, form, 2, nameValues.length);
		return WebApp.post("/eaf", form);
	}

	@Test
	public void anEmptyPriceIsZeroAndAPriceNeedsTheOrganizationOfThePage() throws Exception {
		assertEquals("0", call("functionName", "getValueAfterAdjustDeimalPrice", "unitPrice", ""));
		// With AutoFillData cleared there is no organisation for the page, so a non-empty price is
		// expected to fail with a NullPointerException.
		WebSession.put("AutoFillData", null);
		try {
			call("functionName", "getValueAfterAdjustDeimalPrice", "unitPrice", "12.4");
			// Reached only when the call returns normally; this is not an AssertionError, so the
			// catch below lets it fail the test.
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NullPointerException"));
		}
	}

	/** The company of the page (AutoFillData, left by login) rounds (S), rounds up (U), rounds down (L) or keeps the price. */
	@Test
	public void thePriceIsAdjustedAsTheCompanyOfThePageSets() throws Exception {
		HashMap<String, String> autoFill = new HashMap<String, String>();
		autoFill.put("ORGANIZE_ID", "P9CO");
		WebSession.put("AutoFillData", autoFill);
		// Each case is setting, input and expected reply: S turns 12.5 into 13 with no decimals, U
		// turns 12.1 into 13.0, L turns 12.9 into 12.0, and N leaves 12.9 as it is.
		String[][] cases = { { "S", "12.5", "13" }, { "U", "12.1", "13.0" }, { "L", "12.9", "12.0" }, { "N", "12.9", "12.9" } };
		for (String[] c : cases) {
			WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_SETTINGS WHERE COMPANY_ID = 'P9CO'");
			WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_SETTINGS (COMPANY_ID, DECIMAL_PRICE_ADJUST) VALUES ('P9CO', ?)", c[0]);
			assertEquals(c[0], c[2], call("functionName", "getValueAfterAdjustDeimalPrice", "unitPrice", c[1]));
		}
	}

	@Test
	public void aValueWithoutItsFieldIsRefusedAndNoStoredRowMeansNoDuplicate() throws Exception {
		try {
			// The value is a list of FIELD,value pairs split by a vertical bar; P9ONLY has no
			// comma, so it is expected to fail with ArrayIndexOutOfBoundsException.
			call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUP", "value", "P9ONLY");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ArrayIndexOutOfBoundsException"));
		}
		assertEquals("", call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUP", "value", "CODE,A1|NAME,B2"));
	}

	/** Fields with validate code VC00005 or VC00007 warn of a value another row of the page has; the edited row (0) is no duplicate of itself. */
	@Test
	public void aValueOfAnotherRowInAFieldToBeUniqueIsWarnedOf() throws Exception {
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'P9MD_DUV'");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'P9MD_DUV'");
		WebApp.update("DELETE FROM M_MODULE_FIELD_VALIDATE WHERE MODULE_ID = 'P9MD_DUV'");
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('P9MD_DUV', 'DUP_ITEM')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, OBJ_TYPE, SEQ) VALUES"
				+ " ('P9MD_DUV', 'MF1', 'ITEM_CODE', 'DUP_ITEM', 'Code', 'TB', 1), ('P9MD_DUV', 'MF2', 'ITEM_NAME', 'DUP_ITEM', 'Name', 'TB', 2)");
		// Only MF1 (ITEM_CODE) carries VC00005, so ITEM_NAME is never checked for duplicates.
		WebApp.update("INSERT INTO M_MODULE_FIELD_VALIDATE (MODULE_ID, MF_ID, VALIDATE_CODE) VALUES ('P9MD_DUV', 'MF1', 'VC00001'), ('P9MD_DUV', 'MF1', 'VC00005')");
		// Posts two page rows for the module, A1/Bolt as row 0 and A2/Nut as row 1, for the
		// duplicate check to compare against.
		call("functionName", "none", "moduleID", "P9MD_DUV", "row.P9MD_DUV.DUP_ITEM.ITEM_CODE", "A1", "row.P9MD_DUV.DUP_ITEM.ITEM_NAME", "Bolt",
				"row.P9MD_DUV.DUP_ITEM.ITEM_CODE", "A2", "row.P9MD_DUV.DUP_ITEM.ITEM_NAME", "Nut");

		// The value a2 matches row 1's A2 despite the different case, and the warning names the
		// field by its SHOW_FIELD_NAME; Nut matches too, but ITEM_NAME is not checked.
		assertEquals("<span class =\"TextWarningNormal\">*Duplicate&nbsp;Code</span><br>",
				call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUV", "value", "ITEM_CODE,a2|ITEM_NAME,Nut"));
		assertEquals("", call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUV", "value", "ITEM_CODE,A1"));
	}
}
