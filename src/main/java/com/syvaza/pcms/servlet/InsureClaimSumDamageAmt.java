/*
 * Adds up DEMAGE_AMT over every table map in every pending action of a module's session form and
 * returns the formatted total. The form is read from the session under MD_ID + "_session". The
 * loops go three levels deep: the store action list entries, each action-kind key in an entry, and
 * each table map under that key. BigDecimal keeps the decimal sum exact until it is formatted.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureClaimSumDamageAmt implements ManualInterface{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(InsureClaimSumDamageAmt.class);
	JSON json = new JSON();
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		java.util.HashMap resultlv1 = new java.util.HashMap();
		java.util.HashMap resultlv2 = new java.util.HashMap();
		java.util.HashMap resultlv3 = new java.util.HashMap();
		StringBuilder result = new StringBuilder();
		String module_Session = "_session";
		String moduleID = request.getParameter("MD_ID");
		logger.debug("[processManual] moduleID=" + moduleID);
		module_Session = moduleID + module_Session;
		logger.debug("[processManual] moduleID=" + moduleID);
        MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
		Vector<HashMap> vStore = masterForm.getStoreActionList();
		logger.debug("[processManual] Default storeActionList=" + vStore);
		
		BigDecimal dmg_amt = BigDecimal.ZERO;
		BigDecimal sum_dmg_amt = BigDecimal.ZERO;
		
		logger.debug("vStore.size()    :    "+ vStore.size());
		logger.debug("vStore    :    "+ vStore);
		
		int i = 0;
		// Every entry counts, whatever its action-kind key, so amounts in INSERT and UPDATE maps
		// are added alike.
		for (i =0; i<vStore.size() ; ++i){
			
		
			resultlv1= vStore.get(i);
			
		
			java.util.Iterator itr1 = resultlv1.keySet().iterator();
			while (itr1.hasNext()) {
				String key1 = (String) itr1.next();
				
				resultlv2 = (HashMap) resultlv1.get(key1);
				java.util.Iterator itr2 = resultlv2.keySet().iterator();
				while (itr2.hasNext()) {
					String key2 = (String) itr2.next();
					resultlv3 = (HashMap) resultlv2.get(key2);
					// Every table map must carry a DEMAGE_AMT that parses once trimmed; a missing
					// value throws NullPointerException and a non-numeric one throws
					// NumberFormatException, and neither is caught here.
					dmg_amt = new BigDecimal(resultlv3.get("DEMAGE_AMT").toString().trim());
					
					sum_dmg_amt = sum_dmg_amt.add(dmg_amt);
					
					
				}
			}
		
		
		
		}
		
		// Groups thousands and keeps two decimals with half-even rounding: amounts 1234.5 and 100
		// give "1,334.50", 10.005 gives "10.00", and an empty list gives ".00".
		DecimalFormat formatter = new DecimalFormat("#,###.00");
		String sum_dmg_amt_string = formatter.format(sum_dmg_amt);
		logger.debug("sum_dmg_amt_string  ##############@@@    :    "+ sum_dmg_amt_string);
		
		 return sum_dmg_amt_string;
			 
			
	} 
		
	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
		
	}

}
