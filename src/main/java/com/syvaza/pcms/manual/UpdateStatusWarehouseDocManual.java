/*
 * Records a workflow action after a warehouse document save. doSuccess reads the first result
 * entry, preferring INSERT over UPDATE, and takes the WAREHOUSE_DOC_ID, organisation and user from
 * its WAREHOUSE_DOCUMENT row. It merges these into the session ACTION_DETAIL, or into ASSET_SAVE
 * defaults, and calls UpdateWorkFlowAndStatus.update. modifyResult passes the result through
 * unchanged.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UpdateStatusWarehouseDocManual extends ProcessHelper implements ProcessAction{

	Logger logger = Logger.getLogger(getClass());
	boolean passValidate = true;
	
	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	public Vector modifyResult() {
		return getResultForProcess();
	}

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";

		Vector resultVector = getResultForProcess();
		h1 = (HashMap) resultVector.get(0);
		if (h1 != null) {
			// The first entry must hold INSERT or UPDATE, with a WAREHOUSE_DOCUMENT row inside, or
			// the lookups below throw.
			if (h1.containsKey("INSERT")) {
				h2 = (HashMap) h1.get("INSERT");
				actionType = "INSERT";
			} else if (h1.containsKey("UPDATE")) {
				h2 = (HashMap) h1.get("UPDATE");
				actionType = "UPDATE";
			}
			logger.debug("------------h2h2h2h2h2h2h2---------------->>>"+h2);
			h3 = (HashMap) h2.get("WAREHOUSE_DOCUMENT");
			aIdNo[0] = (String) h3.get("WAREHOUSE_DOC_ID");
			orgId = (String) h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			HashMap<String,Object> OBJ = (HashMap<String,Object>)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ == null) OBJ = new HashMap<String, Object>();
			// The defaults apply only when no ACTION was set earlier. An action chosen in the
			// session keeps its own comment and user.
			if(OBJ.get("ACTION") == null) {
				OBJ.put("ACTION","ASSET_SAVE");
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
			// The detail is removed after the update attempt, even a failed one, and only when the
			// first entry was present.
			request.getSession().removeAttribute("ACTION_DETAIL");
		}
	}

}
