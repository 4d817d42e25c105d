/*
 * Passes the increase-estimate form through unchanged in structure: modifyResult returns null and
 * validateResult always returns true. removeTABLE drops every element whose INSERT map contains
 * the given table id.
 */
package com.syvaza.dol.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveIncreaseEstBudget extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(SaveIncreaseEstBudget.class);
	public Vector modifyResult() {
	return null;
	}
	public boolean validateResult() {
		logger.debug("============ validateResult ==============");
		return true;
	}
	/**
	 * Scans from the last index down to 0 so that removing an element never skips the next one.
	 * Elements without an INSERT key are left in place, and a null vector is returned as null.
	 */
	private Vector<HashMap> removeTABLE(String tableID, Vector<HashMap> vRESULT) {
	    if (vRESULT != null) {
	      for (int i = vRESULT.size() - 1; i >= 0; i--) {
	        HashMap hStore = vRESULT.get(i);
	        HashMap process = null;
	        if (hStore.containsKey("INSERT"))
	          process = (HashMap)hStore.get("INSERT"); 
	        if (process != null && 
	          process.containsKey(tableID))
	         { vRESULT.removeElementAt(i);
	         } 
	      } 
	      return vRESULT;
	    } 
	    return vRESULT;
	  }
}
