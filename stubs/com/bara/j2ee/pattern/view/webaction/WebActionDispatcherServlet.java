// Stand-in for the web-action pattern library's front controller: runs one web action per request.
package com.bara.j2ee.pattern.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

/**
 * Runs the web action named in the request, at {@code /webaction?action=<fully qualified class>}
 * (GET or POST; every other parameter is left for the action to read).
 * <p>
 * It creates the action, hands it the request and response through {@link WebActionHelper},
 * calls {@code preModelRequest()}, and where {@code requiredModelRequest()} is true,
 * {@code toEvent()} and {@code processEventResponse(...)} with an {@link EventResponse}.
 * <p>
 * The answer: when the action wrote its own reply (writer, stream, redirect or error), that
 * reply; otherwise a plain-text list of what the action left, one line each:
 * {@code action=...}, {@code preModelRequest=true|false}, {@code requiredModelRequest=...},
 * {@code processEventResponse=...} (when called), then {@code session.NAME=value} for every
 * session attribute the action set or changed, and {@code request.NAME=value} for every request
 * attribute it set. An unknown class answers 404, a class that is no web action 400.
 */
public class WebActionDispatcherServlet extends HttpServlet {

	public static final String ACTION_PARAMETER = "action";

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		dispatch(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		dispatch(request, response);
	}

	private void dispatch(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String className = request.getParameter(ACTION_PARAMETER);
		if (className == null || className.trim().length() == 0) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "parameter '" + ACTION_PARAMETER
					+ "' (the web action's class name) is missing");
			return;
		}
		Object created;
		try {
			created = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "no web action " + className);
			return;
		} catch (ReflectiveOperationException e) {
			throw new ServletException("cannot create " + className, e);
		}
		if (!(created instanceof WebActionHelper) || !(created instanceof WebAction)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, className + " is no web action");
			return;
		}

		HttpSession session = request.getSession(true);
		Map<String, Object> sessionBefore = attributes(session);
		Map<String, Object> requestBefore = attributes(request);
		TrackingResponse tracked = new TrackingResponse(response);
		WebAction action = (WebAction) created;
		((WebActionHelper) created).setRequestResponse(request, tracked);

		Map<String, Object> outcome = new java.util.LinkedHashMap<String, Object>();
		outcome.put("action", className.trim());
		boolean pre = action.preModelRequest();
		outcome.put("preModelRequest", pre);
		boolean required = action.requiredModelRequest();
		outcome.put("requiredModelRequest", required);
		if (required) {
			Event event = action.toEvent();
			outcome.put("event", event);
			outcome.put("processEventResponse", action.processEventResponse(new EventResponse()));
		}
		if (tracked.answered) {
			return;
		}

		response.setContentType("text/plain; charset=UTF-8");
		PrintWriter out = response.getWriter();
		for (Map.Entry<String, Object> e : outcome.entrySet()) {
			out.println(e.getKey() + "=" + e.getValue());
		}
		for (Map.Entry<String, Object> e : changed(sessionBefore, attributes(session)).entrySet()) {
			out.println("session." + e.getKey() + "=" + e.getValue());
		}
		for (Map.Entry<String, Object> e : changed(requestBefore, attributes(request)).entrySet()) {
			out.println("request." + e.getKey() + "=" + e.getValue());
		}
	}

	private static Map<String, Object> attributes(HttpSession session) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String name : Collections.list(session.getAttributeNames())) {
			map.put(name, session.getAttribute(name));
		}
		return map;
	}

	private static Map<String, Object> attributes(HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String name : Collections.list(request.getAttributeNames())) {
			map.put(name, request.getAttribute(name));
		}
		return map;
	}

	/** Attributes that are new, or now hold another object than before (sorted by name). */
	private static Map<String, Object> changed(Map<String, Object> before, Map<String, Object> after) {
		Map<String, Object> changed = new TreeMap<String, Object>();
		for (Map.Entry<String, Object> e : after.entrySet()) {
			if (!before.containsKey(e.getKey()) || before.get(e.getKey()) != e.getValue()) {
				changed.put(e.getKey(), e.getValue());
			}
		}
		return changed;
	}

	/** Notes whether the action answered the client itself. */
	private static class TrackingResponse extends HttpServletResponseWrapper {
		boolean answered;

		TrackingResponse(HttpServletResponse response) {
			super(response);
		}

		public PrintWriter getWriter() throws IOException {
			answered = true;
			return super.getWriter();
		}

		public ServletOutputStream getOutputStream() throws IOException {
			answered = true;
			return super.getOutputStream();
		}

		public void sendRedirect(String location) throws IOException {
			answered = true;
			super.sendRedirect(location);
		}

		public void sendError(int sc) throws IOException {
			answered = true;
			super.sendError(sc);
		}

		public void sendError(int sc, String msg) throws IOException {
			answered = true;
			super.sendError(sc, msg);
		}
	}
}
