package com.syvaza.asset.master.dao;

import java.util.Vector;

/**
 * Data access for the budget, branch, project and product mapping work that AssetDAOTimeFactory
 * hands out.
 */
public interface AssetDAOTime {
	Vector getTmp(String string) throws Exception;

	/**
	 * The Vector carries the rows to insert, and the String is a second key passed alongside them.
	 */
	void insertBranch_Mapping(Vector v, String string) throws Exception;

	void insertProject(Vector v, String string) throws Exception;

	void insertProduct_Mapping(Vector v, String string) throws Exception;

	String getTotal(String string) throws Exception;

	void setTotal(String string, String string2) throws Exception;

	Vector getDate(String string, String string2) throws Exception;

	Vector getBudgetType(String string) throws Exception;

	Vector getSpandingName(String string, String string2) throws Exception;

}
