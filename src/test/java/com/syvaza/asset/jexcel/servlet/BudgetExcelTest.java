/*
 * Tests drive the running webapp through the WebApp helpers: they clear or seed ERP_ONEWEB rows
 * with SQL, save a budget interface by posting its fields to /eaf, then call ExcelServlet
 * functions and check the text replies. Downloads and the raw upload use HttpURLConnection, since
 * a workbook must be read or written as bytes; baseUrl supplies the address for those. Most tests
 * delete their rows by fixed 88xx ids before inserting, so a rerun starts from the same state. The
 * upload test swaps the UPLOAD_REPOSITORY entry of ConstantSystem.constantList and puts the
 * previous value back in a finally block.
 */
package com.syvaza.asset.jexcel.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;

/** The budget Excel interface: the interface row kept for the export, the export check, the download and the upload of a workbook. */
public class BudgetExcelTest {

	@Test
	public void aSavedInterfaceIsCheckedForExportAndAnEmptyBudgetIsNotGenerated() throws Exception {
		// Removes a row left by an earlier run, so the save below and the one-row check count only
		// this run's row.
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_INTERFACE WHERE INTERFACE_ID = 8801");
		// The form fields are named TABLE.COLUMN and className picks the handler; the handler
		// answers SUCCESS once the row is saved.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.jexcel.manual.JExcelManualUsage",
				"BUDGET_INTERFACE.INTERFACE_ID", "8801", "BUDGET_INTERFACE.BUDGET_ITEM_ID", "P8BI", "BUDGET_INTERFACE.BU_TYPE", "P8BU",
				"BUDGET_INTERFACE.START_YEAR", "2088", "BUDGET_INTERFACE.X_YEAR_PLAN", "1", "BUDGET_INTERFACE.ORGANIZE_ID", "8"));
		assertEquals(1, WebApp.query("SELECT 1 FROM ERP_ONEWEB.BUDGET_INTERFACE WHERE INTERFACE_ID = 8801").size());

		// no budget rows for that type and year: nothing to generate
		assertEquals("notGen", WebApp.get("/ExcelServlet?functionName=checkExportExcelFile&permChkStr3=8"));
	}

	@Test
	public void aBudgetWithProjectsOfTheBusinessUnitAndItsBranchesIsGenerated() throws Exception {
		// Clears all five tables the seed touches, so the inserts below cannot meet rows from a
		// previous run.
		for (String rows : new String[] { "BUDGET_INTERFACE WHERE INTERFACE_ID = 8804", "BUDGET_ITEM WHERE BUDGET_ITEM_ID = 8811",
				"PROJECT WHERE PROJECT_ID = 8812", "BU_MAPPING WHERE PROJECT_ID = 8812", "COMPANY_BRANCH WHERE BRANCH_ID = 8813" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + rows);
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_ITEM (BUDGET_ITEM_ID, BUDGET_TYPE) VALUES (8811, 'Capex')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PROJECT (PROJECT_ID, ORGANIZE_ID, PROJECT_TYPE) VALUES (8812, 8, 'Capex')");
		WebApp.update("INSERT INTO ERP_ONEWEB.BU_MAPPING (PROJECT_ID, BU_TYPE) VALUES (8812, 'P8BU')");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, ORGANIZE_ID, BU_TYPE) VALUES (8813, 8, 'P8BU')");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.asset.jexcel.manual.JExcelManualUsage",
				"BUDGET_INTERFACE.INTERFACE_ID", "8804", "BUDGET_INTERFACE.BUDGET_ITEM_ID", "8811", "BUDGET_INTERFACE.BU_TYPE", "P8BU",
				"BUDGET_INTERFACE.START_YEAR", "2088", "BUDGET_INTERFACE.X_YEAR_PLAN", "1", "BUDGET_INTERFACE.ORGANIZE_ID", "8"));
		// The seeded item, project, mapping and branch all share item 8811, organize 8 and unit
		// P8BU with the saved interface, and only then does the check answer download instead of
		// notGen.
		assertEquals("download", WebApp.get("/ExcelServlet?functionName=checkExportExcelFile&permChkStr3=8"));
	}

	@Test
	public void theWorkbookOfAnInterfaceIsDownloadedUnderItsShortName() throws Exception {
		Path dir = Files.createTempDirectory("p8excel");
		// The name ends in _8802, the interface id, which the download is expected to cut off.
		Path file = dir.resolve("P8TYPE_P8UNIT_2088_1Y_20880101_0800_8802.xls");
		Files.copy(new File("src/main/webapp/excel/Template.xls").toPath(), file, StandardCopyOption.REPLACE_EXISTING);
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_INTERFACE WHERE INTERFACE_ID IN (8802, 8803)");
		// Row 8803 has no document path, which gives the empty-reply case.
		WebApp.update("INSERT INTO ERP_ONEWEB.BUDGET_INTERFACE (INTERFACE_ID, DOCUMENT_PATH) VALUES (8802, ?), (8803, NULL)", file.toString());

		assertEquals("", WebApp.get("/ExcelServlet?functionName=downloadExcelFile&INTERFACE_ID=8803")); // no file: empty reply
		HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "/ExcelServlet?functionName=downloadExcelFile&INTERFACE_ID=8802")
				.openConnection();
		assertEquals("application/ms-excel", c.getContentType());
		// The header must end with the stored name minus its trailing _8802, so
		// P8TYPE_P8UNIT_2088_1Y_20880101_0800_8802.xls is offered as
		// P8TYPE_P8UNIT_2088_1Y_20880101_0800.xls.
		assertTrue(c.getHeaderField("Content-Disposition"), c.getHeaderField("Content-Disposition")
				.endsWith("filename=P8TYPE_P8UNIT_2088_1Y_20880101_0800.xls"));
		try (InputStream in = c.getInputStream()) {
			// The reply is read whole into memory and parsed; six sheets shows the copied template
			// arrived intact.
			assertEquals(6, new HSSFWorkbook(new ByteArrayInputStream(in.readAllBytes())).getNumberOfSheets());
		}
	}

	@Test
	public void anUploadedWorkbookIsKeptForTheImport() throws Exception {
		ConstantSystemM repository = new ConstantSystemM();
		repository.setConStantValue("excel/import");
		// put returns the value it replaced, which is kept so the finally block can restore it.
		Object setting = ConstantSystem.constantList.put("UPLOAD_REPOSITORY", repository);
		File importDir = new File("src/main/webapp/excel/import");
		// Kept files are named by a millisecond number, so this time marks which files this upload
		// produced.
		long before = System.currentTimeMillis();

		WebApp.start();
		HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "/ImportExcelServlet").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=P8BOUNDARY");
		try (OutputStream out = c.getOutputStream()) {
			// The part header declares the field fileName and a full client path as the filename,
			// and the boundary must match the one in Content-Type.
			out.write(("--P8BOUNDARY\r\nContent-Disposition: form-data; name=\"fileName\"; filename=\"C:\\budget\\p8budget.xls\"\r\n"
					+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(new File("src/main/webapp/excel/Template.xls").toPath()));
			out.write("\r\n--P8BOUNDARY--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// A successful upload answers with a script that calls back into the opening window.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("window.opener.importJExcelFile()"));
		}
		// Only .xls files whose numeric name is at or after the start time count as this run's
		// upload.
		File[] kept = importDir.listFiles((dir, name) -> name.endsWith(".xls") && Long.parseLong(name.replace(".xls", "")) >= before);
		try {
			assertEquals(1, kept.length);
			assertEquals(6, new HSSFWorkbook(Files.newInputStream(kept[0].toPath())).getNumberOfSheets());
		} finally {
			// Deletes the kept copies even when an assertion fails.
			for (File f : kept) f.delete();
			ConstantSystem.constantList.put("UPLOAD_REPOSITORY", setting); // the later tests' uploads go where the setting says
		}
	}

	@Test
	public void anImportedBudgetRowWithABlankAllocateIdIsStoredWithoutOne() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet budget = wb.createSheet("Budget");
		// Budget is created first, so it is the first sheet, and three more make the fourth sheet
		// exist.
		for (int i = 1; i <= 3; i++) wb.createSheet("Sheet" + i); // the import reads tracking from the fourth sheet
		// Row and cell indexes are zero-based: row 5, cell 2 is the sixth row, third column.
		budget.createRow(5).createCell(2).setCellValue(2088); // suggested year
		// These four values are also sent as v_project_type, v_bu_type, v_year and v_xyear in the
		// import call below.
		String[] header = { "8815", "P8BU", "2088", "1" }; // budget type, business unit, start year, years
		HSSFRow head = budget.createRow(9);
		for (int i = 0; i < header.length; i++) head.createCell(i).setCellValue(header[i]);
		budget.createRow(16).createCell(0).setCellValue("88"); // cost center
		HSSFRow project = budget.createRow(17);
		project.createCell(0).setCellValue("8816");
		project.createCell(1).setCellValue("8817");
		project.createCell(2).setCellValue("P8PJ - P8 project");
		HSSFRow branch = budget.createRow(18);
		branch.createCell(0).setCellValue("8818");
		branch.createCell(4).setCellValue("Monthly");
		branch.createCell(6).setCellValue(4); // units
		branch.createCell(7).setCellValue(4); // total
		branch.createCell(8).setCellValue("March");
		branch.createCell(9).setCellValue("April");
		branch.createCell(10).setCellValue(6); // MA month; cell 11, the allocate id, is left blank
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		wb.write(xls);

		// The workbook is uploaded first, and importExcelFile then reads it back from the
		// repository.
		assertTrue(WebApp.postFile("/ImportExcelServlet", "fileName", "p8budget.xls", xls.toByteArray()).contains("importJExcelFile"));
		// An empty reply means the import finished without an error message.
		assertEquals("", WebApp.post("/ExcelServlet", "functionName", "importExcelFile", "v_project_type", "8815", "v_bu_type", "P8BU",
				"v_year", "2088", "v_xyear", "1", "v_is_base_line", "N", "v_bg_temp_code", "P8T"));
		// BRANCH_ID is compared as text, while PROJECT_ID is compared as a number.
		List<Map<String, Object>> rows = WebApp.query(
				"SELECT ALLOCATE_BG_ID FROM ERP_ONEWEB.TMP_BUDGET_PLAN_SUMMARY WHERE PROJECT_ID = 8816 AND BRANCH_ID = '8818'");
		assertEquals(1, rows.size());
		// The blank allocate cell must produce a SQL NULL, not an empty string or zero.
		assertNull(rows.get(0).get("ALLOCATE_BG_ID"));
	}

	/** The running webapp's address (WebApp reads replies as text; a workbook is read here as bytes). */
	private static String baseUrl() throws Exception {
		// WebApp keeps its address in a private static field named base, read here by reflection,
		// so null is passed as the instance.
		java.lang.reflect.Field f = WebApp.class.getDeclaredField("base");
		f.setAccessible(true);
		return (String) f.get(null);
	}
}
