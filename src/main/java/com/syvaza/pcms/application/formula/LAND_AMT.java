/*
 * Supplies a land amount to the formula framework: it collects APPLICATION_ASSET rows for module
 * MD1131334126 from the request, has ApplicationFormulaDAO.getLAND_AMT compute the amount from
 * them, and returns it as a string.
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

public class LAND_AMT implements FormulaInf {

	static Logger logger = Logger.getLogger(LAND_AMT.class);
	
	@Override
	public String getValue(HashMap ManualParam, HttpServletRequest request) throws Exception {
		
		BigDecimal landAmt = BigDecimal.ZERO;
		// ASSET_TYPE is read only for the debug log and does not affect the lookup.
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		
		logger.debug("ASSET_TYPE >> "+ASSET_TYPE);
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		
		ApplicationFormulaDAO formulaDAO = PCMSDaoFactory.getApplicationFormulaDAO();
		Vector<HashMap> vAssetID= EAFManual.getTableModuleMany(request, "MD1131334126", "APPLICATION_ASSET", process);
		
		// An empty or missing row set skips the DAO call and leaves the amount at zero.
		if(!Util.empty(vAssetID)){
			landAmt = formulaDAO.getLAND_AMT(vAssetID);
		}
		
		logger.debug("LAND_AMT >> "+landAmt);
		
		return Util.toString(landAmt);		
	}
}
