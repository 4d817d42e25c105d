/*
 * Reports whether the BUDGET_TYPE request parameter already appears in the BUDGET_TYPE_V session
 * vector, returning "0" on a match and "1" otherwise. setRequest must run before processManual,
 * which reads the stored request.
 */
package com.syvaza.asset.SaveManual;

import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CheckBudgetTypeServlet implements ManualInterface {
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());

	public String processManual() {
		String BudgetType = request.getParameter("BUDGET_TYPE");
		String checkDup = "1";

		logger.debug("BudgetType : " + BudgetType);

		Vector sessionBudgetType = (Vector) request.getSession().getAttribute("BUDGET_TYPE_V");
		logger.debug("sessionBudgetType : " + sessionBudgetType);

		// An empty session vector skips the scan and leaves the result at "1".
		if (sessionBudgetType.size() != 0) {
			for (int i = 0; i < sessionBudgetType.size(); i++) {
				if (BudgetType.equals(sessionBudgetType.get(i))) {
					checkDup = "0";
				}
			}
		}

		logger.debug("checkDup : " + checkDup);

		return checkDup;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
