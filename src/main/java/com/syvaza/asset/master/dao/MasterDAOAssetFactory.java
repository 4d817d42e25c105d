/*
 * Each getMasterDAO call builds a new MasterDAOAssetImpl; nothing is cached or shared between
 * calls.
 */
package com.syvaza.asset.master.dao;

public class MasterDAOAssetFactory {
	public MasterDAOAssetFactory() {
	}

	public static MasterDAOAsset getMasterDAO() {
		return new MasterDAOAssetImpl();
	}
}
