/*
 * Contract for reading an organization's decimal price adjustment code.
 */
package com.veldenia.ERP;

public interface ERPServiceDAO {
	String getDecimalPriceAdjustment(String organizeID) throws Exception;
}
