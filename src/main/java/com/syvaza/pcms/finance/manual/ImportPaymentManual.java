/*
 * Handles the save step of a manual payment import. modifyResult stamps a generated code on the
 * INTERFACE_HEADER row before the framework saves it. doSuccess then pushes a workflow/status
 * update and, when the action is FINANCE_IMPORT_SAVE and the session holds a non-empty IMPORT_FILE
 * map, runs the import. The import reads the saved header row, takes a number from the
 * import-payment sequence, picks record types from the receive channel's file pattern, and calls
 * the DAO's import procedure in VERIFY mode. The header's organisation and id are kept in the
 * session under IMPORT_PAYMENT_KEY for dynamicURL to use after the save.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.constant.PCMSConstant;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.dao.InterfaceHeaderDAO;
import com.syvaza.pcms.finance.model.InterfaceHeaderCriteriaM;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.syvaza.util.UploadFile;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Framework action for the import-payment screen; the session map ACTION_DETAIL is shared state
 * that doSuccess reads, fills and uses to decide whether the import runs.
 */
public class ImportPaymentManual extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger
			.getLogger(ImportPaymentManual.class);

	public ImportPaymentManual() {

	}

	/**
	 * Runs before the save: generateIssueCode gets the INTERFACE_HEADER table, the
	 * INTERFACE_HEADER_CODE column and the INTERFACE_HEADER_CODE_SEQ sequence, and the statement
	 * vector it returns replaces the framework's result.
	 */
	public Vector modifyResult() {
		logger.debug("[modifyResult] modifyResult init");
		
		String tableName = "INTERFACE_HEADER";
		String columnName = "INTERFACE_HEADER_CODE";
		String seqID = "INTERFACE_HEADER_CODE_SEQ";
		
		Vector EafStatement = getResultForProcess();
		
		logger.debug("[modifyResult] EafStatement="+EafStatement);
				
		EafStatement = FinanceBackendUtil.generateIssueCode(EafStatement, tableName, columnName, seqID);
		
		logger.debug("[modifyResult] final result="+EafStatement);
		
		return EafStatement;
	}

	/**
	 * Accepts every result; nothing is checked before the save.
	 */
	public boolean validateResult() {
		
		return true;
	}
	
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
		// ACTION_DETAIL may already hold ACTION, COMMENT and USERNAME; when it is absent a local
		// map is made below, which is not put back into the session.
		HashMap<String, Object>    OBJ = (HashMap<String, Object>) request
		.getSession().getAttribute("ACTION_DETAIL");
		
		Vector vectResult = getResultForProcess();
		logger.debug("[doSuccess] resultVector="+vectResult);
		
		// Requires at least one element in the result; get(0) throws on an empty vector.
		mapSuccess = (HashMap)vectResult.get(0);

		if (mapSuccess != null) {
			// only the first action entry of the result is processed
			Iterator iterator = mapSuccess.keySet().iterator();
			
			// The key is passed on as ACTION_TYPE, and its value maps table names to the saved row
			// data.
			_sTableName = (String) iterator.next();

			mapActionResult = (HashMap) mapSuccess.get(_sTableName);

			mapTblData = (HashMap) mapActionResult.get("INTERFACE_HEADER");

			aIdNo[0] = (String) mapTblData.get("INTERFACE_HEADER_ID");

			_sOrgID = (String) mapTblData.get("ORGANIZE_ID");

			_sUpdateBy = (String) mapTblData.get("UPDATE_BY");
			
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			
			if (OBJ == null) {					
				OBJ = new HashMap<String, Object>();
			}

			// Defaults apply only when no action was preset, so a preset ACTION keeps the
			// session's own COMMENT and USERNAME.
			if (OBJ.get("ACTION") == null) {					
				OBJ.put("ACTION", "FINANCE_IMPORT_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", _sUpdateBy);
			}
			
			// UNIQUE is sent as a one-element array holding the saved header id.
			OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", _sOrgID);
			OBJ.put("ACTION_TYPE", _sTableName);
			
			logger.debug("[doSuccess] PROCESSING, OBJ="+OBJ);
			// A failed workflow update is only printed, so the import check below still runs.
			try {
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		logger.debug("[doSuccess] SUCCESS, OBJ="+OBJ);		
				
		// The import runs for FINANCE_IMPORT_SAVE whether it came from the session or from the
		// default above; any other preset action skips it, and when mapSuccess was null OBJ is
		// still the raw session value, possibly null.
		if(OBJ!=null && OBJ.get("ACTION")!=null && "FINANCE_IMPORT_SAVE".equals((String)OBJ.get("ACTION"))){
			logger.debug("[doSuccess] This STATUS able to import data");
			
			HashMap hParamSession = new HashMap();
			
			// File parameters are taken from the session attribute IMPORT_FILE; a missing or empty
			// map means there is nothing to import.
			if(getRequest().getSession().getAttribute("IMPORT_FILE")!=null){
				hParamSession = (HashMap)getRequest().getSession().getAttribute("IMPORT_FILE");
			}
			
			logger.debug("[doSuccess] file param from session : "+hParamSession);	
			if(hParamSession!=null && hParamSession.size()>0){
				logger.debug("[doSuccess] Import data");
				
				importFlowImportPayment(vectResult,hParamSession);
				
				Vector<String> vKey = new Vector<String>();
				vKey.add("ORGANIZE_ID");
				vKey.add("INTERFACE_HEADER_ID");
				// Stores the header's ORGANIZE_ID and INTERFACE_HEADER_ID under
				// IMPORT_PAYMENT_KEY, which dynamicURL reads afterwards.
				FinanceBackendUtil.setSessionKeyForRedirect(vectResult, "INTERFACE_HEADER", vKey, "IMPORT_PAYMENT_KEY", getRequest());
			}
		}
	}
	
	/**
	 * FinanceBackendUtil builds the target from the IMPORT_PAYMENT_KEY session value and the
	 * framework's default URL.
	 */
	@Override
	public String dynamicURL() {
		logger.debug("[dynamicURL] dynamicURL init");
				
		return FinanceBackendUtil.getDynamicUrl("IMPORT_PAYMENT_KEY", super.dynamicURL(), getRequest());
	}
	
	/**
	 * Builds a query string such as ORGANIZE_ID=5&INTERFACE_HEADER_ID=42 from the first
	 * INTERFACE_HEADER row, using inserted rows first and updated rows only when there are none,
	 * and stores it in the session.
	 */
	private void setSessionImportPaymentKey(Vector EafStatement){
		Vector vMainModule = new Vector();
		vMainModule = EafModelUtil.getTableValueVector(EafStatement, "INTERFACE_HEADER", EafModelUtil.EAFMode.INSERT);
		if (vMainModule == null || vMainModule.size() == 0) {
			vMainModule = EafModelUtil.getTableValueVector(EafStatement, "INTERFACE_HEADER", EafModelUtil.EAFMode.UPDATE);
		}	
		logger.debug("[setSessionImportPaymentKey] vMainModule="+vMainModule);
		HashMap hValue = (HashMap)vMainModule.get(0);
		
		String keyForSession = "ORGANIZE_ID="+(String)hValue.get("ORGANIZE_ID")+"&"+
		                       "INTERFACE_HEADER_ID="+(String)hValue.get("INTERFACE_HEADER_ID");
		
		getRequest().getSession().setAttribute("IMPORT_PAYMENT_KEY", keyForSession);
		
		logger.debug("[setSessionImportPaymentKey] keyForSession="+keyForSession);
	}
	
	/**
	 * Uses the first INTERFACE_HEADER row, with INSERT rows tried before UPDATE rows so a new or
	 * an edited header both work. The sequence value is taken and callImportPayment runs before
	 * the DAO procedure gets the criteria in VERIFY mode. A PCMSException is logged and rethrown
	 * unchecked, so it leaves doSuccess.
	 */
	private void importFlowImportPayment(Vector vResultVector,HashMap hStoreParam){
		Vector<HashMap<?, ?>> vTableValue = EafModelUtil.getTableValueVector(vResultVector, "INTERFACE_HEADER", EafModelUtil.EAFMode.INSERT);
		if (vTableValue == null || vTableValue.size() == 0) {
			vTableValue = EafModelUtil.getTableValueVector(vResultVector, "INTERFACE_HEADER", EafModelUtil.EAFMode.UPDATE);
		}	
		logger.debug("[importFlowImportPayment] vTableValue="+vTableValue);
		
		// With no header row in either mode this line throws.
		HashMap hValue = (HashMap)vTableValue.get(0);
		logger.debug("[importFlowImportPayment] hValue="+hValue);
		
		String interfaceHeaderID = (String)hValue.get("INTERFACE_HEADER_ID");
		String organizeID = (String)hValue.get("ORGANIZE_ID");
		String receiveChannelCode = (String)hValue.get("RECEIVE_CHANNEL_CODE");
		
		logger.debug("[importFlowImportPayment] interfaceHeaderID="+interfaceHeaderID+", organizeID="+organizeID+", receiveChannelCode="+receiveChannelCode);
		
		try {
			InterfaceHeaderDAO dao = PCMSDaoFactory.getInterfaceHeaderDAO();
			
			int importingSeq = dao.getImportPaymentSeqNextVal();
			
			logger.debug("[importFlowImportPayment] importingSeq="+importingSeq);
			
			callImportPayment(interfaceHeaderID, String.valueOf(importingSeq), organizeID, receiveChannelCode,hStoreParam);
			
			InterfaceHeaderCriteriaM criM = setCriteriaFromHashMap(hValue);
			
			logger.debug("[importFlowImportPayment] Calling DAO");
			
			dao.callProcedureImportPaymentIn(criM,"VERIFY");
			
		} catch (PCMSException e) {
			logger.fatal(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}	
	}
	
	/**
	 * Maps the receive channel to a pattern id through UploadFile, then chooses record types and
	 * extra parameters per pattern: H, D, T for SCB and OTHER, plus FILE_DATA_DATE for OTHER, and
	 * 101, 102 and a blank for KTB with FILE_TYPE and BATCH_NO. Any exception is printed and not
	 * rethrown.
	 */
	private void callImportPayment(String interfaceHeaderID,String importingSeq,String organizeID,String receiveChannelCode,HashMap hStoreParam){
		Connection conn = null;
		try{
			HashMap paramMap = new HashMap();
	        String[] arrRectype = {""};
	        
	        // A null channel becomes an empty string before the pattern lookup.
	        if(receiveChannelCode==null || "".equals(receiveChannelCode)){
	        	receiveChannelCode="";
	        }
	        
	        // parseInt throws NumberFormatException when the lookup returns null or non-digits,
	        // and the catch below absorbs it.
	        Integer patternId = Integer.parseInt(UploadFile.getPatternIdImportPayment(receiveChannelCode));
	        logger.debug("[callImportPayment] patternId="+patternId);
	        
	        if(patternId.intValue()==PCMSConstant.FILE_PATTERN.SCB){
	        	logger.debug("[callImportPayment] SCB Pattern");
	        	arrRectype = new String[]{"H","D","T"};
	            logger.debug("[callImportPayment] Record type array : "+Arrays.toString(arrRectype));
	        }else if(patternId.intValue()==PCMSConstant.FILE_PATTERN.KTB){
	        	logger.debug("[callImportPayment] KTB Pattern");
	        	arrRectype = new String[]{"101","102", " "};
	        	paramMap.put("FILE_TYPE","tx");
	        	paramMap.put("BATCH_NO","0");
	        	logger.debug("[callImportPayment] Record type array : "+Arrays.toString(arrRectype));
	        }else if(patternId.intValue()==PCMSConstant.FILE_PATTERN.OTHER){
	        	logger.debug("[callImportPayment] CS Pattern");
	        	arrRectype = new String[]{"H","D","T"};
	        	paramMap.put("FILE_DATA_DATE","XXXXX");
	        	logger.debug("[callImportPayment] Record type array : "+Arrays.toString(arrRectype));
	        }
	        
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the header row into the DAO criteria; the two numeric ids go through
	 * checkNullChangeZero, so a missing id is sent as 0.
	 */
	private InterfaceHeaderCriteriaM setCriteriaFromHashMap(HashMap hMap){
		logger.debug("[setCriteriaFromHashMap] sub function init with dataMap="+hMap);
		
		InterfaceHeaderCriteriaM criM = new InterfaceHeaderCriteriaM();
				
		criM.setINTERFACE_HEADER_ID(checkNullChangeZero((String)hMap.get("INTERFACE_HEADER_ID")));
		criM.setINTERFACE_HEADER_CODE((String)hMap.get("INTERFACE_HEADER_CODE"));						
		criM.setRECEIVE_CHANNEL_CODE((String)hMap.get("RECEIVE_CHANNEL_CODE"));
		criM.setUPDATE_BY((String)hMap.get("UPDATE_BY"));		 
		criM.setORGANIZE_ID(checkNullChangeZero((String)hMap.get("ORGANIZE_ID")));
		
		logger.debug("[setCriteriaFromHashMap] result="+criM);
				
		return criM;
	}
	
	/**
	 * Null or empty becomes 0, other text is parsed, e.g. "17" gives 17; a non-numeric value
	 * throws NumberFormatException.
	 */
	private Integer checkNullChangeZero(String value){
		if(value==null || "".equals(value)){
			return 0;
		}else{
			return Integer.parseInt(value);
		}
	}

}
