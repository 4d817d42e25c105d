/*
 * Counts the PUBLIC_UTILITY_ITEM rows staged for insert or update in two module forms kept in the
 * HTTP session, and sums their UNIT_AMT values. It returns both totals as a one-element JSON array
 * string. setRequest must be called before processManual, because processManual reads the session
 * through the stored request. Any exception is logged and swallowed, so the caller then gets "[]"
 * instead of the totals.
 */
package com.syvaza.pcms.publicutility.servlet;

import com.veldenia.EafModelUtil;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicUtilityResultManualServlet implements ManualInterface {

    private static final transient Logger logger = Logger.getLogger(PublicUtilityResultManualServlet.class);
    private HttpServletRequest request;

    @Override
    public String processManual() {
        logger.debug("[processManual] Class initialized");
        Vector<String> vModuleID = new Vector<String>();
        vModuleID.add("MD1141621550");
        vModuleID.add("MD1132331236");
        logger.debug("[processManual] moduleID in process, vModuleID=" + vModuleID);

        int countRecord = 0;
        Double sumUnitAmt = 0.0;
        JSONObject jObj = new JSONObject();
        JSONArray jArr = new JSONArray();
        try {
            for (String moduleID : vModuleID) {
                String module_Session = moduleID + "_session";
                // The form is stored under the module id plus "_session". If that attribute is
                // missing, the cast yields null and the next call throws, ending the whole run
                // with "[]".
                MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
                Vector<HashMap> vStore = masterForm.getStoreActionList();
                logger.debug("[processManual] moduleID=" + moduleID + ", Default storeActionList=" + vStore);
                if (vStore.size() > 0) {
                    Vector<EafModelUtil.EAFMode> vEAFMode = new Vector<EafModelUtil.EAFMode>();
                    vEAFMode.add(EafModelUtil.EAFMode.INSERT);
                    vEAFMode.add(EafModelUtil.EAFMode.UPDATE);
                    for (EafModelUtil.EAFMode mode : vEAFMode) {
                        Vector<HashMap<?, ?>> vValue = EafModelUtil.getTableValueVector(vStore, "PUBLIC_UTILITY_ITEM", mode);
                        logger.debug("[processManual] TableValueVector @mode=" + mode + ", vValue=" + vValue);
                        for (HashMap hValue : vValue) {
                            if (hValue.get("UNIT_AMT") != null) {
                                // UNIT_AMT must be a String holding a number; any other value
                                // throws and discards the totals gathered so far.
                                sumUnitAmt += Double.parseDouble((String) hValue.get("UNIT_AMT"));
                            }
                        }
                        // Rows count even when they have no UNIT_AMT. For example, INSERT rows
                        // with "10.5" and no amount plus an UPDATE row with "4" give countRecord 3
                        // and sumUnitAmt 14.5.
                        countRecord += vValue.size();
                    }
                }
            }
            logger.debug("[processManual] countRecord=" + countRecord + ", sumUnitAmt=" + sumUnitAmt);
            jObj.put("COUNT_RECORD", countRecord);
            jObj.put("SUM_UNIT_AMT", sumUnitAmt);
            jArr.put(jObj);

        } catch (Exception e) {
            logger.fatal(e.getMessage());
            e.printStackTrace();
        }

        logger.debug("[processManual] result=" + jObj);
        return jArr.toString();
    }

    @Override
    public void setRequest(HttpServletRequest req) {
        request = req;
    }
}
