/*
 * Collects asset codes and their asset numbers from a module's pending store actions and saves
 * them in the session. doAction clears ASSET_USE and walks the store action list of the form under
 * moduleId + "_session". For each entry whose INSERT or UPDATE map holds the requested table with
 * a non-empty ASSET_CODE, it looks up the asset number through MasterDAOAsset. Each pair with a
 * number is joined as "code,no" and the pairs are separated by "|", for example "A1,100|A2,200".
 * The string is put in a map under sessionName, and that map is stored under the same session
 * attribute name. processManual returns null.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetException;
import com.syvaza.pcms.asset.dao.MasterDAOAssetImpl;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FindDocumentAssetServlet implements ManualInterface {
	
	Logger logger = Logger.getLogger( this.getClass() );
	HttpServletRequest request;
	
	@Override
	public String processManual(){
		return doAction();
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

	private String doAction() {
		
		logger.debug("********************* FindDocumentAssetServlet *******************");
		
		String moduleId = request.getParameter("moduleId");
		String table = request.getParameter("table");
		String sessionName = request.getParameter("sessionName");
		
		String assetChoose = "";
		
		HashMap assetHash = new HashMap();
		
		MasterDAOAsset assetDAO = new MasterDAOAssetImpl();

    // ASSET_USE is cleared on every call, before any lookup.
    request.getSession().removeAttribute("ASSET_USE");
		
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute(moduleId+"_session");
		
		Vector vStore = moduleForm.getStoreActionList();
		
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		
		for(int i = 0; i < vStore.size(); i++){
			
			h1 = (HashMap)vStore.get(i);
			
			if(h1 != null){
				logger.debug("hStore "+h1);
				
				if(h1.containsKey("INSERT")){
					h2 = (HashMap)h1.get("INSERT");
				}else if(h1.containsKey("UPDATE")){
					h2 = (HashMap)h1.get("UPDATE");
				}
				
				if(h2 != null){
					if(h2.containsKey(table)){
						h3 = (HashMap)h2.get(table);

						if(h3.get("ASSET_CODE") != null && !Util.empty((String)h3.get("ASSET_CODE"))){
							String assetCode = (String)h3.get("ASSET_CODE");
							String assetNo = "";
						
							// A failed lookup is printed and leaves assetNo empty, so that asset
							// is left out of the result.
							try {
								assetNo = assetDAO.getAssetNo(assetCode);
							} catch (MasterDAOAssetException e) {
								e.printStackTrace();
							}
							
							if(!Util.empty(assetNo)){
								
								if(Util.empty(assetChoose)){
									assetChoose = assetCode+","+assetNo;
								}else{
									assetChoose = assetChoose+"|"+assetCode+","+assetNo;
								}
							}
						}
					}
				}
			}
		}
		
		logger.debug("jdoe assetChoose >>>>> "+assetChoose);
		// When no pair was collected, the session attribute named sessionName is not written, so
		// any earlier value there stays.
		if(!Util.empty(assetChoose)){
			
			assetHash.put(sessionName, assetChoose);
			request.getSession().setAttribute(sessionName, assetHash);
		}
		
		return null;
	}
}
