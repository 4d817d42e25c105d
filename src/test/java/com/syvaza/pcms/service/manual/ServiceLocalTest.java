/*
 * Tests ServiceLocalManualClass in two steps: the insert form, whose request id and code come from
 * an M_GENERATE_KEY row with a prefix and postfix, and a save whose appointment times are checked
 * before anything is written. The invalid save answers INVALID with the label of each failing
 * field, while the valid one answers SUCCESS and stores the request.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * Local service requests (ServiceLocalManualClass): a new one's form takes its id from the module's key, and a save is refused
 * while the appointment's start or finish time (module MD1132011296) is no hh:mm time or has no date.
 */
public class ServiceLocalTest {
	private static final String CLASS = "com.syvaza.pcms.service.manual.ServiceLocalManualClass";

	@Test
	public void aNewRequestTakesItsIdAndCodeFromTheModulesKey() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD113610920'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('MD113610920', 'SERVICE_REQUEST')");
		WebApp.update("DELETE FROM EAF_MASTER.M_GENERATE_KEY WHERE MODULE_ID = 'MD113610920'");
		// Prefix LC and postfix /L wrap the sequence value, giving an id such as LC42/L.
		WebApp.update("INSERT INTO EAF_MASTER.M_GENERATE_KEY (FIELD_ID, MODULE_ID, SEQ_NAME, PREFIX, POSTFIX) VALUES ('SERVICE_REQ_ID', 'MD113610920', 'SERVICE_REQ_ID_SEQ', 'LC', '/L')");

		JSONObject form = new JSONObject(WebApp.get("/eaf?mode=insert&className=" + CLASS + "&entityID=EN_131229180813328&moduleID=MD113610920"))
				.getJSONObject("SERVICE_REQUEST");
		String id = form.getString("SERVICE_REQ_ID");
		assertTrue(id, id.matches("LC\\d+/L"));
		// The code is filled with the same value as the id, and the status starts at TSS0102.
		assertEquals(id, form.getString("SERVICE_REQ_CODE"));
		assertEquals("TSS0102", form.getString("STATUS"));
	}

	@Test
	public void aWrongAppointmentTimeIsRefusedAndARightOneSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'MD1132011296'");
		// SHOW_FIELD_NAME gives the labels Start and Finish that appear in the refusal message.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, SHOW_FIELD_NAME, SEQ) VALUES"
				+ " ('MD1132011296', 'START_TIME', 'SERVICE_APPOINTMENT', 'Start', 1), ('MD1132011296', 'FINISH_TIME', 'SERVICE_APPOINTMENT', 'Finish', 2)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 97301");
		String appointment = "store.MD1132011296.SERVICE_APPOINTMENT.";

		// START_TIME 24:00 and FINISH_TIME 9.30 are both refused; no FINISH_DATE is posted, and
		// Finish is reported twice while Start is reported once.
		String refused = WebApp.post("/eaf", "className", CLASS, "entityID", "EN_131229180813328", "moduleID", "MD1132011296",
				appointment + "START_DATE", "01/02/2014", appointment + "START_TIME", "24:00",
				appointment + "FINISH_TIME", "9.30", "SERVICE_REQUEST.SERVICE_REQ_ID", "97301");
		assertEquals("INVALID [Start: worng Pattern., Finish: worng Pattern., Finish: worng Pattern.]", refused);
		// The refused save writes no request.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 97301").size());

		// 23:59 and 18:00 pass the check and the request is saved.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "entityID", "EN_131229180813328", "moduleID", "MD1132011296",
				appointment + "START_TIME", "23:59", appointment + "FINISH_DATE", "01/02/2014", appointment + "FINISH_TIME", "18:00",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "97301", "SERVICE_REQUEST.STATUS", "TSS0102"));
		assertEquals("TSS0102", ServiceRequestStatusTest.status(97301));
	}
}
