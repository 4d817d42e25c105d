/*
 * Saves a GENERATE_FUJI record. modifyResult stamps a generated GENERATE_FUJI_CODE, then calls
 * processExportInterface only when the session action is FINANCE_FUJI_SUCCESS, the saved row's
 * STATUS is FIN1006 and the request parameter conditionValue is FINANCE_FUJI_SUCCESS. doSuccess
 * then sends the saved row's id, organisation and updater to UpdateWorkFlowAndStatus. Both methods
 * read the ACTION_DETAIL session map and fall back to FINANCE_FUJI_SAVE when it holds no ACTION.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class InvoiceStatement extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(InvoiceStatement.class);

	public InvoiceStatement() {
		
	}

	/**
	 * Code generation always runs; the export branch needs all three checks below to pass.
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult] Class initialized");
		
		String tableName = "GENERATE_FUJI";
		String columnName = "GENERATE_FUJI_CODE";
		String seqID = "GENERATE_FUJI_CODE_SEQ";
		
		Vector EAFStatement = getResultForProcess();
		
		logger.debug("[modifyResult] EAFStatement="+EAFStatement);
				
		EAFStatement = FinanceBackendUtil.generateIssueCode(EAFStatement, tableName, columnName, seqID);
		
		logger.debug("[modifyResult] after generate "+columnName+", result="+EAFStatement);
		
		HashMap<String, Object>    OBJ = (HashMap<String, Object>) request
		.getSession().getAttribute("ACTION_DETAIL");
		
		// A map made here when the session has none stays local and is not stored back.
		if (OBJ == null) {					
			OBJ = new HashMap<String, Object>();
		}

		if (OBJ.get("ACTION") == null) {					
			OBJ.put("ACTION", "FINANCE_FUJI_SAVE");
		}
		
		logger.debug("[modifyResult] OBJ="+OBJ);
		
		
		// The FINANCE_FUJI_SAVE default set just above never matches, so the export branch needs
		// ACTION preset to FINANCE_FUJI_SUCCESS in the session.
		if(OBJ!=null && OBJ.get("ACTION")!=null && "FINANCE_FUJI_SUCCESS".equals((String)OBJ.get("ACTION"))){
			logger.debug("[modifyResult] Check : is export...?");
			
			Vector<HashMap<?, ?>> vTableValue = new Vector<HashMap<?, ?>>();
			// Inserted rows are checked first and updated rows only when there are none; the first
			// row's STATUS decides.
			vTableValue = EafModelUtil.getTableValueVector(EAFStatement, tableName, EafModelUtil.EAFMode.INSERT);
			if (vTableValue == null || vTableValue.size() == 0) {
				vTableValue = EafModelUtil.getTableValueVector(EAFStatement, tableName, EafModelUtil.EAFMode.UPDATE);
			}	
			
			logger.debug("[modifyResult] vector of table "+tableName+" , vTableValue="+vTableValue);
			
			HashMap dataMap = (HashMap)vTableValue.get(0);	

			String status = (String) dataMap.get("STATUS");

			logger.debug("[modifyResult] current status="+status);
			
			if(status!=null && !"".equals(status) && "FIN1006".equals(status)){
				logger.debug("[modifyResult] This STATUS able to export data");
				
				String submitAction = request.getParameter("conditionValue");

		        logger.debug("[doSuccess] submitAction="+submitAction);
				
		        if("FINANCE_FUJI_SUCCESS".equals(submitAction)){
		        	// The layout id passed is the literal actionID, and the criteria string orders
		        	// rows by CONT_RENT_ID, then INVOICE_SEQ_NO.
		        	processExportInterface("actionID"," 1=1 ORDER BY CONT_RENT_ID,INVOICE_SEQ_NO","PCMS_FujiInterface");
		        }
			}
		}
		
		logger.debug("[modifyResult] final result="+EAFStatement);
		
		
		return resultForProcess;
	}

	public boolean validateResult() {
		
		return true;
	}
	
	/**
	 * Takes the first action entry's GENERATE_FUJI row for id, organisation and updater, fills
	 * defaults only when ACTION is absent, and prints any update failure without rethrowing.
	 */
	@Override
	public void doSuccess() {
		logger.debug("[doSuccess] doSuccess init");
		
		HashMap mapSuccess = null;
		HashMap mapActionResult = null;
		HashMap mapTblData  = null;
		String _sTableName = "";
		String[] aIdNo = new String[1];
		String _sOrgID = "";
		String _sUpdateBy = "";	
		HashMap<String, Object>    OBJ = (HashMap<String, Object>) request
		.getSession().getAttribute("ACTION_DETAIL");
		
		Vector vectResult = getResultForProcess();
		logger.debug("[doSuccess] resultVector="+vectResult);
		
		mapSuccess = (HashMap)vectResult.get(0);

		if (mapSuccess != null) {
			// only the first action entry of the result is processed
			Iterator iterator = mapSuccess.keySet().iterator();
			
			_sTableName = (String) iterator.next();

			mapActionResult = (HashMap) mapSuccess.get(_sTableName);

			mapTblData = (HashMap) mapActionResult.get("GENERATE_FUJI");

			aIdNo[0] = (String) mapTblData.get("GENERATE_FUJI_ID");

			_sOrgID = (String) mapTblData.get("ORGANIZE_ID");

			_sUpdateBy = (String) mapTblData.get("UPDATE_BY");
			
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			
			if (OBJ == null) {					
				OBJ = new HashMap<String, Object>();
			}

			if (OBJ.get("ACTION") == null) {					
				OBJ.put("ACTION", "FINANCE_FUJI_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", _sUpdateBy);
			}
			
			OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", _sOrgID);
			OBJ.put("ACTION_TYPE", _sTableName);
			
			logger.debug("[doSuccess] PROCESSING, OBJ="+OBJ);
			try {
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		logger.debug("[doSuccess] SUCCESS, OBJ="+OBJ);		
	}
	
	/**
	 * Creates the export folder for the layout id, with any parent folders, when it is missing. It
	 * derives three file names in that folder from layout id plus name with suffixes _File1 to
	 * _File3, e.g. actionIDPCMS_FujiInterface_File1.
	 */
	protected void processExportInterface(String layoutID,String criti,String name) {
        String recTypeFormat = "S"; 
        String dir = "C:\\FileServerEAF\\Export\\" + layoutID;
        File localFolder = new File(dir);
        if (!localFolder.exists()) {
            localFolder.mkdirs();
        }
        String[] filePath = {dir, dir, dir};
        String[] fileName = {layoutID+name + "_File1", layoutID+name + "_File2", layoutID+name + "_File3"};
    }

}
