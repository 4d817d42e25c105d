/*
 * Turns the rows of an asset entry form into insert rows. When a goods receipt item id is in the
 * session, it also makes one asset per received unit and links each asset back to the receipt.
 * modifyResult loads the receipt, price and purchase order data through MasterDAOAsset. It then
 * walks the form rows from getResultForProcess once to adjust them, and again for each extra copy
 * with a freshly generated asset code. Contract links, receipt-to-asset mappings, a batch number
 * and a new receipt item row are built as EAF models and written through ControlDatabaseManageBean
 * during the call; the adjusted asset rows are returned. Every generated key has the same layout:
 * a sequence value, zero-padded to a configured length, between a configured prefix and postfix.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.MasterDAOAsset;
import com.syvaza.asset.master.dao.MasterDAOAssetException;
import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.syvaza.asset.master.model.AssetReceiptAssetItemM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.GenerateKeyM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Process step used through ProcessHelper and ProcessAction: modifyResult does all the work and
 * validateResult accepts every result.
 */
public class AssetManualAddManyAsset extends ProcessHelper implements ProcessAction {
    private static final transient Logger logger = Logger.getLogger(AssetManualAddManyAsset.class);
    private Vector eafValue;
    private HashMap modeResult;

    /**
     * Each returned element has the same shape as an entry of getResultForProcess: a map of one
     * key to a map of one table name to that table's field map. Side-table writes happen inside
     * this call, not in the caller.
     */
    public Vector modifyResult() {
        String schemaName = "ERP_ONEWEB";
        String keyValue = "";
        HashMap result = new HashMap();
        HashMap resultFirst = new HashMap();
        // One sequence source is shared by all three generated keys below: receipt item, asset
        // code and batch number.
        AssetGetLastSeq getModuleManyKeySEQ = new AssetGetLastSeq();
        new AssetGetLastSeq();
        new AssetGetLastSeq();
        // Passed to getSeq as the table name. It starts empty, but the copy loop reuses it as its
        // table-name variable, so later getSeq calls receive whichever table name that loop read
        // last.
        String tableName = "";
        Date today = new Date();
        // Organization id written on every RECEIPT_MAPPING_ASSET row; it is always "0".
        String organize = "0";
        Vector newDataAsset = new Vector();

        AssetReceiptAssetItemM asset_Item = new AssetReceiptAssetItemM();
        // Holds the new RECEIPT_ASSET_ITEM insert. It is processed only at the very end, after the
        // batch number update.
        Vector EAFResultRecp = new Vector();
        // Collects ASSET_CONTRACT_ITEM inserts and is never cleared during the call.
        Vector EAFResultCont = new Vector();
        EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute("EN_130515153515130_session");
        logger.debug("form test - - >" + form);
        // A non-null value here turns on all receipt handling: copy count, price, mapping rows,
        // receipt fields on assets and the batch update.
        String receiptItemId = (String)getRequest().getSession().getAttribute("customSession");
        logger.debug("form test tempsession- - >" + receiptItemId);
        int lastAddressSeq = 0;
        // Stays 1 when there is no receipt id or the DAO fails before setting it, and then the
        // copy loop below does not run.
        int copyCount = 1;
        int price = 0;
        String po_asset_no = "";
        java.sql.Date receipt_Date = null;
        String cost_center = "";

        if (receiptItemId != null) {
            MasterDAOAsset dao;
            dao = MasterDAOAssetFactory.getMasterDAO();
            try {


                // Total number of assets for this receipt. The form's own rows make the first one,
                // and copyCount - 1 more are generated in the copy loop.
                copyCount = dao.getReceiveNum(receiptItemId);

                asset_Item = dao.getRecpAssetItem(receiptItemId);
                // price is an int and is stored against every asset code through insertAssetPrice,
                // for the form's asset and for each copy.
                price = dao.getPricePO(asset_Item.getPo_item_id());
                po_asset_no = dao.getPoNo(asset_Item.getPo_item_id());
                receipt_Date = asset_Item.getReceipt_date();
                cost_center = asset_Item.getCost_center();
                logger.debug("price- - >" + price);


                // A new receipt item row is prepared only when some quantity remains on this item;
                // with nothing remaining, EAFResultRecp stays empty.
                if (asset_Item.getRemain() > 0) {

                        // Stays empty if key generation throws, and the insert below is still
                        // built with that empty key.
                        String keyRecp = "";
                        try {
                            String seqId = "RECEIPT_ASSET_ITEM_ID";
                            lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
                            logger.debug("lastSeqFromDB = " + lastAddressSeq);
                            GenerateKeyM generateKeyM = null;
                            MasterDAO dao7 = MasterDAOFactory.getMasterDAO("EN_130512114744333", schemaName);
                            // Length, prefix and postfix for the key come from the generate-key
                            // definition for RECEIPT_ITEM_ID.
                            generateKeyM = dao7.loadGenerateKey("MD1131149389", "RECEIPT_ITEM_ID");
                            // pad the sequence with zeros up to the configured key length
                            int zeroLength = generateKeyM.getLength() - Integer.toString(lastAddressSeq).length();
                                // Example: length 10 and sequence 42 need 8 zeros, giving prefix +
                                // "0000000042" + postfix. A sequence with more digits than the
                                // length gives a negative count, so no zeros are added and nothing
                                // is cut off.
                                int last_Seq = lastAddressSeq;
                                String zeroValue = "";
                                for (int i = 0; i < zeroLength; i++) {
                                    zeroValue = zeroValue + "0";
                                }

                                // Asset codes and batch numbers below are built with the same
                                // steps, so a change to the key format must be made in all three
                                // places.
                                keyRecp = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());
                            System.out.println("### keyRecp -> " + keyRecp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            HashMap hshData = new HashMap();
                            hshData.put("RECEIPT_ITEM_ID", keyRecp);
                            hshData.put("RECEIPT_ID", Integer.toString(asset_Item.getReceipt_id()));
                            hshData.put("BRANCH_ID", Integer.toString(asset_Item.getBranch_id()));
                            hshData.put("ORGANIZE_ID", Integer.toString(asset_Item.getOrganize_id()));
                            hshData.put("PO_ITEM_ID", Integer.toString(asset_Item.getPo_item_id()));
                            // The new row starts at quantity 0; REMAINING and RECEIVED take the
                            // source item's remain and quantity values.
                            hshData.put("QUANTITY","0");
                            hshData.put("REMAINING", Integer.toString(asset_Item.getRemain()));
                            hshData.put("RECEIVED", Integer.toString(asset_Item.getQuantity()));
                            hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                            hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                            hshData.put("CREATE_BY", "System");
                            hshData.put("UPDATE_BY", "System");                                 
                            logger.debug("hshData = " + hshData);
                            // generate EAF Form Model
                            HashMap hshData2 = (HashMap)hshData.clone();
                            Vector vKey = new Vector();
                            vKey.add("RECEIPT_ITEM_ID");
                            // RECEIPT_ITEM_ID is the only key column given to the insert model.
                            HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2, "RECEIPT_ASSET_ITEM", vKey, "INSERT");
                            EAFResultRecp.add(hresult2);                     
                        } catch (Exception e) {
                            logger.error("", e);
                        }
                    }

                // Removed once the receipt data has loaded, so a later call in this session runs
                // without receipt handling. If a DAO call above throws, control jumps to the catch
                // and the attribute stays.
                getRequest().getSession().removeAttribute("customSession");
            } catch (MasterDAOAssetException e) {
                e.printStackTrace();
            }

        }
        // First pass: each form row is skipped, passed through or adjusted according to its table
        // name.
        Vector data = getResultForProcess();
        Vector EAFResult2 = new Vector();
        for (int i = 0; i < data.size(); i++) {
            resultFirst = (HashMap)data.get(i);
            // Only the first key at each level is read, so each entry is expected to hold exactly
            // one outer key and one table name.
            String key = (String)resultFirst.keySet().iterator().next();
            HashMap tempvalue = (HashMap)resultFirst.get(key);
            String tableTemp = (String)tempvalue.keySet().iterator().next();
            logger.debug("dev test show result1" + result);
            // Rows for the two VW_ views are dropped here and are not returned.
            if (!"VW_ASSET_CONTRACT".equals(tableTemp) && !"VW_ASSET_PURCHASE".equals(tableTemp)) {
                if ("ASSET_ITEM".equals(tableTemp)) {
                    // Each level is cloned before any put, so the original entry in data stays
                    // unchanged for the copy loop, which reads it again.
                    HashMap resultxTemp = (HashMap)resultFirst.clone();
                    if (receiptItemId != null) {
                        HashMap tempValueTemp = (HashMap)tempvalue.clone();

                        HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
                        HashMap fieldValue = (HashMap)tempHash.clone();                     
                        // The lookup is given the form's ASSET_CODE, a count of 1 and the receipt
                        // data. The first element of its result replaces ASSET_CODE and is also
                        // the code used in the mapping row.
                        Vector resultX = AssetLoadDataSearch.AssetSearchDataToHashMap((String)fieldValue.get("ASSET_CODE"), 1, receiptItemId, "INSERT", price, po_asset_no, receipt_Date, cost_center);
                        fieldValue.put("ASSET_CODE", resultX.get(0));
                        
                        try {
                            HashMap hshData = new HashMap();
                            hshData.put("RECEIPT_ITEM_ID", receiptItemId);
                            hshData.put("ASSET_CODE", resultX.get(0));
                            hshData.put("ORGANIZE_ID",organize);
                            hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                            hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                            hshData.put("CREATE_BY", "System");
                            hshData.put("UPDATE_BY", "System");                             
                            logger.debug("hshData = " + hshData);
                            // generate EAF Form Model
                            HashMap hshData2 = (HashMap)hshData.clone();
                            Vector vKey = new Vector();
                            vKey.add("RECEIPT_ITEM_ID");
                            vKey.add("ASSET_CODE");
                            HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2, "RECEIPT_MAPPING_ASSET", vKey, "INSERT");
                            HashMap hresultTemp = (HashMap)hresult2.clone();                   
                            EAFResult2.add(hresultTemp);
                        } catch (Exception e) {
                            logger.error("", e);
                        }                       
                         
                        // The rebuilt table map is stored under the "INSERT" key of the copied
                        // entry.
                        tempValueTemp.put(tableTemp, fieldValue);                   
                        resultxTemp.put("INSERT", tempValueTemp);


                    }
                    // Added whether or not a receipt id exists; without one it is an unchanged
                    // copy of the form row.
                    newDataAsset.add(resultxTemp);


                } else {

                    
                    // With a receipt id, every remaining table's row is copied and ASSET rows also
                    // get receipt fields. Without one, ASSET rows only trigger the contract write,
                    // and the form row is passed through as is.
                    if (receiptItemId != null) {

                        HashMap resultxTemp = (HashMap)resultFirst.clone();
                        if ("ASSET".equals(tableTemp)) {
                            HashMap tempValueTemp = (HashMap)tempvalue.clone();

                            HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
                            HashMap fieldValue = (HashMap)tempHash.clone();                     
                            String assetID = (String)fieldValue.get("ASSET_CODE");
                            String contractID = (String)fieldValue.get("CONTRACT_ID");
                            String organizetemp = (String)fieldValue.get("ORGANIZE_ID");
                            logger.debug("contractID" + contractID);
                            logger.debug("assetID" + assetID);
                            // Add to CONTRACT_ID
                            
                            if (contractID != null && !contractID.equals("")) {
                                // A contract link is written only when the ASSET row has a
                                // non-empty CONTRACT_ID.
                                try {
                                    HashMap hshDatax = new HashMap();
                                    
                                    hshDatax.put("CONTRACT_ID", contractID);
                                    hshDatax.put("ASSET_CODE", assetID);
                                    hshDatax.put("ORGANIZE_ID", organizetemp);
                                    hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                                    hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                                    hshDatax.put("CREATE_BY", "System");
                                    hshDatax.put("UPDATE_BY", "System");                                                        
                                    logger.debug("hshDatax = " + hshDatax);
                                    // generate EAF Form Model
                                    Vector vKey = new Vector();
                                    vKey.add("CONTRACT_ID");
                                    // The model's key is CONTRACT_ID plus ORGANIZE_ID; ASSET_CODE
                                    // is only a field.
                                    vKey.add("ORGANIZE_ID");
                                    HashMap hresultx = AssetGenerateEAFModel.generateEAFModel(hshDatax, "ASSET_CONTRACT_ITEM", vKey, "INSERT");
                                    HashMap hresultTempx = (HashMap)hresultx.clone();                  
                                    EAFResultCont.add(hresultTempx);
                                    ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
                                    // Written at once, not at the end. Because EAFResultCont is
                                    // never cleared, each call passes every contract row gathered
                                    // so far in this method.
                                    controlBean3.processControl(EAFResultCont, "EN_130405095035109");   
                                } catch (Exception e) {
                                    logger.error("", e);
                                } 
                            }

                           
                            // YEAR_OF_PRODUCT takes the receipt date. The copy loop sets these
                            // same five fields on every generated asset, so the two places must
                            // stay in step.
                            fieldValue.put("RECEIPT_ITEM_ID", receiptItemId);
                            fieldValue.put("PURCHASE_ORDER_NO", po_asset_no);
                            fieldValue.put("YEAR_OF_PRODUCT", receipt_Date);
                            fieldValue.put("COST_CENTER", cost_center);
                            fieldValue.put("STATUS", "S");
                            tempValueTemp.put(tableTemp, fieldValue);                   
                            resultxTemp.put("INSERT", tempValueTemp);
                            
                            
                        }
                        // Rows of other tables, such as the property tables, are passed on as
                        // unchanged copies; ASSET_CODE is not rewritten for the form's own asset.
                        newDataAsset.add(resultxTemp);


                    } else {                                                
                        // Same contract handling as the receipt branch above; a change to one
                        // should be matched in the other.
                        if ("ASSET".equals(tableTemp)) {
                                                                         
                            HashMap tempValueTemp = (HashMap)tempvalue.clone();
                            
                            HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
                            HashMap fieldValue = (HashMap)tempHash.clone();                 
                            String assetID = (String)fieldValue.get("ASSET_CODE");
                            String contractID = (String)fieldValue.get("CONTRACT_ID");
                            String organizetemp = (String)fieldValue.get("ORGANIZE_ID");
                            logger.debug("contractID" + contractID);
                            logger.debug("assetID" + assetID);
                            // Add to CONTRACT_ID
                            
                            if (contractID != null && !contractID.equals("")) {                              
                                try {                                    
                                    HashMap hshDatax = new HashMap();                                    
                                    hshDatax.put("CONTRACT_ID", contractID);
                                    hshDatax.put("ASSET_CODE", assetID);
                                    hshDatax.put("ORGANIZE_ID", organizetemp);
                                    hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                                    hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                                    hshDatax.put("CREATE_BY", "System");
                                    hshDatax.put("UPDATE_BY", "System");                                                        
                                    logger.debug("hshDatax = " + hshDatax);
                                    // generate EAF Form Model
                                    Vector vKey = new Vector();
                                    vKey.add("CONTRACT_ID");
                                    vKey.add("ORGANIZE_ID");
                                    HashMap hresultx = AssetGenerateEAFModel.generateEAFModel(hshDatax, "ASSET_CONTRACT_ITEM", vKey, "INSERT");
                                    HashMap hresultTempx = (HashMap)hresultx.clone();                  
                                    EAFResultCont.add(hresultTempx);
                                    ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
                                    controlBean3.processControl(EAFResultCont, "EN_130405095035109");   
                                } catch (Exception e) {
                                    logger.error("", e);
                                }                                
                            }                          
                        }                    
                        // Without a receipt id the original entry object itself is returned, not a
                        // copy.
                        newDataAsset.add(resultFirst);
                    }
    
                    // Price and mapping for the form's own asset. keyValue reads ASSET_CODE from
                    // the original map, which still holds the code entered on the form. After this
                    // pass keyValue holds the code of the last ASSET row seen.
                    if (receiptItemId != null && tableTemp.equals("ASSET")) {
                        HashMap tempKey = (HashMap)tempvalue.get(tableTemp);
                        keyValue = (String)tempKey.get("ASSET_CODE");
                        try {
                            MasterDAOAsset daox;
                            daox = MasterDAOAssetFactory.getMasterDAO();
                            // A failure here is only printed, and the mapping row is still built.
                            daox.insertAssetPrice(keyValue, price);
                            logger.debug("insertPrice");
                        } catch (MasterDAOAssetException e) {
                            e.printStackTrace();
                        }

                        HashMap hshData = new HashMap();
                        hshData.put("RECEIPT_ITEM_ID", receiptItemId);
                        hshData.put("ASSET_CODE", keyValue);
                        hshData.put("ORGANIZE_ID",organize);
                        hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                        hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                        hshData.put("CREATE_BY", "System");
                        hshData.put("UPDATE_BY", "System");                     
                        logger.debug("hshData = " + hshData);
                        // generate EAF Form Model
                        HashMap hshData2 = (HashMap)hshData.clone();
                        Vector vKey = new Vector();
                        vKey.add("RECEIPT_ITEM_ID");
                        vKey.add("ASSET_CODE");
                        // Keys are RECEIPT_ITEM_ID plus ASSET_CODE, so each asset gets its own
                        // mapping row for the same receipt item.
                        HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2, "RECEIPT_MAPPING_ASSET", vKey, "INSERT");
                        HashMap hresultTemp = (HashMap)hresult2.clone();                   
                        EAFResult2.add(hresultTemp);
                    }
                }

               }


        }

        // create the remaining copies of the received asset, each with a new asset code
        for (int j = 1; j < copyCount; j++) {

            // Each copy gets a fresh code from ASSET_CODE_SEQ, padded like the receipt item key.
            // Example: copyCount 3 runs j = 1 and j = 2, giving two copies beside the form's own
            // asset. If key generation throws, keyValue keeps its previous value and the copy
            // reuses the last asset code.
            try {
                String seqId = "ASSET_CODE_SEQ";
                lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
                logger.debug("lastSeqFromDB = " + lastAddressSeq);
                GenerateKeyM generateKeyM = null;
                MasterDAO dao = MasterDAOFactory.getMasterDAO("EN_130327151147531", schemaName);
                generateKeyM = dao.loadGenerateKey("MD1131510659", "ASSET_CODE");
                int zeroLength = generateKeyM.getLength() - Integer.toString(lastAddressSeq).length();
                int last_Seq = lastAddressSeq;
                String zeroValue = "";
                for (int i = 0; i < zeroLength; i++) {
                    zeroValue = zeroValue + "0";
                }

                keyValue = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());
                System.out.println("### keyValue -> " + keyValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MasterDAOAsset daox;
                daox = MasterDAOAssetFactory.getMasterDAO();
                // Price is stored for the new code before that copy's rows are built.
                daox.insertAssetPrice(keyValue, price);
                logger.debug("insertPrice");
            } catch (MasterDAOAssetException e) {
                e.printStackTrace();
            }
            // Walks the original form rows again for this copy, cloning every level before
            // changing it. Tables not named below, including the views, produce no row in the
            // copy.
            for (int x = 0; x < data.size(); x++) {
                HashMap tempInsert = (HashMap)data.get(x);
                HashMap resultx = (HashMap)tempInsert.clone();
                String key = (String)resultx.keySet().iterator().next();
                HashMap tempvalue = (HashMap)resultx.get(key);
                HashMap value = (HashMap)tempvalue.clone();

                // Overwrites tableName, which the next iteration's getSeq call then receives.
                tableName = (String)value.keySet().iterator().next();
                HashMap fieldValue = new HashMap();
                if ("ASSET".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();
                    logger.debug("[dev TEST]" + fieldValue);

                    // SERIAL_NO and BARCODE are removed, so copies do not carry the form's values
                    // for them. The receipt fields match those set on the first asset.
                    fieldValue.put("ASSET_CODE", keyValue);
                    fieldValue.remove("SERIAL_NO");
                    fieldValue.remove("BARCODE");
                    fieldValue.put("PURCHASE_ORDER_NO", po_asset_no);
                    fieldValue.put("RECEIPT_ITEM_ID", receiptItemId);
                    fieldValue.put("YEAR_OF_PRODUCT", receipt_Date);
                    fieldValue.put("COST_CENTER", cost_center);
                    fieldValue.put("STATUS", "S");
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    logger.debug("[dev TEST newDataAsset]" + newDataAsset);
                    logger.debug("[dev TEST resultx]" + resultx);

                    
                    newDataAsset.add(resultx);
                }

                // Each property table row is copied as entered, with ASSET_CODE pointed at the new
                // code.
                if ("PROPERTY_HARDWARE".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                     
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_SOFTWARE".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_VEHICLE".equals(tableName)) {
                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_PHONE".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_KVM_SWITCH".equals(tableName)) {
                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_WEIGHT_SCALE".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }
                if ("PROPERTY_UPS".equals(tableName)) {

                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_CODE", keyValue);
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }

                // ASSET_ITEM_CODE takes the new asset code. ASSET_CODE comes from the same lookup
                // used in the first pass, and that code gets its own mapping row.
                if ("ASSET_ITEM".equals(tableName)) {
                    HashMap tempHash = (HashMap)value.get(tableName);
                    fieldValue = (HashMap)tempHash.clone();                 
                    fieldValue.put("ASSET_ITEM_CODE", keyValue);  
                    Vector resultX = AssetLoadDataSearch.AssetSearchDataToHashMap((String)fieldValue.get("ASSET_CODE"), 1, receiptItemId, "INSERT", price, po_asset_no, receipt_Date, cost_center);
                    fieldValue.put("ASSET_CODE", resultX.get(0));
                    
                    try {
                        HashMap hshData = new HashMap();
                        hshData.put("RECEIPT_ITEM_ID", receiptItemId);
                        hshData.put("ASSET_CODE", resultX.get(0));
                        hshData.put("ORGANIZE_ID",organize);
                        hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                        hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                        hshData.put("CREATE_BY", "System");
                        hshData.put("UPDATE_BY", "System");                                 
                        logger.debug("hshData = " + hshData);
                        // generate EAF Form Model
                        HashMap hshData2 = (HashMap)hshData.clone();
                        Vector vKey = new Vector();
                        vKey.add("RECEIPT_ITEM_ID");
                        vKey.add("ASSET_CODE");
                        HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2, "RECEIPT_MAPPING_ASSET", vKey, "INSERT");
                        HashMap hresultTemp = (HashMap)hresult2.clone();                   
                        EAFResult2.add(hresultTemp);
                    } catch (Exception e) {
                        logger.error("", e);
                    }
                    value.put(tableName, fieldValue);
                    resultx.put("INSERT", value);
                    newDataAsset.add(resultx);
                }

            }
            // One more mapping row links the receipt item to this copy's new asset code; it is
            // added even when receiptItemId is null.
            try {
                HashMap hshData = new HashMap();
                hshData.put("RECEIPT_ITEM_ID", receiptItemId);
                hshData.put("ASSET_CODE", keyValue);
                hshData.put("ORGANIZE_ID",organize);
                hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                hshData.put("CREATE_BY", "System");
                hshData.put("UPDATE_BY", "System");                     
                logger.debug("hshData = " + hshData);
                // generate EAF Form Model
                HashMap hshData2 = (HashMap)hshData.clone();
                Vector vKey = new Vector();
                vKey.add("RECEIPT_ITEM_ID");
                vKey.add("ASSET_CODE");
                HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2, "RECEIPT_MAPPING_ASSET", vKey, "INSERT");
                HashMap hresultTemp = (HashMap)hresult2.clone();                   
                EAFResult2.add(hresultTemp);              
            } catch (Exception e) {
                logger.error("", e);
            } 
            
        }        
        // All mapping rows from both passes are written in one call. A failure is only logged, and
        // the asset rows are still returned.
        try {
            logger.debug("EAFResult2 = " + EAFResult2);
            ControlDatabaseManageBean controlBean2 = new ControlDatabaseManageBean();
            controlBean2.processControl(EAFResult2, "EN_130515153515130");
        } catch (Exception e) {
            logger.error("", e);
        }
         
        // The batch step runs only for a receipt. Its key comes from BATCH_ID_SEQ in the same
        // padded format; if generation fails, newKeyBatch stays empty and the update still runs.
        if (receiptItemId !=null){
            String newKeyBatch = "";
            try {
                String seqId3 = "BATCH_ID_SEQ";
                int lastAddressSeq3 = getModuleManyKeySEQ.getSeq(tableName, seqId3, "");
                logger.debug("lastSeqFromDB = " + lastAddressSeq3);
                GenerateKeyM generateKeyMX = null;
                MasterDAO dao4 = MasterDAOFactory.getMasterDAO("EN_130515153515130", schemaName);
                generateKeyMX = dao4.loadGenerateKey("MD1131538285", "BATCH_NUMBER");
                int zeroLength = generateKeyMX.getLength() - Integer.toString(lastAddressSeq3).length();
                int last_Seq = lastAddressSeq3;
                String zeroValue = "";
                for (int i = 0; i < zeroLength; i++) {
                    zeroValue = zeroValue + "0";
                }
                newKeyBatch = DisplayFormatUtil.displayHTML(generateKeyMX.getPrefix()) + zeroValue + last_Seq + DisplayFormatUtil.displayHTML(generateKeyMX.getPostfix());
                logger.debug("### newKeyBatch -> " + newKeyBatch);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector EAFResult = new Vector();
            try {
                    HashMap hData = new HashMap();
                    hData.put("RECEIPT_ITEM_ID", receiptItemId);
                    hData.put("BATCH_NUMBER", newKeyBatch);
                    hData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                    Vector vKey = new Vector();
                    vKey.add("RECEIPT_ITEM_ID");
                    // Updates the existing RECEIPT_ASSET_ITEM row for the session receipt id,
                    // setting the new batch number and update date.
                    HashMap hresult = AssetGenerateEAFModel.generateEAFModel(hData, "RECEIPT_ASSET_ITEM", vKey, "UPDATE");
                    EAFResult.add(hresult);
                    ControlDatabaseManageBean controlBean = new ControlDatabaseManageBean();
                    controlBean.processControl(EAFResult, "EN_130515153515130");
                    
                    ControlDatabaseManageBean controlBean2 = new ControlDatabaseManageBean();
                    // Runs after the batch update and inside the same try, so if the update
                    // throws, the new receipt item row prepared earlier is not inserted.
                    controlBean2.processControl(EAFResultRecp, "EN_130512114744333");
            } catch (Exception e) {
                            logger.error("", e);
            }           
         }

        logger.debug("last data >>>> = " + newDataAsset);
        // Holds the first-pass rows followed by every copy's rows, in the order they were built.
        return newDataAsset;
    }

    /**
     * Performs no checks and always returns true.
     */
    public boolean validateResult() {

        return true;
    }
}
