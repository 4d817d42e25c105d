/*
 * Answers a manual request carrying a reference contract number. The number is resolved to a
 * contract id, then seven module loaders run in turn, all writing into one JSON object whose text
 * is returned. setRequest must be called before processManual.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Load_REF_CONT_RENT_NO implements ManualInterface {
	
	static Logger logger = Logger.getLogger(Load_REF_CONT_RENT_NO.class);
	private HttpServletRequest request ;
	
	
	public String processManual() {
		
		JSON json = new JSON();
		
		try {
			
			String REF_CONT_RENT_NO = request.getParameter("REF_CONT_RENT_NO");
			
			String CONT_RENT_ID = PCMSDaoFactory.getApplicationUtilDAO().getCONT_RENT_ID(REF_CONT_RENT_NO);
			logger.debug("CONT_RENT_NO >> "+REF_CONT_RENT_NO);
			logger.debug("CONT_RENT_ID >> "+CONT_RENT_ID);
			
			// The MD20132118729 loader takes no contract id and builds its rows from module
			// MD1131334126's asset rows, so it runs after the MD1131334126 loader.
			Load_MD20131336413.create(request, CONT_RENT_ID, json);
			Load_MD20131324766.create(request, CONT_RENT_ID, json);
			Load_MD1131151835.create(request, CONT_RENT_ID, json);
			Load_MD1131334126.create(request, CONT_RENT_ID, json);
			Load_MD20132118729.create(request, json);
			Load_MD20131430972.create(request, CONT_RENT_ID, json);
			Load_MD2013163944.create(request, CONT_RENT_ID, json);
			
		} catch (Exception e) {
			// Loaders that catch their own errors let the rest still run; an error here still
			// returns whatever JSON was built so far.
			logger.fatal("ERROR",e);
		}
		
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
