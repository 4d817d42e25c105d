/*
 * Handles POST requests for a report screen. The functionName parameter picks one of two actions.
 * getReport loads one 10-row page of a group's reports through ReportDAOImpl and writes it as a
 * JSON string. getReportPath fills the shared MasterCacheUtil.hReportPath cache for one entity id
 * and writes an empty body. Every POST ends by writing resultStr as UTF-8 HTML-typed text, so an
 * unknown or missing functionName gives an empty response.
 */
package com.veldenia.ERP;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.util.MasterCacheUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ReportManualServlet extends HttpServlet 
{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());  

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{		
		logger.debug("------[ReportManualServlet]------");		
			
		String functionName = request.getParameter("functionName");
		String resultStr = "";		
		if(functionName != null && !"".equalsIgnoreCase(functionName))
		{			
			if(functionName.equalsIgnoreCase("getReport"))
			{				
				HashMap hmResult = new HashMap();
				ReportDAO reportDAO = new ReportDAOImpl();				
				
				// A missing or non-numeric pageNo throws NumberFormatException here, outside the
				// try block.
				int pageNumber = Integer.parseInt(request.getParameter("pageNo"));
				int showSize = 10; //Maximum display for load default
				
				String groupID = request.getParameter("groupId");
				try {
					// Passes an empty search text, so loadReport skips its name and description
					// filter and returns every report in the group.
					hmResult = reportDAO.loadReport("", pageNumber, showSize, groupID);
					logger.debug("hmResult DATA : "+hmResult);
					resultStr = loadReport(hmResult);
					logger.debug("[getPackingType] - resultStr = "+resultStr);
				} catch (Exception e) {e.printStackTrace();}
			}
			else if(functionName.equalsIgnoreCase("getReportPath"))
			{			
				String entityID = request.getParameter("entityID");
				try {
					// Called for its side effect before the static hReportPath map is used.
					MasterCacheUtil.getInstance();
					// An entity id is loaded only once. New ids stop being added once the cache
					// holds more than 50000 entries, and those ids are then looked up only for the
					// log line.
					if(!MasterCacheUtil.hReportPath.containsKey(entityID) && (MasterCacheUtil.hReportPath.size() <= 50000)){
						ReportDAO reportDAO = new ReportDAOImpl();	
						MasterCacheUtil.hReportPath.put(entityID,reportDAO.loadReportPath(entityID));
					}					
					logger.debug("hReportPath DATA : "+MasterCacheUtil.hReportPath.get(entityID));
				} catch (Exception e) {e.printStackTrace();}	
			}
		}
		PrintWriter objOut = null;
		response.setContentType("text/html;charset=UTF-8");
	    objOut = response.getWriter();
	    objOut.println(resultStr);
	}
	
	private String loadReport(HashMap hmResult)
	{
		StringBuffer result = new StringBuffer();	
		
		Vector resultVec = (Vector) hmResult.get("DATA");
		
		// Builds the JSON by hand, for example {"ALL_VOLUME":"23","DATA":[{...},{...}]}, with the
		// count quoted as a string.
		result.append("{\"ALL_VOLUME\":\""+hmResult.get("ALL_VOLUME").toString()+"\",\"DATA\":[");
		
		for(int i=0; i < resultVec.size(); i++)
		{	 		
			HashMap hResult = (HashMap)resultVec.get(i);
			// A comma goes before every object except the first, so the array has no trailing
			// comma.
			if(i>0) result.append(",");
			result.append("{");	
			// Each value is HTML-escaped first and then passed to addSlashAtFrontOfSpecialChar,
			// before being placed inside double quotes.
			result.append("\"REPORT_NAME\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("REPORT_NAME")))+"\",");	
			result.append("\"REPORT_DESC\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("REPORT_DESC")))+"\",");
			result.append("\"UPDATE_DATE\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("UPDATE_DATE")))+"\",");
			result.append("\"ENTITY_ID\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("ENTITY_ID")))+"\",");
			result.append("\"REPORT_PATH\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("REPORT_PATH")))+"\",");
			result.append("\"OUTPUT_PATH\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("OUTPUT_PATH")))+"\",");
			result.append("\"FILE_NAME\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("FILE_NAME")))+"\",");
			// REPORT_ID is the last key, so it has no trailing comma.
			result.append("\"REPORT_ID\":\""		+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("REPORT_ID")))+"\"");					
			result.append("}");
		}
		result.append("]}");
		return result.toString();
	}	
}
