/*
 * Receives a spreadsheet upload for the module named in the session and stores the import state
 * that the manual Excel process later edits, validates and saves. The file is saved in the upload
 * repository's temp folder and renamed to the session user name plus .xls. It is then read by
 * ExcelUtilManual and optionally passed to a configured ExcelDataManual class. Finally it is
 * converted into the row vector, error list and red-field map kept in the session. The reply is a
 * script that calls the opener window's import function and closes the upload window.
 */
package com.veldenia.utility.excel;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.upload.MultipartRequestNew;
import com.syvaza.utility.upload.ServletMultipartRequest;
import com.veldenia.ERP.ExcelDataManual;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.ConstantSystemM;
import com.master.util.MasterUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UploadExcelManual extends HttpServlet  { 	
	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(UploadExcelManual.class);
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is handled exactly as POST.
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String moduleId = (String) request.getSession().getAttribute("module");
		String className = (String) request.getSession().getAttribute("className");
		
	    // Get upload directory
	    HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		String uploadRepository = "";
		if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
		// The folder path ends with a separator because the saved file name is appended to it
		// directly.
		String strSaveDirectory = uploadRepository + File.separator + "temp" + File.separator;
		
		// Parse the request
		MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);

		String strFileSystemName = parser.getFileSystemName("fileName");
		
		logger.debug("strSaveDirectory >> " + strSaveDirectory);
		logger.debug("fileName >> " + strFileSystemName);
		
		String userName = (String)request.getSession().getAttribute("userName");
		
		logger.debug("userName >> " + userName);
		
		userName = userName + ".xls";
		
		// Renaming gives each user a single upload file, with the same name that export later
		// writes in this folder.
		FileUtil.renameFile(strSaveDirectory + strFileSystemName,strSaveDirectory + userName);
		
		
		
		ExcelUtilManual excelUtil = new ExcelUtilManual();
		Vector dataVect =   excelUtil.read(strSaveDirectory + userName);
		
		try{
			String entityID = (String)request.getSession().getAttribute("entityID");
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(moduleId);	
			// The module's key fields replace EXCEL_KEY only when the lookup succeeds. If it
			// throws, the error is logged and any earlier EXCEL_KEY stays.
			request.getSession().removeAttribute("EXCEL_KEY");
			request.getSession().setAttribute("EXCEL_KEY",hKeys);
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		
		//if a manual class is configured, let it modify the uploaded data
		if (className != null) {
			try {
				// The class name is kept in the session. If the class cannot be found, created or
				// accessed, the stack trace is printed and the rows stay as read.
				request.getSession().setAttribute("ExcelDataManual", className);
				ExcelDataManual manual = (ExcelDataManual)Class.forName(className).newInstance();
				manual.setRequest(request);
				dataVect = manual.modifyUploadResult(dataVect);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} 
		
		// The result map carries EXCEL_VECTOR, EXCEL_ERROR and EXCEL_REDFIELD, and each one
		// replaces the session value of the same name.
		HashMap result = excelUtil.convertVectorToEAFHash(request, moduleId, dataVect);
		
		
		Vector tempVector = (Vector)result.get("EXCEL_VECTOR");
		logger.debug("tempVector : " + tempVector);
		request.getSession().removeAttribute("EXCEL_VECTOR");
		request.getSession().setAttribute("EXCEL_VECTOR",tempVector);
		
		Vector errVector = (Vector)result.get("EXCEL_ERROR");
		request.getSession().removeAttribute("EXCEL_ERROR");
		request.getSession().setAttribute("EXCEL_ERROR",errVector); 
		
		HashMap redField = (HashMap)result.get("EXCEL_REDFIELD");
		logger.debug("redField : " + redField);
		request.getSession().removeAttribute("EXCEL_REDFIELD");
		request.getSession().setAttribute("EXCEL_REDFIELD",redField);
		
		
		
		StringBuffer sbReturn = new StringBuffer("");
		
		// Load a return page
	    sbReturn.append("<script type=\"text/javascript\">");
		// The opener page must define a function named after the module ID followed by
		// SwapToImportExcel.
		sbReturn.append("window.opener." + moduleId + "SwapToImportExcel();");
		sbReturn.append("window.close();");
		sbReturn.append("</script>");
		
		
		
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print(sbReturn.toString());
	}

	
}
