/*
 * Saves the session's "ReceiveDetailM" receipt through the finance DAO. That model is the one
 * built by the load action and extended by the popup actions. The method returns false only when
 * the save throws.
 */
package com.veldenia.finance.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.finance.dao.FinanceReceiveDAO;
import com.veldenia.finance.dao.FinanceReceiveDAOImpl;
import com.veldenia.finance.model.ReceiveDetailM;

import org.apache.log4j.Logger;

public class SaveMainReceiveWebAction extends WebActionHelper implements WebAction {
	
	Logger log = Logger.getLogger(this.getClass());

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest() {
		log.debug("In SaveMainReceiveWebAction");

		try {
			// The model is passed on without a null check, so what happens with a missing session
			// model is up to saveMainReceive.
			ReceiveDetailM modelM = (ReceiveDetailM)getRequest().getSession().getAttribute("ReceiveDetailM");
			FinanceReceiveDAO dao = new FinanceReceiveDAOImpl();
			dao.saveMainReceive(modelM);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Failure is reported only through the return value and the printed stack trace.
			return false;
		}
		
		return true;
	}

	public boolean preModelRequest(Object arg0) {
		return false;
	}

	public boolean processEventResponse(EventResponse arg0) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}

}
