/*
 * Adds up TOTAL_PRICE over the ASSET_PRICE rows that EAFManual returns for module MD113117841. The
 * sum is stored in the session under SUM_ASSET_COST as a one-entry map and returned as text.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetCostSummaryServlet implements ManualInterface {
	Logger logger = Logger.getLogger(this.getClass());
	HttpServletRequest request;

	public String processManual() {
		return this.doAction();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String doAction() {
		Vector resultVec = EAFManual.getTableModuleMany(request, "MD113117841",
				"ASSET_PRICE");

		double result = 0;

		if (!Util.empty(resultVec)) {
			for (int j = 0; j < resultVec.size(); j++) {
				HashMap table = (HashMap) resultVec.get(j);

				// Null or empty prices are skipped, while non-numeric text throws out of the
				// method because nothing here catches it.
				if (table.get("TOTAL_PRICE") != null
						&& !Util.empty((String) table.get("TOTAL_PRICE"))) {

					String totalPrice = (String) table.get("TOTAL_PRICE");

					result += Double.parseDouble(totalPrice);

				}
			}
		}

		// For example, prices "1500.5" and "499.5" store and return 2000.0, shown as "2000.0".
		HashMap sum = new HashMap();
		sum.put("SUM_ASSET_COST", result);
		request.getSession().setAttribute("SUM_ASSET_COST", sum);

		return String.valueOf(result);
	}
}
