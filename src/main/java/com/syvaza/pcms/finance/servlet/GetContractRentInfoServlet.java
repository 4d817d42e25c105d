/*
 * Fetches deposit-slip information for one contract number through DepositItemDAO and returns nine
 * of its fields as a one-element JSON array, with null values sent as "". The request it reads
 * comes from ManualHelper, which this class extends, so it has no setRequest of its own.
 */
package com.syvaza.pcms.finance.servlet;

import com.syvaza.pcms.finance.dao.DepositItemDAO;
import com.syvaza.pcms.finance.dao.DepositItemDAOImpl;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetContractRentInfoServlet extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(GetContractRentInfoServlet.class);

	@Override
	public String processManual() {
		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();
		try {
			String contRentNo = request.getParameter("CONT_RENT_NO");
			
			HashMap<String, String> hCriteria = new HashMap<>();
			hCriteria.put("CONT_RENT_NO", contRentNo);
			// Unlike the other finance servlets, the DAO is created directly instead of through
			// PCMSDaoFactory.
			DepositItemDAO dao = new DepositItemDAOImpl();
			HashMap<String, String> hContRentInfo = dao.getHContRentInfoDepositSlip(hCriteria);
			// A null result leaves jObj empty, so the response is "[{}]". An exception part-way
			// through keeps the fields already put, then is logged.
			if (hContRentInfo != null) {
				jObj.put("CONT_RENT_ID", this.replaceNullWithSpace(hContRentInfo.get("CONT_RENT_ID")));
				jObj.put("CONTRACTRENT_TYPE", this.replaceNullWithSpace(hContRentInfo.get("CONTRACTRENT_TYPE")));
				jObj.put("CUSTOMER_FULLNAME", this.replaceNullWithSpace(hContRentInfo.get("CUSTOMER_FULLNAME")));
				jObj.put("TOTAL_AMOUNT", this.replaceNullWithSpace(hContRentInfo.get("TOTAL_AMOUNT")));
				jObj.put("CONT_RENT_NO", this.replaceNullWithSpace(hContRentInfo.get("CONT_RENT_NO")));
				jObj.put("CONT_STATUS", this.replaceNullWithSpace(hContRentInfo.get("CONT_STATUS")));
				jObj.put("DISTRICT_CPB", this.replaceNullWithSpace(hContRentInfo.get("DISTRICT_CPB")));
				jObj.put("DISTRICT_CPB_NAME", this.replaceNullWithSpace(hContRentInfo.get("DISTRICT_CPB_NAME")));
				jObj.put("STRUCTURE_NAME", this.replaceNullWithSpace(hContRentInfo.get("STRUCTURE_NAME")));
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		logger.debug("[processManual] result=" + jObj);
		jArr.put(jObj);
		return jArr.toString();
	}
	
	/**
	 * Swaps null for "", so every key is present in the JSON even when the DAO has no value for
	 * it.
	 */
	private String replaceNullWithSpace(String val) {
		if (val != null) {
			return val;
		} else {
			return "";
		}
	}
}
