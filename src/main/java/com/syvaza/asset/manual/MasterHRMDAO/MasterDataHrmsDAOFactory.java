/*
 * Returns a new MasterDataHrmsDAOImpl on each call, so callers depend only on the interface.
 */
package com.syvaza.asset.manual.MasterHRMDAO;

public class MasterDataHrmsDAOFactory {

	public static MasterDataHrmsDAO getMasterDataHrmsDAO() {
		return new MasterDataHrmsDAOImpl();
	}
}
