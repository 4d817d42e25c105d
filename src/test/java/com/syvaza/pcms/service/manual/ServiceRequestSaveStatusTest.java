/*
 * Posts the service request form to /eaf with an ENTITY_BUTTON and an ENTITY_STATUS, then reads
 * the saved row back to check which status was stored. One test shows two buttons that each store
 * their own status, one of them also adding a process-control row. The other shows a button with
 * no move of its own keeping the posted status.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Saving a service request form with one of its buttons (Manual_EN_131030134724000M): the saved request moves to the button's status in the same transaction. */
public class ServiceRequestSaveStatusTest {
	private static final String CLASS = "com.syvaza.pcms.service.manual.Manual_EN_131030134724000M";

	@Test
	public void theButtonSetsTheStatusOfTheSavedRequest() throws Exception {
		// Both tables are cleared first, so a rerun inserts fresh rows and the single-row reads
		// below find only this run's data.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96501, 96502)");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('96501', '96502')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B004", "ENTITY_STATUS", "",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96501", "SERVICE_REQUEST.ORGANIZE_ID", "1", "SERVICE_REQUEST.UPDATE_BY", "p5clerk"));
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B007", "ENTITY_STATUS", "TSS1005",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96502", "SERVICE_REQUEST.ORGANIZE_ID", "1", "SERVICE_REQUEST.UPDATE_BY", "p5clerk"));

		// B004 was posted with an empty status and B007 with TSS1005, yet both rows hold other
		// codes, so the button decided the stored status and the posted one did not.
		assertEquals("TSS1002", ServiceRequestStatusTest.status(96501));
		assertEquals("TSS0107", ServiceRequestStatusTest.status(96502));
		assertEquals("p5clerk", WebApp.query("SELECT CREATE_BY FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '96502'")
				.get(0).get("CREATE_BY"));
	}

	@Test
	public void aButtonWithoutAMoveKeepsTheGivenStatus() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96503");

		// The form's own STATUS field is X here, but TSS1005 from ENTITY_STATUS is what gets
		// stored.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B999", "ENTITY_STATUS", "TSS1005",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96503", "SERVICE_REQUEST.STATUS", "X"));
		assertEquals("TSS1005", ServiceRequestStatusTest.status(96503));
	}
}
