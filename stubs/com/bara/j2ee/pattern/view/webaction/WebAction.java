// Stand-in for the web-action pattern library's WebAction: only the callbacks its dispatcher calls.
package com.bara.j2ee.pattern.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;

public interface WebAction {

	/** Reads the request before any model call; true when it went well. */
	boolean preModelRequest();

	/** True when the action needs the model tier: then toEvent() and processEventResponse(...) follow. */
	boolean requiredModelRequest();

	Event toEvent();

	boolean processEventResponse(EventResponse eventResponse);
}
