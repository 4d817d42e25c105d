/*
 * Looks up the structure code and name assigned to the session's logged-in user and returns them
 * as one comma-joined string to an Ajax caller. setRequest must be called before processManual.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetAssingRoleDataServlet implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxGetAssingRoleDataServlet.class);

	HttpServletRequest request;

	public String processManual() {

		
		// Stays empty if the lookup throws, so the caller gets "" and no error text.
		String result = "";
		String userName = (String) request.getSession().getAttribute("userName");

			 try {
			    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
			    	 HashMap<String,String> hData = new HashMap<String, String>();
			    	 
					      hData = dao.getStructureDataFieterByUSerLogin(userName);

					 // A map missing either key puts the text "null" in that slot, e.g.
					 // "S01,null".
					 result = hData.get("STRUCTURE_CODE")+","+hData.get("STRUCTURE_NAME");
					
			    } catch (Exception e) { 
			    	result = "";
			    	logger.error("",e); 
			    }
		
	
		
		return result;

	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
}
