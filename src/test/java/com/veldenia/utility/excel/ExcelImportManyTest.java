/*
 * Writes the entity, tab, tab-module, module and field rows that describe module EAFM_XL over
 * table EXCEL_ITEM. It then sends a cancel request carrying the entity, module and session user,
 * uploads a workbook, and checks the EXCEL_VECTOR, EXCEL_ERROR and EXCEL_KEY session values left
 * by the upload. Saving afterwards answers moreChildFlag and leaves one INSERT per kept row in the
 * module's form handler.
 */
package com.veldenia.utility.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import com.master.constant.ConstantSystem;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;
import erp.test.WebSession;

/** Importing a many-module's rows from Excel: the columns are the module's fields and its key fields (M_MODULE_FIELD), the
 * sheet's complete rows are kept for the module (a row with an empty text box is reported: the text box's default comes
 * from the object properties, which the stand-in does not load), and its tab module (M_TAB_MODULE) says whether more child
 * modules follow. */
public class ExcelImportManyTest {

	/**
	 * Base URL of the import class for EAFM_XL. Calls append the mode and any further parameters.
	 */
	private static final String EXCEL = "/eaf?className=com.veldenia.utility.excel.ProcessExcelManyManual&module=EAFM_XL";

	@Test
	public void theSheetsRowsBecomeTheModulesRowsAndAnIncompleteOneIsReported() throws Exception {
		// Clears metadata from earlier runs, so the inserts below build a known module.
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID = 'EN_EAFXL'");
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = 'EN_EAFXL'");
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = 'EN_EAFXL'");
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'EAFM_XL'");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'EAFM_XL'");
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID, TEMPLATE_CODE) VALUES ('EN_EAFXL', 'PSJ')");
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, TAB_CODE, SEQ) VALUES ('EN_EAFXL', 'TB_EAFXL', 'Main', 1)");
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE, MORE_CHILD_FLAG) VALUES ('EN_EAFXL', 'TB_EAFXL', 'EAFM_XL', 'MANY', 'Y')");
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('EAFM_XL', 'EXCEL_ITEM')");
		// Only ITEM_CODE has KEY_FLAG Y, which is why EXCEL_KEY maps ITEM_CODE alone to its table.
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ, KEY_FLAG) VALUES ('EAFM_XL', 'MF1', 'ITEM_CODE', 'EXCEL_ITEM', 'TB', 1, 'Y')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ) VALUES ('EAFM_XL', 'MF2', 'ITEM_NAME', 'EXCEL_ITEM', 'TB', 2)");
		// Makes sure a temp folder exists under the path of the UPLOAD_REPOSITORY constant. mkdirs
		// leaves an existing folder as it is.
		new File(((ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_REPOSITORY")).getConStantValue(), "temp").mkdirs();

		// The session parameters on this request set the module and user that the upload below
		// runs under.
		WebApp.get(EXCEL + "&mode=cancel&entityID=EN_EAFXL&moduleID=EAFM_XL&session.module=EAFM_XL&session.userName=eafxl");
		// The third data row, X3, has an empty name and is the incomplete one.
		String reply = WebApp.postFile("/UploadExcelManual", "fileName", "items.xls", ExcelUpload.workbook(new String[][] {
				{ "ITEM_CODE", "ITEM_NAME" }, { "X1", "Bolt" }, { "X2", "Nut" }, { "X3", "" } }));
		// The upload's reply calls the opener page's EAFM_XL import function.
		assertTrue(reply, reply.contains("window.opener.EAFM_XLSwapToImportExcel();"));
		assertEquals("[{EXCEL_ITEM={ITEM_CODE=X1, ITEM_NAME=Bolt}}, {EXCEL_ITEM={ITEM_CODE=X2, ITEM_NAME=Nut}}]",
				WebSession.get("EXCEL_VECTOR").toString());
		Vector errors = (Vector) WebSession.get("EXCEL_ERROR");
		assertEquals(1, errors.size());
		// Rows are counted from 1 after the header, so X3 is reported as row 3.
		assertTrue(errors.toString(), errors.get(0).toString().startsWith("Error on row 3 :"));
		assertEquals("{ITEM_CODE=EXCEL_ITEM}", WebSession.get("EXCEL_KEY").toString());
		assertEquals("moreChildFlag", WebApp.get(EXCEL + "&mode=save"));
		// The kept rows stay in upload order, each wrapped as an INSERT of its table's field map.
		assertEquals("[{INSERT={EXCEL_ITEM={ITEM_CODE=X1, ITEM_NAME=Bolt}}}, {INSERT={EXCEL_ITEM={ITEM_CODE=X2, ITEM_NAME=Nut}}}]",
				((MasterFormHandler) WebSession.get("EAFM_XL_session")).getStoreActionList().toString());
	}
}
