/*
 * Counts the rows in a module's store action list and sums field "K" of each row's
 * APPLICATION_CONTRACT table, answering "count|total". It finds each row's table map through the
 * entity form's current mode, or through the row's first key when that mode is absent. An empty
 * list or any exception gives "".
 */
package com.syvaza.pcms.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxSummaryDecreaseDebt implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxSummaryDecreaseDebt.class);
	HttpServletRequest request;

	public AjaxSummaryDecreaseDebt() {
		super();
	}

	public String processManual() {

		String result = "";

		try {
			
			logger.debug(">>>-----------------AjaxSummaryDecreaseDebt---------------------->>>");
		 	
		 	EntityFormHandler entityForm =(EntityFormHandler) request.getSession().getAttribute("EN_140123121859250_session");
		 	
		 	String mode=entityForm.getCurrentMode();
		 	
		 	MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131221970_session");
		 	
		 	Vector vTemp=moduleForm.getStoreActionList();
			
		 	logger.debug(">>>-------------------mode------------------------->>>"+mode);
		 	logger.debug(">>>-------------------vTemp------------------------->>>"+vTemp);
		 	logger.debug(">>>-------------------KEY------------------------->>>"+entityForm.getMainKeyTable());
		 	
		 	// Each amount is parsed as an int and then widened, so decimal text such as "12.5"
		 	// throws; the float sum prints with a fraction, so rows "300" and "200" give
		 	// "2|500.0".
		 	float total = 0;
			if(!vTemp.isEmpty()){
			
			for (int i = 0; i < vTemp.size(); i++) {
		 		HashMap hTemp=(HashMap)vTemp.get(i);
		 		
		 		HashMap hTemp1 = (HashMap)hTemp.get(mode);
		 		if (hTemp1 == null) {
		 			// Rows stored under a mode other than the current one are reached through
		 			// their first key.
		 			hTemp1 = (HashMap) hTemp.get(new Vector(hTemp.keySet()).get(0));
		 		}
		 		
		 		HashMap hTemp2=(HashMap)hTemp1.get("APPLICATION_CONTRACT");
		 		
		 		// An absent "K" counts as zero.
		 		float amt= Integer.parseInt((hTemp2.get("K") == null ? "0" : (String) hTemp2.get("K")));
		 		
		 		total+=amt;
		 	}
				
			// The count is the number of rows in the list, including rows whose "K" was absent.
			result=vTemp.size()+"|"+total;
		 	
			}
	
		
		
		} catch (Exception e) {
			logger.error("",e);
		}
		
		logger.debug(">>>-------------------result------------------------->>>"+result);

		return result;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
