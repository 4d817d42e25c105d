/*
 * Reads and rewrites a nested request model: a Vector whose elements are HashMaps keyed by mode
 * name (the EAFMode names such as INSERT or UPDATE). Each mode entry is a HashMap from table name
 * to a column-to-value HashMap, plus an optional MODULE_FIELD_KEY entry holding a Vector.
 * doMapToEAFModel and doMapStoreProcToEAFModel append new elements built from a caller's working
 * map, which they clear afterwards. The lookup methods walk the same three levels and match on
 * mode, then table, then column. Most mutators change the maps inside the Vector in place and
 * return that same Vector, so later lookups see the changes directly.
 */
package com.veldenia;

import com.master.form.MasterFormHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class EafModelUtil {
    
    /**
     * Each constant's toString() is the mode key stored in model elements, so EAFMode.UPDATE
     * matches the literal "UPDATE" used by the instance methods below.
     */
    public  enum EAFMode {
        INSERT,
        UPDATE,
        DELETE,
        SEARCH
    }
    
    private  static final Logger logger = LogManager.getLogger(EafModelUtil.class);
    
    //remove key of HashMap that have value null
    public HashMap removeNullValue(HashMap map){
        // A null map is returned as is; otherwise the same map object comes back with its
        // null-valued entries removed.
        if (map != null){
            Set<String> keySet = map.keySet();
            // Keys come from the key set's printed form, e.g. "[A, B]" becomes "A, B", which is
            // then split on commas and trimmed; the resulting array does not depend on the map, so
            // entries can be removed inside the loop without disturbing an iterator.
            String keyArray = keySet.toString();
            keyArray = keyArray.replace("[", "");
            keyArray = keyArray.replace("]", "");
            logger.debug(keyArray.toString());
            String[] keys = keyArray.split(",");
            for (int i=0; i<keys.length; i++){
                if (map.get(keys[i].trim()) == null) {
                    logger.debug("REMOVE");
                    map.remove(keys[i].trim());
                }
            }
            return map;
        } else {
            return map;
        }
        
    }
    
    // Change Update Module to Insert Module
    public Vector changeUpdateModuleToInsertModule(Vector resultForProcess){
        HashMap hmInVector = null; 
        HashMap modeHm = null;
        ArrayList modeKeyList = null;
        String modeKeyName = null;
        
        
        // For every element, an UPDATE entry is moved under the INSERT key after losing its
        // MODULE_FIELD_KEY list; entries for other modes are left alone.
        for (int i=0; i< resultForProcess.size(); i++){
            hmInVector = (HashMap) resultForProcess.get(i);
            // The key set is copied first because the loop body removes and adds keys of
            // hmInVector.
            modeKeyList = new ArrayList(hmInVector.keySet());
            for (int j=0; j< modeKeyList.size(); j++){
                modeKeyName = (String) modeKeyList.get(j);
                modeHm = (HashMap) hmInVector.get(modeKeyName);
                
                if ("UPDATE".equals(modeKeyName)) {
                    modeHm.remove("MODULE_FIELD_KEY");
                    hmInVector.remove(modeKeyName);
                    // put replaces any INSERT entry the element already had, so its previous
                    // INSERT tables are dropped and the former UPDATE tables take their place.
                    hmInVector.put("INSERT", modeHm);
                }
                
            }
        }
        return resultForProcess;
    }
    
    /**
     * Returns the whole mode map, with all its tables and MODULE_FIELD_KEY, of the first element
     * whose mode entry holds tableName with a columnName key; the key only has to be present, even
     * with a null value. Returns null when no element matches or the Vector is null or empty.
     */
    public HashMap getModeHashMap(String mode, String tableName, String columnName, Vector resultForProcess){
        HashMap hmInVector = null; 
        HashMap modeHm = null;
        ArrayList modeKeyList = null;
        String modeKeyName = null;
        HashMap tableHm = null;
        HashMap resultModeHm = null;
        
        if (resultForProcess != null && resultForProcess.size() != 0){
            for (int i=0; i< resultForProcess.size(); i++){
                hmInVector = (HashMap) resultForProcess.get(i);
                modeKeyList = new ArrayList(hmInVector.keySet());
                for (int j=0; j< modeKeyList.size(); j++){
                    modeKeyName = (String) modeKeyList.get(j);
                    modeHm = (HashMap) hmInVector.get(modeKeyName);
                    
                    if (modeKeyName.equals(mode)) {
                        if (modeHm.containsKey(tableName)){
                            tableHm = (HashMap) modeHm.get(tableName);
                            if (tableHm != null && tableHm.containsKey(columnName)){
                                resultModeHm = modeHm;
                                // Returning here ends the scan of all Vector elements, so the
                                // first match wins.
                                return resultModeHm;
                            } 
                            
                        }     
                         
                    }
                    
                }
            }
        }
        return resultModeHm;
    }
    
    /**
     * Same search as getModeHashMap, but returns the matched column map itself, so edits made to
     * the result change the model.
     */
    public HashMap getTableHashMap(String mode, String tableName, String columnName, Vector resultForProcess){
        HashMap hmInVector = null; 
        HashMap modeHm = null;
        ArrayList modeKeyList = null;
        String modeKeyName = null;
        HashMap tableHm = null;
        HashMap resultTableHm = null;
        
        if (resultForProcess != null && resultForProcess.size() != 0){
            for (int i=0; i< resultForProcess.size(); i++){
                hmInVector = (HashMap) resultForProcess.get(i);
                modeKeyList = new ArrayList(hmInVector.keySet());
                for (int j=0; j< modeKeyList.size(); j++){
                    modeKeyName = (String) modeKeyList.get(j);
                    modeHm = (HashMap) hmInVector.get(modeKeyName);
                    
                    if (modeKeyName.equals(mode)) {
                        if (modeHm.containsKey(tableName)){
                            tableHm = (HashMap) modeHm.get(tableName);
                            if (tableHm != null && tableHm.containsKey(columnName)){
                                resultTableHm = tableHm;
                                return resultTableHm;
                            } 
                            
                        }     
                         
                    }
                    
                }
            }
        }
        return resultTableHm;
    }   
    
    /**
     * For each element's mode entry, sets fieldName to fieldValue in every table map that already
     * has that key; tables without the key are left unchanged.
     */
    public Vector changeFieldValueAllModuleNotInModuleFieldKey(String mode, String fieldName, String fieldValue, Vector resultForProcess){
        HashMap hmInVector = null; 
        HashMap modeHm = null;
        ArrayList modeKeyList = null;
        ArrayList keyListInModeHm = null;
        String modeKeyName = null;
        String keyNameInModeHm = null;
        HashMap tableHm = null;
        
        if (resultForProcess != null && resultForProcess.size() != 0){
            for (int i=0; i< resultForProcess.size(); i++){
                hmInVector = (HashMap) resultForProcess.get(i);
                modeKeyList = new ArrayList(hmInVector.keySet());
                for (int j=0; j< modeKeyList.size(); j++){
                    modeKeyName = (String) modeKeyList.get(j);
                    modeHm = (HashMap) hmInVector.get(modeKeyName);
                    
                    if (modeKeyName.equals(mode)) {
                        keyListInModeHm = new ArrayList(modeHm.keySet());
                        for (int k=0; k< keyListInModeHm.size(); k++){
                            keyNameInModeHm = (String) keyListInModeHm.get(k);
                            // MODULE_FIELD_KEY holds a Vector, not a table map, so it is skipped
                            // before the HashMap cast.
                            if (!"MODULE_FIELD_KEY".equals(keyNameInModeHm)){
                                tableHm = (HashMap) modeHm.get(keyNameInModeHm);
                                if (tableHm != null && tableHm.containsKey(fieldName)){
                                    tableHm.put(fieldName, fieldValue);
                                }
                            }
                        }
                         
                    }
                }
            }
        }
        return resultForProcess;
    }
    
    /**
     * Unlike changeFieldValueAllModuleNotInModuleFieldKey, puts fieldName into every table of the
     * matching mode whether or not it was present, e.g. an INSERT entry with tables T1 and T2
     * gains the field in both.
     */
    public Vector insertFieldValueAllModule(String mode, String fieldName, String fieldValue, Vector resultForProcess){
        HashMap hmInVector = null; 
        HashMap modeHm = null;
        ArrayList modeKeyList = null;
        ArrayList keyListInModeHm = null;
        String modeKeyName = null;
        String keyNameInModeHm = null;
        HashMap tableHm = null;
        
        if (resultForProcess != null && resultForProcess.size() != 0){
            for (int i=0; i< resultForProcess.size(); i++){
                hmInVector = (HashMap) resultForProcess.get(i);
                modeKeyList = new ArrayList(hmInVector.keySet());
                for (int j=0; j< modeKeyList.size(); j++){
                    modeKeyName = (String) modeKeyList.get(j);
                    modeHm = (HashMap) hmInVector.get(modeKeyName);
                    
                    if (modeKeyName.equals(mode)) {
                        keyListInModeHm = new ArrayList(modeHm.keySet());
                        for (int k=0; k< keyListInModeHm.size(); k++){
                            keyNameInModeHm = (String) keyListInModeHm.get(k);
                            if (!"MODULE_FIELD_KEY".equals(keyNameInModeHm)){
                                tableHm = (HashMap) modeHm.get(keyNameInModeHm); 
                                tableHm.put(fieldName, fieldValue);
                           }
                        }
                         
                    }
                }
            }
        }
        return resultForProcess;
    }
    
    /**
     * Folds every later element's copy of tableName under the same mode into the first element
     * that has it. putAll means that for a column present in both, the later value wins, e.g.
     * {A=1,B=2} merged with {B=5} gives {A=1,B=5}.
     */
    public Vector mergeDuplicateModuleToOne(String mode, String tableName, Vector resultForProcess){
        HashMap currentHmInVector = null; 
        HashMap currentModeHm = null;
        ArrayList currentModeKeyList = null;
        ArrayList currentKeyListInModeHm = null;
        String currentModeKeyName = null;
        String currentKeyNameInModeHm = null;
        
        HashMap currentTableHm = null;
        
        HashMap nextHmInVector = null; 
        HashMap nextModeHm = null;
        ArrayList nextModeKeyList = null;
        ArrayList nextKeyListInModeHm = null;
        String nextModeKeyName = null;
        String nextKeyNameInModeHm = null;
        
        HashMap nextTableHm = null;
        ArrayList removeHmInVtList = null;
        
        if (resultForProcess != null && resultForProcess.size() != 0){
            for (int i=0; i< resultForProcess.size(); i++){
                currentHmInVector = (HashMap) resultForProcess.get(i);
                currentModeKeyList = new ArrayList(currentHmInVector.keySet());
                for (int j=0; j< currentModeKeyList.size(); j++){
                    currentModeKeyName = (String) currentModeKeyList.get(j);
                    currentModeHm = (HashMap) currentHmInVector.get(currentModeKeyName);
                    
                    if (currentModeKeyName.equals(mode)) {
                        currentKeyListInModeHm = new ArrayList(currentModeHm.keySet());
                        for (int k=0; k< currentKeyListInModeHm.size(); k++){
                            currentKeyNameInModeHm = (String) currentKeyListInModeHm.get(k);
                            if (!"MODULE_FIELD_KEY".equals(currentKeyNameInModeHm)){
                                if (tableName.equals(currentKeyNameInModeHm)){
                                    currentTableHm = (HashMap) currentModeHm.get(currentKeyNameInModeHm); 
                                    removeHmInVtList = new ArrayList();
                                    // Only elements after i are scanned, and the table is removed
                                    // from each one merged, so it is not merged again when the
                                    // outer loop reaches that element.
                                    for (int nextIndexInVt = i+1; nextIndexInVt < resultForProcess.size(); nextIndexInVt++) {
                                        nextHmInVector = (HashMap) resultForProcess.get(nextIndexInVt);
                                        nextModeKeyList = new ArrayList(nextHmInVector.keySet());
                                        for (int x=0; x< nextModeKeyList.size(); x++){
                                            nextModeKeyName = (String) nextModeKeyList.get(x);
                                            nextModeHm = (HashMap) nextHmInVector.get(nextModeKeyName);
                                            if (nextModeKeyName.equals(mode)) {
                                                nextKeyListInModeHm = new ArrayList(nextModeHm.keySet());
                                                for (int y=0; y< nextKeyListInModeHm.size(); y++){
                                                    nextKeyNameInModeHm = (String) nextKeyListInModeHm.get(y);
                                                    if (!"MODULE_FIELD_KEY".equals(nextKeyNameInModeHm)){
                                                        if (currentKeyNameInModeHm.equals(nextKeyNameInModeHm)){
                                                            nextTableHm = (HashMap) nextModeHm.get(nextKeyNameInModeHm);
                                                            currentTableHm.putAll(nextTableHm);
                                                            // Removing the merged table lets the emptiness
                                                            // checks below drop the mode entry and then the
                                                            // whole element.
                                                            nextModeHm.remove(nextKeyNameInModeHm);
                                                        }
                                                    }
                                                }
                                            }
                                            // This check runs for every mode key of the later
                                            // element, not only the merged one; a mode entry that
                                            // still has MODULE_FIELD_KEY or another table is not
                                            // empty and stays.
                                            if (nextModeHm.size() == 0){
                                                nextHmInVector.remove(nextModeKeyName);
                                            }
                                            if (nextHmInVector.size() == 0){
                                                // Indexes are only collected here, because removing
                                                // during the scan would shift the later elements
                                                // still being visited.
                                                removeHmInVtList.add(new Integer(nextIndexInVt));
                                            }
                                        } 
                                    }
                                    if (removeHmInVtList!= null && removeHmInVtList.size() > 0){
                                        int removeIndex = 0;
                                        // Removal runs from the last collected index down, so each
                                        // removal leaves the smaller indexes still valid; e.g.
                                        // collected [3,5] removes 5 and then 3.
                                        for (int delIndex=(removeHmInVtList.size()-1); delIndex>-1 ; delIndex--){
                                            removeIndex = ((Integer) removeHmInVtList.get(delIndex)).intValue();
                                            resultForProcess.remove(removeIndex);
                                        }
                                    }   
                                }
                            }
                        }
                    }
                }
            }
        }
        return resultForProcess;
    }
        
    public static void doMapToEAFModel(Vector resultList,EAFMode mode,String table,HashMap  mapDATA) {
        doMapToEAFModel(resultList, mode, table, mapDATA, null);
    }
    
    /**
     * Inserts at positionInsert with no key list.
     */
    public static void doMapToEAFModel(Vector resultList,EAFMode mode,String table,HashMap mapDATA, int positionInsert) {
        doMapToEAFModel(resultList, mode, table, mapDATA, null, positionInsert);
    }
    
    /**
     * -1 as the position makes the full overload append instead of insert.
     */
    public static void doMapToEAFModel(Vector resultList,EAFMode mode,String table,HashMap  mapDATA,Vector listKey) {
        doMapToEAFModel(resultList, mode, table, mapDATA, listKey,-1);
    }
    
    /**
     * Builds one element of the form {mode name: {table: copy of mapDATA, MODULE_FIELD_KEY: copy
     * of listKey}} and adds it to resultList.
     */
    public static void doMapToEAFModel(Vector resultList,EAFMode mode,String table,HashMap mapDATA,Vector listKey, int positionInsert) {
        HashMap mapDataToTable=new HashMap();
        // The copy is taken before mapDATA is cleared, so the caller's map ends up empty and can
        // be refilled for the next row while the element keeps its values; HashMap.clone is
        // shallow, so mutable values stay shared.
        mapDataToTable.put(table,(HashMap)mapDATA.clone());
        mapDATA.clear();
        
        // The key list is stored only when it has entries; a null or empty list leaves no
        // MODULE_FIELD_KEY, which getModuleKeyInResultForProcess then reports as null.
        if (listKey!=null && listKey.size()>0){
            mapDataToTable.put("MODULE_FIELD_KEY",(Vector) listKey.clone());
            listKey.clear();
        }
        
        HashMap mapTableToMode=new HashMap();
        mapTableToMode.put(mode.toString(),((HashMap)mapDataToTable.clone()));
        if (positionInsert >= 0) {
        	// insertElementAt shifts existing elements up and throws
        	// ArrayIndexOutOfBoundsException when positionInsert exceeds the Vector's size.
        	resultList.insertElementAt((HashMap)mapTableToMode.clone(),positionInsert);
        } else {
        	resultList.add((HashMap)mapTableToMode.clone());
        }
        
        mapDataToTable=null;
        mapTableToMode=null;
    }
    
    /**
     * Returns the whole outer elements, not the table maps, whose mode entry has tableName with a
     * columnName key, in Vector order; a null resultVector gives an empty Vector.
     */
    public static Vector<HashMap> getListInResultForProcess(Vector resultVector,String modeName,String tableName, String columnName) {
        Vector<HashMap> returnListMap = new Vector<HashMap>();
        if(resultVector == null)return returnListMap;
        for(int i=0;i<resultVector.size();i++) {
            HashMap resultMap = (HashMap)resultVector.get(i);
            if(resultMap.containsKey(modeName.toString())) {
                resultMap = (HashMap)resultMap.get(modeName.toString());
                if(resultMap.containsKey(tableName)) {
                    resultMap =  (HashMap)resultMap.get(tableName);
                    if(resultMap.containsKey(columnName)) {
                        returnListMap.add((HashMap)resultVector.get(i));
                    }
                }
            }
        }
        return returnListMap;
    }
    
    /**
     * Collects the given columns of tableName under mode into a new map; doMapInResultForProcess
     * decides which element supplies each value.
     */
    public static HashMap getHashMapInResultForProcess(Vector resultVector,EAFMode mode,String tableName,String[] columnNames) {
       HashMap returnMap = new HashMap();
       EafModelUtil.doMapInResultForProcess(resultVector,mode,tableName,columnNames,returnMap);
       return returnMap;
    } 
    
    /**
     * For each column the elements are scanned in order, the first one that has the column
     * supplies its value, and break moves on to the next column; e.g. columns [A,B] over elements
     * {A=1} and {A=2,B=3} give {A=1,B=3}. Columns found nowhere are left out, and a null returnMap
     * does nothing.
     */
    public static void doMapInResultForProcess(Vector resultVector,EAFMode mode,String tableName,String[] columnNames,HashMap returnMap) {
        if(returnMap == null)return;
        for(int i=0;i<columnNames.length;i++) {
            for(int j=0;j<resultVector.size();j++) {
                HashMap resultMap = (HashMap)resultVector.get(j);
                if(resultMap.containsKey(mode.toString())) {
                    resultMap = (HashMap)resultMap.get(mode.toString());
                    if(resultMap.containsKey(tableName)) {
                        resultMap =  (HashMap)resultMap.get(tableName);
                        if(resultMap.containsKey(columnNames[i])) {
                            returnMap.put(columnNames[i],resultMap.get(columnNames[i]));
                            break;
                        }
                    }
                }
            }
        }
    } 
        
    /**
     * Removes elements whose mode entry has tableName with a columnName key; with removeAll false
     * only the first such element goes.
     */
    public static void removeInResultForProcess(Vector resultVector,EAFMode mode,String tableName,String columnName,boolean removeAll) {
        if(resultVector == null)return;
        for(int i=0;i<resultVector.size();i++) {
            HashMap resultMap = (HashMap)resultVector.get(i);
            if(resultMap.containsKey(mode.toString())) {
                resultMap = (HashMap)resultMap.get(mode.toString());
                if(resultMap.containsKey(tableName)) {
                    resultMap =  (HashMap)resultMap.get(tableName);
                    if(resultMap.containsKey(columnName)) {
                        resultVector.remove(i);
                        if(!removeAll) {
                            return;
                        }
                        // The recursive call restarts from index 0 on the shortened Vector and
                        // removes every remaining match, so the outer loop finds none left after
                        // it returns.
                        removeInResultForProcess(resultVector,mode,tableName,columnName,true);
                    }
                }
            }
        }
    } 
    
    public static void removeInResultForProcess(Vector resultVector,EAFMode mode,String tableName,String columnName) {
    	// Removes only the first matching element.
    	removeInResultForProcess( resultVector, mode, tableName, columnName,  false);
    }
    
    /**
     * isExist is never reset, so once any element matches, this returns the key entry of that
     * element, the "MODULE_FIELD_KEY" list that doMapToEAFModel writes (null when it wrote none).
     */
    public static Vector getModuleKeyInResultForProcess(Vector resultVector,EAFMode mode,String tableName, String columnName) {
        Vector keyVector = new Vector();
        if(resultVector == null)return keyVector;
        boolean isExist = false;
        HashMap tmpModuleKey = null;
        for(int i = 0, size = resultVector.size();i<size;i++) {
            HashMap resultMap = (HashMap)resultVector.get(i);
            
            if(resultMap.containsKey(mode.toString())) {
                resultMap = (HashMap)resultMap.get(mode.toString());
                // The mode map is copied before resultMap is reassigned to the table map, so the
                // key list can still be read from the copy.
                tmpModuleKey = (HashMap) resultMap.clone();
                if(resultMap.containsKey(tableName)) {
                    resultMap = (HashMap)resultMap.get(tableName);
                    if(resultMap.containsKey(columnName)) {
                        isExist = true;
                    }
                }
                if(isExist) {
                    return ((Vector) tmpModuleKey.get("MODULE_FIELD_KEY"));
                }
            }
        }
        // Reached only when no element matched; the Vector returned here is empty, unlike the null
        // returned for a match that has no key list.
        return keyVector;
    }
    
    /**
     * Returns the table maps themselves, not copies, for every element whose mode entry has
     * tableName. Changes made through the result, as doAddFieldInEAFModel and
     * doRemoveFieldInEAFModel make them, therefore land in resultVector.
     */
    public static Vector<HashMap<?,?>> getTableValueVector(Vector resultVector, String tableName, EAFMode mode) {
    	logger.info("GetTableValueVector --> Table Name = "+tableName+" , Mode = "+mode);
    	Vector list = new Vector();
    	HashMap modeHashMap = null;
        HashMap tableHashMap = null;
        HashMap vectorHashMap = null;
        for(int i=0;i<resultVector.size();i++) {
            vectorHashMap = (HashMap)resultVector.get(i);
            modeHashMap = (HashMap)vectorHashMap.get(mode.toString());
            if(modeHashMap != null && modeHashMap.containsKey(tableName)) {
            	tableHashMap = (HashMap) modeHashMap.get(tableName);
            	list.add(tableHashMap);
            }
          
        } 
        logger.info("GetTableValueVector Size --> "+list.size());
        return list;
    }
    
    /**
     * Same filter as getTableValueVector, but returns the whole outer elements instead of their
     * table maps.
     */
    public static Vector<HashMap<?,?>> getListMapInResultVector(Vector resultVector, String tableName, EAFMode mode) {
    	logger.info("GetListMapInResultVector --> Table Name = "+tableName+" , Mode = "+mode);
    	Vector list = new Vector();
    	HashMap modeHashMap = null;
        HashMap vectorHashMap = null;
        for(int i=0;i<resultVector.size();i++) {
            vectorHashMap = (HashMap)resultVector.get(i);
            modeHashMap = (HashMap)vectorHashMap.get(mode.toString());
            if(modeHashMap != null && modeHashMap.containsKey(tableName)) {
            	list.add(vectorHashMap);
            }
          
        } 
        logger.info("GetListMapInResultVector Size --> "+list.size());
        return list;
    }
    
    /**
     * Puts every entry of mapDATA into each tableName map under mode, overwriting columns that
     * already exist; mapDATA itself is not cleared. Nothing happens when mapDATA is null or empty
     * or no element matches.
     */
    public static void doAddFieldInEAFModel(Vector resultVector,String tableName, EAFMode mode, HashMap mapDATA ) {
    	if(mapDATA== null || mapDATA.size() ==0 )
    		return;
    	Vector listEAFModel =  getTableValueVector( resultVector,tableName, mode);
    	
    	if(listEAFModel == null || listEAFModel.size() ==0 )
    		return;

    	for(int i=0 ; i<listEAFModel.size();i++){
    		logger.info("["+i+"]: "+"doAddFieldInEAFModel --> Table Name = "+tableName+" , Mode = "+mode);
            HashMap resultEAF_DATA = (HashMap)listEAFModel.get(i);
            Object resultKey[] = getKeyFromMap(mapDATA);
            for(int j=0;j<resultKey.length;j++) {
                Object key = resultKey[j];
                Object value = mapDATA.get(resultKey[j]);
                logger.info("["+i+"]: "+"doAddFieldInEAFModel --> Field Name = "+key+" , value = "+value);
                resultEAF_DATA.put(key,value);
            }
    	}

    }
    
    public static Object[] getKeyFromMap(HashMap mapDATA){
        // A null map gives an empty array, so a caller's loop over the keys runs zero times.
        return mapDATA == null ? new Object[0] : mapDATA.keySet().toArray();
    }
    
    /**
     * Appends an element {"PROCEDURE": {procedureName: copy of mapParam}} and then clears
     * mapParam, as doMapToEAFModel does with its data map.
     */
    public static void doMapStoreProcToEAFModel(Vector resultList,String procedureName,HashMap<Integer,?> mapParam) {
        HashMap mapNameProc=new HashMap();
        mapNameProc.put(procedureName,((HashMap)mapParam.clone()));
        
        HashMap mapCallStoreProc=new HashMap();
        mapCallStoreProc.put("PROCEDURE",((HashMap)mapNameProc.clone()));
        
        // The appended value is a copy of mapCallStoreProc whose inner map is the clone taken
        // earlier, not mapNameProc itself, so clearing mapNameProc and mapCallStoreProc below
        // leaves the appended element intact.
        resultList.add((HashMap)mapCallStoreProc.clone());
        
        mapParam.clear();
        
        mapNameProc.clear();
        
        mapCallStoreProc.clear();
        mapCallStoreProc=null;
        
        mapCallStoreProc=null;
        procedureName=null;
    }
    /**
     * Removes each keyField column from every tableName map under mode; keys a table lacks are
     * ignored, and a null or empty keyField does nothing.
     */
    public static void doRemoveFieldInEAFModel(Vector resultVector,String tableName, EAFMode mode, String keyField[] ) {
    	if(keyField== null || keyField.length ==0 )
    		return;
    	Vector listEAFModel =  getTableValueVector( resultVector,tableName, mode);
    	
    	if(listEAFModel == null || listEAFModel.size() ==0 )
    		return;

    	for(int i=0 ; i<listEAFModel.size();i++){
    		logger.info("["+i+"]: "+"doRemoveFieldInEAFModel --> Table Name = "+tableName+" , Mode = "+mode);
            HashMap resultEAF_DATA = (HashMap)listEAFModel.get(i);
            for(String key : keyField) {
                resultEAF_DATA.remove(key);
            }
    	}

    }
    
    /**
     * Reads the session attribute named mainModuleMain + "_session", e.g. "ORDER" gives
     * "ORDER_session", and returns that form's store map; a missing attribute makes the
     * getStoreHashMap call throw NullPointerException.
     */
    public static HashMap getCriteriaSessionMap(HttpServletRequest request,String mainModuleMain) {
        MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(mainModuleMain+"_session");
        return moduleForm.getStoreHashMap();
    }
}
