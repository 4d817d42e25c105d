/*
 * Walks the session action list of module MD20131047103 and, in each INSERT or UPDATE row, changes
 * an APPLICATION_PAYMENT_INFO status of SPP0101 to SPP0102 together with its description. The
 * result is SUCCESS on both return paths.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Save_MD20131047103 implements ManualInterface {
	
	static Logger logger = Logger.getLogger(Save_MD20131047103.class);

	private HttpServletRequest request;
	
	public String processManual() {
		
		String moduleSession = "MD20131047103_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null){form=new MasterFormHandler();	request.getSession().setAttribute(moduleSession, form);}
		
		
		Vector<HashMap> vStore = form.getStoreActionList();
		// With an empty action list there is nothing to change.
		if(Util.empty(vStore)){
			return "SUCCESS";
		}
		
		for (HashMap _process : vStore) {
			HashMap process  = null;
			// INSERT is checked first, so a row holding both keys has only its INSERT data
			// changed; rows with neither key are skipped.
			if(_process.containsKey("INSERT")){
				process = (HashMap) _process.get("INSERT");
			}else if(_process.containsKey("UPDATE")){
				process = (HashMap) _process.get("UPDATE");
			}
			
			if(process!=null){
				HashMap table = (HashMap) process.get("APPLICATION_PAYMENT_INFO");
				String STATUS = (String) table.get("STATUS");
				// Only a status exactly equal to SPP0101 is changed; any other value, including
				// null, is left as is.
				if("SPP0101".equals(STATUS)){
					table.remove("STATUS");
					table.put("STATUS", "SPP0102");
					table.remove("STATUS__DESC");
					table.put("STATUS__DESC", "ไม่ใช้งาน");
				}
			}
		}

		return "SUCCESS";
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
