/*
 * Applies a named cheque-flow action to a comma-separated list of IDs through the deposit DAOs.
 * processManual looks up the action with UpdateChequeFlow.get to get a main status, a sub status,
 * an installment status and a MODULE name. It then updates each ID through DepositItemDAO or
 * ResponseDepositItemDAO, depending on the module. The method always returns an empty string, so
 * results show only in the database and the log; setRequest must supply the request first.
 */
package com.syvaza.pcms.finance.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.finance.dao.DepositItemDAO;
import com.syvaza.pcms.finance.dao.ResponseDepositItemDAO;
import com.syvaza.pcms.finance.utility.UpdateChequeFlow;
import com.master.util.ManualInterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ChequeActionStatusManualServlet implements ManualInterface {
   private static final transient Logger logger =
      Logger.getLogger(ChequeActionStatusManualServlet.class);
   private HttpServletRequest request;

   public String processManual() {
      logger.debug("[processManual] Class initialized");

      String orgId = request.getParameter("orgId");
      String idNo = request.getParameter("idNo");
      String action = request.getParameter("action");
      logger.debug("[processManual] orgId=" + orgId + ", idNo=" + idNo + ", action=" + action);

      // idNo is required: a null value throws here, before any update. "12,15" gives two IDs, and
      // each is updated separately in the loops below.
      String[] aIdNo = idNo.split(",");
      HashMap<String, String> hAction = new HashMap<>();
      String mainStatus = "";
      String itemStatus = "";
      String recInsStatus = "";
      String module = "";
      new UpdateChequeFlow();

      hAction = UpdateChequeFlow.get(action);
      logger.debug("[processManual] hAction=" + hAction);

      // Any entry that is null or empty in the looked-up map leaves its status as the empty
      // string.
      if (hAction.get("MAIN_STATUS") != null && !"".equals(hAction.get("MAIN_STATUS"))) {
         mainStatus = hAction.get("MAIN_STATUS");
      }
      if (hAction.get("SUB_STATUS") != null && !"".equals(hAction.get("SUB_STATUS"))) {
         itemStatus = hAction.get("SUB_STATUS");
      }
      if( hAction.get("INSTALLMENT_STATUS") != null && !"".equals(hAction.get("INSTALLMENT_STATUS")) ) {
         recInsStatus = hAction.get("INSTALLMENT_STATUS");
      }
      if( hAction.get("MODULE") != null && !"".equals(hAction.get("MODULE")) ) {
         module = hAction.get("MODULE");
      }

      try {
         // When there is no MODULE entry, no DAO is called and only a log line is written.
         if( module != null && !"".equals(module) ) {
            DepositItemDAO dao = PCMSDaoFactory.getDepositItemDAOImpl();
            ResponseDepositItemDAO rdao = PCMSDaoFactory.getResponseDepositItemDAOImpl();
            if( module.equals("DEPOSIT") ) {
               logger.debug("[processManual] DEPOSIT");
               // IDs are updated one at a time. An exception stops the loop, so earlier IDs stay
               // updated and later ones are skipped; the catch only prints the error.
               for (String depositID : aIdNo) {
                  dao.getUpdateReceiveInstallmentByDepositID(depositID, mainStatus, itemStatus,recInsStatus);
               }
            } else if( module.equals("RESPONSE_DEPOSIT") ) {
               logger.debug("[processManual] RESPONSE_DEPOSIT");
               // Approval sends no item status, while every other response-deposit action sends
               // all three statuses.
               if( action.equals("RESPONSE_DEPOSIT_APPROVE") ) {
                  logger.debug("[processManual] RESPONSE_DEPOSIT : approve action");
                  for (String rsponseDepositID : aIdNo) {
                     rdao.updateReceiveInstallmentByApproveResponse(rsponseDepositID, mainStatus, recInsStatus);
                  }
               } else{
                  logger.debug("[processManual] RESPONSE_DEPOSIT : Other action");
                  for (String rsponseDepositID : aIdNo) {
                     rdao.getUpdateReceiveInstallmentByDepositID(rsponseDepositID, mainStatus, itemStatus,recInsStatus);
                  }
               }               
            } else if( module.equals("RECEIVE_INSTALLMENT") ) {
               logger.debug("[processManual] RECEIVE_INSTALLMENT : Return to renter");
               for(String recInstlID : aIdNo ) {
                  // This branch ignores the looked-up statuses and sets the fixed code FIN1205 on
                  // each receive-installment ID.
                  rdao.updateStatusByReturnResponse(recInstlID, "FIN1205");
               }
            }
         } else {
            logger.debug("[processManual] module not found");
         }
         
      } catch(Exception e) {
         e.printStackTrace();
      }
      
      logger.debug("[processManual] Finish");
   
      return "";
   }

   @Override
   public void setRequest(HttpServletRequest request) {
      this.request = request;
   }
}
