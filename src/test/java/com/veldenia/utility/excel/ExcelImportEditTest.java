package com.veldenia.utility.excel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The uploaded rows corrected on the import page (ProcessExcelManyManual): a field edited (an empty value drops it) and
 * rows deleted by their place. */
public class ExcelImportEditTest {

	private static final String CLASS = "com.veldenia.utility.excel.ProcessExcelManyManual";

	@Test
	public void aFieldIsEditedAndChosenRowsAreDeleted() throws Exception {
		ExcelUpload.upload("EAFM_P9ED", "EXCEL_ITEM", "ITEM_CODE,ITEM_NAME", "ExcelDataManual", "",
				new String[][] { { "ITEM_CODE", "ITEM_NAME" }, { "E1", "Bolt" }, { "E2", "Nut" }, { "E3", "Pin" } });

		assertEquals("Washer", WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "edit", "fieldId", "ITEM_NAME",
				"index", "1", "value", " Washer ").trim());
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "edit", "fieldId", "ITEM_NAME", "index", "2", "value", "");
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9ED", "mode", "delete", "deleteRow", "0");

		assertEquals("[{EXCEL_ITEM={ITEM_CODE=E2, ITEM_NAME=Washer}}, {EXCEL_ITEM={ITEM_CODE=E3}}]", String.valueOf(WebSession.get("EXCEL_VECTOR")));
	}
}
