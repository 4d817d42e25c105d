/*
 * Supplies search rows for the asset split screen. getSearchResult takes the module's main SQL for
 * the session entityID and narrows it to one SERVICE_REQ_ID when the session holds ID_FOR_SEARCH.
 * It then loads the rows through EAFManualUtil.loadTableData. modifyResult returns null and
 * validateResult returns false.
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

public class SeparateAssetSearchManual extends ProcessHelper implements ProcessAction{

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	public Vector modifyResult() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {
		return false;
	}

	@Override
	public HashMap getSearchResult() {
		HashMap hash = new HashMap();
		String entityId = (String) request.getSession().getAttribute("entityID");
		String id = (String)request.getSession().getAttribute("ID_FOR_SEARCH");
		// The id is removed right after it is read, so it filters one search only; later searches
		// run unfiltered.
		request.getSession().removeAttribute("ID_FOR_SEARCH");
		String sql = "";
		
		try {
			UtilDAO dao = PCMSDaoFactory.getUtilDAO();
			// If this lookup throws, sql stays empty and is still passed on below.
			sql = dao.getSQLMainModule(entityId);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// quotes are doubled so the id stays inside the SQL string literal
		if(!Util.empty(id))
			sql += " where SERVICE_REQ_ID = '"+id.replace("'", "''")+"' ";
		hash = EAFManualUtil.loadTableData(request, sql, entityId);
		
		return hash;
	}
	
}
