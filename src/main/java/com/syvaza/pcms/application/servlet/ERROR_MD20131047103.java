/*
 * Decides whether the payment-info rows of module MD20131047103 now being inserted or updated may
 * proceed. It returns "FAIL" as soon as one such row has STATUS "SPP0101", and returns "SUCCESS"
 * otherwise, including when there are no rows.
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

public class ERROR_MD20131047103 implements ManualInterface{

	static Logger logger = Logger.getLogger(ERROR_MD20131047103.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		String MSG = "SUCCESS";
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vPAYMENT_INFO = EAFManual.getTableModuleMany(request, "MD20131047103", "APPLICATION_PAYMENT_INFO", process);
		if(!Util.empty(vPAYMENT_INFO)){
			for(HashMap table : vPAYMENT_INFO){
				String STATUS = (String) table.get("STATUS");
				logger.debug("STATUS >> " + STATUS );
				if("SPP0101".equals(STATUS)){
					MSG = "FAIL";
					break;
				}
			}
		}
		logger.debug("MSG >> " + MSG );
		return MSG;
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
}
