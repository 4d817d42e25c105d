/*
 * Returns "FAIL" or "SUCCESS" for a request, checking only when its IS_TAX_INVOICE parameter is
 * "Y"; any other value, or a missing one, gives "SUCCESS".
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ERROR_MD20131430972 implements ManualInterface{

	static Logger logger = Logger.getLogger(ERROR_MD20131430972.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		String MESSAGE = "SUCCESS";
		String IS_TAX_INVOICE = request.getParameter("IS_TAX_INVOICE");
		logger.debug("IS_TAX_INVOICE >> " + IS_TAX_INVOICE);
		if("Y".equals(IS_TAX_INVOICE)){
			ArrayList<String> process = new ArrayList<String>();
			process.add("INSERT");
			process.add("UPDATE");
			// Any APPLICATION_STATEMENT row being inserted or updated under module MD2013163944
			// fails at once, without looking at the renter rows.
			Vector<HashMap> vAPPLICATION_STATEMENT = EAFManual.getTableModuleMany(request, "MD2013163944", "APPLICATION_STATEMENT", process);
			if(!Util.empty(vAPPLICATION_STATEMENT)){
				MESSAGE = "FAIL";
			}else{
				// Otherwise the result is "FAIL" if any renter row being inserted or updated also
				// has IS_TAX_INVOICE "Y", and the loop stops at the first such row.
				Vector<HashMap> vFORM_RENTER = EAFManual.getTableModuleMany(request, "MD20131430972", "FORM_RENTER", process);
				if(!Util.empty(vFORM_RENTER)){
					for(HashMap TABLE :vFORM_RENTER){
						if("Y".equals((String) TABLE.get("IS_TAX_INVOICE"))){
							MESSAGE = "FAIL";
							break;
						}
					}
				}
			}
		}
		logger.debug("MESSAGE >> " + MESSAGE );
		return MESSAGE;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
}
