/*
 * Returns a new MasterDataHPDAOImpl on each call, typed as the interface.
 */
package com.syvaza.asset.manual.MasterDataHP;

public class MasterDataHPFactory {

	public static MasterDataHPDAO getMasterDataHPDAO() {
		return new MasterDataHPDAOImpl();
	}
}
