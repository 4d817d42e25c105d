/*
 * Runs Formula_MD1131925407 on the current request's data and returns its result as JSON under the
 * key "MD1131925407". Asset and installment type come straight from request parameters. Contract
 * fields come from the FORM_CONTRACT table of module MD20131336413. setRequest must be called
 * before processManual, because both getParameter and the formula read the stored request.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.logic.Formula_MD1131925407;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ApplicationCalculate implements ManualInterface {
	
	static Logger log = Logger.getLogger(ApplicationCalculate.class);	
	private HttpServletRequest request;

    public String processManual() {
    	log.debug("processManual()..");
		
    	JSON json = new JSON();
    	
    	try{
    		HashMap condition = getParameter();
    		json.create("MD1131925407", Formula_MD1131925407.process(condition, request));
    	}
    	catch (Exception e) {
    		log.fatal("ERROR",e);
    	}
    	
    	return json.returnJSON();
    }
    
    private HashMap getParameter() throws Exception {
        final HashMap condition = new HashMap();
        
        condition.put("ASSET_TYPE", request.getParameter("ASSET_TYPE"));
        condition.put("INSTALLMENT_TYPE", request.getParameter("INSTALLMENT_TYPE"));
        
        HashMap FORM_CONTRACT = EAFManual.findTableModuleOne(request,"MD20131336413","FORM_CONTRACT");
        log.debug("FORM_CONTRACT "+FORM_CONTRACT);
        // When the contract table is empty, only ASSET_TYPE and INSTALLMENT_TYPE are put, so the
        // formula gets no rent type, dates or sublease code.
        if (!Util.empty(FORM_CONTRACT)) {
            condition.put("RENT_FOR", (String) FORM_CONTRACT.get("RENT_OBJECTIVE_TYPE"));
            // These casts expect the stored values to be java.sql.Date; any other type throws
            // ClassCastException, which processManual catches.
            condition.put("EFFECTIVE_DATE", (java.sql.Date) FORM_CONTRACT.get("EFFECTIVE_DATE"));
            condition.put("EXPIRED_DATE", (java.sql.Date) FORM_CONTRACT.get("EXPIRED_DATE"));
            
            condition.put("SUBLEASE_LIST_CODE", (String) FORM_CONTRACT.get("SUBLEASE_LIST_CODE"));
        }
        
        log.debug("param "+condition);
        
        return condition;
    }
	
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}
}
