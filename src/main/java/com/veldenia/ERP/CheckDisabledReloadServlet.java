/*
 * Answers a POST with one plain-text value: the request's "check" parameter, or "1" whenever the
 * session's MasterFormHandler holds a non-empty store action list. The handler comes from a fixed
 * session attribute, and a new instance is used when that attribute is absent. GET requests
 * produce an empty response.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class CheckDisabledReloadServlet
 */
public class CheckDisabledReloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public CheckDisabledReloadServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("In Class CheckDisabledReloadServlet");
		// A new handler built below is not stored in the session, so a later request finds the
		// attribute absent again.
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131624303_session");
		if (moduleForm == null)
			moduleForm = new MasterFormHandler();

		Vector vStoreActionList = moduleForm.getStoreActionList();
		logger.debug("[CheckDisabledReloadServlet] " + vStoreActionList.size());

		String checkReload = request.getParameter("check");
		logger.debug("ckeckReload : " + checkReload);

		// A pending store action overrides whatever the client sent; for example, check=0 with two
		// queued actions answers "1".
		if (vStoreActionList.size() != 0) {
			checkReload = "1";
		}
		response.setContentType("text/plain");
		response.setHeader("X-Content-Type-Options", "nosniff");
		// With no "check" parameter and an empty list, PrintWriter.print writes the text "null".
		response.getWriter().print(checkReload);
	}
}
