/*
 * Hooks for saving a project. modifyResult walks every result entry and fills in values for INSERT
 * entries: a PROJECT_CODE from PROJECT_CODE_SEQ, a SERVICE_REQ_CODE from SERVICE_REQ_CODE_SEQ for
 * PROJECT_ASSIGNMENT, and an update user and date for PROJECT_ASSET. It also stores the session
 * user in a field. postTransaction works on the caller's connection: for an inserted project it
 * sets status SPP0101, then builds and saves customer type groups for PROJECT_BOARD and
 * PROJECT_CONFEDERATE. The user name it passes on comes from the earlier modifyResult call on this
 * instance.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.logic.CustomerLogic;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ProjectManual extends ProcessHelper implements ProcessAction {
	static Logger logger = Logger.getLogger(ProjectManual.class);
	/**
	 * Filled in postTransaction from CustomerLogic.createGroupModel and then handed to the DAO
	 * save.
	 */
	private HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> hCustomer = null;
	/**
	 * Set in modifyResult and read in postTransaction, so it stays null if modifyResult has not
	 * run.
	 */
	private String userName = null;
    public Vector modifyResult() {
    	userName = (String)getRequest().getSession().getAttribute("userName");
    	HashMap h1 = null;
    	HashMap h2 = null;
    	HashMap h3 = null;
    	String actionType = "";
		String aIdNo = "";
		KeyPattern key = new KeyPattern();
		Vector resultVector = getResultForProcess();
	     try{
	    	 for(int i=0;i<resultVector.size();i++){
					 h1 = (HashMap)resultVector.get(i);
					 if(h1!=null){
						 if(h1.containsKey("INSERT")){
							 h2 = (HashMap)h1.get("INSERT");
							 actionType = "INSERT";
						 }else if(h1.containsKey("UPDATE")){
							 h2 = (HashMap)h1.get("UPDATE");
							 actionType = "UPDATE";
						 }
						 // actionType and h2 are not reset for each entry, so an entry with
						 // neither key carries over the previous entry's mode and map.
						 if(actionType.equalsIgnoreCase("INSERT")){
							 logger.debug("KKKJI>>>>>INSERT");
							 if(h2.get("PROJECT")!= null){
								 logger.debug("PROJECT");
								 h3 = (HashMap)h2.get("PROJECT");
								 // The code is drawn by sequence name and overwrites any
								 // PROJECT_CODE that was submitted.
								 String SEQ = key.getKeyId("PROJECT_CODE_SEQ");
								    logger.debug("PROJECT_CODE===="+SEQ);
								    h3.put("PROJECT_CODE", SEQ);
							 }
							//Insert ASSET
							 if(h2.get("PROJECT_ASSET")!= null){
								 logger.debug("PROJECT_ASSET");
								 h3 = (HashMap)h2.get("PROJECT_ASSET");
								 h3.put("UPDATE_BY", userName);
								 // The current time is stored as a java.sql.Date.
								 h3.put("UPDATE_DATE", new Date(System.currentTimeMillis()));
							 }
							if(h2.get("PROJECT_ASSIGNMENT")!= null){
								logger.debug("PROJECT_ASSIGNMENT");
								h3 =(HashMap)h2.get("PROJECT_ASSIGNMENT");
								String SEQ = key.getKeyId("SERVICE_REQ_CODE_SEQ");
							logger.debug("SERV_REQ_NO_SEQ===="+SEQ);
							h3.put("SERVICE_REQ_CODE", SEQ);
							
						}
						 }
					 }
				 }
	     }catch(Exception e){
	    	 logger.fatal("ERROR",e);
	    	 // The failure is wrapped unchecked because modifyResult declares no checked
	    	 // exceptions.
	    	 throw new RuntimeException(e.getLocalizedMessage(), e);
	     }
		logger.debug("=======getResultForProcess()====="+resultVector);
		return resultVector;
	}

	public boolean validateResult() {
		return true;
	}
	public void postTransaction(Connection conn) throws Exception {
		HashMap h1 = null;
    	HashMap h2 = null;
    	HashMap h3 = null;
    	String actionType = "";
		String aIdNo = "";
		try{

			Vector resultVector = getResultForProcess();
	     	// Only the first entry is examined. A missing PROJECT map there causes a
	     	// NullPointerException, which is rethrown as Exception.
	     	h1 = (HashMap)resultVector.get(0);
	     	if(h1!=null){
				 if(h1.containsKey("INSERT")){
					 h2 = (HashMap)h1.get("INSERT");
					 actionType = "INSERT";
				 }else if(h1.containsKey("UPDATE")){
					 h2 = (HashMap)h1.get("UPDATE");
					 actionType = "UPDATE";
				 }
				 if(actionType.equalsIgnoreCase("INSERT")){
					 logger.debug("BEERVERON>>>>>INSERT");
					 h3 = (HashMap)h2.get("PROJECT");
					 aIdNo = (String)h3.get("PROJECT_ID");
					 EngineSave engine = new EngineSave();
					 // The status update uses the caller's connection, so it is part of the same
					 // transaction.
					 engine.update("PROJECT_STATUS", aIdNo, "SPP0101", conn);
				 }
	     	}
		}catch(Exception e){
	    	 logger.fatal("ERROR",e);
	    	 throw new Exception(e.getLocalizedMessage());
		}
		logger.debug("@Override postTransaction() ");
		try{
		    	ArrayList<String> module = new ArrayList<String>();
		    	module.add("PROJECT_BOARD");
		    	module.add("PROJECT_CONFEDERATE");
		    	CustomerLogic Logic = new CustomerLogic();
		    	// The module list names the result tables that the customer groups are built from.
		    	hCustomer = Logic.createGroupModel(getResultForProcess(), userName, module);
		    	// The save is skipped when no group model was built.
		    	if(!Util.empty(hCustomer))
		    	PCMSDaoFactory.getCustomerTypeGroupDAO().saveTableCUSTOMER_GROUP_TYPE(hCustomer, module,conn);
		    }catch(Exception e){
		    	logger.fatal("ERROR",e);
		    	throw new Exception(e.getLocalizedMessage());
		    }
		
	}
    
    public HashMap modifyLoadUpdateResult() {
    	logger.debug("######### modifyLoadUpdateResult #############");
		return super.modifyLoadUpdateResult();
	}
    @Override
    public void modifyInsert() {
    	logger.debug("######### modifyInsert #############");
		// The form is fetched under a fixed module id only so its models can be logged before the
		// default insert handling runs.
		MasterFormHandler masterForm =  EAFManualUtil.getModuleForm(request, "MD113152839");
		logger.debug("## VMasterModelMs "+masterForm.getVMasterModelMs());
		logger.debug("## getMasterModelHashMap "+masterForm.getMasterModelHashMap());
		super.modifyInsert();
	}

}
