/*
 * Posts finance documents to /eaf, one manual save class per document type, then reads back the
 * saved row and its status log. The checks cover the running code format, the starting workflow
 * status and its logged copy. The save helper clears the row and its log first, so each test can
 * rerun with the same id, and YYMM gives the month part the codes must contain. Tests that set
 * session state (ACTION_DETAIL, IMPORT_FILE) reset it in finally so it does not reach later tests.
 * The failure tests expect WebApp.post to throw an AssertionError whose message starts with HTTP
 * 500.
 */
package com.syvaza.pcms.finance.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.master.form.EntityFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/**
 * Saving a finance document through /eaf: it gets its running code (unless one is given) and, where the
 * document has a workflow, its first status and a line in the status log.
 */
public class FinanceDocumentSaveTest {

	/**
	 * Computed once when the class loads, from the clock at that moment, and reused by every
	 * month-numbered check.
	 */
	private static final String YYMM = new SimpleDateFormat("yyMM").format(new Date());

	/** Saves one row of table keyed by idColumn=id with ORGANIZE_ID 1 and the extra fields; returns the saved row. */
	private static Map<String, Object> save(String className, String table, String idColumn, int id, String... fields) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE " + idColumn + " = ?", id);
		// The log keys documents by UNIQUE_ID as text, so the id is converted.
		WebApp.update("DELETE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?", String.valueOf(id));
		// The form has six fixed entries, then the extra fields copied as they are, so fields must
		// already be name/value pairs. With one extra pair the form has 8 entries.
		String[] form = new String[6 + fields.length];
		form[0] = "className";
		form[1] = "com.syvaza.pcms.finance.manual." + className;
		form[2] = table + "." + idColumn;
		form[3] = String.valueOf(id);
		form[4] = table + ".ORGANIZE_ID";
		form[5] = "1";
		System.arraycopy(fields, 0, form, 6, fields.length);
		// Any other answer fails here, before the row is read.
		assertEquals("SUCCESS", WebApp.post("/eaf", form));
		// Reads the row back by its id column; the id was cleared just before, so this is the row
		// the post saved.
		return WebApp.query("SELECT * FROM ERP_ONEWEB." + table + " WHERE " + idColumn + " = ?", id).get(0);
	}

	private static String loggedStatus(int id) throws Exception {
		// Returns the status of the first log row for the document. Each save clears the log
		// first, so this is the row that save wrote.
		return (String) WebApp.query("SELECT STATUS_CODE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ?",
				String.valueOf(id)).get(0).get("STATUS_CODE");
	}

	@Test
	public void ticketCashingNumbersTheReceiptAndStartsItsWorkflow() throws Exception {
		Map<String, Object> row = save("TicketCashingManual", "RECEIVE_INSTALLMENT", "RECEIVE_INSTALL_ID", 9721, "RECEIVE_INSTALLMENT.RECEIVE_AMT", "150");
		// Receipts get five digits, with no prefix or month part.
		assertTrue(((String) row.get("RECEIVE_INSTALL_CODE")).matches("\\d{5}"));
		assertEquals("TSS3301", row.get("STATUS"));
		assertEquals("TSS3301", loggedStatus(9721));
	}

	@Test
	public void invoiceStatementsAreNumberedByMonth() throws Exception {
		Map<String, Object> row = save("InvoiceStatement", "GENERATE_FUJI", "GENERATE_FUJI_ID", 9722);
		// The code is the prefix TSS02, the four-character month part, then five digits: 14
		// characters in all.
		assertTrue(((String) row.get("GENERATE_FUJI_CODE")).matches("TSS02" + YYMM + "\\d{5}"));
		assertEquals("FIN1004", row.get("STATUS"));
	}

	@Test
	public void directDebitsAreNumberedByMonth() throws Exception {
		Map<String, Object> row = save("DirectDebitManual", "GENERATE_DIRECTDEBIT", "DIRECTDEBIT_ID", 9723, "GENERATE_DIRECTDEBIT.BANK_CODE", "1");
		// Same layout with the prefix TSS03. The direct debit form also carries BANK_CODE.
		assertTrue(((String) row.get("DIRECTDEBIT_NO")).matches("TSS03" + YYMM + "\\d{5}"));
		assertEquals("FIN1010", row.get("STATUS"));
	}

	@Test
	public void aDirectDebitCancelRequestAwaitsItsApproval() throws Exception {
		// With this action in the session, the same save gives FIN1014 instead of the FIN1010 that
		// a plain direct debit save gets.
		WebSession.put("ACTION_DETAIL", new HashMap<>(Collections.singletonMap("ACTION", "FINANCE_DIRECTDEBIT_REQ_CANCEL")));
		try {
			Map<String, Object> row = save("DirectDebitManual", "GENERATE_DIRECTDEBIT", "DIRECTDEBIT_ID", 9720, "GENERATE_DIRECTDEBIT.BANK_CODE", "1");
			assertEquals("FIN1014", row.get("STATUS"));
		} finally {
			// Cleared even when the save fails, so the action cannot reach other direct debit
			// tests.
			WebSession.put("ACTION_DETAIL", null);
		}
	}

	@Test
	public void aDirectDebitWhoseWorkflowCannotMoveIsNotReportedAsSaved() throws Exception {
		// Posted by hand rather than through save, because save always adds ORGANIZE_ID and
		// expects SUCCESS.
		WebApp.update("DELETE FROM ERP_ONEWEB.GENERATE_DIRECTDEBIT WHERE DIRECTDEBIT_ID = 9719");
		try {
			// no organisation: the status log can't be written
			WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.DirectDebitManual",
					"GENERATE_DIRECTDEBIT.DIRECTDEBIT_ID", "9719", "GENERATE_DIRECTDEBIT.BANK_CODE", "1");
			// fail also throws AssertionError, but its message does not start with HTTP 500, so
			// the check in the catch still fails the test.
			fail("a save whose status did not move answered SUCCESS");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void importedPaymentsAreNumberedByMonth() throws Exception {
		Map<String, Object> row = save("ImportPaymentManual", "INTERFACE_HEADER", "INTERFACE_HEADER_ID", 9724);
		assertTrue(((String) row.get("INTERFACE_HEADER_CODE")).matches("TSS32" + YYMM + "\\d{5}"));
		assertEquals("FIN1016", row.get("STATUS"));
	}

	/** The database's import procedure PROC_INF_OUT (header id, code, channel, action, user, organize), as a call that imports nothing. */
	public static void procInfOut(Integer headerId, String code, String channel, String action, String user, Integer organizeId) {
	}

	@Test
	public void anImportedPaymentFileLeadsToTheSavedHeader() throws Exception {
		// The first post, without an import file, only saves the header and answers plain SUCCESS.
		// It also leaves a form handler in the session under EN_97IMP_session, whose current tab
		// is then set to TAB_IMP.
		WebApp.update("DELETE FROM ERP_ONEWEB.INTERFACE_HEADER WHERE INTERFACE_HEADER_ID = 9728");
		String[] form = { "className", "com.syvaza.pcms.finance.manual.ImportPaymentManual", "entityID", "EN_97IMP",
				"INTERFACE_HEADER.INTERFACE_HEADER_ID", "9728", "INTERFACE_HEADER.ORGANIZE_ID", "1", "INTERFACE_HEADER.RECEIVE_CHANNEL_CODE", "11" };
		assertEquals("SUCCESS", WebApp.post("/eaf", form));
		((EntityFormHandler) WebSession.get("EN_97IMP_session")).setCurrentTab("TAB_IMP");
		// With a file name in IMPORT_FILE, the next save runs the import procedure.
		WebSession.put("IMPORT_FILE", new HashMap<>(Collections.singletonMap("FILE_NAME", "scb.txt")));

		// Deleted again so that the second post inserts the header anew.
		WebApp.update("DELETE FROM ERP_ONEWEB.INTERFACE_HEADER WHERE INTERFACE_HEADER_ID = 9728");
		// Binds PROC_INF_OUT to the empty procInfOut above, so the import call succeeds and
		// changes nothing.
		WebApp.update("CREATE ALIAS IF NOT EXISTS PROC_INF_OUT FOR \"" + FinanceDocumentSaveTest.class.getName() + ".procInfOut\"");
		try {
			// With the file, SUCCESS is followed by the page to open next: the entity, the current
			// tab and the header's key columns.
			assertEquals("SUCCESS /FrontController?action=loadUpdateEntity&entityID=EN_97IMP&tabID=TAB_IMP&ORGANIZE_ID=1&INTERFACE_HEADER_ID=9728",
					WebApp.post("/eaf", form));
		} finally {
			// Dropped in finally so that the failing-import test finds no procedure. IMPORT_FILE
			// is reset to an empty map, not null.
			WebApp.update("DROP ALIAS IF EXISTS PROC_INF_OUT");
			WebSession.put("IMPORT_FILE", new HashMap<>());
		}
		WebApp.update("DELETE FROM ERP_ONEWEB.INTERFACE_HEADER WHERE INTERFACE_HEADER_ID = 9728");
		// Without a file name the answer goes back to plain SUCCESS.
		assertEquals("SUCCESS", WebApp.post("/eaf", form));
	}

	@Test
	public void aPaymentFileTheImportProcedureFailsOnIsNotReportedAsSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.INTERFACE_HEADER WHERE INTERFACE_HEADER_ID = 9729");
		// A file name makes the save call the import procedure, and that call's failure must come
		// back as HTTP 500 rather than SUCCESS.
		WebSession.put("IMPORT_FILE", new HashMap<>(Collections.singletonMap("FILE_NAME", "scb.txt")));
		try {
			// this database has no PROC_INF_OUT
			WebApp.post("/eaf", "className", "com.syvaza.pcms.finance.manual.ImportPaymentManual",
					"INTERFACE_HEADER.INTERFACE_HEADER_ID", "9729", "INTERFACE_HEADER.ORGANIZE_ID", "1");
			fail("the import did not run");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		} finally {
			// Reset to an empty map whether or not the post failed.
			WebSession.put("IMPORT_FILE", new HashMap<>());
		}
	}

	@Test
	public void payableRequestsAreNumberedByMonth() throws Exception {
		Map<String, Object> row = save("PayableRequestManual", "PAYABLE", "PAYABLE_ID", 9725);
		// Payable codes are the month part followed by five digits, with no prefix; no status is
		// checked.
		assertTrue(((String) row.get("PAYABLE_CODE")).matches(YYMM + "\\d{5}"));
	}

	@Test
	public void depositSlipsStartAsDraft() throws Exception {
		// Deposit slips start at TSS0401 in both the row and the log. UPDATE_BY is posted with the
		// form.
		Map<String, Object> row = save("DepositSlipManualClass", "DEPOSIT_SLIP", "DEPOSIT_SLIP_ID", 9726, "DEPOSIT_SLIP.UPDATE_BY", "p7b");
		assertEquals("TSS0401", row.get("STATUS"));
		assertEquals("TSS0401", loggedStatus(9726));
	}

	@Test
	public void aCodeAlreadyGivenIsKept() throws Exception {
		// A code posted with the form is stored as is, instead of a running one.
		Map<String, Object> row = save("PayableRequestManual", "PAYABLE", "PAYABLE_ID", 9727, "PAYABLE.PAYABLE_CODE", "P-9727");
		assertEquals("P-9727", row.get("PAYABLE_CODE"));
	}
}
