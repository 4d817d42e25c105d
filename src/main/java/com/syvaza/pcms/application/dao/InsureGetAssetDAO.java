package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

public interface InsureGetAssetDAO {

	/**
	 * Asset lookups by asset number or by application id, each returned as JSON.
	 */
	public JSONObject getCont_asset(String AssetNo)throws PCMSException;
	public JSONObject getCont_assetByAppId(Integer appId)throws PCMSException;
}
