/*
 * Process hook for saving an estimate request with the reserve item id kept in the session.
 * modifyResult copies the session's RESERVE_ITEM_ID into three places: the back-field map of the
 * last redirect on generalBackTabList_session, the ESTIMATE_REQUEST map in the module form's
 * store, and each ESTIMATE_REQUEST row in the result vector that has an ESTIMATE_REQ_ID. After the
 * save, doSuccess passes each such ESTIMATE_REQ_ID to BudgetService.updateEstimateBudget. Both
 * methods read the session through getRequest, so the helper must have its request before they
 * run.
 */
package com.syvaza.dol.callSubmit;

import com.syvaza.dol.service.BudgetService;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityRedirectM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CallEstimateBudgetService extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(CallEstimateBudgetService.class);
	
	
	public Vector modifyResult() {
		logger.debug("=========== modifyResult ==============");
		
		logger.debug("================== manual Modify ========================");
		String RESERVE_ITEM_ID ="";
		// This is null when the session holds no RESERVE_ITEM_ID, and the puts below then store
		// null.
		RESERVE_ITEM_ID = (String)this.getRequest().getSession().getAttribute("RESERVE_ITEM_ID");
		Vector generalBackTabList = new Vector();
		generalBackTabList =(Vector) this.getRequest().getSession().getAttribute("generalBackTabList_session");
		int generalRedirectSize = 0;
		EntityRedirectM entityRedirectM = new EntityRedirectM();
		// The last element of the back-tab list is taken. An empty list gives index -1 and get
		// throws, and a missing list attribute throws NullPointerException.
		generalRedirectSize = generalBackTabList.size() -1;
		entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalRedirectSize);
		HashMap hBackField = entityRedirectM.getBackFieldKey();
		hBackField.put("RESERVE_ITEM_ID",RESERVE_ITEM_ID);
		logger.debug("Dev getBackFieldKey -> "+entityRedirectM.getBackFieldKey());
		
		logger.debug("=============== step 1 ========================");
		//// Get data from session for process
		String entityID = (String) this.getRequest().getSession().getAttribute("entityID");
		String entitySession = entityID+"_session"; //ได้ entity name 
		EntityFormHandler entityForm = (EntityFormHandler)this.getRequest().getSession().getAttribute(entitySession); //get entity form
		
		String moduleId = (entityForm).getMainModuleID();
		logger.debug("[AllowTransactionManual - getSearchResult] Module ID = " +moduleId);
		
		String moduleSession = moduleId + "_session";
		MasterFormHandler form = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleSession); //get module Form
		HashMap hStore = form.getStoreHashMap(); //store hashmap ที่เก็บ entities 
		logger.debug("Before [AllowTransactionManual - getSearchResult] storeHashMap = " +hStore.toString());
		logger.debug("hStore "+hStore);
		HashMap ESTIMATE_REQUEST = (HashMap) hStore.get("ESTIMATE_REQUEST");
		// Only an ESTIMATE_REQUEST entry already in the store gets the id. None is created when it
		// is absent.
		if(ESTIMATE_REQUEST!=null){
			ESTIMATE_REQUEST.put("RESERVE_ITEM_ID", RESERVE_ITEM_ID);
		}
		form.setStoreHashMap(hStore);
		logger.debug("After [AllowTransactionManual - getSearchResult] storeHashMap = " +hStore.toString());
		
		// update RESERVE_ITEM_ID in the result vector
		logger.debug("=============== step 2 ========================");
		// Only ESTIMATE_REQUEST rows that already carry ESTIMATE_REQ_ID receive RESERVE_ITEM_ID.
		// Rows without an id are left as they are.
		Vector vResult = this.getResultForProcess();
		for(int a=0; a<vResult.size(); a++){
			HashMap objH = new HashMap();
			objH=(HashMap) vResult.get(a);
			logger.debug("Class objH ==> " + objH.getClass());
			Iterator iterator = objH.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
				HashMap hLv1 =(HashMap) mapEntry.getValue();
				if( hLv1.containsKey("ESTIMATE_REQUEST") ) { 
					HashMap hLv2=(HashMap) hLv1.get("ESTIMATE_REQUEST");
					if( hLv2.containsKey("ESTIMATE_REQ_ID") ) {
						hLv2.put("RESERVE_ITEM_ID", RESERVE_ITEM_ID);
						// The id is parsed only for logging, and a non-numeric id throws
						// NumberFormatException here, which aborts modifyResult.
						int ESTIMATE_REQ_ID = Integer.parseInt(hLv2.get("ESTIMATE_REQ_ID").toString());
						logger.debug("ESTIMATE_REQ_ID => "+ ESTIMATE_REQ_ID);
						// Logs null when the session held no RESERVE_ITEM_ID,
						// since the put stored null.
						logger.debug("RESERVE_ITEM_ID => "+ hLv2.get("RESERVE_ITEM_ID"));
					}
				}
			}
		}

		return vResult;
	}

	public boolean validateResult() {
		logger.debug("============ validateResult ==============");
		return true;
	}
	
	@Override
	public void doSuccess() {
		logger.debug("============ doSuccess ==============");
		
		String RESERVE_ITEM_ID ="";
		RESERVE_ITEM_ID = (String)this.getRequest().getSession().getAttribute("RESERVE_ITEM_ID");
		
		Vector vResult = this.getResultForProcess();
		// A row contributes only when its table map has ESTIMATE_REQUEST and that row has
		// ESTIMATE_REQ_ID. Every other row is passed over.
		for(int a=0; a<vResult.size(); a++){
			HashMap objH = new HashMap();
			objH=(HashMap) vResult.get(a);
			logger.debug("Class objH ==> " + objH.getClass());
			Iterator iterator = objH.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				logger.debug("The key is: " + mapEntry.getKey() + ",value is :"+ mapEntry.getValue());
				HashMap hLv1 =(HashMap) mapEntry.getValue();
				if( hLv1.containsKey("ESTIMATE_REQUEST") ) {
					HashMap hLv2=(HashMap) hLv1.get("ESTIMATE_REQUEST");
					if( hLv2.containsKey("ESTIMATE_REQ_ID") ) {
						int ESTIMATE_REQ_ID = Integer.parseInt(hLv2.get("ESTIMATE_REQ_ID").toString());
						logger.debug("ESTIMATE_REQ_ID => "+ ESTIMATE_REQ_ID);
						// Parsing and re-stringing normalises the id, so "0042" is sent as "42".
						String str_estReqId = new Integer(ESTIMATE_REQ_ID).toString();
						BudgetService objService = new BudgetService();
						logger.debug("str_estReqId  ==> " + str_estReqId);
						objService.updateEstimateBudget(str_estReqId);
					}
				}
			}
		}
	}

	
	
/**
 * Removes, from last to first, each entry whose INSERT map contains tableID. Unlike the
 * UPDATE-aware version in CallBorrowEstBudgetService, entries with only UPDATE are kept. A null
 * vector is returned as is.
 */
private Vector<HashMap> removeTABLE(String tableID, Vector<HashMap> vRESULT){
		
		if(vRESULT!=null){
			for(int i=vRESULT.size()-1;i>=0;i--){
				HashMap hStore= new HashMap();
				hStore=vRESULT.get(i);
				HashMap process = null;
				if(hStore.containsKey("INSERT")){
					process=(HashMap) hStore.get("INSERT");
				}
				if(process!=null){
					if(process.containsKey(tableID)){
						vRESULT.removeElementAt(i);
					}
				}
			}
			return vRESULT;
		}else{
			return vRESULT;
		}
	}
}
