/*
 * Serves a search that loads rows from the main module's work-queue SQL, optionally narrowed to
 * one SYSTEM_ID taken from the request. getSearchResult looks up the entity form's main module,
 * takes that module's work-queue query, appends the condition, and returns what
 * EAFManualUtil.loadTableData yields for it. modifyResult returns null and validateResult always
 * returns true.
 */
package com.veldenia.ERP;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class OfficerAccess extends ProcessHelper implements ProcessAction {

	Logger logger = Logger.getLogger(getClass());
	
	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return true;
	}

	@Override
	public HashMap getSearchResult() {
		logger.debug(" -- START .....getSearchResult..... ");
		String systemID = request.getParameter("SYSTEM_ID");
		logger.debug("--systemID "+systemID);
		
		EntityFormHandler entityFormHandler = EAFManualUtil.getEntityForm(request);		
		String moduleID = entityFormHandler.getMainModuleID();
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		
		logger.debug(" - sqlWorkQueue = "+sqlWorkQueue);
		String mainSQL = sqlWorkQueue;
		String condition = "";
		String orderBySQL = "";
		
		// A missing or empty SYSTEM_ID adds no condition, so the whole work queue is loaded.
		if(!(systemID==null||"".equals(systemID))){
			// escape quotes so the request value stays inside the SQL literal
			condition = " OBJECT.SYSTEM_ID = '"+systemID.replace("'", "''")+"' ";
		}
		
		String preparedSQL = mainSQL;
		
		if(!"".equalsIgnoreCase(condition)){
			// The condition joins with AND if WHERE appears anywhere in the query text, ignoring
			// case; otherwise it starts a WHERE clause.
			if(preparedSQL.toUpperCase().indexOf("WHERE")!=-1){
				preparedSQL += " AND "+condition;
			}else{
				preparedSQL += " WHERE "+condition;
			}
		}
		preparedSQL += orderBySQL;
		
		logger.debug(" - [ManualCashOnHandSearch"+":getSearchResult] - preparedSQL = "+preparedSQL);
		HashMap resultHM = EAFManualUtil.loadTableData(request, preparedSQL);
		
		logger.debug(" - [ManualCashOnHandSearch"+":getSearchResult] - resultHM = "+resultHM);
		return resultHM;
	}

}
