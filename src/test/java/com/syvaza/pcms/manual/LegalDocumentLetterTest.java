/*
 * Saves lawsuits, lawsuit assignments, document transfers and generated letters through /eaf,
 * mostly through the package's save helper, and reads back the rows each save wrote. Letters saved
 * by module pick their target table from the MODULE of their letter type in P_LETTER_TYPE, which
 * the tests insert. AP writes to APPLICATION_LETTER, LW to LAWSUIT_LETTER and SV to
 * SERVICE_LETTER, one row per posted contract id.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Lawsuits, document transfers and letters saved through /eaf. */
public class LegalDocumentLetterTest {

	@Test
	public void aNewLawsuitIsNumberedByMonthAndAnUpdatedOneKeepsItsNumber() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LAWSUIT WHERE LAWSUIT_ID IN (9801, 9802)");
		// 9802 already exists with a number, so its UPDATE must keep that number, while 9801 is
		// inserted and numbered.
		WebApp.update("INSERT INTO ERP_ONEWEB.LAWSUIT (LAWSUIT_ID, LAWSUIT_NO) VALUES (9802, 'LE-OLD')");

		save("LegalSaveBeforeprocessManual", "LAWSUIT.LAWSUIT_ID", "9801", "LAWSUIT.ORGANIZE_ID", "1");
		save("LegalSaveBeforeprocessManual", "action", "UPDATE", "key", "LAWSUIT_ID", "LAWSUIT.LAWSUIT_ID", "9802", "LAWSUIT.STATUS", "L02");

		String yymm = new SimpleDateFormat("yyMM").format(new Date());
		// The new number is LE, then the year and month as yyMM, then five digits.
		assertTrue(((String) row("SELECT LAWSUIT_NO FROM ERP_ONEWEB.LAWSUIT WHERE LAWSUIT_ID = 9801").get("LAWSUIT_NO")).matches("LE" + yymm + "\\d{5}"));
		Map<String, Object> updated = row("SELECT * FROM ERP_ONEWEB.LAWSUIT WHERE LAWSUIT_ID = 9802");
		assertEquals("LE-OLD", updated.get("LAWSUIT_NO"));
		// The update still writes the posted STATUS.
		assertEquals("L02", updated.get("STATUS"));
	}

	@Test
	public void legalProcessAssignmentsAreSavedAsGiven() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.LAWSUIT_ASSIGNMENT WHERE LAWSUIT_ID = 9803");
		// Each assignment pair becomes its own row, stored as given.
		save("LegalprocessManual", "LAWSUIT_ASSIGNMENT.LAWSUIT_ID", "9803", "LAWSUIT_ASSIGNMENT.ASSIGN_BY", "lawyer1",
				"LAWSUIT_ASSIGNMENT.LAWSUIT_ID", "9803", "LAWSUIT_ASSIGNMENT.ASSIGN_BY", "counsel1");
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.LAWSUIT_ASSIGNMENT WHERE LAWSUIT_ID = 9803").size());
	}

	@Test
	public void aNewTransferListsEachChosenDocumentAsAnItem() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DOCUMENT_TRANSFER WHERE DOCUMENT_TRANSFER_ID = 'T9804'");
		WebApp.update("DELETE FROM ERP_ONEWEB.DOCUMENT_TRANSFER_ITEM WHERE DOCUMENT_TRANSFER_ID = 'T9804'");
		WebApp.update("DELETE FROM ERP_ONEWEB.DOCUMENT_CONTROL WHERE DOC_CONTROL_ID IN ('D98041', 'D98042')");

		// An INSERT of the transfer with two chosen documents; its CREATE_BY, p7b, is carried onto
		// the items.
		save("MoveDocumentManual", "entityID", "EN_140125191848360", "action", "INSERT",
				"DOCUMENT_TRANSFER.DOCUMENT_TRANSFER_ID", "T9804", "DOCUMENT_TRANSFER.ORGANIZE_ID", "1", "DOCUMENT_TRANSFER.CREATE_BY", "p7b",
				"DOCUMENT_CONTROL.DOC_CONTROL_ID", "D98041", "DOCUMENT_CONTROL.DOC_CONTROL_ID", "D98042");

		List<Map<String, Object>> items = WebApp.query(
				"SELECT * FROM ERP_ONEWEB.DOCUMENT_TRANSFER_ITEM WHERE DOCUMENT_TRANSFER_ID = 'T9804' ORDER BY DOC_CONTROL_ID");
		assertEquals(2, items.size());
		assertEquals("D98041", items.get(0).get("DOC_CONTROL_ID"));
		// There is one item per chosen document, ordered by id, and each item's UPDATE_BY is the
		// transfer's CREATE_BY.
		assertEquals("D98042", items.get(1).get("DOC_CONTROL_ID"));
		assertEquals("p7b", items.get(1).get("UPDATE_BY"));
	}

	@Test
	public void updatedDocumentsAddNoItems() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DOCUMENT_TRANSFER_ITEM WHERE DOC_CONTROL_ID = 'D98051'");
		// An UPDATE of a document, keyed by DOC_CONTROL_ID, adds no transfer item.
		save("MoveDocumentManual", "entityID", "EN_140125191848360", "action", "UPDATE", "key", "DOC_CONTROL_ID",
				"DOCUMENT_CONTROL.DOC_CONTROL_ID", "D98051", "DOCUMENT_CONTROL.DOC_NAME", "deed");
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.DOCUMENT_TRANSFER_ITEM WHERE DOC_CONTROL_ID = 'D98051'").size());
	}

	@Test
	public void lettersOfManyRowsAreSavedAndALetterByModuleGoesToEachContract() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.GENERATE_LETTER WHERE GENERATE_LETTER_ID IN (9806, 9807, 9808)");
		save("GenerateLetterManyManual", "GENERATE_LETTER.GENERATE_LETTER_ID", "9806", "GENERATE_LETTER.LETTER_NO", "RF001",
				"GENERATE_LETTER.GENERATE_LETTER_ID", "9807", "GENERATE_LETTER.LETTER_NO", "RF002");
		// Two repeated field pairs give two letter rows.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.GENERATE_LETTER WHERE GENERATE_LETTER_ID IN (9806, 9807)").size());

		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_LETTER WHERE APP_LETTER_ID = 9808");
		WebApp.update("DELETE FROM ERP_ONEWEB.P_LETTER_TYPE WHERE LETTER_TYPE = 'P14AP'");
		// The letter type's MODULE, AP, sends this letter's contracts to APPLICATION_LETTER.
		WebApp.update("INSERT INTO ERP_ONEWEB.P_LETTER_TYPE (LETTER_TYPE, MODULE) VALUES ('P14AP', 'AP')");
		// Posted directly. Each LETTER_CONTRACT.UNIQUE_ID names one application, and the letter
		// date is given as day/month/year.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.LetterByModuleSaveManual",
				"GENERATE_LETTER.GENERATE_LETTER_ID", "9808", "GENERATE_LETTER.LETTER_TYPE", "P14AP", "GENERATE_LETTER.ORGANIZE_ID", "1",
				"GENERATE_LETTER.SIGN_BY", "director1", "GENERATE_LETTER.LETTER_DATE", "15/03/2026",
				"LETTER_CONTRACT.UNIQUE_ID", "9701", "LETTER_CONTRACT.UNIQUE_ID", "9702"));
		// The letter itself is saved once, however many contracts it has.
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.GENERATE_LETTER WHERE GENERATE_LETTER_ID = 9808").size());
		// There is one APPLICATION_LETTER row per contract, keyed by the letter's id and type.
		// Each row carries the signer and the date, read as a timestamp at midnight.
		assertEquals("[{APPLICATION_ID=9701, SIGN_BY=director1, LETTER_DATE=2026-03-15 00:00:00.0}, {APPLICATION_ID=9702, SIGN_BY=director1,"
				+ " LETTER_DATE=2026-03-15 00:00:00.0}]", WebApp.query("SELECT APPLICATION_ID, SIGN_BY, LETTER_DATE FROM ERP_ONEWEB.APPLICATION_LETTER"
				+ " WHERE APP_LETTER_ID = 9808 AND LETTER_TYPE = 'P14AP' ORDER BY APPLICATION_ID").toString());
	}

	@Test
	public void lettersOfLawsuitsAndServiceRequestsGoToTheirModulesLetterTables() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.P_LETTER_TYPE WHERE LETTER_TYPE IN ('P14LW', 'P14SV')");
		// LW and SV route letters to the lawsuit letter table and the service request letter
		// table.
		WebApp.update("INSERT INTO ERP_ONEWEB.P_LETTER_TYPE (LETTER_TYPE, MODULE) VALUES ('P14LW', 'LW'), ('P14SV', 'SV')");
		// Each entry is a letter id, a letter type and a contract id.
		for (String[] letter : new String[][] { { "9809", "P14LW", "9703" }, { "9810", "P14SV", "9704" } })
			assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.LetterByModuleSaveManual",
					"GENERATE_LETTER.GENERATE_LETTER_ID", letter[0], "GENERATE_LETTER.LETTER_TYPE", letter[1],
					"GENERATE_LETTER.ORGANIZE_ID", "1", "GENERATE_LETTER.SIGN_BY", "director1", "GENERATE_LETTER.LETTER_DATE", "15/03/2026",
					"LETTER_CONTRACT.UNIQUE_ID", letter[2]));
		// The lawsuit letter row holds the contract id as LAWSUIT_ID, under LAW_LETTER_ID.
		assertEquals("[{LAWSUIT_ID=9703, SIGN_BY=director1, LETTER_DATE=2026-03-15 00:00:00.0}]",
				WebApp.query("SELECT LAWSUIT_ID, SIGN_BY, LETTER_DATE FROM ERP_ONEWEB.LAWSUIT_LETTER"
				+ " WHERE LAW_LETTER_ID = 9809 AND LETTER_TYPE = 'P14LW'").toString());
		// The service letter row holds it as SERVICE_REQ_ID, under SERVICE_LETTER_ID.
		assertEquals("[{SERVICE_REQ_ID=9704, SIGN_BY=director1, LETTER_DATE=2026-03-15 00:00:00.0}]",
				WebApp.query("SELECT SERVICE_REQ_ID, SIGN_BY, LETTER_DATE FROM ERP_ONEWEB.SERVICE_LETTER"
				+ " WHERE SERVICE_LETTER_ID = 9810 AND LETTER_TYPE = 'P14SV'").toString());
	}
}
