package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.ApplicationDAOImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ApplicationServlet
 */

public class ApplicationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ApplicationServlet() {

	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		doPost(request, response);

	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		System.out.println("in servlet Application Clone !!!!");

		String functionName = request.getParameter("functionName");

		System.out.println("functionName >>>> " + functionName);

		ApplicationDAOImpl applicationDAO = new ApplicationDAOImpl();

		int applicationId = Integer.parseInt(request.getParameter("app_id"));

		String userCreate = (String) request.getSession().getAttribute("permChkStr3");

		System.out.println("Username>>>>>>>>>>>>" + userCreate
				+ " applicationid>>>>>>" + applicationId);

	}

}
