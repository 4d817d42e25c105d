/*
 * Runs the reserve-budget search for a manual search screen, with filter values read from the HTTP
 * session. setRequest must run before getSearchResult, which reads the session from the stored
 * request. getSearchResult joins reserve budgets to their items, allocations, organization
 * structure and departments. It may add a RESERVE_TYPE filter, passes the SQL to
 * EAFManualUtil.loadTableData, then clears both session attributes it read. modifyResult returns
 * the inherited getResultForProcess, and validateResult accepts every result.
 */
package com.syvaza.dol.manualSearch;

import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManualSearchReservBudget extends ProcessHelper implements ProcessAction, ManualInterface{
	/**
	 * Holds the request given to setRequest; getSearchResult reads its session, so it must be set
	 * first.
	 */
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(ManualSearchReservBudget.class);
	
	public Vector modifyResult() {
		logger.debug("======== modifyResult() ==========");
		return getResultForProcess();
	}

	public boolean validateResult() {
		logger.debug("======== validateResult() ==========");
		
		// Always true, so no search result is rejected here.
		return true;
	}

	@Override
	public HashMap getSearchResult() {
		logger.debug("======== getSearchResult() ==========");
		HttpSession session = request.getSession();
		String menuName = (String) session.getAttribute("menuName");
		String RESERVE_TYPE = (String) session.getAttribute("RESERVE_TYPE");
		
		logger.debug("menuName ==> "+menuName); 
		logger.debug("Reserve type ==> "+ RESERVE_TYPE );
		
		EAFManualUtil manualUtil = new EAFManualUtil();
		//common query
		String sql = "";

		// The left join to items can give one row per reserve item, and DISTINCT drops only rows
		// that match in every selected column.
		sql += "SELECT DISTINCT RESERVE_BUDGET .*, ";
		sql += " DEPARTMENT.DEPARTMENT_ID, ";
		sql += " DEPARTMENT.DEPARTMENT_NAME, ";
		sql += " RESERVE_BUDGET_ITEM.REMAIN_RESERVE_AMOUNT, ";
		sql += " RESERVE_BUDGET_ITEM.ALLOCATE_BG_ID ";
		sql += " FROM ERP_ONEWEB.RESERVE_BUDGET ";
		sql += " LEFT JOIN ERP_ONEWEB.RESERVE_BUDGET_ITEM ON (RESERVE_BUDGET.RESERVE_BUDGET_ID = RESERVE_BUDGET_ITEM.RESERVE_BUDGET_ID) ";
		sql += " LEFT JOIN ERP_ONEWEB.ALLOCATE_BUDGET ON (RESERVE_BUDGET_ITEM.ALLOCATE_BG_ID = ALLOCATE_BUDGET.ALLOCATE_BG_ID) ";
		sql += " LEFT JOIN ERP_ONEWEB.STRUCTURE_ORGANIZE ON (ALLOCATE_BUDGET.STRUCT_ORG_ID = STRUCTURE_ORGANIZE.STRUCT_ORG_ID) ";
		sql += " LEFT JOIN ERP_ONEWEB.DEPARTMENT ON (STRUCTURE_ORGANIZE.DEPARTMENT_ID = DEPARTMENT.DEPARTMENT_ID) ";
		
		// A WHERE clause is added only when RESERVE_TYPE is "0" under one of these two menus. With
		// "0", the first menu keeps types 6 and 7 and the second excludes them. Any other menu or
		// type value leaves the query unfiltered.
		if(menuName.equals("MENU_140123140120235")){
		 if(RESERVE_TYPE.equals("0")){
				sql += "WHERE RESERVE_TYPE IN ('6', '7')  ";
		 }
		}else if(menuName.equals("MENU_130913111116250")){
			 if(RESERVE_TYPE.equals("0")){
					sql += "WHERE RESERVE_TYPE NOT IN ('6', '7')  ";
				 }
		}
		
		logger.debug("sql => "+sql);
		
		HashMap hSearch = manualUtil.loadTableData(request, sql);
		
		// Both attributes are cleared after the load, so each search needs menuName and
		// RESERVE_TYPE stored in the session again before it runs.
		session.setAttribute("menuName", null);
		session.setAttribute("RESERVE_TYPE", null);
		
		return hSearch;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		logger.debug("==== setRequest=== ");
		this.request = request;
	}
	public String processManual(){
		logger.debug("====== processManual ===== ");
		
		// Returns null; no manual processing happens here.
		return null;
	}
	
}
