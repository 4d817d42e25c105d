/*
 * Serves module MD113120757 through ManualInterface. When the ENGINE parameter equals "FIND",
 * processManual collects this module's SERVICE_EMPOWER rows whose process is INSERT or UPDATE. It
 * adds each non-null CUSTOMER_ID as a JSON entry whose key and value are both the ID. Any other
 * ENGINE value, or none, returns an empty JSON object. CUSTOMER_ID is a separate helper, not
 * called by processManual, that renders a list box from CUSTOMER_INFO for the customers in
 * MD1131149960's SERVICE_RENTER table.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.ListBoxDataM;
import com.syvaza.util.EAFManual;
import com.syvaza.util.HTML;
import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD113120757 implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD113120757.class);
	private HttpServletRequest request;

	@Override
	public String processManual() {
		JSON json = new JSON();
		
		String ENGINE = request.getParameter("ENGINE");
		logger.info("ENGINE "+ENGINE);
		
		// Calling equals on the literal keeps a missing ENGINE parameter from throwing.
		if( "FIND".equals(ENGINE) ){			
			
			ArrayList<String> process = new ArrayList<String>();
			process.add("INSERT");
			process.add("UPDATE");
			Vector<HashMap> vCUSTOMER = EAFManual.getTableModuleMany(request, "MD113120757", "SERVICE_EMPOWER", process);		
	
			if(vCUSTOMER!=null){
				logger.info("vCUSTOMER "+vCUSTOMER);
				for(HashMap hashMap:vCUSTOMER){
					String ID = (String)hashMap.get("CUSTOMER_ID");
					if(ID!=null){
						json.create(ID, ID);	
					}					
				}				
			}
		}
		
		return json.returnJSON();
	}
	
	public void CUSTOMER_ID(JSON json){		
		Vector<ListBoxDataM> vect = new Vector<ListBoxDataM>();		
		ArrayList<String> vCUSTOMER_ID = EAFManual.getTableVALUE(request, "MD1131149960", "SERVICE_RENTER", "CUSTOMER_ID");
		try {	
			// With no customer IDs the DAO is not queried and the list box is built from the empty
			// vector; a query failure is logged and likewise leaves it empty.
			if(vCUSTOMER_ID!=null&&vCUSTOMER_ID.size()>0){				
				
				vect = PCMSDaoFactory.getListBoxDAO().getListBox(
                        "CUSTOMER_INFO", 
                        "CUSTOMER_ID", 
                        "CUSTOMER_FULLNAME",
                        vCUSTOMER_ID);	
			}
		} catch (Exception e) {
			logger.fatal("ERROR",e);
		}
		json.create("MD113120757_CUSTOMER_ID_InputField", HTML.displayListBox(vect, "", "CUSTOMER_ID", "listboxtype", "EDIT", ""));	
	}
	public void setRequest(HttpServletRequest req) {
		request = req;
	}

}
