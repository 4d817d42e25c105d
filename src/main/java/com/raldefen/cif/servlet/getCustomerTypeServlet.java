/*
 * Returns, as one plain-text line, the customer type that ToInsertNewCustomerServlet stored in the
 * session under "CUST_TYPE". GET requests are passed to POST.
 */
package com.raldefen.cif.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class getCustomerTypeServlet extends HttpServlet {
	Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public getCustomerTypeServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}// end doGet

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		logger.debug("---Start ToInsertNewCustomerServlet--- : + " + "doPost" + " +");
		String custType = (String) request.getSession().getAttribute("CUST_TYPE");
		// This logs the request parameter, not the session value that is returned.
		logger.debug("CUST_TYPE =  " + request.getParameter("CUST_TYPE"));

		PrintWriter objOut = null;
		response.setContentType("text/plain");
		response.setHeader("X-Content-Type-Options", "nosniff");
		objOut = response.getWriter();

		// If the session holds no CUST_TYPE, println writes the text "null".
		objOut.println(custType);
		logger.debug("---End ToInsertNewCustomerServlet--- : + " + "doPost" + " +");
	}// end doPost
}// end getCustomerTypeServlet
