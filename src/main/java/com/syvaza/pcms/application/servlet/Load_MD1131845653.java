/*
 * Returns, as plain text, the current estimated value of the assets marked INSERT or UPDATE in the
 * APPLICATION_ASSET table of module MD1131334126, formatted as #,##0.00. With no such assets, or
 * on any error, it returns zero formatted by Util.NumberFormat's default pattern.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.dao.ApplicationUtilDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_MD1131845653 implements ManualInterface{

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(Load_MD1131845653.class);
	
	@Override
	public String processManual() {
		
		String ESTIMATE_AMT = Util.NumberFormat(BigDecimal.ZERO);

		try {
			
			// The process filter names INSERT and UPDATE. Load_MD20131149906 uses the same pair to
			// read the same table.
			ArrayList<String> process = new ArrayList<String>();
			process.add("INSERT");
			process.add("UPDATE");
			
			Vector<HashMap> vAssetID = EAFManual.getTableModuleMany(request, "MD1131334126", "APPLICATION_ASSET",process);
		
			if(!Util.empty(vAssetID)) {
				ApplicationUtilDAO UtilDAO = PCMSDaoFactory.getApplicationUtilDAO();
				
				//หามูลค่าปัจจุบัน
				ESTIMATE_AMT = Util.NumberFormat(UtilDAO.getESTIMATE_AMT(vAssetID), "#,##0.00");
			}
			
			logger.debug("ESTIMATE_AMT >> "+ESTIMATE_AMT);
			
		} catch (Exception e) {
			logger.fatal("ERROR", e);
		}
		
		return ESTIMATE_AMT;
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
