// Stand-in for the EAF form framework's check-box selections: only the members this project calls.
package com.master.util;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class CheckBoxUtil {

	/**
	 * The checked keys and their values of a module's check boxes, as kept in the session attribute
	 * CHECKBOX_SESSION_UTIL: module ID -> {TempText: key -> value}; empty when none.
	 */
	public static HashMap getAllValue(String moduleID, HttpServletRequest request) {
		HashMap all = (HashMap) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
		HashMap module = all == null ? null : (HashMap) all.get(moduleID);
		HashMap values = module == null ? null : (HashMap) module.get("TempText");
		return values == null ? new HashMap() : new HashMap(values);
	}
}
