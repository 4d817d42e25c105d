/*
 * Answers manual calls chosen by the functionName request parameter, returning an HTML string. One
 * branch parses submitted "fieldID,value" pairs and compares them with the rows held in the module
 * form's store action list, adding a warning span for each field that repeats a stored value. The
 * other branch passes a unit price to ERPService. setRequest must be called before processManual,
 * and the result is an empty string when no branch matches or nothing is found.
 */
package com.veldenia.ERP;

import com.veldenia.EafModelUtil;
import com.veldenia.ERP2.LoadListManyManualCreditNote;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ERPServiceServlet implements ManualInterface {
	private static final transient Logger logger = Logger
			.getLogger(LoadListManyManualCreditNote.class);
	HttpServletRequest request; 

	public String processManual() { 
		
		// If functionName is absent, the equalsIgnoreCase calls below throw a NullPointerException
		// before either branch runs.
		String function=request.getParameter("functionName");
		String resultString = "";
		
		if(function.equalsIgnoreCase("validate_duplicate_updated_data")){
			String value = request.getParameter("value");
			String moduleID = request.getParameter("moduleID");
			String entityID = request.getParameter("entityID");
			
			logger.debug("-- value >>"+value);
			
			// value is a list of "fieldID,value" pairs separated by '|'
			String[] arrValue = value.split("[|]");
			logger.debug("-- arrValue >>"+arrValue);
			String strData = "";
			String[] arrData;
			HashMap hmValue = new HashMap();
			for(String data:arrValue){
				strData = data;
				logger.debug("-- strData >>"+strData);
				// Only the first two pieces are used, so "F1,A,B" maps F1 to A, and "F1,A|F2,B"
				// gives {F1=A, F2=B}; a later pair with the same field ID overwrites an earlier
				// one.
				arrData = strData.split("[,]");
				
				// A pair with no comma has no arrData[1] and throws here, outside the try block
				// below.
				hmValue.put(arrData[0], arrData[1]);
			}
			logger.debug("-- hmValue >>"+hmValue);
			MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(request, moduleID);
			logger.debug("-- masterFormHandler >>"+masterFormHandler);
			{
				logger.debug("-- start isDuplicateData --");
				try{
				ModuleM moduleM = masterFormHandler.getModuleM();
		    	Vector vResult = masterFormHandler.getStoreActionList();

		    	HashMap hmNotDuplicateModuleFieldM = new HashMap();
				String mode = masterFormHandler.getProcessMode();
				int rowID = masterFormHandler.getRowID();
				logger.debug("-- rowID >>"+rowID);
				logger.debug("-- mode >>"+mode);
				Vector vResultField = masterFormHandler.getVMasterModelMs();
				logger.debug("-- vResultField >>"+vResultField);
				// Only fields whose validate codes include either of these two codes are checked
				// for duplicates, keyed by field ID.
				for(int k=0;k<vResultField.size();k++){
					ModuleFieldM moduleFieldM = (ModuleFieldM) vResultField.get(k);
					Vector vCodes = moduleFieldM.getVValidateCodes();
					logger.debug("-- moduleFieldM.getFieldID() >>"+moduleFieldM.getFieldID());
					logger.debug("-- vCodes >>"+vCodes);
					String strValidate = "";
					if((vCodes.contains("VC00007") || vCodes.contains("VC00005"))){
						hmNotDuplicateModuleFieldM.put(moduleFieldM.getFieldID(), moduleFieldM);
					}
						
				}
				logger.debug("-- hmNotDuplicateModuleFieldM >>"+hmNotDuplicateModuleFieldM.keySet());
				logger.debug("-- hmValue >>"+hmValue);
				logger.debug("-- vResult >>"+vResult);
				HashMap hStoreActions;
				Vector vKeysAction;
				HashMap hmTable = null;
				HashMap data = null;
				
				// Each store action entry is read through its first key only, and the row for this
				// module's table is taken from it by table name.
				for(int i=0;i<vResult.size();i++){
				
					hStoreActions = (HashMap) vResult.get(i);
					vKeysAction = new Vector(hStoreActions.keySet());
					logger.debug("-- vKeysAction >>"+vKeysAction);
					
					hmTable = (HashMap) hStoreActions.get(vKeysAction.get(0));
					  
					data = (HashMap) hmTable.get(moduleM.getTableName());
					
					
					for (Object key : data.keySet()) {
						logger.debug(key
								+ " : "
								+ data.get(key));
						
						// A match needs the field to be in the checked set, the caller to have
						// sent a value for it, and the two values to be equal ignoring case, so
						// "abc" matches "ABC"; outside insert mode the row at rowID is skipped.
						if(hmNotDuplicateModuleFieldM.keySet().contains((String)key)
								&& hmValue.containsKey((String)key)
								&& hmValue.get((String)key).toString().equalsIgnoreCase((String)data.get(key)))
							if(mode==EafModelUtil.EAFMode.INSERT.toString()
									|| i!=rowID){
								ModuleFieldM moduleFieldM = (ModuleFieldM) hmNotDuplicateModuleFieldM.get((String)key);
								// One span is appended per match, so a value found in two rows
								// yields two warning lines.
								resultString += "<span class =\"TextWarningNormal\">*Duplicate&nbsp;"+moduleFieldM.getShowFieldName()+"</span><br>";
							}
							
					}
					 
				}
				}catch(Exception e){
					// Warnings built before a failure are still returned.
					logger.error("Error - ", e);
				}
			}
		}else if(function.equalsIgnoreCase("getValueAfterAdjustDeimalPrice")) {
			String unitPrice = request.getParameter("unitPrice");
			ERPService service = new ERPService();
			resultString = service.getValueAfterAdjustDeimalPrice(request, unitPrice);
		}
		return resultString;
		 
	}
	
	/**
	 * Must be set before processManual, which reads every parameter from this request.
	 */
	public void setRequest(HttpServletRequest request) 
	{ 
		this.request = request; 
	} 
}
