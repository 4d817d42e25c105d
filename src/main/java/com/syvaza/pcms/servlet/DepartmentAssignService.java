/*
 * Serves one HTTP request by reading its ACTION parameter and running the matching handler, whose
 * string result goes back to the caller. The setseq action must run first: it stores the
 * assignment, request and organisation ids in the session, and the getseq, submit and
 * getSupportType handlers read them from there. Submitting marks each chosen assignment and its
 * service request with status TSS1403, adds one survey header per chosen form type and adds the
 * department assignment rows. Other actions change statuses across a request's assignments, or
 * return option markup, counts or a request status.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.DivisionAssignServiceDAO;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.JSON;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DepartmentAssignService implements ManualInterface {
	/**
	 * Keys are an assign role followed by a survey form type code, for example "C067" plus
	 * "PSFT04" gives "PSS09". Every code that doActionGetSupportType offers for C067, C068 or C069
	 * has an entry here under that role, so a type picked from those options finds a support type.
	 */
	private static HashMap supportMapping = new HashMap(){{
	    put("C067PSFT04","PSS09");
	    put("C068PSFT04","PSS08");
	    put("C069PSFT04","PSS10");
	    put("C067PSFT05","PSS11");
	    put("C067PSFT06","PSS13");
	    put("C068PSFT06","PSS12");
	    put("C069PSFT06","PSS14");
	    put("C067PSFT07","PSS15");
	    put("C067PSFT08","PSS16");
	    put("C068PSFT09","PSS17");
	    put("C069PSFT010","PSS18");
	    put("C067PSFT011","PSS19");
	    put("C067PSFT012","PSS21");
	    put("C068PSFT012","PSS20");
	    put("C069PSFT012","PSS22");
	    put("C067PSFT01","PSS02");
	    put("C068PSFT01","PSS01");
	    put("C069PSFT01","PSS03");
	    put("C067PSFT02","PSS05");
	    put("C068PSFT02","PSS04");
	    put("C069PSFT02","PSS06");
	    put("C067PSFT03","PSS07");  
	}};
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;
	/**
	 * Set through setRequest before processManual runs, and read by every handler.
	 */
	HttpServletRequest request;	
	
	/**
	 * An ACTION with no matching branch returns an empty string. A missing ACTION makes equals
	 * throw a NullPointerException, which the last catch wraps like any other failure, so callers
	 * only ever see RuntimeException.
	 */
	public String processManual() {
		String result = "";
		String action = request.getParameter("ACTION");		
		try {

			if (action.equals("submit")) {
				result = doActionSubmit();
			} else if (action.equals("setseq")) {
				result = doActionSetSeq();
			} else if (action.equals("setUpdateStatus")) {
				result = doActionSetUpdateStatus();
			} else if (action.equals("getseq")) {
				result = doActionGetSeq();
			} else if (action.equals("updatestatus")) {
				result = doActionUpdateStatus();
			} else if (action.equals("getSupportType")) {
				result = doActionGetSupportType();
			} else if (action.equals("getAssetDetail")) {
				result = doActionGetAssetDetail();
			} else if (action.equals("getCountWork")) {
				result = doActionGetCountWork();
			} else if (action.equals("getStatusReq")) {
				result = doActionGetStatusReq();
			}
		} catch (ServletException e) {
			e.printStackTrace();			
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();			
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}
	
	
	/**
	 * Copies four request parameters into the session for the later getseq, submit and
	 * getSupportType calls.
	 */
	protected String doActionSetSeq() throws Exception {
		request.getSession().removeAttribute("SERVICE_ASSIGN_ID");	
		request.getSession().removeAttribute("ORGANIZE_ID");
		request.getSession().removeAttribute("SERVICE_REQ_ID");
		request.getSession().removeAttribute("PROCESS_ACTION");
		request.getSession().setAttribute("SERVICE_ASSIGN_ID", request.getParameter("SERVICE_ASSIGN_ID"));
		request.getSession().setAttribute("ORGANIZE_ID", request.getParameter("ORGANIZE_ID"));
		request.getSession().setAttribute("SERVICE_REQ_ID", request.getParameter("SERVICE_REQ_ID"));
		request.getSession().setAttribute("PROCESS_ACTION", request.getParameter("PROCESS_ACTION"));
		
		return "";
	}
	
	protected String doActionSetUpdateStatus() throws Exception {
		request.getSession().removeAttribute("UPDATE_STATUS");	
		request.getSession().removeAttribute("FLAG_STATUS");
		request.getSession().setAttribute("UPDATE_STATUS", request.getParameter("STATUS"));
		request.getSession().setAttribute("FLAG_STATUS","Y");
		logger.debug("Update Status>>>>>:"+request.getParameter("STATUS"));
		
		return "";
	}	
	
	/**
	 * Returns either the marker "search" or a query string rebuilt from the ids that setseq
	 * stored. A missing id shows as the text null in that string.
	 */
	protected String doActionGetSeq() throws Exception {
		String processAction = (String)request.getSession().getAttribute("PROCESS_ACTION");
		if("search".equals(processAction)){
			return "search";
		}else{
			String svq_id = (String)request.getSession().getAttribute("SERVICE_REQ_ID");
			String sva_id = (String)request.getSession().getAttribute("SERVICE_ASSIGN_ID");
			String org_id = (String)request.getSession().getAttribute("ORGANIZE_ID");
			return "SERVICE_ASSIGN_ID="+sva_id+"&SERVICE_REQ_ID="+svq_id+"&ORGANIZE_ID="+org_id;
		}
	}	
	
	protected String doActionSubmit() throws Exception {
		// The organisation id and assignment ids come from the session, not from this request, so
		// setseq must have stored them.
		int organize_id = Integer.parseInt((String)request.getSession().getAttribute("ORGANIZE_ID"));
		String service_assign_id_submit = (String)request.getSession().getAttribute("SERVICE_ASSIGN_ID");
		// The stored id list may carry "&#044;", the HTML numeric entity for a comma, so it is
		// turned back into a plain comma-separated list before the lookup.
		service_assign_id_submit = service_assign_id_submit.replace("&#044;", ",");
		String tmp = request.getParameter("SURVEY_FORM_TYPE");
		// An empty parameter still splits into one empty element, so one survey header with an
		// empty form type is inserted per assignment.
		String[] sur_form_type = tmp.split(",");
		
		// Department rows are numbered from 1 in the parameter suffixes, so COUNT of 3 reads the
		// _1 and _2 fields and inserts two rows. COUNT of 1 or less inserts none.
		int count = Integer.parseInt(request.getParameter("COUNT"))-1;
		Date assign_date = conStringToDate(request.getParameter("ASSIGN_DATE"));
		logger.debug("service_req_id_submit:"+service_assign_id_submit);
		logger.debug("sur_form_type:"+sur_form_type);
		logger.debug("supportMapping detail:"+supportMapping);
		ObjectDAO objDao = new ObjectDAO();
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		KeyDAO keyDAO=PCMSDaoFactory.getKeyDAO();
		Vector svAssignVec = new Vector();
		svAssignVec = divisionDAO.selectServiceAssignmentAll(service_assign_id_submit,organize_id);
		for (int a=0; a < svAssignVec.size();a++){
			HashMap svAssign = new HashMap();
			svAssign=(HashMap)svAssignVec.get(a);
			logger.debug("svAssign>>>>"+svAssign);
			
			Vector serReqVec = divisionDAO.selectServiceRequest((String.valueOf(svAssign.get("SERVICE_REQ_ID"))),organize_id);
			HashMap dataH = new HashMap();
			ServiceRequestM svrM = new ServiceRequestM();
			// At least one service request must match. An empty result throws here, and
			// processManual wraps the error.
			svrM = (ServiceRequestM)serReqVec.get(0);
			dataH.put("SERVICE_REQ_ID",svrM.getService_req_id());
			dataH.put("ASSIGN_DATE",assign_date);
			dataH.put("ASSIGN_NO","");
			dataH.put("ORGANIZE_ID",organize_id);
			dataH.put("CREATE_BY",request.getRemoteUser());
			dataH.put("UPDATE_BY",request.getRemoteUser());
			// The assignment is set to TSS1403 first. The request is given the same status only
			// when checkStatusServiceRequest agrees for the request id, organisation and status.
			divisionDAO.updateStatusServiceAssignment((Integer)svAssign.get("SERVICE_ASSIGN_ID"), (Integer)svAssign.get("ORGANIZE_ID"), "TSS1403");
			if(divisionDAO.checkStatusServiceRequest(svrM.getService_req_id(),(Integer)svAssign.get("ORGANIZE_ID"),"TSS1403")){
				divisionDAO.updateStatusServiceRequest(svrM.getService_req_id(), (Integer)svAssign.get("ORGANIZE_ID"), "TSS1403");
			}
			dataH.put("STRUCTURE_CODE", svAssign.get("ASSIGN_ROLE"));

			//generate survey_header_id
			for(int i=0;i<sur_form_type.length;i++){			
				// dataH is reused for every form type. Each pass overwrites only the header id,
				// the form type and the support type, so every header shares the request, date and
				// role fields set above.
				int genSurveyHeaderId = Integer.parseInt(keyDAO.getKeySequence("SURVEY_HEADER_ID_SEQ"));
				dataH.put("SURVEY_HEADER_ID", genSurveyHeaderId);

				dataH.put("SURVEY_FORM_TYPE", sur_form_type[i]);
				logger.debug("supportMapping:"+svAssign.get("ASSIGN_ROLE")+sur_form_type[i]);
				// A role and type pair that has no mapping entry stores null as the support type.
				dataH.put("SURVEY_SUPPORT_TYPE", (String)supportMapping.get(svAssign.get("ASSIGN_ROLE")+sur_form_type[i]));
				logger.debug("dataH:"+dataH);
				divisionDAO.insertSurveyHeader(dataH);
			}

			logger.debug("COUNT:"+count);
			for(int i=0;i<count;i++){
				HashMap dataDeH = new HashMap();
				// Each new department row takes a fresh sequence id. ASSIGN_FROM records the
				// current assignment's role, and the new role, assignee, dates and worker count
				// come from the numbered form fields.
				int genSvAssignId = Integer.parseInt(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
				dataDeH.put("SERVICE_ASSIGN_ID", genSvAssignId);

				dataDeH.put("SERVICE_REQ_ID",svrM.getService_req_id());
				dataDeH.put("REF_SERVICE_REQ_ID", svAssign.get("REF_SERVICE_REQ_ID"));
				dataDeH.put("URGENCY_TYPE",request.getParameter("URGENCY_TYPE_"+(i+1)));
				dataDeH.put("ASSIGN_SEQ", svAssign.get("ASSIGN_SEQ"));
				dataDeH.put("ASSIGN_FROM", svAssign.get("ASSIGN_ROLE"));
				dataDeH.put("ASSIGN_ROLE", request.getParameter("ASSIGN_ROLE_"+(i+1)));
				dataDeH.put("ASSIGN_BY", request.getParameter("ASSIGN_BY_"+(i+1)));
				dataDeH.put("ASSIGN_DATE", assign_date);
				dataDeH.put("START_DATE", conStringToDate(request.getParameter("START_DATE_"+(i+1))));
				dataDeH.put("FINISH_DATE", conStringToDate(request.getParameter("FINISH_DATE_"+(i+1))));
				dataDeH.put("REMARK", request.getParameter("REMARK_"+(i+1)));
				dataDeH.put("CONDITION", request.getParameter("CONDITION_"+(i+1)));
				// A missing or non-numeric worker count throws NumberFormatException and stops the
				// loop. Rows inserted before that point are not removed here.
				dataDeH.put("WORKER_NUM", Integer.parseInt(request.getParameter("WORKER_NUM_"+(i+1))));
				dataDeH.put("STATUS", "TSS1403");
				dataDeH.put("CREATE_BY",request.getRemoteUser());
				dataDeH.put("UPDATE_BY",request.getRemoteUser());
				dataDeH.put("ORGANIZE_ID", (Integer)svrM.getOrganize_id());
				logger.debug("dataDeH:"+dataDeH);
				divisionDAO.insertServiceAssignmentDepartment(dataDeH);
			}
		}
		logger.debug("End Department Assignment");
		
		return "";
	}
	
	/**
	 * An empty string gives null. Other text is parsed as day/month/year and then reparsed with a
	 * Thai-locale format. SimpleDateFormat uses the Buddhist calendar for that locale, so the
	 * typed year is read as Buddhist era and the result falls 543 years earlier. When parsing
	 * fails, the error is printed and conDate stays null.
	 */
	public Date conStringToDate(String startDateString){
		if("".equals(startDateString)){
			return null;
		}
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy",new Locale("us","US"));
		DateFormat dfTH = new SimpleDateFormat("dd/MM/yyyy",new Locale("th","TH"));
		java.util.Date conDate = null;
		try{
			conDate = df.parse(startDateString);
			logger.debug("conDate:"+conDate);
			conDate = dfTH.parse(df.format(conDate));
			logger.debug("conDate:"+conDate);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return new java.sql.Date(conDate.getTime());
	}
	
	protected String doActionUpdateStatus() throws Exception {
		// Unlike submit, this reads the organisation and assignment ids from request parameters
		// rather than the session.
		int organize_id = Integer.parseInt(request.getParameter("ORGANIZE_ID"));
		String service_assign_id_submit = request.getParameter("SERVICE_ASSIGN_ID");
		String status = request.getParameter("STATUS");
		logger.debug("service_req_id_submit:"+service_assign_id_submit);
		logger.debug("Status:"+status);

		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		Vector svAssignVec = new Vector();
		
		// For these three statuses, only the first assignment found is used, to find its service
		// request. The request and every assignment under it then get the new status, and the
		// request is checked again after each assignment update.
		if("TSS1403".equals(status)||"TSS1409".equals(status)||"TSS1410".equals(status)){
			
			svAssignVec = divisionDAO.selectServiceAssignmentAll(service_assign_id_submit,organize_id);
			
			if(svAssignVec.size()>0){
				HashMap svAssign = new HashMap();
				svAssign=(HashMap)svAssignVec.get(0);
				logger.debug("svAssign>>>>"+svAssign);
				int serReqId = (Integer)svAssign.get("SERVICE_REQ_ID");
				Vector svAssignAllVec = new Vector();
				divisionDAO.updateStatusServiceRequest(serReqId,organize_id,status);
				svAssignAllVec = divisionDAO.selectServiceAssignmentBySerReqId(serReqId,organize_id);
				for(int a=0; a<svAssignAllVec.size();a++){
					HashMap svAssM = new HashMap();
					svAssM =(HashMap)svAssignAllVec.get(a);
					logger.debug("svAssign>>>>"+svAssM);
					divisionDAO.updateStatusServiceAssignment((Integer)svAssM.get("SERVICE_ASSIGN_ID"), (Integer)svAssM.get("ORGANIZE_ID"), status);
					if(divisionDAO.checkStatusServiceRequest(serReqId,(Integer)svAssM.get("ORGANIZE_ID"),status)){
						divisionDAO.updateStatusServiceRequest(serReqId, (Integer)svAssM.get("ORGANIZE_ID"), status);
					}
				}
			}
		}else{
		
			// For any other status, each listed assignment is updated, along with the other
			// assignments that share its request and role.
			svAssignVec = divisionDAO.selectServiceAssignmentAll(service_assign_id_submit,organize_id);
	
			for (int a=0; a < svAssignVec.size();a++){
				HashMap svAssign = new HashMap();
				svAssign=(HashMap)svAssignVec.get(a);
				logger.debug("svAssign>>>>"+svAssign);
				Vector serReqVec = divisionDAO.selectServiceRequest((String.valueOf(svAssign.get("SERVICE_REQ_ID"))),organize_id);
				ServiceRequestM svrM = new ServiceRequestM();
				svrM = (ServiceRequestM)serReqVec.get(0);
				divisionDAO.updateStatusServiceAssignment((Integer)svAssign.get("SERVICE_ASSIGN_ID"), (Integer)svAssign.get("ORGANIZE_ID"), status);

				divisionDAO.updateStatusServiceAssignmentByAssignRole((Integer)svAssign.get("SERVICE_REQ_ID"),(String)svAssign.get("ASSIGN_ROLE"),(Integer)svAssign.get("ORGANIZE_ID"),status);

				// After TSS1406, when checkStatusServiceRequest returns true, the request and all
				// of its assignments move on to TSS1408. This uses the request-level organisation
				// id to list the assignments.
				if("TSS1406".equals(status)){
					int serReqId = (Integer)svAssign.get("SERVICE_REQ_ID");
					if(divisionDAO.checkStatusServiceRequest(serReqId,(Integer)svAssign.get("ORGANIZE_ID"),status)){
						logger.debug("update all Assign and Request");
						divisionDAO.updateStatusServiceRequest(serReqId, (Integer)svAssign.get("ORGANIZE_ID"), "TSS1408");
						Vector svAssignAllVec = new Vector();
						svAssignAllVec = divisionDAO.selectServiceAssignmentBySerReqId(serReqId,organize_id);
						for(int i=0; i<svAssignAllVec.size();i++){
							HashMap svAssM = new HashMap();
							svAssM =(HashMap)svAssignAllVec.get(i);
							logger.debug("svAssign>>>>"+svAssM);
							divisionDAO.updateStatusServiceAssignment((Integer)svAssM.get("SERVICE_ASSIGN_ID"), (Integer)svAssM.get("ORGANIZE_ID"), "TSS1408");	
						}
					}
				}			
			}
		}
		
		logger.debug("Success update status");
		
		return "";
	}
	
	/**
	 * Builds HTML option elements from the form types that the first assignment's role allows.
	 * Returns an empty string when no assignment is found.
	 */
	protected String doActionGetSupportType() throws Exception {
		String svAssId = (String)request.getSession().getAttribute("SERVICE_ASSIGN_ID");
		int organize_id = Integer.parseInt((String)request.getSession().getAttribute("ORGANIZE_ID"));
		String result = "";

		ObjectDAO objDao = new ObjectDAO();
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		Vector svAssignVec = new Vector();
		svAssignVec = divisionDAO.selectServiceAssignmentAll(svAssId,organize_id);
		
		// only the first assignment decides the support types
		for (int a=0; a < svAssignVec.size();a++){
			HashMap svAssign = new HashMap();
			svAssign=(HashMap)svAssignVec.get(a);
			logger.debug("svAssign>>>>"+svAssign);
			// A null role throws here. A role other than C067, C068 or C069 passes an empty list
			// to selectSurveyFormType.
			String assignRole = (String)svAssign.get("ASSIGN_ROLE");
			String supportList = "";
			if(assignRole.equals("C067")){
				// The quoted, comma-separated codes are passed unchanged to selectSurveyFormType.
				supportList = "'PSFT04','PSFT05','PSFT06','PSFT07','PSFT08','PSFT011','PSFT012','PSFT01','PSFT02','PSFT03'";
			}else if(assignRole.equals("C068")){
				supportList = "'PSFT04','PSFT06','PSFT09','PSFT012','PSFT01','PSFT02'";
			}else if(assignRole.equals("C069")){
				supportList = "'PSFT04','PSFT06','PSFT010','PSFT012','PSFT01','PSFT02'";
			}
			Vector survryTypeVec = new Vector();
			survryTypeVec =  divisionDAO.selectSurveyFormType(supportList);
	
			for(int i=0; i < survryTypeVec.size(); i++){
				HashMap temp = (HashMap) survryTypeVec.get(i);
				result += "<option value=\""+temp.get("SURVEY_FORM_TYPE")+"\">"+temp.get("SURVEY_FORM_NAME")+"</option>";
			}	
			return result;
		}
		return result;
	}
	
	protected String doActionGetAssetDetail() {
		String sv_req_id = request.getParameter("SERVICE_REQ_ID");
		// The organisation id comes from the session, so setseq must have run first.
		int organize_id = Integer.parseInt((String)request.getSession().getAttribute("ORGANIZE_ID"));
		String result = new String();

		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		try {
			Vector serReqVec = divisionDAO.selectServiceRequest(sv_req_id,organize_id);
			 for (int i=0; i<serReqVec.size();i++){
				 ServiceRequestM svrM = new ServiceRequestM();
				 svrM = (ServiceRequestM) serReqVec.get(i);
			 }
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
		
	}
	
	/**
	 * Returns the DAO's work count for the assignee given in ASSIGN_BY, as a decimal string.
	 */
	protected String doActionGetCountWork() {
		String user_id = request.getParameter("ASSIGN_BY");
		int organize_id = Integer.parseInt((String)request.getSession().getAttribute("ORGANIZE_ID"));
		String result = new String();

		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		try {
			result = String.valueOf(divisionDAO.selectGetCountWork(user_id,organize_id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * Returns the status of the first matching service request, or an empty string when none
	 * matches. Both ids come from request parameters.
	 */
	protected String doActionGetStatusReq() {
		String result = new String();
		String serReqId = request.getParameter("SERVICE_REQ_ID");
		int organize_id = Integer.parseInt(request.getParameter("ORGANIZE_ID"));
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		try {
			Vector serVec = new Vector();
			serVec = divisionDAO.selectServiceRequest(serReqId,organize_id);
			if(serVec.size()>0){
				ServiceRequestM serReqM= new ServiceRequestM();
				serReqM = (ServiceRequestM)serVec.get(0);
				result = serReqM.getStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
}
