/*
 * Posts the budget save services through the EAF dispatcher and checks the totals they write by
 * reading the tables back. Each test deletes and seeds its own ids, then posts repeated form
 * fields that the service pairs by position into rows. It compares the amounts with the allocated
 * summary or with single-value queries. Some services read a flag from the web session, so the
 * flag's servlet is posted before the save. An empty id makes the services fail with
 * NumberFormatException, which WebApp reports as an AssertionError carrying that name.
 */
package com.syvaza.dol.callSubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** Saving allocations, receipts, reserves, expenses, transfers and disbursements, and the budget totals each save recalculates. */
public class BudgetSubmitTest {

	private static final String PKG = "com.syvaza.dol.callSubmit.";

	/**
	 * Returns the first column of the first row; an empty result throws from get(0), and a NULL
	 * column gives null, which the assertNull checks rely on.
	 */
	private static Object value(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = WebApp.query(sql, args);
		return rows.get(0).values().iterator().next();
	}

	/**
	 * Throws a NullPointerException when the column is NULL, so NULL amounts are checked through
	 * value instead.
	 */
	private static double number(String sql, Object... args) throws Exception {
		return ((Number) value(sql, args)).doubleValue();
	}

	/**
	 * Resets one allocation; a null argument leaves that amount column NULL.
	 */
	private static void allocate(int id, Object spending, Object actual, Object hold) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ALLOCATE_BUDGET WHERE ALLOCATE_BG_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.ALLOCATE_BUDGET (ALLOCATE_BG_ID, SPENDING_AMOUNT, ACTUAL_AMOUNT, HOLD_AMOUNT) VALUES (?, ?, ?, ?)",
				id, spending, actual, hold);
	}

	/**
	 * Gives the five amounts in select order (spending, actual, hold, remain, remain actual) as
	 * whole numbers separated by spaces, with NULL shown as a dash. For example, 300 100 - 200 -
	 * is spending 300, actual 100, no hold, remain 200 and no remain actual.
	 */
	private static String allocated(int id) throws Exception {
		Map<String, Object> row = WebApp.query("SELECT SPENDING_AMOUNT, ACTUAL_AMOUNT, HOLD_AMOUNT, REMAIN_AMOUNT, REMAIN_ACTUAL_AMOUNT "
				+ "FROM ERP_ONEWEB.ALLOCATE_BUDGET WHERE ALLOCATE_BG_ID = ?", id).get(0);
		StringBuilder text = new StringBuilder();
		for (Object v : row.values()) text.append(v == null ? "-" : String.valueOf(((Number) v).intValue())).append(' ');
		return text.toString().trim();
	}

	@Test
	public void allocatingSetsTheRemainAndTheSpendingPlanTotal() throws Exception {
		// Old rows for these ids are removed so that the plan's totals count only the two posted
		// allocations.
		WebApp.update("DELETE FROM ERP_ONEWEB.ALLOCATE_BUDGET WHERE ALLOCATE_BG_ID IN (110101, 110102)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1101");
		WebApp.update("INSERT INTO ERP_ONEWEB.SPENDING_BUDGET (SPENDING_PLAN_ID, SPENDING_AMOUNT) VALUES (1101, 1000)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallAllocateService",
				"ALLOCATE_BUDGET.ALLOCATE_BG_ID", "110101", "ALLOCATE_BUDGET.ALLOCATE_BG_ID", "110102",
				"ALLOCATE_BUDGET.SPENDING_PLAN_ID", "1101", "ALLOCATE_BUDGET.SPENDING_PLAN_ID", "1101",
				"ALLOCATE_BUDGET.SPENDING_AMOUNT", "300", "ALLOCATE_BUDGET.SPENDING_AMOUNT", "200",
				"ALLOCATE_BUDGET.ACTUAL_AMOUNT", "100", "ALLOCATE_BUDGET.ACTUAL_AMOUNT", ""));

		// Remain is spending less actual, with an empty actual counted as zero: 300 - 100 = 200
		// and 200 - 0 = 200. Hold and remain actual stay NULL.
		assertEquals("300 100 - 200 -", allocated(110101));
		assertEquals("200 - - 200 -", allocated(110102));
		// The plan's ACTUAL_AMOUNT is the sum of its allocations' spending, 300 + 200 = 500, and
		// its remain is 1000 - 500 = 500.
		assertEquals(500, number("SELECT ACTUAL_AMOUNT FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1101"), 0);
		assertEquals(500, number("SELECT REMAIN_AMOUNT FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1101"), 0);
	}

	@Test
	public void anAllocationWithoutIdLeavesTheSpendingPlanAsItWas() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1109");
		WebApp.update("INSERT INTO ERP_ONEWEB.SPENDING_BUDGET (SPENDING_PLAN_ID, SPENDING_AMOUNT) VALUES (1109, 1000)");
		try {
			WebApp.post("/eaf", "className", PKG + "CallAllocateService", "ALLOCATE_BUDGET.ALLOCATE_BG_ID", "",
					"ALLOCATE_BUDGET.SPENDING_PLAN_ID", "1109", "ALLOCATE_BUDGET.SPENDING_AMOUNT", "300");
			fail("an allocation without id must fail");
		} catch (AssertionError expected) {
			// The empty id reaches a number parse on the server, and WebApp surfaces the failed
			// request as an AssertionError that carries the exception name.
			assertTrue(expected.getMessage().contains("NumberFormatException"));
		}
		// The plan's total stays NULL, so no recalculation reached it.
		assertNull(value("SELECT ACTUAL_AMOUNT FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1109"));
		// Removes any allocation rows on plan 1109 so a rerun starts without them.
		WebApp.update("DELETE FROM ERP_ONEWEB.ALLOCATE_BUDGET WHERE SPENDING_PLAN_ID = 1109");
	}

	@Test
	public void receivingSetsTheActualAmountsAndTheReceiptRemain() throws Exception {
		allocate(110201, 1000, null, 100);
		allocate(110202, 500, null, null);
		// Installment 1199 is an earlier receipt's 50 on allocation 110201; it counts toward that
		// allocation but not toward receipt 1102.
		WebApp.update("DELETE FROM ERP_ONEWEB.ALLOCATE_INSTALLMENT WHERE REC_BUDGET_ID IN (1102, 1199)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ALLOCATE_INSTALLMENT VALUES (1199, 110201, 50)");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIVE_BUDGET WHERE REC_BUDGET_ID = 1102");
		WebApp.update("INSERT INTO ERP_ONEWEB.RECEIVE_BUDGET (REC_BUDGET_ID, RECEIVE_AMOUNT) VALUES (1102, 2000)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallRecieveService",
				"ALLOCATE_INSTALLMENT.REC_BUDGET_ID", "1102", "ALLOCATE_INSTALLMENT.REC_BUDGET_ID", "1102",
				"ALLOCATE_INSTALLMENT.ALLOCATE_BG_ID", "110201", "ALLOCATE_INSTALLMENT.ALLOCATE_BG_ID", "110202",
				"ALLOCATE_INSTALLMENT.RECEIVE_AMOUNT", "800", "ALLOCATE_INSTALLMENT.RECEIVE_AMOUNT", "300"));

		// every installment of an allocation counts, this receipt's only its own
		assertEquals("1000 850 100 150 750", allocated(110201));
		// For 110201, actual is 800 + 50 = 850, remain is 1000 - 850 = 150 and remain actual is
		// 850 - 100 hold = 750. For 110202, actual is 300, remain is 500 - 300 = 200 and remain
		// actual is 300, since it has no hold.
		assertEquals("500 300 - 200 300", allocated(110202));
		// The receipt's remain is 2000 less only its own installments: 2000 - 800 - 300 = 900.
		assertEquals(900, number("SELECT REMAIN_AMOUNT FROM ERP_ONEWEB.RECEIVE_BUDGET WHERE REC_BUDGET_ID = 1102"), 0);
	}

	/**
	 * Builds reserve id with two items, each on its own allocation. Item id*100+1 reserves 400 on
	 * an allocation with actual 1000 and has a -50 reduction and a 120 estimate. Item id*100+2
	 * reserves 100 on an allocation with actual 200. The mode is set in the session before the
	 * save, and the INSERT and UPDATE tests show that the save behaves differently for each mode.
	 */
	private static void reserve(int id, String mode) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET WHERE RESERVE_BUDGET_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_BUDGET_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.REDUCE_BUDGET WHERE RESERVE_BUDGET_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE RESERVE_ITEM_ID = ?", id * 100 + 1);
		allocate(id * 100 + 1, 2000, 1000, null);
		allocate(id * 100 + 2, 2000, 200, null);
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET_ITEM (RESERVE_ITEM_ID, RESERVE_BUDGET_ID, ALLOCATE_BG_ID, RESERVE_AMOUNT) VALUES (?, ?, ?, 400)",
				id * 100 + 1, id, id * 100 + 1);
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET_ITEM (RESERVE_ITEM_ID, RESERVE_BUDGET_ID, ALLOCATE_BG_ID, RESERVE_AMOUNT) VALUES (?, ?, ?, 100)",
				id * 100 + 2, id, id * 100 + 2);
		WebApp.update("INSERT INTO ERP_ONEWEB.REDUCE_BUDGET (RESERVE_ITEM_ID, RESERVE_BUDGET_ID, REDUCE_AMOUNT) VALUES (?, ?, -50)", id * 100 + 1, id);
		WebApp.update("INSERT INTO ERP_ONEWEB.ESTIMATE_REQUEST (ESTIMATE_REQ_ID, RESERVE_ITEM_ID, TOTAL_ESTIMATE_AMT) VALUES (?, ?, 120)", id, id * 100 + 1);

		assertEquals("", WebApp.post("/eaf", "className", "com.master.dao.control.ManageSessionReserveBudget", "reqBudgetReserve", mode));
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallReservedService",
				"RESERVE_BUDGET.RESERVE_BUDGET_ID", String.valueOf(id), "RESERVE_BUDGET.RESERVE_TYPE", "1"));
	}

	@Test
	public void aNewReserveHoldsItsItemsOnTheirAllocations() throws Exception {
		reserve(1103, "INSERT");

		// item: reserve 400, reduced by 50, less 120 estimated; its allocation holds 350
		assertEquals(-50, number("SELECT REDUCE_TOTAL_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 110301"), 0);
		// 230 = 400 - 50 - 120; the second item has no reduction or estimate, so it keeps 100.
		assertEquals(230, number("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 110301"), 0);
		assertEquals(100, number("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 110302"), 0);
		// Hold takes the reserve after reduction but not after the estimate, giving 350, and
		// remain actual is 1000 - 350 = 650; REMAIN_AMOUNT stays NULL.
		assertEquals("2000 1000 350 - 650", allocated(110301));
		// A hold of 100 on actual 200 leaves 100.
		assertEquals("2000 200 100 - 100", allocated(110302));

		// the page's save button marks the reserve as saved
		assertEquals("", WebApp.post("/eaf", "className", PKG + "CallReservedService", "mode", "manual"));
		// WebSession.get reads the flag from the server session; the manual post itself answers
		// with an empty body.
		assertEquals("Y", WebSession.get("saveBtnReserve"));
	}

	@Test
	public void anUpdatedReserveIsSavedWithoutRecalculation() throws Exception {
		reserve(1110, "UPDATE");

		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.RESERVE_BUDGET WHERE RESERVE_BUDGET_ID = 1110").size());
		// In UPDATE mode the header row is written, but the items and allocations keep their
		// seeded values.
		assertNull(value("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 111001"));
		assertEquals("2000 1000 - - -", allocated(111001));
	}

	@Test
	public void aReductionRecalculatesItsReserve() throws Exception {
		reserve(1115, "INSERT");
		// The -50 reduction is dropped before the post, so only the new -30 on the second item
		// counts.
		WebApp.update("DELETE FROM ERP_ONEWEB.REDUCE_BUDGET WHERE RESERVE_BUDGET_ID = 1115");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallReservedService",
				"REDUCE_BUDGET.RESERVE_BUDGET_ID", "1115", "REDUCE_BUDGET.RESERVE_ITEM_ID", "111502", "REDUCE_BUDGET.REDUCE_AMOUNT", "-30"));

		// The whole reserve is recalculated, not just the posted item: the first item now has no
		// reduction, giving 400 - 120 = 280, and the second gives 100 - 30 = 70.
		assertEquals(280, number("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 111501"), 0);
		assertEquals(70, number("SELECT REMAIN_RESERVE_AMOUNT FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 111502"), 0);
		// Its allocation now holds 70, and remain actual is 200 - 70 = 130.
		assertEquals("2000 200 70 - 130", allocated(111502));
	}

	@Test
	public void anExpenseRecalculatesTheSpendingPlansRemain() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID IN (1104, 1105)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallExpenseService",
				"SPENDING_BUDGET.SPENDING_PLAN_ID", "1104", "SPENDING_BUDGET.SPENDING_PLAN_ID", "1105",
				"SPENDING_BUDGET.SPENDING_AMOUNT", "1000", "SPENDING_BUDGET.SPENDING_AMOUNT", "400",
				"SPENDING_BUDGET.ACTUAL_AMOUNT", "300", "SPENDING_BUDGET.ACTUAL_AMOUNT", ""));

		// Remain is spending less actual: 1000 - 300 = 700, and 400 - 0 = 400 for the plan whose
		// actual is empty.
		assertEquals(700, number("SELECT REMAIN_AMOUNT FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1104"), 0);
		assertEquals(400, number("SELECT REMAIN_AMOUNT FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1105"), 0);
	}

	/**
	 * Seeds a transfer of the given type with two from-items, 300 and 200, on source allocation
	 * id*100+1, which has spending and actual 1000 and hold 200. A to-item of 250 goes to
	 * destination id*100+2, which starts at zero. Type 004 leaves the to-item without an
	 * allocation.
	 */
	private static void transfer(int id, String type, int toItem) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_FROM_ITEM WHERE BUDGET_FROM_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_TO_ITEM WHERE BUDGET_FROM_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.TRANSFER_BUDGET_FROM (BUDGET_FROM_ID, TRANSFER_BUDGET_TYPE) VALUES (?, ?)", id, type);
		allocate(id * 100 + 1, 1000, 1000, 200);
		allocate(id * 100 + 2, 0, 0, null);
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_FROM_ITEM VALUES (?, ?, 300)", id, id * 100 + 1);
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_FROM_ITEM VALUES (?, ?, 200)", id, id * 100 + 1);
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_TO_ITEM VALUES (?, ?, ?, 250)", toItem, id, type.equals("004") ? null : id * 100 + 2);
	}

	@Test
	public void aTransferMovesTheAmountsBetweenAllocations() throws Exception {
		transfer(1105, "001", 110501);
		transfer(1111, "003", 111101);

		assertEquals("", WebApp.post("/eaf", "className", PKG + "CallTransferService", "BUDGET_FROM_ID", "1105"));
		// The leading zero is accepted, so the id is parsed as a number and names transfer 1111.
		assertEquals("", WebApp.post("/eaf", "className", PKG + "CallTransferService", "BUDGET_FROM_ID", "01111"));

		// After 500 moves out, the source has spending and actual of 1000 - 500 = 500 and remain
		// actual of 500 - 200 hold = 300. The destination gains 250 in spending, actual and remain
		// actual.
		assertEquals("500 500 200 - 300", allocated(110501));
		assertEquals("250 250 - - 250", allocated(110502));
		// another type moves only the source side
		assertEquals("500 500 200 - 300", allocated(111101));
		// The type 003 destination keeps its seeded zeros, with no remain computed.
		assertEquals("0 0 - - -", allocated(111102));

		try {
			WebApp.post("/eaf", "className", PKG + "CallTransferService", "BUDGET_FROM_ID", "");
			fail("a transfer without id must fail");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().contains("NumberFormatException"));
		}
	}

	@Test
	public void anOverYearTransferOpensANewAllocationForTheDestination() throws Exception {
		transfer(1106, "004", 110601);
		transfer(1112, "001", 111201);

		assertEquals("", WebApp.post("/eaf", "className", PKG + "CallBackedOverYearBudgetTransfer", "BUDGET_FROM_ID", "1106", "BG_TO_ITEM_ID", "110601"));
		assertEquals("", WebApp.post("/eaf", "className", PKG + "CallBackedOverYearBudgetTransfer", "BUDGET_FROM_ID", "1112", "BG_TO_ITEM_ID", "111201"));

		// 300 + 200 = 500 is transferred from the source, and subtracting the 250 to-item leaves
		// 250.
		assertEquals(500, number("SELECT TOTAL_TRANSFER_FROM FROM ERP_ONEWEB.TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_ID = 1106"), 0);
		assertEquals(250, number("SELECT REMAIN_TRANSFER_FROM FROM ERP_ONEWEB.TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_ID = 1106"), 0);
		// The service writes the id of the allocation it opens into the to-item, so the test reads
		// that id back; the new allocation has a hold of 0 rather than NULL.
		Object newId = value("SELECT ALLOCATE_BG_ID FROM ERP_ONEWEB.BUDGET_TO_ITEM WHERE BG_TO_ITEM_ID = 110601");
		assertEquals("250 250 0 - 250", allocated(((Number) newId).intValue()));
		// only type 004 is an over-year transfer
		assertNull(value("SELECT TOTAL_TRANSFER_FROM FROM ERP_ONEWEB.TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_ID = 1112"));
		// The to-item of the type 001 transfer keeps its seeded destination allocation.
		assertEquals(111202, number("SELECT ALLOCATE_BG_ID FROM ERP_ONEWEB.BUDGET_TO_ITEM WHERE BG_TO_ITEM_ID = 111201"), 0);
	}

	@Test
	public void aDisbursementIsRecordedForTheSessionUser() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_RESERVE_DISBURSE WHERE EST_RSV_ITEM_ID IN (1107, 1108)");
		// The second item id has a leading zero and is stored as 1108; DOC_DATE is given day
		// first.
		for (String[] d : new String[][] { { "1107", "500", "03/02/2026" }, { "01108", "70", "28/12/2025" } }) {
			assertEquals("", WebApp.post("/eaf", "className", PKG + "CallSaveDisburseService", "session.userName", "p11user",
					"EST_RSV_ITEM_ID", d[0], "ORGANIZE_ID", "1", "DISBURSE_MONTH", "02", "DISBURSE_AMOUNT", d[1],
					"DOC_NO", "D-" + d[0], "DOC_DATE", d[2], "DISBURSE_REMARK", "paid"));
		}
		// CAST and TO_CHAR give the amount and the date a fixed text form, so the whole row can be
		// compared as a string.
		List<Map<String, Object>> rows = WebApp.query("SELECT EST_RSV_ITEM_ID, CAST(DISBURSE_AMOUNT AS INT) DISBURSE_AMOUNT, APPLICATION_NO, "
				+ "TO_CHAR(APPLICATION_DATE, 'YYYY-MM-DD') APPLICATION_DATE, CREATE_BY, "
				+ "EST_RESERVE_STATUS FROM ERP_ONEWEB.ESTIMATE_RESERVE_DISBURSE WHERE EST_RSV_ITEM_ID IN (1107, 1108) ORDER BY EST_RSV_ITEM_ID");
		assertEquals(2, rows.size());
		// The session user becomes CREATE_BY, DOC_NO is stored as APPLICATION_NO, the day-first
		// DOC_DATE is stored as APPLICATION_DATE, and the status is DIS001.
		assertEquals("{EST_RSV_ITEM_ID=1107, DISBURSE_AMOUNT=500, APPLICATION_NO=D-1107, APPLICATION_DATE=2026-02-03, CREATE_BY=p11user, "
				+ "EST_RESERVE_STATUS=DIS001}", rows.get(0).toString());
		// The second row's day 28 can only be read as a day, which confirms the day-first parsing.
		assertEquals("2025-12-28", rows.get(1).get("APPLICATION_DATE"));

		try {
			WebApp.post("/eaf", "className", PKG + "CallSaveDisburseService", "EST_RSV_ITEM_ID", "", "DOC_DATE", "01/01/2026");
			fail("a disbursement without reserve item must fail");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().contains("NumberFormatException"));
		}
	}

	@Test
	public void aBorrowSkipsTheReserveItemsOnceAfterTheManualSave() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_RESERVE WHERE ESTIMATE_RESERVE_ID IN (1113, 1114)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_RESERVE_ITEM WHERE ESTIMATE_RESERVE_ID IN (1113, 1114)");
		// The manual-save flag is set in the session before the borrows, and it changes how the
		// first one saves.
		assertEquals("", WebApp.post("/eaf", "className", "com.syvaza.dol.session.module1.SessionManualSaveEstBudget", "manualSaveEstBudget", "Y"));

		for (String id : new String[] { "1113", "1114" }) {
			assertEquals("SUCCESS", WebApp.post("/eaf", "className", PKG + "CallBorrowEstBudgetService",
					"ESTIMATE_RESERVE.ESTIMATE_RESERVE_ID", id, "ESTIMATE_RESERVE_ITEM.ESTIMATE_RESERVE_ID", id,
					"ESTIMATE_RESERVE_ITEM.RESERVE_ITEM_AMT", "90"));
		}
		// Both headers are written, but only the second borrow stores its item. The first borrow
		// after the manual save skips its items, and the flag applies only once, since borrow 1114
		// follows 1113 and keeps its item.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.ESTIMATE_RESERVE WHERE ESTIMATE_RESERVE_ID IN (1113, 1114)").size());
		List<Map<String, Object>> items = WebApp.query("SELECT ESTIMATE_RESERVE_ID FROM ERP_ONEWEB.ESTIMATE_RESERVE_ITEM WHERE ESTIMATE_RESERVE_ID IN (1113, 1114)");
		assertEquals(1, items.size());
		assertEquals(1114, ((Number) items.get(0).get("ESTIMATE_RESERVE_ID")).intValue());
	}
}
