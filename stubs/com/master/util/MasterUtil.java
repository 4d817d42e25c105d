// Stand-in for the EAF form framework's utilities: only the members this project calls.
package com.master.util;

import javax.servlet.http.HttpServletRequest;

public class MasterUtil {

	private static MasterUtil me;

	public static MasterUtil getInstance() {
		if (me == null) me = new MasterUtil();
		return me;
	}

	/** The JNDI name (under java:comp/env/) of the application's data source. */
	public static String getJndiName(HttpServletRequest request) {
		return "jdbc/application";
	}

	/** The schema that holds the application's tables. */
	public static String getDynamicSchema(HttpServletRequest request) {
		return "ERP_ONEWEB";
	}

	/** A new instance of the ProcessAction class named. */
	public static ProcessAction loadClassAction(String className) throws Exception {
		return (ProcessAction) Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
