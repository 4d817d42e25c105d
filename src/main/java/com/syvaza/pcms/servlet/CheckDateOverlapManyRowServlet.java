/*
 * Checks whether a requested date range clashes with any row already held in a module form's
 * pending store list, and writes back "error" or an empty body. GET is handled the same as POST.
 * The request supplies the range (dateFrom and dateTo as dd/MM/yyyy), the type, the module, the
 * table and the three field names to read from each stored INSERT or UPDATE row, so one servlet
 * serves any table of this shape.
 */
package com.syvaza.pcms.servlet;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CheckDateOverlapManyRowServlet extends HttpServlet {
	Logger logger = Logger.getLogger(getClass());
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		doPost(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		logger.debug("********************* CheckDateOverlapManyRowServlet *******************");
		
		String from = request.getParameter("dateFrom");
		String to = request.getParameter("dateTo");
		String type = request.getParameter("type");
		String moduleId = request.getParameter("moduleId");
		String table = request.getParameter("table");
		String fieldFrom = request.getParameter("fieldFrom");
		String fieldTo = request.getParameter("fieldTo");
		String fieldType = request.getParameter("fieldType");
		
		Date dateFrom = new Date();
		Date dateTo = new Date();
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		try {
			dateFrom = df.parse(from);
			dateTo = df.parse(to);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleId+"_session");
	 
		Vector data = form.getStoreActionList();
		
		HashMap storeMap = new HashMap();
		HashMap actionMap = new HashMap();
		
		HashMap tableMap = new HashMap();
		
		String result = "";
		for(int xx = 0 ; xx < data.size(); xx++){
			storeMap = (HashMap)data.get(xx);
			
			if(storeMap.containsKey("INSERT")){
				actionMap = (HashMap) storeMap.get("INSERT");
			}else if(storeMap.containsKey("UPDATE")){
				actionMap = (HashMap) storeMap.get("UPDATE");
			}
			
			tableMap = (HashMap) actionMap.get(table);
			if(tableMap == null){
				continue;
			}

			Date d1 = (Date)tableMap.get(fieldFrom);
			Date d2 = (Date)tableMap.get(fieldTo);
			
			String costType = (String)tableMap.get(fieldType);
			
			Date date1;
			Date date2;
			try {
				// Formatting the stored dates with the request's pattern and parsing them back
				// brings them to the same day granularity as dateFrom and dateTo. Any exception in
				// this block is printed, and only that row is skipped.
				String dateString1 = DisplayFormatUtil.DateToString(d1, "dd/MM/yyyy");
				String dateString2 = DisplayFormatUtil.DateToString(d2, "dd/MM/yyyy");
				date1 = df.parse(dateString1);
				date2 = df.parse(dateString2);
				// the requested range must not overlap a stored row of the same type
				if(costType.equals(type)){
					// Bounds are inclusive, so a row from the 1st to the 10th and a request from
					// the 10th to the 15th fail here because dateFrom equals date2.
					if(dateFrom.compareTo(date1)>=0 && dateFrom.compareTo(date2) <= 0){
						result = "error";
						break;
					}
					
					if(dateTo.compareTo(date1)>=0 && dateTo.compareTo(date2) <= 0){
						result = "error";
						break;
					}
					
					// Catches a request that encloses the whole row, which neither endpoint check
					// sees; the first clash of any kind breaks the loop.
					if(dateFrom.compareTo(date1) <= 0 && dateTo.compareTo(date2) >= 0){
						result = "error";
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// no-cache keeps the browser from reusing an earlier answer to the same query.
		response.setContentType("text/html;charset=UTF-8");
	    response.setHeader("Cache-Control", "no-cache");

	    PrintWriter pw = response.getWriter();
	    pw.write(result);
	    pw.close();
	}
}
