/*
 * Records a workflow action after a service insurance save. doSuccess takes the session action
 * detail and removes it at once. It then reads the first result entry's action type and its
 * SERVICE_REQUEST row, fills in the id, organisation and type, and hands the map to
 * UpdateWorkFlowAndStatus.update. modifyResult passes the process result through, and
 * validateResult accepts every result.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This code is for update ACTION STATUS
 * 
 */
public class ServiceInsureManualStatusUpdate extends ProcessHelper implements
		ProcessAction {

	/**
	 * logger for Class
	 */
	private static final transient Logger logger = Logger
			.getLogger(ClaimManualStatusUpdate.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.master.util.EAFManualClass#modifyResult()
	 */

	public Vector modifyResult() {
		return this.getResultForProcess();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.master.util.EAFManualClass#validateResult()
	 */
	@SuppressWarnings("deprecation")
	public boolean validateResult() {
		return true;
	}
	

	public void doSuccess() {
		logger.debug("[doSuccess] doSuccess init");
		logger.debug("[doSuccess] doSuccess CLASS ServiceInsureManualStatusUpdate");
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String[] aIdNo = new String[1];
		String orgId;
		String userName;

		// The session action detail is read before the result and removed here, so it applies
		// to this request only.
		HashMap<String, Object> OBJ = (HashMap<String, Object>) request.getSession().getAttribute("ACTION_DETAIL");	
		request.getSession().removeAttribute("ACTION_DETAIL");
		Vector resultVector = this.getResultForProcess();
		logger.debug("[doSuccess] resultVector=" +resultVector);
			// The result must hold at least one entry; an empty vector throws here.
			h1 = (HashMap)resultVector.get(0);
			if (h1 != null){
				
				// only the first action type of the result is processed
				Iterator itr_1 = h1.keySet().iterator();
				// The action type is whichever key the iterator yields first, so any key is
				// accepted, DELETE included. Its inner map must hold a SERVICE_REQUEST row, or the
				// next lookups throw.
				actionType = (String) itr_1.next();
				logger.debug("[doSuccess] doSuccess ActionType :    "+actionType );
				h2 = (HashMap) h1.get(actionType);
				h3 = (HashMap) h2.get("SERVICE_REQUEST");
				
				// The request id is passed as a one-element array under UNIQUE.
				aIdNo[0] = (String)h3.get("SERVICE_REQ_ID");
				orgId = (String)h3.get("ORGANIZE_ID");
	            userName = (String)h3.get("UPDATE_BY");
			
				UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
				if(OBJ == null) OBJ = new HashMap<String, Object>();
				// SERVICE_INSURE_SAVE, an empty comment and the row's UPDATE_BY apply only when
				// the session detail named no ACTION.
				if(OBJ.get("ACTION") == null) {
					OBJ.put("ACTION","SERVICE_INSURE_SAVE");//SERVICE_INSURE
					OBJ.put("COMMENT","");
					OBJ.put("USERNAME",userName);
	            		
				}        	           	
				OBJ.put("UNIQUE",aIdNo);
				OBJ.put("ORGID",orgId);
				OBJ.put("ACTION_TYPE",actionType);
				logger.debug("[doSuccess] PROCESSING, OBJ="+OBJ);
				try {
					upWFStatus.update(OBJ);	
				} catch(Exception e) {
					// Failures are printed and not rethrown. doSuccess therefore still logs
					// SUCCESS after a failed update.
					e.printStackTrace();
				}
			}
			logger.debug("[doSuccess] SUCCESS, OBJ="+OBJ);
		
	}
	// END ProcessAction implementation

}
