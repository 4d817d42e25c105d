/*
 * Checks the refund details in the session form's stored map and appends messages to the caller's
 * error vector for each required field left empty. The required set depends on
 * RECEIVE_CHANNEL_CODE: CASH needs BANK_CODE, ACCOUNT_NO, TITLE_CODE, RECEIVE_NAME and
 * RECEIVE_LASTNAME, CHEQUE needs only the last three, and any other code adds nothing. The vector
 * therefore gains either nothing, or one group header followed by one message per missing field,
 * in the fixed order of the checks.
 */
package com.syvaza.pcms.service.validate;

import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Logic_MD1131739219 {

	static Logger logger = Logger.getLogger(Logic_MD1131739219.class);
	public static void validate(HttpServletRequest request,Vector vERROR){
		String moduleSession = "MD1131739219_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = ((MasterFormHandler)request.getSession().getAttribute(moduleSession));
        if(form == null){
        	return;
        }
        HashMap hStore = form.getStoreHashMap();
        logger.debug("hStore "+hStore);
        if(hStore != null){
        	// A missing SERVICE_REFUND section, like a missing form or store map, skips validation
        	// entirely.
        	HashMap SERVICE_REFUND = (HashMap) hStore.get("SERVICE_REFUND");
        	if(SERVICE_REFUND != null){
        		
        		String RECEIVE_CHANNEL_CODE = (String) SERVICE_REFUND.get("RECEIVE_CHANNEL_CODE");
        		
        		logger.debug("RECEIVE_CHANNEL_CODE >> "+RECEIVE_CHANNEL_CODE);
        		
        		// HEADER records whether the group header has been added yet; every check tests it
        		// first, so the header appears at most once per call and always before the first
        		// field message.
        		boolean HEADER = false;
        		// Each missing-field message is this prefix joined to that field's label.
        		String PERFIX = "กรุณาระบุ";
        		
        		// Example: with CASH and only ACCOUNT_NO and RECEIVE_LASTNAME empty, the vector
        		// gains the header, then the prefixed account label, then the prefixed last-name
        		// label.
        		if("CASH".equals(RECEIVE_CHANNEL_CODE)){
        			if(Util.empty((String) SERVICE_REFUND.get("BANK_CODE"))){
        				if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
        				vERROR.add(PERFIX+"ธนาคาร");
        			}
        			
        			if(Util.empty((String) SERVICE_REFUND.get("ACCOUNT_NO"))){
        				if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
        				vERROR.add(PERFIX+"เลขที่บัญชี");
        			}
    				if(Util.empty((String) SERVICE_REFUND.get("TITLE_CODE"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"คำนำหน้า");
    				}
    				if(Util.empty((String) SERVICE_REFUND.get("RECEIVE_NAME"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"ชื่อ");
    				}
    				if(Util.empty((String) SERVICE_REFUND.get("RECEIVE_LASTNAME"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"นามสกุล");
    				}
        		}else if("CHEQUE".equals(RECEIVE_CHANNEL_CODE)){
    				if(Util.empty((String) SERVICE_REFUND.get("TITLE_CODE"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"คำนำหน้า");
    				}
    				if(Util.empty((String) SERVICE_REFUND.get("RECEIVE_NAME"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"ชื่อ");
    				}
    				if(Util.empty((String) SERVICE_REFUND.get("RECEIVE_LASTNAME"))){
    					if(!HEADER){
        					HEADER = true;
        					vERROR.add("การรับเงินคืน");
        				}
    					vERROR.add(PERFIX+"นามสกุล");
    				}
        		}
        	}
        }
	}
}
