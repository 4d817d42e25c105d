/*
 * Loads the service request whose ID comes in the paramID parameter into the session as
 * vtServiceRequest, along with two company structure caches from the same ServiceRequestDAO. Only
 * preModelRequest does work, and it returns true whatever happens; the other WebAction methods
 * return fixed values.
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

/**
 * 
 * Load  ข้อมูล service request และ Company Code มายัง session
 */
public class LoadSendAnAgencyWebAction extends WebActionHelper implements
		WebAction {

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
		// The three attributes are cleared first, so a failure part way leaves no value from an
		// earlier request.
		getRequest().getSession().removeAttribute("companyStrucBUT001CacheDataM");
		getRequest().getSession().removeAttribute("companyStrucNotBUT001CacheDataM");
		getRequest().getSession().removeAttribute("vtServiceRequest");
		String serviceReqID = getRequest().getParameter("paramID");
		try {
			ServiceRequestDAO daoReqs = PCMSDaoFactory.getServiceRequestDAO();

			Vector<ServiceRequestDataM> serviceRequestDataM = daoReqs.loadServiceRequest(serviceReqID);
			// If loadServiceRequest throws, the two cache attributes are not set either, since the
			// catch skips the rest of the block.
			getRequest().getSession(true).setAttribute("vtServiceRequest",serviceRequestDataM);

			getRequest().getSession(true).setAttribute("companyStrucBUT001CacheDataM", daoReqs.getCompanyStrucBUT001CacheDataM());
			getRequest().getSession(true).setAttribute("companyStrucNotBUT001CacheDataM", daoReqs.getCompanyStrucNotBUT001CacheDataM());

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
