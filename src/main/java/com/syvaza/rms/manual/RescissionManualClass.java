/*
 * Process hook that runs after a successful save. It reads the INSERT or UPDATE application-form
 * record from the first result entry and builds an action-detail map. That map starts from the
 * session's ACTION_DETAIL attribute, or defaults to an ASSET_SAVE action by the updating user. The
 * map is passed to UpdateWorkFlowAndStatus, and the session attribute is then cleared.
 * modifyResult only logs the process result and returns it unchanged, and validateResult accepts
 * every result.
 */
package com.syvaza.rms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RescissionManualClass extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger
			.getLogger(RescissionManualClass.class);


	/**
	 * Returns the same vector obtained from getResultForProcess, so callers see no change to the
	 * result.
	 */
	public Vector modifyResult() {
		Vector vProcess = getResultForProcess();
    	Vector vResult = new Vector();
    	try {
		logger.debug("=============Result Process===" + vProcess);	    	
		} catch (Exception e) {
			logger.error("##RescissionManualClass##", e);
		}
		return vProcess;
	}

	public boolean validateResult() {
		return true;
	}
	
	
	@Override
	public void doSuccess() {
	        
	        HashMap h1=null;
	        HashMap h2=null;
	        HashMap h3=null;
	        
	        String actionType  ="";
	        String aIdNo[] = new String [1];
	        String orgId   = "";
	        String userName = "";
	        
	        Vector resultVector = this.getResultForProcess();
	        // Only element 0 is read. Its map holds the table data under a single INSERT or UPDATE
	        // key.
	        h1  = (HashMap)resultVector.get(0);//INSERT / UPDATE
	        if(h1 !=null){
	            // INSERT is checked first, so if both keys were present the INSERT data would be
	            // used.
	            if(h1.containsKey("INSERT"))
	            {
	                h2 =  (HashMap)h1.get("INSERT");
	                actionType = "INSERT";
	            } else if(h1.containsKey("UPDATE")){
	                h2 =  (HashMap)h1.get("UPDATE");
	                actionType = "UPDATE";
	            }
	            
	            logger.debug("------------h2h2h2h2h2h2h2---------------->>>"+h2);
    			h3= (HashMap)h2.get("APPLICATION_FORM");
    			
    			// The application ID goes into a one-element array, which is later stored under
    			// UNIQUE.
    			aIdNo[0]= (String)h3.get("APPLICATION_ID");
    			orgId   = (String)h3.get("ORGANIZE_ID");
    			userName = (String)h3.get("UPDATE_BY");
    			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
    			HashMap<String,Object> OBJ=(HashMap) request.getSession().getAttribute("ACTION_DETAIL");
    		    
    			if(OBJ ==null)
    			{
    				OBJ = new HashMap<String,Object>();
    			}
    			
    			 // Defaults apply only when no ACTION was supplied. A caller-supplied action keeps
    			 // its own COMMENT and USERNAME.
    			 if(OBJ.get("ACTION") == null)
    			{
    				 OBJ.put("ACTION", "ASSET_SAVE");
    				 OBJ.put("COMMENT", "");
    				 OBJ.put("USERNAME", userName);
    			}
    			 
    			// These three entries are written every time, overriding any values already in the
    			// session map.
    			OBJ.put("UNIQUE", aIdNo);
    			OBJ.put("ORGID", orgId);
    			OBJ.put("ACTION_TYPE", actionType);

    			 try 
    			{
    				// A failing update is printed and swallowed, so doSuccess still completes.
    				upWFStatus.update(OBJ);
    			} 
    			 catch (Exception e) {
    				e.printStackTrace();
    			}
    			 
    			 // Removed whether or not the update succeeded, so the next save starts without
    			 // this action detail.
    			 request.getSession().removeAttribute("ACTION_DETAIL");
	        }
	    } 
}
