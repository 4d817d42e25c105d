/*
 * Looks up assets by code within one organization through the contract-rent-asset DAO and returns
 * five fields of the first match as a one-element JSON array. GetAssetForTicketPackingJSON builds
 * the JSON from the AssetM and sends null fields as empty strings. setRequest must be called
 * first.
 */
package com.syvaza.pcms.finance.servlet;

import com.syvaza.pcms.dao.ContractRentAssetDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.AssetM;
import com.syvaza.pcms.model.ContractRentAssetCriteriaM;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetForTicketManualServlet implements ManualInterface {
	// logging
	private static final transient Logger logger = Logger.getLogger(GetAssetForTicketManualServlet.class);

	private HttpServletRequest request;

	@Override
	public String processManual() {
		logger.debug("[processManual] Class initialized");
		String assetCode = request.getParameter("ASSET_CODE");
		// A missing or non-numeric ORGANIZE_ID throws NumberFormatException here, outside the try.
		Integer organizeID = Integer.parseInt(request.getParameter("ORGANIZE_ID"));
		logger.debug("[processManual] assetCode=" + assetCode + ", organizeID=" + organizeID);
		
		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();

		try {
			ContractRentAssetCriteriaM criM = new ContractRentAssetCriteriaM();
			ContractRentAssetDAO dao = PCMSDaoFactory.getContractRentAssetDAOImpl();

			criM.setAssetCode(assetCode);
			criM.setOrganizeID(organizeID);
			Vector<AssetM> vAsset = dao.selectAssetFromContract(criM);

			AssetM assetM = new AssetM();
			// Only the first match is used. When there is none, a new empty AssetM is packed
			// instead.
			if (vAsset.size() > 0) {
				assetM = vAsset.get(0);
			}
			jObj = this.GetAssetForTicketPackingJSON(assetM);

		} catch (PCMSException e) {
			logger.fatal(e.getMessage());
			e.printStackTrace();
		}
		logger.debug("[processManual] result=" + jObj);
		jArr.put(jObj);

		return jArr.toString();
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	private JSONObject GetAssetForTicketPackingJSON(AssetM assetM) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("CONT_RENT_NO", this.replaceNullWithSpace(assetM.getCONT_RENT_NO()));
			jObj.put("DISTRICT_CPB_NAME", this.replaceNullWithSpace(assetM.getDISTRICT_CPB_NAME()));
			// The asset's STATUS_NAME is sent under the key ASSET_STATUS.
			jObj.put("ASSET_STATUS", this.replaceNullWithSpace(assetM.getSTATUS_NAME()));
			jObj.put("ADDRESS_1", this.replaceNullWithSpace(assetM.getADDRESS_1()));
			jObj.put("BRANCH_NAME", this.replaceNullWithSpace(assetM.getBRANCH_NAME()));
		} catch (JSONException ej) {
			logger.fatal(ej.getMessage());
			ej.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * Swaps null for "", because org.json's put with a null value drops the key, and the caller
	 * would then not see the field at all.
	 */
	private String replaceNullWithSpace(String val) {
		if (val != null) {
			return val;
		} else {
			return "";
		}
	}
}
