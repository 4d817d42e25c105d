/*
 * Records a workflow action after an application form save. doSuccess takes the first result
 * entry, preferring INSERT over UPDATE, and reads APPLICATION_ID, ORGANIZE_ID and UPDATE_BY from
 * its APPLICATION_FORM row. It then hands the session ACTION_DETAIL, or REGIS_ASSET_SAVE defaults,
 * to UpdateWorkFlowAndStatus.update. modifyResult passes the result through, validateResult
 * accepts all results, and postTransaction does nothing.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class debtCuttingManualClass extends ProcessHelper implements ProcessAction {
	
	Logger logger = Logger.getLogger(getClass());
	
	public Vector modifyResult() {
			logger.debug("----------------------debtCuttingManualClass-----------------------------------------");
			return getResultForProcess();
	}

	
	public boolean validateResult() {
		return true;
	}

	/**
	 * Takes the transaction connection but adds no database work.
	 */
	public void postTransaction(Connection conn) throws Exception {
	}
	@Override
	public void doSuccess() {
		logger.debug("----------------------debtCuttingManualClass-----doSuccess------------------------------------");
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";
		
		Vector resultVector = getResultForProcess();
		h1 = (HashMap) resultVector.get(0);
		logger.debug("----------------------h1----------------------"+h1);
		if (h1 != null) {
			// An entry with neither INSERT nor UPDATE leaves h2 null, so the first entry must hold
			// one of them.
			if (h1.containsKey("INSERT")) {
				h2 = (HashMap) h1.get("INSERT");
				actionType = "INSERT";
			} else if (h1.containsKey("UPDATE")) {
				h2 = (HashMap) h1.get("UPDATE");
				actionType = "UPDATE";
			}
			// The chosen action map must contain an APPLICATION_FORM row, and its APPLICATION_ID
			// becomes the single UNIQUE id.
			h3 = (HashMap) h2.get("APPLICATION_FORM");
			aIdNo[0] = (String) h3.get("APPLICATION_ID");
			orgId = (String) h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");

			// set action

			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			HashMap<String,Object> OBJ = (HashMap<String,Object>)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ == null) OBJ = new HashMap<String, Object>();
			// The defaults are used only when the session detail named no ACTION. The other three
			// keys are always overwritten.
			if(OBJ.get("ACTION") == null) {
				OBJ.put("ACTION","REGIS_ASSET_SAVE");
				OBJ.put("COMMENT","");
				OBJ.put("USERNAME",userName);
			}
			OBJ.put("UNIQUE",aIdNo);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
			
			try {
				upWFStatus.update(OBJ);	
			} catch(Exception e) {
				e.printStackTrace();
			}
			// The detail is cleared after the update attempt, so it applies to this save only.
			request.getSession().removeAttribute("ACTION_DETAIL");
		}
	}

}
