/*
 * Prepares the create-estimate form's result vector for saving. setRequest must be called before
 * modifyResult, because modifyResult reads the session through the stored request. When the
 * session holds the clickCreateEstimater flag, every INSERT for RESERVE_BUDGET_ITEM is dropped.
 * The flag is then cleared, so the removal happens only once per flag.
 */
package com.syvaza.dol.manual;

import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SaveCreateEstBudget extends ProcessHelper implements ProcessAction, ManualInterface {
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(SaveCreateEstBudget.class);

	public Vector modifyResult() {
		logger.debug("=========== modifyResult ==============");
		Vector vResult = getResultForProcess();
		HttpSession session = request.getSession();
		// The attribute is set to null right after use, so the next save keeps RESERVE_BUDGET_ITEM
		// inserts unless the flag is set again.
		if(session.getAttribute("clickCreateEstimater")!=null){
		vResult =removeTABLE("RESERVE_BUDGET_ITEM",vResult);
		session.setAttribute("clickCreateEstimater", null);
			}
		return vResult;
	}

	public boolean validateResult() {
		logger.debug("============ validateResult ==============");
		return true;
	}

	/**
	 * Iterates backwards so that removals do not skip elements, and returns null unchanged.
	 * Entries without an INSERT map are kept.
	 */
	private Vector<HashMap> removeTABLE(String tableID, Vector<HashMap> vRESULT) {
		if (vRESULT != null) {
			for (int i = vRESULT.size() - 1; i >= 0; i--) {
				HashMap hStore = vRESULT.get(i);
				HashMap process = null;
				if (hStore.containsKey("INSERT")) {
					process = (HashMap) hStore.get("INSERT");
				}
				if (process != null && process.containsKey(tableID)) {
					vRESULT.removeElementAt(i);
				}
			}
			return vRESULT;
		}
		return vRESULT;
	}

	public void setRequest(HttpServletRequest request){
		logger.debug("==== setRequest=== ");
    	this.request = request;
    	

	}

	/**
	 * Does no manual processing and always returns null.
	 */
	public String processManual() {
		return null;
	}
}
