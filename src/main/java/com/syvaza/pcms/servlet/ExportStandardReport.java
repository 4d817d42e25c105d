/*
 * Sends a report file to the client as a Word attachment; GET requests are handled by doPost.
 * doPost keeps the request in a field, reads REPORT_ID and builds an entity map through
 * getParameterFromEntity. When both are present and non-empty, it asks callStandardReport for a
 * file path. It then writes that file's bytes to the response with content type, file name and
 * length headers. Every exception is logged at fatal level, and the request ends with no further
 * output.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.application.servlet.ApplicationCalculate;
import com.syvaza.util.EAFManual;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ExportStandardReport extends HttpServlet {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(ApplicationCalculate.class);
	
	/**
	 * Shared by doPost and getParameterFromEntity; because it is one field on a servlet instance,
	 * doPost is synchronized so only one request at a time uses it.
	 */
	private HttpServletRequest request;

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	
	/**
	 * Returns fullpathname when it is non-null and not the empty literal, and the empty string
	 * otherwise; EntityForm and report_id are only logged here.
	 */
	private String callStandardReport(HashMap EntityForm,String report_id) throws Exception {
		
		String fullpathname = "";
		String filename = "";
		logger.debug("Print Before Destop -- EntityForm :"+EntityForm);
		logger.debug("Print Before Destop -- ReportID :"+report_id);

		logger.debug("Print after Destop -- fullpathname :"+fullpathname);

		if(null != fullpathname && fullpathname!=""){
			return fullpathname;
		}else{
			return "";
		}
	}

	/**
	 * Gets the module's table map from EAFManual using MANY_MODULE_NAME and MODULE_TABLE_NAME, and
	 * returns it; the many-row vector for INSERT and UPDATE is fetched but only logged.
	 */
	private HashMap getParameterFromEntity() throws Exception {
		HashMap condition = new HashMap();
		String Table_key = "";
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		condition.put("MANY_MODULE_NAME", request.getParameter("MANY_MODULE_NAME"));
		condition.put("MODULE_TABLE_NAME", request.getParameter("MODULE_TABLE_NAME"));
		// A missing parameter makes toString throw NullPointerException, which reaches doPost's
		// catch and ends the request without output.
		String module_name = condition.get("MANY_MODULE_NAME").toString();
		String module_table = condition.get("MODULE_TABLE_NAME").toString();
		logger.debug("AC MODULE_NAME :"+module_name);
		logger.debug("AC TABLE_NAME :"+module_table);
		HashMap MODULE_TABLE = EAFManual.findTableModuleOne(request,module_name,module_table);
		Vector<HashMap> PROJECT_ASSET = EAFManual.getTableModuleMany(request,module_name,module_table,process);
		logger.debug("PROJECT_ASSET :"+PROJECT_ASSET);
		logger.debug("Data MODULE_TABLE :"+MODULE_TABLE);
	    
		return MODULE_TABLE;
	}
	
	/**
	 * @see HttpServlet#doPost(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected synchronized void doPost(HttpServletRequest requests, HttpServletResponse response)
			throws ServletException, IOException {

		try {
			request = requests;
			logger.debug(" ----- Start Print Report ----- ");
			String filenamet = "";
			String report_id = request.getParameter("REPORT_ID");
			logger.debug(" ----- report_id_code ----- "+report_id);
			HashMap entityParam = getParameterFromEntity();
			logger.debug(" ----- entityParam ----- " +entityParam);

			// canPrint starts true and is cleared for an empty id or an empty entity map;
			// filenamet then stays empty, opening it below throws, and the catch logs the
			// exception.
			if (null != report_id && (report_id != "") && (null != entityParam) ) {
				
				logger.debug(" ----- report_id_code ----- " +report_id);
				boolean canPrint = true;

				logger.debug(" ----- entityParam ----- " +entityParam);
				if (null != report_id && true == report_id.isEmpty()) {
					canPrint = false;
				}
				

				if (null != entityParam && entityParam.size() <= 0) {
					canPrint = false;
				}

				logger.debug(" ----- canPrint ----- " +canPrint);
				if (canPrint) {
					filenamet = callStandardReport(entityParam,report_id);
				}

				ServletOutputStream stream = null;
				BufferedInputStream buf = null;
				stream = response.getOutputStream();
				
				File doc = new File(filenamet);
				response.setContentType("application/msword; charset=UTF-8");

				File f = new File(filenamet);
				response.setHeader("Content-Disposition","attachment; filename="+f.getName());

				// Headers, including the length taken from the file size, are set before any byte
				// is written, because they must come before the body.
				response.setContentLength((int) doc.length());

				FileInputStream input = new FileInputStream(doc);
				buf = new BufferedInputStream(input);
				int readBytes = 0;
				// Copies one byte per read call through the buffered stream until read returns -1
				// at the end of the file.
				while ((readBytes = buf.read()) != -1){
					stream.write(readBytes);
				}

				logger.debug(" ----- stream ----- "+stream);
				if (stream != null)
					stream.close();
				buf.close();

				logger.debug(" ----- END Print Report ----- ");			
			}
		}catch (Exception e) {
			logger.fatal("ERROR", e);
			
			
		}

	}
}
