/*
 * Counts the entries, and adds up their RECEIVE_AMT, in the store action list of the form handler
 * kept in the session under "MD1131125258_session". Each list element maps keys to table maps.
 * Each table maps keys to row maps, except its MODULE_FIELD_KEY entry. The result is a JSON array
 * holding one object with chequeCount and sumReceiveAmt. Any exception gives "[]".
 */
package com.syvaza.pcms.finance.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SumChequeMoneyManualServlet implements ManualInterface {

    private static final transient Logger logger = Logger.getLogger(SumChequeMoneyManualServlet.class);
    private HttpServletRequest request;

    @SuppressWarnings({"unchecked"})
    public String processManual() {
        logger.debug("[processManual] Class initialized");
        // Session key the form handler is read from; a missing attribute causes a
        // NullPointerException that the catch turns into "[]".
        String module_Session = "MD1131125258_session";
        JSONObject jObj = new JSONObject();
        JSONArray jArr = new JSONArray();
        int chequeCount = 0;
        Double sumReceiveAmt = 0.0;
        try {
            MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module_Session);
            Vector vStore = masterForm.getStoreActionList();
            logger.debug("[processManual] Default storeActionList=" + vStore);

            for (int i = 0; i < vStore.size(); i++) {
                HashMap hStore = (HashMap) vStore.get(i);

                Iterator itr_1 = hStore.keySet().iterator();
                logger.debug("[processManual] Hash Lv1, result=" + hStore);
                while (itr_1.hasNext()) {
                    String key_1 = (String) itr_1.next();
                    HashMap table = (HashMap) hStore.get(key_1);
                    logger.debug("[processManual] key_1=" + key_1 + ", Hash Lv2, table=" + table);
                    Iterator itr_2 = table.keySet().iterator();
                    while (itr_2.hasNext()) {
                        String key_2 = (String) itr_2.next();
                        // The MODULE_FIELD_KEY entry is not a row and is neither counted nor
                        // summed.
                        if (!key_2.equals("MODULE_FIELD_KEY")) {
                            HashMap hValue = (HashMap) table.get(key_2);
                            logger.debug("[processManual] key_2=" + key_2 + ", Hash Lv3, hValue=" + hValue);
                            chequeCount++;
                            // Rows with null or empty RECEIVE_AMT are still counted but add
                            // nothing. Example: "100", "" and "50.5" give chequeCount 3 and
                            // sumReceiveAmt 150.5. A non-numeric value throws
                            // NumberFormatException, which empties the whole result.
                            if ((String) hValue.get("RECEIVE_AMT") != null && !"".equals((String) hValue.get("RECEIVE_AMT"))) {
                                sumReceiveAmt = sumReceiveAmt + Double.parseDouble((String) hValue.get("RECEIVE_AMT"));
                            } else {
                            sumReceiveAmt = sumReceiveAmt + 0.0;                                
                            }
                        }
                    }
                }
            }
            // The same Vector is set back on the handler.
            masterForm.setStoreActionList(vStore);

            logger.debug("[processManual] chequeCount=" + chequeCount + ", sumReceiveAmt=" + sumReceiveAmt);
            jObj.put("chequeCount", chequeCount);
            jObj.put("sumReceiveAmt", sumReceiveAmt);
            jArr.put(jObj);
        } catch (Exception e) {
            logger.fatal(e.getMessage());
            e.printStackTrace();
        }

        return jArr.toString();
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
