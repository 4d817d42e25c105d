/*
 * Totals GRAND_TOTAL_PRICE over the GENERATE_DIRECTDEBIT_ITEM rows that a module's session form
 * has for the INSERT and UPDATE modes, and returns the sum as a one-element JSON array. The form
 * is found in the session under the module ID followed by "_session"; setRequest must be called
 * first.
 */
package com.syvaza.pcms.finance.servlet;

import com.veldenia.EafModelUtil;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DirectDebitResultManualServlet implements ManualInterface{
	// logging
	private static final transient Logger logger = Logger.getLogger(DirectDebitResultManualServlet.class);
	private HttpServletRequest request;

	@Override
	public String processManual() {
		logger.debug("[processManual] Class initialized");
		
		String module_Session = "_session";
		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();
		Double grandTotalPrice = 0.0;
		
		String moduleID = request.getParameter("moduleID");
		logger.debug("[processManual] moduleID=" + moduleID);
		
		module_Session = moduleID + module_Session;

		// This read is outside the try, so a missing session form makes processManual throw
		// instead of returning JSON.
		MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
		Vector<HashMap> vStore = masterForm.getStoreActionList();
		logger.debug("[processManual] vStore=" + vStore);

		try {
			if (vStore.size() > 0) {
				Vector<EafModelUtil.EAFMode> vEAFMode = new Vector<EafModelUtil.EAFMode>();
				vEAFMode.add(EafModelUtil.EAFMode.INSERT);
				vEAFMode.add(EafModelUtil.EAFMode.UPDATE);
				
				// Loop For Insert and Update
				for(EafModelUtil.EAFMode mode : vEAFMode) {
					Vector<HashMap<?, ?>> vValue = EafModelUtil.getTableValueVector(vStore, "GENERATE_DIRECTDEBIT_ITEM", mode);
					logger.debug("[processManual] TableValueVector @mode=" + mode + ", vValue=" + vValue);
					
					for (HashMap hValue : vValue) {
						// Rows without a price are skipped. A non-numeric price throws, and
						// because jObj is added only at the end, the response is then "[]".
						if (hValue.get("GRAND_TOTAL_PRICE") != null) {
							grandTotalPrice = grandTotalPrice + Double.parseDouble((String) hValue.get("GRAND_TOTAL_PRICE"));
						}
					}
				}	
			}
			logger.debug("[processManual] grandTotalPrice=" + grandTotalPrice);

			// An empty store gives 0.0.
			jObj.put("GRAND_TOTAL_PRICE", grandTotalPrice);
			jArr.put(jObj);

		} catch (Exception e) {
			logger.fatal(e.getMessage());
			e.printStackTrace();
		}
		logger.debug("[processManual] result=" + jObj);
		return jArr.toString();
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
