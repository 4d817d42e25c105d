/*
 * Handles POST calls for requests for quotation: functionName selects an action, a new RFQImpl
 * serves it, and any text answer is written as the body. The content type is set before any
 * branch, so an empty or unknown action still returns an empty UTF-8 text/html line. GenRFQ,
 * GenRFQExisting, GenRFQNew and UpdateStandardPrice pass the raw str parameter through. In those
 * four actions SQL errors become ServletException, while other errors are only printed.
 * getSupplierDiscount builds a two-field JSON object with JSONFormat.
 */
package com.veldenia.ERP2;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RFQServlet extends HttpServlet {
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[RFQServlet]----");
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		response.setContentType("text/html;charset=UTF-8");
		if (functionName != null && !"".equalsIgnoreCase(functionName)) {

			if (functionName.equalsIgnoreCase("GenRFQ")) {
				String str = request.getParameter("str");
				logger.debug("[RFQServlet] - str = " + str);
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				try {
				    // The Vector returned by InsertRFQ is dropped, so this action answers with an
				    // empty body.
				    RFQ.InsertRFQ(str);
				} catch (SQLException e) {
					logger.error("[RFQServlet] - InsertRFQ failed", e);
					// Only SQLException reaches the client as an error; the broader catch below
					// swallows everything else.
					throw new ServletException(e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (functionName.equalsIgnoreCase("GenRFQExisting")) {
				String str = request.getParameter("str");
				logger.debug("[RFQServlet] - str = " + str);
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				try {
				    // Unlike GenRFQ, this action sends the returned String back as the response
				    // body.
				    resultStr = RFQ.InsertRFQExisting(str);
				} catch (SQLException e) {
					logger.error("[RFQServlet] - InsertRFQExisting failed", e);
					throw new ServletException(e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (functionName.equalsIgnoreCase("GenRFQNew")) {
				String str = request.getParameter("str");
				logger.debug("[RFQServlet] - str = " + str);
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				try {
				    RFQ.GenRFQNew(str);
				} catch (SQLException e) {
					logger.error("[RFQServlet] - GenRFQNew failed", e);
					throw new ServletException(e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (functionName.equalsIgnoreCase("UpdateStandardPrice")) {
				String str = request.getParameter("str");
				logger.debug("[RFQServlet] - str = " + str);
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				try {
				    RFQ.UpdateStandardPrice(str);
				} catch (SQLException e) {
					logger.error("[RFQServlet] - UpdateStandardPrice failed", e);
					throw new ServletException(e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// This if starts its own else-if chain with getVat, apart from the independent ifs
			// above.
			if (functionName.equalsIgnoreCase("getSupplierDiscount")) {
				String SupplierID = request.getParameter("SupplierID");
				logger.debug("[RFQServlet] - SupplierID = "+ SupplierID);
								
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				HashMap hmSupplier = new HashMap();
				try {
				    hmSupplier = RFQ.getSupplierDiscount(SupplierID);
				    // The object is built in its own buffer and appended only after both fields
				    // are read, so any failure, including a non-String value failing a cast,
				    // leaves resultStr empty. The shape is {"DISCOUNT":"v1","DISCOUNT_TYPE":"v2"}.
				    StringBuffer result = new StringBuffer();
				    result.append("{") ;
					result.append(JSONFormat("DISCOUNT" , (String)hmSupplier.get("DISCOUNT"))) ;
					result.append(",") ;
				    result.append(JSONFormat("DISCOUNT_TYPE", (String)hmSupplier.get("DISCOUNT_TYPE"))) ;
					result.append("}");
					resultStr += result.toString();
					logger.debug("[RFQServlet] - resultStr = " + resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getVat")){
				String taxType = request.getParameter("taxType");
				logger.debug("[RFQServlet] - taxType = " + taxType);
				RFQDAO RFQ = (RFQDAO)new RFQImpl();
				try {
				    resultStr = RFQ.getVat(taxType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		}
	  
		PrintWriter objOut = null;
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	
	 /**
	  * Returns one JSON member of the form "Field":"Value". Only Value is escaped: displayHTML
	  * runs first and addSlashAtFrontOfSpecialChar second, so characters produced by the HTML step
	  * are slash-escaped too. Field is inserted as given.
	  */
	 public String JSONFormat(String Field,String Value)
	 {
	   	 String result = ("\""
				+ Field
				+ "\":\""
				+ DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil
						.displayHTML(Value)) + "\"");
   	    return result;
	 }
}
