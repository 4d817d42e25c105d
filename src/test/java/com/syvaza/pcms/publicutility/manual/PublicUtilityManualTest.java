package com.syvaza.pcms.publicutility.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

public class PublicUtilityManualTest {

	@Test
	public void aSavedBillIsNumberedAndStartsItsWorkflow() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID IN (9731, 9732)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual",
				"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9731", "PUBLIC_UTILITY.ORGANIZE_ID", "1"));
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.publicutility.manual.PublicUtilityManual",
				"PUBLIC_UTILITY.PUBLIC_UTILITY_ID", "9732", "PUBLIC_UTILITY.ORGANIZE_ID", "1", "PUBLIC_UTILITY.PUBLIC_UTILITY_CODE", "W-9732"));

		Map<String, Object> first = WebApp.query("SELECT * FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9731").get(0);
		assertTrue(((String) first.get("PUBLIC_UTILITY_CODE")).matches("\\d{7}"));
		assertEquals("FIN1101", first.get("STATUS"));
		assertEquals("W-9732", WebApp.query("SELECT PUBLIC_UTILITY_CODE FROM ERP_ONEWEB.PUBLIC_UTILITY WHERE PUBLIC_UTILITY_ID = 9732").get(0).get("PUBLIC_UTILITY_CODE"));
	}
}
