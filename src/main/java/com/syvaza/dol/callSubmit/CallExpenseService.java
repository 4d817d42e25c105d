/*
 * Process hook that leaves the result vector as it is, logging it in modifyResult. After a
 * successful save, it asks the BudgetDAO from BudgetFactory to recalculate the remaining amount
 * for each SPENDING_BUDGET row's SPENDING_PLAN_ID. validateResult always accepts.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.dao.BudgetDAO;
import com.syvaza.dol.dao.BudgetFactory;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CallExpenseService extends ProcessHelper implements ProcessAction{

	private static final transient Logger logger = Logger.getLogger(CallExpenseService.class);

	public Vector modifyResult() {
		logger.debug(" ========= ModifyResult CallExpenseService ========= ");
		
		Vector vResult = this.getResultForProcess();
		logger.debug("Vector => " + vResult);

		return vResult;
	}

	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		logger.debug(" ========= doSuccess CallExpenseService ========= ");
		Vector vResult = this.getResultForProcess();
		// Each element's values are cast to maps keyed by table name. Rows without
		// SPENDING_PLAN_ID are skipped, and a plan id appearing in two rows is recalculated twice.
		for(int a=0; a<vResult.size(); a++){
			HashMap objH = new HashMap();
			objH=(HashMap) vResult.get(a);
			logger.debug("Class objH ==> " + objH.getClass());
			Iterator iterator = objH.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
				HashMap hLv1 =(HashMap) mapEntry.getValue();
				if( hLv1.containsKey("SPENDING_BUDGET") ) {
					HashMap hLv2=(HashMap) hLv1.get("SPENDING_BUDGET");
					if( hLv2.containsKey("SPENDING_PLAN_ID") ) {
						logger.debug("SPENDING_PLAN_ID ==> " + hLv2.get("SPENDING_PLAN_ID"));
						// The round trip through int strips leading zeros. A non-numeric id throws
						// NumberFormatException, which ends the loop.
						int spendingPlanId = Integer.parseInt(hLv2.get("SPENDING_PLAN_ID").toString());
						String str_spendingPlanId = new Integer(spendingPlanId).toString();
						logger.debug("str_spendingPlanId => " + str_spendingPlanId);
						BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
						budgetDAO.calculatedRemainAmtInSpendingBudget(str_spendingPlanId);
					}
				}
			}
		}
	}

}
