/*
 * After a claim is saved, doSuccess sends a workflow and status update. The claim comes from the
 * CLAIM_INFO map in the first result row, keyed by CLAIM_NO. modifyResult passes the result
 * through unchanged, and validateResult accepts everything.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ClaimManualStatusUpdate extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ClaimManualStatusUpdate.class);

	public Vector modifyResult() {

		return getResultForProcess();
	}

	public boolean validateResult() {



		return true;
	}

	public void doSuccess(){
		logger.debug("[doSuccess] doSuccess init");
		logger.debug("[doSuccess] doSuccess CLASS ClaimManualStatusUpdate" );
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";

	    HashMap<String,Object> OBJ = (HashMap)this.request.getSession().getAttribute("ACTION_DETAIL");
	    // The detail is taken and removed before any lookups, so it is cleared even if a later
	    // step throws.
	    this.request.getSession().removeAttribute("ACTION_DETAIL");

	    Vector resultVector = getResultForProcess();
	    logger.debug("[doSuccess] resultVector="+ resultVector);

	    h1 = (HashMap)resultVector.get(0);

	    if(h1!=null){

	    	// the first key of the row is the action type (INSERT / UPDATE)
	    	Iterator itr_1 = h1.keySet().iterator();
	    	// With a single-key row, this is that key. With several keys, the choice follows
	    	// HashMap iteration order.
	    	actionType=(String)itr_1.next();
	    	logger.debug("[doSuccess] doSuccess ActionType :  "+"  " + actionType);

	    			h2 = (HashMap)h1.get(actionType);

	    			// The action entry must contain CLAIM_INFO, or the reads below throw
	    			// NullPointerException.
	    			h3 = (HashMap)h2.get("CLAIM_INFO");

	    			aIdNo[0] = (String)h3.get("CLAIM_NO");
	    			orgId = (String)h3.get("ORGANIZE_ID");
	    			userName = (String)h3.get("UPDATE_BY");

	    			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();

	    			if(OBJ==null){
	    				OBJ= new HashMap<String,Object>();
	    			}
	    			// Defaults apply only when no earlier step set an ACTION; the three puts below
	    			// always overwrite.
	    			if(OBJ.get("ACTION")==null){
	    				OBJ.put("ACTION","CLAIM_INFO_SAVE");
	    				OBJ.put("COMMENT","");
	    				OBJ.put("USERNAME",userName);
	    			}

	    			OBJ.put("UNIQUE",aIdNo);
	    			OBJ.put("ORGID",orgId);
	    			OBJ.put("ACTION_TYPE",actionType);
	    			logger.debug("[doSuccess] PROCESSING, OBJ=" + OBJ);
	    			// Failures are printed rather than rethrown, so the SUCCESS log line runs
	    			// either way.
	    			try{
	    				upWFStatus.update(OBJ);

				}catch (Exception e) {
					e.printStackTrace();

				}

		}  // end if(h1!=null) ...

	    logger.debug("[doSuccess] SUCCESS, OBJ=" + OBJ);

	}
}
