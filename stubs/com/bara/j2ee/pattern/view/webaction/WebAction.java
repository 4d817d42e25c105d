// Stand-in for the web-action pattern library's WebAction: only the callbacks the web actions implement.
package com.bara.j2ee.pattern.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;

public interface WebAction {

	/** The kind of step that follows the action (the web actions answer 0). */
	int getNextActivityType();

	/** The object the action hands on to the next step, if any. */
	Object getParameterObject();

	/** Reads the request before any model call; true when it went well. */
	boolean preModelRequest();

	/** As preModelRequest(), with a parameter object handed in by an earlier step. */
	boolean preModelRequest(Object parameterObject);

	/** True when the action needs the model tier: then toEvent() and processEventResponse(...) follow. */
	boolean requiredModelRequest();

	Event toEvent();

	boolean processEventResponse(EventResponse eventResponse);
}
