/*
 * Generates a SERVICE_REQ_CODE for a newly inserted service request, and after a successful save
 * splits that request across assets and departments. doSuccess loads the saved request and
 * persists a new status for it. For each asset linked to that request it creates a new service
 * request and an asset mapping, plus one assignment per department row taken from the
 * DEPARTMENT_DATA session attribute. Every new assignment points back to the original request
 * through REF_SERVICE_REQ_ID.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.dao.DivisionAssignServiceDAO;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DivisionAssignManual extends ProcessHelper implements ProcessAction{

	static Logger logger = Logger.getLogger(DivisionAssignManual.class);
	private HashMap<String, HashMap<String, Vector<CustomerTypeGroupDataM>>> hCustomer=null;
	/**
	 * Set from the session in modifyResult. doSuccess declares a local userName that hides this
	 * field.
	 */
	private String userName = null;
	
	/**
	 * Only the first result entry is examined, and only in INSERT mode. UPDATE results come back
	 * unchanged, and a key-generation error is printed while the vector is still returned.
	 */
	public Vector modifyResult() {
		userName = (String)getRequest().getSession().getAttribute("userName");
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType ="";
		Vector resultVector = getResultForProcess();
		
		// This lies outside the try, so an empty result vector throws here.
		h1 = (HashMap)resultVector.get(0);
		logger.debug("h1:"+h1);
		if(h1!=null){
			try {
				if(h1.containsKey("INSERT")){
					h2 = (HashMap) h1.get("INSERT");
					actionType = "INSERT";
					logger.debug("Mode>>>>>>>>>"+actionType);
					logger.debug("h2:"+h2);
					h3 = (HashMap) h2.get("SERVICE_REQUEST");
					KeyPattern keyPatt = new KeyPattern();
					String key = keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
					h3.put("SERVICE_REQ_CODE", key);
				}
		    } catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		logger.debug("resultVector"+resultVector);
		return resultVector;
	}
		
	public boolean validateResult() {
		return true;
	}

		
	/**
	 * Fixed status codes and the ASSIGN_FROM value are written as they stand. Any failure inside
	 * the try is rethrown as a RuntimeException.
	 */
	public void doSuccess() {
		logger.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<IN PROCESS divisionAssignManual>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType ="";
		
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";
		int service_req_id = 0;
		new ObjectDAO();
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		KeyDAO keyDAO = PCMSDaoFactory.getKeyDAO();
		Vector resultVector = getResultForProcess();
		h1 = (HashMap)resultVector.get(0);
		// This is only a starting value. It is replaced below by the record's ORGANIZE_ID, and
		// empty text there gives 0.
		int organize_id = (Integer)request.getSession().getAttribute("ORGANIZE_ID") ;
		Vector departmentVec = (Vector) request.getSession().getAttribute("DEPARTMENT_DATA");
		// The department list is removed before any insert, so it is used up even when processing
		// fails.
		request.getSession().removeAttribute("DEPARTMENT_DATA");
		logger.debug("organize_id:"+organize_id+":departVec:"+departmentVec);
		if(h1!=null){
    		try {
    			if(h1.containsKey("INSERT")){	
    				h2 = (HashMap) h1.get("INSERT");
    				actionType = "INSERT";
    			}else if(h1.containsKey("UPDATE")){
				    h2 = (HashMap) h1.get("UPDATE");
				    actionType = "UPDATE";
	    		}
    			logger.debug("Mode>>>>>>>>>"+actionType);
    			logger.debug("h2:"+h2);
    			h3 = (HashMap) h2.get("SERVICE_REQUEST");
				service_req_id = Integer.parseInt((String)h3.get("SERVICE_REQ_ID"));
				if("".equals((String)h3.get("ORGANIZE_ID"))){
					organize_id = 0;
				}else{
					organize_id = Integer.parseInt((String)h3.get("ORGANIZE_ID"));
				}
				//retrieve data by service request
	    		Vector serReqVec = divisionDAO.selectServiceRequest(String.valueOf(service_req_id), organize_id);
	    		ServiceRequestM svrM = new ServiceRequestM();
	    		// This assumes the lookup returns at least one row. An empty result throws, and
	    		// the exception reaches the caller.
	    		svrM = (ServiceRequestM)serReqVec.get(0);
	    		Vector assetVec = divisionDAO.selectAssetFromServiceRequest(svrM.getService_req_id(), svrM.getOrganize_id());
	    		// The original id is kept here because svrM is reused and its id is overwritten
	    		// for each asset.
	    		int svrRefId = svrM.getService_req_id();
	    		svrM.setStatus("TSS1415");//change status service request
	    		// The original request's status is persisted before any new request is created.
	    		divisionDAO.updateStatusServiceRequest(svrM.getService_req_id(), svrM.getOrganize_id(), svrM.getStatus());
	    		//one new service request per asset, each assigned to every selected department
	    		for(int x=0; x<assetVec.size();x++){
    	    		// The same svrM object is reinserted with a fresh id, code and status each
    	    		// time. For example, 3 assets and 2 departments give 3 requests, 3 mappings
    	    		// and 6 assignments.
    	    		int genSvqId = Integer.parseInt(keyDAO.getKeySequence("SERVICE_REQ_ID_SEQ"));
    	    		svrM.setStatus("TSS1402");
    	    		svrM.setService_req_id(genSvqId);
    	    		KeyPattern keyPatt = new KeyPattern();
    	    		String key = keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
    	    		svrM.setService_req_code(key);
    	    		
    	    		divisionDAO.insertServiceRequestForDepartment(svrM);// create new service request for department
    	    		//insert relate data to asset mapping
    	    		HashMap dataH = new HashMap();
    	    		dataH.put("ASSET_CODE", assetVec.get(x));
    	    		dataH.put("SERVICE_REQ_ID", genSvqId);
    	    		dataH.put("ORGANIZE_ID", svrM.getOrganize_id());
    	    		dataH.put("CREATE_BY", request.getRemoteUser());
    	    		dataH.put("UPDATE_BY", request.getRemoteUser());
    	    		
    	    		logger.debug("assetMapping:"+dataH);
    	    		divisionDAO.insertMappingAssetCode(dataH);
    	    		for(int d=0; d<departmentVec.size();d++){
	    	    		//set department data to assignment
	    	    		HashMap tempH = (HashMap) departmentVec.get(d);
	    	    		HashMap dataDeH = new HashMap();
	    	    		// Each department row gets its own SERVICE_ASSIGN_ID from the sequence,
	    	    		// and ASSIGN_SEQ is taken from REMIND_NO.
	    	    		int genSvAssignId = Integer.parseInt(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
	    	    		dataDeH.put("SERVICE_ASSIGN_ID", genSvAssignId);
	    	    		dataDeH.put("SERVICE_REQ_ID", genSvqId);
	    	    		dataDeH.put("REF_SERVICE_REQ_ID", svrRefId);
	    	    		dataDeH.put("URGENCY_TYPE", tempH.get("URGENCY_TYPE"));
	    	    		dataDeH.put("ASSIGN_SEQ", tempH.get("REMIND_NO"));
	    	    		dataDeH.put("ASSIGN_FROM", "C066");
		    	    	dataDeH.put("ASSIGN_ROLE", tempH.get("STRUCTURE_CODE"));
			    		dataDeH.put("START_DATE", tempH.get("START_DATE"));
			    		dataDeH.put("FINISH_DATE", tempH.get("FINISH_DATE"));
			    		dataDeH.put("REMARK", tempH.get("REMARK"));
			    		dataDeH.put("CREATE_BY", request.getRemoteUser());
			    		dataDeH.put("UPDATE_BY", request.getRemoteUser());
			    		dataDeH.put("ORGANIZE_ID", svrM.getOrganize_id());
			    		dataDeH.put("STATUS", "TSS1402");
			    		logger.debug("dataDeH:"+dataDeH);
	    	    		divisionDAO.insertServiceAssignment(dataDeH);
    	    		}
	    		}
	    		// Errors are printed and rethrown to the caller; each call commits on its own, so
	    		// rows already inserted remain.
	    		return;
    		} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}
}
