/*
 * Carries a submitted service-assignment status onto assignments and their service request.
 * doSuccess reads the assignment id and organization from the first result entry and the status
 * from session attributes, then makes a series of DivisionAssignServiceDAO updates. Status codes
 * TSS1403, TSS1409 and TSS1410 are set on the parent request and copied to every assignment of
 * that request. Any other status is written to each selected assignment and to the assignments
 * that share its role. TSS1406 can also move the whole request and all its assignments to TSS1408.
 * modifyResult passes the result through unchanged, and postTransaction does nothing.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.DivisionAssignServiceDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.ServiceRequestM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManageConstruct extends ProcessHelper implements ProcessAction {
    static Logger logger = Logger.getLogger(ManageConstruct.class);
    public Vector modifyResult() {
        return getResultForProcess();
    }
    public boolean validateResult() {
        return true;

    }

    public void postTransaction(Connection conn) throws Exception {

    }
    public void doSuccess(){

        // These defaults remain in effect if the block below throws before overwriting them,
        // because that exception is only printed.
        int organize_id = 0;
        String service_assign_id_submit = "";
        String status = "";
        String flag_status = "N";

        HashMap h1 = null;
        HashMap h2 = null;
        HashMap h3 = null;
        String actionType = "";

        Vector resultVector = getResultForProcess();

        // Only the first result entry is read; this call sits outside the try, so an empty result
        // throws out of doSuccess.
        h1 = (HashMap) resultVector.get(0);
        if (h1 != null) {
           try {
               // INSERT is checked before UPDATE. An entry with neither leaves h2 null, and the
               // next get throws into the catch below.
               if (h1.containsKey("INSERT")) {
                   h2 = (HashMap) h1.get("INSERT");
                   actionType = "INSERT";
               } else if (h1.containsKey("UPDATE")) {
                   h2 = (HashMap) h1.get("UPDATE");
                   actionType = "UPDATE";
               }
               logger.debug("Mode>>>>>>>>>"+actionType);
               logger.debug("h2:"+h2);
               h3 = (HashMap) h2.get("SERVICE_ASSIGNMENT");
               service_assign_id_submit = (String) h3.get("SERVICE_ASSIGN_ID");
               // ORGANIZE_ID arrives as a string in the submitted map and is parsed here.
               organize_id = Integer.parseInt((String) h3.get("ORGANIZE_ID"));

               status = (String) request.getSession().getAttribute("UPDATE_STATUS");
               flag_status = (String) request.getSession().getAttribute("FLAG_STATUS");
               // Both attributes are removed right after reading so that a later request in the
               // same session does not reuse them.
               request.getSession().removeAttribute("UPDATE_STATUS");
               request.getSession().removeAttribute("FLAG_STATUS");
               logger.debug("status>>>>"+status+" flag_status>>>>"+flag_status);

               // continue only when the action is flagged as complete
               if(!"Y".equals(flag_status)){
                   return;
               }
           }catch (Exception e) {
               e.printStackTrace();
           }
       }
        DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
        try {

            HashMap svAssign = new HashMap();
            Vector serReqVec = new Vector();
            Vector svAssignVec = new Vector();

            ServiceRequestM svrM = new ServiceRequestM();

            // For these three codes the request is updated first, and its status is then copied to
            // every assignment under it.
            if("TSS1403".equals(status)||"TSS1409".equals(status)||"TSS1410".equals(status)){
                svAssignVec = divisionDAO.selectServiceAssignmentAll(service_assign_id_submit,organize_id);
                if(svAssignVec.size()>0){
                    svAssign = (HashMap)svAssignVec.get(0);
                    logger.debug("svAssign>>>>"+svAssign);
                    // The DAO rows hold ids as Integer objects, unlike the string values in the
                    // submitted map.
                    int serReqId = ((Integer)svAssign.get("SERVICE_REQ_ID")).intValue();
                    Vector svAssignAllVec = new Vector();
                    divisionDAO.updateStatusServiceRequest(serReqId,organize_id,status);
                    svAssignAllVec = divisionDAO.selectServiceAssignmentBySerReqId(serReqId,organize_id);
                    HashMap svAssM = new HashMap();
                    for(int i=0;i<svAssignAllVec.size();i++){
                        svAssM = new HashMap();
                        svAssM = (HashMap)svAssignAllVec.get(i);
                        logger.debug("svAssign>>>>"+svAssM);
                        divisionDAO.updateStatusServiceAssignment(((Integer)svAssM.get("SERVICE_ASSIGN_ID")).intValue(),((Integer)svAssM.get("ORGANIZE_ID")).intValue(),status);

                        // After each assignment update, the request is updated again for that
                        // assignment's organization whenever checkStatusServiceRequest returns
                        // true.
                        boolean flag = divisionDAO.checkStatusServiceRequest(serReqId,((Integer)svAssM.get("ORGANIZE_ID")).intValue(),status);
                        if(flag){
                            divisionDAO.updateStatusServiceRequest(serReqId,((Integer)svAssM.get("ORGANIZE_ID")).intValue(),status);
                        }
                    }


                }
            }else{
                // get record assignment
                svAssignVec = divisionDAO.selectServiceAssignmentAll(service_assign_id_submit,organize_id);

                // Each assignment row matching the submitted id and organization is processed in
                // turn.
                for(int svIdx=0;svIdx<svAssignVec.size();svIdx++){
                	svAssign = new HashMap();
                    svAssign = (HashMap)svAssignVec.get(svIdx);
                    logger.debug("svAssign>>>>"+svAssign);

                    serReqVec = divisionDAO.selectServiceRequest(String.valueOf(svAssign.get("SERVICE_REQ_ID")), organize_id);
                    // An empty request lookup throws here, and the outer catch stops the remaining
                    // rows.
                    svrM = (ServiceRequestM)serReqVec.get(0);

                    divisionDAO.updateStatusServiceAssignment(((Integer)svAssign.get("SERVICE_ASSIGN_ID")).intValue(),((Integer)svAssign.get("ORGANIZE_ID")).intValue(),status);

                    // Other assignments of the same request with the same ASSIGN_ROLE get the
                    // status as well.
                    divisionDAO.updateStatusServiceAssignmentByAssignRole(((Integer)svAssign.get("SERVICE_REQ_ID")).intValue(),(String)svAssign.get("ASSIGN_ROLE"),((Integer)svAssign.get("ORGANIZE_ID")).intValue(),status);

                    // When the check passes for TSS1406, the request and all its assignments are
                    // set to TSS1408, replacing the TSS1406 just written.
                    if("TSS1406".equals(status)){
                        int serReqId = ((Integer)svAssign.get("SERVICE_REQ_ID")).intValue();
                        boolean flag = divisionDAO.checkStatusServiceRequest(serReqId,((Integer)svAssign.get("ORGANIZE_ID")).intValue(),status);
                        if(flag){
                            logger.debug("update all Assign and Request");
                            divisionDAO.updateStatusServiceRequest(serReqId,((Integer)svAssign.get("ORGANIZE_ID")).intValue(),"TSS1408");
                            Vector svAssignAllVec = new Vector();
                            svAssignAllVec = divisionDAO.selectServiceAssignmentBySerReqId(serReqId,organize_id);
                            for(int i=0;i<svAssignAllVec.size();i++){
                                HashMap svAssM = new HashMap();
                                svAssM = (HashMap)svAssignAllVec.get(i);
                                logger.debug("svAssign>>>>"+svAssM);
                                divisionDAO.updateStatusServiceAssignment(((Integer)svAssM.get("SERVICE_ASSIGN_ID")).intValue(),((Integer)svAssM.get("ORGANIZE_ID")).intValue(),"TSS1408");

                            }
                        }

                    }//endif TSS1406
                }

            }
            logger.debug("success update status");
        } catch (Exception e) {
            // A failure stops the remaining updates and is only printed; updates already made are
            // not reversed in this method.
            e.printStackTrace();
        }
    }
}
