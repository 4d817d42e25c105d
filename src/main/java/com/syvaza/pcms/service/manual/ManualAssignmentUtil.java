/*
 * Handles manual requests for the assignment screen: setRequest() must be called before
 * processManual(), which dispatches on the action parameter and returns its result map converted
 * to JSON by JSONUtil.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.CompanyOfficerM;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.util.JSONUtil;
import com.master.util.CheckBoxUtil;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualAssignmentUtil implements ManualInterface {
	
	private static final transient Logger logger = Logger.getLogger( ManualAssignmentUtil.class );
	
	private HttpServletRequest request;
	
	private static String ACTION_GET_USERNAME = "GET_USERNAME";
	private static String ACTION_GET_CHECKBOX_VALUE = "GET_CHECKBOX_VALUE";
	private static String ACTION_ADD_ASSIGN_ITEM = "ADD_ASSIGN_ITEM";
	
	public ManualAssignmentUtil() {
		super();
	}
	 	
  public String processManual(){
		// Action names are matched ignoring case; an unmatched action and ADD_ASSIGN_ITEM both
		// return the JSON of an empty map, since addAssignmentItem() adds nothing to it.
		String action = request.getParameter("action");
		HashMap resultHM = new HashMap();
		if(action.equalsIgnoreCase(ACTION_GET_CHECKBOX_VALUE)){
			String chbModuleID = "MD1131054990M";
			logger.debug("[processManual] - chbModuleID ="  + chbModuleID);
			// GET_CHECKBOX_VALUE returns, under DATA, the values CheckBoxUtil collects for a fixed
			// module ID from this request.
			HashMap keyValues = CheckBoxUtil.getAllValue(chbModuleID, request);
			logger.debug("[processManual] - (CheckBox) keyValues ="  + keyValues);
			resultHM.put("DATA", keyValues);
		}else if (action.equalsIgnoreCase(ACTION_ADD_ASSIGN_ITEM)){
			addAssignmentItem();
		}else if (action.equalsIgnoreCase(ACTION_GET_USERNAME)){
			ServiceDAO serviceDao = new ServiceDAOImpl();
			String userName = (String)request.getSession().getAttribute("userName");
			logger.debug("[processManual] - userName ="  + userName);
			resultHM.put("USERNAME", userName);
			// USERNAME is set before the lookup, so the response carries it even when no officer
			// is found or the lookup throws; OFFICER_FULLNAME appears only when an officer is
			// returned.
			try {
				CompanyOfficerM coM = serviceDao.getCompanyOfficerM(userName);
				if (coM != null) {
					resultHM.put("OFFICER_FULLNAME", coM.getOfficer_fullname());
				}
			} catch (PCMSException e) {
				e.printStackTrace();
			}
		}
		return JSONUtil.convert2JSON(resultHM);
	}
  
  public void addAssignmentItem(){
  	
  }
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
