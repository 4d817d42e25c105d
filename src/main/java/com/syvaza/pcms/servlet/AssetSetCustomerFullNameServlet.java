/*
 * Looks for the given table in each row of module moduleId's store action list and returns the
 * value of the requested field. When that field is empty, CUSTOMER_FULLNAME is copied into it in
 * the session map and returned instead. Each later matching row overwrites the result, so the last
 * match wins, and the answer is "" when nothing matches.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetSetCustomerFullNameServlet implements ManualInterface {
	Logger logger = Logger.getLogger(this.getClass());

	HttpServletRequest request;

	public String processManual() {

		return this.doAction();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	private String doAction() {
		logger.debug("********************* AssetSetCustomerFullNameServlet *******************");

		String moduleId = request.getParameter("moduleId");
		String table = request.getParameter("table");
		String field = request.getParameter("field");

		String result = "";

		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession()
				.getAttribute(moduleId + "_session");

		Vector vStore = moduleForm.getStoreActionList();

		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;

		for (int i = 0; i < vStore.size(); i++) {
			h1 = (HashMap) vStore.get(i);

			if (h1 != null) {

				logger.debug("hStore " + h1);

				// INSERT is taken before UPDATE; h2 is not cleared between rows, so a row with
				// neither key reuses the previous row's map.
				if (h1.containsKey("INSERT"))
					h2 = (HashMap) h1.get("INSERT");
				else if (h1.containsKey("UPDATE"))
					h2 = (HashMap) h1.get("UPDATE");

				if (h2 != null) {
					if (h2.containsKey(table)) {
						h3 = (HashMap) h2.get(table);

						if (h3.get(field) != null
								&& !Util.empty((String) h3.get(field))) {

							result = (String) h3.get(field);

						} else if (h3.get("CUSTOMER_FULLNAME") != null
								&& !Util.empty((String) h3
										.get("CUSTOMER_FULLNAME"))) {

							// The copy goes into the live session map, so the field stays filled
							// for later reads of this row.
							h3.put(field, (String) h3.get("CUSTOMER_FULLNAME"));

							result = (String) h3.get("CUSTOMER_FULLNAME");
						}
					}
				}
			}
		}

		return result;
	}

}
