/*
 * Search pop-up handler with no logic of its own: getSearchResult returns the parent's result as
 * is, modifyResult returns null, validateResult returns false, and setRequest keeps the servlet
 * request in a field.
 */
package com.syvaza.pcms.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureManualPopUpSearch extends ProcessHelper implements
		ProcessAction {

	static Logger logger = Logger.getLogger(InsureManualPopUpSearch.class);
	HttpServletRequest request;
	Vector oldResult = new Vector();

	// ########## Modify Result After Search Pattern ############
	public Vector modifyResult() {

		return null;
	}

	// ########## Validate Result Before Process Pattern ############
	public boolean validateResult() {

		return false;
	}

	public HashMap getSearchResult() {
		return super.getSearchResult();
	}

	public void setRequest(HttpServletRequest arg0) {
		request = arg0;

	}
}
