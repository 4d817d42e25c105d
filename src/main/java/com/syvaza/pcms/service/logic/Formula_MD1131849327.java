/*
 * Returns null for any input; neither the result map nor the request is read.
 */
package com.syvaza.pcms.service.logic;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Formula_MD1131849327 {

	static Logger logger = Logger.getLogger(Formula_MD1131849327.class);

	public static String process(HashMap Result, HttpServletRequest request) throws Exception{
		return null;
	}
}
