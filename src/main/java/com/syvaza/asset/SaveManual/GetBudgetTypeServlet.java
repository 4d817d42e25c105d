/*
 * Loads the budget types for the YEAR request parameter through the asset DAO and stores them in
 * the session as BUDGET_TYPE_V. CheckBudgetTypeServlet reads that attribute for its duplicate
 * check.
 */
package com.syvaza.asset.SaveManual;

import com.syvaza.asset.master.dao.AssetDAOTime;
import com.syvaza.asset.master.dao.AssetDAOTimeFactory;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetBudgetTypeServlet implements ManualInterface {
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());
	public String processManual() {
		 String year = request.getParameter("YEAR");
		 
		 logger.debug("YEAR : "+year);

		 Vector vBudgetType = new Vector();
		 
		 AssetDAOTime daoAsset = AssetDAOTimeFactory.getMasterDAO();
		 
		 // If the DAO call throws, an empty vector is still stored, so a later check finds no
		 // match and returns "1".
		 try{
			vBudgetType = daoAsset.getBudgetType(year);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 request.getSession().setAttribute("BUDGET_TYPE_V", vBudgetType);
		 
		 logger.debug(request.getSession().getAttribute("BUDGET_TYPE_V"));
			
		return null;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
