/*
 * Prepares the service assignment popup by loading into the HTTP session the service request for
 * paramID and the officer, objective-type and urgent-type lists. preModelRequest() first clears
 * the session attributes, then reads the popupName and paramID parameters and fills them again;
 * the other WebAction methods return fixed values.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceAssignMentDAO;
import com.syvaza.pcms.service.dao.ServiceRequestDAO;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadServiceAssignmentWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger( LoadServiceAssignmentWebAction.class );	
	public LoadServiceAssignmentWebAction() {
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
	public boolean preModelRequest() {
				
		// Clearing these first means a failed lookup leaves the attributes absent instead of
		// holding data from an earlier popup; serviceID is cleared here but never set again by
		// this method.
		getRequest().getSession().removeAttribute("popupName");
		getRequest().getSession().removeAttribute("serviceID");
		getRequest().getSession().removeAttribute("assignByDataM");
		getRequest().getSession().removeAttribute("objectiveDataM");
		getRequest().getSession().removeAttribute("urgentTypeDataM");
		getRequest().getSession().removeAttribute("vtServiceRequest");
		
		String popupName = getRequest().getParameter("popupName");
		String serviceReqID = getRequest().getParameter("paramID");
		
		logger.debug("popupName >> " + popupName); 
		logger.debug("serviceReqID >> " + serviceReqID); 
		
		ServiceAssignMentDAO dao = PCMSDaoFactory.getServiceAssignMentDAO();
		// Attributes are set one at a time, so if a DAO call throws, those set before it stay in
		// the session and the rest stay absent; the error is logged and true is still returned.
		try {
			
			ServiceRequestDAO daoReqs = PCMSDaoFactory.getServiceRequestDAO();
			Vector<ServiceRequestDataM> serviceRequestDataM = daoReqs.loadServiceRequest(serviceReqID);
			getRequest().getSession(true).setAttribute("popupName", popupName);
			getRequest().getSession(true).setAttribute("vtServiceRequest", serviceRequestDataM);
			getRequest().getSession(true).setAttribute("assignByDataM", dao.getOfficerCacheDataM());
			// The objective-type list is the only one chosen by popupName, so each popup can get a
			// different set.
			getRequest().getSession(true).setAttribute("objectiveDataM", dao.getObjectTiveTypeCacheDataM(popupName));
			getRequest().getSession(true).setAttribute("urgentTypeDataM", dao.getUrgentTypeCacheDataM());
		} catch (Exception e) {
			 logger.error("Error >> ", e);
		}		
		return true;    
	} 
	public boolean processEventResponse(EventResponse event) { 
		return false;
	} 
}
