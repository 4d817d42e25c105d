/*
 * Receives a spreadsheet upload from a popup window, saves it under the web app's /excel/import
 * directory with a timestamp-based .xls name, and records that path in the session. doPost reads
 * the upload repository constant and the jExcel.properties file, parses the multipart request, and
 * renames the saved file using baseName. It then writes a script that calls importJExcelFile on
 * the opener and closes the popup. doGet takes the same path.
 */
package com.syvaza.asset.jexcel.servlet;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.upload.MultipartRequestNew;
import com.syvaza.utility.upload.ServletMultipartRequest;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ImportExcelServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(ImportExcelServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
    }

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String moduleId = (String) request.getSession().getAttribute("module");
		// Get upload repository path
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		String uploadRepository = "";
		if (UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())) {
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}

		// Initial Configurating
		FileInputStream fis = null;
		File f = null;
		String configPath = getServletContext().getRealPath("/excel/jExcel.properties");
		f = new File(configPath);
		try {
			fis = new FileInputStream(f); // prepare stream
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Properties configUrlProp = new Properties(); // Properties reference
		// prepare Properties object
		try {
			configUrlProp.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Save to Project/excel/import 
		String strSaveDirectory = request.getRealPath("/excel/import") + "/";
		System.out.println("strSaveDirectory >> " + strSaveDirectory);
		// The parser is given strSaveDirectory as its save location; the directory ends in a slash
		// so file names can be appended directly.
		MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
		// Only the last path segment of the saved name is kept, so the rename below works on a
		// bare name inside strSaveDirectory.
		String strFileSystemName = baseName(parser.getFileSystemName("fileName"));
		logger.debug("fileName >> " + strFileSystemName);
		// The new name is the current time in milliseconds plus .xls, whatever the uploaded
		// extension was; for example 123456789 becomes 123456789.xls.
		String fileName = String.valueOf(System.currentTimeMillis());
		logger.debug("userName >> " + fileName);
		System.out.println("fileName >>" + fileName);
		fileName = fileName + ".xls";
		FileUtil.renameFile(strSaveDirectory + strFileSystemName, strSaveDirectory + fileName);
		HashMap sessionData = new HashMap();
		sessionData.put("filePath", strSaveDirectory + fileName); // Save to Project/excel/import
		// The session map under OneWebExternal is replaced, so only the latest upload's filePath
		// is kept.
		request.getSession().removeAttribute("OneWebExternal");
		request.getSession().setAttribute("OneWebExternal", sessionData);

		// Notify the opener window and close the popup
		StringBuffer sbReturn = new StringBuffer("");
		// The response is a script rather than a page: the opener's importJExcelFile runs first,
		// then the popup closes itself.
		sbReturn.append("<script language=\"JavaScript\">");
		sbReturn.append("window.opener.importJExcelFile()" + ";");
		sbReturn.append("window.close()" + ";");
		sbReturn.append("</script>");

		response.getWriter().print(sbReturn.toString());
	}

	/**
	 * Returns null for null, otherwise the text after the last slash or backslash, so
	 * C:\docs\a.xls gives a.xls; a trailing separator, . or .. gives an empty string.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(idx + 1);
		if (".".equals(base) || "..".equals(base)) {
			return "";
		}
		return base;
	}

}
