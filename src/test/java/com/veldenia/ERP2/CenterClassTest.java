/*
 * Checks CenterClass's GenNextCode, which must return the given prefix followed by the named
 * sequence's next value in seven digits. For an unknown sequence it must return an empty reply.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

public class CenterClassTest {

	@Test
	public void nextCodesArePrefixedAndPaddedToSevenDigits() throws Exception {
		String first = WebApp.post("/CenterClass", "functionName", "GenNextCode", "code", "SO", "table", "SALE_ORDER_NO_SEQ").trim();
		String second = WebApp.post("/CenterClass", "functionName", "GenNextCode", "code", "SO", "table", "SALE_ORDER_NO_SEQ").trim();

		assertTrue(first, first.matches("SO\\d{7}"));
		// Consecutive calls must differ by exactly one, e.g. SO0000041 then SO0000042.
		assertEquals(Integer.parseInt(first.substring(2)) + 1, Integer.parseInt(second.substring(2)));
	}

	@Test
	public void anUnknownSequenceGivesNoCode() throws Exception {
		assertEquals("", WebApp.post("/CenterClass", "functionName", "GenNextCode", "code", "SO", "table", "P9_NO_SUCH_SEQ").trim());
	}
}
