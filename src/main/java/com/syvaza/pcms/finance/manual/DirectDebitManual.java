/*
 * Handles saves of direct-debit runs for the form framework. modifyResult first passes the result
 * vector through FinanceBackendUtil.generateIssueCode for DIRECTDEBIT_NO on GENERATE_DIRECTDEBIT.
 * When the session's ACTION_DETAIL action is FINANCE_DIRECTDEBIT_SUCCESS, the row's STATUS is
 * FIN1012 and the request's conditionValue is one of the uploadAction values, it calls the DAO
 * procedure with criteria built from the row. For the file action it then hands over to a per-bank
 * export method chosen by BANK_CODE. doSuccess afterwards sends the first entry's ID,
 * organisation, user and mode to UpdateWorkFlowAndStatus.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.dao.GenerateDirectDebitDAO;
import com.syvaza.pcms.finance.model.GenerateDirectDebitCriteriaM;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.io.File;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DirectDebitManual extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger
			.getLogger(DirectDebitManual.class);

	// submit actions that trigger the direct debit export
	public class uploadAction {
		/**
		 * These strings are compared with the conditionValue request parameter in modifyResult.
		 */
		public static final String FINANCE_DIRECTDEBIT_GENERATE_FILE = "FINANCE_DIRECTDEBIT_GENERATE_FILE";
		public static final String FINANCE_DIRECTDEBIT_GENERATE_XLS = "FINANCE_DIRECTDEBIT_GENERATE_XLS";
	}

	public Vector modifyResult() {
		logger.debug("[modifyResult] Class initialized");
		
		Vector EAFStatement = getResultForProcess();
		
		logger.debug(new StringBuilder("[modifyResult] EAFStatement=").append(EAFStatement).toString());
		
		// The vector returned here replaces the framework's one and is what the method finally
		// returns.
		EAFStatement = FinanceBackendUtil.generateIssueCode(
											EAFStatement, 
											"GENERATE_DIRECTDEBIT", 
											"DIRECTDEBIT_NO",
											"DIRECTDEBIT_NO_SEQ");
		
		logger.debug(new StringBuilder("[modifyResult] result=").append(EAFStatement).toString());
		
		// Get ACTION from Session Scope
		HashMap<String, Object> OBJ = (HashMap) request.getSession()
				.getAttribute("ACTION_DETAIL");
		// The session map is copied, so the default ACTION put here does not write into the
		// session. doSuccess later reads the session's own map.
		if (OBJ == null)
			OBJ = new HashMap<String, Object>();
		else
			OBJ = new HashMap<String, Object>(OBJ);
		// With no ACTION in the session, the default FINANCE_IMPORT_SAVE never matches the success
		// check below, so no export runs.
		if (OBJ.get("ACTION") == null) {
			OBJ.put("ACTION", "FINANCE_IMPORT_SAVE");
		}
		logger.debug(new StringBuilder("[modifyResult] OBJ=").append(OBJ).toString());
		
		// check NEXT PROCESS
		if (OBJ != null && OBJ.get("ACTION") != null && "FINANCE_DIRECTDEBIT_SUCCESS".equals((String) OBJ.get("ACTION"))) {
			logger.debug("[modifyResult] Check : is export...?");
			
			//=======================================
			// [Get STATUS of current table]
			//=======================================
			
			//**** Get data Vector of table GENERATE_DIRECTDEBIT from EAFStatement ****
			Vector<HashMap<?, ?>> vTableValue = new Vector<HashMap<?, ?>>();
			
			// INSERT rows are looked up first; the UPDATE rows are used only when there are none.
			vTableValue = EafModelUtil.getTableValueVector(
											EAFStatement, 
											"GENERATE_DIRECTDEBIT", 
											EafModelUtil.EAFMode.INSERT);
			
			if(vTableValue != null && vTableValue.size() != 0){
				// INSERT mode
			}
			else{
				vTableValue = EafModelUtil.getTableValueVector(
						EAFStatement, 
						"GENERATE_DIRECTDEBIT", 
						EafModelUtil.EAFMode.UPDATE);
			}
			
			logger.debug(new StringBuilder("[modifyResult] vector of table GENERATE_DIRECTDEBIT , vTableValue=").append(vTableValue).toString());
			
			// Only the first row is read, so the vector must hold at least one row. Its STATUS and
			// BANK_CODE decide what follows.
			HashMap dataMap = vTableValue.get(0);
			String status = (String)dataMap.get("STATUS");
			logger.debug(new StringBuilder("[modifyResult] current status=").append(status).toString());
			
			//=======================================
			// [Selected Action Processing]
			//=======================================
			if(status != null && !"".equals(status)) {
				// Any other or empty STATUS skips both the procedure and the export, and the
				// vector is returned as generated.
				if(("FIN1012".equals(status))){
					logger.debug("[modifyResult] This STATUS able to export data");
					
					String submitAction = request.getParameter("conditionValue");
					String bankCode = (String)dataMap.get("BANK_CODE");
					
					//=======================================
					// [Selected Action Processing]
					//=======================================
					if(uploadAction.FINANCE_DIRECTDEBIT_GENERATE_FILE.equals(submitAction) || 
							uploadAction.FINANCE_DIRECTDEBIT_GENERATE_XLS.equals(submitAction)){
						
						//=======================================
						// [Call procedure to export to table]
						//=======================================
						GenerateDirectDebitDAO dao = PCMSDaoFactory.getGenerateDirectDebitDAO();
					
						// The criteria are built before the try, so a number that fails to parse
						// propagates from here without being wrapped.
						GenerateDirectDebitCriteriaM criM = setCriteriaFromHashMap(dataMap);
						
						logger.debug("[modifyResult] Calling DAO");
						
						// A procedure failure stops the save before the file export for the bank
						// code runs.
						try {
							dao.callProcedureDirectDebitOut(criM);
							
						} catch (PCMSException e) {
							logger.error("[modifyResult] callProcedureDirectDebitOut failed", e);
							throw new RuntimeException("Direct debit staging procedure failed", e);
						}
						
						if(uploadAction.FINANCE_DIRECTDEBIT_GENERATE_FILE.equals(submitAction)){
							// BANK_CODE 2 exports with layout 9006 and empty criteria. BANK_CODE 1
							// uses layout 9003 with criteria ordered by INTERNAL_REF, REC_TYPE and
							// CREDIT_SEQ_NUMBER. Any other code runs no export.
							if("2".equals(bankCode)){
								processExportKTBInterface("9006", "", "PCMS_KTB_Interface", "TEXT");
							} else if("1".equals(bankCode)) {
								processExportSCBInterface("9003", " 1=1 ORDER BY INTERNAL_REF, REC_TYPE, CREDIT_SEQ_NUMBER ","PCMS_SCB_Interface", "TEXT");
							}
						} else if(uploadAction.FINANCE_DIRECTDEBIT_GENERATE_XLS.equals(submitAction)){
							
						}
					}
					
				}
			}
			
			
			// 1) check status is GENERATE_DIRECTDEBIT
			//		-> YES: continue
			//		-> NO: do nothing
			
			// 2) check action is FINANCE_DIRECTDEBIT_GENERATE_FILE
			//		-> Call SP to export to staging table
			
		}
		
		logger.debug(new StringBuilder("[modifyResult] final result=").append(EAFStatement).toString());
		return EAFStatement;
	}
	
	public boolean validateResult()
	{
		return true;
	}
	
	
	@Override
	public void doSuccess() 
	{
		
		logger.debug("[doSuccess] doSuccess init");
		
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		
		String actionType = "";		// 'INSERT' or 'UPDATE'
		String[] aIdNo = new String[1];		// DIRECTDEBIT_ID
		String orgId = "";
		String userName = "";
		
		// Unlike in modifyResult, this is the session's own map, so the keys put below change the
		// session attribute, which is not removed here.
		HashMap<String , Object> OBJ =(HashMap)request.getSession().getAttribute("ACTION_DETAIL");
		
		Vector resultVector = this.getResultForProcess();
		
		logger.debug(new StringBuilder("[doSuccess] resultVector=").append(resultVector).toString());
		
		// Only the first result entry is read, so the vector must not be empty. Its first key is
		// taken as the mode, e.g. INSERT, and the GENERATE_DIRECTDEBIT map under it supplies the
		// ID, organisation and user.
		h1 = (HashMap)resultVector.get(0);
		
		if (h1 != null)
		{
			Iterator itr_1 = h1.keySet().iterator();
			actionType = (String)itr_1.next();	// EX: INSERT
			h2 = (HashMap)h1.get(actionType);
			h3 = (HashMap)h2.get("GENERATE_DIRECTDEBIT");
			
			aIdNo[0] =(String)h3.get("DIRECTDEBIT_ID");
			orgId = (String)h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");
			
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			if(OBJ == null)
				OBJ = new HashMap<String, Object>();
			// ACTION, COMMENT and USERNAME are set only when no ACTION exists yet; UNIQUE, ORGID
			// and ACTION_TYPE are overwritten on every call.
			if(OBJ.get("ACTION") == null)
			{
				OBJ.put("ACTION", "FINANCE_DIRECTDEBIT_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", userName);
			}
			// UNIQUE carries the ID as a one-element array.
			OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", orgId);
			OBJ.put("ACTION_TYPE", actionType); // INSERT or UPDATE
			
			logger.debug(new StringBuilder("[doSuccess] PROCESSING, OBJ=").append(OBJ).toString());
			
			try {
				// A workflow failure is printed and rethrown, so the save answers an error.
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		
		logger.debug(new StringBuilder("[doSuccess] SUCCESS, OBJ=").append(OBJ).toString());
	}
	
	// for KTB(9006)
	protected void processExportKTBInterface(String layoutID, String criti
	, String name, String fileType) {
		
		String recTypeFormat = "";
		
		// layoutID names a folder under the export root and prefixes three file names. For
		// example, layout 9006 with name PCMS_KTB_Interface gives 9006PCMS_KTB_Interface_File1
		// through _File3.
		String dir = new StringBuilder("C:\\FileServerEAF\\Export\\")
				.append(layoutID).toString();
		
		File localFolder = new File(dir);
		// mkdirs also creates any missing parent folders.
		if(!localFolder.exists()){
			localFolder.mkdirs();
		}
		
		String[] filePath = new String[] { dir, dir, dir };
		String[] fileName = new String[]{
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File1").toString(),
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File2").toString(),
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File3").toString()};
		
		Date today = new Date(new java.util.Date().getTime());
		Integer seq = 1;
		String scriptGenerateKey = "";
	}
	
	protected void processExportSCBInterface(String layoutID, String criti
			, String name, String fileType) 
	{
		
		String recTypeFormat = "";
		
		// Builds the folder and the three file names the same way as processExportKTBInterface,
		// e.g. 9003PCMS_SCB_Interface_File1 for layout 9003.
		String dir = new StringBuilder("C:\\FileServerEAF\\Export\\")
				.append(layoutID).toString();
		
		File localFolder = new File(dir);
		if(!localFolder.exists()){
			localFolder.mkdirs();
		}
		
		String[] filePath = new String[] { dir, dir, dir };
		String[] fileName = new String[]{
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File1").toString(),
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File2").toString(),
				new StringBuilder(String.valueOf(layoutID)).append(name).append("_File3").toString()};
		
		Date today = new Date(new java.util.Date().getTime());
		Integer seq = 1;
		String scriptGenerateKey = "";
		
	}
	
	/**
	 * Copies the row's fields into the criteria model. DIRECTDEBIT_ID, PERIOD_MONTH, PERIOD_YEAR
	 * and ORGANIZE_ID go through Integer.parseInt, so text such as 07 becomes 7, and a missing or
	 * non-numeric value throws NumberFormatException.
	 */
	private GenerateDirectDebitCriteriaM setCriteriaFromHashMap(HashMap dataMap){
		
		logger.debug(new StringBuilder("[setCriteriaFromHashMap] sub function init with dataMap=").append(dataMap).toString());
		
		GenerateDirectDebitCriteriaM criM = new GenerateDirectDebitCriteriaM();
		
		criM.setDIRECTDEBIT_ID(Integer.parseInt((String)dataMap.get("DIRECTDEBIT_ID")));
		criM.setBANK_CODE((String)dataMap.get("BANK_CODE"));
		criM.setPERIOD_MONTH(Integer.parseInt((String)dataMap.get("PERIOD_MONTH")));
		criM.setPERIOD_YEAR(Integer.parseInt((String)dataMap.get("PERIOD_YEAR")));
		criM.setSTATUS((String)dataMap.get("STATUS"));
		
		criM.setUPDATE_BY((String)dataMap.get("UPDATE_BY"));
		criM.setORGANIZE_ID(Integer.parseInt((String)dataMap.get("ORGANIZE_ID")));
		
		logger.debug(new StringBuilder("[setCriteriaFromHashMap] result=").append(criM).toString());
		
		return criM;
	}
	
	
}
