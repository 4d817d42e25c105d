package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** ERPServiceServlet (a manual, through the EAF dispatcher): the price decimal adjustment and the duplicate check. */
public class ERPServiceServletTest {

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
		try {
			call("functionName", "getValueAfterAdjustDeimalPrice", "unitPrice", "12.4");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NullPointerException"));
		}
	}

	@Test
	public void aValueWithoutItsFieldIsRefusedAndNoStoredRowMeansNoDuplicate() throws Exception {
		try {
			call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUP", "value", "P9ONLY");
			throw new IllegalStateException("no error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ArrayIndexOutOfBoundsException"));
		}
		assertEquals("", call("functionName", "validate_duplicate_updated_data", "moduleID", "P9MD_DUP", "value", "CODE,A1|NAME,B2"));
	}
}
