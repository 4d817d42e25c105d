/*
 * Checks a new date range, given by the request parameters START and END, against each stored
 * APPLICATION_ASSIGNMENT row of module MD20132118729, and puts an ERROR_MSG entry into the
 * returned JSON when a check fails. Each stored start and finish date is formatted as dd/MM/yyyy
 * text and compared with the new dates through the DAO's Validate_DuplicateDATE. Rows are read
 * under the current mode of a fixed entity form.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class vaidateDupData_MD20132118729 implements ManualInterface {
	
	static Logger logger = Logger.getLogger(vaidateDupData_MD20132118729.class);

	private HttpServletRequest request;
	public static HashMap<String, HashMap<String, String>> formula = null;

	public String processManual() {
		JSON json = new JSON();
		try {

			// The entity form's session key is fixed here, unlike getEstimateAmount, which looks
			// its id up from the session.
			EntityFormHandler entityForm = (EntityFormHandler) request
					.getSession()
					.getAttribute("EN_131220112206687_session");
			String mode = entityForm.getCurrentMode();
			logger.debug("*-------------------mode-------------------"+mode);
			
			MasterFormHandler master = (MasterFormHandler) request.getSession()
					.getAttribute("MD20132118729_session");
			
			Vector vTemp = master.getStoreActionList();
			logger.debug("--------vector main---------"+vTemp);
			
			// START and END are passed to the DAO as received, with no parsing or reformatting
			// here.
			String MDmain_EFFECTIVE_DATE = request.getParameter("START");
			String MDmain_EXPIRED_DATE = request.getParameter("END");
			
			// Each stored row is read under the entity's current mode key, or under INSERT for a
			// row added since; a row under neither (a deleted one) is skipped.
			if (!vTemp.isEmpty()) {
				for (int i = 0; i < vTemp.size(); i++) {
					HashMap hTemp = (HashMap) vTemp.get(i);
					logger.debug("--------hTemp main---------"+hTemp);
					HashMap hTemp1 = (HashMap) hTemp.get(mode);
					if (hTemp1 == null) {
						hTemp1 = (HashMap) hTemp.get("INSERT");
					}
					if (hTemp1 == null) {
						continue;
					}
					HashMap hTemp2 = new HashMap();
					hTemp2 = (HashMap) hTemp1.get("APPLICATION_ASSIGNMENT");
					Date eff_date = (Date) hTemp2.get("START_DATE");
					Date exp_date = (Date) hTemp2.get("FINISH_DATE");
					
					// Fixing the locale keeps the formatted text independent of the server's
					// default locale; a stored date of 5 March 2013 becomes 05/03/2013.
					DateFormat df = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
					// A missing start or finish date makes formatting throw, which ends the whole
					// check through the catch below.
					String eff_session = df.format(eff_date);
					String exp_session = df.format(exp_date);
					
					logger.debug("--------eff_new-------" + MDmain_EFFECTIVE_DATE + "-----exp_new----" + MDmain_EXPIRED_DATE );
					logger.debug("--------eff_date-------" + eff_session + "-----exp_date----" + exp_session );
					ApplicationFormulaDAO DAO = PCMSDaoFactory.getApplicationFormulaDAO();
					
					// The first two calls test each new bound against the stored range, the last
					// two test each stored bound against the new range; the first false result
					// sets the message and the remaining tests for that row are skipped.
					if (!DAO.Validate_DuplicateDATE(eff_session, exp_session, MDmain_EFFECTIVE_DATE)) {
						json.create("ERROR_MSG","* วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");
					}else if(!DAO.Validate_DuplicateDATE(eff_session, exp_session, MDmain_EXPIRED_DATE)){
						json.create("ERROR_MSG","* วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");
					}else if(!DAO.Validate_DuplicateDATE(MDmain_EFFECTIVE_DATE, MDmain_EXPIRED_DATE, eff_session)){
						json.create("ERROR_MSG","* วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");
					}else if(!DAO.Validate_DuplicateDATE(MDmain_EFFECTIVE_DATE, MDmain_EXPIRED_DATE, exp_session)){
						json.create("ERROR_MSG","* วันที่เริ่มต้น และ วันที่สิ้นสุด ซ้ำกับข้อมูลเดิมที่มีอยู่");
					}
					
				}
			}

		} catch (Exception e) {
			// Errors are only logged; the JSON then carries an ERROR_MSG only if an earlier row
			// set one.
			logger.error("", e);
		}
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
