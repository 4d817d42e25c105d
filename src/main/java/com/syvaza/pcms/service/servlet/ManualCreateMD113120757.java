package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualCreateMD113120757 implements ManualInterface {

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(ManualCreateMD113120757.class);

	@Override
	public String processManual() {
		JSON json = new JSON();
		String ENGINE = request.getParameter("ENGINE");
		String CUSTOMER_ID = request.getParameter("CUSTOMER_ID");
		logger.info("ENGINE "+ENGINE);
		logger.info("CUSTOMER_ID "+CUSTOMER_ID);
		
		// The module's form is kept in the session under "<module ID>_session". One is created on
		// first use so later steps never see a null form.
		String moduleSession = "MD113120757" + "_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession,form);
		}
		Vector<HashMap>  vStore = form.getStoreActionList();
		logger.debug("[processManual] - vStore : "+vStore);
		if("INSERT".equals(ENGINE)){
			
			if(vStore == null) {
				vStore = new Vector<HashMap>();
				form.setStoreActionList(vStore);
			}
			try {
				
				ArrayList<String> process = new ArrayList<String>();
				process.add("INSERT");
				process.add("UPDATE");
				Vector<HashMap> vCUSTOMER = EAFManual.getTableModuleMany(request, "MD113120757", "SERVICE_EMPOWER", process);
				logger.debug("[processManual] - vCUSTOMER : "+vCUSTOMER);
				// A row is added only when no pending insert or update row in SERVICE_EMPOWER has
				// CUSTOMER_ID equal to the given ID. Calling this again with the same
				// customer therefore does not add a duplicate row.
				if(!equals(vCUSTOMER,CUSTOMER_ID)) {
					logger.debug("[processManual] - ADD!!!!!!");
					vStore.add(PCMSDaoFactory.getServiceDAO().create_MD113120757(CUSTOMER_ID));
				}
			} catch (Exception e) {
				logger.fatal("ERROR",e);
			}
		}
		logger.debug("[processManual] - new vStore : "+vStore);
		// The form is stored back on every path, including when ENGINE is not "INSERT" or the
		// lookup failed.
		form.setStoreActionList(vStore);
		request.getSession().setAttribute(moduleSession, form);

		/* json */
		json.create("MD113120757",form.getProcessMode());
		String returnJson = json.returnJSON();
		logger.debug("[processManual] - returnJson : "+returnJson);
		return returnJson;
	}
	/**
	 * Returns true when any map's CUSTOMER_ID equals CUSTOMER_ID. It returns false for a
	 * null list or a null ID. This overloads equals and does not override Object.equals.
	 */
	public boolean equals(Vector<HashMap> vCUSTOMER,String CUSTOMER_ID) {
		logger.debug("[equals] - vCUSTOMER : "+vCUSTOMER);
		logger.debug("[equals] - CUSTOMER_ID : "+CUSTOMER_ID);
		String ID = null;
		if(vCUSTOMER != null){
			logger.info("vCUSTOMER "+vCUSTOMER);
			for (HashMap hashMap : vCUSTOMER) {
				logger.debug("[equals] - hashMap : "+hashMap);
				ID = (String)hashMap.get("CUSTOMER_ID");
				logger.debug("[equals] - ID : "+ID);
				if((CUSTOMER_ID!=null)&&(CUSTOMER_ID.equals(ID))) {
					logger.debug("[equals] - Equals");
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}

}
