/*
 * Checks a formula entry submitted in the request and returns the errors found as a JSON string. A
 * static map, filled on first construction, lists the request parameters each formula code
 * requires. processManual first runs validateFields, then validateDatesAndFormula, and passes the
 * main-module error flag between them so the module-name heading is written at most once. Both
 * checks read the request and the same session-held form handler, so setRequest must be called
 * before processManual. Any exception is logged and its message is appended as a further ERROR_MSG
 * entry, keeping the errors already collected.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.application.logic.Formula_MD1131925407;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ERROR_MD1131845653 implements ManualInterface{

	static Logger logger = Logger.getLogger(ERROR_MD1131845653.class);
	private HttpServletRequest request;
	/**
	 * Maps each formula code to the request parameter names it requires, in insertion order; it is
	 * shared by all instances and filled only when still null.
	 */
	public static HashMap<String, Vector<String>> Mandatory;
	/**
	 * Written as the value under a field's own key in the JSON to mark that field as missing.
	 */
	public final static String MANDATORY = "MANDATORY";
	
	
	public ERROR_MD1131845653() {
		if(Mandatory==null){
			Mandatory = new HashMap<String, Vector<String>>();
			this.create();
		}
	}
	
	private void create() {
		// Example: code "1008" requires RENT_PRICE, EFFECTIVE_DATE and EXPIRED_DATE; a code not
		// listed here gets no per-field checks.
		create("1001", "TARGETLAND_PERCENT");
		create("1001", "EFFECTIVE_DATE");
		create("1001", "EXPIRED_DATE");
		create("1001", "ESTIMATE_TYPE");
		create("1001", "ESTIMATE_AMT");
		
		create("1006", "TARGETRENT_PERCENT");
		create("1006", "STRUCTURE_AMT");
		create("1006", "EFFECTIVE_DATE");
		create("1006", "EXPIRED_DATE");
		create("1006", "ESTIMATE_TYPE");
		create("1006", "ESTIMATE_AMT");
		
		create("1002", "TARGETLAND_PERCENT");
		create("1002", "DISCOUNT_PERCENT");
		create("1002", "ADD_PERCENT");
		create("1002", "YEAR_NUM");
		create("1002", "EFFECTIVE_DATE");
		create("1002", "EXPIRED_DATE");
		create("1002", "ESTIMATE_TYPE");
		create("1002", "ESTIMATE_AMT");
		
		create("1008", "RENT_PRICE");
		create("1008", "EFFECTIVE_DATE");
		create("1008", "EXPIRED_DATE");
		
		create("1007", "RENT_PERCENT");
		create("1007", "EFFECTIVE_DATE");
		create("1007", "EXPIRED_DATE");
		
		create("1009", "SUBLEASE_AMT");
		create("1009", "EFFECTIVE_DATE");
		create("1009", "EXPIRED_DATE");
		
	}

	/**
	 * Appends the field to the code's list, creating and storing the list on first use; calling it
	 * twice with the same pair adds the field twice.
	 */
	private void create(String formulaID, String fieldID) {
		Vector<String> vField = Mandatory.get(formulaID);
		if(vField == null){
			vField = new Vector<String>();
			Mandatory.put(formulaID, vField);
		}
		vField.add(fieldID);
	}

	@Override
	public String processManual() {
		JSON json = new JSON();
		try {
			boolean mainError = this.validateFields(json);
			// The boolean this returns is not used; its result reaches the caller only through the
			// JSON.
			this.validateDatesAndFormula(json, mainError);
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			json.create("ERROR_MSG", e.getLocalizedMessage());
		}
		return json.returnJSON();
	}

	/**
	 * Compares the entered dates with the lease contract dates held in the contract module's
	 * session store under FORM_CONTRACT, then checks the entered period against the formulas
	 * grouped from the request.
	 */
	private boolean validateDatesAndFormula(JSON json, boolean mainError) throws Exception {
		
		String mainSession = "MD1131845653_session";
		logger.debug("moduleSession : " + mainSession);
		// An absent handler is created and stored so that getModuleM has an object to call; the
		// same session key is read in validateFields.
		MasterFormHandler mainForm = (MasterFormHandler)request.getSession().getAttribute(mainSession);
		if(mainForm==null){
			mainForm = new MasterFormHandler();
			request.getSession().setAttribute(mainSession, mainForm);
		}
		ModuleM mainModuleM = mainForm.getModuleM();
		
		String contractSession = "MD20131336413_session";
		logger.debug("moduleSession : " + contractSession);
		MasterFormHandler contractForm = (MasterFormHandler)request.getSession().getAttribute(contractSession);
		if(contractForm==null){
			contractForm = new MasterFormHandler();
			request.getSession().setAttribute(contractSession, contractForm);
		}
		ModuleM contractModuleM = contractForm.getModuleM();
				
		HashMap FORM_CONTRACT = null;
		String contractEffectiveDate = null;
		String contractExpiredDate = null;
		// Local flag, so the contract module's name is written once even when both contract dates
		// are empty.
		boolean contractError = false;
		ApplicationFormulaDAO DAO = PCMSDaoFactory.getApplicationFormulaDAO();
		HashMap hStore = contractForm.getStoreHashMap();
		if(hStore!=null){
			FORM_CONTRACT = (HashMap) hStore.get("FORM_CONTRACT");	
		}
		if(FORM_CONTRACT!=null){
			contractEffectiveDate = Util.DATE_STRING((Date)FORM_CONTRACT.get("EFFECTIVE_DATE"));
			contractExpiredDate = Util.DATE_STRING((Date)FORM_CONTRACT.get("EXPIRED_DATE"));
			// Request dates pass through Util.DATE_AD before being handed to the DAO alongside the
			// contract dates.
			String effectiveDate = Util.DATE_AD(request.getParameter("EFFECTIVE_DATE"));
			String expiredDate = Util.DATE_AD(request.getParameter("EXPIRED_DATE"));
			logger.debug("MD20131336413_EFFECTIVE_DATE >> " + contractEffectiveDate);
			logger.debug("MD20131336413_EXPIRED_DATE >> " + contractExpiredDate);
			logger.debug("MD1131845653_EFFECTIVE_DATE >> " + effectiveDate);
			logger.debug("MD1131845653_EXPIRED_DATE >> " + expiredDate);
			
			if(Util.empty(contractEffectiveDate)){
				if(!contractError){
					json.create("ERROR_MSG", contractModuleM.getModuleName());
					contractError = true;
				}
				json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "วันที่เริ่มต้นสัญญาเช่า"));
			}else if(!DAO.Validate_DATE(contractEffectiveDate, effectiveDate, "<=")){
				if(!mainError){
					json.create("ERROR_MSG", mainModuleM.getModuleName());
					mainError = true;
				}
				json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "วันที่เริ่มต้นต้องไม่น้อยกว่าวันที่เริ่มต้นสัญญาเช่า"));
			}
			
			if(Util.empty(contractExpiredDate)){
				if(!contractError){
					json.create("ERROR_MSG", contractModuleM.getModuleName());
					contractError = true;
				}
				json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "วันที่สิ้นสุดสัญญาเช่า"));
			}else if(!DAO.Validate_DATE(contractExpiredDate, expiredDate, ">=")){
				if(!mainError){
					json.create("ERROR_MSG", mainModuleM.getModuleName());
					mainError = true;
				}
				json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "วันที่สิ้นสุดต้องไม่มากกว่าวันที่สิ้นสุดสัญญาเช่า"));
			}
			
			// The overlap checks run only when neither the field checks nor the date checks above
			// have flagged the main module.
			if(!mainError){
				String FORMULA_CODE = request.getParameter("FORMULA_CODE");
				HashMap<String, Vector<HashMap>> GROUP_FORMULA = Formula_MD1131925407.setGROUP_FORMULA(request);
				// For code "1009", a main formula must already exist, and the entered dates are
				// checked against the sub formulas; if there is no main formula, an error is
				// added. For any other code, the dates are checked against the main formulas, and
				// an empty list passes.
				if("1009".equals(FORMULA_CODE)){
					Vector<HashMap> vMAIN_FORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
					if(!Util.empty(vMAIN_FORMULA)){
						Vector<HashMap> vSUB_FORMULA = GROUP_FORMULA.get("SUB_FORMULA");
						if(!Util.empty(vSUB_FORMULA)){
							if(!DAO.Validate_DateFORMULA(effectiveDate, expiredDate, vSUB_FORMULA)){
								if(!mainError){
									json.create("ERROR_MSG", mainModuleM.getModuleName());
									mainError = true;
								}
								json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "ไม่สามารถเลือกวิธีการคิดค่าเช่าช่วงในช่วงเวลาวันที่เริ่มต้น-วันที่สิ้นสุดซ้ำกันได้"));
							}
						}
					}else{
						if(!mainError){
							json.create("ERROR_MSG", mainModuleM.getModuleName());
							mainError = true;
						}
						json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "ไม่สามารถเพิ่มค่าเช่าช่วงได้"));
					}
					
				}else{
					Vector<HashMap> vMAIN_FORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
					if(!Util.empty(vMAIN_FORMULA)){
						if(!DAO.Validate_DateFORMULA(effectiveDate, expiredDate, vMAIN_FORMULA)){
							if(!mainError){
								json.create("ERROR_MSG", mainModuleM.getModuleName());
								mainError = true;
							}
							json.create("ERROR_MSG", "* " + MessageResourceUtil.getTextDescription(request, "ไม่สามารถเลือกวิธีการคิดค่าเช่าในช่วงเวลาวันที่เริ่มต้น-วันที่สิ้นสุดซ้ำกันได้"));
						}
					}
				}
			}
		}else{
			// Without contract data, these three fixed lines are added as they are, without going
			// through MessageResourceUtil.
			json.create("ERROR_MSG", "ข้อมูลสัญญาเช่า");
			json.create("ERROR_MSG", "     * กรุณาระบุวันที่เริ่มต้นสัญญาเช่า");
			json.create("ERROR_MSG", "     * กรุณาระบุวันที่สิ้นสุดสัญญาเช่า");
		}
		
		return mainError;
	}
	
	/**
	 * Requires FORMULA_CODE and FORMULA_TYPE, then every parameter listed for that code. Each
	 * missing one is marked MANDATORY under its own key, and the first error adds the module name
	 * to ERROR_MSG. Example: code "1007" with RENT_PERCENT blank gives one module-name entry plus
	 * RENT_PERCENT=MANDATORY.
	 */
	private boolean validateFields(JSON json) throws Exception {
		
		boolean mainError = false;
		String mainSession = "MD1131845653_session";
		logger.debug("moduleSession : " + mainSession);
		MasterFormHandler mainForm = (MasterFormHandler)request.getSession().getAttribute(mainSession);
		if(mainForm==null){
			mainForm = new MasterFormHandler();
			request.getSession().setAttribute(mainSession, mainForm);
		}
		ModuleM mainModuleM = mainForm.getModuleM();
		
		String FORMULA_CODE = request.getParameter("FORMULA_CODE");
		String FORMULA_TYPE = request.getParameter("FORMULA_TYPE");
				
		if(Util.empty(FORMULA_CODE)){
			if(!mainError){
				json.create("ERROR_MSG", mainModuleM.getModuleName());
				mainError = true;
			}
			json.create("FORMULA_CODE", MANDATORY);
		}
		
		if(Util.empty(FORMULA_TYPE)){
			if(!mainError){
				json.create("ERROR_MSG", mainModuleM.getModuleName());
				mainError = true;
			}
			json.create("FORMULA_TYPE", MANDATORY);
		}
		
		// An empty or unlisted code yields no list, so the method returns after the two base
		// checks.
		Vector<String> vField = Mandatory.get(FORMULA_CODE);
		if(Util.empty(vField)) return mainError;
		
		for(String FIELD: vField){
			String value = request.getParameter(FIELD);
			
			if(Util.empty(value) ){
				if(!mainError){
					json.create("ERROR_MSG", mainModuleM.getModuleName());
					mainError = true;
				}
				json.create(FIELD, MANDATORY);
			}

		}
		
		return mainError;
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
}
