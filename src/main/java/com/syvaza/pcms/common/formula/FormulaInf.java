/*
 * Supplies the value of one CLASS-type formula variable for FormulaEngine.
 */
package com.syvaza.pcms.common.formula;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public interface FormulaInf {
	public String getValue(HashMap manualParam, HttpServletRequest request) throws Exception;
}
