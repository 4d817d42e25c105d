/*
 * Answers a manual request by reading the method name from parameter M and its argument from
 * parameter Paramiter, calling the matching ServiceServeyDAO lookup, and returning the result as a
 * string. setRequest must be called before processManual, because GetDataFromQuery reads both
 * parameters from the stored request.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceServeyDAO;
import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceServey implements ManualInterface{
	Logger logger = Logger.getLogger(ServiceServey.class);
	JSON json = new JSON();
	
	HttpServletRequest request;
	
	/**
	 * Any exception from GetDataFromQuery is printed and an empty string is returned, so callers
	 * cannot tell a failure from an empty result.
	 */
	@Override
	public String processManual() {
		String DataAsset = "";
		try {
			DataAsset = GetDataFromQuery();
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return DataAsset;
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	protected String GetDataFromQuery() throws ServletException, IOException {
		String Paramiter = request.getParameter("Paramiter");
		String method = request.getParameter("M");

		ServiceServeyDAO serviceservey = PCMSDaoFactory.getServiceServeyDAOImpl();
		
		String result = "";
		
		logger.debug("Method >> "+method);
		
		// Only getData_asset and getData_Officer are handled. A missing or other M leaves result
		// as an empty string, and so does a PCMSException from the lookup.
		if ( method != null && method.equals("getData_asset") ) {
			try {
				result = serviceservey.getData_asset(Paramiter).toString();
			} catch (PCMSException e) {
				e.printStackTrace();
			}
		} else if ( method != null && method.equals("getData_Officer") ) {
			try {
				result = serviceservey.getData_Officer(Paramiter).toString();
			} catch (PCMSException e) {
				e.printStackTrace();
			}
		}
		logger.debug("result >> "+result);
		return result;
	}
}
