// Stand-in for the EAF form framework's base of manual classes: only the members this project calls.
package com.master.util;

import javax.servlet.http.HttpServletRequest;

public class ManualHelper {

	protected HttpServletRequest request;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
