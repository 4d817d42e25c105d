/*
 * Builds and runs the list query for an asset register search. The session's entityIDForList picks
 * a base SQL statement from UtilDAO. An optional filter from SEARCH_ADDITIONAL is appended as a
 * where clause, and EAFManualUtil's result map is returned. modifyResult and validateResult always
 * return null and false.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.dao.UtilDAO;
import com.syvaza.util.Util;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RegisterAssetSearchManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	@Override
	public HashMap getSearchResult() {
		HashMap hash = new HashMap();
		String condition = (String)request.getSession().getAttribute("SEARCH_ADDITIONAL");
		String entityID  = (String)request.getSession().getAttribute("entityIDForList");
		// The filter is removed at once so it applies to this search only, while entityIDForList
		// stays for later searches.
		request.getSession().removeAttribute("SEARCH_ADDITIONAL");
		
		logger.debug("tracelog entityIDForList >>>> "+entityID);
		logger.debug("tracelog condition >>>> "+condition);
		
		String sql = "";
		try{
			UtilDAO dao = PCMSDaoFactory.getUtilDAO();
			sql = dao.getSQLMainModule(entityID);
			logger.debug("tracelog sql1 >>>> "+sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(!Util.empty(condition)) {
			sql = sql+" where "+condition+" ";			
		}
		
		hash = EAFManualUtil.loadTableDataPopupList(request,sql,1,20,null,null,null);
		return hash;
	}

	public Vector modifyResult() {

		return null;
	}

	public boolean validateResult() {
		
		return false;
	}

}
