/*
 * Process and manual hook for reserve budgets. processManual marks the session with saveBtnReserve
 * set to Y. doSuccess acts only when the session attribute reqBudgetReserve equals INSERT; it then
 * sends the RESERVE_BUDGET_ID of each RESERVE_BUDGET or REDUCE_BUDGET row in the result vector to
 * BudgetService.updateReserveBudget. setRequest must run first, since both methods read the
 * session from the stored request. modifyResult passes the result through and validateResult
 * accepts it.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CallReservedService extends ProcessHelper implements ProcessAction, ManualInterface{
	private static final transient Logger logger = Logger.getLogger(CallReservedService.class);
	HttpServletRequest request;
	
	public Vector modifyResult() {
		logger.debug("CallReservedService || modifyResult");
		return getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		logger.debug("CallReservedService || validateResult");
		return true;
	}

	@Override
	public void doSuccess() {		
		logger.debug("CallReservedService || doSuccess");
		Vector vResult = this.getResultForProcess();
		HttpSession session = request.getSession();
		logger.debug("Session reqBudgetReserve ==> " + session.getAttribute("reqBudgetReserve"));
		// If reqBudgetReserve is absent, the equals call below throws NullPointerException. Any
		// value other than INSERT skips all updates.
		String reqBudgetReserve = (String) session.getAttribute("reqBudgetReserve");
		logger.debug("vResult.size() ==> " + vResult.size());
		if(reqBudgetReserve.equals("INSERT")){
			for(int a=0; a<vResult.size(); a++){
				HashMap objH = new HashMap();
				objH=(HashMap) vResult.get(a);
				logger.debug("Class objH ==> " + objH.getClass());
				Iterator iterator = objH.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry mapEntry = (Map.Entry) iterator.next();
					logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
					HashMap hLv1 =(HashMap) mapEntry.getValue();
					// RESERVE_BUDGET is tested first, so a table map holding both RESERVE_BUDGET
					// and REDUCE_BUDGET updates only from the RESERVE_BUDGET row.
					if( hLv1.containsKey("RESERVE_BUDGET") ) { 
						logger.debug("============= Process Insert =============");
						HashMap hLv2 = (HashMap) hLv1.get("RESERVE_BUDGET");
						if( hLv2.containsKey("RESERVE_BUDGET_ID") ) { 
							logger.debug("RESERVE_BUDGET_ID ==> " + hLv2.get("RESERVE_BUDGET_ID"));
							// Parsing to int and back gives the canonical id string, so "0015"
							// becomes "15". A non-numeric id throws NumberFormatException.
							int idReserved = Integer.parseInt(hLv2.get("RESERVE_BUDGET_ID").toString());
							String str_idReserved = new Integer(idReserved).toString();
							BudgetService objService = new BudgetService();
							logger.debug("str_idReserved  ==> " + str_idReserved);
							objService.updateReserveBudget(str_idReserved);
						}
					//REDUCE
					}else if( hLv1.containsKey("REDUCE_BUDGET") ) { 
						logger.debug("============= Process increase and decrease =============");
						HashMap hLv2=(HashMap) hLv1.get("REDUCE_BUDGET");
						
						// A reduction recalculates the reserve budget it belongs to.
						if( hLv2.containsKey("RESERVE_BUDGET_ID")) { 
							int idReserved = Integer.parseInt(hLv2.get("RESERVE_BUDGET_ID").toString());
							String str_idReserved = new Integer(idReserved).toString();
							BudgetService objService = new BudgetService();
							logger.debug("str_idReserved  ==> " + str_idReserved);
							objService.updateReserveBudget(str_idReserved);
						}
					}
				}
			}
		}
		logger.debug("[modifyResult]");
	}

	@Override
	public String processManual() {
		logger.debug("========= processManual() ===========");
		HttpSession session = request.getSession();
		// The flag stays in the session, and nothing in this class clears it.
		session.setAttribute("saveBtnReserve", "Y");
		logger.debug("Session actionId ==> " + session.getAttribute("saveBtnReserve"));
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		logger.debug("==== setRequest=== ");
		this.request=arg0;
	}

}
