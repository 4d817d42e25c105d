/*
 * Splits the received quantity of receipt asset items into assets. For each MODULE_FIELD_KEY or
 * RECEIPT_ASSET_ITEM row it reads the item's field map, looks up the stored receipt date and cost
 * center, and computes new remaining and received counts. An item that already has a batch number,
 * or lacks a refer asset code or a positive received quantity, comes back as it was. Otherwise it
 * gets asset codes from AssetLoadDataSearch and a new batch number returned as an UPDATE row; a
 * new receipt item row for any remainder and mapping rows from the item to each asset code are
 * written at once. Rows of any other table are left out of the result.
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
import com.master.model.GenerateKeyM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetExistSearchAssetCode extends ProcessHelper implements ProcessAction {

    private final static transient Logger logger = Logger.getLogger(AssetExistSearchAssetCode.class);

    public AssetExistSearchAssetCode() {

    }


    /**
     * Returns a new vector, so rows that are dropped or replaced here never reach the caller.
     */
    public Vector modifyResult() {

        Vector data = this.getResultForProcess();
        Vector returnResult = new Vector();
        // Declared outside the loop, but read only in the branch that needs a positive parsed
        // quantity, which also recomputes them, so a row never uses counts, price or PO number
        // left from an earlier row.
        int resultRemain = 0,resultReceive=0;
        int price = 0;
        String po_asset_no = "";
        AssetReceiptAssetItemM asset_Item = new AssetReceiptAssetItemM();
        Date receipt_Date = null;
        String cost_center = "";
        String schemaName = "ERP_ONEWEB";

        try {

            HashMap resultFirst = new HashMap();
            System.out.println("data =" + data);
            logger.debug("data = " + data);
            for (int i = 0; i < data.size(); i++) {

                resultFirst = (HashMap) data.get(i);
                String key = (String) resultFirst.keySet().iterator().next();
                HashMap tempvalue = (HashMap) resultFirst.get(key);
                // tempVal is a shallow copy of the table map; it later receives the updated item
                // map while the input row keeps its own.
                HashMap tempVal = (HashMap) tempvalue.clone();
                String tableTemp = (String) tempvalue.keySet().iterator().next();
                HashMap fieldValue = new HashMap();
                System.out.println("tableTemp =" + tableTemp);

                logger.debug("tableTemp = " + tableTemp);
                // Rows of any other table fall through without being added to returnResult.
                if ("MODULE_FIELD_KEY".equals(tableTemp) || "RECEIPT_ASSET_ITEM".equals(tableTemp)) {
                    // Even a MODULE_FIELD_KEY row must carry a RECEIPT_ASSET_ITEM entry, or the
                    // clone throws NullPointerException, which the outer catch logs and rethrows,
                    // failing the whole save.
                    HashMap tempHash = (HashMap) tempvalue.get("RECEIPT_ASSET_ITEM");

                    fieldValue = (HashMap) tempHash.clone();
                    // In the counts below RECEIVE_QTY_AMT is taken from REMAINING and added to
                    // RECEIVED; all three arrive as strings.
                    String quantity = (String) fieldValue.get("RECEIVE_QTY_AMT");


                    String realQuantity = (String) fieldValue.get("REMAINING");
                    String receive = (String) fieldValue.get("RECEIVED");
                    String referAsset = (String) fieldValue.get("REFER_ASSET_CODE");
                    String batchNumber = (String) fieldValue.get("BATCH_NUMBER");
                    String rec_item_id = (String) fieldValue.get("RECEIPT_ITEM_ID");
                    String recp_id = (String) fieldValue.get("RECEIPT_ID");
                    String branch_id = (String) fieldValue.get("BRANCH_ID");
                    String organize_id = (String) fieldValue.get("ORGANIZE_ID");
                    String po_item_id = (String) fieldValue.get("PO_ITEM_ID");

                    MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
                    try{
                        // A lookup that throws fails the save, so the date and cost center never
                        // come from an earlier item.
                        asset_Item = dao.getRecpAssetItem(rec_item_id);
                    }catch (Exception e){
                        logger.error("",e);
                        throw new RuntimeException(e);
                    }
                    // The date and cost center come from the stored item, not from the submitted
                    // field map, and are passed on to the asset lookup.
                    receipt_Date = asset_Item.getReceipt_date();
                    cost_center = asset_Item.getCost_center();
                    // Worked example: REMAINING "10", RECEIVED "2" and RECEIVE_QTY_AMT "3" give
                    // resultRemain 7 and resultReceive 5; a missing REMAINING or RECEIVED counts
                    // as 0, and a non-numeric value throws NumberFormatException, which fails the
                    // save through the outer catch.
                    if(quantity!=null){
                        int quanty = 0,recivd=0;
                        int recp_item =Integer.parseInt(quantity);
                        if(realQuantity!=null){
                            quanty = Integer.parseInt(realQuantity);
                        }
                        if(receive!=null){
                            recivd = Integer.parseInt(receive);
                        }
                        resultRemain = quanty - recp_item;
                        resultReceive =recp_item + recivd;
                    }
                    System.out.println("resultQuanty =" + resultRemain);

                    logger.debug("quantity =" + quantity);
                    logger.debug("resultQuanty =" + resultRemain);
                    logger.debug("resultReceive =" + resultReceive);
                    logger.debug("referAsset =" + referAsset);
                    logger.debug("batchNumber =" + batchNumber);
                    logger.debug("rec_item_id =" + rec_item_id);
                    logger.debug("recp_id =" + recp_id);
                    logger.debug("bracng_id =" + branch_id);
                    logger.debug("organize_id =" + organize_id);
                    logger.debug("po_item_id =" + po_item_id);
                    // A non-empty BATCH_NUMBER sends the row back unchanged, with no asset codes,
                    // batch number or remainder row made for it.
                    if (batchNumber != null && !batchNumber.equals("")) {
                        returnResult.add(resultFirst);
                    } else {
                        int quntity =0;
                        // A missing RECEIVE_QTY_AMT counts as 0 here, which skips the asset
                        // branch.
                        if(quantity!=null){quntity = Integer.parseInt(quantity);}

                        // Needs both a refer asset code and a quantity above zero; otherwise the
                        // else branch below returns the row unchanged.
                        if(referAsset!=null && quntity >0   ){
                            try {
                                MasterDAOAsset daox = MasterDAOAssetFactory.getMasterDAO();
                                // Requires a numeric PO_ITEM_ID; a parse failure is not a
                                // MasterDAOAssetException, so it reaches the outer catch and fails
                                // the save. A MasterDAOAssetException fails the save too, instead of
                                // keeping the earlier price and PO number.
                                price = daox.getPricePO(Integer.parseInt(po_item_id));
                                po_asset_no = daox.getPoNo(Integer.parseInt(po_item_id));
                                logger.debug("insertPrice");

                            } catch (MasterDAOAssetException e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                            // Each element of the returned vector becomes the ASSET_CODE of one
                            // mapping row below.
                            Vector resultX = AssetLoadDataSearch.AssetSearchDataToHashMap(referAsset,quntity,rec_item_id,"EXIST",price,po_asset_no,receipt_Date,cost_center);
                            logger.debug("test a b c key value= "+resultX);
                             System.out.println("test a b c key value= ="+resultX);
                            Vector EAFResult2 = new Vector();
                            // One timestamp serves as create and update date for every row made
                            // for this item.
                            java.util.Date today = new java.util.Date();
                            for(int x = 0;x < resultX.size();x++)
                            {
                                try {
                                // A fresh map per asset code, so no field carries over between
                                // mapping rows.
                                HashMap hshData       = new HashMap();
                                hshData.put("RECEIPT_ITEM_ID", rec_item_id);
                                hshData.put("ASSET_CODE", resultX.get(x));
                                hshData.put("ORGANIZE_ID","0");
                                hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                                hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                                hshData.put("CREATE_BY","System");
                                hshData.put("UPDATE_BY","System");
                                logger.debug("hshData = "+hshData);
                                HashMap hshData2      = (HashMap)hshData.clone();
                                Vector  vKey          = new Vector();
                                vKey.add("RECEIPT_ITEM_ID");
                                vKey.add("ASSET_CODE");
                                // generateEAFModel does not use the key vector in INSERT mode, so
                                // only the field map and table name shape this row.
                                HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2,"RECEIPT_MAPPING_ASSET",vKey,"INSERT");

                                HashMap hresultTemp = (HashMap)hresult2.clone();

                                EAFResult2.add(hresultTemp);
                                }catch (Exception e)
                                {
                                    // A failure building one mapping row is only logged, so that
                                    // asset code is left without a mapping while the others still
                                    // go in.
                                    logger.error("",e);
                                }

                             }
                            String newKeyBatch = "";
                            try
                            {

                                AssetGetLastSeq getModuleManyKeySEQ = new AssetGetLastSeq();
                                String seqId3 = "BATCH_ID_SEQ";
                                // Takes the next BATCH_ID_SEQ value and the key format for
                                // BATCH_NUMBER; any failure in this block fails the whole save,
                                // unlike the remainder and mapping writes.
                                int  lastAddressSeq3 = getModuleManyKeySEQ.getSeq("",seqId3,"");
                                logger.debug("lastSeqFromDB = "+lastAddressSeq3);
                                MasterDAO dao4 = MasterDAOFactory.getMasterDAO("EN_130515153515130",schemaName);
                                GenerateKeyM generateKeyMX  = dao4.loadGenerateKey("MD1131538285","BATCH_NUMBER");
                                // The key is prefix, zeros padding the sequence to the format's
                                // length, the sequence, then postfix; e.g. length 6 and sequence
                                // 42 give prefix + 000042 + postfix, while a sequence longer than
                                // the length gets no padding because zeroLength is negative and
                                // the loop does not run.
                                int zeroLength = generateKeyMX.getLength() - (Integer.toString(lastAddressSeq3)).length();
                                int last_Seq = lastAddressSeq3;
                                String zeroValue = "";
                                for(int k = 0;k < zeroLength;k++){
                                    zeroValue += "0";
                                }
                                newKeyBatch = DisplayFormatUtil.displayHTML(generateKeyMX.getPrefix()) + zeroValue + last_Seq + DisplayFormatUtil.displayHTML(generateKeyMX.getPostfix());

                                logger.debug("### newKeyBatch -> "+newKeyBatch);

                                // The batch number goes on fieldValue, the cloned item map, and
                                // the row is returned under UPDATE instead of its original key, so
                                // the item is written back as an update carrying its new batch
                                // number.
                                fieldValue.put("BATCH_NUMBER",newKeyBatch);

                                tempVal.remove("RECEIPT_ASSET_ITEM");
                                tempVal.put("RECEIPT_ASSET_ITEM",fieldValue);
                                HashMap resultEnd = new HashMap();
                                resultEnd.put("UPDATE",tempVal);
                                logger.debug("### resultEnd -> "+resultEnd);
                                logger.debug("resultEnd = " + resultEnd);
                                returnResult.add(resultEnd);

                            }catch (Exception e){
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        // A remainder above zero gets its own receipt item row with QUANTITY 0 and
                        // the computed REMAINING and RECEIVED, e.g. 7 and 5 from the example
                        // above.
                        if(resultRemain>0){
                            String keyRecp = "";


                            try
                            {

                                int lastAddressSq = 0;
                                AssetGetLastSeq getModuleManyKeySEQ = new AssetGetLastSeq();
                                String seqId = "RECEIPT_ASSET_ITEM_ID";
                                lastAddressSq = getModuleManyKeySEQ.getSeq("",seqId,"");
                                logger.debug("lastAddressSq = "+lastAddressSq);
                                System.out.println("lastAddressSq = "+lastAddressSq);
                                MasterDAO dao7 = MasterDAOFactory.getMasterDAO("EN_130512114744333",schemaName);
                                GenerateKeyM generateKeyM  = dao7.loadGenerateKey("MD1131149389","RECEIPT_ITEM_ID");
                                // Same padding as the batch number, using the
                                // RECEIPT_ASSET_ITEM_ID sequence and the format for
                                // RECEIPT_ITEM_ID.
                                int zeroLength = generateKeyM.getLength() - (Integer.toString(lastAddressSq)).length();
                                int last_Seq = lastAddressSq;
                                String zeroValue = "";
                                for(int k = 0;k < zeroLength;k++){
                                    zeroValue += "0";
                                }
                                keyRecp = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());

                                System.out.println("### keyRecp -> "+keyRecp);


                            }catch(Exception e)
                            {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }

                                try {
                                    HashMap hshData       = new HashMap();
                                    // Key generation failing has already failed the save, so keyRecp
                                    // holds the generated key here.
                                    hshData.put("RECEIPT_ITEM_ID", keyRecp);
                                    hshData.put("RECEIPT_ID", recp_id);
                                    hshData.put("BRANCH_ID", branch_id);
                                    hshData.put("ORGANIZE_ID", organize_id);
                                    hshData.put("PO_ITEM_ID", po_item_id);
                                    hshData.put("QUANTITY","0");
                                    hshData.put("REMAINING",""+resultRemain);
                                    hshData.put("RECEIVED",""+resultReceive);
                                    hshData.put("CREATE_DATE", new java.sql.Date(today.getTime()));
                                    hshData.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
                                    hshData.put("CREATE_BY","System");
                                    hshData.put("UPDATE_BY","System");
                                    logger.debug("hshData = "+hshData);
                                    HashMap hshData2      = (HashMap)hshData.clone();
                                    Vector  vKey          = new Vector();
                                    vKey.add("RECEIPT_ITEM_ID");
                                    HashMap hresult2 = AssetGenerateEAFModel.generateEAFModel(hshData2,"RECEIPT_ASSET_ITEM",vKey,"INSERT");

                                    Vector EAFResultRecp = new Vector();
                                    EAFResultRecp.add(hresult2);
                                    ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
                                    // Written at once, unlike the UPDATE row that is only
                                    // returned; a failure here is logged and the save goes on.
                                    controlBean3.processControl(EAFResultRecp,"EN_130512114744333");
                                }catch (Exception e)
                                {
                                    logger.error("",e);
                                }
                            }
                            try
                            {
                                // An empty EAFResult2, when the search gave no codes or every
                                // mapping row failed, is still handed to processControl.
                                logger.debug("EAFResult2 = "+EAFResult2);
                                ControlDatabaseManageBean controlBean2 = new ControlDatabaseManageBean();
                                // The asset mapping rows are written after the batch number and
                                // remainder steps, and still run if the remainder insert failed.
                                controlBean2.processControl(EAFResult2,"EN_130515153515130");
                            }
                            catch(Exception e)
                            {
                                logger.error("",e);
                            }




                        }else{
                            returnResult.add(resultFirst);
                        }

                    }

                }


            }
            logger.debug("returnResult" + returnResult);
        }
        catch(Exception e)
        {
            logger.error("ERROR =>" + e);
            // Any failure not handled inside is wrapped in RuntimeException so the caller sees a
            // failed save; this catch rolls back nothing itself, even after processControl has run
            // for earlier items.
            throw new RuntimeException(e);
        }
        return returnResult;

    }


    public boolean validateResult() {
        return true;

    }

}
