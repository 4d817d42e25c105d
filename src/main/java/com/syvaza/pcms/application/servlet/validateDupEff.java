/*
 * Checks an application's effective and expired dates on a manual request and returns any error
 * messages as JSON. processManual runs Process_Manual. Process_Manual reads the contract dates
 * held in the MD20131336413 session form and compares them with the dates posted on the page. It
 * then checks the page dates against the formula rows, and against each stored price or sublease
 * row of the requested module. Both module forms come from the HTTP session and are created there
 * when absent, and setRequest must be called first. The static Mandatory map is shared by all
 * instances and is filled only through create.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.application.logic.Formula_MD1131925407;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class validateDupEff implements ManualInterface {
	static Logger logger = Logger.getLogger(validateDupEff.class);
	private HttpServletRequest request;
	/**
	 * Because the field is static, every instance shares it. It maps a formula ID to the field IDs
	 * added for it, in the order they were added.
	 */
	public static HashMap<String, Vector<String>> Mandatory;// Key : Formula ID
															// >> 1,2 - Value :
															// Vector ->
															// field
	public static final String MANDATORY = "MANDATORY";

	public validateDupEff() {
		// Only the first instance creates the map. Later instances reuse it, so entries added
		// through create outlive the instance that added them.
		if (Mandatory == null) {
			// static >> เพื่อป้องการไม่ NUll PointerException
			Mandatory = new HashMap<String, Vector<String>>();
		}
	}

	/**
	 * Appends fieldID to the formula's list, creating and storing the list on first use. A field
	 * can be added more than once, since Vector keeps duplicates.
	 */
	private void create(String formulaID, String fieldID) {
		Vector<String> vField = Mandatory.get(formulaID);
		if (vField == null) {
			vField = new Vector<String>();
			Mandatory.put(formulaID, vField);
		}
		vField.add(fieldID);
	}
	/**
	 * Any exception is logged and its message is added under ERROR_MSG, for example when the
	 * entity form is missing from the session. The messages added before the failure stay in the
	 * returned JSON.
	 */
	public String processManual() {
		JSON json = new JSON();
		try {
			boolean ERROR_MD = false;		
			ERROR_MD = Process_Manual(json, ERROR_MD);
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			json.create("ERROR_MSG", e.getLocalizedMessage());
		}
		return json.returnJSON();
	}
	/**
	 * Adds messages under ERROR_MSG and returns whether a main-module error was flagged. ERROR_MD
	 * makes the main module's name go out once, just before its first message.
	 */
	private boolean Process_Manual(JSON json, boolean ERROR_MD) throws Exception {
		
		String module = request.getParameter("module");
		EntityFormHandler entityForm = null;

		// The entity form is read without a null check. Its current mode later picks which entry
		// of each stored row is read.
		entityForm = (EntityFormHandler) request.getSession().getAttribute("EN_131220112206687" + "_session");
		
		
		String mode = entityForm.getCurrentMode();
		logger.debug("*-------------------mode-------------------" + mode);
		
		
		logger.debug("*-------------------module--1-------------------" + module);
		
		String MD_session = module + "_session";
		logger.debug("moduleSession : " + MD_session);
		MasterFormHandler MD_form = (MasterFormHandler) request.getSession().getAttribute(MD_session);
		// Storing an empty form keeps later reads of its module and store list from failing when
		// the module has not been opened in this session.
		if (MD_form == null) {
			MD_form = new MasterFormHandler();
			request.getSession().setAttribute(MD_session, MD_form);
		}
		ModuleM MD1_moduleM = MD_form.getModuleM();
		
		// CNEG Price
		String MD20131336413_session = "MD20131336413" + "_session";
		logger.debug("moduleSession : " + MD20131336413_session);
		MasterFormHandler MD20131336413_form = null;
		MD20131336413_form = (MasterFormHandler) request.getSession().getAttribute(MD20131336413_session);
		if (MD20131336413_form == null) {
			MD20131336413_form = new MasterFormHandler();
			request.getSession().setAttribute(MD20131336413_session, MD20131336413_form);
		}
		ModuleM MD20131336413_moduleM = MD20131336413_form.getModuleM();
		HashMap FORM_CONTRACT = null;
		Date MD20131336413_EFFECTIVE_DATE = null;
		Date MD20131336413_EXPIRED_DATE = null;
		// Plays the same role as ERROR_MD, for the contract module's heading.
		boolean ERROR_MD20131336413 = false;
	
		ApplicationFormulaDAO DAO = PCMSDaoFactory.getApplicationFormulaDAO();
		HashMap hStore = MD20131336413_form.getStoreHashMap();
		
		String MDmain_EFFECTIVE_DATE = "";
		String MDmain_EXPIRED_DATE = "";
		if (hStore != null)
			FORM_CONTRACT = (HashMap) hStore.get("FORM_CONTRACT");
		if (FORM_CONTRACT != null) {
			MD20131336413_EFFECTIVE_DATE = (Date) FORM_CONTRACT.get("EFFECTIVE_DATE");
			MD20131336413_EXPIRED_DATE = (Date) FORM_CONTRACT.get("EXPIRED_DATE");
			// The checks run only when the contract holds both dates. A contract with only one
			// date adds no message at all.
			if (MD20131336413_EFFECTIVE_DATE != null & MD20131336413_EXPIRED_DATE != null
					& !"".equals(MD20131336413_EFFECTIVE_DATE) & !"".equals(MD20131336413_EXPIRED_DATE)) {//CNEG PRICE HAD ONLY then validate main
				MDmain_EFFECTIVE_DATE = request.getParameter("EFFECTIVE_DATE");
				MDmain_EXPIRED_DATE = request.getParameter("EXPIRED_DATE");
				
				logger.debug("MD20131336413_EFFECTIVE_DATE >> "+ MD20131336413_EFFECTIVE_DATE);
				logger.debug("MD20131336413_EXPIRED_DATE >> "+ MD20131336413_EXPIRED_DATE);
				
				logger.debug("MDmain_EFFECTIVE_DATE >> "+ MDmain_EFFECTIVE_DATE);
				logger.debug("MDmain_EXPIRED_DATE >> "+ MDmain_EXPIRED_DATE);
			
				// With Locale.US the formatter writes ASCII digits and the Gregorian year, so the
				// 543 added below gives the Buddhist year.
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				String MD20131336413_effDate=df.format(MD20131336413_EFFECTIVE_DATE);
				String MD20131336413_expDate=df.format(MD20131336413_EXPIRED_DATE);
				String[] strarreff = MD20131336413_effDate.split("/");
				String[] strarrexp = MD20131336413_expDate.split("/");
				String strYear=strarreff[2];
				int year=Integer.parseInt(strYear);
				// Dates are formatted as dd/MM/yyyy with Locale.US and then shifted into the
				// Buddhist era by adding 543, so 15/03/2024 becomes 15/03/2567; the date comparisons
				// use that era, the formula checks the page's dates taken back (Util.DATE_AD) to the
				// era of the formula rows' dates.
				year=year+543;//เพิ่มปีไทย
				int expYear=Integer.parseInt(strarrexp[2])+543;
				MD20131336413_effDate=strarreff[0]+"/"+strarreff[1]+"/"+year;
				MD20131336413_expDate=strarrexp[0]+"/"+strarrexp[1]+"/"+expYear;			
				
				logger.debug("MD20131336413_effDate >> "+ MD20131336413_effDate);
				logger.debug("MD20131336413_expDate >> "+ MD20131336413_expDate);
			
				
				if (Util.empty(MD20131336413_EFFECTIVE_DATE)) {
					if (!ERROR_MD20131336413) {
						json.create("ERROR_MSG", MD20131336413_moduleM.getModuleName());
						ERROR_MD20131336413 = true;
					}
					json.create("ERROR_MSG", "* "
							+ MessageResourceUtil.getTextDescription(request, "MSG_MD20131336413_001"));
				} else if (!DAO.Validate_DATE(MD20131336413_effDate, MDmain_EFFECTIVE_DATE, "<=")) {
					if (!ERROR_MD) {
						json.create("ERROR_MSG", MD1_moduleM.getModuleName());
						ERROR_MD = true;
					}
					json.create("ERROR_MSG", "* "
							+ MessageResourceUtil.getTextDescription(request, "MSG_MD1131845653_001"));
				}
				
				
				if (Util.empty(MD20131336413_EXPIRED_DATE)) {
					if (!ERROR_MD20131336413) {
						json.create("ERROR_MSG", MD20131336413_moduleM.getModuleName());
						ERROR_MD20131336413 = true;
					}
					json.create("ERROR_MSG", "* "
							+ MessageResourceUtil.getTextDescription(request, "MSG_MD20131336413_002"));
				} else if (!DAO.Validate_DATE(MD20131336413_expDate, MDmain_EXPIRED_DATE, ">=")) {
					if (!ERROR_MD) {
						json.create("ERROR_MSG", MD1_moduleM.getModuleName());
						ERROR_MD = true;
					}
					json.create("ERROR_MSG", "* "
							+ MessageResourceUtil.getTextDescription(request, "MSG_MD1131845653_002"));
				}
				
				// If CNEG PRICE OK to validate together
				if (!ERROR_MD) {
					// For Formula Price
					String FORMULA_CODE = request.getParameter("FORMULA_CODE");
					HashMap<String, Vector<HashMap>> GROUP_FORMULA = Formula_MD1131925407.setGROUP_FORMULA(request);
					// With formula code 1009, main-formula rows must exist (message 003 otherwise)
					// and the page dates are checked against the sub-formula rows. Any other code
					// checks the page dates against the main-formula rows and adds nothing when
					// there are none.
					if ("1009".equals(FORMULA_CODE)) {
						// FORMULA PRICE
						Vector<HashMap> vMAIN_FORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
						if (!Util.empty(vMAIN_FORMULA)) {
							Vector<HashMap> vSUB_FORMULA = GROUP_FORMULA.get("SUB_FORMULA");
							if (!Util.empty(vSUB_FORMULA)) {
								if (!DAO.Validate_DateFORMULA(Util.DATE_AD(MDmain_EFFECTIVE_DATE), Util.DATE_AD(MDmain_EXPIRED_DATE),vSUB_FORMULA)) {
									if (!ERROR_MD) {
										json.create("ERROR_MSG", MD1_moduleM.getModuleName());
										ERROR_MD = true;
									}
									json.create("ERROR_MSG", "* "
											+ MessageResourceUtil.getTextDescription(request, "MSG_MD1131845653_004"));
								}
							}
						} else {
							/*
							 * MANUAL_VALIDATE_A->
							 * Request@MSG_MD1131845653_003
							 */
							if (!ERROR_MD) {
								json.create("ERROR_MSG", MD1_moduleM.getModuleName());
								ERROR_MD = true;
							}
							json.create("ERROR_MSG", "* "
									+ MessageResourceUtil.getTextDescription(request, "MSG_MD1131845653_003"));
						}
					} else {
						Vector<HashMap> vMAIN_FORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
						if (!Util.empty(vMAIN_FORMULA)) {
							if (!DAO.Validate_DateFORMULA(Util.DATE_AD(MDmain_EFFECTIVE_DATE), Util.DATE_AD(MDmain_EXPIRED_DATE),vMAIN_FORMULA)) {
								if (!ERROR_MD) {
									json.create("ERROR_MSG", MD1_moduleM.getModuleName());
									ERROR_MD = true;
								}
								json.create("ERROR_MSG", "* "
										+ MessageResourceUtil.getTextDescription(request, "MSG_MD1131845653_005"));
							}
						}	
					}
				}
				
				//Check Price+Subleased
				Vector vTemp = MD_form.getStoreActionList();
				logger.debug("--------vector main---------" + vTemp);
				if (!vTemp.isEmpty()) {
					for (int i = 0; i < vTemp.size(); i++) {
						HashMap hTemp = (HashMap) vTemp.get(i);
						logger.debug("--------hTemp main---------" + hTemp);
						// The per-row map is keyed by the entity's current mode, or by INSERT for a
						// row added since; a row under neither (a deleted one) is skipped.
						HashMap hTemp1 = (HashMap) hTemp.get(mode);
						if (hTemp1 == null) {
							hTemp1 = (HashMap) hTemp.get("INSERT");
						}
						if (hTemp1 == null) {
							continue;
						}
						HashMap hTemp2 = new HashMap();
						String eff_session="";
						String exp_session="";
						
						// Module MD1131931748 keeps its dates under APPLICATION_PRICE. Any other
						// module is read from APPLICATION_SUBLEASE.
						if("MD1131931748".equals(module)){
							hTemp2 =(HashMap) hTemp1.get("APPLICATION_PRICE");
							Date eff_date = (Date) hTemp2.get("EFFECTIVE_DATE");
							Date exp_date = (Date) hTemp2.get("EXPIRED_DATE");
							eff_session = df.format(eff_date);
							exp_session = df.format(exp_date);
						}
						else{
							hTemp2 =(HashMap) hTemp1.get("APPLICATION_SUBLEASE");
							Date eff_date = (Date) hTemp2.get("EFFECTIVE_DATE");
							Date exp_date = (Date) hTemp2.get("EXPIRED_DATE");
							eff_session = df.format(eff_date);
							exp_session = df.format(exp_date);
						}
						
						// Uses the same dd/MM/yyyy split and 543 shift as the contract dates. For
						// example, a stored 01/01/2024 becomes 01/01/2567 before it is compared
						// with the page strings.
						String[] strarreff1 = eff_session.split("/");
						String[] strarrexp1 = exp_session.split("/");
						String strYear1=strarreff1[2];
						int year1=Integer.parseInt(strYear1);
						year1=year1+543;//เพิ่มปีไทย
						int expYear1=Integer.parseInt(strarrexp1[2])+543;
						eff_session=strarreff1[0]+"/"+strarreff1[1]+"/"+year1;
						exp_session=strarrexp1[0]+"/"+strarrexp1[1]+"/"+expYear1;	
						logger.debug("--------eff_new-------" + MDmain_EFFECTIVE_DATE+"-----exp_new----"+MDmain_EXPIRED_DATE);
						logger.debug("--------eff_date-------" + eff_session+"-----exp_date----"+exp_session);
						
						// Runs four checks in turn: the page's effective and expired dates against
						// the row's range, then the row's dates against the page's range. The
						// first check that fails adds the overlap message and ends the chain, so
						// each row adds at most one message. These messages do not set ERROR_MD.
						if(!DAO.Validate_DuplicateDATE(eff_session, exp_session, MDmain_EFFECTIVE_DATE)) {		
							json.create("ERROR_MSG", "* "+"วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");
						}else if(!DAO.Validate_DuplicateDATE(eff_session, exp_session, MDmain_EXPIRED_DATE)){
							json.create("ERROR_MSG", "* "+"วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");							
						}else if(!DAO.Validate_DuplicateDATE(MDmain_EFFECTIVE_DATE,MDmain_EXPIRED_DATE,eff_session)){
							json.create("ERROR_MSG", "* "+"วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");							
						}else if(!DAO.Validate_DuplicateDATE(MDmain_EFFECTIVE_DATE,MDmain_EXPIRED_DATE,exp_session)){
							json.create("ERROR_MSG", "* "+"วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");																											
						}
						
						
						
					}
				}
				
				
			}
		}else{
			// When no contract is stored, a section heading and both contract-date messages are
			// added, and ERROR_MD stays false.
			json.create("ERROR_MSG", " ข้อมูลสัญญาเช่า");
			json.create("ERROR_MSG", "    * "
					+ MessageResourceUtil.getTextDescription(request, "MSG_MD20131336413_001"));
			json.create("ERROR_MSG", "    * "
					+ MessageResourceUtil.getTextDescription(request, "MSG_MD20131336413_002"));
		}
		return ERROR_MD;
	} 
	/**
	 * Must be called before processManual, which reads every parameter and the session through
	 * this request.
	 */
	public void setRequest(HttpServletRequest req) {
		request = req;
	}
}
