/*
 * Supplies a work-queue search and a pre-save step for service requests that have outstanding
 * receive items. On save, modifyResult takes the pending result vector and runs SERVICE_REQ_CODE
 * key-pattern generation on it, then sets the isValid flag that validateResult reports.
 * getSearchResult builds one large SQL query and reads a menu id from the session. It narrows the
 * task-assignment module list and adds a status filter from one of the two STATUS arrays for two
 * menu ids. Any other menu id falls back to the module's configured work-queue SQL. Both search
 * paths load rows through EAFManualUtil.loadTableData.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.util.ServiceUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServiceDebtRush extends ProcessHelper implements
		ProcessAction {

	private static final transient Logger logger = Logger
			.getLogger(ManualServiceDebtRush.class);

	/**
	 * False until modifyResult finishes key generation, so validateResult returns false if it runs
	 * before modifyResult in this instance or if key generation threw.
	 */
	private boolean isValid;

	/**
	 * Status-code lists that getSearchResult joins into SQL IN lists: CUS_MNG (12 codes) for menu
	 * MENU_PCMS02_03 and LW (27 codes) for MENU_PCMS03_04.
	 */
	public interface STATUS {
		public static String[] CUS_MNG     = new String[] {
				"TSS0801",
				"TSS0802",
				"TSS0803",
				"TSS0804",
				"TSS0805",
				"TSS0806",
				"TSS0807",
				"TSS0808",
				"TSS0809",
				"TSS0810",
				"TSS0811",
				"TSS0812"
		};
		public static String[] LW          = new String[] {
				"TSS0821",
				"TSS0822",
				"TSS0823",
				"TSS0824",
				"TSS0825",
				"TSS0826",
				"TSS0827",
				"TSS0828",
				"TSS0829",
				"TSS0830",
				"TSS0831",
				"TSS0832",
				"TSS0833",
				"TSS0834",
				"TSS0835",
				"TSS0836",
				"TSS0837",
				"TSS0838",
				"TSS0839",
				"TSS0840",
				"TSS0841",
				"TSS0842",
				"TSS0843",
				"TSS0844",
				"TSS0845",
				"TSS0846",
				"TSS0847"
		};
	}

	/**
	 * Takes the vector from getResultForProcess, fills in SERVICE_REQ_CODE from the key pattern
	 * and sequence named below, and returns the vector the utility hands back.
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult]");
		Vector vResultProcess = this.getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
		
		//Gen Key Pettern Searvice Request Code
        String tableName = "SERVICE_REQUEST";
        String columnName = "SERVICE_REQ_CODE";
        String seqID = "SERVICE_REQ_CODE_SEQ";
        // Reassigned because the utility's return value, not the original reference, is what gets
        // returned to the caller.
        vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableName, columnName, seqID);
        logger.debug("[modifyResult] - new vResultProcess ="+vResultProcess);
		
		// Set only after key generation returned, so an exception from the utility leaves the flag
		// at its previous value.
		isValid = true;
		return  vResultProcess ;
	}

	public boolean validateResult() {
		return isValid;
	}

	@Override
	public HashMap getSearchResult() {
		HashMap hSearch = new HashMap();
		try {
			EntityFormHandler form = EAFManualUtil.getEntityForm(request);
			MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(
					request, form.getMainModuleID());
			// The session attribute "permChkStr1" picks the branch below; when it is missing
			// (null), neither equals check matches and the fallback query is used.
			String menuId = (String) request.getSession().getAttribute(
					"permChkStr1");
			HashMap hCriteriaData = new HashMap();
			
			String TELEPHONE_FLG = (String)hCriteriaData.get("TELEPHONE_FLG");
			if(!"Y".equals(TELEPHONE_FLG)  && !"N".equals(TELEPHONE_FLG) ){
				hCriteriaData.remove("TELEPHONE_FLG");
			}
			
			// The inner query uses sum and count subqueries per SERVICE_REQ_ID, so each request row
			// carries totals across all its outstanding receive items. For example, items of 100
			// and 250 give UNPAID_AMOUNT 350 and NUMBER_UNPAID 2. The outer DISTINCT then folds
			// the per-item rows back into one row per request. Only items with OUTSTANDING_AMT > 0
			// join, so a request with nothing outstanding is left out. The task join keeps only
			// the newest assignment per request and module (rank 1 by assign_id desc).
			String debtItemsSql = " FROM SERVICE_CONTRACT_RENT DEBT_CR"+
					" INNER JOIN RECEIVABLE DEBT_REC ON DEBT_CR.CONT_RENT_ID = DEBT_REC.UNIQUE_ID"+
					" INNER JOIN RECEIVE_ITEM DEBT_ITEM ON DEBT_REC.RECEIVABLE_ID = DEBT_ITEM.RECEIVABLE_ID and DEBT_ITEM.OUTSTANDING_AMT > 0"+
					" WHERE DEBT_CR.SERVICE_REQ_ID = SERVICE_REQUEST.SERVICE_REQ_ID)";
			// The outer query re-selects from the inner result under the alias SERVICE_REQUEST,
			// then left-joins SERVICE_FOLLOW, which can repeat rows per follow-up; the outer
			// DISTINCT collapses those. WHERE (1=1) gives the menu branches a WHERE to append to.
			String sqlCommand = "SELECT DISTINCT "+
					"SERVICE_REQUEST.SERVICE_REQ_ID,"+
					"\t\t\t\t"+
					"SERVICE_REQUEST.ORGANIZE_ID,                   "+
					"SERVICE_REQ_CODE,              "+
					"REQUEST_TYPE,                  "+
					"OBJECTIVE_TYPE,                "+
					"OBJECTIVE_TYPE__DESC,          "+
					"STATUS,                        "+
					"STATUS__DESC AS STATUS__DESC,   "+
					"CONT_RENT_NO,                  "+
					"ASSET_NO,                      "+
					"DISTRICT_CPB,                  "+
					"DISTRICT_CPB_NAME,             "+
					"CONT_STATUS,                   "+
					"CONT_STATUS_SHOW,              "+
					"ASSIGN_STATUS,                 "+
					"STATUS_NAME,                   "+
					"SERVICE_REQUEST.CUSTOMER_ID,                   "+
					"RENTER,                        "+
					"TELEPHONE_FLG,                 "+
					"FOLLOW_TIMES_SHOW,             "+
					"FOLLOW_TIMES,                  "+
					"OFFICER_ID,                    "+
					"OFFICER_FULLNAME,              "+
					"STRUCTURE_NAME,                "+
					"ASSIGN_ROLE,                   "+
					"ASSIGN_ROLE_SHOW,              "+
					"UNPAID_AMOUNT,                 "+
					"NUMBER_UNPAID,                 UNPAID_DAYS,                   UNPAID_AMT,                    UNPAID_NUMBER , "+
					"               DOCUMENT_NO,                   "+
					"ASSET_TYPE,                    "+
					"RENT_TYPE,                     "+
					"ID_CARD,                       "+
					"ID_TYPE,                       "+
					"CUSTOMER_CODE,                 "+
					"CONTRACTRENT_TYPE,             "+
					"STRUCTURE_CODE,                "+
					"INSTALLMENT_FLG ,               "+
					"CASE WHEN SERVICE_REQ_CODE = 'SRV_0012' THEN 'Y' ELSE 'N' END HL_FLAG   "+
					"FROM ("+
					"  SELECT                 /*+ INDEX(SERVICE_REQUEST IDX_SER_REQ_REQ_TYPE)  INDEX(CON_RENT INDX678_MODULE_KEY)     INDEX(CONTRACT_RENT_ASSET IDX_CONT_RENT_ID)   INDEX(ASSET_ADDRESS INDX614_MODULE_KEY)    INDEX(TASK_ASSIGNMENT IX_TASK_ASSIGNMENT_1)   INDEX(SERVICE_FOLLOW INDX1328_ENTITY_REL)  INDEX(DEBT IDX_RECEIVABLE_ID) INDEX(RENTER INDX1626_ENTITY_REL)  INDEX(ADDR IDX_CUSTOMER_ID)   INDEX(RENTER IDX_CON_CUSTOMER_ID)   "+
					"  */ "+
					"  DISTINCT SERVICE_REQUEST.SERVICE_REQ_ID,"+
					"SERVICE_REQUEST.ORGANIZE_ID,"+
					"SERVICE_REQUEST.SERVICE_REQ_CODE, "+
					"SERVICE_REQUEST.REQUEST_TYPE,"+
					"SERVICE_REQUEST.OBJECTIVE_TYPE,"+
					"P_OBJECTIVE_TYPE.OBJECTIVE_NAME AS OBJECTIVE_TYPE__DESC,"+
					"SERVICE_REQUEST.STATUS, "+
					"M_STATUS.STATUS_NAME AS STATUS__DESC,"+
					"CONTRACT_RENT_FORM.CONT_RENT_NO,"+
					"ASSET.ASSET_NO,"+
					"ASSET.DISTRICT_CPB,"+
					"P_DISTRICT_CPB.DISTRICT_CPB_NAME, "+
					"CONTRACT_RENT_FORM.STATUS AS CONT_STATUS,"+
					"CONT_STATUS_TBL.STATUS_NAME AS CONT_STATUS_SHOW,"+
					"TASK_ASSIGNMENT.STATUS AS ASSIGN_STATUS,"+
					"ASSIGN_STATUS_TBL.STATUS_NAME,"+
					"CUSTOMER_INFO.CUSTOMER_ID, "+
					"CUSTOMER_INFO.CUSTOMER_FULLNAME AS RENTER,"+
					"ADDR.TELEPHONE_NO,"+
					"case when ADDR.TELEPHONE_NO is not null then 'Y' else 'N' end TELEPHONE_FLG,"+
					"NVL(FOLLOW_TIMES_TMP.FOLLOW_TIMES,0) AS FOLLOW_TIMES_SHOW, "+
					"NVL(FOLLOW_TIMES_TMP.FOLLOW_TIMES,0) FOLLOW_TIMES,"+
					"COMPANY_OFFICER.OFFICER_ID,"+
					"COMPANY_OFFICER.OFFICER_FULLNAME,"+
					"COMPANY_STRUCTURE.STRUCTURE_NAME,"+
					"TASK_ASSIGNMENT.ASSIGN_ROLE, "+
					"DECODE(TASK_ASSIGNMENT.ASSIGN_TYPE,'ROLE',ASSIGN_ROLE_TBL.structure_name,NULL) AS ASSIGN_ROLE_SHOW,"+
					"(SELECT sum(NVL(DEBT_ITEM.OUTSTANDING_AMT ,0))" +
					debtItemsSql + " AS UNPAID_AMOUNT," +
					"(SELECT count(DEBT_ITEM.RECEIVE_ITEM_ID) " +
					debtItemsSql + " AS NUMBER_UNPAID,"+
					" 0 AS UNPAID_DAYS/*,FOLLOW_DATE*/,"+
					"(SELECT sum(NVL(DEBT_ITEM.OUTSTANDING_AMT ,0)) " +
					debtItemsSql + " AS UNPAID_AMT," +
					"(SELECT count( DEBT_ITEM.RECEIVE_ITEM_ID) " +
					debtItemsSql + " AS UNPAID_NUMBER," +
					"SERVICE_REQUEST.DOCUMENT_NO,ASSET.ASSET_TYPE, "+
					"RENTER.RENT_TYPE,CUSTOMER_INFO.ID_CARD,"+
					"CUSTOMER_INFO.ID_TYPE,"+
					"CUSTOMER_INFO.CUSTOMER_CODE,"+
					"CONTRACT_RENT_FORM.CONTRACTRENT_TYPE,"+
					"COMPANY_STRUCTURE.STRUCTURE_CODE, "+
					"CASE WHEN INSTALLMENT.SERVICE_REQ_ID IS NOT NULL THEN 'Y' ELSE 'N' END INSTALLMENT_FLG"+
					" FROM SERVICE_REQUEST INNER JOIN SERVICE_CONTRACT_RENT CON_RENT ON SERVICE_REQUEST.SERVICE_REQ_ID = CON_RENT.SERVICE_REQ_ID"+
					" INNER JOIN RECEIVABLE rec ON CON_RENT.CONT_RENT_ID = rec.UNIQUE_ID"+
					" INNER JOIN RECEIVE_ITEM DEBT ON rec.RECEIVABLE_ID = DEBT.RECEIVABLE_ID and DEBT.OUTSTANDING_AMT > 0"+
					" INNER JOIN CONTRACT_RENT_FORM ON CON_RENT.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID"+
					" INNER JOIN CONTRACT_RENT_ASSET ON CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_ASSET.CONT_RENT_ID"+
					" INNER JOIN ASSET ON ASSET.ASSET_CODE = CONTRACT_RENT_ASSET.ASSET_CODE"+
					" INNER JOIN P_OBJECTIVE_TYPE ON P_OBJECTIVE_TYPE.OBJECTIVE_TYPE = SERVICE_REQUEST.OBJECTIVE_TYPE"+
					" INNER JOIN M_STATUS ON M_STATUS.STATUS_CODE = SERVICE_REQUEST.STATUS"+
					" LEFT JOIN ASSET_ADDRESS ON ASSET_ADDRESS.ASSET_CODE = ASSET.ASSET_CODE"+
					
					" LEFT JOIN (select rank() over(partition by unique_id,module order  by assign_id desc)" +
					" seq,TASK.* " +
					" from TASK_ASSIGNMENT TASK where MODULE IN ('DEBT_RUSH','DEBT_RUSH_LW')" +
					") TASK_ASSIGNMENT ON TASK_ASSIGNMENT.UNIQUE_ID = SERVICE_REQUEST.SERVICE_REQ_ID and seq = 1" +
					
					" LEFT JOIN COMPANY_STRUCTURE ASSIGN_ROLE_TBL ON TASK_ASSIGNMENT.ASSIGN_ROLE = ASSIGN_ROLE_TBL.STRUCTURE_CODE"+
					" LEFT JOIN P_DISTRICT_CPB ON P_DISTRICT_CPB.DISTRICT_CPB = ASSET.DISTRICT_CPB"+
					" LEFT JOIN M_STATUS CONT_STATUS_TBL ON  CONTRACT_RENT_FORM.STATUS = CONT_STATUS_TBL.STATUS_CODE"+
					" LEFT JOIN M_STATUS ASSIGN_STATUS_TBL ON TASK_ASSIGNMENT.STATUS = ASSIGN_STATUS_TBL.STATUS_CODE"+
					" LEFT JOIN CONTRACT_FORM_RENTER RENTER ON RENTER.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID and RENTER.RENT_TYPE IN ('RT002','RT004')"+
					" LEFT JOIN CUSTOMER_INFO ON CUSTOMER_INFO.CUSTOMER_ID = RENTER.CUSTOMER_ID"+
					" LEFT JOIN CUSTOMER_ADDRESS ADDR ON CUSTOMER_INFO.CUSTOMER_ID = ADDR.CUSTOMER_ID AND ADDR.ADDRESS_TYPE = " + " 'AT001'"+
					" LEFT JOIN (SELECT SERVICE_FOLLOW.SERVICE_REQ_ID,COUNT(SERVICE_FOLLOW.SERVICE_FOLLOW_ID) AS " +
					"FOLLOW_TIMES FROM SERVICE_FOLLOW GROUP "+
					" BY SERVICE_FOLLOW.SERVICE_REQ_ID) FOLLOW_TIMES_TMP ON FOLLOW_TIMES_TMP.SERVICE_REQ_ID = SERVICE_REQUEST.SERVICE_REQ_ID"+
					" LEFT JOIN COMPANY_OFFICER ON COMPANY_OFFICER.USER_NAME = TASK_ASSIGNMENT.ASSIGN_BY"+
					" LEFT JOIN COMPANY_STRUCTURE ON COMPANY_STRUCTURE.STRUCTURE_CODE = COMPANY_OFFICER.STRUCTURE_CODE"+
					" left JOIN SERVICE_UNPAID_INSTALLMENT INSTALLMENT ON SERVICE_REQUEST.SERVICE_REQ_ID = INSTALLMENT.SERVICE_REQ_ID"+
					" /*WHERE SERVICE_REQUEST.REQUEST_TYPE IN ('SEM0801','SEM0802')*/ group "+
					" by SERVICE_REQUEST.SERVICE_REQ_ID, SERVICE_REQUEST.ORGANIZE_ID, SERVICE_REQUEST.SERVICE_REQ_CODE, SERVICE_REQUEST.REQUEST_TYPE, SERVICE_REQUEST.OBJECTIVE_TYPE, P_OBJECTIVE_TYPE.OBJECTIVE_NAME, SERVICE_REQUEST.STATUS, M_STATUS.STATUS_NAME, CONTRACT_RENT_FORM.CONT_RENT_NO, ASSET.ASSET_NO, ASSET.DISTRICT_CPB, P_DISTRICT_CPB.DISTRICT_CPB_NAME, CONTRACT_RENT_FORM.STATUS, CONT_STATUS_TBL.STATUS_NAME, TASK_ASSIGNMENT.STATUS, ASSIGN_STATUS_TBL.STATUS_NAME, CUSTOMER_INFO.CUSTOMER_ID, CUSTOMER_INFO.CUSTOMER_FULLNAME, ADDR.TELEPHONE_NO, FOLLOW_TIMES_TMP.FOLLOW_TIMES, FOLLOW_TIMES_TMP.FOLLOW_TIMES, COMPANY_OFFICER.OFFICER_ID, COMPANY_OFFICER.OFFICER_FULLNAME, COMPANY_STRUCTURE.STRUCTURE_NAME, TASK_ASSIGNMENT.ASSIGN_ROLE, ASSIGN_ROLE_TBL.structure_name, SERVICE_REQUEST.DOCUMENT_NO, ASSET.ASSET_TYPE, RENTER.RENT_TYPE, CUSTOMER_INFO.ID_CARD, CUSTOMER_INFO.ID_TYPE, CUSTOMER_INFO.CUSTOMER_CODE, CONTRACT_RENT_FORM.CONTRACTRENT_TYPE, COMPANY_STRUCTURE.STRUCTURE_CODE, INSTALLMENT.SERVICE_REQ_ID , TASK_ASSIGNMENT.ASSIGN_TYPE, DEBT.OUTSTANDING_AMT,DEBT.RECEIVE_ITEM_ID) SERVICE_REQUEST "+
					
					"LEFT JOIN SERVICE_FOLLOW ON SERVICE_FOLLOW.SERVICE_REQ_ID = SERVICE_REQUEST.SERVICE_REQ_ID"+
					" WHERE (1=1)"+
					" order BY SERVICE_REQ_ID";
			
			if("MENU_PCMS02_03".equals(menuId)){
				// only DEBT_RUSH assignments, filtered by STATUS.CUS_MNG
				String strOrderBy = "";
				String strGroupBy = "";
				// Narrows the TASK_ASSIGNMENT module filter to DEBT_RUSH only; the replace matches
				// the literal exactly as written (no space after the comma), so editing that
				// literal in the query silently disables the narrowing.
				sqlCommand = sqlCommand.replace("'DEBT_RUSH','DEBT_RUSH_LW'", "'DEBT_RUSH'");
				// cut off ORDER BY / GROUP BY so the status filter can be appended before them
				if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
					// The window clause inside the query is written "order  by" with two spaces,
					// so this match is the final "order BY SERVICE_REQ_ID" and the status filter
					// lands just before it.
					strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
							.indexOf("ORDER BY"));
					sqlCommand = sqlCommand.substring(0, sqlCommand
							.toUpperCase().indexOf("ORDER BY"));
				}
				if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
					strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
							.indexOf("GROUP BY"));
					sqlCommand = sqlCommand.substring(0, sqlCommand
							.toUpperCase().indexOf("GROUP BY"));
				}

				// The built query already contains WHERE (in the outstanding-item subqueries and
				// the outer WHERE (1=1)), so " AND " is appended; the " WHERE " path only applies
				// to a query with none.
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
					sqlCommand += " WHERE ";
				} else {
					sqlCommand += " AND ";
				}

				// STATUS refers to the column of the inner result aliased SERVICE_REQUEST, not the
				// base table.
				sqlCommand += " SERVICE_REQUEST.STATUS IN ( ";
				// Only the first code goes in without a leading comma, so CUS_MNG yields IN (
				// 'TSS0801', 'TSS0802', … , 'TSS0812' ); an empty array would leave "IN (  )",
				// which is not valid SQL.
				for (int i = 0; i < STATUS.CUS_MNG.length; i++) {
					sqlCommand += (i == 0 ? 
				 						"'"+ STATUS.CUS_MNG[i]+"'" :  ", '"+STATUS.CUS_MNG[i]+"'");
				}
				// Reattaches whatever was cut off; with the query above this gives "… WHERE (1=1)
				// AND SERVICE_REQUEST.STATUS IN (…) order BY SERVICE_REQ_ID".
				sqlCommand += " ) " + strGroupBy + " " + strOrderBy;
				// Runs the rebuilt query for the entity of the current form; the result map
				// replaces the empty default.
				hSearch = EAFManualUtil.loadTableData(request, sqlCommand,
						form.getEntityM().getEntityID());
				
			}else if("MENU_PCMS03_04".equals(menuId)){
				// only DEBT_RUSH_LW assignments, filtered by STATUS.LW
				String strOrderBy = "";
				String strGroupBy = "";
				// Same splice as the branch above, but narrows the module list to DEBT_RUSH_LW and
				// filters on the 27 LW codes (TSS0821 through TSS0847).
				sqlCommand = sqlCommand.replace("'DEBT_RUSH','DEBT_RUSH_LW'", "'DEBT_RUSH_LW'");
				if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
					strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
							.indexOf("ORDER BY"));
					sqlCommand = sqlCommand.substring(0, sqlCommand
							.toUpperCase().indexOf("ORDER BY"));
				}
				if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
					strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
							.indexOf("GROUP BY"));
					sqlCommand = sqlCommand.substring(0, sqlCommand
							.toUpperCase().indexOf("GROUP BY"));
				}

				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
					sqlCommand += " WHERE ";
				} else {
					sqlCommand += " AND ";
				}

				sqlCommand += " SERVICE_REQUEST.STATUS IN ( ";
				// The first LW code is written without a comma and each later code gets ", " in
				// front, giving one quoted comma-separated list.
				for (int i = 0; i < STATUS.LW.length; i++) {
					sqlCommand += (i == 0 ? 
				 						"'"+ STATUS.LW[i]+"'" :  ", '"+STATUS.LW[i]+"'");
				}
				sqlCommand += " ) " + strGroupBy + " " + strOrderBy;
				hSearch = EAFManualUtil.loadTableData(request, sqlCommand,
						form.getEntityM().getEntityID());
				
			}
			else{
				// Ignores the query built above and runs the SQL stored on the main module as its
				// work queue.
				hSearch = EAFManualUtil.loadTableData(request,
						masterFormHandler.getModuleM().getSqlWorkQueue(),
						form.getEntityM().getEntityID());
			}
		} catch (Exception e) {
			// Any exception in building or loading is only logged; the caller gets hSearch as it
			// stood, normally the empty map.
			logger.error("getSearchResult", e);
		}
		return hSearch;
	}

}
