/*
 * Wraps one table's field map into a nested map keyed first by process mode and then by table
 * name, adding the module key vector for updates; generateEAFModel is static and keeps no state
 * between calls.
 */
package com.syvaza.pcms.common.util;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PCMSGenerateEAFModel {
    
    private static final transient Logger logger = Logger.getLogger(PCMSGenerateEAFModel.class);

    /**
     * get EAFModel
     * 
     * @param fieldHashMap
     *            HashMap
     * @param tableName
     *            String
     * @param vModuleKey
     *            Vector
     * @param processMode
     *            String INSERT, UPDATE or DELETE
     * @return HashMap
     */
    public static HashMap generateEAFModel(HashMap fieldHashMap, String tableName, Vector vModuleKey, String processMode) {
        HashMap result = new HashMap();
        try {
            /*
             * result key --> processMode, value --> HashMap{tableName: fieldHashMap}
             */

            logger.debug(" GENERATE EAF MODEL " + processMode);

            HashMap tableHashMap = new HashMap();
            HashMap modeHashMap = new HashMap();

            // Modes match ignoring case, but the outer key keeps the caller's spelling; a mode
            // other than INSERT, UPDATE or DELETE leaves result as an empty map.
            if ("INSERT".equalsIgnoreCase(processMode)) {
                tableHashMap.put(tableName, fieldHashMap);
                modeHashMap.put(processMode, tableHashMap);
                result = modeHashMap;
            } else if ("UPDATE".equalsIgnoreCase(processMode)) {
                tableHashMap.put(tableName, fieldHashMap);
                // Updates carry the key columns under this fixed entry beside the table entry in
                // the same inner map.
                tableHashMap.put("MODULE_FIELD_KEY", vModuleKey);
                modeHashMap.put(processMode, tableHashMap);
                result = modeHashMap;
            } else if ("DELETE".equalsIgnoreCase(processMode)) {
                tableHashMap.put(tableName, fieldHashMap);
                modeHashMap.put(processMode, tableHashMap);
                result = modeHashMap;
            }

            logger.debug(" \tresult = " + result);

        } catch (Exception e) {
            // Exceptions are only logged, and whatever result held is still returned to the
            // caller.
            logger.error("",e);
        }
        return result;
    }
}
