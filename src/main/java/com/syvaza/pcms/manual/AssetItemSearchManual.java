/*
 * Runs the main list search for the current entity and adds its own filter for ASSET_ITEM_NO. A
 * record matches when one of its asset items links to an asset whose ASSET_NO contains the given
 * text, ignoring case. The criterion is taken out of the form's search criteria while
 * EAFManualUtil.loadTableData runs, and it is put back afterwards.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.dao.UtilDAO;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetItemSearchManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public HashMap getSearchResult() {

		String entityID = (String) request.getSession().getAttribute("entityID");
		EntityFormHandler entityForm = (EntityFormHandler) request
											.getSession().getAttribute(
													entityID + "_session");
		// The form holding the search criteria is found through the entity's main module ID.
		MasterFormHandler form = (MasterFormHandler) request.getSession()
		.getAttribute(entityForm.getMainModuleID() + "_session");
		
		HashMap criteriaH = form.getHSearchCriteriaData();
		HashMap resultH = new HashMap();
		
		String itemNo = "";
		
		String sql = "";//set sql for process result
		try {
			UtilDAO dao = PCMSDaoFactory.getUtilDAO();			
			// If the base SQL cannot be loaded, the error is printed and sql stays empty, so the
			// search goes on with only the appended condition.
			sql = dao.getSQLMainModule(entityID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if(criteriaH.containsKey("ASSET_ITEM_NO" )&&criteriaH.get("ASSET_ITEM_NO")!=null&&!Util.empty((String)criteriaH.get("ASSET_ITEM_NO"))){
			
			itemNo = (String)criteriaH.get("ASSET_ITEM_NO");
			// Taken out before loading and restored below once loadTableData has run.
			criteriaH.remove("ASSET_ITEM_NO");

			// quotes doubled so the value stays inside the SQL string literal
			String escapedItemNo = itemNo.replace("'", "''");
			// The subquery ties asset_item rows to the outer ASSET row through ASSET_CODE and
			// checks the linked asset's ASSET_NO. It starts with AND, so the main-module SQL is
			// expected to end inside a WHERE clause. For input o'k, the literal becomes '%o''k%'.
			String condition = " AND exists ( select 1 from asset_item ai join asset ast on (ai.ASSET_ITEM_CODE = ast.ASSET_CODE and UPPER(ast.ASSET_NO) like UPPER('%"+escapedItemNo+"%') ) where ai.ASSET_CODE = ASSET.ASSET_CODE ) ";
			sql+= condition;
			
		}
		
		resultH = EAFManualUtil.loadTableData(request,sql,entityID);
		
		if(!Util.empty(itemNo)){
			// Put back only when it was taken out, leaving criteriaH as it was before the search.
			criteriaH.put("ASSET_ITEM_NO",itemNo);	
		}
	
		return resultH ;
	}

	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return false;
	}

}
