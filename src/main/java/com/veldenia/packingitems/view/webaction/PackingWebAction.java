/*
 * Copies the deliveryID request parameter into the HTTP session and returns true. Every other
 * WebAction method returns a fixed default.
 */
package com.veldenia.packingitems.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import org.apache.log4j.Logger;

public class PackingWebAction extends WebActionHelper implements WebAction {
  Logger logger = Logger.getLogger(this.getClass());

  public PackingWebAction() {    
  }

  public int getNextActivityType() {
    return 0;
  }

  public Object getParameterObject() {
    return null;
  }

  public boolean processEventResponse(EventResponse param0) {
    return false;
  }

  public boolean requiredModelRequest() {
    return false;
  }
  
  public boolean preModelRequest() {
	    logger.debug(" [PackingWebAction] ");
	    
	    String deliveryID = getRequest().getParameter("deliveryID");
	    
	    // If the parameter is absent, the value is null, and under the Servlet API setting a null
	    // value removes the attribute.
	    getRequest().getSession().setAttribute("deliveryID", deliveryID);
		return true;
  }

  public boolean preModelRequest(Object param0) {
    return false;
  }

  public Event toEvent() {
    return null;
  }
}
