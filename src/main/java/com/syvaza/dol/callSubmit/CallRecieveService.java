/*
 * After a successful save, passes the REC_BUDGET_ID of every ALLOCATE_INSTALLMENT row in the
 * result vector to BudgetService.updateReceiveBudget. modifyResult returns the result untouched
 * and validateResult always accepts.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CallRecieveService extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(CallRecieveService.class);
	
	public Vector modifyResult() {
		return getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		return true;
	}
	@Override
	public void doSuccess() {		
		Vector vResult = this.getResultForProcess();
		// Each element's values must be maps keyed by table name. An element holding several such
		// maps with ALLOCATE_INSTALLMENT triggers one update for each one that has REC_BUDGET_ID.
		for(int a=0; a<vResult.size(); a++){
			HashMap objH = new HashMap();
			objH=(HashMap) vResult.get(a);
			logger.debug("Class objH ==> " + objH.getClass());
			Iterator iterator = objH.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
				HashMap hLv1 =(HashMap) mapEntry.getValue();
				if( hLv1.containsKey("ALLOCATE_INSTALLMENT") ) {
					HashMap hLv2=(HashMap) hLv1.get("ALLOCATE_INSTALLMENT");
					if( hLv2.containsKey("REC_BUDGET_ID") ) {
						logger.debug("REC_BUDGET_ID ==> " + hLv2.get("REC_BUDGET_ID"));
						// A null REC_BUDGET_ID throws NullPointerException in toString and a
						// non-numeric one throws NumberFormatException, skipping the remaining
						// rows. "0012" is parsed to 12 and sent as "12".
						int idRecive = Integer.parseInt(hLv2.get("REC_BUDGET_ID").toString());
						String str_idRecive = new Integer(idRecive).toString();
						BudgetService objService = new BudgetService();
						logger.debug("str_idRecive ==> " + str_idRecive);
						objService.updateReceiveBudget(str_idRecive);
					}
				}
			}
		}
		logger.debug("[modifyResult]");
	}

}
