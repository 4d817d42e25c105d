/*
 * Sets status TSS1307 on a list of service requests for one organization, taking the IDs and the
 * organization from request parameters and the updater from the session user name, and reports
 * Success or Error.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceRequestDAO;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.master.util.ManualInterface;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SubmitSendVerifyWebAction implements ManualInterface {

	private static Logger logger = Logger.getLogger(SubmitSendVerifyWebAction.class);
	
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		String result = "Success";
		try {
			
				
				// Request IDs arrive as one delimited string, so "101|102" yields two records.
				String serviceReqIDList = request.getParameter("serviceReqIDList");
				String organizeID = request.getParameter("organizeID");
				String updateBy = (String)request.getSession().getAttribute("userName");
				
				logger.debug("serviceReqIDList : "+serviceReqIDList);
				logger.debug("organizeID : "+organizeID);
				logger.debug("updateBy : "+updateBy);
					
				Vector<ServiceRequestDataM> vtData = new Vector<ServiceRequestDataM>();
				
				ServiceRequestDAO dao = PCMSDaoFactory.getServiceRequestDAO();
				ServiceRequestDataM serviceRequestM = null;
				
				// If either parameter is missing or empty, no update happens and Success is
				// returned.
				if(serviceReqIDList!=null && !"".equals(serviceReqIDList) && organizeID!=null && !"".equals(organizeID)){

				// The delimiter string holds a backslash and a pipe, so either character splits
				// the list.
				StringTokenizer firstToken = new StringTokenizer(serviceReqIDList, "\\|");
	
				String serviceReqID;

				while(firstToken.hasMoreElements()){
					serviceReqID = firstToken.nextToken();
					if(serviceReqID!=null && !"".equals(serviceReqID)){
						serviceRequestM = new ServiceRequestDataM();
						serviceRequestM.setServiceReqID(serviceReqID);
						// A non-numeric organizeID throws here and ends up as Error below, and the
						// value is parsed again for each ID.
						serviceRequestM.setOrganizeID(Integer.parseInt(organizeID));
						serviceRequestM.setUpdateBy(updateBy);
						serviceRequestM.setStatus("TSS1307");
						vtData.add(serviceRequestM);
					}
				}
				
				
				// All records are updated in one DAO call, which gets an empty vector when the
				// list holds only delimiters.
				boolean insrtResult = dao.updateServiceRequestStatus(vtData);
				if(!insrtResult) result = "Error";
			  
				}
				
			
		} catch (Exception e) {
			result = "Error"; 
			logger.error("Error",e);
		}
		return result;
	}

	@Override
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
