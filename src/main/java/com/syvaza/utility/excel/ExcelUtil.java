package com.syvaza.utility.excel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletOutputStream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.log4j.Logger;

import com.master.model.ModuleFieldM;

/**
 * Excel (xls, jexcelapi) import and export of a module's rows. A sheet holds a header row of field
 * IDs, then one row per record; dates are written and read as dd/MM/yyyy.
 */
public class ExcelUtil {
	private static final transient Logger logger = Logger.getLogger(ExcelUtil.class);

	/** Validate code of a field that must not be empty. */
	public static final String VALIDATE_NOT_NULL = "VC00001";

	public ExcelUtil() {
	}

	/**
	 * Reads the first sheet of an xls file.
	 * @return one HashMap a data row, field ID of the header row -> the cell's text
	 */
	public Vector read(String filePath) {
		Vector result = new Vector();
		Workbook workbook = null;
		try {
			WorkbookSettings wbSettings = new WorkbookSettings();
			// Same fixed locale as settings() uses for writing, so reading does not depend on the
			// server's default locale.
			wbSettings.setLocale(new Locale("en", "EN"));
			workbook = Workbook.getWorkbook(new File(filePath), wbSettings);
			Sheet sheet = workbook.getSheet(0);
			// An empty sheet gives an empty result. On an error, the rows read so far are returned
			// and the error is only logged.
			if (sheet.getRows() == 0) {
				return result;
			}
			Cell[] header = sheet.getRow(0);
			for (int row = 1; row < sheet.getRows(); row++) {
				Cell[] cells = sheet.getRow(row);
				HashMap dataRow = new HashMap();
				boolean empty = true;
				// Columns follow the header row, so cells right of the last header cell are
				// ignored. A short row reads its missing cells as "".
				for (int col = 0; col < header.length; col++) {
					String fieldID = header[col].getContents().trim();
					// A blank header cell marks a column to skip.
					if ("".equals(fieldID)) {
						continue;
					}
					String value = col < cells.length ? cells[col].getContents() : "";
					if (!"".equals(value)) {
						empty = false;
					}
					dataRow.put(fieldID, value);
				}
				// A row whose every cell is blank is dropped, so empty rows at the end of a sheet
				// add nothing.
				if (!empty) {
					result.add(dataRow);
				}
			}
		} catch (Exception e) {
			logger.error("read " + filePath, e);
		} finally {
			// Closed in finally so the file is released even after a read error.
			if (workbook != null) {
				workbook.close();
			}
		}
		return result;
	}

	/**
	 * Turns the stored rows of a module (each a map, nested by mode and table, down to field ID ->
	 * value, the key fields possibly under "KEY") into rows of cell texts.
	 * @return the header row (the columns), then one Vector of Strings a stored row
	 */
	public Vector convertEAFHashToVector(Vector columns, Vector storeActionList) {
		Vector result = new Vector();
		Vector header = new Vector();
		for (int i = 0; i < columns.size(); i++) {
			// String.valueOf turns a null column into the text "null".
			header.add(String.valueOf(columns.get(i)));
		}
		result.add(header);
		// With no stored rows the result still holds the header, so an export always has at least
		// one row.
		if (storeActionList == null) {
			return result;
		}
		for (int i = 0; i < storeActionList.size(); i++) {
			HashMap fields = new HashMap();
			// Flattening drops the mode and table nesting. A field ID found under two tables keeps
			// the first value met, which depends on the maps' iteration order.
			flatten((Map) storeActionList.get(i), fields);
			Vector row = new Vector();
			for (int j = 0; j < columns.size(); j++) {
				// A missing field becomes "" and a date becomes dd/MM/yyyy text.
				row.add(toText(fields.get(columns.get(j))));
			}
			result.add(row);
		}
		return result;
	}

	/**
	 * Checks one imported row (table -> field ID -> value) against the module's fields.
	 * @return index 0: HashMap field ID -> message of each field in error (red marks); index 1: the
	 *         messages of the row, "" when it has none
	 */
	public Vector validateEachRow(Vector vResult, HashMap tableHash) {
		HashMap fields = new HashMap();
		flatten(tableHash, fields);
		HashMap redMark = new HashMap();
		StringBuffer errMsg = new StringBuffer();
		for (int i = 0; i < vResult.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(i);
			Vector vCodes = moduleFieldM.getVValidateCodes();
			// Only the not-null validate code is checked here; other codes on the field are
			// ignored.
			if (vCodes != null && vCodes.contains(VALIDATE_NOT_NULL)) {
				Object value = fields.get(moduleFieldM.getFieldID());
				// Blank or whitespace-only text counts as empty. For example, a field NAME holding
				// " " gives "NAME is required".
				if (value == null || "".equals(value.toString().trim())) {
					String message = moduleFieldM.getFieldID() + " is required";
					redMark.put(moduleFieldM.getFieldID(), message);
					// Messages are joined with ", ", for example "A is required, B is required".
					if (errMsg.length() > 0) {
						errMsg.append(", ");
					}
					errMsg.append(message);
				}
			}
		}
		Vector result = new Vector();
		result.add(redMark);
		result.add(errMsg.toString());
		return result;
	}

	/** Writes the rows (Vectors of cells, the header first) to an xls file at filePath. */
	public void write(String filePath, Vector allData) throws IOException {
		File file = new File(filePath);
		// Parent folders are made first. A bare file name has no parent, so it is written relative
		// to the working directory.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		WritableWorkbook workbook = Workbook.createWorkbook(file, settings());
		writeSheet(workbook, allData);
	}

	/** Writes the rows (Vectors of cells, the header first) as an xls file to the stream. */
	public void writeOnStream(ServletOutputStream sos, Vector allData) throws IOException {
		WritableWorkbook workbook = Workbook.createWorkbook((OutputStream) sos, settings());
		writeSheet(workbook, allData);
	}

	private WorkbookSettings settings() {
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		return wbSettings;
	}

	private void writeSheet(WritableWorkbook workbook, Vector allData) throws IOException {
		try {
			// A single sheet named "Sheet". The row index in allData is the sheet row, so the
			// header lands in row 0, where read() expects it.
			WritableSheet excelSheet = workbook.createSheet("Sheet", 0);
			for (int row = 0; row < allData.size(); row++) {
				Vector rowData = (Vector) allData.get(row);
				for (int col = 0; col < rowData.size(); col++) {
					// Every cell is written as a text label, numbers included, so read() gets back
					// the same strings.
					excelSheet.addCell(new Label(col, row, toText(rowData.get(col))));
				}
			}
			// The content reaches the file or stream only on write(), which must come before
			// close().
			workbook.write();
			workbook.close();
		} catch (WriteException e) {
			// WriteException is wrapped so callers handle a single IOException.
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Collects the leaf values of nested maps; a field met first keeps its value. */
	private void flatten(Map map, HashMap fields) {
		if (map == null) {
			return;
		}
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Nested maps are walked depth first, so only their leaves count as fields; a map
			// value is never stored itself.
			if (entry.getValue() instanceof Map) {
				flatten((Map) entry.getValue(), fields);
			} else if (!fields.containsKey(entry.getKey())) {
				fields.put(entry.getKey(), entry.getValue());
			}
		}
	}

	private String toText(Object value) {
		// null becomes an empty cell.
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Locale.US keeps the two-digit day and month and four-digit year independent of the
			// server's default locale.
			return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format((Date) value);
		}
		return value.toString();
	}
}
