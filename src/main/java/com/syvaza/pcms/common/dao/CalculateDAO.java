/*
 * Contract for evaluating a formula string into a BigDecimal, reporting failures as PCMSException.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.math.BigDecimal;

public interface CalculateDAO {
	BigDecimal calculate(String FORMULA)  throws PCMSException;
}
