/*
 * Hands out a new FinanceDAOImpl on every call, so separate calls get separate connection fields.
 */
package com.syvaza.finance.dao;

public class FinanceFactory {
	public static FinanceDAO getFinanceDAO(){
		return new FinanceDAOImpl();
	}
}
