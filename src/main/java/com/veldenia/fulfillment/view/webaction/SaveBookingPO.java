/*
 * Every callback returns a fixed value: 0 for the next activity type, null for the parameter
 * object and event, and false for each boolean callback. The action reads no request data and
 * writes nothing to the session.
 */
package com.veldenia.fulfillment.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

public class SaveBookingPO extends WebActionHelper implements WebAction {
    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }

    public boolean preModelRequest() {
        return false;
    }

    public boolean preModelRequest(Object parameter) {
        return false;
    }

    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    public boolean requiredModelRequest() {
        return false;
    }

    public Event toEvent() {
        return null;
    }
}
