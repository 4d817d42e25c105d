/*
 * Returns an installment count as JSON under INSTALLMENT_NUM. The application DAO derives it from
 * the request's INSTALLMENT_TYPE and the dates of the FORM_CONTRACT row in module MD20131336413.
 * Any exception is logged and answered with an empty INSTALLMENT_NUM instead.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.sql.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class INSTALLMENT_NUM implements ManualInterface{

	static Logger logger = Logger.getLogger(INSTALLMENT_NUM.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		JSON json = new JSON();
		
		try {
			
			HashMap param = new HashMap();
			param.put("INSTALLMENT_TYPE", request.getParameter("INSTALLMENT_TYPE"));
			
			HashMap FORM_CONTRACT = EAFManual.findTableModuleOne(request, "MD20131336413", "FORM_CONTRACT");
			logger.debug("FORM_CONTRACT "+FORM_CONTRACT);
			
			// With no contract row, the DAO receives only INSTALLMENT_TYPE. The dates are cast to
			// java.sql.Date, so a stored value of another type throws and ends in the empty
			// result.
			if(!Util.empty(FORM_CONTRACT)) {
				param.put("EFFECTIVE_DATE", (Date)FORM_CONTRACT.get("EFFECTIVE_DATE"));
				param.put("EXPIRED_DATE", (Date)FORM_CONTRACT.get("EXPIRED_DATE"));
			}
			
			json.create("INSTALLMENT_NUM", PCMSDaoFactory.getApplicationUtilDAO().getINSTALLMENT_NUM(param));
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			json.create("INSTALLMENT_NUM", "");
		}
		return json.returnJSON();
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
