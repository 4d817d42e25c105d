// Stand-in for the web-action pattern library's WebActionHelper: only the members this project calls.
package com.bara.j2ee.pattern.view.webaction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the web actions: holds the request and response the dispatcher
 * (WebActionDispatcherServlet) hands it before calling the action.
 */
public class WebActionHelper {
	private HttpServletRequest request;
	private HttpServletResponse response;

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	void setRequestResponse(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}
}
