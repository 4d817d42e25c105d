/*
 * Rejects the module form held in the session whenever it has any stored action entries. A
 * non-empty list adds one short error message to the caller's error vector, while a missing form
 * or an empty list adds nothing.
 */
package com.syvaza.pcms.service.validate;

import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.ErrorUtil;
import com.master.form.MasterFormHandler;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Logic_MD11314564 {

	static Logger logger = Logger.getLogger(Logic_MD11314564.class);
	public static void validate(HttpServletRequest request,Vector vERROR){
		String moduleSession = "MD11314564_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = ((MasterFormHandler)request.getSession().getAttribute(moduleSession));
        if(form == null){
        	return;
        }
        Vector<HashMap> vStore = form.getStoreActionList();
        // Only emptiness is checked here; the entries themselves are never read.
        if(!Util.empty(vStore)){
        	vERROR.add(ErrorUtil.getShortErrorMessage(request, ""));
        }
	}
	
}
