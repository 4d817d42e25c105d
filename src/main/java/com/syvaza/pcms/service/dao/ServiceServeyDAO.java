/*
 * Declares lookups returning asset and officer data as JSON objects, and an officer's full name
 * for a user ID.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import org.json.JSONObject;

public interface ServiceServeyDAO {
   
     public JSONObject getData_asset(String AssetCode) throws PCMSException;
      public JSONObject getData_Officer(String Officer) throws PCMSException;
      public String getOfficerFullName(String userId) throws PCMSException;
     
     
}
