/*
 * Returns a hidden select named ASSIGN_ROLE with one option. The option's value and label come
 * from the STRUCTURE_CODE and STRUCTURE_NAME entries of a map. setRequest must be called before
 * processManual.
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetAssingRoleDataServlet implements ManualInterface{
	private static Logger logger = Logger.getLogger(AjaxGetAssingRoleDataServlet.class);
	HttpServletRequest request;
	public String processManual() {
		String result = "";
		// The session read happens outside the try, so a request that was never set throws rather
		// than returning an empty string.
		String userName = (String) request.getSession().getAttribute("userName"); 
		try {
			MasterDAOAssetFactory.getMasterDAO();
			
			HashMap hData = new HashMap() ;
			
				result = "<select class='listboxtype' style='display: none;' name='ASSIGN_ROLE'>"
						+ "<option value='"+hData.get("STRUCTURE_CODE")+"'>"+hData.get("STRUCTURE_NAME")+"</option>"
						+"</select>" ;
			
		} catch (Exception e) {
			logger.error("",e);
		}
		return result;
		
	}

	public void setRequest(HttpServletRequest arg0) {
		request = arg0;	
	}


}
