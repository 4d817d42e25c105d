/*
 * Turns the service requests selected in the session into service assignment records and saves
 * them in one DAO call, returning "Success" or "Error". The logged-in user name, the popup name
 * and the request list come from the session, and the form values come from request parameters.
 * Every record gets the same form values, its own sequence id and its own request's identifiers.
 * setRequest must be called before processManual, because every input is read through the stored
 * request.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SubmitServiceAssignmentWebAction  implements ManualInterface
{
    private static Logger logger = Logger.getLogger(SubmitServiceAssignmentWebAction.class);
    /**
     * Holds the request given to setRequest; it is null until then, and processManual would then
     * fail and return "Error".
     */
    HttpServletRequest request;
    public String processManual()
    {
      // Stays "Success" when the session has no service requests, even though nothing is saved in
      // that case.
      String result = "Success";

      try
      {
        // This one session value is used as both the creator and the updater of every record built
        // below.
        String updateBy = (String)this.request.getSession().getAttribute("userName");
        String popupName = (String)this.request.getSession().getAttribute("popupName");
        // Unchecked cast: if the attribute holds some other type, the exception is caught below
        // and the method returns "Error".
        Vector <ServiceRequestDataM> vtServiceRequest = (Vector<ServiceRequestDataM>)this.request.getSession().getAttribute("vtServiceRequest");

        String assignBy = this.request.getParameter("assign_by");
        String countWork = this.request.getParameter("count_work");
        String startDate = this.request.getParameter("start_date");
        String finishDate = this.request.getParameter("finish_date");
        String urgencyType = this.request.getParameter("urgencytype");
        String objectiveType = this.request.getParameter("objecttivetype");
        String isMain = this.request.getParameter("isman");
        String mechanicNum = this.request.getParameter("mechanic_num");
        String workerNum = this.request.getParameter("worker_num");
        String condition = this.request.getParameter("condition");
        String remark = this.request.getParameter("remark");

        // Logs the whole vector's string form under the label prmServiceReqID.
        logger.info(new StringBuilder().append("prmServiceReqID >>>> ").append(vtServiceRequest).toString());
        logger.info(new StringBuilder().append("popupName >>>> ").append(popupName).toString());
        logger.info(new StringBuilder().append("assignBy >>>> ").append(assignBy).toString());
        logger.info(new StringBuilder().append("countWork >>>> ").append(countWork).toString());
        logger.info(new StringBuilder().append("startDate >>>> ").append(startDate).toString());
        logger.info(new StringBuilder().append("finishDate >>>> ").append(finishDate).toString());
        logger.info(new StringBuilder().append("urgencyType >>>> ").append(urgencyType).toString());
        logger.info(new StringBuilder().append("objectTiveType >>>> ").append(objectiveType).toString());
        logger.info(new StringBuilder().append("isMan >>>> ").append(isMain).toString());
        logger.info(new StringBuilder().append("mechanicNum >>>> ").append(mechanicNum).toString());
        logger.info(new StringBuilder().append("workerNum >>>> ").append(workerNum).toString());
        logger.info(new StringBuilder().append("condition >>>> ").append(condition).toString());
        logger.info(new StringBuilder().append("remark >>>> ").append(remark).toString());

        // A null or empty vector skips all work, so the method returns the default "Success".
        if ((vtServiceRequest != null) && (vtServiceRequest.size() > 0))
        {
          ServiceAssignmentDataM serviceAssignmentDataM = null;
          // The key DAO is fetched once and reused for every record in the loop.
          KeyDAO keyDAO = PCMSDaoFactory.getKeyDAO();
          Vector <ServiceAssignmentDataM> vtData = new Vector<ServiceAssignmentDataM>();
          for(int i=0;i<vtServiceRequest.size();i++)
          {
              ServiceRequestDataM serviceRequestDataM = vtServiceRequest.get(i);
              logger.debug(new StringBuilder().append("serviceID 1> >> ").append(serviceRequestDataM.getServiceReqID()).toString());

              serviceAssignmentDataM = new ServiceAssignmentDataM();
              // Each pass draws a new value from SERVICE_ASSIGN_ID_SEQ, so three selected requests
              // produce three different assignment ids.
              serviceAssignmentDataM.setServiceAssignID(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
              serviceAssignmentDataM.setServiceReqID(serviceRequestDataM.getServiceReqID());
              // The organize id is converted with String.valueOf, because the assignment model
              // takes it as text.
              serviceAssignmentDataM.setOrganizeID(String.valueOf(serviceRequestDataM.getOrganizeID()));
              serviceAssignmentDataM.setServiceReqCode(serviceRequestDataM.getServiceReqCode());
              serviceAssignmentDataM.setRequestType(serviceRequestDataM.getRequestType());
              serviceAssignmentDataM.setObjectiveType(objectiveType);
              serviceAssignmentDataM.setUrgencyType(urgencyType);

              // A date is parsed only when its parameter is non-empty; otherwise that date stays
              // unset. A parse exception ends the whole method with "Error".
              if((startDate!=null) && (!"".equals(startDate)))   serviceAssignmentDataM.setStartDate(new java.sql.Date(DisplayFormatUtil.StringToDate(startDate, "dd/mm/yyyy").getTime()));
              if((finishDate!=null) && (!"".equals(finishDate))) serviceAssignmentDataM.setFinishDate(new java.sql.Date(DisplayFormatUtil.StringToDate(finishDate, "dd/mm/yyyy").getTime()));

              // Runs after the start date is set, so the assign date equals the start date, or
              // stays unset when start_date was blank.
              serviceAssignmentDataM.setAssignDate(serviceAssignmentDataM.getStartDate());
              serviceAssignmentDataM.setIsMain(isMain);
              serviceAssignmentDataM.setWorkerNum(workerNum);
              serviceAssignmentDataM.setMechanicNum(mechanicNum);
              serviceAssignmentDataM.setCondition(condition);
              serviceAssignmentDataM.setRemark(remark);
              serviceAssignmentDataM.setUpdateBy(updateBy);
              serviceAssignmentDataM.setCreateBy(updateBy);
              // Every record built here gets assignment sequence "1".
              serviceAssignmentDataM.setAssignSeq("1");
              serviceAssignmentDataM.setAssignBy(assignBy);

              // status depends on which popup submitted the assignment
              if((popupName!= null) && ("AssignmentPopup".equalsIgnoreCase(popupName))){
                   // Any popup name other than these two, or a missing one, leaves the status
                   // unset.
                   serviceAssignmentDataM.setStatus("TSS1305");
              }else if((popupName!= null) && ("EvidencePopup".equalsIgnoreCase(popupName))){
                   serviceAssignmentDataM.setStatus("TSS1302");
              }

              vtData.add(serviceAssignmentDataM);
          }

          if((vtData!=null) && (vtData.size()>0))
          {
              // All records go to the DAO in one call; a false result makes the method return
              // "Error" at once.
              boolean insrtResult = PCMSDaoFactory.getServiceAssignMentDAO().updateServiceRequest( vtData);
              if (!insrtResult)
              {
                  result = "Error";
                  return result;
              }
          }
        }
      }
      catch(Exception e) { result = "Error"; }
      // Any exception thrown in the try block lands here as "Error". Sources include session
      // casts, date parsing, sequence lookups and the DAO call.
      return result;
    }
    /**
     * Must be called before processManual, since that method reads every session value and
     * parameter through this request.
     */
    public void setRequest(HttpServletRequest arg0)
    {
      this.request = arg0;
    }
}
