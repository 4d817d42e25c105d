/*
 * Servlet entry point for booking: POST requests pick an operation with the functionName parameter
 * and get the result as one text line. GenMaxBooking writes the next booking id, and InsertBooking
 * books stock for SaleOrderID starting at BeginBookID. InsertBooking writes an empty line on
 * success and sets status 500 on failure. A failed GenMaxBooking is only printed and also yields
 * an empty line, with the default status.
 */
package com.veldenia.ERP2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class BookingServlet extends HttpServlet {
	Logger logger = Logger.getLogger(this.getClass());
    private static final long serialVersionUID = 1L;     
    
    
    /**
     * GET is accepted but does nothing, so the response body is empty.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    logger.debug(
            "----[BookingManualServlet]----");
    String functionName = request.getParameter("functionName");
    String resultStr = "";
    response.setContentType("text/html;charset=UTF-8");
    // A missing or empty functionName, or an unknown name, skips both branches and the response is
    // an empty line.
    if (functionName != null && !"".equalsIgnoreCase(functionName)) {
	 if (functionName.equalsIgnoreCase("GenMaxBooking")) {
		 BookingDAO BookingDAO = new BookingImpl();
		 try {
			 resultStr = BookingDAO.GenMaxBooking();
			 logger.debug("[GenMaxBookingManualServlet] - resultStr = "+ resultStr);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	 
	 if (functionName.equalsIgnoreCase("InsertBooking")) {
		 String BeginBookID = request.getParameter("BeginBookID");
		 logger.debug("[BookingManualServlet] - BeginBookID = "+ BeginBookID);
		 String SaleOrderID = request.getParameter("SaleOrderID");
		 logger.debug("[BookingManualServlet] - SaleOrderID = "+ SaleOrderID);
		 BookingDAO BookingDAO = new BookingImpl();
		 try {
			 BookingDAO.InsertBooking(BeginBookID, SaleOrderID);
			 // resultStr is still empty here, since InsertBooking returns nothing.
			 logger.debug("[InsertBooking] - resultStr = "+ resultStr);
		    } catch (Exception e) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		    }
		}
	 
	
    }
    PrintWriter objOut = null;
    objOut = response.getWriter();
    // Runs for every POST, including failures, so the client always receives a line.
    objOut.println(resultStr);

}

}
