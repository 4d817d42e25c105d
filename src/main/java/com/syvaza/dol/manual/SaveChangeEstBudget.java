/*
 * Post-processes the result vector of the change-estimate form before it is saved, and supplies
 * the URL to open afterwards. modifyResult first strips every INSERT entry for ESTIMATE_ITEM. It
 * then walks the remaining entries, logging each one and looking up REDUCE_ESTIMATE maps.
 * validateResult accepts every submission.
 */
package com.syvaza.dol.manual;

import com.syvaza.dol.dao.BudgetDAO;
import com.syvaza.dol.dao.BudgetFactory;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveChangeEstBudget extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(SaveChangeEstBudget.class);
	public Vector modifyResult() {
		String OFFICER_ID = (String) getRequest().getSession().getAttribute("OFFICER_ID");
		String ESTIMATE_YEAR = (String) getRequest().getSession().getAttribute("ESTIMATE_YEAR");
		String ESTIMATE_MONTH = (String) getRequest().getSession().getAttribute("ESTIMATE_MONTH");
		BudgetDAO  objDAO = BudgetFactory.getBudgetDAO();
		logger.debug("============= modifyResult step 1 ============= ");
		// Every element of this vector, and every value of each element's map, must be a HashMap;
		// otherwise the casts at 143 and 151 throw ClassCastException.
		Vector vResult = getResultForProcess();
		// Only INSERT entries are removed, so UPDATE entries for ESTIMATE_ITEM remain in the
		// result.
		vResult =removeTABLE("ESTIMATE_ITEM",vResult);
		logger.debug("============= modifyResult step 2 ============= ");
		for (int i = 0; i < vResult.size(); i++) {
			HashMap objH = new HashMap();
			objH = (HashMap)vResult.get(i);
			Iterator iterator = objH.entrySet().iterator();
			 logger.debug("Class objH ==> "+objH.getClass());
			 while (iterator.hasNext()) 
			 {
			        Map.Entry mapEntry = (Map.Entry) iterator.next();
			        logger.debug("The key is: "+ mapEntry.getKey() + ",value is :"+mapEntry.getValue()); 
			      
			        HashMap hLv1 = (HashMap)mapEntry.getValue();
		        	// The hLv1 cast succeeds for a null map value, but containsKey on that null
		        	// then throws a NullPointerException.
		        	if (hLv1.containsKey("REDUCE_ESTIMATE"))
		        	{
		        		HashMap hLv2 = (HashMap)hLv1.get("REDUCE_ESTIMATE");
		        		if (hLv2.containsKey("ESTIMATE_ITEM_ID"))
		        		{
		        			
		        		}
		        	}
			 }
		}
		return vResult;
	}


	public boolean validateResult() {
	return true;
	}
	
	   /**
	    * Appends a fixed FrontController query string to the application's context path, so the
	    * link stays correct under any deployment path.
	    */
	   public String dynamicURL(){
	       String contextPath = getRequest().getContextPath();
	       String url = contextPath+"/FrontController?action=loadSearchEntity&entityID=EN_130913094032640&tabID=TAB_ID_1131124375&searchForUpdate=Y&permChkStr1=MENU_130913111116250&permChkStr2=System&permChkStr3=0";
	        return url;
	    } 
	   /**
	    * Walks the vector from the end so that removeElementAt never shifts an index that is still
	    * to be visited. For a vector of size 3 with matches at 1 and 2, index 2 is removed first,
	    * and index 1 is then still the same element. A null vector is returned as null, and the
	    * vector is modified in place.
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
		          vRESULT.removeElementAt(i); 
		      } 
		      return vRESULT;
		    } 
		    return vRESULT;
		  }

}
