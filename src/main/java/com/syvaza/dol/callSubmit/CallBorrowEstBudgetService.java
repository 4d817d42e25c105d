/*
 * Process hook that strips, before the result is used, every INSERT or UPDATE entry touching
 * ESTIMATE_RESERVE_ITEM whenever the session flag manualSaveEstBudget is set. It then clears the
 * flag. setRequest must run before modifyResult, which reads the session from the stored request.
 * validateResult always accepts, and processManual only returns null.
 */
package com.syvaza.dol.callSubmit;

import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CallBorrowEstBudgetService extends ProcessHelper implements ProcessAction, ManualInterface{
	private static final transient Logger logger = Logger.getLogger(CallBorrowEstBudgetService.class);
	HttpServletRequest request;
	
	public Vector modifyResult() {
		logger.debug("=========== modifyResult ==============");
		Vector vResult = this.getResultForProcess();
		HttpSession session = request.getSession();
		if(session.getAttribute("manualSaveEstBudget")!=null){
			vResult=removeTABLE("ESTIMATE_RESERVE_ITEM", vResult); 
			// Clearing the flag means the next submit keeps its ESTIMATE_RESERVE_ITEM rows unless
			// the flag is set again.
			session.setAttribute("manualSaveEstBudget", null);
		}
		return vResult;
	}

	public boolean validateResult() {
		logger.debug("============ validateResult ==============");
		return true;
	}

	public String processManual() {
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		logger.debug("==== setRequest=== ");
		this.request=arg0;
	}
	
	// remove the INSERT/UPDATE entries of the given table from the result vector
		private Vector<HashMap> removeTABLE(String tableID, Vector<HashMap> vRESULT){
			if(vRESULT!=null){
				// Walks backwards so that removeElementAt does not shift the indices still to be
				// visited. For entries [A,B,C] with B matching, removing index 1 leaves A at index
				// 0 for the next step.
				for(int i=vRESULT.size()-1;i>=0;i--){
					HashMap hStore= new HashMap();
					hStore=vRESULT.get(i);
					HashMap process = null;
					// INSERT is checked before UPDATE, so an entry holding both is judged only by
					// its INSERT tables.
					if(hStore.containsKey("INSERT")){
						process=(HashMap) hStore.get("INSERT");
					}else if(hStore.containsKey("UPDATE")){
						process=(HashMap) hStore.get("UPDATE");
					}
					if(process!=null){
						if(process.containsKey(tableID)){
							vRESULT.removeElementAt(i);
						}
					}
				}
				return vRESULT;
			}else{
				return vRESULT;
			}
		}
		
}
