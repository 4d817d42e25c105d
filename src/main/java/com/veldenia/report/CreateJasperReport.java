package com.veldenia.report;

import java.io.File;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;

/**
 * Fills a JasperReports report with its parameters and the application database, and exports it
 * as a PDF file.
 */
public class CreateJasperReport {
	private static final transient Logger logger = Logger.getLogger(CreateJasperReport.class);

	/**
	 * @param fileName the report's name in reportPath: its compiled .jasper file, or else its .jrxml
	 *                 source (compiled here); the extension may be given
	 * @param param    the report's parameters
	 * @return the name of the PDF file written in outputPath
	 */
	public String createResult(String fileName, String reportPath, String outputPath, HashMap param) throws Exception {
		String baseName = fileName;
		// Only these two extensions are stripped: "inv.jasper" and "inv.jrxml" both become "inv".
		// "inv.pdf" is kept whole and is looked up as "inv.pdf.jasper".
		if (baseName.endsWith(".jasper") || baseName.endsWith(".jrxml")) {
			baseName = baseName.substring(0, baseName.lastIndexOf('.'));
		}
		File compiled = new File(reportPath, baseName + ".jasper");
		JasperReport report;
		// The compiled file wins over the source. While a .jasper of the same name exists, edits
		// to the .jrxml have no effect.
		if (compiled.exists()) {
			report = (JasperReport) JRLoader.loadObject(compiled);
		} else {
			report = JasperCompileManager.compileReport(new File(reportPath, baseName + ".jrxml").getPath());
		}
		Connection conn = null;
		JasperPrint print;
		// The connection is closed as soon as filling ends. Export works from the filled
		// JasperPrint and needs no database.
		try {
			DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/application");
			conn = ds.getConnection();
			print = JasperFillManager.fillReport(report, param, conn);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		// The name is the base name, "_", then the time to the millisecond in the pattern
		// yyyyMMddHHmmssSSS, so repeated runs of one report get different files.
		String pdfFileName = baseName + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".pdf";
		// Creates missing folders. The result is ignored, so a folder that cannot be made shows up
		// as a failure at export.
		new File(outputPath).mkdirs();
		String pdfPath = new File(outputPath, pdfFileName).getPath();
		logger.debug("createResult " + pdfPath);
		JasperExportManager.exportReportToPdfFile(print, pdfPath);
		return pdfFileName;
	}
}
