/*
 * Passes the framework's process, search and load-update results through unchanged, logging the
 * process rows at debug level, accepting every validation and doing nothing on insert, within the
 * same ProcessHelper and ProcessAction contract as the other manual classes.
 */
package com.syvaza.pcms.service.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceDamageManualClass extends ProcessHelper implements ProcessAction {

	private static final transient Logger logger = Logger.getLogger(ServiceLocalManualClass.class);
	
	public Vector modifyResult() {
		Vector vResultProcess = getResultForProcess();
		logger.debug("Result: "+ vResultProcess);
		
		return vResultProcess;
	}
	public boolean validateResult() {
		return true;
	}
	
	public HashMap getSearchResult() {
	
		return super.getSearchResult();
	}
	
	public void modifyInsert() {
		
	}
	
	public HashMap modifyLoadUpdateResult() {
		
		return super.modifyLoadUpdateResult();
	} 

}
