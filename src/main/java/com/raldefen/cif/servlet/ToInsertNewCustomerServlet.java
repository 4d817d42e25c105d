/*
 * Stores the CUST_TYPE request parameter in the session, then writes back, as one plain-text line,
 * a context-relative FrontController URL that loads the current entity's form. The entity comes
 * from the session "entityID" attribute. Its form handler is kept under entityID + "_session" and
 * is created and stored if missing. The tab, user name, searchForUpdate flag and any extra URI
 * parameters also come from the session. GET requests are handled exactly like POST.
 */
package com.raldefen.cif.servlet;

import com.master.form.EntityFormHandler;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ToInsertNewCustomerServlet extends HttpServlet {
	Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ToInsertNewCustomerServlet() {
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
		logger.debug("CUST_TYPE =  " + request.getParameter("CUST_TYPE"));
	
		// The value is saved before the response is written so that getCustomerTypeServlet can
		// return it later in the same session.
		request.getSession().setAttribute("CUST_TYPE", request.getParameter("CUST_TYPE"));
		String prefixServer = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
		String entityID = (String) request.getSession().getAttribute("entityID");
		// The session key is the entity ID with "_session" appended, so "X" becomes "X_session".
		// If no entityID is set, string concatenation gives "null_session".
		String entitySession = entityID + "_session";
		// The key is the entity ID directly followed by "searchForUpdate", with no separator; an
		// absent attribute appears as the text "null" in the URL.
		String searchForUpdate = (String) request.getSession().getAttribute(entityID + "searchForUpdate");
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		// The stored text is appended verbatim after fromProcess=SEARCH with no separator added;
		// when it is absent, nothing is appended.
		String uriPostParam = (String) request.getSession().getAttribute("uriPostParam_session");
		if (uriPostParam == null)
			uriPostParam = "";

		String userName = (String) request.getSession().getAttribute("userName");
		String module = (String) request.getSession().getAttribute("module");

		PrintWriter objOut = null;
		response.setContentType("text/plain");
		response.setHeader("X-Content-Type-Options", "nosniff");
		objOut = response.getWriter();

		// The result is the context path plus the query only, for example
		// "/app/FrontController?action=loadEntity&entityID=...".
		String path = request.getContextPath()
				+ "/FrontController?action=loadEntity" + "&entityID=" + form.getEntityM().getEntityID() + "&tabID="
				+ form.getCurrentTab() + "&userName=" + userName + "&newRequestFlag=Y"
				+ "&searchForUpdate=" + searchForUpdate + "&fromProcess=SEARCH"
				+ uriPostParam;
		objOut.println(path);
		logger.debug("---End ToInsertNewCustomerServlet--- : + " + "doPost" + " +");
	}// end doPost
}// end ToInsertNewCustomerServlet
