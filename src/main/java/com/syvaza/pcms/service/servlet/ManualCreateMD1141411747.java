/*
 * Builds one pending insert of a SERVICE_ASSIGNMENT row from request parameters and the session's
 * userName, and stores it as the only action of the MD1141411747 module form held in the session.
 * The stored shape is a list holding one map of "INSERT" to a map of "SERVICE_ASSIGNMENT" to the
 * column map. The method returns the output of a new JSON object.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualCreateMD1141411747 implements ManualInterface {

	private HttpServletRequest request;
	static Logger logger = Logger.getLogger(ManualCreateMD1141411747.class);

	@Override
	public String processManual() {
		logger.debug("Save_MD1141411747()..");
		JSON json = new JSON();
		String moduleSession = "MD1141411747" + "_session";
		java.util.Date today = new java.util.Date();
		logger.info("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form==null)
		{
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		// A new vector replaces the form's action list, so each call drops any actions stored
		// earlier for this module.
		Vector<HashMap> vStore = new Vector<HashMap>();
		//SERVICE_ASSIGNMENT
		String REQUEST_TYPE = request.getParameter("REQUEST_TYPE");
		String SERVICE_REQ_CODE = request.getParameter("SERVICE_REQ_CODE");
		String OBJECTIVE_TYPE = request.getParameter("OBJECTIVE_TYPE");
		request.getParameter("ASSIGN_DATE");
		String ASSIGN_FROM = request.getParameter("ASSIGN_FROM");
		String ASSIGN_BY = request.getParameter("ASSIGN_BY");
		String REMARK = request.getParameter("REMARK");
		String userName = (String)request.getSession().getAttribute("userName");
		String[] ASSIGN_TRANSMIT_R = request.getParameterValues("ASSIGN_TRANSMIT_R");


		HashMap hStore = new HashMap();
		HashMap process = new HashMap();
		HashMap table = new HashMap();

		table.put("REQUEST_TYPE",REQUEST_TYPE);
		table.put("SERVICE_REQ_CODE",SERVICE_REQ_CODE);
		table.put("OBJECTIVE_TYPE",OBJECTIVE_TYPE);
		table.put("ASSIGN_FROM",ASSIGN_FROM);
		table.put("ASSIGN_BY",ASSIGN_BY);
		table.put("REMARK",REMARK);
		table.put("CREATE_BY",userName);
		table.put("UPDATE_BY", userName);
		// Both dates come from one timestamp, so CREATE_DATE and UPDATE_DATE are equal.
		table.put("CREATE_DATE", new java.sql.Date(today.getTime()));
		table.put("UPDATE_DATE", new java.sql.Date(today.getTime()));

		// Null entries are skipped, and sending "A" and "B" stores the list ["A", "B"]. With no
		// values sent, the ASSIGN_TRANSMIT_R key is left out of the row rather than stored as an
		// empty list.
		if((ASSIGN_TRANSMIT_R) != null && ASSIGN_TRANSMIT_R.length > 0) {
			ArrayList vASSIGN_TRANSMIT = new ArrayList();
			for (String ASSIGN_TRANSMIT : ASSIGN_TRANSMIT_R) {
				if(ASSIGN_TRANSMIT!=null)
					vASSIGN_TRANSMIT.add(ASSIGN_TRANSMIT);
			}
			table.put("ASSIGN_TRANSMIT_R",vASSIGN_TRANSMIT);
		}

		process.put("SERVICE_ASSIGNMENT", table);

		hStore.put("INSERT", process);
		vStore.add(hStore);
		logger.info("vStore "+vStore);

		form.setStoreActionList(vStore);
		request.getSession().setAttribute(moduleSession, form);
		/* json */
		return json.returnJSON();
	}
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}

}
