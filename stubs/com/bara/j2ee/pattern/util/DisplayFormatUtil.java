// Stand-in for the web-action pattern library's DisplayFormatUtil: only the members this project calls.
package com.bara.j2ee.pattern.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display formatting: HTML and script escaping, and dates. Dates are read and written in the
 * Gregorian calendar (callers that show Buddhist-era years convert afterwards, as
 * MasterUtil.checkConvertBCDate does).
 */
public class DisplayFormatUtil {

	/** The text of obj, or "" for null or the text "null". */
	public static String displayHTML(Object obj) {
		if (obj == null || "null".equals(obj.toString().trim())) {
			return "";
		}
		return obj.toString();
	}

	/** Escapes &amp; &lt; &gt; &quot; and ' for HTML text and attribute values; "" for null. */
	public static String forHTML(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': result.append("&amp;"); break;
			case '<': result.append("&lt;"); break;
			case '>': result.append("&gt;"); break;
			case '"': result.append("&quot;"); break;
			case '\'': result.append("&#39;"); break;
			default: result.append(c);
			}
		}
		return result.toString();
	}

	/** Puts a backslash before each backslash, double and single quote (for script and JSON strings); "" for null. */
	public static String addSlashAtFrontOfSpecialChar(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				result.append('\\');
			}
			result.append(c);
		}
		return result.toString();
	}

	/** The date in the given SimpleDateFormat pattern (e.g. "dd/MM/yyyy"); "" for null. */
	public static String DateToString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** The date as dd/MM/yyyy; "" for null. */
	public static String datetoString(Date date) {
		return DateToString(date, "dd/MM/yyyy");
	}

	/**
	 * Reads a date in the given pattern. Callers write the pattern as "dd/mm/yyyy": in a pattern
	 * without hours, "mm" is read as the month. Null or blank text gives null.
	 */
	public static Date StringToDate(String text, String pattern) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String javaPattern = pattern;
		if (pattern.indexOf('H') < 0 && pattern.indexOf('h') < 0) {
			javaPattern = pattern.replace("mm", "MM");
		}
		SimpleDateFormat format = new SimpleDateFormat(javaPattern, Locale.US);
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date in " + pattern + ": " + text, e);
		}
	}

	/** Reads a date written ddMMyyyy (a dd/MM/yyyy date with its slashes taken out). */
	public static Date StringToDate(String text) {
		return StringToDate(text, "ddMMyyyy");
	}

	/** The day as a java.sql.Date (for PreparedStatement.setDate); null for null. */
	public static java.sql.Date parseDate(Date date) {
		if (date == null) {
			return null;
		}
		return new java.sql.Date(date.getTime());
	}
}
