/*
 * Customizes form processing for two modules whose data lives in the HTTP session. validateResult
 * checks the START_TIME and FINISH_TIME values of module MD1132011296 as hour:minute strings and
 * adds a message to the entity form's error vector for each failure. modifyInsert fills generated
 * ID, owner and status fields into the MD113610920 data map after the parent insert handling. Both
 * methods read data through EAFManual maps and the request inherited from ProcessHelper, and
 * getModuleFieldM supplies the field metadata used for display names.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.dao.ServiceUtilDAO;
import com.syvaza.pcms.service.dao.ServiceUtilDAOImpl;
import com.syvaza.util.EAFManual;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceLocalManualClass extends  ProcessHelper implements ProcessAction{

	private static final transient Logger logger = Logger.getLogger(ServiceLocalManualClass.class);
	
	
	/**
	 * Hands back the result built by ProcessHelper unchanged and only logs it.
	 */
	public Vector modifyResult() {
		Vector vResultProcess = getResultForProcess();
		logger.debug("Result: "+vResultProcess);
		return vResultProcess;
	}
	
	/**
	 * Returns false if any check fails, and each failure also adds a message to the session form's
	 * error vector so the caller can show it with the form.
	 */
	public boolean validateResult() {
		boolean isPass = true;
		
		//Validate Apointment >> Start Time and Finish Time
		EntityFormHandler enFrom = (EntityFormHandler) request.getSession().getAttribute("EN_131229180813328_session");
		Vector vError = enFrom.getFormErrors();
		ModuleFieldM fStartTime = getModuleFieldM("MD1132011296", "TB", "START_TIME");
		ModuleFieldM fFinishTime = getModuleFieldM("MD1132011296", "TB", "FINISH_TIME");
		
		// If either field is missing from the module metadata, validation is skipped and passes.
		if(fStartTime == null || fFinishTime == null) return true;
		
		
		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD1132011296", request);
		
		Object startDate = mDataMap.get("START_DATE");
		String startTime = (String) mDataMap.get("START_TIME");
		
		Object finishDate = mDataMap.get("FINISH_DATE");
		String finishTime = (String) mDataMap.get("FINISH_TIME");
		
		
		//Validate Start Time
		logger.debug("Validate 'START_TIME'");
		String sName = fStartTime.getShowFieldName();
		// A non-empty value without a colon fails at once, while a null or empty value is not
		// checked at all.
		if(startTime!=null && startTime.length()>0 && startTime.indexOf(":")==-1){
			vError.add(sName+": worng Pattern.");
			isPass = false;
		}else if(startTime!=null && startTime.length()>0){
			// Splits at the first colon, so "9:30" gives hour "9" and min "30" and passes, while
			// "24:00" fails because start hours must be 0 to 23 and minutes 0 to 59.
			int index = startTime.indexOf(":");
			String hour = (String) startTime.subSequence(0, index);
			String min = (String) startTime.subSequence(index+1, startTime.length());
			logger.debug("Validate 'Start Time' > Hour["+hour+"]\tMin ["+min+"]");
			try{
				Integer hourNum = Integer.valueOf(hour);
				Integer minNum = Integer.valueOf(min);
				if((hourNum < 0 || 24 <= hourNum) || (minNum < 0 || 60 <= minNum)){
					vError.add(sName+": worng Pattern.");
					isPass = false;
				}
				
			}catch(Exception e){
				vError.add(sName+": worng Pattern.");
				isPass = false;
			}
			
		}
		// A time given without a date adds another error, even if the pattern check above has
		// already added one.
		if(startTime!=null && startTime.length()>0 && startDate==null){
			vError.add(sName+": worng Pattern.");
			isPass = false;
		}
		
		//Validate Finish Time
		logger.debug("Validate 'FINISH_TIME'");
		// The finish time goes through the same split and parse, with sName now holding the finish
		// field's display name.
		sName = fFinishTime.getShowFieldName();
		if(finishTime!=null && finishTime.length()>0 && finishTime.indexOf(":")==-1){
			vError.add(sName+": worng Pattern.");
			isPass = false;
		}else if(finishTime!=null && finishTime.length()>0){
			int index = finishTime.indexOf(":");
			String hour = (String) finishTime.subSequence(0, index);
			String min = (String) finishTime.subSequence(index+1, finishTime.length());
			logger.debug("Validate 'Finish Time' > Hour["+hour+"]\tMin ["+min+"]");
			try{
				Integer hourNum = Integer.valueOf(hour);
				Integer minNum = Integer.valueOf(min);
				if((hourNum < 0 || 24 < hourNum) || (minNum < 0 || 60 < minNum)){
					vError.add(sName+": worng Pattern.");
					isPass = false;
				}
				
			}catch(Exception e){
				vError.add(sName+": worng Pattern.");
				isPass = false;
			}
			
		}
		if(finishTime!=null && finishTime.length()>0 && finishDate==null){
			vError.add(sName+": worng Pattern.");
			isPass = false;
		}
		
		return isPass;
	}

	public HashMap getSearchResult() {
		return super.getSearchResult();
	}
	
	public HashMap modifyLoadUpdateResult() {
		return super.modifyLoadUpdateResult();
	}

	/**
	 * The parent insert handling runs first, and then the extra fields are written into the
	 * session data map for module MD113610920.
	 */
	public void modifyInsert() {
		super.modifyInsert();
		ServiceUtilDAO dao = new ServiceUtilDAOImpl();
		
		//Set SERVICE_REQ_ID
		String servReqSeqId = "";
		String loginUser = "";
		String loginUserRole = "";
		try {
			// If generation throws, the trace is printed and the empty string is stored as both ID
			// and code.
			servReqSeqId = dao.generateIdSeq("SERVICE_REQ_ID", "MD113610920");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD113610920", request);
		mDataMap.put("SERVICE_REQ_ID", servReqSeqId);
		mDataMap.put("SERVICE_REQ_CODE", servReqSeqId);
	    mDataMap.put("OWNER_ID", loginUser);
	    mDataMap.put("OWNER_ROLE", loginUserRole);
	    mDataMap.put("STATUS", "TSS0102");
	    
	}
	
	
	/**
	 * Finds the module's form handler in the session under the module ID plus "_session" and
	 * returns the first field whose ID matches, or null if none does.
	 */
	protected ModuleFieldM getModuleFieldM(String module, String type, String field){
		MasterFormHandler moduleForm=(MasterFormHandler)request.getSession().getAttribute(module+"_session");
		Vector vFields = moduleForm.getVMasterModelMs();
		for(Object fieldObj : vFields){
			ModuleFieldM fieldM = (ModuleFieldM)fieldObj;
			if(field.equals(fieldM.getFieldID())) return fieldM;
		}
		return null;
	}
	
}
