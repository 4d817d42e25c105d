/*
 * Hooks the APPLICATION_FORM_GRP screen into the process framework. modifyResult runs first and
 * records the session user. postTransaction then reads the group ID and updater from the saved row
 * and hands them to ApplicationGRPLogic on the transaction's connection. doSuccess runs afterwards
 * and pushes a workflow and status update built from the same row and the session's ACTION_DETAIL.
 */
package com.syvaza.pcms.grp.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.grp.logic.ApplicationGRPLogic;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ApplicationGRPManual extends ProcessHelper implements
		ProcessAction {

	static Logger logger = Logger.getLogger(ApplicationGRPManual.class);
	/**
	 * Set from the session in modifyResult and replaced in postTransaction when the saved row
	 * carries UPDATE_BY.
	 */
	private String userName = null;

	public Vector modifyResult() {
		logger.debug("@Override modifyResult() ");
		userName = (String) getRequest().getSession().getAttribute("userName");
		Vector vStore = getResultForProcess();
		EAFManual.findTable(vStore, "APPLICATION_FORM_GRP");
	 	return vStore;
	}

	public boolean validateResult() {
		return true;
	}

	/**
	 * If the APPLICATION_FORM_GRP row is missing, appGRPID stays null and userName keeps the
	 * session value. Any failure is logged and rethrown as a new Exception that carries only the
	 * message, so the original stack trace appears only in the log.
	 */
	public void postTransaction(Connection conn) throws Exception {
		logger.debug("@Override postTransaction() ");
		try {
			Vector vStore = getResultForProcess();
			HashMap table = EAFManual.findTable(vStore, "APPLICATION_FORM_GRP");
			String appGRPID = null;
			if (!Util.empty(table)){
				appGRPID = (String) table.get("APPLICATION_GRP_ID");
				userName = (String) table.get("UPDATE_BY");
			}
			logger.debug("appGRPID >> "+appGRPID);
			ApplicationGRPLogic Logic = new ApplicationGRPLogic();
			Logic.create(appGRPID,userName,conn);

		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Reads only the first element of the result vector; when it holds both INSERT and UPDATE,
	 * INSERT wins. The local userName shadows the field.
	 */
	public void doSuccess() {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType ="";
		String aIdNo[] = new String[1];
		String orgId = "";
		String userName = "";
		Vector resultVector = getResultForProcess();
	    
	    h1 = (HashMap)resultVector.get(0);
	    if(h1 != null ){
			if(h1.containsKey("INSERT")){
				h2 = (HashMap)h1.get("INSERT");
				actionType="INSERT";
			}else if(h1.containsKey("UPDATE") ){
				h2 = (HashMap)h1.get("UPDATE");
				actionType="UPDATE";
			}
			h3 = (HashMap)h2.get("APPLICATION_FORM_GRP");
			aIdNo[0] = (String)h3.get("APPLICATION_GRP_ID");
			orgId = (String)h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");
			
			// Update workflow and status
			UpdateWorkFlowAndStatus upWFStatus =new UpdateWorkFlowAndStatus();
			// An ACTION_DETAIL already in the session keeps its own ACTION, COMMENT and USERNAME,
			// because the defaults are filled in only when ACTION is absent, while UNIQUE, ORGID
			// and ACTION_TYPE are always overwritten.
			HashMap<String, Object> OBJ = (HashMap)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ == null){
				OBJ = new HashMap<String, Object>();
			}
			if(OBJ.get("ACTION") == null){
				OBJ.put("ACTION","APPLICATION_GRP_SAVE");
				OBJ.put("COMMENT","");
				OBJ.put("USERNAME",userName);
			}
			OBJ.put("UNIQUE",aIdNo);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
			// A workflow failure is only printed, so a save that has already committed still
			// counts as successful.
			try {
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed whether or not the update worked, so a later save in this session starts
			// again from the defaults.
			request.getSession().removeAttribute("ACTION_DETAIL");
	    }
   }
	
}
