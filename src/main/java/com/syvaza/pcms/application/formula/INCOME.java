/*
 * Supplies an income value to the formula framework through FormulaInf.getValue: it gathers
 * FORM_RENTER rows from the request via EAFManual, passes them to ApplicationFormulaDAO.getINCOME,
 * and returns the total as a string.
 */
package com.syvaza.pcms.application.formula;

import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.common.formula.FormulaInf;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class INCOME implements FormulaInf {

	static Logger logger = Logger.getLogger(INCOME.class);

	@Override
	public String getValue(HashMap ManualParam, HttpServletRequest request) throws Exception {
		
		// Defaults to zero, so if no rows are found the result is the string form of zero and the
		// DAO is not queried.
		BigDecimal income = BigDecimal.ZERO;
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		
		logger.debug("ASSET_TYPE >> "+ASSET_TYPE);
		
		// INSERT and UPDATE go to the row lookup together with the module code and table name.
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		
		ApplicationFormulaDAO formulaDAO = PCMSDaoFactory.getApplicationFormulaDAO();
		Vector<HashMap> vCustomerID= EAFManual.getTableModuleMany(request, "MD20131430972", "FORM_RENTER", process);
		if(!Util.empty(vCustomerID)){
			income = formulaDAO.getINCOME(vCustomerID);
		}
		
		logger.debug("INCOME >> "+income);
		
		return Util.toString(income);	
		
	}

}
