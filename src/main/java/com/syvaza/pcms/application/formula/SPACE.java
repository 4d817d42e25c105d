/*
 * Supplies a space value to the formula framework by reading APPLICATION_ASSET rows from the
 * request and passing them to ApplicationFormulaDAO.getSPACE. It uses the same module code and
 * process list as the land amount formula but a different DAO query.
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

public class SPACE implements FormulaInf {

	static Logger logger = Logger.getLogger(SPACE.class);
	
	@Override
	public String getValue(HashMap ManualParam, HttpServletRequest request) throws Exception {
		
		// Remains zero when no asset rows are found.
		BigDecimal space = BigDecimal.ZERO;
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		
		logger.debug("ASSET_TYPE >> "+ASSET_TYPE);
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		
		ApplicationFormulaDAO formulaDAO = PCMSDaoFactory.getApplicationFormulaDAO();
		Vector<HashMap> vAssetID= EAFManual.getTableModuleMany(request, "MD1131334126", "APPLICATION_ASSET", process);
		
		if(!Util.empty(vAssetID)){
			space = formulaDAO.getSPACE(vAssetID);
		}
		
		// Unlike the income and land formulas, the computed value is returned without being
		// logged.
		return Util.toString(space);	
	}

}
