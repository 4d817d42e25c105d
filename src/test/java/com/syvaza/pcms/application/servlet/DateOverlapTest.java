package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** A new period on the application's pages may not share a day with a period already on the page (date boxes of the
 * session's rows, java.sql.Date, checked by Oracle row generators in the given SQL). */
public class DateOverlapTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";
	/**
	 * A fragment of the overlap message, used to detect an overlap.
	 */
	private static final String DUP = "ซ้ำกับข้อมูลเดิมที่มีอยู่";
	/** The contract of the page, 2024 through. */
	private static final String CONTRACT = "&entityID=EN_131220112206687&action=INSERT&moduleID=MD20131336413"
			+ "&store.MD20131336413.FORM_CONTRACT.EFFECTIVE_DATE=01/01/2024&store.MD20131336413.FORM_CONTRACT.EXPIRED_DATE=31/12/2024";
	private static final String FORMULA = "&row.MD1131845653.APPLICATION_FORMULA.";
	/**
	 * A sublease row on the page from 01/05 to 31/12/2024.
	 */
	private static final String SUBLEASES = FORMULA + "FORMULA_TYPE=SUBLEASE" + FORMULA + "EFFECTIVE_DATE=01/05/2024" + FORMULA
			+ "EXPIRED_DATE=31/12/2024";

	@BeforeClass
	public static void modules() throws Exception {
		// These modules give the errors their headings, such as "Price".
		ApplicationValidationTest.rentPriceModule();
		module("MD20131336413", "Contract", "FORM_CONTRACT", "EFFECTIVE_DATE", "EXPIRED_DATE");
		module("MD1131931748", "Price", "APPLICATION_PRICE", "EFFECTIVE_DATE", "EXPIRED_DATE");
		module("MD20132118729", "Assignment", "APPLICATION_ASSIGNMENT", "START_DATE", "FINISH_DATE");
	}

	/** The module and its date boxes in the EAF metadata. */
	private static void module(String id, String name, String table, String... dates) throws Exception {
		// Deletes first, so a repeat or the shared rentPriceModule does not leave duplicate rows.
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = ?", id);
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = ?", id);
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, MODULE_NAME, TABLE_NAME) VALUES (?, ?, ?)", id, name, table);
		for (int i = 0; i < dates.length; i++)
			WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES (?, ?, ?, 'DB', ?)", id, dates[i], table, i + 1);
	}

	@Test
	public void anAssignmentMayNotOverlapAnother() throws Exception {
		String page = EAF + "vaidateDupData_MD20132118729&entityID=EN_131220112206687&action=INSERT&moduleID=MD20132118729"
				+ "&row.MD20132118729.APPLICATION_ASSIGNMENT.START_DATE=01/01/2024&row.MD20132118729.APPLICATION_ASSIGNMENT.FINISH_DATE=31/03/2024";
		// The stored period is 01/01 to 31/03. The new one shares 15/03 to 31/03.
		assertTrue(WebApp.get(page + "&START=15/03/2024&END=30/04/2024").contains(DUP));
		// a new period around the stored one
		assertTrue(WebApp.get(page + "&START=01/12/2023&END=30/04/2024").contains(DUP));
		// Starting on 01/04, the day after 31/03 ends, shares no day and passes.
		assertEquals("[]", WebApp.get(page + "&START=01/04/2024&END=30/04/2024"));
		// on a loaded application an assignment added since is checked too
		assertTrue(WebApp.get(page.replace("action=INSERT", "action=UPDATE") + "&START=15/03/2024&END=30/04/2024").contains(DUP));
	}

	@Test
	public void aRentPriceMayNotOverlapAnotherOrAFormulaOfThePage() throws Exception {
		// Buddhist-era dates on the page: 2567 is 2024
		String page = EAF + "validateDupEff" + CONTRACT + "&moduleID=MD1131931748&moduleID=MD1131845653&module=MD1131931748"
				+ "&FORMULA_CODE=1008&row.MD1131931748.APPLICATION_PRICE.EFFECTIVE_DATE=01/01/2024"
				+ "&row.MD1131931748.APPLICATION_PRICE.EXPIRED_DATE=31/03/2024";
		// 01/03 to 31/05/2024 overlaps the price of 01/01 to 31/03/2024 during March.
		String overlap = WebApp.get(page + "&EFFECTIVE_DATE=01/03/2567&EXPIRED_DATE=31/05/2567");
		assertEquals(overlap, "[{\"id\":\"ERROR_MSG\",\"value\":\"* วันที่เริ่มต้น และ วันที่สิ้นสุด " + DUP + "\"}]", overlap);
		// Starting 01/04 clears the price.
		assertEquals("[]", WebApp.get(page + "&EFFECTIVE_DATE=01/04/2567&EXPIRED_DATE=31/05/2567"));
		// on a loaded application a price added since is checked too
		assertEquals(overlap, WebApp.get(page.replace("action=INSERT", "action=UPDATE") + "&EFFECTIVE_DATE=01/03/2567&EXPIRED_DATE=31/05/2567"));
		String formula = FORMULA + "FORMULA_TYPE=F1" + FORMULA + "EFFECTIVE_DATE=01/05/2024" + FORMULA + "EXPIRED_DATE=31/12/2024";
		// The new price clears the other price but overlaps the F1 formula row of 01/05 to 31/12.
		// The error comes under "Price" with code _005.
		String reply = WebApp.get(page + formula + "&EFFECTIVE_DATE=01/04/2567&EXPIRED_DATE=31/05/2567");
		assertTrue(reply, reply.startsWith("[{\"id\":\"ERROR_MSG\",\"value\":\"Price\"}") && reply.contains("MSG_MD1131845653_005"));
		// a sublease needs a main formula, and may not overlap another sublease
		String sublease = page.replace("FORMULA_CODE=1008", "FORMULA_CODE=1009") + "&EFFECTIVE_DATE=01/04/2567&EXPIRED_DATE=31/05/2567";
		// With only subleases on the page, code _003 is reported.
		assertTrue(WebApp.get(sublease + SUBLEASES).contains("MSG_MD1131845653_003"));
		reply = WebApp.get(sublease + formula + SUBLEASES);
		// The F1 row overlaps too, but formula 1009 is checked only against subleases, so _005 is
		// absent.
		assertTrue(reply, reply.contains("MSG_MD1131845653_004") && !reply.contains("_005"));
	}

	@Test
	public void aFormulaMayNotOverlapAnotherOfItsKind() throws Exception {
		String page = EAF + "ERROR_MD1131845653" + CONTRACT + "&moduleID=MD1131845653&FORMULA_TYPE=F1&RENT_PRICE=100"
				+ FORMULA + "FORMULA_TYPE=F1" + FORMULA + "EFFECTIVE_DATE=01/01/2024" + FORMULA + "EXPIRED_DATE=31/03/2024";
		// The F1 row runs 01/01 to 31/03, and the new formula from 01/03 overlaps it during March.
		String overlap = WebApp.get(page + "&FORMULA_CODE=1008&EFFECTIVE_DATE=01/03/2567&EXPIRED_DATE=31/05/2567");
		assertTrue(overlap, overlap.startsWith("[{\"id\":\"ERROR_MSG\",\"value\":\"Rent price\"}") && overlap.contains("ซ้ำกันได้"));
		// Starting 01/04 shares no day with the F1 row.
		assertEquals("[]", WebApp.get(page + "&FORMULA_CODE=1008&EFFECTIVE_DATE=01/04/2567&EXPIRED_DATE=31/05/2567"));
		// a sublease needs a main formula, and is checked against the other subleases only
		String sublease = "&FORMULA_CODE=1009&SUBLEASE_AMT=5&EFFECTIVE_DATE=01/03/2567&EXPIRED_DATE=31/05/2567";
		// A sublease overlapping only the F1 row, with no other sublease, passes.
		assertEquals("[]", WebApp.get(page + sublease));
		// Adding a sublease row from 01/05 brings an overlap during May.
		assertTrue(WebApp.get(page + SUBLEASES + sublease).contains("ช่วงในช่วงเวลา"));
		// With only subleases and no main formula row, the sublease is refused with its own
		// message.
		String alone = WebApp.get(EAF + "ERROR_MD1131845653" + CONTRACT + "&moduleID=MD1131845653&FORMULA_TYPE=F1" + SUBLEASES + sublease);
		assertTrue(alone, alone.contains("ไม่สามารถเพิ่มค่าเช่าช่วงได้"));
	}
}
