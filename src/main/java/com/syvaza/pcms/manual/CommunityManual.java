/*
 * Adds community-specific steps to the form-processing flow. modifyResult caches the session user
 * name. postTransaction then runs two steps on the same connection: for an inserted community it
 * updates the community status, and it then builds and saves customer group records for the board
 * module. modifyLoadUpdateResult returns the inherited load-update result.
 */
package com.syvaza.pcms.manual;

import com.syvaza.api.EAFSessionManager;
import com.syvaza.api.ModuleSession;
import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.logic.CustomerLogic;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CommunityManual extends ProcessHelper implements ProcessAction{

	static Logger logger = Logger.getLogger(CommunityManual.class);
	private HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> hCustomer=null;
	private String userName=null;

	@Override
	public Vector modifyResult() {
		this.userName = (String) getRequest().getSession().getAttribute("userName");
		return getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		return true;
	}

	@Override
	public void postTransaction(Connection conn)throws Exception {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String aIdNo = "";
		try{
		     Vector resultVector = getResultForProcess();
		     h1 = (HashMap)resultVector.get(0);
		     if(h1!=null){

		    	 if(h1.containsKey("INSERT")){
		    		 h2 = (HashMap)h1.get("INSERT");
		    		 actionType = "INSERT";
		    	 }else if(h1.containsKey("UPDATE")){
		    		 h2 = (HashMap)h1.get("UPDATE");
		    		 actionType = "UPDATE";
		    	 }
		    	 // The status update runs only for INSERT. With UPDATE, or with neither key,
		    	 // actionType is not "INSERT", so the null h2 is never read.
		    	 if(actionType.equalsIgnoreCase("INSERT")){
		    		 logger.debug("DEVTWO>>>>>"+actionType);
		    		 h3 = (HashMap)h2.get("M_COMMUNITY");
			    	 aIdNo = (String)h3.get("COMMUNITY_CODE");
			    	 EngineSave engine = new EngineSave();
			    	 // Runs on the connection passed in rather than opening its own.
			    	 engine.update("COMMUNITY_STATUS", aIdNo, "SPP0101", conn);

		    	 }
		     }
		}catch(Exception e){
			// A failure here is rethrown, so the group save below does not run.
			logger.fatal("ERROR",e);
			throw new Exception(e.getLocalizedMessage());
		}



		logger.debug("@Override postTransaction() ");
		try{
			ArrayList<String> module = new ArrayList<String>();
			module.add("COMMUNITY_BOARD");
			CustomerLogic Logic = new CustomerLogic();
			this.hCustomer = Logic.createGroupModel(getResultForProcess(),this.userName,module);

			if(!Util.empty(this.hCustomer)){
				PCMSDaoFactory.getCustomerTypeGroupDAO().saveTableCUSTOMER_GROUP_TYPE(this.hCustomer,module,conn);
			}

		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new Exception(e.getLocalizedMessage());
		}

	}


	/**
	 * Looks up the module session and then returns the inherited load-update result unchanged.
	 */
	public HashMap modifyLoadUpdateResult(){
		logger.debug("##################### modifyLoadUpdateResult #####################");

		ModuleSession moduleSession = EAFSessionManager.getModule("MD20131725997", request);

		return getLoadUpdateResult();
	}

}
