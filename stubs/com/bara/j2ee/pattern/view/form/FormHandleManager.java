// Stand-in for the web-action pattern library's FormHandleManager: only the members this project calls.
package com.bara.j2ee.pattern.view.form;

import java.lang.reflect.Method;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Kept in the session as "formHandlerManager": names the form handler (a session attribute, such
 * as "MD113177204_session") that the current page works on.
 */
public class FormHandleManager {
	private String currentFormHandler;

	public void setCurrentFormHandler(String sessionName) {
		this.currentFormHandler = sessionName;
	}

	/**
	 * True when the current form handler holds no form errors (its getFormErrors() is null or
	 * empty), or when there is no current form handler in the session.
	 */
	public boolean processForm(HttpServletRequest request) {
		if (currentFormHandler == null) {
			return true;
		}
		Object handler = request.getSession(true).getAttribute(currentFormHandler);
		if (handler == null) {
			return true;
		}
		try {
			Method getFormErrors = handler.getClass().getMethod("getFormErrors");
			Object errors = getFormErrors.invoke(handler);
			return errors == null || ((Collection) errors).isEmpty();
		} catch (NoSuchMethodException e) {
			return true;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the form errors of " + currentFormHandler, e);
		}
	}
}
