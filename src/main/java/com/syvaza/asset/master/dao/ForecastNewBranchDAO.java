/*
 * Single lookup returning the business types for one budget year as a raw Vector.
 */
package com.syvaza.asset.master.dao;

import java.util.Vector;

public interface ForecastNewBranchDAO {
	
	public Vector getBusinessType(String budgetYear)throws Exception;

}
