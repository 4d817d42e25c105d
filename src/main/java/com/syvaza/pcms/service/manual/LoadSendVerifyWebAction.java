/*
 * Prepares the send-verify screen by storing, in the HTTP session, the service data looked up for
 * the request parameter paramID together with that ID. All work happens in preModelRequest(); the
 * other WebAction methods return fixed values.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceAssignMentDAO;
import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import org.apache.log4j.Logger;

public class LoadSendVerifyWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger( LoadSendVerifyWebAction.class );	
		
	public LoadSendVerifyWebAction() {
		super();		
	}
	
	public Event toEvent() {
		return null;
	}
  
	public boolean requiredModelRequest() {
		return false;
	}

	public int getNextActivityType() {
		return 0; 
	}
	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object obj) {
		return true;
	}
	
	/**
	 * Both attributes are removed first so that, if the lookup throws, no result from an earlier
	 * request stays in the session; the method returns true whether or not the lookup succeeded.
	 */
	public boolean preModelRequest() { 
		try {				
			getRequest().getSession().removeAttribute("vtResultVerify");	
			getRequest().getSession().removeAttribute("PRM_SERVICE_REQ_ID");	
			String serviceID = getRequest().getParameter("paramID");				
			logger.debug("serviceID >> " + serviceID); 
			
			ServiceAssignMentDAO dao = PCMSDaoFactory.getServiceAssignMentDAO();											
			getRequest().getSession(true).setAttribute("vtResultVerify", dao.getServiceForSendVerify( serviceID ));	
			getRequest().getSession(true).setAttribute("PRM_SERVICE_REQ_ID", serviceID.toString());				
		}catch(Exception e){
		}
		return true; 
	}  
	public boolean processEventResponse(EventResponse event) { 
		return false;
	}
}
