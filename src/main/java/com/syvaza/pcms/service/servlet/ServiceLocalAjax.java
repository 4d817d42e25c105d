/*
 * Answers three AJAX actions with plain strings. "getAssetNO" returns a placeholder option
 * followed by DAO-built options, filtered by the asset codes in the action list of the
 * "MD113615288_session" form. "getServiceReqId" returns SERVICE_REQ_ID from the SERVICE_REQUEST
 * table of the "MD113610920_session" form. "selectAssetCodeOfAssetStatus" looks up the assetCode
 * parameter and joins four of its fields with "__|__"; any other action returns "".
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.service.dao.ServiceDamageDAO;
import com.syvaza.pcms.service.dao.ServiceDamageDAOImpl;
import com.syvaza.pcms.service.dao.ServiceRequestDAO;
import com.syvaza.pcms.service.dao.ServiceRequestDAOImpl;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceLocalAjax implements ManualInterface {

	HttpServletRequest request = null;
	Logger logger = Logger.getLogger(this.getClass());

	public String processManual() {
	
		String action = request.getParameter("action");
		String result = "";
		
		 if("getAssetNO".equals(action)) {
		      // The placeholder is set first, so it is still returned when the DAO call fails.
		      result = "<option value='' >--Please Select--</option>";
		      String assetNoCond = "";
		      MasterFormHandler manyForm = (MasterFormHandler)request.getSession().getAttribute("MD113615288_session");
		      // The many-form must already be in the session, because it is read without a null
		      // check.
		      assetNoCond = getAssetCodeCondition(manyForm.getStoreActionList());
		      ServiceRequestDAO dao = new ServiceRequestDAOImpl();
		      try {
		        result += dao.getHtmlAssetNoList(assetNoCond);
		      } catch(Exception e) {
		        e.printStackTrace();
		      }
		 }else if("getServiceReqId".equals(action)) {
		      MasterFormHandler mainForm = (MasterFormHandler)request.getSession().getAttribute("MD113610920_session");
		      HashMap tableMap = mainForm.getStoreHashMap();
		      HashMap dataMap = (HashMap)tableMap.get("SERVICE_REQUEST");
		      // Neither the form nor its SERVICE_REQUEST table is created here; both must already
		      // exist in the session.
		      result = (String)dataMap.get("SERVICE_REQ_ID");
		      
		 }else if("selectAssetCodeOfAssetStatus".equals(action)){
			  
		      String assetCode = request.getParameter("assetCode");
		      ServiceDamageDAO dao = new ServiceDamageDAOImpl();
		      try {
		        HashMap<String,String> dataMap = dao.getServiceDamageHtmlFiels(assetCode);
		        String assetType = dataMap.get("ASSET_TYPE");
		        String assetName = dataMap.get("ASSET_NAME");
		        String contRentNo = dataMap.get("CONT_RENT_NO");
		        String customerId = dataMap.get("CUSTOMER_ID");
		        // result starts as "", so a failed lookup returns an empty string.
		        result += assetType+"__|__"+assetName+"__|__"+contRentNo+"__|__"+customerId;
		        
		      }catch(Exception e) {
		        e.printStackTrace();
		      }
		      
		}
		
		return result;
	}

	// builds a comma-separated list of quoted asset codes for an SQL condition
	protected String getAssetCodeCondition(Vector eafList) {
		// An empty action list gives "", because no entries are appended.
		String assetCondition = "";
		for(Object pageObj : eafList) {
			HashMap pageActionMap = (HashMap)pageObj;
			
			// Each entry uses its INSERT map when present and its UPDATE map otherwise, then reads
			// ASSET_CODE from SERVICE_MAPPING_ASSET.
			Object tableObj = pageActionMap.get("INSERT");
			if(tableObj==null) {
				tableObj = pageActionMap.get("UPDATE");
			}
			
			HashMap tableMap = (HashMap)tableObj;
			HashMap fieldMap = (HashMap)tableMap.get("SERVICE_MAPPING_ASSET");
			String value = (String)fieldMap.get("ASSET_CODE");
			
			// The comma goes only between entries; codes A1 and O'B give "'A1','O''B'".
			if(assetCondition.length()>0) {
				assetCondition += ",";
			}
			// escape quotes so the value stays inside its SQL literal
			assetCondition+="'"+String.valueOf(value).replace("'", "''")+"'";
		}
		// A null ASSET_CODE becomes the quoted text 'null', because String.valueOf turns null into
		// "null".
		return assetCondition;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
