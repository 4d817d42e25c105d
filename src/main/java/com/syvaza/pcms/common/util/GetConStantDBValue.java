/*
 * Manual handler that looks up the request's CONSTANT_NAME parameter in the shared
 * ConstantSystem.constantList and returns that constant's value; setRequest must be called before
 * processManual.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.application.servlet.ApplicationCalculate;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetConStantDBValue implements ManualInterface{
	
	static Logger logger = Logger.getLogger(ApplicationCalculate.class);
	private HttpServletRequest request;	
	/**
	 * Returns null when CONSTANT_NAME is absent or empty, and an empty string when the constant's
	 * value is null or empty, so callers can tell a missing name from a missing value.
	 */
	public String processManual() {
		
		String constantValue = "";
		String CON_NAME = "";
		
		String case_constant = request.getParameter("CONSTANT_NAME");
		logger.debug("AC case_constant :" +case_constant);
		if(case_constant != null && !"".equals(case_constant)){
			HashMap constantList = ConstantSystem.constantList;
			ConstantSystemM CON_SYS = (ConstantSystemM)constantList.get(case_constant.toString());
			
			
			String command_name = CON_SYS.getConStantValue();
			logger.debug("AC CON_SYS :" +CON_SYS);
			logger.debug("AC command_name :" +command_name);
					
			if(command_name != null && !("").equalsIgnoreCase(command_name)) {
				
				constantValue = CON_SYS.getConStantValue();	
							
			}
			logger.debug("AC constantValue :" +constantValue);
			return constantValue;
			
		}
		else{
			
			return null;
		}
		
	
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
		
	
}
