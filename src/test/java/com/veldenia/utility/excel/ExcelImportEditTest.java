/*
 * Each test first uploads a small sheet for its own module through ExcelUpload. It then posts
 * edit, delete or export modes to the import class and checks either the EXCEL_VECTOR session
 * value or the workbook that was written.
 */
package com.veldenia.utility.excel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URLDecoder;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;
import jxl.Sheet;
import jxl.Workbook;

/** The uploaded rows corrected on the import page (ProcessExcelManyManual): a field edited (an empty value drops it) and
 * rows deleted by their place; the module's rows exported to a workbook named after the user, key columns first. */
public class ExcelImportEditTest {

	private static final String CLASS = "com.veldenia.utility.excel.ProcessExcelManyManual";

	@Test
	public void aFieldIsEditedAndChosenRowsAreDeleted() throws Exception {
		// The data rows E1 Bolt, E2 Nut and E3 Pin sit at indexes 0, 1 and 2.
		ExcelUpload.upload("EAFM_P9ED", "EXCEL_ITEM", "ITEM_CODE,ITEM_NAME", "ExcelDataManual", "",
				new String[][] { { "ITEM_CODE", "ITEM_NAME" }, { "E1", "Bolt" }, { "E2", "Nut" }, { "E3", "Pin" } });

		// The padded value is kept trimmed: the final vector shows ITEM_NAME=Washer with no spaces
		// around it.
		assertEquals("Washer", WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "edit", "fieldId", "ITEM_NAME",
				"index", "1", "value", " Washer ").trim());
		// The empty value removes ITEM_NAME from index 2 instead of storing an empty string, so E3
		// keeps only its code.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "edit", "fieldId", "ITEM_NAME", "index", "2", "value", "");
		// Deleting index 0 after the edits removes E1, so E2 and E3 move to the front.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "delete", "deleteRow", "0");

		assertEquals("[{EXCEL_ITEM={ITEM_CODE=E2, ITEM_NAME=Washer}}, {EXCEL_ITEM={ITEM_CODE=E3}}]", String.valueOf(WebSession.get("EXCEL_VECTOR")));
	}

	@Test
	public void theModulesRowsAreExportedToTheUsersWorkbook() throws Exception {
		ExcelUpload.upload("EAFM_P9EX", "EXCEL_ITEM", "ITEM_NAME,ITEM_CODE", "ExcelDataManual", "",
				new String[][] { { "ITEM_NAME", "ITEM_CODE" }, { "Bolt", "E1" } });
		// This post sets the session user name and two sets of row values for EXCEL_ITEM of the
		// module. The export below holds exactly those values, Gear X1 and Cog X2, not the
		// uploaded Bolt.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.userName", "p9export", "row.EAFM_P9EX.EXCEL_ITEM.ITEM_CODE", "X1",
				"row.EAFM_P9EX.EXCEL_ITEM.ITEM_NAME", "Gear", "row.EAFM_P9EX.EXCEL_ITEM.ITEM_CODE", "X2", "row.EAFM_P9EX.EXCEL_ITEM.ITEM_NAME", "Cog");

		String reply = WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9EX", "mode", "export").trim();

		// The reply reads filePath=<URL-encoded folder>&fileName=<user>, so the workbook is that
		// folder plus the user's name with .xls.
		String[] place = reply.split("&");
		assertEquals("fileName=p9export", place[1]);
		File file = new File(URLDecoder.decode(place[0].substring("filePath=".length()), "UTF-8"), "p9export.xls");
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		String cells = "";
		// Joins the first two cells of every row, header included, into one string to compare at
		// once.
		for (int r = 0; r < sheet.getRows(); r++) cells += sheet.getCell(0, r).getContents() + "|" + sheet.getCell(1, r).getContents() + " ";
		assertEquals("ITEM_NAME|ITEM_CODE Gear|X1 Cog|X2 ", cells);
	}
}
