/*
 * Hands out a new MasterDAOAssetImpl on each call; no instance is cached or shared.
 */
package com.syvaza.pcms.asset.dao;

public class MasterDAOAssetFactory {
	public static MasterDAOAsset getMasterDAO() {
	return new MasterDAOAssetImpl();
  }
}
