package com.syvaza.asset.master.dao;

import java.util.Vector;

/**
 * Data access for the budget, branch, project and product mapping work that AssetDAOTimeFactory
 * hands out.
 */
public interface AssetDAOTime {
	Vector getTmp(String tmp_branch_id) throws Exception;

	/**
	 * The Vector carries the rows to insert, and the String is the user name written with them.
	 */
	void insertBranch_Mapping(Vector v, String uName) throws Exception;

	void insertProject(Vector v, String uName) throws Exception;

	void insertProduct_Mapping(Vector v, String uName) throws Exception;

	String getTotal(String project_id) throws Exception;

	void setTotal(String sumTotal, String project_id) throws Exception;

	Vector getDate(String product_id, String project_id) throws Exception;

	Vector getBudgetType(String year) throws Exception;

	Vector getSpandingName(String budget_type, String year) throws Exception;

}
