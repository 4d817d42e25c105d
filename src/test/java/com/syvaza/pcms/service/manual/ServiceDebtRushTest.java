/*
 * Tests the debt-rush and installment save handlers and the debt-rush work-queue search. A save
 * posted with a blank or absent code stores a ten-digit code. A save naming an unknown column
 * answers HTTP 500 and leaves no row. For the queue tests, debtRush builds a request together with
 * its contract, receivables, asset and tasks, and queue() runs the search with a menu string
 * passed as session.permChkStr1. queue() then reduces the reply to a short text of the rows with
 * IDs 97200 to 97209. The menu decides which statuses and which task officer are shown; other
 * menus fall back to the module's own SQL_WORKQUEUE.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/**
 * Debt-rush and installment service requests (ManualServiceDebtRush, ManualServiceInstallment): each new request saved gets a code;
 * the debt-rush work queue of each menu.
 */
public class ServiceDebtRushTest {

	@Test
	public void aDebtRushRequestIsSavedWithANewCode() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (95901, 95902)");

		// The debt-rush save posts no code and the installment save posts an empty one; both must
		// end with a ten-digit code.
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
		// The later save is expected to get the numerically larger code, e.g. 0000000101 after
		// 0000000100.
		assertTrue(second, second.matches("\\d{10}") && Long.parseLong(second) > Long.parseLong(first));
		assertEquals("DEBT", rows.get(0).get("REQUEST_TYPE"));
	}

	@Test
	public void aWrongColumnRollsTheSaveBack() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95903");

		// WebApp.post reports a failed response by throwing an AssertionError whose message starts
		// with the HTTP status; fail() also throws AssertionError, but its message does not start
		// with "HTTP 500", so the assertion in the catch still fails the test.
		try {
			WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceDebtRush",
					"SERVICE_REQUEST.SERVICE_REQ_ID", "95903", "SERVICE_REQUEST.NO_SUCH_COLUMN", "x");
			fail("saved a column the table lacks");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500"));
		}
		// The failed save leaves no row behind.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 95903").size());
	}

	/** A debt-rush request: its contract with two outstanding items on one asset, and the given tasks (module, assigned officer). */
	private static void debtRush(int id, String status, String... tasks) throws Exception {
		ServiceRequestStatusTest.request(id, "P5-DR" + id);
		// Each entry ends with its key column, and " = ?" completes the DELETE, so every table is
		// cleared of this id's rows before the inserts.
		for (String table : new String[] { "SERVICE_CONTRACT_RENT WHERE SERVICE_REQ_ID", "RECEIVABLE WHERE UNIQUE_ID",
				"RECEIVE_ITEM WHERE RECEIVABLE_ID", "CONTRACT_RENT_FORM WHERE CONT_RENT_ID", "CONTRACT_RENT_ASSET WHERE CONT_RENT_ID",
				"TASK_ASSIGNMENT WHERE UNIQUE_ID" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " = ?", id);
		// request() creates the row; only its status is changed here.
		WebApp.update("UPDATE ERP_ONEWEB.SERVICE_REQUEST SET STATUS = ? WHERE SERVICE_REQ_ID = ?", status, id);
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_CONTRACT_RENT (SERVICE_REQ_ID, CONT_RENT_ID) VALUES (?, ?)", id, id);
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVABLE (RECEIVABLE_ID, UNIQUE_ID) VALUES (?, ?)", id, id);
		// Receive item IDs are id*10+1..3, e.g. 972011, 972012 and 972013 for 97201; 100+250 gives
		// the 350 unpaid across 2 non-zero items that the queue expects, and the 0 item is not
		// counted.
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_ITEM (RECEIVE_ITEM_ID, RECEIVABLE_ID, OUTSTANDING_AMT) VALUES (?, ?, 100), (?, ?, 250), (?, ?, 0)",
				id * 10 + 1, id, id * 10 + 2, id, id * 10 + 3, id);
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (?, ?)", id, "R-" + id);
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (?, 'P5DRA')", id);
		// tasks are read in (module, officer) pairs, so ASSIGN_ID takes 0, 2, 4 and so on; an odd
		// count runs past the end of the array.
		for (int i = 0; i < tasks.length; i += 2)
			WebApp.update("INSERT INTO ERP_ONEWEB.TASK_ASSIGNMENT (ASSIGN_ID, UNIQUE_ID, MODULE, ASSIGN_BY) VALUES (?, ?, ?, ?)", i, id, tasks[i], tasks[i + 1]);
	}

	/** The work queue's rows of the two requests as the menu shows them: id, unpaid amount and count, the task's officer. */
	private static String queue(String menu) throws Exception {
		// The menu string goes in as session.permChkStr1; DATA holds the result rows.
		JSONArray rows = new JSONObject(WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.service.manual.ManualServiceDebtRush"
				+ "&entityID=EN_P5DEBT&moduleID=MD_P5DEBT&session.permChkStr1=" + menu)).getJSONArray("DATA");
		List<String> found = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// Integer division keeps only 97200 to 97209, e.g. 97203/10 = 9720, so rows left by
			// other tests are ignored.
			if (row.getInt("SERVICE_REQ_ID") / 10 != 9720) continue;
			// optString gives "" when there is no officer, which leaves a trailing space such as
			// "97202 0/0 ".
			found.add(row.getInt("SERVICE_REQ_ID") + " " + row.getInt("UNPAID_AMOUNT") + "/" + row.getInt("NUMBER_UNPAID") + " "
					+ row.optString("OFFICER_FULLNAME"));
		}
		// List.toString joins the rows with ", " inside brackets.
		return found.toString();
	}

	@Test
	public void eachMenuListsItsStatusesAndTasksWithTheUnpaidSums() throws Exception {
		// Reference rows are recreated each run so the names shown in the queue are fixed.
		for (String sql : new String[] { "DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'P5DRA'",
				"INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('P5DRA', 'NO-DR')",
				"DELETE FROM ERP_ONEWEB.P_OBJECTIVE_TYPE WHERE OBJECTIVE_TYPE = 'OJT1'",
				"INSERT INTO ERP_ONEWEB.P_OBJECTIVE_TYPE (OBJECTIVE_TYPE, OBJECTIVE_NAME) VALUES ('OJT1', 'debt')",
				"DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE IN ('TSS0801', 'TSS0821')",
				"INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('TSS0801', 'rush'), ('TSS0821', 'lawyer')",
				"DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE USER_NAME IN ('p5rush1', 'p5rush2', 'p5lw')",
				"INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (USER_NAME, OFFICER_FULLNAME) VALUES ('p5rush1', 'Rush One'), ('p5rush2', 'Rush Two'), ('p5lw', 'Law')" })
			WebApp.update(sql);
		// 97201 at TSS0801 has two DEBT_RUSH tasks and one DEBT_RUSH_LW task; 97202 at TSS0821 has
		// only a DEBT_RUSH_LW task.
		debtRush(97201, "TSS0801", "DEBT_RUSH", "p5rush1", "DEBT_RUSH", "p5rush2", "DEBT_RUSH_LW", "p5lw");
		debtRush(97202, "TSS0821", "DEBT_RUSH_LW", "p5lw");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD_P5DEBT'");
		// The module's own work-queue query returns 97202 with zero sums; only MENU_OTHER below
		// shows it.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, SQL_WORKQUEUE) VALUES ('MD_P5DEBT', ?)",
				"SELECT SERVICE_REQ_ID, 0 UNPAID_AMOUNT, 0 NUMBER_UNPAID FROM SERVICE_REQUEST WHERE SERVICE_REQ_ID = 97202");

		// This menu lists the TSS0801 request with the officer of the later DEBT_RUSH task
		// (p5rush2, ASSIGN_ID 2) and not the DEBT_RUSH_LW officer.
		assertEquals("[97201 350/2 Rush Two]", queue("MENU_PCMS02_03"));
		// This menu lists the TSS0821 request with its DEBT_RUSH_LW officer and the same 350/2
		// sums.
		assertEquals("[97202 350/2 Law]", queue("MENU_PCMS03_04"));
		// Any other menu takes the module's query, which gives 0/0 and no officer.
		assertEquals("[97202 0/0 ]", queue("MENU_OTHER"));
	}

	@Test
	public void aContractOfTwoAssetsCountsEachUnpaidItemOnce() throws Exception {
		for (String sql : new String[] { "DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P5DRA', 'P5DRB')",
				"INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('P5DRA', 'NO-DR'), ('P5DRB', 'NO-DR2')",
				"DELETE FROM ERP_ONEWEB.P_OBJECTIVE_TYPE WHERE OBJECTIVE_TYPE = 'OJT1'",
				"INSERT INTO ERP_ONEWEB.P_OBJECTIVE_TYPE (OBJECTIVE_TYPE, OBJECTIVE_NAME) VALUES ('OJT1', 'debt')",
				"DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE = 'TSS0801'",
				"INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('TSS0801', 'rush')",
				"DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'MD_P5DEBT'",
				"INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID) VALUES ('MD_P5DEBT')" })
			WebApp.update(sql);
		debtRush(97203, "TSS0801");
		// A second asset on the same contract; the request is expected to appear once per asset,
		// each time with 350/2 and not a doubled sum.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (97203, 'P5DRB')");
		try {
			String queue = queue("MENU_PCMS02_03");
			assertTrue(queue, queue.contains("97203 350/2 , 97203 350/2 "));
		} finally {
			// Removed so that 97203, which is also at TSS0801, does not show up in the exact
			// MENU_PCMS02_03 result of the other queue test.
			WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 97203");
		}
	}

	@Test
	public void theAjaxAnswersTheModeTheModuleFormOpenedIn() throws Exception {
		// Opens the module form in search mode first; the ajax below answers with that mode.
		queue("MENU_PCMS02_03");
		String ajax = "/eaf?className=com.syvaza.pcms.service.manual.ManualServiceDebtRushAjax&moduleID=MD_P5DEBT&action=";
		assertEquals("{\"RESULT\":\"SEARCH\"}", WebApp.get(ajax + "GET_MANY_MODULE_PROCESSMODE"));
		// An unknown action gives an empty JSON object.
		assertEquals("{}", WebApp.get(ajax + "OTHER"));
	}
}
