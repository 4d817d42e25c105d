/*
 * Returns an officer's full name for the officerName request parameter, looked up through the
 * ServiceServeyDAO from PCMSDaoFactory. A null or empty name skips the lookup and returns the
 * empty string. Any exception from the lookup is discarded, which also leaves the empty string.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceServeyDAO;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetOfficerFullName implements ManualInterface {
	Logger logger = Logger.getLogger(GetOfficerFullName.class);
	HttpServletRequest request;

	@Override
	public String processManual() {
		String officerName = request.getParameter("officerName");
		String officerFullName = "";
		logger.debug("OfficerName >>> " + officerName);
		try {
			if ((officerName != null) && (!"".equals(officerName))) {
				ServiceServeyDAO serviceservey = PCMSDaoFactory.getServiceServeyDAOImpl();
				officerFullName = serviceservey.getOfficerFullName(officerName);
			}             
		} catch (Exception e) {}
		logger.debug("OfficerFullName >>> "+officerFullName);
		return officerFullName;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
}
