/*
 * Sums the outbound, inbound and difference receive amounts over every row of a module's session
 * form and reports them, with a payment count, as a one-element JSON array. Rows are reached by a
 * two-level walk: each store entry, then each of its table keys other than MODULE_FIELD_KEY and
 * KEY. setRequest must be called first.
 */
package com.syvaza.pcms.finance.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet implementation class ImportPaymentResultManualServlet
 */
public class ImportPaymentResultManualServlet implements ManualInterface {
	// logging
	private static final transient Logger logger = Logger.getLogger(ImportPaymentResultManualServlet.class);
	private HttpServletRequest request;

	@Override
	public String processManual() {
		logger.debug("[processManual] Class initialized");
		
		String module_Session = "_session";
		String moduleID = request.getParameter("moduleID");
		logger.debug("[processManual] moduleID=" + moduleID);
		
		Double sumAmtOut = 0.0;
		Double sumAmtIn = 0.0;
		Double sumAmtDiff = 0.0;
		Integer countpayment = 0;
		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();
		
		module_Session = moduleID + module_Session;

		try {
			// If no session form exists, the three sums and the count stay at zero and are still
			// returned.
			if (request.getSession().getAttribute(module_Session) != null) {
				MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
				Vector<HashMap> vStore = masterForm.getStoreActionList();
				logger.debug("[processManual] Default storeActionList=" + vStore);

				String key_1;
				String key_2;
				for (int i = 0; i < vStore.size(); i++) {
					HashMap hStore = vStore.get(i);
					Iterator itr_1 = hStore.keySet().iterator();
					while (itr_1.hasNext()) {
						key_1 = (String) itr_1.next();
						HashMap table = (HashMap) hStore.get(key_1);

						Iterator itr_2 = table.keySet().iterator();
						while (itr_2.hasNext()) {
							key_2 = (String) itr_2.next();
							// Every row is summed whatever its status. parseDoublePreventNull
							// counts missing or empty amounts as 0.
							if (!"MODULE_FIELD_KEY".equals(key_2) && !"KEY".equals(key_2)) {
								HashMap hValue = (HashMap) table.get(key_2);
								sumAmtOut = sumAmtOut + parseDoublePreventNull(hValue.get("RECEIVE_AMOUNT_OUT"));
								sumAmtIn = sumAmtIn + parseDoublePreventNull(hValue.get("RECEIVE_AMOUNT_IN"));
								sumAmtDiff = sumAmtDiff + parseDoublePreventNull(hValue.get("RECEIVE_AMOUNT_DIFF"));
							}
						}
					}
				}

				// COUNT_PAYMENT is the number of store entries, not rows: an entry whose table
				// holds three rows counts as one.
				countpayment = vStore.size();
			}
			jObj.put("SUM_AMT_OUT", sumAmtOut);
			jObj.put("SUM_AMT_IN", sumAmtIn);
			jObj.put("SUM_AMT_DIFF", sumAmtDiff);
			jObj.put("COUNT_PAYMENT", countpayment);
			jArr.put(jObj);
			logger.debug("[processManual] result=" + jObj);

		} catch (Exception e) {
			logger.fatal(e.getMessage());
			e.printStackTrace();
		}

		return jArr.toString();
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * The value is cast to String, so a non-String value throws ClassCastException and a
	 * non-numeric string throws NumberFormatException. processManual catches either and returns
	 * "[]", because jArr is filled last.
	 */
	private Double parseDoublePreventNull(Object obj) {
		String tmp = (String) obj;
		if (tmp == null || "".equals(tmp)) {
			return 0.0;
		} else {
			return Double.parseDouble(tmp);
		}
	}
}
