/*
 * Hands out BudgetDAO instances; each call constructs a new BudgetDAOImpl.
 */
package com.syvaza.dol.dao;

public class BudgetFactory {

	public static BudgetDAO getBudgetDAO(){
		return new BudgetDAOImpl();
	}
}
