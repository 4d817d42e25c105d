// Stand-in for the web-action pattern library's MessageResourceUtil: only the members this project calls.
package com.bara.j2ee.pattern.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Display texts from the resource bundle MessageResources (classpath MessageResources.properties,
 * by the request's locale). A key the bundle lacks is shown as it is.
 */
public class MessageResourceUtil {
	private static final String BUNDLE = "MessageResources";

	public static String getTextDescription(HttpServletRequest request, String key) {
		Locale locale = (request == null || request.getLocale() == null) ? Locale.getDefault() : request.getLocale();
		try {
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
