/*
 * Rebuilds the pending-row list of one module form from the contracts listed in another. It first
 * collects CONT_RENT_NO__DESC from each pending row of the first form. It then asks the DAO for
 * the matching contract data and stores one INSERT row per result, under table RETURN_ASSET, in
 * the second form, replacing that form's list. The entity form and both module forms must already
 * be in the session. The reply is "COMPLETE" on success and a single space when any step throws.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.syvaza.pcms.model.ContractRentM;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxSetSessionSaveAreaTab implements ManualInterface {
    private static Logger logger = Logger.getLogger(AjaxSetSessionSaveAreaTab.class);

    HttpServletRequest request;

    public String processManual() {
        String type = request.getParameter("type");
        logger.debug(">>>-------------------type------------------------->>>"+type);
        String result = " ";
        try {
            logger.debug(">>>----------------AjaxGetAssetNoCancelContact---------------------->>>");
            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute("EN_140116170813395_session");
            // Mode is used only in logging, but a missing entity form still throws here, before
            // anything is changed.
            String mode = entityForm.getCurrentMode();
            MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131710659_session");
            MasterFormHandler moduleForm1 = (MasterFormHandler) request.getSession().getAttribute("MD1131751998_session");

            // Query criteria: one map per contract number, each with the single key CONT_RENT_NO.
            Vector key = new Vector();
            Vector vTemp = moduleForm.getStoreActionList();
            Vector vTempArea = moduleForm1.getStoreActionList();

            logger.debug(">>>-------------------mode------------------------->>>"+mode);
            logger.debug(">>>-------------------vTemp------------------------->>>"+vTemp);
            logger.debug(">>>-------------------vTempArea------------------------->>>"+vTempArea);

            // If the first form has no pending rows, the criteria list stays empty and the DAO is
            // still called with it.
            if(!vTemp.isEmpty()){
                for(int i = 0; i < vTemp.size();i++){
                    HashMap hTemp = (HashMap)vTemp.get(i);
                    Vector vkey = new Vector(hTemp.keySet());
                    // Each entry's single key is its mode; the value maps table names to row
                    // fields.
                    String mode1 = (String)vkey.get(0);

                    logger.debug(">>>-------------------mode2------------------------->>>"+mode1);

                    HashMap hTemp1 = (HashMap)hTemp.get(mode1);
                    // A row without an APPLICATION_CONTRACT table throws here, which aborts the
                    // call and leaves the second form unchanged.
                    HashMap hTemp2 = (HashMap)hTemp1.get("APPLICATION_CONTRACT");

                    // The description field, not CONT_RENT_NO, supplies the key value.
                    String cont_rent_no = (String)hTemp2.get("CONT_RENT_NO__DESC");
                    logger.debug(">>>-------------------cont_rent_no------------------------->>>"+cont_rent_no);

                    HashMap hKey = new HashMap();
                    hKey.put("CONT_RENT_NO", cont_rent_no);

                    key.add(hKey);
                }
                logger.debug(">>>-------------------key------------------------->>>"+key);
            }

            MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
            Vector vData = dao.getDataSaveArea(key);

            Vector action_list = new Vector();
            logger.debug(">>>-------------------DATA Q RY------------------------>>>"+vData);
            logger.debug(">>>-------------------DATA Q RY  SIZE------------------------>>>"+vData.size());
            if(!vData.isEmpty()){
                for(int j = 0;j < vData.size();j++){
                    ContractRentM contM = (ContractRentM)vData.get(j);
                    HashMap hResult = new HashMap();
                    hResult.put("APPLICATION_ID", contM.getAPPLICATION_ID());
                    hResult.put("ASSET_NAME", contM.getASSET_NAME());
                    hResult.put("CONT_RENT_NO",contM.getCONT_RENT_NO());
                    hResult.put("CUSTOMER_FULLNAME",contM.getCUSTOMER_FULLNAME());
                    hResult.put("DISTRICT_CPB_NAME",contM.getDISTRICT_CPB_NAME());
                    hResult.put("ORGANIZE_ID",contM.getORGANIZE_ID());
                    // A null penalty amount throws here, before the list is replaced.
                    hResult.put("PENALTY_AMT",contM.getPENALTY_AMT().toString());
                    hResult.put("PERIOD_DATE",contM.getPERIOD_DATE());
                    hResult.put("PROPERTY_STATUS_TYPE",contM.getPROPERTY_STATUS_TYPE());
                    hResult.put("RETURN_DATE",contM.getRETURN_DATE());
                    // SEQ counts from 1 in query order, e.g. the third result gets 3, and it is
                    // stored as an Integer, unlike the string fields.
                    hResult.put("SEQ",j+1);

                    HashMap hResult1 = new HashMap();
                    HashMap hResult2 = new HashMap();
                    // Builds the same mode, then table, then row nesting read above, with the mode
                    // always INSERT.
                    hResult2.put("RETURN_ASSET",hResult);
                    hResult1.put("INSERT", hResult2);
                    action_list.add(hResult1);
                }
            }

            // The list is replaced only after every row is built; an empty query result clears it.
            moduleForm1.setStoreActionList(action_list);
            result = "COMPLETE";



            logger.debug(">>>------------------MD1131751998_session---AREA---------------------->>>"+moduleForm1.getStoreActionList());

        } catch (Exception e) {

            logger.error("", e);
        }
        logger.debug(">>>-------------------result------------------------->>>"+result);
        return result;

    }

    public void setRequest(HttpServletRequest arg0) {
        this.request = arg0;
    }
}
