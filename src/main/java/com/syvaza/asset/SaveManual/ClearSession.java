/*
 * Replaces the KEEP_SESSION session attribute with a new empty vector after logging the previous
 * value. processManual returns null and needs setRequest to have run.
 */
package com.syvaza.asset.SaveManual;

import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ClearSession implements ManualInterface {
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());
	public String processManual() {
		// The old vector is read only for the log line.
		Vector v = (Vector)request.getSession().getAttribute("KEEP_SESSION");
		logger.debug("[ClearSession] Class init with session="+v);
		request.getSession().setAttribute("KEEP_SESSION",new Vector());
		return null;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
