/*
 * Recomputes cashing totals for a module's stored form rows, which are held in the HTTP session,
 * and can first set the status of chosen rows. processManual reads a module ID, a decision and a
 * list of row indexes from the request. It walks the session form's store action list and rewrites
 * STATUS on the chosen rows when the decision is 0 or 1. It then counts and sums RECEIVE_AMT for
 * approved and rejected rows, puts the form back in the session and returns the totals as a
 * one-element JSON array. setRequest must be called before processManual, because the request is
 * its only input.
 */
package com.syvaza.pcms.finance.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CashingResultManualServlet implements ManualInterface {
	// logging
	private static final transient Logger logger = Logger.getLogger(CashingResultManualServlet.class);

	private HttpServletRequest request;

	/**
	 * Rows with this status are counted as able to cash, and checkCashingResult writes the same
	 * literal for decision 1.
	 */
	private String APPROVE_STATUS = "FIN1203";
	private String REJECT_STATUS = "FIN1204";

	@Override
	public String processManual() {
		logger.debug("[processManual] Class initialized");

		String module_Session = "_session";
		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();
		int chequeCount = 0;
		Double chequeAmount = 0.0;
		Vector<Integer> vParam = new Vector<>();

		Double chequeAble = 0.0;
		Double chequeUnable = 0.0;
		Integer countAble = 0;
		Integer countUnable = 0;
		Double chargeOffice = 0.0;
		Double chargePerson = 0.0;
		int changedFlag = 0;

		// The values are store-entry indexes. The array is null when no rows are checked; vParam
		// then stays empty and no STATUS changes.
		String[] arrChkVal = request.getParameterValues("json[]");

		// A missing or non-numeric decision throws here, outside the try, so the exception leaves
		// processManual instead of producing JSON.
		Integer decision = Integer.parseInt(request.getParameter("decision"));
		String moduleID = request.getParameter("moduleID");

		logger.debug("[processManual] moduleID=" + moduleID + ", decision=" + decision + ", arrChkVal=" + Arrays.toString(arrChkVal));

		// The session key is the module ID followed by "_session", so module "M1" is read from
		// "M1_session".
		module_Session = moduleID + module_Session;

		try {
			MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
			Vector<HashMap> vStore = masterForm.getStoreActionList();
			logger.debug("[processManual] Default storeActionList=" + vStore);

			if (arrChkVal != null && arrChkVal.length > 0) {
				vParam = castArrayToVector(arrChkVal);
			}
			String key_1;
			String key_2;
			// The checked values refer to the index i: checking "2" updates every row under
			// vStore.get(2). Each entry maps names to tables, and every table key other than
			// MODULE_FIELD_KEY and KEY holds one row map.
			for (int i = 0; i < vStore.size(); i++) {
				HashMap hStore = vStore.get(i);
				Iterator itr_1 = hStore.keySet().iterator();
				while (itr_1.hasNext()) {
					key_1 = (String) itr_1.next();
					HashMap table = (HashMap) hStore.get(key_1);

					Iterator itr_2 = table.keySet().iterator();
					while (itr_2.hasNext()) {
						key_2 = (String) itr_2.next();
						if (!"MODULE_FIELD_KEY".equals(key_2) && !"KEY".equals(key_2)) {
							HashMap hValue = (HashMap) table.get(key_2);
							// With any other decision, statuses are left alone and the rows are
							// only recounted.
							if (decision == 0 || decision == 1) {
								if (vParam.contains(i)) {
									// Update STATUS
									String newCashingResult = this.checkCashingResult(decision);
									// changedFlag becomes 1 only when a row's STATUS really
									// changes, so sending the same decision again reports 0.
									if (!newCashingResult.equals((String) hValue.get("STATUS"))) {
										hValue.put("STATUS", newCashingResult);
										changedFlag = 1;
									}
								}
							}
							// The totals cover every row in the store, not only the checked ones,
							// and rows with other statuses are skipped. A null or non-numeric
							// RECEIVE_AMT throws.
							if (APPROVE_STATUS.equals((String) hValue.get("STATUS"))) {
								countAble++;
								chequeAble = chequeAble + Double.parseDouble((String) hValue.get("RECEIVE_AMT"));
							} else if (REJECT_STATUS.equals((String) hValue.get("STATUS"))) {
								countUnable++;
								chequeUnable = chequeUnable + Double.parseDouble((String) hValue.get("RECEIVE_AMT"));
							}

						}
					}
				}
			}

			// Store the modified storeActionList back in the session
			masterForm.setStoreActionList(vStore);
			request.getSession().setAttribute(module_Session, masterForm);
			logger.debug("[processManual] Modified storeActionList=" + vStore);

			String processMode = masterForm.getProcessMode();
			jObj.put("processMode", processMode);
			jObj.put("changedFlag", changedFlag);
			jObj.put("COUNT_ABLE", countAble);
			jObj.put("COUNT_UNABLE", countUnable);
			jObj.put("CHEQUE_ABLE", chequeAble);
			jObj.put("CHEQUE_UNABLE", chequeUnable);
			// Both charge totals are always sent as 0.0, because nothing in this method sets them.
			jObj.put("CHARGE_OFFICE", chargeOffice);
			jObj.put("CHARGE_PERSON", chargePerson);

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
	 * Maps 0 to the reject code and 1 to the approve code. Any other value yields "", but
	 * processManual only calls this for 0 or 1.
	 */
	private String checkCashingResult(int decision) {
		String cashingResult = "";

		if (decision == 0) {
			// 0 ==> Unable to cashing
			cashingResult = "FIN1204";
		} else if (decision == 1) {
			// 1 ==> Able to cashing
			cashingResult = "FIN1203";
		}

		return cashingResult;
	}

	/**
	 * Each value is parsed as an int, so an entry like "abc" throws NumberFormatException, which
	 * processManual catches.
	 */
	private Vector<Integer> castArrayToVector(String[] arrChkVal) {
		Vector<Integer> vResult = new Vector<>();

		for (int i = 0; i < arrChkVal.length; i++) {
			vResult.add(Integer.parseInt(arrChkVal[i]));
		}

		return vResult;
	}

}
