/*
 * Contract for reading a formula by its code and the variables attached to that code.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.HashMap;

public interface FormulaDAO {
	String getFormula(String FORMULA_CODE)  throws PCMSException;
	HashMap<String,HashMap<String,String>> getVARIABLE(String FORMULA_CODE)  throws PCMSException;
}
