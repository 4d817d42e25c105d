package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * Saving an assignment group (ManualAssignment): its new item row becomes one ASSIGN_GRP_ITEM per request kept in the session
 * (SERVICE_KEY_SESSION), each with the request's code and type and a running number; the page goes back to SERVICE_RETURN_SESSION.
 */
public class ManualAssignmentTest {
	private static final String SESSION = "/eaf?className=com.syvaza.pcms.service.manual.ManualSessionManager&action=";

	@Test
	public void eachKeptRequestGetsAnItemAndThePageGoesBack() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSIGN_GRP_ITEM WHERE ASSIGN_GRP_ID IN ('P5G1', 'P5G2')");
		for (int i = 1; i <= 2; i++) ServiceRequestStatusTest.request(97310 + i, "P5-G" + i);
		// The value decodes to
		// "SERVICE_REQ_ID=97311&ORGANIZE_ID=1|SERVICE_REQ_ID=97312|SERVICE_REQ_ID". The entries
		// are split on "|", and the last one, which has no value, yields no item.
		WebApp.get(SESSION + "SET_SESSION&sessionName=SERVICE_KEY_SESSION&sessionValue="
				+ "SERVICE_REQ_ID%3D97311%26ORGANIZE_ID%3D1%7CSERVICE_REQ_ID%3D97312%7CSERVICE_REQ_ID");
		WebApp.get(SESSION + "SET_SESSION&sessionName=SERVICE_RETURN_SESSION&sessionValue=/assignment/list");

		// The reply is SUCCESS followed by the return path kept in SERVICE_RETURN_SESSION.
		assertEquals("SUCCESS /assignment/list", save("P5G1", "ASSIGN_BY", "p5clerk"));
		assertEquals("[{ITEM=P5-G1 RT1 p5clerk}, {ITEM=P5-G2 RT1 p5clerk}]", WebApp.query("SELECT SERVICE_REQ_CODE || ' ' || REQUEST_TYPE"
				+ " || ' ' || ASSIGN_BY ITEM FROM ERP_ONEWEB.ASSIGN_GRP_ITEM WHERE ASSIGN_GRP_ID = 'P5G1' ORDER BY SERVICE_REQ_CODE").toString());
		// The sequences run 1 and 2, concatenated here as "12".
		assertEquals("[{SEQS=12}]", WebApp.query("SELECT MIN(ASSIGN_SEQ) || MAX(ASSIGN_SEQ) SEQS FROM ERP_ONEWEB.ASSIGN_GRP_ITEM"
				+ " WHERE ASSIGN_GRP_ID = 'P5G1'").toString());

		WebApp.get(SESSION + "REMOVE_SESSION&sessionName=SERVICE_RETURN_SESSION");
		// With no return path in the session the reply is just SUCCESS. The key session is still
		// set, yet no item is written for P5G2.
		assertEquals("SUCCESS", save("P5G2", "SERVICE_REQ_CODE", "P5-KEPT"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.ASSIGN_GRP_ITEM WHERE ASSIGN_GRP_ID = 'P5G2'").size());
	}

	@Test
	public void anOpenedGroupShowsItsRowAsLoaded() throws Exception {
		ServiceRequestStatusTest.request(97313, "P5-G3");
		assertEquals("P5-G3", new JSONObject(WebApp.get("/eaf?mode=load&className=com.syvaza.pcms.service.manual.ManualAssignment"
				+ "&entityID=EN_P5GRP&moduleID=MD114168205&SERVICE_REQUEST.SERVICE_REQ_ID=97313")).getJSONObject("SERVICE_REQUEST")
				.getString("SERVICE_REQ_CODE"));
	}

	/** Saves the group with one item row as the page leaves it: its group and one more field. */
	private static String save(String group, String column, String value) throws Exception {
		return WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualAssignment",
				"row.MD_P5GRP.ASSIGN_GRP_ITEM.ASSIGN_GRP_ID", group, "row.MD_P5GRP.ASSIGN_GRP_ITEM." + column, value);
	}
}
