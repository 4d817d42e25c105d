package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

/**
 * Asset lookups by asset number or by application id.
 */
public interface InsureGetAssetDAO {

	public JSONObject getCont_asset(String AssetNo) throws PCMSException;
	public JSONObject getCont_assetByAppId(Integer appID) throws PCMSException;
}
