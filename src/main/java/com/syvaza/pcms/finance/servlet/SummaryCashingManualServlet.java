/*
 * Returns a cheque cashing summary as a JSON array with one object. The "entityID" session
 * attribute picks the source. One value reads deposit items by DEPOSIT_ID, and the other reads
 * response deposit items by RESPONSE_DEPOSIT_ID, both together with ORGANIZE_ID. For any other
 * entity, or when the chosen ID is null or empty, the array holds an empty object.
 */
package com.syvaza.pcms.finance.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.dao.DepositItemDAO;
import com.syvaza.pcms.finance.dao.ResponseDepositItemDAO;
import com.syvaza.pcms.finance.model.DepositItemCriteriaM;
import com.syvaza.pcms.finance.model.ResponseDepositItemCriteriaM;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryCashingManualServlet implements ManualInterface {

    private static final transient Logger logger = Logger.getLogger(SummaryCashingManualServlet.class);
    /**
     * Package-private; set through setRequest before processManual.
     */
    HttpServletRequest request;

    public String processManual(){
        logger.debug("[processManual] Class init");
        String entityID = (String)request.getSession().getAttribute("entityID");
        String depositID = request.getParameter("DEPOSIT_ID");
        String organizeID = request.getParameter("ORGANIZE_ID");
        String responseDepositID = request.getParameter("RESPONSE_DEPOSIT_ID");
        JSONObject jObj = new JSONObject();
        JSONArray jArr = new JSONArray();
        try {
            // The literal is compared first, so a null entityID matches neither branch and gives
            // "[{}]".
            if("EN_140131112333297b".equals(entityID)){
                logger.debug("[processManual] entityID=" + entityID + ", depositID=" + depositID + ", organizeID=" + organizeID);
                if(depositID!=null && !"".equals(depositID)){
                    DepositItemCriteriaM dICriM = new DepositItemCriteriaM();
                    DepositItemDAO dDao = PCMSDaoFactory.getDepositItemDAOImpl();
                    // Integer.parseInt throws NumberFormatException when either ID is not numeric.
                    // The catch below handles only PCMSException, so that error leaves
                    // processManual.
                    dICriM.setDepositID(Integer.parseInt(depositID));
                    dICriM.setOrganizeID(Integer.parseInt(organizeID));
                    jObj = dDao.getSummaryChequeCashing(dICriM);
                }
            } else if("EN_140131112333297a".equals(entityID)){
                logger.debug("[processManual] entityID=" + entityID + ", responseDepositID=" + responseDepositID + ", organizeID=" + organizeID);
                if(responseDepositID!=null && !"".equals(responseDepositID)){
                    ResponseDepositItemCriteriaM rICriM = new ResponseDepositItemCriteriaM();
                    ResponseDepositItemDAO rDao = PCMSDaoFactory.getResponseDepositItemDAOImpl();
                    rICriM.setResponseDepositID(Integer.parseInt(responseDepositID));
                    rICriM.setOrganizeID(Integer.parseInt(organizeID));
                    jObj = rDao.getSummaryChequeCashing(rICriM);
                }
            }
        } catch (PCMSException e) {
            // jObj keeps its empty value when the DAO throws, so the response is "[{}]".
            e.printStackTrace();
        }
        logger.debug("[processManual] result=" + jObj);
        jArr.put(jObj);
        return jArr.toString();
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
