/*
 * Prepares receipt item rows for insertion by setting REMAINING to the item's QUANTITY and
 * RECEIVED to "0". Each row is copied with shallow clones, and only the receipt item's field map
 * is swapped for an edited copy, so the input field maps keep their old contents. Rows of other
 * tables pass through as copies, and the output keeps the input order.
 */
package com.syvaza.asset.master.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetDeliveryInsert extends ProcessHelper implements ProcessAction {
    private final static transient Logger logger = Logger.getLogger(AssetDeliveryInsert.class);

    public AssetDeliveryInsert() {
    }

    public Vector modifyResult() {

        Vector data = this.getResultForProcess();

        Vector newDataAsset = new Vector();
        HashMap resultFirst = new HashMap();

        for (int i = 0; i < data.size(); i++) {
            resultFirst = (HashMap) data.get(i);
            HashSet keyHS = new HashSet();
            Object[] tempTable = null;
            String key = (String) resultFirst.keySet().iterator().next();

            HashMap tempvalue = (HashMap) resultFirst.get(key);
            String tableTemp = (String) tempvalue.keySet().iterator().next();

            logger.debug("Table Temp=" + tableTemp);

            // A shallow copy: replacing an entry in it leaves the input row untouched, but the
            // nested maps stay shared until they are cloned below.
            HashMap resultxTemp = (HashMap) resultFirst.clone();
            if ("RECEIPT_ASSET_ITEM".equals(tableTemp)) {
                resultxTemp.remove(key);
                HashMap tempValueTemp = (HashMap) tempvalue.clone();
                HashMap tempHash = (HashMap) tempvalue.get(tableTemp);
                HashMap fieldValue = (HashMap) tempHash.clone();
                // E.g. QUANTITY "5" gives REMAINING "5" and RECEIVED "0", so the whole quantity
                // starts as outstanding.
                fieldValue.put("REMAINING", fieldValue.get("QUANTITY"));
                fieldValue.put("RECEIVED", "0");
                tempValueTemp.put(tableTemp, fieldValue);
                resultxTemp.put(key, tempValueTemp);
            } else if ("MODULE_FIELD_KEY".equals(tableTemp)) {

                Iterator resultx = tempvalue.keySet().iterator();

                while (resultx.hasNext()) {
                    String keyx = (String) resultx.next();
                    keyHS.add(keyx);

                }
                tempTable = keyHS.toArray();

                for (int j = 0; j < tempTable.length; j++) {
                    if (!"MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString()) &&
                            ("RECEIPT_ASSET_ITEM").equalsIgnoreCase(tempTable[j].toString()) &&
                            tempvalue.get(tempTable[j].toString()) != null) {
                        HashMap tempValueTemp = (HashMap) tempvalue.clone();
                        HashMap tempHash = (HashMap) tempvalue.get(tempTable[j].toString());
                        HashMap fieldValue = (HashMap) tempHash.clone();
                        fieldValue.put("REMAINING", fieldValue.get("QUANTITY"));
                        fieldValue.put("RECEIVED", "0");
                        tempValueTemp.put("RECEIPT_ASSET_ITEM", fieldValue);
                        resultxTemp.put(key, tempValueTemp);
                    }

                }

            }
            // Every row is added, edited or not, so the output has as many rows as the input.
            newDataAsset.add(resultxTemp);
        }
        logger.debug("Table newDataAsset=" + newDataAsset);
        return newDataAsset;


    }

    public boolean validateResult() {
        return true;

    }
}
