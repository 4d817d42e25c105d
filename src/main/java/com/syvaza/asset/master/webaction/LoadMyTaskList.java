/*
 * Web action whose only active step is preModelRequest(), which reads the request's "action"
 * parameter and reports success. Each other callback returns a fixed value, so the action builds
 * no event, parameter object or model request.
 */
package com.syvaza.asset.master.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import org.apache.log4j.Logger;

public class LoadMyTaskList extends WebActionHelper implements WebAction
{
  private static final transient Logger logger = Logger.getLogger(LoadMyTaskList.class);

  public int getNextActivityType()
  {
    return 0;
  }

  public Object getParameterObject() {
    return null;
  }

  /**
   * Returns true once getRequest() yields a request and the parameter is read; any exception there
   * is logged and gives false.
   */
  public boolean preModelRequest() {
    logger.debug("<<< Start LoadMyTaskList >>>");
    String _action = null;

    try
    {
      _action = getRequest().getParameter("action");
      return true;
    } catch (Exception e) {
      logger.error("LoadMyTaskList", e);
    }return false;
  }

  /**
   * The overload ignores its argument and always returns false.
   */
  public boolean preModelRequest(Object arg0)
  {
    return false;
  }

  public boolean processEventResponse(EventResponse arg0)
  {
    return false;
  }

  public boolean requiredModelRequest()
  {
    return false;
  }

  public Event toEvent()
  {
    return null;
  }
}
