/*
 * Handles the "initServiceDocument" action. It generates a sequence id for module MD1131028881 and
 * puts it into that module's session data map as both SERVICE_DOC_ID and DOCUMENT_NO, together
 * with the owner fields. It returns the four values joined by "__|__", and any other action
 * returns "".
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.service.dao.ServiceUtilDAO;
import com.syvaza.pcms.service.dao.ServiceUtilDAOImpl;
import com.syvaza.util.EAFManual;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceLegalAjax implements ManualInterface {

	HttpServletRequest request = null;
	Logger logger = Logger.getLogger(this.getClass());

	public String processManual() {
	
		String action = request.getParameter("action");
		String result = "";
		
		 if("initServiceDocument".equals(action)) {
		      HashMap<String, String> dataMap = setInitialServiceDocument();
		      String serviceDocId = dataMap.get("SERVICE_DOC_ID");
		      String documentNo = dataMap.get("DOCUMENT_NO");
		      String ownerBy = dataMap.get("OWNER_BY");
		      String ownerRole = dataMap.get("OWNER_ROLE");
		      // Example: with id "X" and empty owner fields, the result is "X__|__X__|____|__".
		      result = serviceDocId+"__|__"+documentNo+"__|__"+ownerBy+"__|__"+ownerRole;
		}
		 
		logger.debug("Return Result: "+result);
		return result;
	}
	
	protected HashMap<String,String> setInitialServiceDocument() {
		ServiceUtilDAO dao = new ServiceUtilDAOImpl();
		String servDocSeqId = "";
		// loginUser and loginUserRole stay "" here, so OWNER_BY and OWNER_ROLE are written as
		// empty strings.
		String loginUser = "";
		String loginUserRole = "";
		try {
			
			String module = "MD1131028881";
			// If generation throws, servDocSeqId stays "" and that empty value is still put into
			// the map.
			servDocSeqId = dao.generateIdSeq("SERVICE_DOC_ID",module);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// The map from the session gets the four entries below and is returned for processManual
		// to read.
		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD1131028881",request);
		mDataMap.put("SERVICE_DOC_ID",servDocSeqId);
		mDataMap.put("DOCUMENT_NO",servDocSeqId);
		mDataMap.put("OWNER_BY",loginUser);
		mDataMap.put("OWNER_ROLE",loginUserRole);
		return mDataMap;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
