package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Saving debt-rush and installment service requests (ManualServiceDebtRush, ManualServiceInstallment): each new request gets a code. */
public class ServiceDebtRushTest {

	@Test
	public void aDebtRushRequestIsSavedWithANewCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (95901, 95902)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceDebtRush",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "95901", "SERVICE_REQUEST.REQUEST_TYPE", "DEBT", "SERVICE_REQUEST.ORGANIZE_ID", "1"));
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceInstallment",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "95902", "SERVICE_REQUEST.REQUEST_TYPE", "INST", "SERVICE_REQUEST.SERVICE_REQ_CODE", ""));

		List<Map<String, Object>> rows = WebApp.query("SELECT SERVICE_REQ_CODE, REQUEST_TYPE FROM ERP_ONEWEB.SERVICE_REQUEST"
				+ " WHERE SERVICE_REQ_ID IN (95901, 95902) ORDER BY SERVICE_REQ_ID");
		assertEquals(2, rows.size());
		String first = (String) rows.get(0).get("SERVICE_REQ_CODE");
		String second = (String) rows.get(1).get("SERVICE_REQ_CODE");
		assertTrue(first, first.matches("\\d{10}"));
		assertTrue(second, second.matches("\\d{10}") && Long.parseLong(second) > Long.parseLong(first));
		assertEquals("DEBT", rows.get(0).get("REQUEST_TYPE"));
	}

	@Test
	public void aWrongColumnRollsTheSaveBack() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95903");

		try {
			WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceDebtRush",
					"SERVICE_REQUEST.SERVICE_REQ_ID", "95903", "SERVICE_REQUEST.NO_SUCH_COLUMN", "x");
			fail("saved a column the table lacks");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500"));
		}
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95903").size());
	}
}
