package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

public interface InsureGetAssetDAO {

	/**
	 * Asset lookups by contract id or by application id, each returned as JSON.
	 */
	public JSONObject getCont_asset(String contId)throws PCMSException;
	public JSONObject getCont_assetByAppId(Integer appId)throws PCMSException;
}
