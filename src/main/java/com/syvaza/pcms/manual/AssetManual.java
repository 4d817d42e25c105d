/*
 * Adds asset-specific steps to a generic form-processing flow. modifyLoadUpdateResult totals the
 * ASSET_PRICE rows into the session. modifyResult caches the session user name in a field that
 * postTransaction later passes to CustomerLogic, so postTransaction gets a null user if
 * modifyResult has not run first. postTransaction builds customer group records for the occupant
 * and inhabitant modules and saves them on the caller's connection. doSuccess reads the asset from
 * the first result row and sends a workflow and status update.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.logic.CustomerLogic;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetManual extends ProcessHelper implements ProcessAction{

	static Logger logger = Logger.getLogger(AssetManual.class);
	/**
	 * Grouped customer model built in postTransaction; it is replaced on each call and saved only
	 * when non-empty.
	 */
	private HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> hCustomer=null;
	private String userName=null;
	/**
	 * Adds every non-empty TOTAL_PRICE across the ASSET_PRICE rows, then delegates to the
	 * inherited result. For example, "100.5" and "20" give 120.5, which is stored as "120.5"; with
	 * no rows "0.0" is stored. A non-numeric price throws NumberFormatException from parseDouble.
	 */
	public HashMap modifyLoadUpdateResult(){
		Vector resultVec = EAFManual.getTableModuleMany(this.request
				, "MD113117841", "ASSET_PRICE");
		double result = 0;
		if(!Util.empty(resultVec)){
			for(int j=0;j<resultVec.size();j++){
				HashMap table  = (HashMap) resultVec.get(j);
				logger.debug("devone table hashmap >>>> "+table);
				if(table.get("TOTAL_PRICE")!=null&&!Util.empty((String)table.get("TOTAL_PRICE"))){
					String totalPrice = (String) table.get("TOTAL_PRICE");
					result += Double.parseDouble(totalPrice);

				}

			}
		}
		HashMap sum = new HashMap();
		logger.debug("devone result >>>> "+result);
		sum.put("CUSTOM_SESSION",String.valueOf(result));
		// Each call replaces the session map, which holds only the CUSTOM_SESSION total.
		request.getSession().setAttribute("CUSTOM_SESSION", sum);
		return super.modifyLoadUpdateResult();
	}

	@Override
	public Vector modifyResult() {
		this.userName = (String) getRequest().getSession().getAttribute("userName");
		return getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		return true;
	}

	/**
	 * Logs any failure at fatal level, then rethrows a new Exception that carries only the
	 * localized message, so the caller still sees the save fail.
	 */
	public void postTransaction(Connection conn)throws Exception{
		logger.debug("@Override postTransaction() ");
		try{
			ArrayList<String> module = new ArrayList<String>();
			module.add("ASSET_OCCUPANT");
			module.add("ASSET_INHABITANT");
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
	 * Only the first result row is read, and INSERT wins if both keys are present. The chosen
	 * entry must hold an ASSET map, otherwise the lookups below throw NullPointerException.
	 */
	public void doSuccess(){
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";

	    Vector resultVector = getResultForProcess();

	    h1 = (HashMap)resultVector.get(0);
	    if(h1!=null && (h1.containsKey("INSERT") || h1.containsKey("UPDATE"))){

	    	if(h1.containsKey("INSERT")){
	    		h2 = (HashMap)h1.get("INSERT");
	    		actionType = "INSERT";
	    	}else if(h1.containsKey("UPDATE")){
	    		h2 = (HashMap)h1.get("UPDATE");
	    		actionType = "UPDATE";
	    	}

	    	h3 = (HashMap)h2.get("ASSET");
	    	aIdNo[0] = (String)h3.get("ASSET_CODE");
	    	orgId = (String)h3.get("ORGANIZE_ID");
	    	userName = (String)h3.get("UPDATE_BY");

	    	UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();

	    	HashMap<String,Object> OBJ = (HashMap)this.request.getSession().getAttribute("ACTION_DETAIL");

	    	// ACTION_DETAIL may already have been set by an earlier step. Defaults are filled only
	    	// when it has no ACTION, but UNIQUE, ORGID and ACTION_TYPE are always overwritten.
	    	if(OBJ==null){
	    		OBJ= new HashMap<String,Object>();
	    	}
	    	if(OBJ.get("ACTION")==null){
	    		OBJ.put("ACTION","ASSET_SAVE");
	    		OBJ.put("COMMENT","");
	    		OBJ.put("USERNAME",userName);
	    	}

	    	OBJ.put("UNIQUE",aIdNo);
	    	OBJ.put("ORGID",orgId);
	    	OBJ.put("ACTION_TYPE",actionType);

	    	// Update failures are only printed, so doSuccess still reaches the removal below.
	    	try{
	    		upWFStatus.update(OBJ);

	    	}catch (Exception e) {
	    		e.printStackTrace();

			}
	    	// Clears the detail so the next save does not reuse this action.
	    	this.request.getSession().removeAttribute("ACTION_DETAIL");
	    }
	}
}
