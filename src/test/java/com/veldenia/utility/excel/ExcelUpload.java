package com.veldenia.utility.excel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;
import erp.test.WebSession;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Test helper: a sheet as an Excel workbook, and its upload to an item module of its own (its name ends in no "Test", so
 * its requests run in the calling test class's session). */
public final class ExcelUpload {
	private ExcelUpload() {
	}

	/**
	 * Cell (c, r) takes rows[r][c] on a sheet named "items"; rows may differ in length.
	 */
	public static byte[] workbook(String[][] rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet sheet = book.createSheet("items", 0);
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++) sheet.addCell(new Label(c, r, rows[r][c]));
		book.write();
		book.close();
		return out.toByteArray();
	}

	/** The page's item module (its own entity, tab and fields; the first field is its key), the page's header fields
	 * ("TABLE.COLUMN=value;...") and its ExcelData*Manual in the session, then the sheet uploaded: the values of the module's
	 * fields in the first row kept. */
	public static String upload(String module, String table, String fields, String className, String header, String[][] sheet)
			throws Exception {
		// Creates the temp folder under the upload repository before the upload. mkdirs leaves an
		// existing folder as it is, and its false result is ignored.
		new File(((ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_REPOSITORY")).getConStantValue(), "temp").mkdirs();
		// Deleting first lets a rerun, or another test on the same module, insert the rows below
		// without duplicates.
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = ?", module);
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = ?", module);
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID) VALUES (?)", "EN_" + module);
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, SEQ) VALUES (?, ?, 1)", "EN_" + module, "TB_" + module);
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES (?, ?, ?, 'MANY')", "EN_" + module, "TB_" + module, module);
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES (?, ?)", module, table);
		String[] names = fields.split(",");
		for (int i = 0; i < names.length; i++) {
			// SEQ follows the order in fields; only the first field is flagged as the key.
			WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ, KEY_FLAG) VALUES (?, ?, ?, ?, 'TB', ?, ?)",
					module, "MF" + i, names[i], table, i, i == 0 ? "Y" : "N");
		}
		// This cancel request stores the module and the ExcelData class in the session before the
		// upload. Each "TABLE.COLUMN=value" header part is appended unencoded as
		// "&store.TABLE.COLUMN=value", so values must hold no '&', '=' or spaces.
		String query = "/eaf?className=com.veldenia.utility.excel.ProcessExcelManyManual&mode=cancel&module=" + module + "&entityID=EN_" + module
				+ "&moduleID=" + module + "&session.module=" + module + "&session.className=com.veldenia.ERP." + className;
		for (String field : header.split(";")) query += "&store." + field;
		WebApp.get(query);
		// Must come after the GET above, so the session already names the module that the upload
		// fills.
		WebApp.postFile("/UploadExcelManual", "fileName", "items.xls", workbook(sheet));
		// Each EXCEL_VECTOR row maps the table name to its field map. An empty sheet fails here on
		// get(0).
		Map<?, ?> row = (Map<?, ?>) ((Map<?, ?>) ((Vector<?>) WebSession.get("EXCEL_VECTOR")).get(0)).get(table);
		String values = "";
		// A field missing from the row shows as "null".
		for (String name : names) values += (values.isEmpty() ? "" : " ") + row.get(name);
		return values;
	}
}
