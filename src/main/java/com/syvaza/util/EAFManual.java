/*
 * Helpers that read and reshape module data kept by the form framework in the HTTP session under
 * "<moduleID>_session". A module's store action list is a Vector of maps. Each map is keyed by a
 * process name (UPDATE, INSERT or DELETE), which maps table IDs to field maps, and UPDATE entries
 * may also carry a MODULE_FIELD_KEY vector of key maps. The findTable methods locate a table map,
 * and getTableModuleMany copies matching rows and numbers them with ROW_ID. removeTable and
 * deleteTable turn UPDATE entries into DELETE entries, and getTableVALUE collects one field across
 * entries. The getDataHashMapFromSession methods return a module's current data and register its
 * store in the entity form's result-to-DB map under the module ID.
 */
package com.syvaza.util;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class EAFManual {
	static Logger logger = Logger.getLogger(EAFManual.class);
	
	/**
	 * Names of the entries that findTable(HashMap, HashMap) writes into the caller's key map.
	 */
	public class KEY{
		public static final String TABLE = "TABLE"; 
		public static final String PROCESS = "PROCESS"; 
		public static final String OBJECT = "OBJECT";
	}
	
	/**
	 * Only the first process found is used, checked in the order UPDATE, INSERT, DELETE. Every
	 * table ID in that process overwrites the key map and the result, so with several tables the
	 * last one in HashMap iteration order wins. If nothing matches, an empty map is returned and
	 * the key map is left untouched.
	 */
	public static HashMap findTable(HashMap hStore, HashMap<String, String> key){
		HashMap table = new HashMap<String, HashMap>();
		if(hStore.containsKey("UPDATE")){
            HashMap process =  (HashMap)hStore.get("UPDATE");
            logger.debug("process "+process);
            if(!Util.empty(process)){						                    	
            for(Object KeyID : process.keySet()){
            	String tableID = (String)KeyID;
            	// MODULE_FIELD_KEY holds key data rather than a table, so it is skipped for UPDATE
            	// only.
            	if(!"MODULE_FIELD_KEY".equalsIgnoreCase(tableID)){
            		logger.debug("tableID "+tableID);
	            		key.put(KEY.TABLE, tableID);
	            		key.put(KEY.PROCESS, "UPDATE");
            		table = (HashMap) process.get(tableID);
            	}
            	}
            }
		}else if(hStore.containsKey("INSERT")){
             HashMap<String, HashMap> process =    (HashMap)hStore.get("INSERT");
             logger.debug("process "+process);
             if(!Util.empty(process)){						                    	
             for(Object KeyID : process.keySet()){
             	String tableID = (String)KeyID;
             	logger.debug("tableID "+tableID);
           		key.put(KEY.TABLE, tableID);
           		key.put(KEY.PROCESS, "INSERT");
           		table = process.get(tableID);
             }
             }
		}else if(hStore.containsKey("DELETE")){
            HashMap<String, HashMap> process =  (HashMap)hStore.get("DELETE");
            logger.debug("process "+process);
            if(!Util.empty(process)){						                    	
            for(Object KeyID : process.keySet()){
            	String tableID = (String)KeyID;
            	logger.debug("tableID "+tableID);
	            		key.put(KEY.TABLE, tableID);
	            		key.put(KEY.PROCESS, "DELETE");
            		table = process.get(tableID);
            	}
            }
		}
		return table;
	}
	
	/**
	 * Returns the first entry's table map whose table ID equals tableID, across any process.
	 * Returns null when the vector is empty or nothing matches.
	 */
	public static HashMap findTable(Vector vStore, String tableID){
		if(!Util.empty(vStore)){
	    	for(int i=0; i<vStore.size(); i++){
	    	HashMap hStore = (HashMap)vStore.get(i);
	    	logger.debug("hStore "+hStore);
	    	if(!Util.empty(hStore)){
	    	HashMap key = new HashMap<String, String>();
			HashMap hTable = findTable(hStore, key);
			if(!Util.empty(hTable)){
			String TABLE = (String)key.get(KEY.TABLE);
				if(!Util.empty(TABLE) && TABLE.equals(tableID)){
					return hTable;
				}
			}
	    	}
	    	}
	    	return null;
		}else
			return null;
	}
	
	/**
	 * Collects copies of every table map for tableID whose process name appears in process.
	 * Example: entries (T, UPDATE), (U, UPDATE), (T, DELETE), (T, INSERT) with process [UPDATE,
	 * INSERT] give two rows, with ROW_ID "0" and "1".
	 */
	public static Vector<HashMap> getTableModuleMany(HttpServletRequest request
			, String moduleID
			, String tableID
		    , ArrayList<String> process){
		
		Vector<HashMap> sTable = new Vector<HashMap>();
		
		String moduleSession = moduleID + "_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		// When no handler is in the session, an empty one is created and stored, so later calls
		// for this module share it.
		if(form == null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		int row = 0;
		Vector vStore = form.getStoreActionList();
		if(!Util.empty(vStore)){
		
	    	for(int i=0; i<vStore.size(); i++){
	    	HashMap hStore = (HashMap)vStore.get(i);
	    	logger.debug("hStore "+hStore);
	    	if(!Util.empty(hStore)){
	    	HashMap key = new HashMap<String, String>();
			HashMap hTable = findTable(hStore, key);
			if(!Util.empty(hTable)){
				
				// The process filter is applied before the table match, so rows from other
				// processes do not advance the ROW_ID count.
				if(process.contains(key.get(KEY.PROCESS))){
				String TABLE = (String)key.get(KEY.TABLE);
					if(!Util.empty(TABLE) && TABLE.equals(tableID)){
						HashMap data = new HashMap();
						// Copying keeps ROW_ID out of the map held in the session store.
						data.putAll(hTable);
						data.put("ROW_ID", String.valueOf(row));
						
						// ROW_ID counts only the rows returned, starting at 0, not positions in
						// the store action list.
						row++;
						sTable.add(data);
					}
				}
			}
	    	}
	    	}
		}
		return sTable;
	}
	
	/**
	 * Same as the filtered overload, but it accepts any process.
	 */
	public static Vector<HashMap> getTableModuleMany(HttpServletRequest request, String moduleID, String tableID){
		
		Vector<HashMap> sTable = new Vector<HashMap>();
		
		String moduleSession = moduleID + "_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		int row = 0;
		Vector vStore = form.getStoreActionList();
		if(!Util.empty(vStore)){
		
	    	for(int i=0; i<vStore.size(); i++){
	    	HashMap hStore = (HashMap)vStore.get(i);
	    	logger.debug("hStore "+hStore);
	    	if(!Util.empty(hStore)){
	    	HashMap key = new HashMap<String, String>();
			HashMap hTable = findTable(hStore, key);
			if(!Util.empty(hTable)){
				
				String TABLE = (String)key.get(KEY.TABLE);
					if(!Util.empty(TABLE) && TABLE.equals(tableID)){
						HashMap data = new HashMap();
						data.putAll(hTable);
						data.put("ROW_ID", String.valueOf(row));
						
						row++;
						sTable.add(data);
					}
			}
	    	}
	    	}
		}
		return sTable;
	}
	
	public static HashMap findTableModuleOne(HttpServletRequest request, String moduleID, String tableID){
		
		String moduleSession = moduleID + "_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		// Reads the handler's single store map keyed by table ID, not the action list. It returns
		// null when that map is empty.
		HashMap hStore = form.getStoreHashMap();
		if(!Util.empty(hStore)){
			logger.debug("hStore "+hStore);
	    	return (HashMap) hStore.get(tableID);
		}else
			return null;
	}
	  
	/**
	 * Builds a new vector and leaves the input unchanged. Each UPDATE entry with a non-empty
	 * MODULE_FIELD_KEY becomes a DELETE entry for tableID, and DELETE entries are copied across.
	 * INSERT entries and UPDATE entries without keys are dropped.
	 */
	public static Vector removeTable(Vector vStore, String tableID){
		Vector vStoreActionList = new Vector();
		if(!Util.empty(vStore)){
		
	    for(int i=0; i<vStore.size(); i++){
    	HashMap hStore = (HashMap)vStore.get(i);
    	logger.debug("hStore "+hStore);
    	if(!Util.empty(hStore)){
    	
	    		if(hStore.containsKey("UPDATE")){
	                HashMap process =  (HashMap)hStore.get("UPDATE");
	                logger.debug("process "+process);
	                if(!Util.empty(process)){						                    	
	    			Vector vKey = (Vector)process.get("MODULE_FIELD_KEY");
	    		    if (!Util.empty(vKey)) {
    		    	vStoreActionList.add(deleteTable(vKey , tableID));
	    		    }
	                }
	    		}else if(hStore.containsKey("DELETE")){
	    			vStoreActionList.add(hStore);
	    		}
    	}
	    }
	    return vStoreActionList;
		}
		return vStoreActionList;
		
	}
	
	/**
	 * Merges all key maps into one field map, where a later map overwrites the same field ID. The
	 * result has the shape {DELETE: {tableID: merged}}.
	 */
	private static HashMap deleteTable(Vector vKey, String tableID) {
		HashMap table = new HashMap();
		for(Object key : vKey){
			HashMap hKey = (HashMap)key;
			if(!Util.empty(hKey)){
			for(Object fieldID : hKey.keySet()){
				table.put(fieldID, hKey.get(fieldID));
			}
			}
		}
		HashMap process = new HashMap();
		HashMap hStore = new HashMap();
		process.put(tableID, table);
		hStore.put("DELETE", process);
		return hStore;
	}
	
	/**
	 * Within each entry UPDATE is preferred over INSERT, and DELETE entries are ignored. Empty
	 * values are skipped, and the result follows the order of the action list.
	 */
	public static ArrayList<String> getTableVALUE(HttpServletRequest request
			, String moduleID
			, String tableID
			, String fieldID){
		
		String moduleSession = moduleID + "_session";
		ArrayList<String> vDATA = new ArrayList<String>();
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null){
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		Vector vStore = form.getStoreActionList();
		if(!Util.empty(vStore)){
		
	    for(int i=0; i < vStore.size(); i++){
    	HashMap hStore = (HashMap)vStore.get(i);
    	logger.debug("hStore "+hStore);
    	if(hStore != null){
	    		HashMap process =  (HashMap)hStore.get("UPDATE");
	    		if(process == null){
	    			process =  (HashMap)hStore.get("INSERT");
	    		}
	                if(process != null){						                    	
	                	HashMap table = (HashMap)process.get(tableID);
	                    if(table != null){
	                    	String DATA = (String)table.get(fieldID);
	                    	logger.debug("DATA "+DATA);
	                    	if(!Util.empty(DATA)){
	                    		vDATA.add(DATA);
	                    	}
	                	}
	    		}
    	}
	    }
	    return vDATA;
		}
		return vDATA;
	}
	/**
	 * Removes matching entries in place and returns the same vector. The loop runs backward so
	 * each removal does not shift indexes still to be visited.
	 */
	public static Vector<HashMap> removeTABLE(String tableID, Vector<HashMap> vRESULT){
		if(vRESULT != null){
			for(int i=vRESULT.size()-1; i>=0; i--){
				HashMap hStore = vRESULT.get(i);
				HashMap process = null;
				if(hStore.containsKey("UPDATE")){
					process = (HashMap)hStore.get("UPDATE");
				}else if(hStore.containsKey("INSERT")){
					process = (HashMap)hStore.get("INSERT");
				}else if(hStore.containsKey("DELETE")){
					process = (HashMap)hStore.get("DELETE");
				}
				if(process != null && process.containsKey(tableID)){
					vRESULT.removeElementAt(i);
				}
			}
			return vRESULT;
		}
		return vRESULT;
	}
	
	/**
	 * Returns the table map of the entry at rowIndex, skipping MODULE_FIELD_KEY. If the entry
	 * spans several processes or tables, the last one iterated wins. It returns null when there is
	 * no module handler or rowIndex is not below the list size.
	 */
	public static HashMap getDataHashMapFromSession(String moduleId , HttpServletRequest request,int rowIndex)
	{
		
		
		HashMap result = new HashMap();
		try{
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(moduleId+"_session");
			if(moduleForm == null){
					return null;
			}
			Vector vStoreActions = moduleForm.getStoreActionList();
			
			// A negative rowIndex passes this check, but get then throws. That exception is caught
			// below, so the method returns the empty map.
			if(vStoreActions != null && vStoreActions.size() > rowIndex)
			{
				
					HashMap hstoreAction = (HashMap)vStoreActions.get(rowIndex);
					Vector vProcess = new Vector(hstoreAction.keySet());
					
                    for(int b=0; b<vProcess.size(); b++)
                    {
						String processName = (String)vProcess.get(b);
						HashMap tableHash = (HashMap)hstoreAction.get(processName);
						Vector vTable = new Vector(tableHash.keySet());
						
						for(int g=0; g<vTable.size(); g++)
                        {
							String tableName = (String)vTable.get(g);
							if(!"MODULE_FIELD_KEY".equalsIgnoreCase(tableName)){
								HashMap hPutData = (HashMap)tableHash.get(tableName);
								result = hPutData;
								
							}
	
						}
						
                        
					}	
					// save to resultToDBHashMap for save to db.
					EntityFormHandler form = EAFManualUtil.getEntityForm(request);
					if(form.getResultToDBHashMap() == null){
						form.setResultToDBHashMap(new HashMap());
					}
					// Only the first registration for a module is kept. Later calls do not replace
					// the vector already stored under moduleId.
					if(!form.getResultToDBHashMap().containsKey(moduleId)){
						form.getResultToDBHashMap().put(moduleId, vStoreActions);
					}
				return result;
			}
			else
			{
				return null;
			}
		}catch(Exception e){
			// On any exception the error is logged and whatever result holds at that point is
			// returned.
			logger.error("",e);
		}
		return result;
	}
	
	//grap context 
	public static HashMap getDataHashMapFromSession(String moduleId , HttpServletRequest request)
	{
		// Returns the module's live data map, creating an empty one keyed by the module's table
		// name when the store map is missing or empty. The store is registered once as
		// [{currentMode: storeHashMap}] in the result-to-DB map. It returns null when there is no
		// module handler and an empty map on exception.
		HashMap result = new HashMap();
		try{
			EntityFormHandler form = EAFManualUtil.getEntityForm(request);
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(moduleId+"_session");
			if(moduleForm == null){				
					return null;
			}
			HashMap dataHashMap = new HashMap();
			HashMap storeHashMap = moduleForm.getStoreHashMap();
			
			// Putting the new map into the store means edits the caller makes to the returned map
			// land in the store.
			if(storeHashMap == null || storeHashMap.isEmpty()){
				storeHashMap = new HashMap();
				storeHashMap.put(moduleForm.getModuleM().getTableName(),dataHashMap);
				moduleForm.setStoreHashMap(storeHashMap);
			}
			ArrayList aData = new ArrayList(storeHashMap.values());
			if(aData.size() > 0){
				// The comparison requires the exact HashMap class. A subclass value leaves
				// dataHashMap as a fresh map that is not placed in the store.
				if(HashMap.class == aData.get(0).getClass()){
					dataHashMap = (HashMap)aData.get(0);
				}
			}else{
				storeHashMap.put(moduleForm.getModuleM().getTableName(),dataHashMap);
			}
			
			if(form.getResultToDBHashMap() == null){
				form.setResultToDBHashMap(new HashMap());
			}
			if(!form.getResultToDBHashMap().containsKey(moduleId)){
				Vector processMoudles = new Vector();
				HashMap processHashMap = new HashMap();
				// The store is keyed by the entity form's current mode, matching the process-keyed
				// layout of the store action lists.
				processHashMap.put(form.getCurrentMode(), storeHashMap);
				processMoudles.add(processHashMap);
				form.getResultToDBHashMap().put(moduleId, processMoudles);
			}
			
			
			return dataHashMap;
		}catch (Exception e) {
			logger.error("", e);
		}
		return result;
	}
	
	//grap context for getResultFormProcess 
	public static HashMap gethDataFromResultForPreocess(Vector resultForProcess , int index)
	{
		// Takes the map at index, treats its first key in HashMap order as the mode, and returns
		// the first table map under it, skipping KEY and MODULE_FIELD_KEY. It returns an empty map
		// when no table is found or on any exception, such as an index out of range.
		HashMap hData = new HashMap();
		HashMap modeHashMap = null;
		HashMap vectorHashMap = null;
		Vector vKey = new Vector();
		try{
			vectorHashMap = (HashMap)resultForProcess.get(index);
			vKey = new Vector(vectorHashMap.keySet());
			String mode = (String)vKey.get(0);
		    modeHashMap = (HashMap)vectorHashMap.get(vKey.get(0));
			Vector vKeytable = new Vector(modeHashMap.keySet());
			//it's the one of key is table key 
			for(int i=0;i<vKeytable.size();i++)
			{
				String keytable = (String)vKeytable.get(i);
				if("KEY".equals(keytable) || "MODULE_FIELD_KEY".equals(keytable)){
					continue;
				}else{
					hData = (HashMap)modeHashMap.get(keytable);
					return hData;
				}
			}
		}catch (Exception e) {
			logger.error("", e);
		}
		return hData;
	}
}
