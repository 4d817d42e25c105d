/*
 * Returns tax invoice data as JavaScript literal text. doPost dispatches on functionName and
 * fetches either invoice items as a Vector or the interface header as a HashMap through
 * GetTableDataDAOImpl. It converts the result with convert2JSON and writes it as the response
 * body. GET is handled the same way. Missing or unrecognised names and DAO failures produce an
 * empty body.
 */
package com.raldefen.accounting.servlet;

import com.raldefen.accounting.dao.GetTableDataDAO;
import com.raldefen.accounting.dao.GetTableDataDAOImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetTableDataServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(getClass());

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		logger.debug("#############################################");
		logger.debug("---Start GetTableDataServlet--- : + doPost +");
		logger.debug("--Load All Data Into Table In Interface--");
		logger.debug("#############################################");

		String functionName = request.getParameter("functionName");
		String resultStr = "";
		response.setContentType("text/html;charset=UTF-8");

		// Both branches read the TAX_INVOICE parameter; only one can match a given functionName.
		if (functionName != null && !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("getTaxInvoiceItem")) {
			String TAX_INVOICE = request.getParameter("TAX_INVOICE");
			logger.debug("#################################################");
			logger.debug("[GetTableDataServlet - getTaxInvoiceItem] - TAX_INVOICE: "+TAX_INVOICE);
			logger.debug("#################################################");
			GetTableDataDAOImpl GetTableDataDAO1 = new GetTableDataDAOImpl();
			try {
				Vector ResultV = GetTableDataDAO1.getTaxInvoiceItem(TAX_INVOICE);
				resultStr = convert2JSON(ResultV);
				logger.debug("getTaxInvoiceItem: "+resultStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		if (functionName != null && !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("getInterfaceHeader")) {
			String TAX_INVOICE = request.getParameter("TAX_INVOICE");
			logger.debug("#################################################");
			logger.debug("[GetTableDataServlet - getInterfaceHeader] - TAX_INVOICE: "+TAX_INVOICE);
			logger.debug("#################################################");
			// This branch declares the DAO through the interface, while the item branch uses the
			// concrete type; both hold a GetTableDataDAOImpl.
			GetTableDataDAO GetTableDataDAO1 = new GetTableDataDAOImpl();
			try {
				HashMap hResult = GetTableDataDAO1.getInterfaceHeader(TAX_INVOICE);
				resultStr = convert2JSON(hResult);
				logger.debug("resultStr ==> "+resultStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		
	
		// Written after dispatch; resultStr is "" unless a branch finished its conversion.
		PrintWriter objOut = null;
		objOut = response.getWriter();
		objOut.write(resultStr);
		objOut.flush();
		logger.debug("---End GetTableDataServlet--- : + doPost +");
	}

	/**
	 * Builds JavaScript literal text from nested Vector and HashMap values. Vectors become [...]
	 * and maps {key:'value'}, with unquoted keys, escaped single-quoted strings and a bare null
	 * for null values. Other non-null Vector elements are written with toString as they are.
	 * HashMap iteration decides key order, e.g. {B=1, A=x} may come out as {A:'x',B:'1'}. Null
	 * input gives null; other types give an empty string.
	 */
	private String convert2JSON(Object obj) {
		Object oValue = null;

		StringBuffer jsonStr = new StringBuffer();
		if (obj == null)
			return null;

		if (obj instanceof Vector) {
			Vector vObj = (Vector) obj;
			boolean isEmpty = true;
			jsonStr.append("[");
			for (Iterator iterator = vObj.iterator(); iterator.hasNext();) {
				oValue = iterator.next();
				if (oValue instanceof Vector) {
					jsonStr.append(convert2JSON(oValue));
				} else if (oValue instanceof HashMap) {
					jsonStr.append(convert2JSON(oValue));
				} else if (oValue == null) {
					jsonStr.append(oValue + ":'" + oValue + "'");
				} else {
					jsonStr.append(oValue.toString());
				}
				jsonStr.append(",");
				isEmpty = false;
			}
			// Removes the comma after the last element. Without the flag, an empty collection
			// would lose its opening bracket instead.
			if (!isEmpty) {
				jsonStr.deleteCharAt(jsonStr.length() - 1);
			}
			jsonStr.append("]");

		} else if (obj instanceof HashMap) {
			HashMap vObj = (HashMap) obj;
			boolean isEmpty = true;
			jsonStr.append("{");
			for (Iterator iterator = vObj.keySet().iterator(); iterator
					.hasNext();) {
				oValue = iterator.next();
				if (vObj.get(oValue) instanceof Vector) {
					jsonStr.append(oValue + ":" + convert2JSON(vObj.get(oValue)));
				} else if (vObj.get(oValue) instanceof HashMap) {
					jsonStr.append(oValue + ":" + convert2JSON(vObj.get(oValue)));
				} else if (vObj.get(oValue) == null) {
					jsonStr.append(oValue + ":" + vObj.get(oValue));
				} else {
					jsonStr.append(oValue + ":'" + escapeJsString(vObj.get(oValue).toString()) + "'");
				}
				jsonStr.append(",");
				isEmpty = false;
			}
			if (!isEmpty) {
				jsonStr.deleteCharAt(jsonStr.length() - 1);
			}
			jsonStr.append("}");
		}

		return jsonStr.toString();
	}

	static String escapeJsString(String value) {
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				out.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					out.append('0');
				}
				out.append(hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

}
