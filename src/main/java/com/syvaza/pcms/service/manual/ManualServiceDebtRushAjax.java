/*
 * Answers an ajax call by reading the "action" parameter from the request given through
 * setRequest, which must be set before processManual runs. For GET_MANY_MODULE_PROCESSMODE (in any
 * letter case), the process modes that ServiceUtil returns for the "moduleID" parameter go under
 * the key "RESULT". Any other action returns the JSON of an empty map. A private helper appends
 * two INSERT entries with placeholder values to the store-action list of a module form kept in the
 * session.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.JSONUtil;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualServiceDebtRushAjax implements ManualInterface {

	private static final transient Logger logger = Logger
			.getLogger(ManualServiceDebtRushAjax.class);

	/**
	 * Holds no value until setRequest runs; processManual dereferences it directly.
	 */
	private HttpServletRequest request;
	
	private static String ACTION_GET_MANY_MODULE_PROCESSMODE = "GET_MANY_MODULE_PROCESSMODE";
	
	public String processManual() {
		String action = request.getParameter("action");
		logger.debug("[processManual] - action ="+action);
		
		String resultStr = null;
		HashMap resultHM = new HashMap();
		
		// Called on the constant, so a missing action parameter (null) compares false instead of
		// throwing.
		if (ACTION_GET_MANY_MODULE_PROCESSMODE.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", ServiceUtil.getModuleFormProcessMode(request, moduleID));
		}
		
		resultStr = JSONUtil.convert2JSON(resultHM);
		logger.debug("[processManual] - resultStr (JSON) ="+resultStr);
		return resultStr;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
	
	/**
	 * Reads the form stored under moduleID + "_session" (e.g. "M1" gives "M1_session") and does
	 * nothing when no form is stored there.
	 */
	private void testModifyModule(String moduleID) {
		String moduleSession = moduleID + "_session";
		logger.debug("[testModifyModule] - moduleID ="+moduleID);
		logger.debug("[testModifyModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(
				moduleSession);
		logger.debug("[testModifyModule] - formReg ="+formReg);
		
		Vector vStoreAction = null;
		HashMap hmAction = null;
		HashMap hmTable = null;
		HashMap hmData = null;
		
		String insertMode = "INSERT";
		String tableName = "CONTRACT_FORM_RENTER";
		String[] fieldNames = new String[] {
				"SERVICE_REQ_ID",
				"ORGANIZE_ID",
				"CUSTOMER_ID",
				"CONT_RENT_ID",
				"CUSTOMER_FULLNAME",
				"ID_TYPE__DESC",
				"ID_CARD",
				"ADDRESS__DESC",
				"TELEPHONE_NO",
				"INSTALLMENT_NUMBER",
				"INSTALLMENT_AMT",
				"LATE_DAYS",
				"VIEW_ACTION"
		};
		
		if(formReg != null) {
			vStoreAction = formReg.getStoreActionList();
			logger.debug("[testModifyModule] - vStoreAction ="+vStoreAction);
			
			if(vStoreAction == null) {
				vStoreAction = new Vector();
			}
			// Stores the list back so that a newly created vector becomes the form's list.
			formReg.setStoreActionList( vStoreAction);
			
			//2 record
			
			hmAction = new HashMap();
			hmTable = new HashMap();
			hmData = new HashMap();
			
			// Each entry nests as {INSERT: {CONTRACT_FORM_RENTER: {field: value}}}; it is added
			// before its maps are filled, which works because the list keeps references to those
			// maps.
			vStoreAction.add(hmAction);
			hmAction.put(insertMode, hmTable);
			hmTable.put(tableName, hmData);
			
			for(String fieldName : fieldNames) {
				hmData.put(fieldName, "X->"+fieldName);
			}
			
			//2nd
			hmAction = new HashMap();
			hmTable = new HashMap();
			hmData = new HashMap();
			
			vStoreAction.add(hmAction);
			hmAction.put(insertMode, hmTable);
			hmTable.put(tableName, hmData);
			
			for(String fieldName : fieldNames) {
				// The second record differs from the first only in its "X2->" value prefix, e.g.
				// "X2->CUSTOMER_ID".
				hmData.put(fieldName, "X2->"+fieldName);
			}
			
			logger.debug("[testModifyModule] - new vStoreAction ="+vStoreAction);
		}
	}
}
