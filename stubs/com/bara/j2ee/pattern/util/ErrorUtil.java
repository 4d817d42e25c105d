// Stand-in for the web-action pattern library's ErrorUtil: only the members this project calls.
package com.bara.j2ee.pattern.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Error messages of the current request and the errors the session keeps for the next page. */
public class ErrorUtil {
	/** The session attribute the error messages are kept under. */
	private static final String ERROR_SESSION = "ERROR_MESSAGES";

	/** Drops the error messages the session keeps. */
	public static void clearErrorInSession(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.removeAttribute(ERROR_SESSION);
		}
	}

	/** The display text of an error key (see MessageResourceUtil); "" for a blank key. */
	public static String getShortErrorMessage(HttpServletRequest request, String key) {
		if (key == null || key.trim().length() == 0) {
			return "";
		}
		return MessageResourceUtil.getTextDescription(request, key);
	}
}
