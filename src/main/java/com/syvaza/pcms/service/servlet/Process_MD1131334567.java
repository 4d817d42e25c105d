/*
 * Implements ManualInterface with a processManual that returns null and a setRequest that keeps
 * the request in a field.
 */
package com.syvaza.pcms.service.servlet;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Process_MD1131334567 implements ManualInterface {
	static Logger logger = Logger.getLogger(Process_MD1131334567.class);
	private HttpServletRequest request;

	@Override
	public String processManual() {
		return null;
	}
	public void setRequest(HttpServletRequest req) {
		request = req;
	}	

}
