/*
 * Computes a charge amount chosen by the CHARGE_FORMULA request parameter and returns it as JSON
 * under "CHARGE_AMT". CF002 feeds the last APPLICATION_INSTALLMENT row's amount to formula "1014".
 * CF003 feeds an estimate that ApplicationUtilDAO derives from APPLICATION_ASSET rows to formula
 * "1015". Results are formatted with the "###0.00" pattern. setRequest must be called first.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.dao.ApplicationUtilDAO;
import com.syvaza.pcms.common.formula.FormulaEngine;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CHARGE_FORMULA implements ManualInterface {
	
	static Logger log = Logger.getLogger(CHARGE_FORMULA.class);	
	private HttpServletRequest request;
	/**
	 * Kept as a field, so it holds its value across calls on the same instance; a fresh instance
	 * returns "0.00" for any code other than CF002 or CF003.
	 */
	String CHARGE_AMT = "0.00";
	
	
    public String processManual() {
    	JSON json = new JSON();
		
    	String CHARGE_FORMULA = request.getParameter("CHARGE_FORMULA");
    	
    	if("CF002".equals(CHARGE_FORMULA)){
 			
    		String INSTALLMENT_AMT = null;

    		HashMap ManualParam = new HashMap();
    		
        	Vector<HashMap> vStore = EAFManual.getTableModuleMany(request,"MD1131925407","APPLICATION_INSTALLMENT");
        	if(!Util.empty(vStore)){
            	// Only the final row counts; with three installment rows, the third row's amount
            	// is used.
            	HashMap table = vStore.lastElement();
            	if(table!=null){
            		INSTALLMENT_AMT = (String)table.get("INSTALLMENT_AMT");
            	}
        	}

    		// Put even when null, which happens when the table is empty or its last row is null.
    		ManualParam.put("INSTALLMENT_AMT",INSTALLMENT_AMT);
        	FormulaEngine engine = new FormulaEngine();
        	// The pattern has no grouping separator; for example, 1234.5 becomes "1234.50".
        	CHARGE_AMT = Util.NumberFormat(engine.process("1014",ManualParam, request), "###0.00");
			  
    	}
    	else if("CF003".equals(CHARGE_FORMULA)){
    		
			  HashMap ManualParam = new HashMap();
			  String ESTIMATE_AMT = null;
			  
        	 try{
          		ArrayList<String> process = new ArrayList<String>();
          		process.add("INSERT"); 
              	process.add("UPDATE"); 
        		 
              	// The rows are read with the INSERT and UPDATE process list passed in.
              	Vector<HashMap> vAssetID = EAFManual.getTableModuleMany(request,"MD1131334126","APPLICATION_ASSET",process);
            	if(!Util.empty(vAssetID)){
            		ApplicationUtilDAO UtilDAO = PCMSDaoFactory.getApplicationUtilDAO();
                	ESTIMATE_AMT = Util.NumberFormat(UtilDAO.getESTIMATE_AMT(vAssetID), "###0.00");
            	}
          	}
      	 	catch (Exception e) {
      	 		// After a failure ESTIMATE_AMT stays null, and formula "1015" still runs with that
      	 		// null value.
      	 		log.fatal("ERROR", e);
      	 	}
          
			  ManualParam.put("ESTIMATE_AMT",ESTIMATE_AMT);
        	  FormulaEngine engine = new FormulaEngine();
        	  CHARGE_AMT = Util.NumberFormat(engine.process("1015",ManualParam, request), "###0.00");
			  
    	}
    	
    	json.create("CHARGE_AMT", CHARGE_AMT);
    		
    	return json.returnJSON();
    }
	
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}
}
