/*
 * Totals the government cost estimates of asset rows held in a module form's pending store list
 * and looks up approvers for that total. setRequest must run before processManual, which reads
 * moduleId, finds the form in the session under moduleId plus "_session", and walks the
 * SERVICE_MAPPING_ASSET map of each stored INSERT or UPDATE entry. Along the way it gathers the
 * chosen asset codes and numbers and leaves them in the session under ASSET_CHOOSE. It returns the
 * sum, followed by the approvers when there are any.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetException;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetSumBuildingPriceServlet implements ManualInterface{
	Logger logger = Logger.getLogger(getClass());
	HttpServletRequest request;
	
	public String processManual(){
		return doAction();
	}
	
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
	
	private String doAction(){
 
		logger.debug("********************* AssetSummaryBuildingServlet *******************");
		
		String moduleId	   = request.getParameter("moduleId");	
		
		double sum = 0;

		String result = "";
		String assetChoose = "";
		HashMap assetHash = new HashMap();
		
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession()
				.getAttribute(moduleId+"_session");
		
		Vector vStore = moduleForm.getStoreActionList();
		HashMap storeMap = null;
		HashMap actionMap = null;
		
		HashMap assetMap = null;
		for(int i=0;i<vStore.size();i++){
			storeMap= (HashMap) vStore.get(i);	
			if(storeMap != null){
				logger.debug("hStore "+ storeMap);
				
				if(storeMap.containsKey("INSERT")){
					// INSERT wins over UPDATE when a row holds both. A row holding neither is
					// skipped.
					actionMap = (HashMap) storeMap.get("INSERT");
				}else if(storeMap.containsKey("UPDATE")){
					actionMap = (HashMap) storeMap.get("UPDATE");
				}else{
					actionMap = null;
				}
				
				if((actionMap != null) && (actionMap.containsKey("SERVICE_MAPPING_ASSET"))){	
					assetMap = (HashMap) actionMap.get("SERVICE_MAPPING_ASSET");
					// A missing or blank estimate adds nothing, while a non-numeric one makes
					// parseDouble throw NumberFormatException out of the method.
					if(assetMap.get("GOVERNMENT_COST_ESTIMATE") != null && !Util.empty((String)assetMap.get("GOVERNMENT_COST_ESTIMATE"))){
						sum += Double.parseDouble((String)assetMap.get("GOVERNMENT_COST_ESTIMATE"));
					}
					
					// selected assets as "code,no" pairs separated by "|"
					if(assetMap.get("ASSET_CODE") != null && !Util.empty((String)assetMap.get("ASSET_CODE"))){
						if(Util.empty(assetChoose))
							assetChoose = (String)assetMap.get("ASSET_CODE") + "," + (String)assetMap.get("ASSET_NO");
						else
							assetChoose = assetChoose + "|" +(String)assetMap.get("ASSET_CODE") + "," + (String)assetMap.get("ASSET_NO");
					}
				}
			}
		}
		
		Vector approverVec = new Vector();
		String approver = "";
		
		MasterDAOAsset assetDAO = MasterDAOAssetFactory.getMasterDAO();
		
		// A zero total skips the approver lookup, so the result is just "0.0". A DAO failure is
		// only printed, which leaves approverVec empty.
		if(sum != 0){
			try {
				approverVec = assetDAO.getAssetApprover(sum,"R00001");
			} catch (MasterDAOAssetException e) {
				e.printStackTrace();
			}
			
			if(!Util.empty(approverVec)){
				for(int x = 0; x<approverVec.size();x++){
					String app= (String)approverVec.get(x);
					if(!Util.empty(app)){
						if(Util.empty(approver))
							approver = app;
						else
							approver = approver +"|"+app;
					}
				}
			}
		}
			// For example, estimates "1500" and "2500.5" give a sum of 4000.5, so the result is
			// "4000.5,A|B" with approvers A and B and "4000.5" with none.
			if(Util.empty(approver))
				result = String.valueOf(sum);
			else
				result = String.valueOf(sum) +","+approver;
			
		logger.debug("devtag assetChoose >>>>> "+assetChoose);
		
		logger.debug("devtag sum building >>>>> "+sum);
		logger.debug("devtag approver >>>>> "+approver);
		
		assetHash.put("ASSET_CHOOSE",assetChoose);
		// The session holds a map wrapping the pipe-joined string rather than the string itself,
		// and it is replaced on every call, even when the string is empty.
		request.getSession().setAttribute("ASSET_CHOOSE",assetHash);
		
		return result;
	}
}
