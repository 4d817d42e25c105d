/*
 * Keeps a tax invoice number in the HTTP session for the calling page. With functionName
 * getTaxInvoice it stores the TAX_INVOICE parameter and echoes back what the session then holds;
 * with getTaxInvoiceForJSP it returns the session attribute TAX_NO. Every reply passes through
 * escapeHtml before being written, and an unknown or missing functionName yields an empty body.
 */
package com.raldefen.accounting.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ManageTaxSessionServlet
 */
public class ManageTaxSessionServlet extends HttpServlet {
	
	
	
	private static final long serialVersionUID = 1L;

    Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request,	HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		logger.debug("#############################################");
		logger.debug("---Start ManageTaxSessionServlet--- : + doPost +");
		logger.debug("--Load All Data Into Table In Interface--");
		logger.debug("#############################################");
		
		/* From JSP function */
			
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		
		//Setting Language Display
		response.setContentType("text/html;charset=UTF-8"); 

		
		if (functionName != null
				&& !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("getTaxInvoice")) {
			// If this parameter is absent, setAttribute with a null value removes the attribute
			// under the servlet API, so the echo below becomes the text "null".
			String TAX_INVOICE = request.getParameter("TAX_INVOICE");
			
			logger.debug("[ManageTaxSessionServlet - getTaxInvoice] - TAX_INVOICE: " + TAX_INVOICE);
			
			
			try {
				//Session Tax Invoice
		request.getSession().setAttribute("Tax Invoice Session", TAX_INVOICE);
		// Reading back after the write makes the reply show what the session holds; String.valueOf
		// turns a missing attribute into "null" rather than null.
		resultStr = String.valueOf(request.getSession().getAttribute("Tax Invoice Session"));
		
		logger.debug("#############################################");
		logger.debug("[getTaxInvoice]--resultStr After Store In Session==>" + resultStr);
		logger.debug("#############################################");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		if (functionName != null
				&& !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("getTaxInvoiceForJSP")) {
			try {
				
			// This reads the key TAX_NO, not the "Tax Invoice Session" key written by the branch
			// above, so the two functions do not share a value.
			resultStr = String.valueOf(request.getSession().getAttribute("TAX_NO"));
			
			logger.debug("#############################################");
			logger.debug("[getTaxInvoiceForJSP]--resultStr After Store In Session==>" + resultStr);
			logger.debug("#############################################");
			
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		PrintWriter objOut = null;
		objOut = response.getWriter();
		// resultStr is never null here, since it starts as "" and is only assigned from
		// String.valueOf.
		objOut.write(escapeHtml(resultStr));
		objOut.flush();
	
		logger.debug("---End ManageTaxSessionServlet--- : + doPost +");
		
	}

	/**
	 * Replaces the five HTML-special characters with entities one character at a time and copies
	 * every other character unchanged; for example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. The
	 * builder is sized to the input length and grows only when an entity is written.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
