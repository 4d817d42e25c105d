/*
 * Handles POST calls whose functionName parameter picks one job on delivery data kept in the HTTP
 * session: reloading pick-up, packing or invoice rows from a DeliveryDAO, saving a snapshot of an
 * edited pick-up row and then recomputing that row, or fetching an exchange rate and currency
 * string. Pending rows live in a MasterFormHandler's store action list as maps keyed by UPDATE or
 * INSERT, then by table name, then by column. Each reload merges the DAO rows into that list. A
 * matching stored row is rewritten, an unmatched DAO row is added as an INSERT, and a stored row
 * absent from the DAO result is removed and queued as a DELETE on the handler's delete list.
 * saveEdit leaves a snapshot in the session attribute oldH that afterSaveEdit reads, so the two
 * must run in that order within one session.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;
import com.syvaza.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Apart from the logger, the servlet keeps no fields. Each branch builds its own DeliveryDAOImpl
 * and works on objects fetched from the caller's session, so state between requests lives only
 * there.
 */
public class DeliveryManualServlet extends HttpServlet {

    /**
     * Instance logger named after the runtime class. Every step below writes its intermediate maps
     * and vectors to it at debug level.
     */
    Logger logger = Logger.getLogger(this.getClass());
    private static final long serialVersionUID = 1L;

    /**
     * GET does nothing: no content type is set and no body is written, so every job goes through
     * doPost.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    /**
     * Dispatches on functionName, compared ignoring case. Only the pick-up reload and the
     * exchange-rate lookup set resultStr; every other branch leaves it empty, and so does a
     * failure caught inside either of those two. Any non-empty name that matches none of the
     * listed ones falls through to the packing reload in the last branch.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.debug("------[DeliveryManualServlet]------");
        String functionName = request.getParameter("functionName");
        // Stays empty unless a branch below sets it. The single line written at the end of doPost
        // is this value.
        String resultStr = "";
        if (functionName == null || "".equalsIgnoreCase(functionName)) {
            // no function requested: respond with an empty result
        } else if (functionName.equalsIgnoreCase("reloadDataPickUpDAO")) {
            Vector result = new Vector();
            String deliveryId = request.getParameter("deliveryId");
            logger.debug("[DeliveryManualServlet] - deliveryId = " + deliveryId);
            // A new DAO is built per request, and nothing is cached across calls.
            DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
            try {
                // DAO rows are merged into the pick-up form's store by reloadPickUp before the
                // count is taken. If either call throws, the exception is only printed and
                // resultStr stays empty, so the client gets an empty line instead of a count.
                result = DeliveryDAO1.reloadDataPickUpDAO(deliveryId);
                logger.debug("[DeliveryManualServlet] - resultStr = " + resultStr);
                reloadPickUp(request, result);
                // The reply is the number of rows the DAO returned, not the size of the merged
                // store. Three DAO rows give "3" even if the store ends up holding more or fewer
                // rows.
                resultStr = String.valueOf(result.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
    
        } else if (functionName.equalsIgnoreCase("saveEdit")) {
            logger.debug("=====saveEdit PickUp====");
            // The session attribute module names the form handler to use. When it is missing,
            // string concatenation yields the key "null_session".
            String moduleName = (String) request.getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            logger.debug("moduleSession====>" + moduleSession);
            /*reopen a form*/
            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
            logger.debug("form====>" + form);

            // With no handler under that key, a fresh one is stored, so that later calls in this
            // session share it.
            if (form == null) {
                form = new MasterFormHandler();
                request.getSession().setAttribute(moduleSession, form);//start to use new changes
            }
    
            form.getStoreActionList();
            // The row being edited is the store entry at the handler's current row index. Its
            // outer map holds an UPDATE or an INSERT entry.
            HashMap hProcess = (HashMap) form.getStoreActionList().get(form.getRowID());
            logger.debug("hProcess == " + hProcess);
            HashMap newtableDataHM = new HashMap();
    
            // get process mode UPDATE or INSERT
            String processMode = "";
    
            // UPDATE is tested first, so a row carrying both keys is treated as an update. With
            // neither key, processMode stays empty and the lookup below uses the empty-string key.
            if (hProcess.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (hProcess.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            // Unless the row has an empty-string key, a row with neither mode gives null here. The
            // loop is then skipped, and an empty snapshot is still saved as oldH.
            hProcess = (HashMap) hProcess.get(processMode);
            String tableName = "";
            if (hProcess != null) {
                Iterator tableTterator = hProcess.keySet().iterator();
                while (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    // Takes the first table entry other than MODULE_FIELD_KEY, in the HashMap's
                    // iteration order, which the map does not fix, and stops after that one entry.
                    if (hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap tableDataHM = (HashMap) hProcess.get(tableName);
                        logger.debug("old tableDataHM == " + tableDataHM);
                        // The seven fields go into a separate map. Later puts on the row's table
                        // map during the edit therefore leave this snapshot as it was.
                        newtableDataHM.put("SALE_ORDER_NO", tableDataHM.get("SALE_ORDER_NO"));
                        newtableDataHM.put("QUANTITY", tableDataHM.get("QUANTITY"));
                        newtableDataHM.put("OUTSTANDING__DESC", tableDataHM.get("OUTSTANDING__DESC"));
                        newtableDataHM.put("PRODUCT_NAME__DESC", tableDataHM.get("PRODUCT_NAME__DESC"));
                        newtableDataHM.put("REF_CODE", tableDataHM.get("REF_CODE"));
                        newtableDataHM.put("PRODUCT_CODE", tableDataHM.get("PRODUCT_CODE"));
                        newtableDataHM.put("ITEM_ORDER", tableDataHM.get("ITEM_ORDER"));
                        
                        break;
                    }
                }
            }
            logger.debug("newtableDataHM == " + newtableDataHM);
    
            // Each saveEdit overwrites oldH, and afterSaveEdit reads it back. The snapshot
            // therefore belongs to the most recent saveEdit in this session.
            request.getSession().setAttribute("oldH", newtableDataHM);
            logger.debug("=====saveEdit==== oldH = " + request.getSession().getAttribute("oldH"));
    
        } else if (functionName.equalsIgnoreCase("afterSaveEdit")) {
            logger.debug("=====afterSaveEdit PickUp====");
            // saveEdit must have run earlier in this session, because QUANTITY and the six
            // restored fields below all come from the map it left here.
            HashMap oldH = new HashMap();
            oldH = (HashMap) request.getSession().getAttribute("oldH");
            logger.debug("old hProcess PickUp== " + oldH);
    
            String moduleName = (String) request.getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            logger.debug("moduleSession====>" + moduleSession);
            /*reopen a form*/
            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
            logger.debug("form====>" + form);

            if (form == null) {
                form = new MasterFormHandler();
                request.getSession().setAttribute(moduleSession, form);//start to use new changes
            }
    
            form.getStoreActionList();
    
            HashMap newH = new HashMap();
            // Reads the store entry at the handler's current row index, as saveEdit does. The
            // snapshot and the edited row line up only when that index is the same for both calls.
            newH = (HashMap) form.getStoreActionList().get(form.getRowID());
            logger.debug("before newH PickUp== " + newH);
    
            // get process mode UPDATE or INSERT
            String processMode = "";
    
            if (newH.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (newH.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            newH = (HashMap) newH.get(processMode);
            String tableName = "";
            if (newH != null) {
                Iterator tableTterator = newH.keySet().iterator();
                while (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    if (newH.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap newtableDataHM = new HashMap();
                        // This is the table map held inside the row itself, as returned by
                        // HashMap.get. Every put below changes the stored row directly, and
                        // nothing else is saved back.
                        newtableDataHM = (HashMap) newH.get(tableName);
                        logger.debug("newtableDataHM == " + newtableDataHM);
                        
                        // get quantity from the values kept by saveEdit; a blank one counts as 0
                        String str1 = (String) oldH.get("QUANTITY");
                        BigDecimal quantity = Util.parseBigDecimal(str1);
                        logger.debug("Quantity == " + quantity);
                        // get pickup from the edited row; a blank one counts as 0
                        String str2 = (String) newtableDataHM.get("PICKUP_QTY_AMT");
                        logger.debug("str2 == " + str2);
                        BigDecimal pickup = Util.parseBigDecimal(str2);
                        logger.debug("Pickup == " + pickup);
                        // Outstanding is the quantity saved by saveEdit minus the picked-up amount
                        // in the edited row. For example, 10 ordered and 4 picked up gives 6, and 2.5
                        // picked up gives 7.5. A pickup larger than the quantity gives a negative value.
                        BigDecimal outstanding = quantity.subtract(pickup);
                        // Apart from OUTSTANDING__DESC, these six fields are reset to the
                        // snapshot's values, overwriting whatever the edit left in them. Only
                        // fields outside the seven, such as PICKUP_QTY_AMT, keep the edited
                        // values.
                        newtableDataHM.put("SALE_ORDER_NO", oldH.get("SALE_ORDER_NO"));
                        newtableDataHM.put("QUANTITY", oldH.get("QUANTITY"));
                        newtableDataHM.put("OUTSTANDING__DESC", String.valueOf(outstanding)); // set the new outstanding
                        newtableDataHM.put("PRODUCT_NAME__DESC", oldH.get("PRODUCT_NAME__DESC"));
                        newtableDataHM.put("REF_CODE", oldH.get("REF_CODE"));
                        newtableDataHM.put("PRODUCT_CODE", oldH.get("PRODUCT_CODE"));
                        newtableDataHM.put("ITEM_ORDER", oldH.get("ITEM_ORDER"));
                        logger.debug("new newtableDataHM PickUp== "+newtableDataHM);
                        break;
                    }
                }
            }
            logger.debug("=====afterSaveEdit newH PickUp====>" + newH);
        } else if (functionName.equalsIgnoreCase("reloadInvoiceItem")) {
            Vector result = new Vector();
            Vector finalVec = new Vector();
            // The invoice rows to load are chosen by invoiceNO.
            String invoiceNO = request.getParameter("invoiceNO");
            String strExchageRate = request.getParameter("exchangeRate");
            // Parsed before the try block. A missing or non-numeric exchangeRate therefore ends
            // doPost with that exception, instead of being printed and answered with an empty
            // line.
            float exchageRate = Float.parseFloat(strExchageRate);
            logger.debug("[DeliveryManualServlet] - invoiceNO = " + invoiceNO);
            DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
            try {
                // DAO rows are merged into the invoice form's store, and reloadInvoiceItem returns
                // that store. The foreign-currency figures are then recomputed for every row in
                // it, not only the rows just loaded. Any exception is printed and the reply stays
                // empty.
                result = DeliveryDAO1.reloadDataInvoiceDAO(invoiceNO);
                logger.debug("[DeliveryManualServlet] - result = " + result);
                finalVec = reloadInvoiceItem(request, result);
                logger.debug("[DeliveryManualServlet] - finalVec = " + finalVec);
                reloadUnitPriceAndTotalFC(request, finalVec, exchageRate);                
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (functionName.equalsIgnoreCase("setExchageRateAndCurrency")) {
            String invoiceNO = request.getParameter("invoiceNO");
            logger.debug("[QuotationManualServlet--setExchageRateAndCurrency] - invoiceNO = " + invoiceNO);
            DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
            try {
                // The DAO's string is sent back unchanged as the reply. If the call throws, the
                // reply is empty.
                resultStr = DeliveryDAO1.setExchangeRateAndCurrency(invoiceNO);
                logger.debug("[QuotationManualServlet] - resultStr = " + resultStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Fallback for every other non-empty functionName: packing rows for deliveryId are
            // reloaded into the packing form's store. This branch never sets resultStr, so the
            // reply is empty.
            Vector result = new Vector();
            String deliveryId = request.getParameter("deliveryId");
            logger.debug("[DeliveryManualServlet] - deliveryId = " + deliveryId);
            DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
            try {
                result = DeliveryDAO1.reloadDataPackingDAO(deliveryId);
                logger.debug("[DeliveryManualServlet] - resultStr = " + resultStr);
                reloadPacking(request, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
    
        }
        PrintWriter objOut = null;
        // println appends the platform line separator, so a count of 3 reaches the client as "3"
        // followed by a line break. The body is declared as UTF-8 HTML.
        response.setContentType("text/html;charset=UTF-8");
        objOut = response.getWriter();
        objOut.println(resultStr);
    }
    
    /**
     * Converts each row's local unit price to foreign currency by dividing by exchageRate, then
     * multiplies by QUANTITY for the total. Both results are written as strings into the row's
     * table map in place. Each row handled needs numeric UNIT_PRICE and QUANTITY strings.
     */
    private void reloadUnitPriceAndTotalFC(HttpServletRequest request, Vector finalVec,  float exchageRate) {
        logger.debug("[---START--reloadUnitPriceAndTotalFC]");
        logger.debug("[reloadUnitPriceAndTotalFC] - finalVec = " + finalVec + " -exchageRate= "+exchageRate);
        logger.debug("[reloadUnitPriceAndTotalFC] - finalVec.size() = " + finalVec.size());
    
        for (int i = 0; i < finalVec.size(); i++) {
            HashMap finalH = new HashMap();
            // Each element must be a HashMap whose outer key is UPDATE or INSERT. A row with
            // neither key resolves to the empty-string key below.
            finalH = (HashMap) finalVec.get(i);
            logger.debug("[reloadUnitPriceAndTotalFC] - finalH = " + finalH);
    
            String processMode = "";
    
            if (finalH.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (finalH.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            HashMap newH = new HashMap();
            newH = (HashMap) finalH.get(processMode);
            logger.debug("-- [reloadUnitPriceAndTotalFC] - newH= " + newH);
    
            String tableName = "";
            if (newH != null) {
                Iterator tableTterator = newH.keySet().iterator();
                // Only the first key of the mode map is examined, unlike the while loops
                // elsewhere. If that key is MODULE_FIELD_KEY, the whole row is left without
                // foreign-currency values.
                if (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    if (newH.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap newTableDataHM = new HashMap();
                        newTableDataHM = (HashMap) newH.get(tableName);
                        logger.debug("newTableDataHM == "+newTableDataHM);
                        String StrUnitPriceLC = (String) newTableDataHM.get("UNIT_PRICE");
                        String StrQuantity = (String) newTableDataHM.get("QUANTITY");
                        // A null or non-numeric UNIT_PRICE or QUANTITY throws here. The exception
                        // leaves this method and is printed by doPost, and rows after it get no
                        // new values.
                        double unitPriceLC = Double.parseDouble(StrUnitPriceLC);
                        double quantity = Double.parseDouble(StrQuantity);
                        logger.debug("unitPriceLC == "+unitPriceLC +"quantity == "+quantity);
                        // The division is done in double after widening the float rate. Example:
                        // UNIT_PRICE "100", rate 4 and QUANTITY "3" give 25 and 75. A zero rate
                        // produces infinity, or NaN when the price is also zero, rather than an
                        // exception.
                        double unitPricFC = unitPriceLC/exchageRate;
                        // The total uses the unrounded unit price. For 10 / 3 = 3.333... and a
                        // quantity of 2, the total is 6.666..., formatted as "6.67", whereas the
                        // stored unit string "3.33" times 2 would give 6.66.
                        double totalFC = unitPricFC*quantity;
                        logger.debug("unitPricFC == "+unitPricFC +"totalFC == "+totalFC);
                        // Pattern #.## keeps at most two decimals with half-even rounding, drops
                        // trailing zeros and adds no grouping: 25.0 prints as "25" and 2.5 as
                        // "2.5". The decimal separator follows the default locale.
                        DecimalFormat df = new DecimalFormat("#.##");
                        String str_unitFC = df.format(unitPricFC);
                        String str_totalFC = df.format(totalFC);
                        logger.debug("after--unitPricFC == "+str_unitFC +"totalFC == "+str_totalFC);
                        // Both values are stored as strings in the row's table map, next to
                        // UNIT_PRICE and QUANTITY. The vector itself gains no entries.
                        newTableDataHM.put("UNIT_PRICE_FC", str_unitFC);
                        newTableDataHM.put("TOTAL_FC", str_totalFC);
                    }
                }
            }
        }
        logger.debug("*****[reloadUnitPriceAndTotalFC]*******---resultVec Final = "+finalVec);
    }

    /**
     * Merges freshly loaded pick-up rows into the pick-up form's store in two passes. The first
     * pass matches each DAO row to a stored DELIVERY_SALE_ITEM by REF_ITEM_ORDER and
     * WAREHOUSE_CODE, then updates the match or adds the DAO row as an INSERT. The second pass
     * drops each stored row whose REF_ITEM_ORDER no longer appears in the DAO rows and queues a
     * DELETE for it. Both vectors come from the handler and are changed in place, and nothing is
     * set back on the session.
     */
    private void reloadPickUp(HttpServletRequest request, Vector resultVec){
        String moduleID = "MD112164910";
        // The handler must already be in the session under this id followed by _session. This
        // method does not create one.
        MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
        Vector resultVector = formHandler.getStoreActionList();
        logger.debug("[reloadPickUp] - resultVector = " + resultVector);
        Vector tempVector = formHandler.getDeleteManyList();
        logger.debug("[reloadPickUp] - tempVector = " + tempVector);
        logger.debug("[reloadPickUp] - resultVector.size() = " + resultVector.size());
    
        // The loop does not change the DAO vector, so its size is read once.
        int resultVecSize = resultVec.size();
    
        for (int i = 0; i < resultVecSize; i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) resultVec.get(i);
            logger.debug("[reloadPickUp] - newH = " + newH);
            String ref_item_order_new = (String) newH.get("REF_ITEM_ORDER");
            String warehouse = (String) newH.get("WAREHOUSE_CODE");
            logger.debug("[reloadPickUp] - New ref_item_order = " + ref_item_order_new);
            logger.debug("[reloadPickUp] - New warehouse = " +warehouse);
            // Both keys must match, ignoring case. The same REF_ITEM_ORDER under another warehouse
            // counts as a new row.
            int index = checkRefItemOrders(resultVector, ref_item_order_new,warehouse);
            logger.debug("[reloadPickUp] - index = " +index);
            if (index >= 0) {
                logger.debug("-- [reloadPickUp] - found newH = " + newH);
                HashMap oldH = new HashMap();
                oldH = (HashMap) resultVector.get(index);
                logger.debug("-- [reloadPickUp] - oldH in reloadPickupData() = " + oldH);
    
                String processMode = "";
    
                if (oldH.containsKey("UPDATE")) {
                    processMode = "UPDATE";
                } else if (oldH.containsKey("INSERT")) {
                    processMode = "INSERT";
                }
    
                HashMap oldH2 = new HashMap();
                oldH2 = (HashMap) oldH.get(processMode);
                logger.debug("-- [reloadPickUp] - oldH2 in reloadPickupData() = " + oldH2);
                String tableName = "";
                if (oldH2 != null) {
                    Iterator tableTterator = oldH2.keySet().iterator();
                    // Only the first table key of the matched row is examined. When that key is
                    // MODULE_FIELD_KEY, the match is left as it is.
                    if (tableTterator.hasNext()) {
                        tableName = String.valueOf(tableTterator.next());
                        if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                            // A matched row that is still a pending INSERT is left untouched and
                            // keeps the values it already holds.
                            if(!processMode.equalsIgnoreCase("INSERT")) {
                            HashMap oldTableDataHM = new HashMap();
                            oldTableDataHM = (HashMap) oldH2.get(tableName);
                            logger.debug("oldTableDataHM == "+oldTableDataHM);
                            /*get value in old one*/
                            String ITEM_ORDER = (String) oldTableDataHM.get("ITEM_ORDER");
    
                            // The stored row's ITEM_ORDER is carried into the DAO row, which then
                            // replaces the stored DELIVERY_SALE_ITEM map. The update therefore
                            // keeps the item order already held in the store.
                            newH.put("ITEM_ORDER", ITEM_ORDER);
                            
                            logger.debug("-+++++++++ [reloadPickUp] - newH in reloadPickupData() = " + newH);
                            // The DAO map is stored under DELIVERY_SALE_ITEM whatever the first
                            // table key was. The same oldH2 is then put under UPDATE.
                            oldH2.put("DELIVERY_SALE_ITEM", newH);
                            logger.debug("++++++++++ [reloadPickUp] - oldH2 in reloadPickupData() = " + oldH2);
    
                            oldH.put("UPDATE", oldH2);
                            logger.debug("++++++++++ [reloadPickUp] - oldH in reloadPickupData() = " + oldH);
                            }
                            else {
                                logger.debug("++++++++++ [reloadPickUp] - equalsIgnoreCase(INSERT)");
                            }
                        }
    
                    }
                   
                }
    
            } else {
                // An unmatched DAO row becomes {INSERT: {DELIVERY_SALE_ITEM: row}}. It is inserted
                // at index i, shifting later stored rows one place right.
                HashMap insertHM = new HashMap();
                HashMap tableHM = new HashMap();
                tableHM.put("DELIVERY_SALE_ITEM", newH);
                insertHM.put("INSERT", tableHM);
                logger.debug("-- [reloadPickUp] - not found - insertHM = " + insertHM);
                resultVector.add(i, insertHM);
            }
            logger.debug("[reloadPickUp] -after resultVector = " + resultVector);
            logger.debug("[reloadPickUp] -end resultVector.size() = " + resultVector.size());
        }
    
        logger.debug("-------FOR 2");
        // The bound is cached and lowered with each removal, so the loop never reads past the
        // shrinking vector.
        int size = resultVector.size();
        for (int i = 0; i < size; i++) {
    
            logger.debug("[++++i] = " + i);
            HashMap oldH = new HashMap();
            oldH = (HashMap) resultVector.get(i);
            logger.debug("[reloadPickUp checkRecAvailble] - oldH = " + oldH);
    
            String processMode = "";
    
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            HashMap oldH2 = new HashMap();
            oldH2 = (HashMap) oldH.get(processMode);
            logger.debug("-- [reloadPickUp checkRecAvailble] - oldH2 in reloadPickupData() = " + oldH2);
    
            String tableName = "";
            if (oldH2 != null) {
                Iterator tableTterator = oldH2.keySet().iterator();
                // Each table entry of the row other than MODULE_FIELD_KEY is checked, until one
                // causes a removal.
                while (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap oldTableDataHM = new HashMap();
                        oldTableDataHM = (HashMap) oldH2.get(tableName);
                        logger.debug("[reloadPickUp checkRecAvailble] oldTableDataHM == "+oldTableDataHM);
                        String ref_item_order_old = (String) oldTableDataHM.get("REF_ITEM_ORDER");
                        logger.debug("[reloadPickUp checkRecAvailble] -  ref_item_order_old = " +ref_item_order_old);
                        // Presence is tested by REF_ITEM_ORDER alone, ignoring warehouse, so a
                        // stored row is kept whenever any DAO row shares its reference. Rows added
                        // as INSERT in the first pass hold a DAO row's map, so they find that row
                        // here.
                        int index = checkRecordAvailablePickUp(resultVec, ref_item_order_old);
                        logger.debug("[reloadPickUp checkRecAvailble] - index = " +index);
                        if(index >= 0 ) {
                            logger.debug("-- [reloadPickUp checkRecAvailble] - found oldH = " + oldH);
                        } else{
                            // remove record not available
                            resultVector.remove(i);
                            // The DELETE entry carries only ITEM_ORDER, DELIVERY_ID and
                            // ORGANIZE_ID from the removed row, under the DELIVERY_SALE_ITEM table
                            // name. It is appended to the handler's delete list.
                            String item_order = (String) oldTableDataHM.get("ITEM_ORDER");
                            String delivery_id = (String) oldTableDataHM.get("DELIVERY_ID");
                            String org_id = (String) oldTableDataHM.get("ORGANIZE_ID");
                            
                            HashMap oldDelete = new HashMap();
                            HashMap deleteHM = new HashMap();
                            HashMap tableHM = new HashMap();
                            
                            oldDelete.put("ITEM_ORDER",item_order);
                            oldDelete.put("DELIVERY_ID",delivery_id);
                            oldDelete.put("ORGANIZE_ID",org_id);
                            logger.debug("-- [reloadPickUp checkRecAvailble] - oldDelete= "+oldDelete);
    
                            tableHM.put("DELIVERY_SALE_ITEM", oldDelete);
                            deleteHM.put("DELETE", tableHM);
                            logger.debug("-- [reloadPickUp checkRecAvailble] - not found - deleteHM = "+deleteHM);
                            tempVector.add(deleteHM);
                            // the vector shrank: revisit this index
                            i--;
                            // Example: store [A, B, C] with A missing from the DAO rows. At i = 0,
                            // A is removed, i becomes -1 and size becomes 2. The loop's i++
                            // returns to 0, where B now sits, so B is checked and then C.
                            size--;
                            // Stops scanning this row's tables, since the row is already gone.
                            break;
                        }
                    }
    
                }
            }
    
            logger.debug("[reloadPickUp checkRecAvailble] -after tempVector = " +tempVector);
            logger.debug("[reloadPickUp checkRecAvailble] -after resultVector checkRecordAvailable= " +resultVector);
            logger.debug("[reloadPickUp checkRecAvailble] -end resultVector.size() = " + resultVector.size());
        }
    }
    
    /**
     * Returns the index of the first DAO row whose REF_ITEM_ORDER equals newRefItemOrder ignoring
     * case, or -1. An empty vector gives -1.
     */
    private int checkRecordAvailablePickUp(Vector newVector, String newRefItemOrder) {
        for (int i = 0; i < newVector.size(); i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) newVector.get(i);
            logger.debug("[checkRecordavailable] - newH = " + newH);
            String ref_item_order = (String) newH.get("REF_ITEM_ORDER");
            logger.debug("[checkRecordavailable] -  ref_item_order = " + ref_item_order);
    
            if (newRefItemOrder.equalsIgnoreCase(ref_item_order)) {
                logger.debug("[checkRecordavailable] - i =  " + i);
                return i;
            }
        }
        logger.debug("[checkRecordavailable] - : -1 ");
        return -1;
    }
    
    /**
     * Scans the store for the first row whose UPDATE or INSERT map holds a DELIVERY_SALE_ITEM with
     * the given REF_ITEM_ORDER and WAREHOUSE_CODE, both compared ignoring case. Returns that row's
     * index, or -1. Rows without that table name are passed over.
     */
    private int checkRefItemOrders(Vector refItemOrder, String newRefItemOrder, String warehouse) {
        for (int i = 0; i < refItemOrder.size(); i++) {
            HashMap oldH = new HashMap();
            oldH = (HashMap) refItemOrder.get(i);
            logger.debug("[checkRefItemOrders] - oldH = "+oldH);
    
            String processMode = "";
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
    
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
    
            }
    
            // A row with neither mode key looks up the empty-string key, and a null result skips
            // the row.
            HashMap resultMap = (HashMap) oldH.get(processMode);
            if (resultMap != null) {
                String tableName = "DELIVERY_SALE_ITEM";
                if (resultMap.containsKey(tableName)) {
                    HashMap tableHM = (HashMap) resultMap.get(tableName);
                    logger.debug("[checkRefItemOrders] - tableHM = "+tableHM);
                    String ref_item_order = (String) tableHM.get("REF_ITEM_ORDER");
                    String ware_house = (String) tableHM.get("WAREHOUSE_CODE");
                    logger.debug("[checkRefItemOrders] - Old REF_ITEM_ORDER = "+ref_item_order);
                    logger.debug("[checkRefItemOrders] - Old WAREHOUSE_CODE = "+ware_house);
                    if (newRefItemOrder.equalsIgnoreCase(ref_item_order) && warehouse.equalsIgnoreCase(ware_house)) {
                        logger.debug("[checkRefItemOrders] - i =  "+i);
                        return i;
                    }
                }
            }
        }
        logger.debug("[checkRefItemOrders] - : -1 ");
        return -1;
    }
    
    /**
     * Runs the same two-pass merge as reloadPickUp on the packing form's store, keyed on the
     * PACKING table. Rows match on ITEM_ORDER and WAREHOUSE_CODE. Stored rows whose ITEM_ORDER is
     * missing from the DAO rows are removed and queued for deletion by PACKING_ID.
     */
    private void reloadPacking(HttpServletRequest request, Vector resultVec) {
        String moduleID = "MD1121736418";
        // The packing handler must already be stored under this id followed by _session.
        MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
        Vector resultVector = formHandler.getStoreActionList();
        Vector tempVector = formHandler.getDeleteManyList();
        logger.debug("[reloadPickUp] - tempVector = " + tempVector);
        logger.debug("[reloadPacking] - resultVector = " + resultVector);
        logger.debug("[reloadPacking] - resultVector.size() = " + resultVector.size());
    
        for (int i = 0; i < resultVec.size(); i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) resultVec.get(i);
            logger.debug("[reloadPacking] - newH = " + newH);
            String item_order_new = (String) newH.get("ITEM_ORDER");
            String warehouse = (String) newH.get("WAREHOUSE_CODE");
            logger.debug("[reloadPacking] - New ref_item_order = " + item_order_new);
            logger.debug("[reloadPacking] - New warehouse = " +warehouse);
            // A match needs the same ITEM_ORDER and WAREHOUSE_CODE, ignoring case.
            int index = checkItemOrders(resultVector, item_order_new, warehouse);
            if (index >= 0) {
                logger.debug("-- [reloadPacking] - found newH = " + newH);
                HashMap oldH = new HashMap();
                oldH = (HashMap) resultVector.get(index);
                logger.debug("-- [reloadPacking] - oldH in reloadPickupData() = " + oldH);
    
                String processMode = "";
    
                if (oldH.containsKey("UPDATE")) {
                    processMode = "UPDATE";
                } else if (oldH.containsKey("INSERT")) {
                    processMode = "INSERT";
                }
    
                HashMap oldH2 = new HashMap();
                oldH2 = (HashMap) oldH.get(processMode);
                logger.debug("-- [reloadPacking] - oldH2 in reloadPackingData() = " + oldH2);
                String tableName = "";
                if (oldH2 != null) {
                    Iterator tableTterator = oldH2.keySet().iterator();
                    // Unlike reloadPickUp, this walks past MODULE_FIELD_KEY to the first other
                    // table. It rewrites the match whether its mode is UPDATE or INSERT.
                    while (tableTterator.hasNext()) {
                        tableName = String.valueOf(tableTterator.next());
                        if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                            HashMap oldTableDataHM = new HashMap();
                            oldTableDataHM = (HashMap) oldH2.get(tableName);
                            logger.debug("oldTableDataHM == "+oldTableDataHM);
                            /*get value in old one*/
                            HashMap key = oldTableDataHM;
                            // Only the stored KEY value is carried into the DAO row, which then
                            // replaces the PACKING map.
                            newH.put("KEY", key.get("KEY"));
    
                            oldH2.put("PACKING", newH);
                            logger.debug("++++++++++ [reloadPacking] - oldH2 in reloadPackingData() = " + oldH2);
    
                            // For a matched INSERT row, this adds an UPDATE key next to INSERT.
                            // Every mode test in this class checks UPDATE first, so the row is
                            // read as an update from then on.
                            oldH.put("UPDATE", oldH2);
                            logger.debug("++++++++++ [reloadPacking] - oldH in reloadPackingData() = " + oldH);
                            break;
                        }
    
                    }
                  
                }
    
            } else {
                HashMap insertHM = new HashMap();
                HashMap tableHM = new HashMap();
                tableHM.put("PACKING", newH);
                insertHM.put("INSERT", tableHM);
                logger.debug("-- [reloadPacking] - not found - insertHM = " + insertHM);
                // An unmatched DAO row is inserted at index i as {INSERT: {PACKING: row}},
                // shifting later rows right.
                resultVector.add(i, insertHM);
            }
    
        }
    
        logger.debug("[reloadPacking] -after resultVector = " + resultVector);
        logger.debug("[reloadPacking] -end resultVector.size() = " + resultVector.size());
        // The bound re-reads size() on each pass, so only i needs stepping back when a row is
        // removed.
        for (int i = 0; i < resultVector.size(); i++) {
    
            HashMap oldH = new HashMap();
            oldH = (HashMap) resultVector.get(i);
            logger.debug("[reloadPacking checkRecAvailble] - oldH = " + oldH);
    
            String processMode = "";
    
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            HashMap oldH2 = new HashMap();
            oldH2 = (HashMap) oldH.get(processMode);
            logger.debug("-- [reloadPacking checkRecAvailble] - oldH2 in reloadPackingData() = " + oldH2);
    
            String tableName = "";
            if (oldH2 != null) {
                Iterator tableTterator = oldH2.keySet().iterator();
                while (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap oldTableDataHM = new HashMap();
                        oldTableDataHM = (HashMap) oldH2.get(tableName);
                        logger.debug("[reloadPacking checkRecAvailble] oldTableDataHM == "+oldTableDataHM);
                        String item_order_old = (String) oldTableDataHM.get("ITEM_ORDER");
                        logger.debug("[reloadPacking checkRecAvailble] -  item_order_old = " +item_order_old);
                        // Presence is tested by ITEM_ORDER alone, ignoring warehouse.
                        int index = checkRecordAvailablePacking(resultVec, item_order_old);
                        logger.debug("[reloadPacking checkRecAvailble] - index = " +index);
                        if(index >= 0) {
                            logger.debug("-- [reloadPacking checkRecAvailble] - found oldH = " + oldH);
                        }else {
                            // remove record not available
                            resultVector.remove(i);
                            // The DELETE entry for PACKING carries only the removed row's
                            // PACKING_ID.
                            String packingID = (String) oldTableDataHM.get("PACKING_ID");
                            HashMap oldDelete = new HashMap();
                            HashMap deleteHM = new HashMap();
                            HashMap tableHM = new HashMap();
                            
                            oldDelete.put("PACKING_ID",packingID);
                            logger.debug("-- [reloadPacking checkRecAvailble] - oldDelete= "+oldDelete);
    
                            tableHM.put("PACKING", oldDelete);
                            deleteHM.put("DELETE", tableHM);
                            logger.debug("-- [reloadPacking checkRecAvailble] - not found - deleteHM = "+deleteHM);
                            tempVector.add(deleteHM);
                            // the vector shrank: revisit this index
                            i--;
                            // Leaves the table loop once the row is removed. The i-- above makes
                            // the next pass look at the row that moved into this index.
                            break;
                        }
                    }
    
                }
            }
    
            logger.debug("[reloadPacking checkRecAvailble] -after tempVector = " +tempVector);
            logger.debug("[reloadPacking checkRecAvailble] -after resultVector checkRecordAvailable= " +resultVector);
            logger.debug("[reloadPacking checkRecAvailble] -end resultVector.size() = " + resultVector.size());
        }
    }
    
    /**
     * Returns the index of the first DAO row whose ITEM_ORDER equals newItemOrder ignoring case,
     * or -1.
     */
    private int checkRecordAvailablePacking(Vector newVector, String newItemOrder) {
        for (int i = 0; i < newVector.size(); i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) newVector.get(i);
            logger.debug("[checkRecordAvailablePacking] - newH = " + newH);
            String item_order = (String) newH.get("ITEM_ORDER");
            logger.debug("[checkRecordAvailablePacking] -  item_order = " + item_order);
    
            if (newItemOrder.equalsIgnoreCase(item_order)) {
                logger.debug("[checkRecordAvailablePacking] - i =  " + i);
                return i;
            }
        }
        logger.debug("[checkRecordAvailablePacking] - : -1 ");
        return -1;
    }

    /**
     * Finds the first stored row whose UPDATE or INSERT map holds a PACKING entry with the given
     * ITEM_ORDER and WAREHOUSE_CODE, ignoring case. Returns its index, or -1.
     */
    private int checkItemOrders(Vector refItemOrder, String newItemOrder, String warehouse) {
        for (int i = 0; i < refItemOrder.size(); i++) {
            HashMap oldH = new HashMap();
            oldH = (HashMap) refItemOrder.get(i);
            logger.debug("[checkItemOrders] - oldH = "+oldH);
    
            String processMode = "";
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
    
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
    
            }
    
            HashMap resultMap = (HashMap) oldH.get(processMode);
            if (resultMap != null) {
                String tableName = "PACKING";
                if (resultMap.containsKey(tableName)) {
                    HashMap tableHM = (HashMap) resultMap.get(tableName);
                    logger.debug("[checkItemOrders] - tableHM = "+tableHM);
                    String item_order = (String) tableHM.get("ITEM_ORDER");
                    String ware_house = (String) tableHM.get("WAREHOUSE_CODE");
                    logger.debug("[checkItemOrders] - Old ITEM_ORDER = "+item_order);
                    logger.debug("[checkItemOrders] - Old WAREHOUSE_CODE = "+ware_house);
                    if (newItemOrder.equalsIgnoreCase(item_order) && ware_house.equalsIgnoreCase(warehouse)) {
                        logger.debug("[checkItemOrders] - i =  "+i);
                        return i;
                    }
                }
            }
        }
        logger.debug("[checkItemOrders] - : -1 ");
        return -1;
    }
    
    /**
     * Runs the same two-pass merge on the invoice form's store under the INVOICE_ITEM table. Both
     * matching and the presence check use the pair REF_ITEM_ORDER and DELIVERY_ID. Unlike the
     * pick-up and packing merges, it returns the store vector it edited, so doPost can fill in the
     * foreign-currency values.
     */
    private Vector reloadInvoiceItem(HttpServletRequest request, Vector resultVec) {
        String moduleID = "MD20131711831";
        // The invoice handler must already be stored under this id followed by _session.
        MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
        Vector resultVector = formHandler.getStoreActionList();
        logger.debug("[reloadInvoiceItem] - resultVector = " + resultVector);
        Vector tempVector = formHandler.getDeleteManyList();
        logger.debug("[reloadInvoiceItem] - tempVector = " + tempVector);
        logger.debug("[reloadInvoiceItem] - resultVector.size() = " + resultVector.size());
    
        int resultVecSize = resultVec.size();
    
        for (int i = 0; i < resultVecSize; i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) resultVec.get(i);
            logger.debug("[reloadInvoiceItem] - newH = " + newH);
            String ref_item_order_new = (String) newH.get("REF_ITEM_ORDER");
            String deliveryID_new = (String) newH.get("DELIVERY_ID");
            logger.debug("[reloadInvoiceItem] - New ref_item_order = " + ref_item_order_new +"- New deliveryID = "+deliveryID_new);
            // A stored row matches only when both REF_ITEM_ORDER and DELIVERY_ID agree, ignoring
            // case. The same reference from two deliveries therefore gives two rows.
            int index = checkRefItemOrdersforInvoice(resultVector, ref_item_order_new,deliveryID_new);
            logger.debug("[reloadInvoiceItem] - index = " +index);
            if (index >= 0) {
                logger.debug("-- [reloadInvoiceItem] - found newH = " + newH);
                HashMap oldH = new HashMap();
                oldH = (HashMap) resultVector.get(index);
                logger.debug("-- [reloadInvoiceItem] - oldH in refreshNewData = " + oldH);
    
                String processMode = "";
    
                if (oldH.containsKey("UPDATE")) {
                    processMode = "UPDATE";
                } else if (oldH.containsKey("INSERT")) {
                    processMode = "INSERT";
                }
    
                HashMap oldH2 = new HashMap();
                oldH2 = (HashMap) oldH.get(processMode);
                logger.debug("-- [reloadInvoiceItem] - oldH2 in refreshNewData = " + oldH2);
                String tableName = "";
                if (oldH2 != null) {
                    Iterator tableTterator = oldH2.keySet().iterator();
                    if (tableTterator.hasNext()) {
                        tableName = String.valueOf(tableTterator.next());
                        if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                            // Pending INSERT rows are left as they are. Only the other matched
                            // rows take the DAO values.
                            if(!processMode.equalsIgnoreCase("INSERT")) {
                            HashMap oldTableDataHM = new HashMap();
                            oldTableDataHM = (HashMap) oldH2.get(tableName);
                            logger.debug("oldTableDataHM == "+oldTableDataHM);
                            /*get value in old one*/
                            String ITEM_ORDER = (String) oldTableDataHM.get("ITEM_ORDER");
    
                            // Keeps the stored ITEM_ORDER on the incoming row before that row
                            // replaces the INVOICE_ITEM map.
                            newH.put("ITEM_ORDER", ITEM_ORDER);
                            
                            logger.debug("-+++++++++ [reloadInvoiceItem] - newH in refreshNewData() = " + newH);
                            oldH2.put("INVOICE_ITEM", newH);
                            logger.debug("++++++++++ [reloadInvoiceItem] - oldH2 in refreshNewData() = " + oldH2);
    
                            oldH.put("UPDATE", oldH2);
                            logger.debug("++++++++++ [reloadInvoiceItem] - oldH in refreshNewData() = " + oldH);
                            }
                            else {
                                logger.debug("++++++++++ [reloadInvoiceItem] - equalsIgnoreCase(INSERT)");
                            }
                        }
    
                    }
                   
                }
    
            } else {
                HashMap insertHM = new HashMap();
                HashMap tableHM = new HashMap();
                tableHM.put("INVOICE_ITEM", newH);
                insertHM.put("INSERT", tableHM);
                logger.debug("-- [reloadInvoiceItem] - not found - insertHM = " + insertHM);
                // An unmatched row is inserted at index i as {INSERT: {INVOICE_ITEM: row}},
                // shifting later rows right.
                resultVector.add(i, insertHM);
            }
            logger.debug("[reloadInvoiceItem] -after resultVector = " + resultVector);
            logger.debug("[reloadInvoiceItem] -end resultVector.size() = " + resultVector.size());
        }
    
        logger.debug("-------FOR 2");
        int size = resultVector.size();
        for (int i = 0; i < size; i++) {
    
            logger.debug("[++++i] = " + i);
            HashMap oldH = new HashMap();
            oldH = (HashMap) resultVector.get(i);
            logger.debug("[reloadInvoiceItem checkRecAvailble] - oldH = " + oldH);
    
            String processMode = "";
    
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
            }
    
            HashMap oldH2 = new HashMap();
            oldH2 = (HashMap) oldH.get(processMode);
            logger.debug("-- [reloadInvoiceItem checkRecAvailble] - oldH2 in refreshNewData() = " + oldH2);
    
            String tableName = "";
            if (oldH2 != null) {
                Iterator tableTterator = oldH2.keySet().iterator();
                while (tableTterator.hasNext()) {
                    tableName = String.valueOf(tableTterator.next());
                    if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                        HashMap oldTableDataHM = new HashMap();
                        oldTableDataHM = (HashMap) oldH2.get(tableName);
                        logger.debug("[reloadInvoiceItem checkRecAvailble] oldTableDataHM == "+oldTableDataHM);
                        String ref_item_order_old = (String) oldTableDataHM.get("REF_ITEM_ORDER");
                        String deliveryID_old = (String) oldTableDataHM.get("DELIVERY_ID");
                        logger.debug("[reloadInvoiceItem checkRecAvailble] -  ref_item_order_old = " +ref_item_order_old +" -  deliveryID_old = "+deliveryID_old);
                        // Here presence uses both REF_ITEM_ORDER and DELIVERY_ID, unlike the
                        // pick-up pass, which checks the reference alone.
                        int index = checkRecordAvailableInvoice(resultVec, ref_item_order_old,deliveryID_old);
                        logger.debug("[reloadInvoiceItem checkRecAvailble] - index = " +index);
                        if(index >= 0 ) {
                            logger.debug("-- [reloadInvoiceItem checkRecAvailble] - found oldH = " + oldH);
                        } else{
                            // remove record not available
                            resultVector.remove(i);
                            // The queued DELETE names the invoice row by ITEM_ORDER, INVOICE_NO
                            // and DELIVERY_ID, under INVOICE_ITEM.
                            String item_order = (String) oldTableDataHM.get("ITEM_ORDER");
                            String invoiceNo = (String) oldTableDataHM.get("INVOICE_NO");
                            String delivery_id = (String) oldTableDataHM.get("DELIVERY_ID");
                            
                            HashMap oldDelete = new HashMap();
                            HashMap deleteHM = new HashMap();
                            HashMap tableHM = new HashMap();
                            
                            oldDelete.put("ITEM_ORDER",item_order);
                            oldDelete.put("INVOICE_NO",invoiceNo);
                            oldDelete.put("DELIVERY_ID",delivery_id);
                            logger.debug("-- [reloadInvoiceItem checkRecAvailble] - oldDelete= "+oldDelete);
    
                            tableHM.put("INVOICE_ITEM", oldDelete);
                            deleteHM.put("DELETE", tableHM);
                            logger.debug("-- [reloadInvoiceItem checkRecAvailble] - not found - deleteHM = "+deleteHM);
                            tempVector.add(deleteHM);
                            // the vector shrank: revisit this index
                            i--;
                            // Keeps the cached bound equal to the vector's new size, as in
                            // reloadPickUp.
                            size--;
                            break;
                        }
                    }
    
                }
            }
            
        }
        logger.debug("[reloadInvoiceItem checkRecAvailble] -after tempVector = " +tempVector);
        logger.debug("[reloadInvoiceItem checkRecAvailble] -after resultVector checkRecordAvailable= " +resultVector);
        logger.debug("[reloadInvoiceItem checkRecAvailble] -end resultVector.size() = " + resultVector.size());
        // Returns the same vector obtained from getStoreActionList, now holding the merged rows.
        return resultVector;
    }

    /**
     * Finds the first stored row whose UPDATE or INSERT map holds an INVOICE_ITEM with the given
     * REF_ITEM_ORDER and DELIVERY_ID, ignoring case. Returns its index, or -1.
     */
    private int checkRefItemOrdersforInvoice(Vector refItemOrder, String newRefItemOrder , String deliveryID_new) {
        for (int i = 0; i < refItemOrder.size(); i++) {
            HashMap oldH = new HashMap();
            oldH = (HashMap) refItemOrder.get(i);
            logger.debug("[checkRefItemOrdersforInvoice] - oldH = "+oldH);
    
            String processMode = "";
            if (oldH.containsKey("UPDATE")) {
                processMode = "UPDATE";
    
            } else if (oldH.containsKey("INSERT")) {
                processMode = "INSERT";
    
            }
    
            HashMap resultMap = (HashMap) oldH.get(processMode);
            if (resultMap != null) {
                String tableName = "INVOICE_ITEM";
                if (resultMap.containsKey(tableName)) {
                    HashMap tableHM = (HashMap) resultMap.get(tableName);
                    logger.debug("[checkRefItemOrdersforInvoice] - tableHM = "+tableHM);
                    String ref_item_order = (String) tableHM.get("REF_ITEM_ORDER");
                    String deliveryID = (String) tableHM.get("DELIVERY_ID");
                    logger.debug("[checkRefItemOrdersforInvoice] - Old REF_ITEM_ORDER = "+ref_item_order+"- Old DELIVERY_ID = "+deliveryID);
                    if (newRefItemOrder.equalsIgnoreCase(ref_item_order) && deliveryID_new.equalsIgnoreCase(deliveryID)) {
                        logger.debug("[checkRefItemOrdersforInvoice] - i =  "+i);
                        return i;
                        
                    }
                }
            }
        }
        logger.debug("[checkRefItemOrdersforInvoice] - : -1 ");
        return -1;
    }

    /**
     * Returns the index of the first DAO row matching both REF_ITEM_ORDER and DELIVERY_ID,
     * ignoring case, or -1.
     */
    private int checkRecordAvailableInvoice(Vector newVector, String newRefItemOrder,String newDeliveryID) {
        for (int i = 0; i < newVector.size(); i++) {
            HashMap newH = new HashMap();
            newH = (HashMap) newVector.get(i);
            logger.debug("[checkRecordAvailableInvoice] - newH = " + newH);
            String ref_item_order = (String) newH.get("REF_ITEM_ORDER");
            String deliveryID = (String) newH.get("DELIVERY_ID");
            logger.debug("[checkRecordAvailableInvoice] -  ref_item_order = " +ref_item_order+ "-  deliveryID = "+deliveryID);
            if (newRefItemOrder.equalsIgnoreCase(ref_item_order)&& newDeliveryID.equalsIgnoreCase(deliveryID)) {
                logger.debug("[checkRecordAvailableInvoice] - i =  "+i);
                return i;
            }
        }
        logger.debug("[checkRecordAvailableInvoice] - : -1 ");
        return -1;
    }

}
