/*
 * Builds a filtered search for the current module. It reads the SYSTEM_ID and ROLE_ID request
 * parameters, turns each non-empty one into an equality test, appends the tests to the module's
 * work-queue SQL, and loads the rows through EAFManualUtil.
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

public class User extends ProcessHelper implements ProcessAction{
	Logger logger = Logger.getLogger(this.getClass());

	public Vector modifyResult(){
		return null;
	}

	public boolean validateResult(){
		return true;
	}
	
	@Override
	public HashMap getSearchResult() {
		logger.debug(" -- START .....getSearchResult..... ");
		String systemID = request.getParameter("SYSTEM_ID");
		String roleID = request.getParameter("ROLE_ID");
		logger.debug("--systemID " + systemID);
		logger.debug("--roleID " + roleID);
		
		// ------- get SQL -------------
		EntityFormHandler entityFormHandler = EAFManualUtil.getEntityForm(request);
		String moduleID = entityFormHandler.getMainModuleID();
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
		// The base query comes from the main module's configuration, so it must expose the OBJECT
		// and OBJECT_ROLE_ACCESS names that the filters use.
		String sqlWorkQueue = masterFormHandler.getModuleM().getSqlWorkQueue();
		logger.debug(" - sqlWorkQueue = " + sqlWorkQueue);
		String mainSQL = sqlWorkQueue;
		String condition = "";
		String orderBySQL = "";
		
		if(systemID != null && !"".equals(systemID)){
			// Single quotes are doubled so the value stays inside the SQL literal; for example,
			// a'b becomes 'a''b'.
			condition = " OBJECT.SYSTEM_ID = '" + systemID.replace("'", "''") + "' ";
		}
		if(roleID != null && !"".equals(roleID)){
			// The AND joiner is added only when SYSTEM_ID already produced a test, so with only
			// ROLE_ID the condition starts with the role test.
			condition += ("".equals(condition) ? "" : " AND ") + " OBJECT_ROLE_ACCESS.ROLE_ID = '" + roleID.replace("'", "''") + "' ";
		}
		
		String preparedSQL = mainSQL;
		if(!"".equalsIgnoreCase(condition)){
			// Any WHERE anywhere in the base SQL, in any letter case, makes the filter join with
			// AND; otherwise a new WHERE clause is started.
			if(preparedSQL.toUpperCase().indexOf("WHERE") != -1){
				preparedSQL = preparedSQL + " AND " + condition;
			}else{
				preparedSQL = preparedSQL + " WHERE " + condition;
			}
		}
		
		preparedSQL = preparedSQL + orderBySQL;
		logger.debug(" - [ManualCashOnHandSearch:getSearchResult] - preparedSQL = " + preparedSQL);

		HashMap resultHM = EAFManualUtil.loadTableData(request, preparedSQL);

		logger.debug(" - [ManualCashOnHandSearch:getSearchResult] - resultHM = " + resultHM);
		
		return resultHM;
	}
}
