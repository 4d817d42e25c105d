/*
 * Meets the WebAction contract without loading anything: both preModelRequest methods return true,
 * and the others return 0, null or false.
 */
package com.syvaza.pcms.service.manual;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

/**
 * 
 * Web action ที่ไม่โหลดข้อมูลใด ๆ
 */
public class LoadSendJobAgenciesWebAction extends WebActionHelper implements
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
		// No request parameters or session attributes are read or written before returning.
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
