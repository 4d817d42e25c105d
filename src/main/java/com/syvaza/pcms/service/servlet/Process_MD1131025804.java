/*
 * Hands the client an application group number that stays fixed for the whole HTTP session.
 * processManual builds a JSON object and lets APPLICATION_FORM_GRP fill it. That method finds or
 * creates the MasterFormHandler stored in the session under "MD1131025804_session", then takes the
 * APPLICATION_FORM_GRP table from its store map. A number is drawn from the APPLICATION_CODE_SEQ
 * key only when that table holds none, so later calls in the same session return the saved value.
 * setRequest must be called before processManual.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD1131025804 implements ManualInterface {
	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(Process_MD1131025804.class);

	@Override
	public String processManual() {
		JSON json= new JSON();
		APPLICATION_FORM_GRP(json);
		return json.returnJSON();
	}
	public void setRequest(HttpServletRequest req) {
		request = req;
	}		
	public void APPLICATION_FORM_GRP(JSON json){
		String moduleSession = "MD1131025804"+"_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

		if(form==null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		
		HashMap hStore = form.getStoreHashMap();		
		logger.debug("hStore "+hStore);

		HashMap table = (HashMap)hStore.get("APPLICATION_FORM_GRP");
		
		if(table==null){
			table = new HashMap();			
			hStore.put("APPLICATION_FORM_GRP",table);
		}
		
		String APPLICATION_GRP_NO =(String)table.get("APPLICATION_GRP_NO");
				
		if(Util.empty(APPLICATION_GRP_NO)){
			try{
		    	KeyPattern genKey=new KeyPattern();
		    	String applicationCode = genKey.getKeyId("APPLICATION_CODE_SEQ");
		    	APPLICATION_GRP_NO = applicationCode;
		    	table.put("APPLICATION_GRP_NO", applicationCode);
		    }catch(Exception e){	    	
				logger.fatal("ERROR",e);
				// On failure an empty number is returned but nothing is saved, so the next call
				// tries the key again.
				APPLICATION_GRP_NO="";
		    }	    	
		}			
		form.setStoreHashMap(hStore);	
					
		logger.info("APPLICATION_GRP_NO : "+APPLICATION_GRP_NO);
		
		json.create("APPLICATION_GRP_NO", APPLICATION_GRP_NO);
		
	}
}
