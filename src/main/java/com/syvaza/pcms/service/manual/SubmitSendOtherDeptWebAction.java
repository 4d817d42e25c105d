/*
 * Builds assignment records for up to two departments from the service requests kept in the
 * session under PRM_SERVICE_REQ, using two fixed sets of request parameters with the suffixes 1
 * and 2. For each request, row 1 is used when checkRow1 is "1" and row 2 when checkRow2 is "2".
 * Each row used yields one ServiceAssignmentDataM with a fresh key from SERVICE_ASSIGN_ID_SEQ, the
 * request's identifying fields, the row's dates, urgency and remark, and status TSS1304. All
 * records go to the service-assignment DAO in one batch, and the result is reported as the string
 * Success or Error. setRequest must be called before processManual.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.util.ManualInterface;

import java.sql.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SubmitSendOtherDeptWebAction implements ManualInterface {

	private static Logger logger = Logger.getLogger(SubmitSendOtherDeptWebAction.class);
	
	/**
	 * Set by setRequest, and processManual reads the session and the parameters from it.
	 */
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		// Stays Success when there is nothing to do, such as an empty session vector or no checked
		// row.
		String result = "Success";
		try {
			
			Vector<ServiceRequestDataM> vtServiceRequest = (Vector<ServiceRequestDataM>)request.getSession().getAttribute("PRM_SERVICE_REQ");
			// The session user name is recorded as both creator and updater of every record.
			String updateBy = (String)request.getSession().getAttribute("userName");
			
			String checkRow1 = request.getParameter("checkRow1");
			String runningNo1 = request.getParameter("runningNo1");
			String urgency_type_1 = request.getParameter("urgency_type_1");
			String startDate1 = request.getParameter("startDate1");
			String finishDate1 = request.getParameter("finishDate1");
			String detail1 = request.getParameter("detail1");
			
			String checkRow2 = request.getParameter("checkRow2");
			String runningNo2 = request.getParameter("runningNo2");
			String urgency_type_2 = request.getParameter("urgency_type_2");
			String startDate2 = request.getParameter("startDate2");
			String finishDate2 = request.getParameter("finishDate2");
			String detail2 = request.getParameter("detail2");
			
			
			logger.debug("runningNo1 > >> "+runningNo1);
			logger.debug("urgency_type_1 > >> "+urgency_type_1);
			logger.debug("startDate1 > >> "+startDate1);
			logger.debug("finishDate1 > >> "+finishDate1);
			logger.debug("detail1 > >> "+detail1);
			
			logger.debug("<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			
			logger.debug("runningNo2 > >> "+runningNo2);
			logger.debug("urgency_type_2 > >> "+urgency_type_2);
			logger.debug("startDate2 > >> "+startDate2);
			logger.debug("finishDate2 > >> "+finishDate2);
			logger.debug("detail2 > >> "+detail2);
			
			
			if(vtServiceRequest!=null && vtServiceRequest.size()>0){
				
				ServiceAssignmentDataM serviceAssignmentDataM = null;
				KeyDAO keyDAO = PCMSDaoFactory.getKeyDAO();
				Vector<ServiceAssignmentDataM> vtData = new Vector<ServiceAssignmentDataM>();
				ServiceRequestDataM serviceRequestDataM;
				
				// Both rows apply to every request alike, so three requests with both rows checked
				// give six records and six keys.
				for (int i = 0; i < vtServiceRequest.size(); i++) {
					
					serviceRequestDataM = vtServiceRequest.get(i);
					
					logger.debug("serviceID 1> >> "+serviceRequestDataM.getServiceReqID());
					logger.debug("organizeID 1> >> "+serviceRequestDataM.getOrganizeID());
					logger.debug("serviceReqCode 1> >> "+serviceRequestDataM.getServiceReqCode());
					
					if(checkRow1!=null && "1".equals(checkRow1)){
						
						serviceAssignmentDataM = new ServiceAssignmentDataM();
						
						// A key is drawn for each record as it is built, before any database
						// write.
						serviceAssignmentDataM.setServiceAssignID(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
						serviceAssignmentDataM.setServiceReqID(serviceRequestDataM.getServiceReqID());
						serviceAssignmentDataM.setOrganizeID(String.valueOf(serviceRequestDataM.getOrganizeID()));
						serviceAssignmentDataM.setServiceReqCode(serviceRequestDataM.getServiceReqCode());
						serviceAssignmentDataM.setObjectiveType(serviceRequestDataM.getObjectiveType());
						serviceAssignmentDataM.setRequestType(serviceRequestDataM.getRequestType());
						
						serviceAssignmentDataM.setAssignSeq(runningNo1);
						serviceAssignmentDataM.setUrgencyType(urgency_type_1);
						// Row 1 records get role C023 and row 2 records get C024; otherwise the
						// two blocks are alike.
						serviceAssignmentDataM.setAssignRole("C023");
						if(startDate1!=null&&!"".equals(startDate1)){
							// A blank or missing date leaves the field unset, and any other value
							// is parsed with the pattern dd/mm/yyyy and converted to
							// java.sql.Date.
							serviceAssignmentDataM.setStartDate(new java.sql.Date(DisplayFormatUtil.StringToDate(startDate1,"dd/mm/yyyy").getTime()));
						}
						if(finishDate1!=null&&!"".equals(finishDate1)){
							serviceAssignmentDataM.setFinishDate(new java.sql.Date(DisplayFormatUtil.StringToDate(finishDate1,"dd/mm/yyyy").getTime()));
						}
						// The assign date copies the start date, so it stays unset when no start
						// date was given.
						serviceAssignmentDataM.setAssignDate(serviceAssignmentDataM.getStartDate());
						serviceAssignmentDataM.setRemark(detail1);
						serviceAssignmentDataM.setUpdateBy(updateBy);
						serviceAssignmentDataM.setCreateBy(updateBy);
						serviceAssignmentDataM.setStatus("TSS1304");
						
						vtData.add(serviceAssignmentDataM);
					}
					
					if(checkRow2!=null && "2".equals(checkRow2)){
						
						serviceAssignmentDataM = new ServiceAssignmentDataM();
						
						serviceAssignmentDataM.setServiceAssignID(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
						serviceAssignmentDataM.setServiceReqID(serviceRequestDataM.getServiceReqID());
						serviceAssignmentDataM.setOrganizeID(String.valueOf(serviceRequestDataM.getOrganizeID()));
						serviceAssignmentDataM.setServiceReqCode(serviceRequestDataM.getServiceReqCode());
						serviceAssignmentDataM.setObjectiveType(serviceRequestDataM.getObjectiveType());
						serviceAssignmentDataM.setRequestType(serviceRequestDataM.getRequestType());
						
						serviceAssignmentDataM.setAssignSeq(runningNo2);
						serviceAssignmentDataM.setUrgencyType(urgency_type_2);
						serviceAssignmentDataM.setAssignRole("C024");
						if(startDate2!=null&&!"".equals(startDate2)){
							serviceAssignmentDataM.setStartDate(new java.sql.Date(DisplayFormatUtil.StringToDate(startDate2,"dd/mm/yyyy").getTime()));
						}
						if(finishDate2!=null&&!"".equals(finishDate2)){
							serviceAssignmentDataM.setFinishDate(new java.sql.Date(DisplayFormatUtil.StringToDate(finishDate2,"dd/mm/yyyy").getTime()));
						}
						serviceAssignmentDataM.setAssignDate(serviceAssignmentDataM.getStartDate());
						serviceAssignmentDataM.setRemark(detail2);
						serviceAssignmentDataM.setUpdateBy(updateBy);
						serviceAssignmentDataM.setCreateBy(updateBy);
						serviceAssignmentDataM.setStatus("TSS1304");
						vtData.add(serviceAssignmentDataM);
					}
					
				}
				
				if(vtData !=null && vtData.size()>0){
					// All records go in a single call, and a false result ends the method with
					// Error.
					boolean insrtResult = PCMSDaoFactory.getServiceAssignMentDAO().updateServiceRequest(vtData);
					if(!insrtResult) {
						result = "Error";
						return result;
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Erorr >>>> ",e);
			result = "Error";
		}
		return result;
	}

	@Override
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
