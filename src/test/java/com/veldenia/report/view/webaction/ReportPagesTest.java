/*
 * Once for the class, writes a minimal JasperReports template to a temp folder. It also registers
 * one report group with two reports, each tied to its own entity whose paths point at that folder.
 * One test reads the group and its reports from the load action. The other requests the entity's
 * report path, exports it as PDF, checks that one file lands in the out folder, and checks that an
 * unknown entity gets HTTP 500.
 */
package com.veldenia.report.view.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** Report pages: the first report group and its reports, and a report of an entity exported as PDF. */
public class ReportPagesTest {
	/**
	 * Temp folder that holds the template and, under out, the exported files. Both tests share it.
	 */
	private static File reports;

	@BeforeClass
	public static void groupWithTwoReports() throws Exception {
		reports = Files.createTempDirectory("p10-reports").toFile();
		// The template's one parameter, P_ID, picks the M_REPORT row whose REPORT_NAME fills its
		// single text field.
		Files.writeString(new File(reports, "P10Report.jrxml").toPath(),
				"<jasperReport name=\"P10Report\" language=\"java\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\""
				+ " leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">"
				+ "<parameter name=\"P_ID\" class=\"java.lang.String\"/>"
				+ "<queryString language=\"SQL\"><![CDATA[SELECT REPORT_NAME FROM EAF_MASTER.M_REPORT WHERE REPORT_ID = $P{P_ID}]]></queryString>"
				+ "<field name=\"REPORT_NAME\" class=\"java.lang.String\"/>"
				+ "<detail><band height=\"30\"><textField><reportElement x=\"0\" y=\"0\" width=\"400\" height=\"30\"/>"
				+ "<textFieldExpression><![CDATA[$F{REPORT_NAME}]]></textFieldExpression></textField></band></detail></jasperReport>");
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT_GROUP WHERE GROUP_ID = 'P10G'");
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT WHERE REPORT_ID LIKE 'P10R%'");
		WebApp.update("DELETE FROM EAF_MASTER.M_REPORT_ENTITY WHERE REPORT_ID LIKE 'P10R%'");
		for (int i = 1; i <= 2; i++) {
			// The low GROUP_SEQ lets P10G come first when groups are sorted by sequence, which the
			// load test relies on.
			WebApp.update("INSERT INTO EAF_MASTER.M_REPORT_GROUP (GROUP_ID, GROUP_NAME, GROUP_SEQ, REPORT_ID) VALUES ('P10G', 'Sales', -910, ?)", "P10R" + i);
			WebApp.update("INSERT INTO EAF_MASTER.M_REPORT (REPORT_ID, REPORT_NAME, REPORT_DESC, UPDATE_DATE) VALUES (?, ?, 'by month', DATE '2026-03-31')",
					"P10R" + i, "Sales " + i);
			// Both entities share the file name P10Report, the template folder and the out folder.
			// The prefix P_ is given to every entity.
			WebApp.update("INSERT INTO EAF_MASTER.M_REPORT_ENTITY (REPORT_ID, ENTITY_ID, REPORT_PATH, OUTPUT_PATH, FILE_NAME, PARAM_PREFIX, PARAM_SUFFIX) "
					+ "VALUES (?, ?, ?, ?, 'P10Report', 'P_', '')", "P10R" + i, "P10_RPT" + i, reports.getPath(), new File(reports, "out").getPath());
		}
	}

	@Test
	public void loadsTheFirstGroupAndItsReports() throws Exception {
		String reply = WebApp.get("/webaction?action=com.veldenia.report.view.webaction.LoadReportWebAction");
		assertTrue(reply, reply.contains("GROUP_ID=P10G") && reply.contains("COUNT_REPORT=2"));
		assertTrue(reply, reply.contains("REPORT_NAME=Sales 1") && reply.contains("REPORT_NAME=Sales 2"));
		// The update date comes back in day/month/year form.
		assertTrue(reply, reply.contains("UPDATE_DATE=31/03/2026"));
	}

	@Test
	public void exportsTheEntitysReportAsPdf() throws Exception {
		WebApp.post("/ReportManualServlet", "functionName", "getReportPath", "entityID", "P10_RPT1");
		String pdf = WebApp.get("/ExportJasperServlet?entityID=P10_RPT1&ID=P10R1");
		// A PDF body starts with %PDF, and the length check rules out a near-empty reply.
		assertTrue(pdf.length() > 500 && pdf.startsWith("%PDF"));
		// Only this test exports, so exactly one file in out shows the export also wrote to the
		// entity's OUTPUT_PATH.
		assertEquals(1, new File(reports, "out").list().length);

		// WebApp.get throws AssertionError on an error status, with a message starting with the
		// HTTP code. If the call succeeds, fail's own AssertionError is caught too, but its
		// message does not start with HTTP 500, so the check still fails.
		try {
			WebApp.get("/ExportJasperServlet?entityID=P10_NONE&ID=P10R1");
			fail("an unknown entity answers an error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
	}
}
