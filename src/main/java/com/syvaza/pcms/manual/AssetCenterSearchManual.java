/*
 * Builds and runs the list query for a popup search. It takes the main-module SQL for the entity
 * named in the session attribute entityIDForList, appends an extra WHERE condition left in the
 * session by an earlier step, and loads the matching rows through EAFManualUtil. Any exception is
 * printed and the empty map is returned.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.dao.UtilDAO;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetCenterSearchManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public HashMap getSearchResult() {
		
		UtilDAO dao;
		EntityFormHandler entityFormHandler;
		
		HashMap hResult= new HashMap();
		String condition = "";
		String sql1 ="";
		String entityID = "";

		condition = (String)request.getSession().getAttribute("SEARCH_ADDITIONAL");
		// The condition is read and removed before the query runs, so it applies to one search
		// only, even if the query later fails.
		request.getSession().removeAttribute("SEARCH_ADDITIONAL");
			
		try {
			dao = PCMSDaoFactory.getUtilDAO();
			entityID = (String)request.getSession().getAttribute("entityIDForList");
			entityFormHandler = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");

			// The main module's form is set up on the request before the popup data is loaded.
			EAFManualUtil.getModuleForm(request, entityFormHandler.getMainModuleID());
			
			sql1 = dao.getSQLMainModule(entityID);
			
			if(!Util.empty(condition)){
				// The condition is appended as given after a WHERE keyword, which assumes the
				// main-module SQL has no WHERE clause of its own.
				sql1+=" where "+condition+" ";
			}
			
			hResult= EAFManualUtil.loadTableDataPopupList(request,sql1,1,20,null,null,null);
			
			logger.debug("noteowen condition >>>> "+condition);
			logger.debug("noteowen entityID >>>> "+entityID);
			logger.debug("noteowen sql1 >>>> "+sql1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hResult;
	}

	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return false;
	}

}
