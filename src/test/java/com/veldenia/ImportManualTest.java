package com.veldenia;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Policies imported from a comma-separated file in the import folder the code names (relative to the working directory here). */
public class ImportManualTest {

	/** Imports the rows below the header line from a file of that name in the import folder. */
	private static String importRows(String name, String rows) throws Exception {
		// The folder the import reads; the post carries only the file name.
		File file = new File("C:\\FileServerEAF\\SAM_UP\\" + name);
		// The header names six columns; every row below it needs all six.
		Files.write(file.toPath(), ("POLICY_NO,INSURANCE_COM,PRODUCT,FIRST_NAME,LAST_NAME,PREMIUM\n" + rows).getBytes(StandardCharsets.UTF_8));
		try {
			return WebApp.post("/eaf", "className", "com.veldenia.ImportManual", "fileName", name);
		} finally {
			// The file is removed even when the post fails, so no test leaves a file behind for
			// another.
			file.delete();
		}
	}

	@Test
	public void importsEachRowAfterTheHeader() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.POLICY_INSURANCE WHERE POLICY_NO IN ('P9POL1', 'P9POL2')");
		// Every row is imported, and the import answers true.
		assertEquals("true", importRows("p9policies.csv", "P9POL1,Insurer A,Fire,Anna,Lee,1200\nP9POL2,Insurer B,Car,Ben,Ng,800\n"));

		List<Map<String, Object>> rows = WebApp.query("SELECT POLICY_NO, FIRST_NAME, PREMIUM FROM ERP_ONEWEB.POLICY_INSURANCE"
				+ " WHERE POLICY_NO IN ('P9POL1', 'P9POL2') ORDER BY POLICY_NO");
		assertEquals(2, rows.size());
		assertEquals("Ben", rows.get(1).get("FIRST_NAME"));
		assertEquals(800, ((Number) rows.get(1).get("PREMIUM")).intValue());
	}

	/** A row ending in empty fields keeps them: its blank premium skips it (no values of the row before it), and the
	 * import answers false. */
	@Test
	public void aRowEndingInEmptyFieldsTakesNothingFromTheRowBefore() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.POLICY_INSURANCE WHERE POLICY_NO IN ('Q17N3', 'Q17N4')");
		// Q17N4 ends with an empty last name and premium; neither may be filled from Q17N3.
		assertEquals("false", importRows("q17policies.csv", "Q17N3,Insurer A,Fire,Anna,Lee,1200\nQ17N4,Insurer B,Car,Ben,,\n"));

		assertEquals("[{POLICY_NO=Q17N3, LAST_NAME=Lee}]", WebApp.query("SELECT POLICY_NO, LAST_NAME FROM ERP_ONEWEB.POLICY_INSURANCE"
				+ " WHERE POLICY_NO IN ('Q17N3', 'Q17N4') ORDER BY POLICY_NO").toString());
	}

	/** A row of fewer fields than columns takes nothing from the row before: it is skipped, and the import answers false. */
	@Test
	public void aShortRowIsSkipped() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.POLICY_INSURANCE WHERE POLICY_NO IN ('G8N1', 'G8N2')");
		// G8N2 has two fields of the six.
		assertEquals("false", importRows("g8policies.csv", "G8N1,Insurer A,Fire,Anna,Lee,1200\nG8N2,Insurer B\n"));

		assertEquals("[{POLICY_NO=G8N1, LAST_NAME=Lee}]", WebApp.query("SELECT POLICY_NO, LAST_NAME FROM ERP_ONEWEB.POLICY_INSURANCE"
				+ " WHERE POLICY_NO IN ('G8N1', 'G8N2') ORDER BY POLICY_NO").toString());
	}

	@Test
	public void aFileOutsideTheImportFolderIsNotRead() throws Exception {
		// A name that climbs out of the import folder answers false.
		assertEquals("false", WebApp.post("/eaf", "className", "com.veldenia.ImportManual", "fileName", "../../../p9policies.csv"));
	}
}
