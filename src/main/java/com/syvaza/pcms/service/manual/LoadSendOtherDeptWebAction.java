/*
 * Loads the service request named by the paramID parameter into the session as PRM_SERVICE_REQ,
 * clearing any earlier value first. preModelRequest returns true whether or not the load
 * succeeded; the other WebAction methods return fixed values.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceRequestDAO;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * เตรียมข้อมูล service request มายัง session
 */
public class LoadSendOtherDeptWebAction extends WebActionHelper implements
		WebAction {
	
	private static final transient Logger logger = Logger
			.getLogger(LoadSendOtherDeptWebAction.class);

	@Override
	public int getNextActivityType() {

		return 0;
	}

	@Override
	public Object getParameterObject() {

		return null;
	}

	@Override
	public boolean preModelRequest() {
		// Removing before loading means a failed load leaves no PRM_SERVICE_REQ from an earlier
		// request.
		getRequest().getSession().removeAttribute("PRM_SERVICE_REQ");
		String serviceID = getRequest().getParameter("paramID");
		logger.debug("serviceID >> "+serviceID);
		// Only the load call is inside the try, so a runtime exception from the factory call
		// leaves preModelRequest uncaught.
		ServiceRequestDAO daoReqs = PCMSDaoFactory.getServiceRequestDAO();
		try {
			
			Vector<ServiceRequestDataM> serviceRequestDataM = daoReqs.loadServiceRequest(serviceID);			
			getRequest().getSession(true).setAttribute("PRM_SERVICE_REQ",serviceRequestDataM);
			
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	public boolean preModelRequest(Object arg0) {

		return true;
	}

	@Override
	public boolean processEventResponse(EventResponse arg0) {

		return false;
	}

	@Override
	public boolean requiredModelRequest() {

		return false;
	}

	@Override
	public Event toEvent() {
		return null;
	}

}
