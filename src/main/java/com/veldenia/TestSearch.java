/*
 * Process action that hands back the process result unchanged, returns false from validateResult
 * and returns true from skipValidate for every moduleId.
 */
package com.veldenia;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

public class TestSearch extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	
	public Vector modifyResult() {
		logger.debug("TestSearch");
		
		return getResultForProcess();
	}
	public boolean validateResult() {
			
	return false;
}
	
	public boolean skipValidate(String moduleId) {
		logger.debug("TestSearch <>>>> skipValidate");
		return true;
	}
}
