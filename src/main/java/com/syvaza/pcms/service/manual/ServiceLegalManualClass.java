/*
 * Adds custom search and insert behaviour for a form-driven module, reading the module's form
 * state from the HTTP session. A search builds a WHERE clause from three status filters, appends
 * it to the module's work-queue SQL, loads the rows, and then restores the filters. An insert
 * stamps a generated id, the current date, fixed type and status codes, and the logged-in user
 * into the module's data map.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.dao.ServiceUtilDAO;
import com.syvaza.pcms.service.dao.ServiceUtilDAOImpl;
import com.syvaza.util.EAFManual;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceLegalManualClass extends  ProcessHelper implements ProcessAction{

	private static final transient Logger logger = Logger.getLogger(ServiceLegalManualClass.class);
	
	
	public Vector modifyResult() {
		Vector vResultProcess = getResultForProcess();
		
		logger.debug("Result: "+vResultProcess);
		return vResultProcess;
	}
	
	public boolean validateResult() {
		return true;
	}

	public HashMap getSearchResult() {
		// The session key is the same module id that modifyInsert uses.
		MasterFormHandler searchForm=(MasterFormHandler)request.getSession().getAttribute("MD1131839700_session");
		
		String sqlCommand = searchForm.getModuleM().getSqlWorkQueue();
		
		Vector vModuleFields = searchForm.getVMasterModelMs();
		HashMap storeHashMap = searchForm.getStoreHashMap();
		
		HashMap tableSearch = (HashMap)storeHashMap.get("SERVICE_REQUEST");
		
		// The filters are taken out so they are absent from the search map while loadTableData
		// runs.
		Object objSA = tableSearch.remove("SERVICE_ASSIGNMENT_STATUS_DLB");
		Object objAF = tableSearch.remove("APPLICATION_FORM_STATUS_DLB");
		Object objAT = tableSearch.remove("ASSET_STATUS_DLB");
		StringBuilder sCond = new StringBuilder();
		//Gen Condition sql
		if(!isOnlyGUI(vModuleFields, "SERVICE_ASSIGNMENT_STATUS_DLB")){
			if(objSA!=null&&objSA.toString().length()>0){
				if(sCond.length()>0){
					sCond.append(" AND ");
				}else{
					sCond.append(" WHERE ");
				}
				sCond.append(" SERVICE_ASSIGNMENT.STATUS='"+String.valueOf(objSA).replace("'", "''")+"'");
			}
		}
		if(!isOnlyGUI(vModuleFields, "APPLICATION_FORM_STATUS_DLB")){
			if(objAF!=null&&objAF.toString().length()>0){
				if(sCond.length()>0){
					sCond.append(" AND ");
				}else{
					sCond.append(" WHERE ");
				}
				sCond.append(" APPLICATION_FORM.STATUS='"+String.valueOf(objAF).replace("'", "''")+"'");
			}
		}
		if(!isOnlyGUI(vModuleFields, "ASSET_STATUS_DLB")){
			if(objAT!=null&&objAT.toString().length()>0){
				if(sCond.length()>0){
					sCond.append(" AND ");
				}else{
					sCond.append(" WHERE ");
				}
				sCond.append(" ASSET.STATUS='"+String.valueOf(objAT).replace("'", "''")+"'");
			}
		}
		
		// The conditions go straight onto the end of the stored SQL, so that SQL must accept a
		// trailing WHERE clause.
		HashMap hResults = EAFManualUtil.loadTableData(request, sqlCommand+sCond);
		
		// The filters are put back even when null, so keys that were missing come back mapped to
		// null.
		tableSearch.put("SERVICE_ASSIGNMENT_STATUS_DLB",objSA);
		tableSearch.put("APPLICATION_FORM_STATUS_DLB",objAF);
		tableSearch.put("ASSET_STATUS_DLB",objAT);
		
		
			return hResults;
	}
	/**
	 * The first field whose id matches decides the result. An unknown id gives false, so that
	 * filter still applies.
	 */
	private boolean isOnlyGUI(Vector<ModuleFieldM> vModuleM, String fieldId) {
		for(ModuleFieldM mField : vModuleM){
			if(mField.getFieldID().equals(fieldId)){
				return (mField.isOnlyGUIFlag());
			}
		}
		return false;
	}
	
	public HashMap modifyLoadUpdateResult() {
		return super.modifyLoadUpdateResult();
	}

	public void modifyInsert() {
		super.modifyInsert();
		ServiceUtilDAO dao = new ServiceUtilDAOImpl();
		
		//Set SERVICE_REQ_ID
		String servReqSeqId = "";
		String loginUser = (String) request.getSession().getAttribute("userName");
		try {
			servReqSeqId = dao.generateIdSeq("SERVICE_REQ_ID", "MD1131839700");
		} catch (Exception e) {
			// A failed generation is only printed, and the insert goes on with the id left unset.
			e.printStackTrace();
		}
		
		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD1131839700", request);
		// The same generated value fills both the id and the code.
		mDataMap.put("SERVICE_REQ_ID", servReqSeqId);
		mDataMap.put("SERVICE_REQ_CODE", servReqSeqId);
		mDataMap.put("REQUEST_DATE", new Date(new java.util.Date().getTime()));
		mDataMap.put("REQUEST_TYPE", "SEM0902");
		mDataMap.put("STATUS", "TSS0102");
		mDataMap.put("OWNER_BY", loginUser);
	}
	
	
}
