/*
 * Saves a public utility record through the process framework, then updates its workflow status
 * and, for a save with an uploaded file, imports data for it. modifyResult adds a generated
 * PUBLIC_UTILITY_CODE to the statements before they run. After they succeed, doSuccess reads the
 * ACTION_DETAIL, PUBLIC_UTILITY_ITEM_DATE and MD1141621550IMPORT_FILE session attributes, and on a
 * normal return it removes the last two. The import takes one sequence value from the DAO, runs a
 * preparation step on the jdbc/application connection, then calls the DAO procedure with that same
 * sequence. The key columns that doSuccess stores in the session are read back by dynamicURL to
 * build the redirect.
 */
package com.syvaza.pcms.publicutility.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.syvaza.pcms.publicutility.dao.PublicUtilityDAO;
import com.syvaza.pcms.publicutility.model.PublicUtilityCriteriaM;
import com.syvaza.pcms.publicutility.servlet.PublicUtilityResultManualServlet;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.veldenia.EafModelUtil;
import com.master.connection.ConnectionService;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PublicUtilityManual extends ProcessHelper implements ProcessAction {
	/**
	 * Log output from this class goes under the servlet's logger category rather than its own.
	 */
	private static final transient Logger logger =Logger.getLogger(PublicUtilityResultManualServlet.class);
	
	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult] Class initialized");
		
		// The table values are passed to FinanceBackendUtil.generateIssueCode together with the
		// target table, column and sequence names, and the vector it returns replaces the
		// original.
		Vector EAFStatement=getResultForProcess();
		logger.debug("[modifyResult] EAFStatement="+EAFStatement);
		// add PUBLIC_UTILITY_CODE
		EAFStatement = FinanceBackendUtil.generateIssueCode(EAFStatement,"PUBLIC_UTILITY","PUBLIC_UTILITY_CODE","PUBLIC_UTILITY_CODE_SEQ");
		logger.debug("[modifyResult] after generate PUBLIC_UTILITY_CODE, result="+EAFStatement);
		
		logger.debug("[modifyResult] final result="+EAFStatement);
		return EAFStatement;
	}

	/**
	 * validate data
	 */
	public boolean validateResult() {
		// Returns true for every input, because no check is made.
		boolean isValidated= true;
		
		return isValidated;
	}

	/* (non-Javadoc)
	 * @see com.master.util.ProcessHelper#doSuccess()
	 */
	public void doSuccess() {	
		logger.debug("[doSuccess] doSuccess init");
		HashMap hResult=null,hAction=null,hPublicUtility=null;
		String actionType="",orgId="",userName="";
		String[] uniqueIds = new String[1]; 
		// When the session holds this map, the values put into it below change the same object the
		// session keeps.
		HashMap<String,Object> OBJ =(HashMap)request.getSession().getAttribute("ACTION_DETAIL");
		
		Vector resultVector = getResultForProcess();
		logger.debug("[doSuccess] resultVector="+resultVector);
		
		// The first element must exist: an empty result vector throws here before any workflow
		// update.
		hResult=(HashMap)resultVector.get(0);
		Iterator iterator;
		if(hResult!=null){
			//get information from update 
			iterator = hResult.keySet().iterator();
			// Only the first key the HashMap iterator gives is used as the action type. Its value
			// is a map of table name to column values.
			actionType = (String) iterator.next();
			hAction = (HashMap) hResult.get(actionType);
			
			hPublicUtility = (HashMap) hAction.get("PUBLIC_UTILITY");
			uniqueIds[0]=(String)hPublicUtility.get("PUBLIC_UTILITY_ID");
			orgId=(String)hPublicUtility.get("ORGANIZE_ID");
			userName=(String)hPublicUtility.get("UPDATE_BY");
			
			//use this part to default workflow type for how to update 
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			if(OBJ==null){
				OBJ = new HashMap<String, Object>();
			}				
			// A missing ACTION is treated as a plain save. The current UPDATE_BY user becomes
			// USERNAME and the comment is left empty.
			if(OBJ.get("ACTION")==null){
				OBJ.put("ACTION", "PUBLIC_UTILITY_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", userName);
			}				
			OBJ.put("UNIQUE",uniqueIds);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
			logger.debug("[doSuccess] PROCESSING, OBJ="+OBJ);
			try {
				// Exceptions from the workflow update are printed and swallowed, so the import
				// check below still runs.
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		logger.debug("[doSuccess] SUCCESS, OBJ="+OBJ);
		// Only the PUBLIC_UTILITY_SAVE action goes on to import. The other cases remove both
		// session attributes so they are not reused by a later request.
		if(OBJ==null || OBJ.get("ACTION")==null || ( OBJ!=null && OBJ.get("ACTION")!=null 
				&& !"PUBLIC_UTILITY_SAVE".equals((String)OBJ.get("ACTION"))) ){
			// if OBJ null ; not continue
			// if ACTION not SAVE ; not continue
			getRequest().getSession().removeAttribute("PUBLIC_UTILITY_ITEM_DATE");
			getRequest().getSession().removeAttribute("MD1141621550IMPORT_FILE");
			return;
		}
		logger.debug("[doSuccess] This STATUS able to import data");
		if(OBJ!=null){
			String dateSession = "";
			HashMap hParamSession = new HashMap();
			// Both attributes are optional. Without a date the split below gives an empty array,
			// and without file parameters the import block is skipped.
			if (getRequest().getSession().getAttribute("PUBLIC_UTILITY_ITEM_DATE")!=null){
				HashMap hmSession= (HashMap) getRequest().getSession().getAttribute("PUBLIC_UTILITY_ITEM_DATE");
				dateSession = (String) hmSession.get("PUBLIC_UTILITY_ITEM_DATE");
			}
			if (getRequest().getSession().getAttribute("MD1141621550IMPORT_FILE")!=null){
				hParamSession= (HashMap) getRequest().getSession().getAttribute("MD1141621550IMPORT_FILE");
			}
			logger.debug("[doSuccess] Date from session : "+dateSession);
			logger.debug("[doSuccess] file param from session : "+hParamSession);
			if( hParamSession != null && hParamSession.size() > 0 ){
				logger.debug("[doSuccess] Import data");
				// The session date is expected as "before,current", for example
				// "01/05/2020,31/05/2020" giving arrDate[0]="01/05/2020" and
				// arrDate[1]="31/05/2020". A missing, empty or single-value string skips the import.
				String[] arrDate = dateSession==null ? new String[0] : dateSession.split(",");
				java.sql.Date sqlBeforeDate = null;
				java.sql.Date sqlCurrenteDate = null;
				try{
					// Slashes are removed before parsing, so "01/05/2020" becomes "01052020". A
					// short array makes the index throw here, and the catch leaves both SQL dates
					// null.
					java.util.Date utilBeforeDate = DisplayFormatUtil.StringToDate(arrDate[0].replace("/", ""));
					java.util.Date utilCurrentDate = DisplayFormatUtil.StringToDate(arrDate[1].replace("/", ""));
		
					sqlBeforeDate = DisplayFormatUtil.parseDate(utilBeforeDate);
					sqlCurrenteDate = DisplayFormatUtil.parseDate(utilCurrentDate);
				}catch(Exception e){
					logger.fatal(e);
					e.printStackTrace();
				}
				
				
				// call import data
				if(arrDate.length >= 2){
					// The raw strings go to the preparation step and the converted dates go to the
					// procedure criteria, so both forms are needed.
					importFlowPublicUtility(resultVector, arrDate[0], arrDate[1], sqlBeforeDate, sqlCurrenteDate, hParamSession);
				}else{
					logger.fatal("[doSuccess] Invalid date from session : "+dateSession);
				}
				
				//redirect after success
				Vector<String> vKey = new Vector<String>();
				// The redirect keys are stored even when the date check skipped the import.
				vKey.add("PUBLIC_UTILITY_ID");
				vKey.add("ORGANIZE_ID");
			   	// store keys in session for redirect
			   	FinanceBackendUtil.setSessionKeyForRedirect(resultVector,"PUBLIC_UTILITY",vKey,"PUBLIC_UTILITY_KEY",getRequest());
			}
		}
		// Cleanup on the import path. An exception from importFlowPublicUtility skips these
		// removals.
		getRequest().getSession().removeAttribute("PUBLIC_UTILITY_ITEM_DATE");
		getRequest().getSession().removeAttribute("MD1141621550IMPORT_FILE");
	}
	
	public String dynamicURL(){
		logger.debug("[dynamicURL] dynamicURL init");
		//build URL from the keys stored under PUBLIC_UTILITY_KEY
		return FinanceBackendUtil.getDynamicUrl("PUBLIC_UTILITY_KEY",super.dynamicURL(),getRequest());
	}
	/**
	 * Works on the first INSERT row for PUBLIC_UTILITY, or on the first UPDATE row when there is
	 * none. An empty code takes the next value from PUBLIC_UTILITY_CODE_SEQ through KeyPattern,
	 * and an existing code is kept.
	 */
	private Vector addPublicUtilityCode( Vector EAFStatement) {
		Vector<HashMap<?, ?>> vPublicUtility = new Vector<HashMap<?, ?>>();
		vPublicUtility = EafModelUtil.getTableValueVector(EAFStatement, "PUBLIC_UTILITY", EafModelUtil.EAFMode.INSERT);
		if(vPublicUtility.size()==0){
			vPublicUtility = EafModelUtil.getTableValueVector(EAFStatement, "PUBLIC_UTILITY", EafModelUtil.EAFMode.UPDATE);
		}
		HashMap hPublicUtility = vPublicUtility.get(0);
		logger.debug("[addPublicUtilityCode] vPublicUtility="+vPublicUtility);
		logger.debug("[addPublicUtilityCode] hPublicUtility="+hPublicUtility);
		String puCode = (String) hPublicUtility.get("PUBLIC_UTILITY_CODE");
		if (puCode!=null && !"".equals(puCode)){
			logger.debug("[addPublicUtilityCode] No need to add PUBLIC_UTILITY_CODE.");
		}else{
			logger.debug("[addPublicUtilityCode] Add PUBLIC_UTILITY_CODE.");
			KeyPattern keyPatt = new KeyPattern();
			String key = keyPatt.getKeyId("PUBLIC_UTILITY_CODE_SEQ");
			logger.debug("[addPublicUtilityCode] Generated key="+key);
			// The row map is changed in place, so the returned vector is the same object with the
			// new code in it.
			hPublicUtility.put("PUBLIC_UTILITY_CODE", key);
		}
		
		return EAFStatement;
	}
	private void importFlowPublicUtility(Vector resultVector, String strBeforeDate, String strCurrentDate,
			java.sql.Date sqlBeforeDate, java.sql.Date sqlCurrentDate, HashMap hStoreParam) {
		// Uses the same INSERT-then-UPDATE choice as addPublicUtilityCode, taking the first row.
		Vector<HashMap<?, ?>> vTableValue = EafModelUtil.getTableValueVector(resultVector, "PUBLIC_UTILITY", EafModelUtil.EAFMode.INSERT);
		if(vTableValue==null || vTableValue.size()==0){
			vTableValue = EafModelUtil.getTableValueVector(resultVector, "PUBLIC_UTILITY", EafModelUtil.EAFMode.UPDATE);
		}
		logger.debug("[importPublicUtilityData] vTableValue="+vTableValue);
		
		HashMap hValue = vTableValue.get(0);
		logger.debug("[importPublicUtilityData] hValue="+hValue);
		
		// This runs outside the try, so a missing or non-numeric ID throws NumberFormatException
		// to the caller without being wrapped.
		Integer publicUtilityID = Integer.parseInt((String) hValue.get("PUBLIC_UTILITY_ID"));
		Integer organizeID = castEmptyToZero((String)hValue.get("ORGANIZE_ID"));
		String projectID = (String) hValue.get("PROJECT_ID");
		// The user comes from the session's userName attribute, not from the row's UPDATE_BY.
		String userName = (String) request.getSession().getAttribute("userName");
		logger.debug("[importPublicUtilityData] publicUtilityID="+publicUtilityID+", organizeID="+organizeID
		+", userName="+userName+", beforeDate="+sqlBeforeDate+", currentDate="+sqlCurrentDate);
		try{
			PublicUtilityDAO dao = PCMSDaoFactory.getPublicUtilityDAO();
			// One sequence value ties the preparation step and the procedure call to the same
			// import run.
			int importingSeq = dao.getWaterInSeqNextVal();
			logger.debug("[importPublicUtilityData] importingSeq="+importingSeq);
			//first step : prepare import parameters
			this.callImportPublicUtilityData(projectID, strBeforeDate, strCurrentDate,String.valueOf(publicUtilityID),
					String.valueOf(importingSeq),String.valueOf(organizeID),hStoreParam);
			
			PublicUtilityCriteriaM criM = new PublicUtilityCriteriaM();
			criM.setPublicUtilityID(publicUtilityID);
			criM.setOrganizeID(organizeID);
			criM.setUserName(userName);
			criM.setBeforeDate(sqlBeforeDate);
			criM.setCurrentDate(sqlCurrentDate);
			
			//second step : call import
			logger.debug("[importPublicUtilityData] Calling DAO");
			dao.callProcedureWaterIn(criM,importingSeq);
		}catch(PCMSException e){
			logger.fatal(e);
			e.printStackTrace();
			// Failures are rethrown unchecked, so doSuccess stops before the redirect keys are
			// stored and before the session cleanup.
			throw new RuntimeException(e);
		}catch(Exception e){
			logger.fatal(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	private void callImportPublicUtilityData(String projectID, String strBeforeDate, String strCurrentDate,
			String publicUtilityID, String importingSeq,String organizeID, HashMap hStoreParam){
		
		Connection conn=null;
		try {
			HashMap paramMap=new HashMap();
			paramMap.put("PROJECT_ID", projectID);
			// The dates are embedded as SQL expressions, for example "to_date('01/05/2020',
			// 'dd/mm/yyyy')".
			paramMap.put("LAST_DATE", "to_date('"+strBeforeDate+"', 'dd/mm/yyyy')" );
			paramMap.put("CURRENT_DATE", "to_date('"+strCurrentDate+"', 'dd/mm/yyyy')");
			logger.debug("[callImportPublicUtilityData] paramMap="+paramMap);
			logger.debug("[callImportPublicUtilityData] hStoreParam="+hStoreParam);
			ConnectionService connService=new ConnectionService();
			conn=connService.getConnection("jdbc/application");
			
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Commit and close each run in their own try, so a failed commit still lets the
			// connection close. Errors from either are ignored.
			try {
				if(conn!=null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if(conn!=null)
					conn.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Null or "" gives 0, "12" gives 12, and non-numeric text throws NumberFormatException.
	 */
	private Integer castEmptyToZero(String input ){
		if(input!=null && !"".equals(input)){
			return Integer.parseInt(input); 
		}else{
			return 0;
		}
	}
}
