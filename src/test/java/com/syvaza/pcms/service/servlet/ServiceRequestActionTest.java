package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.syvaza.pcms.service.manual.ServiceRequestStatusTest;

import erp.test.WebApp;

/** The buttons of the service request list (Action_EN_131030134724000M): each checked request moves to the status the button leads to from its last one. */
public class ServiceRequestActionTest {
	private static final String ACTION = "com.syvaza.pcms.service.servlet.Action_EN_131030134724000M";

	@Test
	public void eachCheckedRequestMovesOnAndTheMoveIsLogged() throws Exception {
		ServiceRequestStatusTest.request(96001, "P5-E1");
		ServiceRequestStatusTest.request(96002, "P5-E2");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('96001', '96002')");

		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "B005",
				"checkRow", "SERVICE_REQ_ID=96001&ORGANIZE_ID=1", "checkRow", "SERVICE_REQ_ID=96002&ORGANIZE_ID=1");
		assertEquals("TSS1001", ServiceRequestStatusTest.status(96001));
		assertEquals("TSS1001", ServiceRequestStatusTest.status(96002));

		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "B001", "checkRow", "SERVICE_REQ_ID=96002&ORGANIZE_ID=1");
		assertEquals("TSS0107", ServiceRequestStatusTest.status(96002));
		List<Map<String, Object>> log = WebApp.query("SELECT STATUS_CODE, MODULE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID = '96002' ORDER BY CAST(PROCESS_ACTION_ID AS INT)");
		assertEquals(2, log.size());
		assertEquals("TSS0107", log.get(1).get("STATUS_CODE"));
		assertEquals("EN_131030134724000M", log.get(0).get("MODULE"));
	}

	@Test
	public void aButtonWithNoMoveFromTheStatusKeepsIt() throws Exception {
		ServiceRequestStatusTest.request(96003, "P5-E3");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '96003'");

		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "B008", "checkRow", "SERVICE_REQ_ID=96003&ORGANIZE_ID=1");
		assertEquals("NO_STATUS", ServiceRequestStatusTest.status(96003));
		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "", "checkRow", "ORGANIZE_ID=1");
		assertEquals("NO_STATUS", ServiceRequestStatusTest.status(96003));
	}
}
