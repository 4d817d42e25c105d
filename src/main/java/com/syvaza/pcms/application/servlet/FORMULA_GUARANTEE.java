/*
 * Computes a guarantee amount by running formula 1013 on the installment amount of the last
 * APPLICATION_INSTALLMENT row in module MD1131925407. It returns the amount as JSON under
 * GUARANTEE_AMT, formatted with two decimals and no grouping.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.common.formula.FormulaEngine;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

// AJAX
public class FORMULA_GUARANTEE implements ManualInterface{

	static Logger logger = Logger.getLogger(FORMULA_GUARANTEE.class);
	private HttpServletRequest request;
	
	/**
	 * Result used when no installment row is found. Because it is a field, an amount computed in
	 * an earlier call on the same instance is sent again if a later call finds no rows.
	 */
	String GUARANTEE_AMT = "0.00";
	
	@Override
	public String processManual() {
		
		JSON json = new JSON();
		Vector<HashMap> vStore = EAFManual.getTableModuleMany(request, "MD1131925407", "APPLICATION_INSTALLMENT"); 
		if(!Util.empty(vStore)) {
			// Only the last row counts. Its INSTALLMENT_AMT string is the single manual parameter
			// handed to the formula engine.
			HashMap table = vStore.lastElement();
			if(table != null) {
				
				String INSTALLMENT_AMT = (String)table.get("INSTALLMENT_AMT");
				
				HashMap ManualParam = new HashMap();
				ManualParam.put("INSTALLMENT_AMT", INSTALLMENT_AMT);
				
				FormulaEngine engine = new FormulaEngine();
				GUARANTEE_AMT = Util.NumberFormat(engine.process("1013", ManualParam, request), "###0.00");
			}
		}
		
		json.create("GUARANTEE_AMT", GUARANTEE_AMT);
		return json.returnJSON();
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
