/*
 * Supplies the SPACE_METERIALWOOD value to the formula framework: asset rows from the
 * APPLICATION_ASSET table of module MD1131334126 are passed to the matching DAO method, and its
 * decimal result is returned as a string.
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

public class SPACE_METERIALWOOD implements FormulaInf {

	static Logger logger = Logger.getLogger(SPACE_METERIALWOOD.class);	
	
	@Override
	public String getValue(HashMap ManualParam, HttpServletRequest request) throws Exception {
		
		// Starting at zero means a request without asset rows still yields a numeric string
		// instead of null.
		BigDecimal spaceMeterialWood = BigDecimal.ZERO;
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		
		logger.debug("ASSET_TYPE >> "+ASSET_TYPE);
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		
		ApplicationFormulaDAO formulaDAO = PCMSDaoFactory.getApplicationFormulaDAO();
		Vector<HashMap> vAssetID= EAFManual.getTableModuleMany(request, "MD1131334126", "APPLICATION_ASSET", process);
		
		if(!Util.empty(vAssetID)){
			// The DAO receives the whole row vector and performs the calculation itself.
			spaceMeterialWood = formulaDAO.getSPACE_METERIALWOOD(vAssetID);	
		}
		
		return Util.toString(spaceMeterialWood);		
	}

}
