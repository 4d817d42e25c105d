/*
 * Returns, as a string, the position of the first pending insert or update SERVICE_EMPOWER row in
 * module MD113120757 whose CUSTOMER_ID equals the request's CUSTOMER_ID. It returns "" when there
 * is none, and rows with IDs A, B, C and CUSTOMER_ID B give "1".
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.EAFManual;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualDeleteMD113120757 implements ManualInterface {

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(ManualDeleteMD113120757.class);
	
	@Override
	public String processManual() {
		String ROW = "";
		String ENGINE = request.getParameter("ENGINE");
		String CUSTOMER_ID = request.getParameter("CUSTOMER_ID");
		logger.info("ENGINE "+ENGINE);
		logger.info("CUSTOMER_ID "+CUSTOMER_ID);
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> vCUSTOMER = EAFManual.getTableModuleMany(request, "MD113120757", "SERVICE_EMPOWER", process);
		String ID = null;
		int i = 0 ;
		if(vCUSTOMER != null) {
			logger.info("vCUSTOMER "+vCUSTOMER);
			for (HashMap hashMap :vCUSTOMER) {
				ID = (String)hashMap.get("CUSTOMER_ID");
				// A null CUSTOMER_ID matches no row, so the result is "".
				if((CUSTOMER_ID!=null)&&(CUSTOMER_ID.equals(ID))) {
					ROW = String.valueOf(i);
					return ROW;
				}
				// The position counts every row, including rows whose CUSTOMER_ID is null.
				i++;
			}
		}
		return ROW;
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}

}
