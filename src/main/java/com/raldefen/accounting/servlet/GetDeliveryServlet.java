/*
 * Answers requests for delivery and stock data. doPost reads functionName and calls the matching
 * AccountingDAOImpl query. Vector results are turned into JavaScript literal text by convert2JSON,
 * and the text is written as the response body. GET requests take the same path through doPost. An
 * unknown or missing functionName, or a DAO exception, leaves the body empty.
 */
package com.raldefen.accounting.servlet;

import com.raldefen.accounting.dao.AccountingDAOImpl;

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

public class GetDeliveryServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(getClass());

	public GetDeliveryServlet() {
		super();

	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.debug("---Start GetDeliveryServlet--- : + doPost +");
		String INVOICE_ID = request.getParameter("INVOICE_ID");
		response.setContentType("text/html;charset=UTF-8");
		String functionName = request.getParameter("functionName");
		String resultStr = "";
				
		// The four branches test distinct names, so at most one runs per request. getValueDB's
		// string is written exactly as returned, without conversion.
		if( functionName != null && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("getValueDB")){
			logger.debug("[GetDeliveryServlet - getValueDB] - INVOICE_ID = "+INVOICE_ID);
			AccountingDAOImpl AccountingDAO  = new AccountingDAOImpl();
			try {
				resultStr = AccountingDAO.getValueDB(INVOICE_ID);
				logger.debug("resultStr getValueDB: "+resultStr);
			}  catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		if( functionName != null && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("getCurrentMS")){
			logger.debug("--Move To Stock [Current Table List]-- [GetDeliveryServlet - getCurrentMS] - INVOICE_ID = "+INVOICE_ID);
			AccountingDAOImpl AccountingDAO  = new AccountingDAOImpl();
			try {
				Vector ResultV = AccountingDAO.getCurrentMS(INVOICE_ID);
				resultStr = convert2JSON(ResultV);
				logger.debug("resultStr getCurrentMS: "+resultStr);
			}  catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
		// Same DAO query as getCurrentMS, but keyed by the DELIVERY_ID parameter instead of
		// INVOICE_ID.
		if( functionName != null && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("getCurrentMSSearch")){
			String DELIVERY_ID = request.getParameter("DELIVERY_ID");
			logger.debug("[GetDeliveryServlet - getCurrentMS] - DELIVERY_ID = "+DELIVERY_ID);
			AccountingDAOImpl AccountingDAO  = new AccountingDAOImpl();
			try {
				Vector ResultV = AccountingDAO.getCurrentMS(DELIVERY_ID);
				resultStr = convert2JSON(ResultV);
			}  catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		if( functionName != null && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("getDummyRecord")){
			logger.debug("[GetDeliveryServlet - getDummyRecord]");
			AccountingDAOImpl AccountingDAO  = new AccountingDAOImpl();
			try {
				Vector ResultV = AccountingDAO.getDummyRecord();
				resultStr = convert2JSON(ResultV);
				
				logger.debug("getDummyRecord resultStr==>" + resultStr);
				
			}  catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// The response is written once, after dispatch. resultStr is still "" if no branch matched
		// or the query threw before assignment.
		PrintWriter objOut = null;
		objOut = response.getWriter();
		objOut.write(resultStr);
		objOut.flush();
		
		logger.debug("---End GetDeliveryServlet--- : + doPost +");
	}
	
	/**
	 * Serialises nested Vector and HashMap values into JavaScript literal text rather than strict
	 * JSON. Map keys are unquoted, and string values are single-quoted after escapeJsString; e.g.
	 * a Vector holding the map {ID=A'1} becomes [{ID:'A\'1'}]. Non-null Vector elements that are
	 * not collections are appended with toString and left unescaped. Key order follows HashMap
	 * iteration. A null argument gives null, and any other non-collection gives an empty string.
	 */
	private  String convert2JSON(Object obj){
		Object oValue = null;
		
		StringBuffer jsonStr = new StringBuffer();
		if(obj == null) return null;
		
		if(obj instanceof Vector){
			Vector vObj = (Vector)obj;
			boolean isEmpty = true;
			jsonStr.append("[");
			for(Iterator iterator = vObj.iterator();iterator.hasNext();){
				oValue = iterator.next();
				if(oValue instanceof Vector){
					jsonStr.append(convert2JSON(oValue));
				} else if (oValue instanceof HashMap){
					jsonStr.append(convert2JSON(oValue));
				}  else if(oValue == null){
					jsonStr.append(oValue+":'"+oValue+"'");
				}  else {
					jsonStr.append(oValue.toString());
				}
				jsonStr.append(",");
				isEmpty = false;
			}
			// Drops the trailing comma after the last element. The flag keeps an empty Vector as
			// [] instead of deleting its opening bracket.
			if(!isEmpty){
				jsonStr.deleteCharAt(jsonStr.length()-1);
			}
			jsonStr.append("]");
			
		} else if (obj instanceof HashMap){
			HashMap vObj = (HashMap)obj;
			boolean isEmpty = true;
			jsonStr.append("{");
			for(Iterator iterator = vObj.keySet().iterator();iterator.hasNext();){
				oValue = iterator.next();
				if(vObj.get(oValue) instanceof Vector){
					jsonStr.append(oValue+":"+convert2JSON(vObj.get(oValue)));
				} else if (vObj.get(oValue) instanceof HashMap){
					jsonStr.append(oValue+":"+convert2JSON(vObj.get(oValue)));
				} else if(vObj.get(oValue)==null) {
					// A null map value is written as a bare null, e.g. NAME:null.
					jsonStr.append(oValue+":"+vObj.get(oValue));
				} else {
					jsonStr.append(oValue+":'"+escapeJsString(vObj.get(oValue).toString())+"'");
				}
				jsonStr.append(",");
				isEmpty = false;
			}
			if(!isEmpty){
				jsonStr.deleteCharAt(jsonStr.length()-1);
			}
			jsonStr.append("}");
		}
		
		return jsonStr.toString();
	}
	
	private String escapeJsString(String value){
		StringBuffer out = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			if(c == '\\' || c == '\'' || c == '"'){
				out.append('\\').append(c);
			} else if(c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029){
				String hex = Integer.toHexString(c);
				out.append("\\u");
				// Pads short hex to four digits, e.g. a newline's "a" becomes 000a.
				for(int p = hex.length(); p < 4; p++){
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
