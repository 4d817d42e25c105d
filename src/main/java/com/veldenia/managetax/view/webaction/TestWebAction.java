/*
 * Implements the web action contract with fixed results only, building no event or parameter
 * object and accepting no event response.
 */
package com.veldenia.managetax.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

public class TestWebAction extends WebActionHelper implements WebAction {

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	/**
	 * The no-argument check returns true while the overload taking a parameter object returns
	 * false.
	 */
	public boolean preModelRequest() {
		return true;
	}

	public boolean preModelRequest(Object parametersObj) {
		return false;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	/**
	 * Returns null, so no event is produced.
	 */
	public Event toEvent() {
		return null;
	}

}
