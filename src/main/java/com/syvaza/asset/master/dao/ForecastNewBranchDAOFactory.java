/*
 * Each call returns a new ForecastNewBranchDAOImpl, so callers never share its result Vector.
 */
package com.syvaza.asset.master.dao;

public class ForecastNewBranchDAOFactory {
	public static ForecastNewBranchDAO getMasterDAO() {
		
		return new ForecastNewBranchDAOImpl();

	}	
}
