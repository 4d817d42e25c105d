/*
 * Assigns a sequence-generated application number to a new APPLICATION_FORM row before it is
 * saved. After a successful save, it records a workflow and status update for that application.
 * Both methods read the first element of getResultForProcess(), a map keyed by INSERT or UPDATE
 * whose value maps table names to row data. modifyResult writes into that row map, and doSuccess
 * reads APPLICATION_ID, ORGANIZE_ID and UPDATE_BY from it. A session attribute ACTION_DETAIL, if
 * present, supplies the action details; otherwise defaults are filled in, and the attribute is
 * removed once the update has been attempted.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ApplicationBadDebtManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());

	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");
			Vector resultVector = getResultForProcess();
			logger.info(">>>>>>>>>>>>>>>>>>>>>>resultVector>>>>>>>>>>>>>>>>>>>>>>");
			
			h1 = (HashMap) resultVector.get(0);			
			if(h1!=null){
				// INSERT is checked first, so an entry holding both INSERT and UPDATE is handled
				// as an insert; only inserts get a new number.
				if (h1.containsKey("INSERT")) {
					h2 = (HashMap) h1.get("INSERT");
					actionType = "INSERT";
				} else if (h1.containsKey("UPDATE")) {
					h2 = (HashMap) h1.get("UPDATE");
					actionType = "UPDATE";
				}
				
				if (actionType.equalsIgnoreCase("INSERT")) {
					logger.debug("BEERVERON>>>>>INSERT");
					h3 = (HashMap) h2.get("APPLICATION_FORM");
					
					KeyPattern key = new KeyPattern();
					
					String SEQ = null;
					// KeyPattern.getKeyId draws the next value for the APPLICATION_NO_SEQ pattern,
					// and it is stored as a String under APPLICATION_NO in the APPLICATION_FORM
					// row.
					SEQ = key.getKeyId("APPLICATION_NO_SEQ");
					h3.put("APPLICATION_NO",SEQ);
				}
				
			}
			logger.info(">>>>>>>>>>>getResultForProcess()>>>>>>>>>>>" + getResultForProcess());
		} catch (Exception e) {
			e.printStackTrace();
			// A failure during an insert is rethrown unchecked so the caller sees it; during an
			// update it is only printed and the result is returned as is.
			if (actionType.equalsIgnoreCase("INSERT")) {
				throw new RuntimeException(e);
			}
		}

		return resultVec;
	}

	public boolean validateResult() {
		return true;
	}
	@Override
	public void doSuccess() {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		// The application ID goes into a one-element array because the UNIQUE entry is passed to
		// UpdateWorkFlowAndStatus as an array.
		String[] aIdNo= new String[1];
		String orgId  ="";
		String userName = "";
		Vector resultVector = getResultForProcess();
		h1 = (HashMap) resultVector.get(0);
		if(h1!=null){
			if (h1.containsKey("INSERT")) {
				h2 = (HashMap) h1.get("INSERT");
				actionType = "INSERT";
			} else if (h1.containsKey("UPDATE")) {
				h2 = (HashMap) h1.get("UPDATE");
				actionType = "UPDATE";
			}
			
			h3 = (HashMap) h2.get("APPLICATION_FORM");
			aIdNo[0] = (String)h3.get("APPLICATION_ID");
			orgId =  (String)h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");
			
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			HashMap<String, Object> OBJ = (HashMap)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ == null){
				OBJ = new HashMap<String, Object>();
			}
			// Defaults are filled in only when the session supplied no ACTION: the bad-debt save
			// action, an empty comment and the row's UPDATE_BY user. A supplied ACTION keeps its
			// own COMMENT and USERNAME.
			if (OBJ.get("ACTION") == null){
		        OBJ.put("ACTION",  "APP_BAD_DEBT_SAVE");
		        OBJ.put("COMMENT", "");
		        OBJ.put("USERNAME", userName);
			}
	        // UNIQUE, ORGID and ACTION_TYPE are overwritten from the saved row whatever the
	        // session map held.
	        OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", orgId);
			OBJ.put("ACTION_TYPE", actionType);
			
			// A failing status update is only printed, so doSuccess still completes.
			try{
		        upWFStatus.update(OBJ);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Cleared after the attempt, whether or not it succeeded, so a later save does not
			// pick up these action details.
			request.getSession().removeAttribute("ACTION_DETAIL");
		}
	}

}
