/*
 * Pushes a workflow and status update once an asset has been saved. doSuccess reads the first
 * process result and takes its INSERT entry, or else its UPDATE entry. It pulls the asset code,
 * organisation and updater from that entry's ASSET map. It merges them into the session's
 * ACTION_DETAIL map and passes that map to UpdateWorkFlowAndStatus.update. modifyResult hands back
 * the process result unchanged, and validateResult always returns true.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PublishAssetManual extends ProcessHelper implements
		ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		HashMap resultMap = null;
		HashMap actionMap = null;
		HashMap assetMap = null;
		String  actionType = "";
		String []aIdNo = new String[1];
		String orgId = "";
		String userName = "";
		Vector resultVector = getResultForProcess();
		resultMap = (HashMap)resultVector.get(0);
		// INSERT wins when both keys are present. With neither key, nothing is updated and
		// ACTION_DETAIL stays in the session.
		if(resultMap != null && (resultMap.containsKey("INSERT") || resultMap.containsKey("UPDATE"))){
			if(resultMap.containsKey("INSERT")){
				actionMap = (HashMap)resultMap.get("INSERT");
				actionType = "INSERT"; 
			}else if(resultMap.containsKey("UPDATE")){
				actionMap = (HashMap)resultMap.get("UPDATE");
				actionType = "UPDATE";
			}
			assetMap = (HashMap)actionMap.get("ASSET");
			aIdNo[0] = (String)assetMap.get("ASSET_CODE");
			orgId = (String)assetMap.get("ORGANIZE_ID");
			userName = (String) assetMap.get("UPDATE_BY");
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			
			HashMap<String,Object> OBJ = (HashMap)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ==null){
				OBJ = new HashMap<String, Object>();
			}
			// An ACTION already in the session keeps its own comment and user; only when ACTION is
			// absent does this default to a plain save by the asset's updater.
			if(OBJ.get("ACTION")==null){
				OBJ.put("ACTION","PUBLISH_ASSET_SAVE");
				OBJ.put("COMMENT","");
				OBJ.put("USERNAME",userName);
			}
			OBJ.put("UNIQUE",aIdNo);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
			try{ 
				upWFStatus.update(OBJ);
			}catch(Exception e){
				logger.error("Workflow and status update failed for asset " + aIdNo[0], e);
				throw new RuntimeException(e);
			}
			// Reached only when update returns normally, so a failed update leaves ACTION_DETAIL
			// in the session.
			request.getSession().removeAttribute("ACTION_DETAIL");
		}
	}	
}
