/*
 * Keeps single values in the HTTP session, each wrapped in a HashMap whose only key is the
 * attribute name itself, so attribute "CRI_YEAR" holds {CRI_YEAR=value}. processManual reads the
 * "action", "sessionName" and "sessionValue" request parameters and sets, gets or removes one such
 * attribute; it uses the request stored by setRequest, so setRequest has to run first. The static
 * helpers do the same wrapping for server code that already has a request, without the name
 * checks. main only prints a query string in upper case.
 */
package com.syvaza.pcms.service.manual;

import com.master.util.ManualInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualSessionManager implements ManualInterface{
	private static final transient Logger logger = Logger.getLogger(ManualSessionManager.class);
	
	/**
	 * Null until setRequest runs; each later call to setRequest replaces it, and processManual
	 * reads only this field.
	 */
	private HttpServletRequest request;
	//-----------------------------------------------------------------------------------------------------------
	//เก็บข้อมูลตามหมวดหมู่
	//เก็บหรือ set ลง session

	private static String ACTION_SET_SESSION = "SET_SESSION";
	/**
	 * The action names are matched with equalsIgnoreCase, so "get_session" selects the same branch
	 * as "GET_SESSION".
	 */
	private static String ACTION_GET_SESSION = "GET_SESSION";
	private static String ACTION_REMOVE_SESSION = "REMOVE_SESSION";
	
	//the names the pages set through SET_SESSION; values the server keeps under other names are not set from the request
	private static final List<String> PAGE_SESSION_NAMES = Arrays.asList("CRI_YEAR", "CRI_PROVINCE_CODE", "CRI_AUMPHUR", "CRI_TUMBON",
			"SERVICE_KEY_SESSION", "SERVICE_RETURN_SESSION", "CHEQUE_DEPOSIT_ACTION", "CHEQUE_RESPONSE_ACTION", "CHEQUE_SEARCH_CONDITION",
			"PUBLIC_UTILITY_ITEM_DATE");
	
	//-----------------------------------------------------------------------------------------------------------

	

	@Override
	public String processManual() {
		
		//return Store String
		//-----------------------
		//TAX_YEAR = "2559"
		//-----------------------
		String result = null;
		
		//------------------------------
		//action => set, get, remove
		//------------------------------
		String action = request.getParameter("action");
		logger.debug("[processManual] - action ="+action);
		
		// Calling equalsIgnoreCase on the constant makes a missing action parameter safe: all
		// three tests fail, and result stays null.
		if(ACTION_SET_SESSION.equalsIgnoreCase(action)) {
			
			String sessionName = request.getParameter("sessionName");
			String sessionValue = request.getParameter("sessionValue");
			logger.debug("[processManual] - sessionName ="+sessionName);
			logger.debug("[processManual] - sessionValue ="+sessionValue);
			
			//Create HashMap สำหรับ session
			HashMap hmSession = new HashMap();
			// The inner key repeats the attribute name, because the GET_SESSION branch and
			// getValueFromSession look the value up under that same name inside the map.
			hmSession.put(sessionName, sessionValue);
			logger.debug("[processManual] - hmSession ="+hmSession);
			
			
			//set ลง session ชื่อ sessionName
			if(PAGE_SESSION_NAMES.contains(sessionName) && isManagedAttribute(request.getSession().getAttribute(sessionName), sessionName)) {
				// Reached only when the name is in PAGE_SESSION_NAMES and the current attribute is
				// either absent or a HashMap holding that name; for example, a String stored under
				// "CRI_YEAR" is left untouched.
				request.getSession().setAttribute(sessionName, hmSession);
			} else {
				logger.debug("[processManual] - session attribute not managed here ="+sessionName);
			}
			
			
		} else if(ACTION_GET_SESSION.equalsIgnoreCase(action)) {
			
			String sessionName = request.getParameter("sessionName");
			logger.debug("[processManual] - sessionName ="+sessionName);
			
			//Get ค่าจาก session ตาม sessionName
			HashMap hmSession = (HashMap) request.getSession().getAttribute(sessionName);
			logger.debug("[processManual] - hmSession ="+hmSession);
			// A missing attribute leaves result null, and the cast above expects the wrapped
			// HashMap form.
			if( hmSession!= null) {
				
				result = (String) hmSession.get(sessionName);
				logger.debug("[processManual] - result ="+result);
			}
			
		} else if(ACTION_REMOVE_SESSION.equalsIgnoreCase(action)) {
			
			String sessionName = request.getParameter("sessionName");
			logger.debug("[processManual] - sessionName ="+sessionName);
			
			//delete session ตาม sessionName
			if(isManagedAttribute(request.getSession().getAttribute(sessionName), sessionName)) {
				// Unlike SET_SESSION, no name list is checked here, so any attribute that is
				// absent or in wrapped form can be removed.
				request.getSession().removeAttribute(sessionName);
			} else {
				logger.debug("[processManual] - session attribute not managed here ="+sessionName);
			}
			
		} 
			
		return result;
	}
	
	/**
	 * An absent attribute counts as managed so that the first set can create it. A present one
	 * counts only in the wrapped form, which keeps other session objects stored under the same
	 * name from being replaced or removed.
	 */
	private static boolean isManagedAttribute(Object attribute, String sessionName) {
		return attribute == null || (attribute instanceof HashMap && ((HashMap) attribute).containsKey(sessionName));
	}

	
	@Override
	public void setRequest(HttpServletRequest httpRequest) {
		// Must be called before processManual, which dereferences the stored request without a
		// null check.
		this.request = httpRequest;		
	}

	
	
	/**
	 * Returns the wrapped value as an Object, or null when the request is null, the attribute is
	 * missing, or the map lacks the key.
	 */
	public static Object getValueFromSession(HttpServletRequest request, String sessionName) {
		HashMap hmSession = null;
		Object result = null;
		
		//Get ค่าจาก session ตาม sessionName
		if(request != null) {
			hmSession = (HashMap) request.getSession().getAttribute(sessionName);
			logger.debug("[getValueFromSession] - hmSession ="+hmSession);
			if( hmSession!= null) {
				result =  hmSession.get(sessionName);
				logger.debug("[getValueFromSession] - result ="+result);
			}
		}
		
		return result;
	}
	
	
	/**
	 * Skips both the name list and the existing-attribute check, so it replaces whatever is stored
	 * under the name, including non-wrapped objects. A null request does nothing.
	 */
	public static void setValueFromSession(HttpServletRequest request, String sessionName, Object sessionValue) {
		
		logger.debug("[setValueFromSession] - sessionName ="+sessionName);
		logger.debug("[setValueFromSession] - sessionValue ="+sessionValue);
		
		if(request != null) {
			//Create HashMap สำหรับ session
			HashMap hmSession = new HashMap();
			hmSession.put(sessionName, sessionValue);
			logger.debug("[setValueFromSession] - hmSession ="+hmSession);
			
			//set ลง session ชื่อ sessionName
			request.getSession().setAttribute(sessionName, hmSession);
		}
		
	}

	

	/**
	 * Removes the attribute whatever its type. A null request does nothing.
	 */
	public static void removeValueFromSession(HttpServletRequest request, String sessionName) {

		logger.debug("[removeValueFromSession] - sessionName ="+sessionName);
		if(request != null) {
			
			logger.debug("[removeValueFromSession] - sessionName ="+sessionName);
			//delete session ตาม sessionName
			request.getSession().removeAttribute(sessionName);
		}
		
	}
	
	
	/**
	 * Not tied to the session logic; converts a query text to upper case and prints it.
	 */
	public static void main(String[] args) {
		String sql = "SELECT DISTINCT     ROWNUM AS ROW_COUNT,     SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID,     SERVICE_PROPERTY_TAX.SERVICE_REQ_ID,     SERVICE_PROPERTY_TAX.ORGANIZE_ID,     property_tax.ASSET_CODE,     property_tax.CONT_RENT_ID,     property_tax.YEAR,     property_tax.TAX_AMT,     property_tax.PAID_AMT,     property_tax.PAID_DATE,     property_tax.ESTIMATE_AMT,     property_tax.ESTIMATE_DATE,     property_tax.SEND_BY,     property_tax.STATUS,     P_DISTRICT_CPB.DISTRICT_CPB_NAME AS DISTRICT_CPB_NAME,     asset.ASSET_NO,     asset.REGISTER_STATUS AS REGISTER_STATUS,     asset.district_cpb,     asset_address.ROAD,     asset_address.ADDRESS_NO,     asset_address.FLOOR_NO,     asset_address.AUMPHUR,     asset_address.PROVINCE_CODE,     asset_address.TUMBON,     ASSET_OWNER.OWNER_TYPE,     ASSET_OWNER.OWNER_FULLNAME,     service_request.tax_year,     service_request.budget_year,     CONTRACT_FORM_RENTER.CUSTOMER_NAME,     M_STATUS.STATUS_NAME,     m_register_status.register_name FROM     SERVICE_PROPERTY_TAX LEFT JOIN     property_tax ON     SERVICE_PROPERTY_TAX.PROPERTY_TAX_ID = property_tax.PROPERTY_TAX_ID LEFT JOIN     service_request ON     SERVICE_PROPERTY_TAX.SERVICE_REQ_ID = service_request.SERVICE_REQ_ID LEFT JOIN     asset ON     property_tax.asset_code = asset.asset_code LEFT JOIN     P_DISTRICT_CPB ON     asset.district_cpb = P_DISTRICT_CPB.district_cpb LEFT JOIN     asset_address ON     property_tax.asset_code = asset_address.asset_code LEFT JOIN     M_STATUS ON     M_STATUS.STATUS_CODE = property_tax.STATUS LEFT JOIN     m_register_status ON     m_register_status.register_status = asset.register_status LEFT JOIN     contract_rent_form ON     property_tax.CONT_RENT_ID = contract_rent_form.CONT_RENT_ID LEFT JOIN     CONTRACT_FORM_RENTER ON     contract_rent_form.CONT_RENT_ID = CONTRACT_FORM_RENTER.CONT_RENT_ID LEFT JOIN     ASSET_OWNER ON     ASSET_OWNER.ASSET_CODE = asset.ASSET_CODE";
		
		StringBuffer sbStr = new StringBuffer();
		
		// Each character is upper-cased on its own and appended, so the output has the same length
		// and order as the input.
		for(char ch : sql.toCharArray()) {
			
			sbStr.append(String.valueOf(ch).toUpperCase());//change to UPPER CASE
		}
		
		System.out.println(sbStr.toString());
	}
}
