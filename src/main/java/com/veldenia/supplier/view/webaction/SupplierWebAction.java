/*
 * Before the model request, stores the raw param1 value in the session as STR1 and passes it to
 * RFQDAO.InsertPanddingRFQ. STR1 is set before the insert, so it stays set even when the insert
 * fails. A failure is logged and makes preModelRequest return false.
 */
package com.veldenia.supplier.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;

import org.apache.log4j.Logger;

public class SupplierWebAction extends WebActionHelper implements WebAction {
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * This method and the WebAction methods after preModelRequest return fixed values: 0, null or
	 * false.
	 */
	public int getNextActivityType() {
		return 0;
	}
	
	public Object getParameterObject() {
		return null;
	}
	
	public boolean preModelRequest() {

		String paramValue = getRequest().getParameter("param1");
		getRequest().getSession().setAttribute("STR1", paramValue);
		logger.debug("--str : " + paramValue);
		RFQDAO RFQ = new RFQImpl();
		try {
			RFQ.InsertPanddingRFQ(paramValue);
		} catch (Exception e) {
			logger.error("InsertPanddingRFQ failed for " + paramValue, e);
			return false;
		}
		return true;
	}
	
	public boolean preModelRequest(Object model) {
		return false;
	}
	
	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}
	
	public boolean requiredModelRequest() {
		return false;
	}
	
	public Event toEvent() {
		return null;
	}
}
