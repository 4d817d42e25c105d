/*
 * Dispatches POST requests on the functionName parameter. BookingFIFO passes the Saleorder, Type
 * and ReceiptNo parameters to ERPService.BookingFIFO, and another branch inserts a booking through
 * BookingImpl from BeginBookID and SaleOrderID. Every POST then replies with resultStr as UTF-8
 * text/html.
 */
package com.veldenia.ERP2;

import com.veldenia.ERP.ERPService;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class BookingFIFOServlet  extends HttpServlet {
	Logger logger = Logger.getLogger(this.getClass());
	
	private static final long serialVersionUID = 1L;

	protected void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
										throws javax.servlet.ServletException ,java.io.IOException{
	}

	protected void doPost(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
										throws javax.servlet.ServletException ,java.io.IOException{
		
		logger.debug("----[BookingFIFOManualServlet]----");
		logger.debug("----[BookingFIFOManualServlet]----");
		String functionName = request.getParameter("functionName");
		
		String resultStr = "";
		// The content type is set before getWriter so that the writer uses UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		
		// A missing or empty functionName skips both branches, but the reply below is still
		// written.
		if(functionName != null && !"".equalsIgnoreCase(functionName)){
		
			// Name matching ignores case, so bookingfifo also selects this branch.
			if(functionName.equalsIgnoreCase("BookingFIFO")){
				String Saleorder = request.getParameter("Saleorder");
				logger.debug("[BookingFIFOManualServlet] - Saleorder = " + Saleorder);
				
				String Type = request.getParameter("Type");
				logger.debug("[BookingFIFOManualServlet] - Type = " + Type);
				
				String ReceiptNo = request.getParameter("ReceiptNo");
				logger.debug("[BookingFIFOManualServlet] - ReceiptNo = " + ReceiptNo);
				
				ERPService service = new ERPService();
				// Parameters are passed as read and may be null, and the call's outcome is not
				// written to the response.
				service.BookingFIFO(Saleorder, Type, ReceiptNo);
				
			}
			if(functionName.equalsIgnoreCase("")){
				String BeginBookID = request.getParameter("BeginBookID");
				logger.debug("[BookingManualServlet] - BeginBookID = " + BeginBookID);
				
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[BookingManualServlet] - SaleOrderID = " + SaleOrderID);
				
				
				BookingDAO BookingDAO1 = new BookingImpl();
				// Exceptions from the insert are printed to standard error and not rethrown, so
				// the request still gets a normal reply.
				try {
					BookingDAO1.InsertBooking(BeginBookID, SaleOrderID);
					logger.debug("[InsertBooking] - resultStr = " + resultStr);
					
				}catch(Exception e) {
					e.printStackTrace(); 
				}
				
			}
		}
		
		java.io.PrintWriter objOut = null;

		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	
	
}
