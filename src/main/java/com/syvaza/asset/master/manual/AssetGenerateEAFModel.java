/*
 * Wraps a field map into the mode, table name, fields nesting that the process rows use, e.g.
 * INSERT with RECEIPT_MAPPING_ASSET gives {INSERT={RECEIPT_MAPPING_ASSET=fields}}.
 */
package com.syvaza.asset.master.manual;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetGenerateEAFModel {

	private final static transient Logger logger = Logger.getLogger(AssetGenerateEAFModel.class);

public static HashMap generateEAFModel(HashMap fieldHashMap,String tableName,Vector vModuleKey,String processMode)
 {
	 
	 HashMap result = new HashMap();
	     
	try{
        
       logger.debug(" GENERATE EAF MODEL "+processMode);

   	 HashMap tableHashMap  = new HashMap();
   	 HashMap modeHashMap   = new HashMap();
   	 
   	 if("INSERT".equalsIgnoreCase(processMode))
   	 {
	   tableHashMap.put(tableName,fieldHashMap);
	   modeHashMap.put(processMode,tableHashMap);
	   result = modeHashMap;
   	 }
   	 else if("UPDATE".equalsIgnoreCase(processMode))
   	 {
   	  tableHashMap.put(tableName,fieldHashMap);
   	  // Only UPDATE puts the key vector beside the table, under MODULE_FIELD_KEY.
   	  tableHashMap.put("MODULE_FIELD_KEY",vModuleKey);
   	  modeHashMap.put(processMode,tableHashMap);
   	  result = modeHashMap;
   	 }
   	 else if("DELETE".equalsIgnoreCase(processMode))
   	 {
     tableHashMap.put(tableName,fieldHashMap);
     modeHashMap.put(processMode,tableHashMap);
     result = modeHashMap;
   	 }

     logger.debug(" \tresult = "+result);

 	}
 	catch(Exception e)
    {
   logger.error("",e);		                    
 }				
	// An unknown mode returns an empty map; the mode key keeps the caller's casing, so "insert"
	// stays lowercase.
	return result;
 }
 
 
}
