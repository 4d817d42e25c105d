// Stand-in for the EAF form framework's button bar: only the members this project calls.
package com.master.button;

import javax.servlet.http.HttpServletRequest;

public class DisplayButton {

	/**
	 * The buttons of a module or entity (id) for a function: an entity's search ("ENTITY_SEARCH") gets
	 * Search and Reset, a many-row module in its process mode gets Add and Delete. Each submits its action
	 * as the form's "action" parameter.
	 */
	public static String displayDivButton(HttpServletRequest request, String id, String function) {
		StringBuffer tag = new StringBuffer();
		if ("ENTITY_SEARCH".equalsIgnoreCase(function)) {
			tag.append(button(id, "submit", "SEARCH", "Search"));
			tag.append(button(id, "reset", "RESET", "Reset"));
		} else {
			tag.append(button(id, "submit", "ADD", "Add"));
			tag.append(button(id, "submit", "DELETE", "Delete"));
		}
		return tag.toString();
	}

	private static String button(String id, String type, String action, String label) {
		return "<input type=\"" + type + "\" class=\"button\" id=\"" + id + "_" + action + "\" name=\"action\" value=\"" + label + "\">";
	}
}
