/*
 * Marks the service requests listed in keyForUpdate with status TSS1303. Each entry becomes a
 * ServiceRequestDataM that carries the session user name, and the whole batch goes to the service
 * request DAO in one call. processManual reports "Success" or "Error" instead of throwing, and it
 * needs setRequest to have been called first.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.master.util.ManualInterface;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Sets the status of the selected service requests to evidence complete.
 * keyForUpdate holds entries "serviceReqID|organizeID|serviceReqCode" separated by ":".
 */
public class EvidenceSuccessWebAction implements ManualInterface {
	private static Logger logger = Logger.getLogger(EvidenceSuccessWebAction.class);
	HttpServletRequest request;
	
	public EvidenceSuccessWebAction() {
	}
	
	public String processManual(){
		String result = "Success";
		try
		{ 
			
			String updateBy	= (String) request.getSession().getAttribute("userName");
			String keyForUpdate = request.getParameter("keyForUpdate");
			
			logger.debug("updateBy >>>> "+updateBy);
			logger.debug("keyForUpdate >>>> "+ keyForUpdate);
			
			
			Vector<ServiceRequestDataM> vtData = new Vector<ServiceRequestDataM>();
			if(keyForUpdate!=null && !"".equals(keyForUpdate)){
				ServiceRequestDataM serviceRequestM = null;
				
				String serviceReqID = "";
				String organizeID = "";
				String serviceReqCode = "";
				// Each character of the delimiter string separates tokens, so a backslash splits
				// entries just as a colon does, and empty entries never reach the inner loop.
				StringTokenizer firstToken = new StringTokenizer(keyForUpdate, "\\:");
				while(firstToken.hasMoreElements()){
					StringTokenizer secondToken = new StringTokenizer(firstToken.nextToken(), "\\|");
					serviceRequestM = new ServiceRequestDataM();
					// Consumes three tokens per pass; fewer than three in an entry throws
					// NoSuchElementException, which the catch turns into "Error", and extra tokens
					// must come in threes with the last group kept.
					while(secondToken.hasMoreElements()){
						serviceReqID = secondToken.nextToken();
						organizeID = secondToken.nextToken();
						serviceReqCode = secondToken.nextToken();
					}
					
					serviceRequestM.setServiceReqID(serviceReqID);
					serviceRequestM.setServiceReqCode(serviceReqCode);
					// The organisation ID must parse as an int. For example, "R7|3|C7" gives
					// organisation 3, while "R7|x|C7" ends the whole call with "Error".
					serviceRequestM.setOrganizeID(Integer.parseInt(organizeID));
					serviceRequestM.setUpdateBy(updateBy);
					serviceRequestM.setStatus("TSS1303");
					vtData.add(serviceRequestM);
				}
				
				if(vtData!=null && vtData.size()>0){
					// A false return from the DAO yields "Error"; with no keyForUpdate the DAO is
					// not called and the result stays "Success".
					boolean insrtResult = PCMSDaoFactory.getServiceRequestDAO().updateServiceRequestStatus(vtData);
					if(!insrtResult){
						result="Error";
						return result;
					}
					
				}
			} 
			
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			logger.error("Erorr >>>> ",e);
			result = "Error";
		}
		return result;
	}

	
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}

}
