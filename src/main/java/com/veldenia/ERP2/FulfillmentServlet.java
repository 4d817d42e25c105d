/*
 * Answers POST requests by dispatching on the functionName parameter, compared case-insensitively,
 * to one of four FulfillmentDAO calls on a new FulfillmentImpl. Booking rows come back as a JSON
 * array built by selectDataBooking, and a supplier lookup comes back as its raw string. The two
 * write operations return an empty body. Whatever the branch, resultStr is written as the body, so
 * an unknown or missing functionName, or a failed read, yields only an empty line.
 */
package com.veldenia.ERP2;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FulfillmentServlet extends HttpServlet {
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
	/**
	 * GET requests return without writing a body.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[FulfillmentServlet]----");
		String functionName = request.getParameter("functionName");		
		String resultStr = "";
		// Content type and charset are set before getWriter is called, because the Servlet API
		// applies the charset only to a writer obtained after it is set.
		response.setContentType("text/html;charset=UTF-8");
		if(functionName != null && !"".equalsIgnoreCase(functionName)){
			if(functionName.equalsIgnoreCase("SelectDataBooking")){
				String ItemOrder = request.getParameter("ItemOrder");
				logger.debug("[FulfillmentServlet] - ItemOrder = "+ItemOrder);				
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[FulfillmentServlet] - SaleOrderID = "+SaleOrderID);	
				String ProductID = request.getParameter("ProductID");
				logger.debug("[FulfillmentServlet] - ProductID = "+ProductID);
				Vector vResult = null;
				FulfillmentDAO FulfillmentDAO = new FulfillmentImpl();
				try{
					vResult = FulfillmentDAO.SelectDataBooking(ItemOrder,SaleOrderID,ProductID);
					resultStr = selectDataBooking(vResult);
					logger.debug("[SelectDataBooking] - resultStr = "+resultStr);
				}catch(Exception e){
					// A failed read is only printed, so resultStr stays empty and the status is
					// left unchanged, whereas the write branches answer 500.
					e.printStackTrace();
				}
				
			}
			
			// Each branch is a separate if, but the names differ, so at most one runs per request.
			if(functionName.equalsIgnoreCase("Fulfillment")){
				String StringBookingDetail = request.getParameter("StringBookingDetail");
				logger.debug("[FulfillmentServlet] - StringBookingDetail = "+StringBookingDetail);				

				FulfillmentDAO FulfillmentDAO = new FulfillmentImpl();
				try{
					FulfillmentDAO.Fulfillment(StringBookingDetail);
				}catch(Exception e){
					e.printStackTrace();
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
				
			}
			if(functionName.equalsIgnoreCase("GetSupplier")){
				String ItemOrder = request.getParameter("ItemOrder");
				logger.debug("[FulfillmentServlet - GetSupplier] - ItemOrder = "+ItemOrder);				
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[FulfillmentServlet - GetSupplier] - SaleOrderID = "+SaleOrderID);	
				FulfillmentDAO FulfillmentDAO = new FulfillmentImpl();
				try{
					resultStr = FulfillmentDAO.GetSupplier(ItemOrder,SaleOrderID);
					logger.debug("[GetSupplier] - resultStr = "+resultStr);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			if(functionName.equalsIgnoreCase("InsertUpdatePOTemp")){
				String StringPODetail = request.getParameter("StringPODetail");
				logger.debug("[FulfillmentServlet - InsertUpdatePOTemp] - StringPODetail = "+StringPODetail);				

				FulfillmentDAO FulfillmentDAO = new FulfillmentImpl();
				try{
					FulfillmentDAO.InsertUpdatePOTemp(StringPODetail);
				}catch(Exception e){
					e.printStackTrace();
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
				
			}	
		}
		PrintWriter objOut = null;
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	/**
	 * Builds a JSON array by hand, with one object per HashMap row and six string-valued keys. A
	 * comma goes before every object but the first, so two rows give [{...},{...}] and an empty
	 * Vector gives [].
	 */
	private String selectDataBooking(Vector resultVec){	
		StringBuffer result = new StringBuffer();
		
		result.append("[");	
		for (int i=0; i<resultVec.size(); i++){
			HashMap hResult = (HashMap)resultVec.get(i);
			if (i>0){
				result.append(",");
			}
			result.append("{");
				// Every value passes through displayHTML and then addSlashAtFrontOfSpecialChar
				// before it is put between quotes. Fields read with a String cast throw
				// ClassCastException if the row holds another type. QUANTITY_AMT and ALLQUANTITY
				// go through String.valueOf instead, so they accept any type, and a missing one
				// becomes "null".
				result.append("\"WAREHOUSE_CODE\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("WAREHOUSE_CODE")))+"\",");
				result.append("\"QUANTITY_AMT\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML(String.valueOf(hResult.get("QUANTITY_AMT"))))+"\",");
				result.append("\"QUANTITY_BOOKING\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("QUANTITY_BOOKING")))+"\",");
				result.append("\"ALLQUANTITY\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML(String.valueOf(hResult.get("ALLQUANTITY"))))+"\",");
				result.append("\"UNITPRICE\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("UNITPRICE")))+"\",");
				result.append("\"WAREHOUSE_NAME\":\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String)hResult.get("WAREHOUSE_NAME")))+"\"");
			result.append("}");
	  	}//end for
		result.append("]");
		return result.toString();			
	}
}
