/*
 * Presses list buttons of several entity action classes on checked service requests, then reads
 * back each request's status and its PROCESS_CONTROL_ACTION log. Each checkRow value carries a
 * request id and an organisation. The press helper posts one such row as user p5clerk and returns
 * the status read through ServiceRequestStatusTest. lastMoveBy reads the newest log row. Each test
 * first clears the log of its own ids, so the counts and newest entries reflect only the presses
 * made here.
 */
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
		// Clearing the log first lets the size check below count only this test's two presses on
		// 96002, B005 and then B001.
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID IN ('96001', '96002')");

		// checkRow repeats, one value per checked request, so a single press moves both requests.
		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "B005",
				"checkRow", "SERVICE_REQ_ID=96001&ORGANIZE_ID=1", "checkRow", "SERVICE_REQ_ID=96002&ORGANIZE_ID=1");
		assertEquals("TSS1001", ServiceRequestStatusTest.status(96001));
		assertEquals("TSS1001", ServiceRequestStatusTest.status(96002));

		WebApp.post("/eaf", "className", ACTION, "session.userName", "p5clerk", "ENTITY_BUTTON", "B001",
				"checkRow", "SERVICE_REQ_ID=96002&ORGANIZE_ID=1");
		assertEquals("TSS0107", ServiceRequestStatusTest.status(96002));
		// PROCESS_ACTION_ID is cast to a number so that, for example, 10 sorts after 9 rather than
		// before it as text would.
		List<Map<String, Object>> log = WebApp.query("SELECT STATUS_CODE, MODULE, CREATE_BY FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION"
				+ " WHERE UNIQUE_ID = '96002' ORDER BY CAST(PROCESS_ACTION_ID AS INT)");
		assertEquals(2, log.size());
		assertEquals("TSS0107", log.get(1).get("STATUS_CODE"));
		// The first entry is the B005 press, logged under the entity id. The second carries the
		// user sent in session.userName.
		assertEquals("EN_131030134724000M", log.get(0).get("MODULE"));
		assertEquals("p5clerk", log.get(1).get("CREATE_BY"));
	}

	@Test
	public void aButtonWithNoMoveFromTheStatusKeepsIt() throws Exception {
		ServiceRequestStatusTest.request(96003, "P5-E3");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '96003'");

		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "B008", "checkRow", "SERVICE_REQ_ID=96003&ORGANIZE_ID=1");
		assertEquals("NO_STATUS", ServiceRequestStatusTest.status(96003));
		// An empty button with a row that names no request id is expected to leave the status as
		// it is.
		WebApp.post("/eaf", "className", ACTION, "ENTITY_BUTTON", "", "checkRow", "ORGANIZE_ID=1");
		assertEquals("NO_STATUS", ServiceRequestStatusTest.status(96003));
	}

	/** Presses, as user p5clerk, the button of the entity's action class on the checked request; the request's status after it. */
	private static String press(String action, String button, int id) throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.pcms.service.servlet." + action, "session.userName", "p5clerk", "ENTITY_BUTTON", button,
				"checkRow", "SERVICE_REQ_ID=" + id + "&ORGANIZE_ID=1");
		return ServiceRequestStatusTest.status(id);
	}

	/** Who the request's last logged move was made by. */
	private static Object lastMoveBy(int id) throws Exception {
		// Rows are sorted newest first, so get(0) is the last move. With no logged move, get(0) on
		// the empty list throws.
		return WebApp.query("SELECT CREATE_BY FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?"
				+ " ORDER BY CAST(PROCESS_ACTION_ID AS INT) DESC", String.valueOf(id)).get(0).get("CREATE_BY");
	}

	@Test
	public void theWorkPlanAndRequestEntitiesMoveByTheirOwnLog() throws Exception {
		// Each id gets a fresh request and an empty log. The id is passed as a string because
		// UNIQUE_ID is compared as text elsewhere in this class.
		for (int id = 96004; id <= 96006; id++) {
			ServiceRequestStatusTest.request(id, "P5-E" + id);
			WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?", String.valueOf(id));
		}

		assertEquals("TSS0601", press("Action_EN_131105110056843M", "B002", 96004));
		// Each press starts from the status the previous press left: B002 gives TSS0601, and B001
		// then moves it on to TSS0602.
		assertEquals("TSS0602", press("Action_EN_131105110056843M", "B001", 96004));
		assertEquals("p5clerk", lastMoveBy(96004));
		assertEquals("TSS0601", press("ActionEN_131105110056843M", "B003", 96004));
		assertEquals("p5clerk", lastMoveBy(96004));
		// This entity class has its own moves: from a fresh request, B001 gives TSS0103 and B011
		// then gives TSS0104.
		assertEquals("TSS0103", press("Action_EN_140110170616332", "B001", 96005));
		assertEquals("TSS0104", press("Action_EN_140110170616332", "B011", 96005));
		assertEquals("p5clerk", lastMoveBy(96005));
		// these two press the sent button too: from no move yet, or from new (TSS0101) for the second
		assertEquals("TSS0601", press("ActionEN_131105110056843M", "B002", 96006));
		assertEquals("TSS0102", press("ActionEN_140110170616332", "B002", 96006));
		assertEquals("p5clerk", lastMoveBy(96006));
	}

	@Test
	public void theSameAsBeforeButtonKeepsTheWorkPlansStatus() throws Exception {
		ServiceRequestStatusTest.request(150001, "V15-E1");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '150001'");
		// These three presses bring the work plan to the status that B008 is then expected to
		// keep.
		for (String button : new String[] { "B002", "B001", "B009" })
			press("Action_EN_131105110056843M", button, 150001);

		assertEquals("TSS0603", press("Action_EN_131105110056843M", "B008", 150001));
		// B008 still logs a move, and its code equals the status that was kept.
		assertEquals("TSS0603", WebApp.query("SELECT STATUS_CODE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '150001'"
				+ " ORDER BY CAST(PROCESS_ACTION_ID AS INT) DESC").get(0).get("STATUS_CODE"));
	}
}
