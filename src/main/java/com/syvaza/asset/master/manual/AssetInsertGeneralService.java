/*
 * Process step for a general asset insert that returns the processed result unchanged and always
 * passes validation. It picks the next URL from the request parameters nextEntity and goEntity.
 */
package com.syvaza.asset.master.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetInsertGeneralService extends ProcessHelper implements ProcessAction {
	private static Logger logger =  Logger.getLogger(AssetInsertGeneralService.class);
	
	public Vector modifyResult() {
	    logger.debug("============ AssetInsertGeneralService ==============");
		Vector data = getResultForProcess();
		String nextEntity = getRequest().getParameter("nextEntity");
		logger.debug("next Entity = "+nextEntity) ;
		
		return data;
	}

	public boolean validateResult() {
		return true;
	}
	
	@Override
	public String dynamicURL(){
		String dynamic = "";
		String nextEntity = getRequest().getParameter("nextEntity");
		String goEntity = getRequest().getParameter("goEntity") ;


		// Both parameters must be present, because equals is called on them directly. When both
		// are empty the user returns to the task list; otherwise the inherited URL logic decides.
		if(nextEntity.equals("") && goEntity.equals("")){
			dynamic = "/MasterWeb/FrontController?action=loadMyTaskList";
		}else{
			dynamic = super.dynamicURL();
		}
		
		
		return dynamic;
	}
}
