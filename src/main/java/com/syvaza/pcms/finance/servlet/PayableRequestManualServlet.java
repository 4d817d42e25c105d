/*
 * Answers two front-end requests, chosen by the "action" parameter, about the PAYABLE_ITEM rows of
 * a module form, and returns the answer as a JSON map. One request adds up the outstanding amounts
 * of those rows. The other request finds rows whose payment item ID was not there on the previous
 * check, fills them from the payment item record plus looked-up descriptions, and reports whether
 * any such row was found. `setRequest` must run before `processManual`, because every helper reads
 * the stored request. Two session attributes carry state between calls: a first-check flag and the
 * list of IDs seen on the last check.
 */
package com.syvaza.pcms.finance.servlet;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.dao.PayableDAO;
import com.syvaza.pcms.finance.dao.PayableDAOImpl;
import com.syvaza.pcms.finance.model.PaymentItemM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.JSONUtil;
import com.syvaza.util.ObjectUtils;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PayableRequestManualServlet implements ManualInterface {

    private static final transient Logger logger = Logger.getLogger(PayableRequestManualServlet.class);

    /**
     * Set by setRequest before processManual; every helper reads its parameters and session from
     * here.
     */
    private HttpServletRequest request;

    /**
     * Session attribute key; holds "Y" once one check has run in this session.
     */
    private static String FIRST_CHECK_NEW_ADD_PAYABLE_ITEM = "FIRST_CHECK_NEW_ADD_PAYABLE_ITEM";
    /**
     * Session attribute key for the Vector of payment item IDs recorded by the last check.
     */
    private static String PAYABLE_ITEM_CURRENT_LIST = "PAYABLE_ITEM_CURRENT_LIST";
    /**
     * Action names are matched case-insensitively against the "action" request parameter.
     */
    private static String ACTION_GET_PAYABLE_ITEM_SUM_OUTSTANDING = "GET_PAYABLE_ITEM_SUM_OUTSTANDING";
    private static String ACTION_CHECK_ADD_NEW_PAYABLE_ITEM = "CHECK_ADD_NEW_PAYABLE_ITEM";

    /**
     * Builds a map with SUCCESS and, for a known action, DATA and FORM_PROCESS_MODE, then
     * serializes it to JSON. A missing action parameter is null, and equalsIgnoreCase(null) is
     * false, so it takes the error branch.
     */
    @Override
    public String processManual() {
        logger.debug("[processManual] Start Process Manual");
        String processResult = null;
        HashMap hmResult = new HashMap();

        // get action from request
        String action = request.getParameter("action");
        logger.debug("[processManual] - action =" + action);

        // select action
        if (ACTION_GET_PAYABLE_ITEM_SUM_OUTSTANDING.equalsIgnoreCase(action)) {

            // moduleID picks the module whose store action rows are read, and the module whose
            // form process mode is returned.
            String moduleID = request.getParameter("moduleID");
            logger.debug("[processManual] - moduleID =" + moduleID);

            hmResult.put("DATA", getSumInfoOfOutstanding(moduleID));
            hmResult.put("FORM_PROCESS_MODE", ServiceUtil.getModuleFormProcessMode(request, moduleID));
            hmResult.put("SUCCESS", true);
        } else if (ACTION_CHECK_ADD_NEW_PAYABLE_ITEM.equalsIgnoreCase(action)) {

            String moduleID = request.getParameter("moduleID");
            logger.debug("[processManual] - moduleID =" + moduleID);

            hmResult.put("DATA", checkAddNewPayableItem(moduleID));
            hmResult.put("FORM_PROCESS_MODE", ServiceUtil.getModuleFormProcessMode(request, moduleID));
            hmResult.put("SUCCESS", true);
        } else {
            // Unknown action: SUCCESS is false and the map has no DATA key.
            hmResult.put("SUCCESS", false);
            hmResult.put("ERROR_DESC", "no matching action");
        }
        processResult = JSONUtil.convert2JSON(hmResult);
        logger.debug("[processManual] - processResult (JSON) =" + processResult);

        return processResult;
    }

    /**
     * Adds OUTSTANDING_AMT over every PAYABLE_ITEM row that has the key. Empty or non-numeric
     * values count as zero. Example: "100.50", "", "abc" and "20" give 0.0 + 100.50 + 0.0 + 0.0 +
     * 20 = 120.50, because BigDecimal addition keeps the larger scale.
     */
    private BigDecimal getSumInfoOfOutstanding(String moduleID) {
        logger.debug("[getSumInfoOfOutstanding] Start getSumInfoOfOutstanding");
        BigDecimal bdOutstanding = new BigDecimal("0.0");

        // get StoreActionList
        String tableName = "PAYABLE_ITEM";
        // The loop below iterates vData directly, so the lookup must return a non-null Vector.
        Vector<HashMap> vData = ServiceUtil.getStoreActionListFromManyModule(request, moduleID, tableName);
        logger.debug("[getSumInfoOfOutstanding] - vData =" + vData);

        String keyStr = "OUTSTANDING_AMT";
        String valueStr = null;
        BigDecimal valueBD = null;
        for (HashMap hmData : vData) {
            logger.debug("[getSumInfoOfOutstanding] - hmData =" + hmData);
            if (hmData.containsKey(keyStr)) {
                // Outstanding_amt
                valueStr = (String) hmData.get(keyStr);
                logger.debug("[getSumInfoOfOutstanding] - valueStr =" + valueStr);
                if (Util.empty(valueStr) || (!Util.isNumeric(valueStr))) {
                    valueBD = new BigDecimal("0.0");
                } else {
                    valueBD = new BigDecimal(valueStr);
                }
                logger.debug("[getSumInfoOfOutstanding] - valueBD =" + valueBD);
                bdOutstanding = bdOutstanding.add(valueBD);
            }
        }
        logger.debug("[getSumInfoOfOutstanding] - bdOutstanding=" + bdOutstanding);

        return bdOutstanding;
    }

    /**
     * Returns true only on a call after the first, and only when at least one row has an ID
     * missing from the stored list. Trace: on the first call the flag is unset, so it is set, the
     * list becomes [A,B] and the result is false. On a later call with A,B,C, only C is filled and
     * the result is true. The list becomes [A,B,C], so C is not reported again.
     */
    private boolean checkAddNewPayableItem(String moduleID) {
        logger.debug("[checkAddNewPayableItem] Start checkAddNewPayableItem");
        boolean isUpdate = false;
        // get StoreActionList
        String tableName = "PAYABLE_ITEM";
        Vector<HashMap> vData = ServiceUtil.getStoreActionListFromManyModule(request, moduleID, tableName);
        logger.debug("[checkAddNewPayableItem] - vData =" + vData);

        // The Vector is stored in the session and changed in place, so the clear and add calls
        // below reach the session without setting the attribute again.
        Vector currentList = (Vector) request.getSession().getAttribute(PAYABLE_ITEM_CURRENT_LIST);
        logger.debug("[checkAddNewPayableItem] - currentList from session =" + currentList);
        if (currentList == null) {
            currentList = new Vector();
            request.getSession().setAttribute(PAYABLE_ITEM_CURRENT_LIST, currentList);
        }
        String isFirst = (String) request.getSession().getAttribute(FIRST_CHECK_NEW_ADD_PAYABLE_ITEM);
        logger.debug("[checkAddNewPayableItem] - isFirst =" + isFirst);

        PayableDAO payableDao = new PayableDAOImpl();
        // Key of the row ID in each store action row; the same key is used to build the list of
        // seen IDs.
        String dataKey = "PAYMENT_ITME_ID";
        String dataValue = null;
        String idStr = null;
        String descStr = null;
        String amountStr = null;
        BigDecimal bdRemaining = null;
        BigDecimal bdReceiveAmt = null;
        // The flag is compared case-insensitively; only "Y" enables filling.
        if (isFirst != null && isFirst.equalsIgnoreCase("Y")) {
            // if isFirst=Y : add new store action from new added payable item
            // by  copying value from PaymentItemM
            PaymentItemM paymentItem = null;
            for (HashMap hmData : vData) {
                if (hmData.containsKey(dataKey)) {
                    dataValue = (String) hmData.get(dataKey);
                    if (!currentList.contains(dataValue)) {
                        logger.debug("[checkAddNewPayableItem] - not contains");
                        isUpdate = true;

                        logger.debug("[checkAddNewPayableItem] - payment_item_id=" + dataValue);

                        // Reset for each row, so a failed lookup leaves null and the copy step
                        // leaves that row unchanged.
                        paymentItem = null;
                        // On PCMSException the error is logged and processing continues; the
                        // amount and description steps still run on the row as it is.
                        try {
                            // get payment_item
                            paymentItem = payableDao.getPaymentItemMByPaymentItemID(dataValue);
                        } catch (PCMSException e) {
                            logger.fatal("[checkAddNewPayableItem] - Error!!!", e);
                        }

                        // copy value from PaymentItemM to the store action
                        logger.debug("[checkAddNewPayableItem] - call copyPaymentItemM2HashMapStore()");
                        // Writes the model's values into this row map, overwriting keys with the
                        // same upper-cased name.
                        copyPaymentItemM2HashMapStore(paymentItem, hmData);
                        
                        // get remaining payment amount
                        // GRAND_TOTAL_PRICE - RECEIVE_AMT , if remaining<0 set remaining = 0
                        amountStr = (String) hmData.get("GRAND_TOTAL_PRICE");
                        // GRAND_TOTAL_PRICE is read after the copy, so it may be the value just
                        // copied from the payment item.
                        if (Util.empty(amountStr) || (!Util.isNumeric(amountStr))) {
                            bdRemaining = new BigDecimal("0.0");
                        } else {
                            bdRemaining = new BigDecimal(amountStr);
                        }
                        
                        amountStr = (String) hmData.get("RECEIVE_AMT");
                        if (Util.empty(amountStr) || (!Util.isNumeric(amountStr))) {
                            bdReceiveAmt = new BigDecimal("0.0");
                        } else {
                            bdReceiveAmt = new BigDecimal(amountStr);
                        }
                        
                        // Example: "1000" minus "250.50" gives PAYMENT_AMT "749.50". "1000" minus
                        // "1200" gives -200, which is clamped to BigDecimal.ZERO and stored as
                        // "0".
                        bdRemaining = bdRemaining.subtract(bdReceiveAmt);
                        
                        if (bdRemaining.compareTo(BigDecimal.ZERO)<0){
                            bdRemaining = BigDecimal.ZERO;
                        }
                        // toPlainString keeps exponent notation out of the stored string.
                        hmData.put("PAYMENT_AMT", bdRemaining.toPlainString());
                                               
                        // ADD Description
                        try {

                            // PYRQ_CODE
                            idStr = (String) hmData.get("PAYMENT_ITME_ID");
                            // All five description lookups share one try block, so a PCMSException
                            // in one lookup skips every lookup after it for this row.
                            descStr = payableDao.getPaymentRequestCodeByPaymentItemID(idStr);
                            hmData.put("PYRQ_CODE", descStr);
                            logger.debug("[checkAddNewPayableItem] - ADD Description - PYRQ_CODE =" + descStr);

                            // CONT_RENT_NO
                            idStr = (String) hmData.get("PAYMENT_ITME_ID");
                            descStr = payableDao.getContractNoByPaymentItemID(idStr);
                            hmData.put("CONT_RENT_NO", descStr);
                            logger.debug("[checkAddNewPayableItem] - ADD Description - CONT_RENT_NO =" + descStr);

                            // ACCOUNT_TRAN_ID__DESC
                            idStr = (String) hmData.get("ACCOUNT_TRAN_ID");
                            descStr = payableDao.getAccountTransactionDesc(idStr);
                            hmData.put("ACCOUNT_TRAN_ID__DESC", descStr);
                            logger.debug("[checkAddNewPayableItem] - ADD Description - ACCOUNT_TRAN_ID__DESC =" + descStr);

                            // RECEIVE_TYPE__DESC
                            // PAYMENT_TYPE__DESC
                            idStr = (String) hmData.get("RECEIVE_TYPE");
                            // Both RECEIVE_TYPE__DESC and PAYMENT_TYPE__DESC get the description
                            // looked up from RECEIVE_TYPE.
                            descStr = payableDao.getPaymentTypeDesc(idStr);
                            hmData.put("RECEIVE_TYPE__DESC", descStr);
                            hmData.put("PAYMENT_TYPE__DESC", descStr);

                            logger.debug("[checkAddNewPayableItem] - ADD Description - RECEIVE_TYPE__DESC =" + descStr);
                            logger.debug("[checkAddNewPayableItem] - ADD Description - PAYMENT_TYPE__DESC =" + descStr);

                            // STATUS__DESC
                            idStr = (String) hmData.get("STATUS");
                            descStr = payableDao.getStatusDesc(idStr);
                            hmData.put("STATUS__DESC", descStr);

                            logger.debug("[checkAddNewPayableItem] - ADD Description - STATUS__DESC =" + descStr);

                        } catch (PCMSException e) {
                            logger.fatal("[checkAddNewPayableItem] ADD DESCRIPTION - ERROR !!!! ", e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // if isFirst!=Y : set isFirst=Y to session
            logger.debug("[checkAddNewPayableItem] - set isFirst to session ");
            // The first call only sets the flag; no row is filled and the result stays false, but
            // the list is still rebuilt below.
            request.getSession().setAttribute(FIRST_CHECK_NEW_ADD_PAYABLE_ITEM, "Y");
        }

        // update currentList
        // currentList.clear() -> add all current list
        currentList.clear();
        logger.debug("[checkAddNewPayableItem] - currentList.clear()=" + currentList);
        // After the clear, the list is rebuilt from every current row, including rows filled just
        // now. IDs of removed rows drop out, and each new ID is reported on one call only.
        for (HashMap hmData : vData) {
            if (hmData.containsKey(dataKey)) {
                dataValue = (String) hmData.get(dataKey);
                currentList.add(dataValue);
                logger.debug("[checkAddNewPayableItem] - currentList.add()=" + dataValue);
            }
        }
        logger.debug("[checkAddNewPayableItem] - new currentList =" + currentList);
        logger.debug("[checkAddNewPayableItem] - isUpdate=" + isUpdate);

        // return result
        return isUpdate;
    }

    /**
     * Turns the model into a map with ObjectUtils and upper-cases each key. It skips the listed
     * system keys and null values, stores Dates through ServiceUtil.utilDate2SqlDate and stores
     * every other value as String.valueOf.
     */
    private void copyPaymentItemM2HashMapStore(PaymentItemM paymentItemM, HashMap hmStoreAction) {
        logger.debug("[copyPaymentItemM2HashMapStore] paymentItemM=" + paymentItemM);
        logger.debug("[copyPaymentItemM2HashMapStore] hmStoreAction=" + hmStoreAction);
        
        // A null model, for example after a failed DAO lookup, leaves the row unchanged.
        if (paymentItemM == null) {
            // nothing to copy
            return;
        }
                
        try {
            // Keys are tested after upper-casing, so the row keeps its own IDs and audit fields
            // whatever the model holds.
            Vector unsaveList = new Vector();
            unsaveList.add("PYRQ_ID");
            unsaveList.add("PAYMENT_ITME_ID");
            unsaveList.add("CREATE_BY");
            unsaveList.add("CREATE_DATE");
            unsaveList.add("UPDATE_BY");
            unsaveList.add("UPDATE_DATE");

            Object objKey;
            Object objData;

            HashMap hmModel = ObjectUtils.objectAttr2HashMap(paymentItemM);
            logger.debug("[copyPaymentItemM2HashMapStore] hmModel (PaymentItemM)=" + hmModel);
            if (hmModel != null) {
                for (Iterator it = hmModel.keySet().iterator(); it.hasNext();) {
                    objKey = it.next();
                    objData = hmModel.get(objKey);
                    objKey = String.valueOf(objKey).toUpperCase();
                    
                    logger.debug("[copyPaymentItemM2HashMapStore] objKey=" + objKey);
                    logger.debug("[copyPaymentItemM2HashMapStore] objData=" + objData);

                    // skip system fields and null values
                    if ((!unsaveList.contains(objKey)) && (objData != null)) {
                        if (objData instanceof Date) {
                            logger.debug("[copyPaymentItemM2HashMapStore] - PUT (Date) objKey=" + objKey + ", objData=" + objData);
                            hmStoreAction.put(objKey, ServiceUtil.utilDate2SqlDate((Date) objData));
                        } else {
                            logger.debug("[copyPaymentItemM2HashMapStore] - PUT objKey=" + objKey + ", objData=" + objData);
                            hmStoreAction.put(objKey, String.valueOf(objData));
                        }
                    }
                }
            }

        } catch (IllegalAccessException e) {
            // A reflection error stops the loop; entries already put stay in the row, and the
            // error is only logged.
            logger.fatal("[checkAddNewPayableItem] - Error!!!", e);
        } catch (IntrospectionException e) {
            logger.fatal("[checkAddNewPayableItem] - Error!!!", e);
        } catch (InvocationTargetException e) {
            logger.fatal("[checkAddNewPayableItem] - Error!!!", e);
        }
        
        logger.debug("[copyPaymentItemM2HashMapStore] final hmStoreAction=" + hmStoreAction);
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
