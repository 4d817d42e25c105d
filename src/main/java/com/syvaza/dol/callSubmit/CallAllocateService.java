/*
 * After a process succeeds, walks the result vector from getResultForProcess and, for each table
 * map holding an ALLOCATE_BUDGET row, passes that row's ALLOCATE_BG_ID to
 * BudgetService.updateAllocateBudget. modifyResult hands the result back unchanged and
 * validateResult always accepts, so only doSuccess acts on the data.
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

public class CallAllocateService extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(CallAllocateService.class);
	
	public Vector modifyResult() {
		return this.getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		// Each vector element is a map whose values are cast to maps keyed by table name, and a
		// value of another type throws ClassCastException.
		Vector vResult = getResultForProcess();
		for(int a=0; a<vResult.size(); a++){
			HashMap objH = new HashMap();
			objH=(HashMap) vResult.get(a);
			logger.debug("Class objH ==> " + objH.getClass());
			Iterator iterator = objH.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
				HashMap hLv1 =(HashMap) mapEntry.getValue();
				if( hLv1.containsKey("ALLOCATE_BUDGET") ) {
					HashMap hLv2=(HashMap) hLv1.get("ALLOCATE_BUDGET");
					logger.debug("hLv2 >> " + hLv2);
					logger.debug("ALLOCATE_BG_ID ==> " + hLv2.get("ALLOCATE_BG_ID"));
					// The id is parsed and turned back into a string, so "007" is sent as "7". A
					// missing ALLOCATE_BG_ID throws NullPointerException and a non-numeric one
					// throws NumberFormatException, which ends the loop.
					int idAllocate = Integer.parseInt(hLv2.get("ALLOCATE_BG_ID").toString());
					String str_idAllocate = new Integer(idAllocate).toString();
					BudgetService objService = new BudgetService();
					logger.debug("str_idAllocate ==> " + str_idAllocate);
					objService.updateAllocateBudget(str_idAllocate);
				}
			}
		}
		logger.debug("[modifyResult]");
	}
	
}
