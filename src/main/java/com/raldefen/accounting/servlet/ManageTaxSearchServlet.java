/*
 * Answers lookup requests by running one of two DAO searches chosen by the functionName parameter
 * and writing the result as a JavaScript-style literal. doGet forwards to doPost, so both HTTP
 * methods behave the same. Each branch creates a fresh AccountingDAOImpl, passes the returned
 * Vector to convert2JSON, and the text is written to the response body. When functionName matches
 * neither search, or the search throws, the body is an empty string rather than an error page.
 */
package com.raldefen.accounting.servlet;

import com.raldefen.accounting.dao.AccountingDAOImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ManageTaxSearchServlet extends HttpServlet {
	
	
	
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
	@SuppressWarnings({ "rawtypes"})
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		logger.debug("---Start ManageTaxSearch--- : + doPost +");
		
		/* From JSP function */
		
		String invoiceID = request.getParameter("INVOICE_ID");
		// These three values are read only for the debug line below; each branch reads its own
		// copies again.
		String productCODE = request.getParameter("PRODUCT_CODE");
		String productNAME = request.getParameter("PRODUCT_NAME");
		
		
		logger.debug("invoiceID = " + invoiceID + "productCode = " + productCODE + " productName = " + productNAME);
		
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		
		//Setting Language Display
		response.setContentType("text/html;charset=UTF-8"); 

		
		// The name is compared ignoring case, so getcurrentmssearch matches too; any of the three
		// parameters may be null and is passed to the DAO as is.
		if (functionName != null
				&& !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("getCurrentMSSearch")) {
			
			String INVOICE_ID = request.getParameter("INVOICE_ID");
			String PRODUCT_CODE = request.getParameter("PRODUCT_CODE");
			String PRODUCT_NAME = request.getParameter("PRODUCT_NAME");
			
			
			logger.debug("--Move To Stock["+ "Current #Search#" +"]--[ManageTaxSearch - getCurrentMSSearch] --- INVOICE_ID = " + INVOICE_ID + " AND PRODUCT_CODE = " + PRODUCT_CODE + " AND PRODUCT_NAME = " + PRODUCT_NAME);
			
			
			
			AccountingDAOImpl AccountingDAO = new AccountingDAOImpl();
			
			
			// A failure in the DAO or in convert2JSON is only logged, which leaves resultStr as ""
			// so the client receives an empty body.
			try{
			Vector ResultV = AccountingDAO.getCurrentMSSearch(INVOICE_ID,PRODUCT_CODE,PRODUCT_NAME);
			resultStr = convert2JSON(ResultV);
			
			}catch (Exception e) {
				logger.debug("Error=" + e);
				e.printStackTrace();
			}
		}
		
		if (functionName != null
				&& !"".equalsIgnoreCase(functionName)
				&& functionName.equalsIgnoreCase("searchDummyProduct")) {
			
			
			String PRODUCT_CODE = request.getParameter("PRODUCT_CODE");
			String PRODUCT_NAME = request.getParameter("PRODUCT_NAME");
			
			
			logger.debug("--Move To Stock["+ "Current #Search#" +"]--[ManageTaxSearch - searchDummyProduct] --- PRODUCT_CODE = " + PRODUCT_CODE + " AND PRODUCT_NAME = " + PRODUCT_NAME);
			
			
			
			AccountingDAOImpl AccountingDAO = new AccountingDAOImpl();
			
			
			try{
			// Unlike the branch above, this search takes no invoice id, only product code and
			// name.
			Vector ResultV = AccountingDAO.searchDummyProduct(PRODUCT_CODE,PRODUCT_NAME);
			resultStr = convert2JSON(ResultV);
			
			}catch (Exception e) {
				logger.debug("Error=" + e);
				e.printStackTrace();
				}
		}
	
		logger.debug("ResultStr = "+ resultStr);
		
		PrintWriter objOut = null;
		objOut = response.getWriter();
		// The content type with its UTF-8 charset was set before getWriter, which the servlet API
		// requires for the charset to apply to this writer.
		objOut.write(resultStr);
		objOut.flush();
	
		logger.debug("---End ManageTaxSearch--- : + doPost +");
		
	}
	
	/**
	 * Recursively renders a Vector as [a,b] and a HashMap as {key:'value'}, with keys written bare
	 * and non-null scalar map values single-quoted after GetTableDataServlet.escapeJsString; any
	 * other object yields "". Example: a Vector holding one map {NAME="A", QTY=null} gives
	 * [{NAME:'A',QTY:null}], with key order following the HashMap's iteration order.
	 */
	private String convert2JSON(Object obj){
		
		StringBuffer jsonStr = new StringBuffer();
		//Check array [{ "custLegalId": "", "address": "", "status": 0}]
		if(obj instanceof Vector){
			Vector vObj = (Vector) obj;
			jsonStr.append("[");
			for (Object oValue: vObj) {
                if(oValue instanceof Vector){
                    jsonStr.append(convert2JSON(oValue));
                }else if (oValue instanceof HashMap){
                    jsonStr.append(convert2JSON(oValue));
                }else{
                    // Scalar Vector elements are written with toString and no quotes, unlike
                    // scalar map values.
                    jsonStr.append(oValue.toString());
                }
                jsonStr.append(",");
            }
			// drop the trailing separator only when at least one element was written
			if(jsonStr.charAt(jsonStr.length()-1) == ','){
				jsonStr.deleteCharAt(jsonStr.length()-1);
			}
			// An empty Vector yields [] because the check above sees the opening bracket, not a
			// comma.
			jsonStr.append("]");
		//Check object { key:value, key:value }
		}else if (obj instanceof HashMap){
			HashMap vObj = (HashMap) obj;
			jsonStr.append("{");
			for (Object oValue: vObj.keySet()) {
				if(vObj.get(oValue) instanceof Vector){
					jsonStr.append(oValue + ":" + convert2JSON(vObj.get(oValue)));	
				}else if (vObj.get(oValue) instanceof HashMap){
					jsonStr.append(oValue + ":" + convert2JSON(vObj.get(oValue)));
				}else if (vObj.get(oValue) == null){
					// A null value is written unquoted, giving key:null.
					jsonStr.append(oValue + ":" + vObj.get(oValue));
				}else{
					jsonStr.append(oValue + ":'" + GetTableDataServlet.escapeJsString(vObj.get(oValue).toString()) + "'");
				}
				jsonStr.append(",");
			}
			// The same trailing-comma removal as for Vectors, so an empty map becomes {}.
			if(jsonStr.charAt(jsonStr.length()-1) == ','){
				jsonStr.deleteCharAt(jsonStr.length()-1);
			}
			jsonStr.append("}");
		}
		return jsonStr.toString();
		
		
	}

}
