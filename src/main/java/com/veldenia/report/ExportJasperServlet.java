/*
 * Serves a report as a PDF download for the entity named by the entityID parameter. It looks up
 * that entity's report settings in the static MasterCacheUtil.hReportPath map and turns the
 * request parameters into report parameters. It then has CreateJasperReport write a file under the
 * output path and streams that file back. GET requests go through the same path as POST, and the
 * input stream opened here is closed in the finally block whatever happens.
 */
package com.veldenia.report;

import com.master.util.MasterCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ExportJasperServlet
 */
public class ExportJasperServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ExportJasperServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		HashMap param = new HashMap();
		HashMap hmReportPath = new HashMap();
		FileInputStream fin = null;
		try {
			String entityID = request.getParameter("entityID");
			Map<String, String[]> parameters = request.getParameterMap();
			// The returned instance is discarded; only the static hReportPath field is read
			// afterwards.
			MasterCacheUtil.getInstance();
			logger.debug("hReportPath : "+MasterCacheUtil.hReportPath);
			// An absent or unknown entityID gives null here, so the next line throws and the
			// generic catch answers with a 500; the same happens if any of the five settings keys
			// is missing.
			hmReportPath = (HashMap)MasterCacheUtil.hReportPath.get(entityID);
			String reportPath = hmReportPath.get("REPORT_PATH").toString();
			String outputPath = hmReportPath.get("OUTPUT_PATH").toString();
			String fileName = hmReportPath.get("FILE_NAME").toString();

			String paramPrefix = hmReportPath.get("PARAM_PREFIX").toString();
			String paramSuffix = hmReportPath.get("PARAM_SUFFIX").toString();
			logger.debug("------[ExportJasperServlet]------");
			logger.debug("reportPath : "+reportPath);
			logger.debug("outputPath : "+outputPath);
			logger.debug("fileName : "+fileName);
			Set set = parameters.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String[]> entry = (Map.Entry) it.next();
				String paramName = entry.getKey();
				String[] paramValues = entry.getValue();
				// Parameters sent with several values are skipped; a single value is stored under
				// prefix+name+suffix, e.g. prefix "P_" and suffix "" turn from=1 into P_from ->
				// "1".
				if (paramValues.length == 1) {
					String paramValue = paramValues[0];
					param.put(paramPrefix+paramName+paramSuffix,paramValue);
				}
			}
			// Added after the loop, so it replaces any request parameter named PRINTED_BY; the
			// value is the session's userName attribute and may be null.
			param.put(paramPrefix+"PRINTED_BY"+paramSuffix,request.getSession().getAttribute("userName"));
			logger.debug("param : "+param);
			CreateJasperReport cjr = new CreateJasperReport();
			String PDFFileName = 
				cjr.createResult(fileName, reportPath, outputPath, param);

			// The generated file is found by joining the configured output path and the file name
			// returned by createResult.
			FileInputStream baos = new FileInputStream(outputPath+File.separator+PDFFileName);
			fin = baos;
			response.setHeader("Expires", "0");
			response.setHeader("Cache-Control","must-revalidate, post-check=0, pre-check=0");
			response.setHeader("Pragma", "public");
			response.setContentType("application/pdf");
			// The header length is the file size cast to int.
			response.setContentLength((int)new File(outputPath+File.separator+PDFFileName).length() );
			OutputStream os = response.getOutputStream(); 
			int bytesRead = 0; 
			byte[] buffer = new byte[8192]; 
			// Copies in 8192-byte chunks until read returns -1 at end of file.
			while ((bytesRead = baos.read(buffer)) != -1) { 
				os.write(buffer, 0, bytesRead); 
			} 
			os.flush(); 
			os.close(); 
				
		} catch (SocketException se) {
			// client closed the connection
		} catch (Exception e) {
			// A 500 is sent only while the response is uncommitted; once bytes have been streamed
			// the status can no longer change.
			logger.error("Error exporting report", e);
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} finally {
			// fin stays null when the failure came before the file was opened, so nothing is
			// closed then.
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					// ignore close failure
				}
			}
		}
		
	}

}
