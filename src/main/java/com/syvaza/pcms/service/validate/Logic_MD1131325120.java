/*
 * Validates the module form that the session holds under a fixed key. It scans that form's stored
 * action entries and adds one short error message to the caller's error vector when an entry's
 * status equals a set value, stopping at the first such entry.
 */
package com.syvaza.pcms.service.validate;

import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.ErrorUtil;
import com.master.form.MasterFormHandler;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Logic_MD1131325120 {

	static Logger logger = Logger.getLogger(Logic_MD1131325120.class);
	public static void validate(HttpServletRequest request,Vector vERROR){
		String moduleSession = "MD1131325120_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = ((MasterFormHandler)request.getSession().getAttribute(moduleSession));
        // With no form in the session there is nothing to check, so the error vector is left
        // unchanged.
        if(form == null){
        	return;
        }
        Vector<HashMap> vStore = form.getStoreActionList();
        if(!Util.empty(vStore)){
        	for (HashMap hStore : vStore) {
        		
				String STATUS = (String) hStore.get("");
				// Returning here means at most one error is added, however many entries match.
				if("XXX".equals(STATUS)){
					vERROR.add(ErrorUtil.getShortErrorMessage(request, ""));
					return;
				}				
			}
        }
	}
	
}
