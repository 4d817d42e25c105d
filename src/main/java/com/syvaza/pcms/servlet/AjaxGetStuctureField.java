/*
 * Returns the structure data the DAO gives for the complainID parameter. Only
 * MasterDAOAssetException is caught, and it yields an empty reply; other runtime exceptions reach
 * the caller. The function parameter is used only in logging, and the session user name is read
 * but not used.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetException;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetStuctureField implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxGetStuctureField.class);
	HttpServletRequest request;
	
	public String processManual() {
		String function = request.getParameter("function");
		logger.debug("function => "+function);
		String userName = (String) request.getSession().getAttribute("userName");
		String structAll = "";
		String complainID = request.getParameter("complainID");
		try {
			MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
	    	 structAll = dao.getStrucAll(complainID);
	    	 
		} catch (MasterDAOAssetException e) {
			logger.debug("Error => "+function);
		}
		logger.debug("structAll => "+structAll);
	
		return structAll;
	}
	
	
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}

}
