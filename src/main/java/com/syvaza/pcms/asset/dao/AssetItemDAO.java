package com.syvaza.pcms.asset.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;

public interface AssetItemDAO {
		void SaveAssetModel(String assetNo, String assetItem,  String nameItem, Connection con) throws PCMSException;
}
