/*
 * Records an endorsement when an insurance application is edited. modifyResult walks each result
 * row (row map, then mode key, then table name, then column map) and compares the
 * APPLICATION_FORM, FORM_INSURE and APPLICATION_PRICE columns against snapshot maps held in the
 * session under "InsureVectorOldValue" at indexes 0, 1 and 2. New values of changed columns gather
 * in one map, which is saved through ApplicationEndorseDAO with ids from the first snapshot and
 * the session user. setRequest must be called before modifyResult, since both the snapshot and the
 * user name come from the request's session.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.application.dao.ApplicationEndorseDAO;
import com.syvaza.pcms.application.dao.ApplicationEndorseDAOImpl;
import com.syvaza.pcms.exception.PCMSException;
import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsureManualUpdate extends ProcessHelper implements
        ProcessAction, ManualInterface {

    static Logger logger = Logger.getLogger(InsureManualUpdate.class);
    HttpServletRequest request;
    Vector oldResult = new Vector();
    DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");

    // ########## Modify Result After Search Pattern ############
    public Vector modifyResult() {

        Vector data = getResultForProcess();
        HashMap oldResultHashMap = new HashMap();
        String keylv1 = "";
        String keylv2 = "";
        HashMap resultlv1 = new HashMap();
        HashMap resultlv2 = new HashMap();
        HashMap resultlv3 = new HashMap();
        HashMap tempResult = new HashMap();
        // A missing session attribute leaves this null, and the first matching table then throws
        // NullPointerException.
        oldResult = (Vector) request.getSession().getAttribute(
                "InsureVectorOldValue");
        String userName = (String) request.getSession().getAttribute("userName");
        // tempResult is shared by all rows and tables, so a column name changed in two tables
        // keeps only the value of the table visited last in HashMap iteration order.
        for (int i = 0; i < data.size(); i++) {
            resultlv1 = (HashMap) data.get(i);
            Iterator itr1 = resultlv1.keySet().iterator();
            while (itr1.hasNext()) {
                String key1 = (String) itr1.next();
                resultlv2 = (HashMap) resultlv1.get(key1);

                Iterator itr2 = resultlv2.keySet().iterator();
                while (itr2.hasNext()) {
                    String key2 = (String) itr2.next();
                    if (key2.equals("APPLICATION_FORM")) {
                        resultlv3 = (HashMap) resultlv2.get(key2);
                        oldResultHashMap = (HashMap) oldResult.get(0);

                        // The three dates are replaced by their toString text before the
                        // comparison, so the comparison sees string values; a missing date column
                        // throws NullPointerException here.
                        String APPLICATION_DATE_FORMAT = resultlv3.get(
                                "APPLICATION_DATE").toString();
                        String EFFECTIVE_DATE_FORMAT = resultlv3.get(
                                "EFFECTIVE_DATE").toString();
                        String EXPIRED_DATE_FORMAT = resultlv3.get(
                                "EXPIRED_DATE").toString();
                        resultlv3.put("APPLICATION_DATE",
                                APPLICATION_DATE_FORMAT);
                        resultlv3.put("EFFECTIVE_DATE", EFFECTIVE_DATE_FORMAT);
                        resultlv3.put("EXPIRED_DATE", EXPIRED_DATE_FORMAT);
                        //compare result
                        Map<Integer, Boolean> comparisonResult = compareEntries(
                                oldResultHashMap, resultlv3);
                        //store value to tempResult
                        for (Map.Entry<Integer, Boolean> entry : comparisonResult.entrySet()) {
                            System.out.println("Entry:" + entry.getKey() + ", value: " + entry.getValue());
                            // Only columns present in both maps with differing values reach this
                            // loop; a column whose new value is null throws NullPointerException
                            // on toString.
                            String value = resultlv3.get(entry.getKey()).toString();
                            tempResult.put(entry.getKey(), value);
                        }
                        //ConvertString to SQLDate

                        Date APPLICATION_DATE = ConvertStringtoSQLDate(APPLICATION_DATE_FORMAT);
                        // After comparing, the text is parsed back as yyyy-MM-dd into
                        // java.sql.Date values for the save; text that cannot be parsed becomes
                        // null.
                        Date EFFECTIVE_DATE = ConvertStringtoSQLDate(EFFECTIVE_DATE_FORMAT);
                        Date EXPIRED_DATE = ConvertStringtoSQLDate(EXPIRED_DATE_FORMAT);
                        resultlv3.put("APPLICATION_DATE", APPLICATION_DATE);
                        resultlv3.put("EFFECTIVE_DATE", EFFECTIVE_DATE);
                        resultlv3.put("EXPIRED_DATE", EXPIRED_DATE);
                    } else if (key2.equals("FORM_INSURE")) {
                        resultlv3 = (HashMap) resultlv2.get(key2);
                        oldResultHashMap = (HashMap) oldResult.get(1);
                        //compare result
                        Map<Integer, Boolean> comparisonResult = compareEntries(
                                oldResultHashMap, resultlv3);
                        //store value to tempResult
                        for (Map.Entry<Integer, Boolean> entry : comparisonResult.entrySet()) {
                            System.out.println("Entry:" + entry.getKey() + ", value: " + entry.getValue());
                            String value = resultlv3.get(entry.getKey()).toString();
                            tempResult.put(entry.getKey(), value);
                        }

                    } else if (key2.equals("APPLICATION_PRICE")) {
                        resultlv3 = (HashMap) resultlv2.get(key2);
                        oldResultHashMap = (HashMap) oldResult.get(2);
                        //compare result
                        Map<Integer, Boolean> comparisonResult = compareEntries(
                                oldResultHashMap, resultlv3);
                        //store value to tempResult
                        for (Map.Entry<Integer, Boolean> entry : comparisonResult.entrySet()) {
                            System.out.println("Entry:" + entry.getKey() + ", value: " + entry.getValue());
                            String value = resultlv3.get(entry.getKey()).toString();
                            tempResult.put(entry.getKey(), value);
                        }
                    }
                }

            }
        }

        //insert to Table app_endorse
        oldResultHashMap = (HashMap) oldResult.get(0);
        // Nothing is written when no compared column changed.
        if (tempResult.size() != 0 ) {
            ApplicationEndorseDAO aplicationEndorseDAO = new ApplicationEndorseDAOImpl();
            try {
                // A missing id in the snapshot throws NullPointerException, which the
                // PCMSException handler does not catch.
                tempResult.put("ORGANIZE_ID", oldResultHashMap.get("ORGANIZE_ID").toString());
                tempResult.put("APPLICATION_ID", oldResultHashMap.get("APPLICATION_ID").toString());
                tempResult.put("CREATE_BY", userName);
                aplicationEndorseDAO.saveApp_Endorse(tempResult, oldResult);
            } catch (PCMSException e) {
                // A failed save is only printed; the rows are still returned.
                e.printStackTrace();
            }
        }
        return data;

    }

    // ########## Validate Result Before Process Pattern ############
    public boolean validateResult() {

        return true;

    }

    // ########## Processing Pattern ############
    public String processManual() {
        return null;
    }

    public void setRequest(HttpServletRequest arg0) {
        request = arg0;
    }

    /**
     * Builds the union of both key sets and keeps, in a TreeMap sorted by key, each key whose
     * values differ while present in both maps; a key in only one map is dropped. The stored
     * Boolean is always false, since this branch runs only when the values differ. Example: {A=1,
     * B=2} against {A=1, B=3, C=4} yields {B=false}. Keys must be mutually comparable and non-null
     * for the TreeMap.
     */
    public static <K extends Comparable<? super K>, V> Map<K, Boolean> compareEntries(
            Map<K, V> map1, Map<K, V> map2) {
        Collection<K> allKeys = new HashSet<K>();
        allKeys.addAll(map1.keySet());
        allKeys.addAll(map2.keySet());
        Map<K, Boolean> result = new TreeMap<K, Boolean>();
        for (K key : allKeys) {
            // keep only keys present in both maps whose values changed
            if (!equal(map1.get(key), map2.get(key))) {
                // Presence differs exactly when the key is in one map only, as every key from the
                // union is in at least one.
                if (map1.containsKey(key) == map2.containsKey(key)) {
                    result.put(key, map1.containsKey(key) == map2.containsKey(key)
                            && equal(map1.get(key), map2.get(key)));
                }
            }
        }

        return result;
    }

    private static boolean equal(Object obj1, Object obj2) {
        // Null-safe equality: two nulls count as equal, and a null against a non-null value does
        // not.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Parses with a fresh SimpleDateFormat on each call; parsing reads from the start of the text,
     * so trailing text after the yyyy-MM-dd part, such as a time, is ignored. On ParseException
     * the trace is printed and null is returned.
     */
    private java.sql.Date ConvertStringtoSQLDate(String argu) {
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date tempSQLdate = null;
        java.sql.Date returnResult = null;
        try {
            java.util.Date parsedUtilDate = df.parse(argu);
            tempSQLdate = new java.sql.Date(parsedUtilDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempSQLdate;
    }

}
